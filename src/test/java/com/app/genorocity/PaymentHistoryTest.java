/*
 * Drives the app's payment-history screens under Robolectric against the stub backend and checks
 * both the screens and the JSON the backend store ends up holding. It covers the transaction list
 * (refresh, case-insensitive search, detail, invoice PDF download and its notification), paying
 * and declining payment requests, a request that fails after its screen is gone, and saving and
 * deleting payment cards. Screens started for a result are built and answered through the helpers
 * imported from PaymentsTest, so each test must hand results back in the order the screens were
 * started. PaymentRoutes.gatewaysPay is static state shared with the stub routes: while it is
 * false the card gateway declines, and tests that set it true rely on the after-hook to reset it.
 */
package com.app.genorocity;

import static com.app.genorocity.PaymentsTest.nextForResult;
import static com.app.genorocity.PaymentsTest.returnResult;
import static com.app.genorocity.PaymentsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.pdf.PdfDocument;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.app.genorocity.activities.AddCardDetailsActivity;
import com.app.genorocity.activities.InvoiceActivity;
import com.app.genorocity.activities.MainActivity;
import com.app.genorocity.activities.PayUsingGiftCardActivity;
import com.app.genorocity.activities.RequestPaymentDetailActivity;
import com.app.genorocity.activities.TransactionDetailActivity;
import com.app.genorocity.fragments.PaymentTransactionListFragment;
import com.app.genorocity.objects.UserDetails;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;

import stubserver.BackendServer;
import stubserver.PaymentRoutes;
import stubserver.Store;

/** Transactions and invoice, payment requests, saving and removing a payment card. */
public class PaymentHistoryTest extends AppTestBase {

    /**
     * The flag is static, so it outlives the test instance; without this reset a test that sets it
     * true would make the next test's gateway calls succeed.
     */
    @After
    public void declineAgain() {
        PaymentRoutes.gatewaysPay = false;
    }

    /**
     * Counts the adapter's items rather than laid-out children, so it works before any layout
     * pass; the view must be a RecyclerView with an adapter set, or this throws.
     */
    private static int rows(Activity activity, int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    /** Plays Android's native PDF writer, which Robolectric lacks: a page-less PDF file. */
    @Implements(PdfDocument.class)
    public static class NativePdf {
        /**
         * Returns a fixed document handle so that constructing a PdfDocument never reaches the
         * real native library.
         */
        @Implementation
        protected long nativeCreateDocument() {
            return 1;
        }

        /**
         * A fixed page handle, so starting a page also stays out of native code.
         */
        @Implementation
        protected static long nativeStartPage(long document, int width, int height, int left, int top, int right, int bottom) {
            return 1;
        }

        /**
         * Ignores the pages and writes only a minimal PDF header and end marker, which is enough
         * for the downloaded file to have a non-zero length.
         */
        @Implementation
        protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
            out.write("%PDF-1.4\n%%EOF\n".getBytes());
        }
    }

    @Test
    @Config(shadows = NativePdf.class)
    public void transactionsListRefreshSearchDetailAndInvoice() {
        MainActivity main = startMain();
        // Drawer group 11 opens the transaction list; the stub store starts with two transactions.
        clickDrawerGroup(main, 11);
        waitFor(() -> rows(main, R.id.transaction_list) == 2);
        // Deep copy so that changing the id does not also rename the first stored transaction,
        // which the JsonArray would otherwise share by reference.
        JsonObject copy = store.array("transactions").get(0).getAsJsonObject().deepCopy();
        copy.addProperty("TransactionId", "TXN1003");
        store.array("transactions").add(copy);
        PaymentTransactionListFragment list = (PaymentTransactionListFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);
        // Calls the refresh callback directly instead of a swipe gesture; reaching three rows
        // proves the list was fetched again from the server.
        list.onRefresh();
        waitFor(() -> rows(main, R.id.transaction_list) == 3);

        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        // The lowercase query still matches TXN1001, so the filter is case-insensitive and narrows
        // three rows to one.
        search.setQuery("txn1001", true);
        waitFor(() -> rows(main, R.id.transaction_list) == 1);
        tapRow(main, R.id.transaction_list, 0, R.id.container);
        TransactionDetailActivity detail = next(main);
        assertEquals("TXN1001", text(detail, R.id.pay_ref_id));
        assertEquals("$12.50", text(detail, R.id.amount));

        detail.findViewById(R.id.view_invoice).performClick();
        InvoiceActivity invoice = next(detail);
        assertEquals("INV1001", text(invoice, R.id.invoice_no));
        // public folders under the external storage, as on a device
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Granting both storage permissions up front keeps the download from stopping at a
        // permission request.
        shadowOf(invoice.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Invokes the menu handler with a fake item, since the toolbar menu is never tapped in
        // this test.
        invoice.onOptionsItemSelected(new RoboMenuItem(R.id.download));
        // The file name is built from the invoice number shown above, so INV1001 gives
        // Invoice_INV1001.pdf in the public Downloads folder.
        File pdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Invoice_INV1001.pdf");
        assertTrue(pdf.length() > 0);
        // Reads notification 0 and unwraps its PendingIntent to the intent it will fire when
        // tapped.
        Intent view = shadowOf(shadowOf((NotificationManager) invoice.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(0).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The PDF is offered through the app's FileProvider content URI rather than a raw file
        // path.
        assertEquals("com.app.genorocity.fileprovider", view.getData().getAuthority());
    }

    @Test
    public void paymentRequestIsPaidWithAGiftCardAndAnotherDeclined() {
        MainActivity main = startMain();
        // Drawer group 16 opens the payment request list, which holds two requests.
        clickDrawerGroup(main, 16);
        waitFor(() -> rows(main, R.id.payment_request_list) == 2);
        // newest first: request 2 (Urban Threads, 15), then request 1 (Green Leaf Cafe, 10)
        tapRow(main, R.id.payment_request_list, 1, R.id.container);
        RequestPaymentDetailActivity detail = nextForResult(main);
        // Pay opens the gift-card screen; tapping the first card pays and finishes it.
        detail.findViewById(R.id.pay).performClick();
        PayUsingGiftCardActivity pay = nextForResult(detail);
        tapRow(pay, R.id.rv_gift_cards, 0, R.id.ll_parent);
        waitFor(pay::isFinishing);
        // Results travel back one screen at a time: the gift-card result reaches the detail
        // screen, which then reports success, and only after that does the list receive the
        // detail's result.
        returnResult(detail, pay);
        waitForToast("Transaction successful");
        returnResult(main, detail);
        // The store keeps requests oldest first, so index 0 is the request just paid from list row
        // 1; the test expects status 2 after paying.
        assertEquals(2, store.array("paymentRequests").get(0).getAsJsonObject().get("Status").getAsInt());

        waitFor(() -> rows(main, R.id.payment_request_list) == 2);
        // Row 0 is now the other request, stored at index 1, which the test expects at status 3
        // once declined.
        tapRow(main, R.id.payment_request_list, 0, R.id.container);
        RequestPaymentDetailActivity second = nextForResult(main);
        second.findViewById(R.id.decline).performClick();
        waitFor(second::isFinishing);
        assertEquals(3, store.array("paymentRequests").get(1).getAsJsonObject().get("Status").getAsInt());
    }

    @Test
    public void aPaymentRequestListThatFailsAfterTheUserLeftCrashesNothing() throws Exception {
        MainActivity main = startMain();
        // Stops the stub server so its fixed port is free for the silent socket below.
        server.stop();
        // a server that takes the request and never answers, until it closes
        try (ServerSocket silent = new ServerSocket(BackendServer.PORT, 50, InetAddress.getLoopbackAddress())) {
            // Opening the list sends its request to the silent socket, then the screen is left and
            // destroyed while that request is still pending.
            clickDrawerGroup(main, 16);
            main.onBackPressed();
            mainController.pause().stop().destroy();
        }
        // Closing the socket at the end of the try makes the pending request fail; a second of
        // wall-clock waiting lets that failure reach the destroyed screen, and the test passes as
        // long as nothing throws.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        // Puts a running stub server back on the port this test stopped.
        server = new BackendServer(store);
        server.start(BackendServer.PORT);
    }

    @Test
    public void paymentCardIsSavedThroughTheVaultAndSwipeDeleted() {
        MainActivity main = startMain();
        // Child 0 of drawer group 17 is the saved-card list; the demo user starts with one saved
        // card.
        clickDrawerChild(main, 17, 0);
        main.findViewById(R.id.add_card).performClick();
        AddCardDetailsActivity add = nextForResult(main);
        ((EditText) add.findViewById(R.id.name_of_card)).setText("Travel");
        ((EditText) add.findViewById(R.id.name)).setText("Demo User");
        ((EditText) add.findViewById(R.id.card_no)).setText("4111111111111111");
        ((EditText) add.findViewById(R.id.cvv)).setText("123");
        add.findViewById(R.id.submit_btn).performClick();
        // With gatewaysPay false the card is declined and nothing is added to SavedCards.
        waitForToast("The card was declined.");
        Store.User user = store.findByEmail("demo@example.com");
        assertEquals(1, user.profile.getAsJsonArray("SavedCards").size());

        PaymentRoutes.gatewaysPay = true;
        // The same filled form is submitted again, now with the gateway succeeding.
        add.findViewById(R.id.submit_btn).performClick();
        waitFor(add::isFinishing);
        // Handing the result back to the main screen makes it reload the card list.
        returnResult(main, add);
        assertEquals(2, user.profile.getAsJsonArray("SavedCards").size());
        // Only the last four digits of 4111111111111111 are kept for the new card.
        assertEquals("1111", UserDetails.getInstance(main).getCreditCardList().get(1).getCardNumber());
        ListView cards = main.findViewById(R.id.cards_list);
        // The test counts cards as the adapter count minus two.
        assertEquals(2, cards.getAdapter().getCount() - 2);

        // A ListView creates child views only during layout, so it must be measured and laid out
        // before getChildAt can return a row.
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 4000);
        cards.getChildAt(1).findViewById(R.id.delete).performClick();
        // Confirms the delete dialog with its first button.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_one).performClick();
        waitFor(() -> cards.getAdapter().getCount() - 2 == 1);
        assertEquals(1, user.profile.getAsJsonArray("SavedCards").size());

        // a 15-digit card is saved too
        main.findViewById(R.id.add_card).performClick();
        // The previous add screen's intent was consumed by returnResult, so this finds the newly
        // started one.
        AddCardDetailsActivity amex = nextForResult(main);
        ((EditText) amex.findViewById(R.id.name_of_card)).setText("Amex");
        ((EditText) amex.findViewById(R.id.name)).setText("Demo User");
        ((EditText) amex.findViewById(R.id.card_no)).setText("378282246310005");
        ((EditText) amex.findViewById(R.id.cvv)).setText("1234");
        amex.findViewById(R.id.submit_btn).performClick();
        // gatewaysPay is still true, so this card is saved on the first try.
        waitFor(amex::isFinishing);
        // After the delete one card remained, so the new card sits at index 1 with the last four
        // digits of the 15-digit number.
        assertEquals("0005", user.profile.getAsJsonArray("SavedCards").get(1).getAsJsonObject().get("CardNumber").getAsString());
    }
}
