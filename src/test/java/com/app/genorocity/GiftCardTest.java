/*
 * Tests gift cards end to end: buying with payment, activation, balance inquiry, top-up, transfer,
 * transaction history, and the card QR wallet behind a PIN. Results are checked against the card
 * records held in the store. Robolectric does not chain activities, so a screen started for a
 * result is built from its recorded intent with start(...), and its result is handed back by hand
 * with receiveResult, innermost first. The helpers lay lists out at a fixed size so getChildAt
 * returns real rows, read both custom and plain toasts, and fill the PIN dialog. Most steps wait,
 * because the screens change only after a reply.
 */
package com.app.genorocity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.genorocity.activities.CardsQRListActivity;
import com.app.genorocity.activities.GiftCardDetailsActivity;
import com.app.genorocity.activities.GiftCardPaymentActivity;
import com.app.genorocity.activities.GiftCardTopupActivity;
import com.app.genorocity.activities.GiftCardTopupDetailActivity;
import com.app.genorocity.activities.GiftCardTransferActivity;
import com.app.genorocity.activities.GiftCardTransferDetailActivity;
import com.app.genorocity.activities.MainActivity;
import com.app.genorocity.activities.PaymentGatewaySelectionActivity;
import com.app.genorocity.activities.ShowQRCodeActivity;
import com.app.genorocity.fragments.CardQRCodeFragment;
import com.app.genorocity.fragments.GiftCardsTransaction;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.GiftCardRoutes;

/** Gift cards from drawer group 4 (cards_item) and the card QR wallet. */
public class GiftCardTest extends AppTestBase {

    /** The microphone was allowed before, so MainActivity asks nothing that would start a screen. */
    @Before
    public void allowMicrophone() {
        // Runs before each test and before startMain, so the grant is already in place when
        // MainActivity checks its permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    private GiftCardRoutes.Card card(int id) {
        // Returns the live card record, so balance, activated and enabled reflect whatever the
        // app's requests changed.
        return store.giftCards.get(id);
    }

    private static ListView layout(View view) {
        // An exact 1080 by 6000 measure gives the list room to create a child view for every row
        // the tests use. Without a layout pass, getChildAt returns null.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 6000);
        return view instanceof ListView ? (ListView) view : null;
    }

    /** Opens drawer group 4's child and waits for count rows of its card list. */
    private static ListView cards(MainActivity main, int child, int count) {
        clickDrawerChild(main, 4, child);
        ListView list = content(main).getView().findViewById(R.id.offerlist);
        // Waits for the rows to load before laying the list out; otherwise the list would be laid
        // out with no children.
        waitFor(() -> list.getAdapter().getCount() == count);
        return layout(list);
    }

    /** Taps a list row; the next screen opens (once a reply is in). */
    private static <T extends Activity> T open(MainActivity main, ListView list, int row) {
        // The row's child view comes from the tall layout done earlier; a row outside that layout
        // would be passed as null.
        list.performItemClick(list.getChildAt(row), row, row);
        // peek leaves the intent queued so that next(main) can build the screen from it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return next(main);
    }

    /** Text of the toast shown last: the app's own (BaseActivity.showToast) or a plain one. */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // The app's own toasts carry a custom view holding text_toast; a plain toast has no such
        // view, so the text falls back to ShadowToast's last text.
        TextView custom = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.text_toast);
        return custom != null ? custom.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Enters the PIN in the PIN dialog shown last and confirms. */
    private static void pin(String pin) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.text_pin)).setText(pin);
        // A wrong PIN shows an error toast instead of opening the screen behind the PIN.
        dialog.findViewById(R.id.button_okay).performClick();
    }

    @Test
    public void buyingACardLeadsToPaymentAndReloadsAsOrderedCards() throws Exception {
        MainActivity main = startMain();
        ListView list = cards(main, 0, 2);
        // Group 4 child 0 lists cards for sale. The details screen is started for a result so the
        // purchase outcome can flow back to the main screen.
        list.performItemClick(list.getChildAt(0), 0, 0);
        IntentForResult forDetails = shadowOf(main).getNextStartedActivityForResult();
        GiftCardDetailsActivity details = start(forDetails.intent);
        assertEquals("USD 25.0", text(details, R.id.price));
        details.findViewById(R.id.rate_sheet).performClick();
        // The rate sheet opens a viewer with the file name in the "data" extra; the terms link
        // below does the same with "terms_link".
        assertEquals("cafe_rates.pdf", shadowOf(details).getNextStartedActivity().getStringExtra("data"));
        details.findViewById(R.id.buy_now).performClick();
        IntentForResult forPayment = shadowOf(details).getNextStartedActivityForResult();
        GiftCardPaymentActivity payment = start(forPayment.intent);
        payment.findViewById(R.id.terms_cond).performClick();
        assertEquals("cafe_terms.pdf", shadowOf(payment).getNextStartedActivity().getStringExtra("terms_link"));
        type(payment, R.id.name, "Demo User");
        type(payment, R.id.addr1, "1 Market St");
        payment.findViewById(R.id.terms_check).performClick();
        payment.findViewById(R.id.buy_now).performClick();
        // Buy now starts gateway selection for a result, passing the card id 1 in "id".
        IntentForResult gateway = shadowOf(payment).getNextStartedActivityForResult();
        assertEquals(PaymentGatewaySelectionActivity.class.getName(), gateway.intent.getComponent().getClassName());
        assertEquals("1", gateway.intent.getStringExtra("id"));
        // the gateway's own screens are the payments' jobs: it reports a paid purchase
        shadowOf(payment).receiveResult(gateway.intent, Activity.RESULT_OK, null);
        assertEquals("Transaction Successful!!", toast());
        // The result is passed upward from payment to details to main, the reverse of the start
        // order, with each screen's own result code.
        shadowOf(details).receiveResult(forPayment.intent, shadowOf(payment).getResultCode(), null);
        shadowOf(main).receiveResult(forDetails.intent, shadowOf(details).getResultCode(), null);
        // Main then shows the fragment whose gift_card_fragment argument is 603, and that fragment
        // lists the two ordered cards.
        waitFor(() -> content(main).getArguments().getInt("gift_card_fragment") == 603);
        ListView orders = content(main).getView().findViewById(R.id.offerlist);
        waitFor(() -> orders.getAdapter().getCount() == 2);
    }

    @Test
    public void myCardsActivateACardAndShowTheBalanceReceivedMinusSent() {
        MainActivity main = startMain();
        ListView list = cards(main, 1, 2);
        // Row 1 is card 102, not yet activated. Its status is re-read after a fresh layout inside
        // the wait, because the row is relabelled only after the list reloads.
        assertEquals("Activate", text(list.getChildAt(1), R.id.activation_status));
        list.getChildAt(1).findViewById(R.id.activation_status).performClick();
        waitFor(() -> card(102).activated && "Activated".equals(text(layout(list).getChildAt(1), R.id.activation_status)));
        list.getChildAt(0).findViewById(R.id.balance_inquiry).performClick();
        // The balance dialog opens after the reply, so the wait covers both the dialog and its
        // message view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog) != null);
        // 25 loaded, 5 sent to the friend's card
        assertEquals("Balance: $20.00", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog)).getText().toString());
    }

    @Test
    public void orderedCardsShowOrderStatusShippingAddressAndEmail() {
        MainActivity main = startMain();
        ListView list = cards(main, 2, 2);
        // Group 4 child 2 lists orders: row 0 is still processing and row 1 is card 101,
        // delivered.
        assertEquals("Processing", text(list.getChildAt(0), R.id.status_text));
        GiftCardDetailsActivity details = open(main, list, 1);
        assertEquals("Delivered", text(details, R.id.card_status));
        // The address is read from the card record, so the check follows the seed rather than
        // repeating it.
        assertEquals(card(101).shippingAddress, text(details, R.id.shipping_addr));
        assertEquals("demo@example.com", text(details, R.id.email_id));
    }

    @Test
    public void topUpFromCardDetailsRaisesTheCardBalance() {
        MainActivity main = startMain();
        // Row 0 of my cards is card 101.
        GiftCardDetailsActivity details = open(main, cards(main, 1, 2), 0);
        assertEquals("Cafe Gift Card $25", text(details, R.id.card_name));
        details.findViewById(R.id.topup).performClick();
        GiftCardTopupActivity topup = next(details);
        // The source types load in a separate reply, and the form waits until its spinner has an
        // adapter.
        waitFor(() -> ((Spinner) topup.findViewById(R.id.source_type)).getAdapter() != null);
        type(topup, R.id.conformation_no, "BT-1");
        // a decimal amount is refused, not a crash
        type(topup, R.id.amount, "12.5");
        topup.findViewById(R.id.button_okay).performClick();
        assertEquals("Please enter the amount", toast());
        // A whole amount is accepted: card 101 held 20 (25 loaded less 5 sent), so a top-up of 15
        // gives 35.
        type(topup, R.id.amount, "15");
        topup.findViewById(R.id.button_okay).performClick();
        waitFor(topup::isFinishing);
        assertEquals("success", toast());
        assertEquals(35, card(101).balance, 0);
    }

    @Test
    public void transferMovesBalanceToAnotherMembersCardButNotMoreThanTheBalance() {
        MainActivity main = startMain();
        GiftCardDetailsActivity details = open(main, cards(main, 1, 2), 0);
        details.findViewById(R.id.transfer).performClick();
        GiftCardTransferActivity transfer = next(details);
        // The receiver cards and the card types fill two spinners from separate replies, so the
        // test waits for both.
        waitFor(() -> ((Spinner) transfer.findViewById(R.id.receiver_card)).getAdapter() != null
                && ((Spinner) transfer.findViewById(R.id.card_type)).getAdapter() != null);
        // The receiver is named by email and card digits, which point to card 201.
        type(transfer, R.id.user_name, "friend@example.com");
        type(transfer, R.id.card_digit, "2010");
        type(transfer, R.id.amount, "100");
        transfer.findViewById(R.id.button_okay).performClick();
        // The server refuses 100 against a balance of 20 and its message is shown as a toast; card
        // 101 keeps 20.
        waitFor(() -> "Insufficient balance: card 1012 holds $20.00.".equals(toast()));
        assertEquals(20, card(101).balance, 0);
        type(transfer, R.id.amount, "12.5");
        transfer.findViewById(R.id.button_okay).performClick();
        assertEquals("Please enter the amount", toast());
        // 8 is moved: card 101 goes from 20 to 12 and card 201 from 30 to 38.
        type(transfer, R.id.amount, "8");
        transfer.findViewById(R.id.button_okay).performClick();
        waitFor(transfer::isFinishing);
        assertEquals(12, card(101).balance, 0);
        assertEquals(38, card(201).balance, 0);
    }

    @Test
    public void historyShowsCompletedItemsReadOnlyAndSavesAPendingTopupThenRefreshes() throws Exception {
        MainActivity main = startMain();
        clickDrawerChild(main, 4, 3);
        GiftCardsTransaction history = (GiftCardsTransaction) content(main);
        // The history screen holds two child fragments, with top-ups at index 0 and transfers at
        // index 1; this test depends on that order.
        ListView topups = history.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.list_view);
        ListView transfers = history.getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.list_view);
        // Each list is laid out inside the wait, so once the counts match, getChildAt returns rows
        // for the taps below.
        waitFor(() -> layout(topups).getCount() == 3 && layout(transfers).getCount() == 2);
        // Top-up row 2 is the 25 loaded by the card purchase, and its detail is read-only.
        GiftCardTopupDetailActivity topupDetail = open(main, topups, 2);
        waitFor(() -> text(topupDetail, R.id.amount).equals("$25.00"));
        assertEquals("Card purchase", text(topupDetail, R.id.source_type));
        GiftCardTransferDetailActivity transferDetail = open(main, transfers, 1);
        waitFor(() -> text(transferDetail, R.id.reciever).equals("friend@example.com"));

        // Row 0 is a pending top-up of 10. Tapping it opens the editable top-up screen for a
        // result with request code 4001 instead of a detail screen.
        assertEquals("Pending", text(topups.getChildAt(0), R.id.status));
        topups.performItemClick(topups.getChildAt(0), 0, 0);
        IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(4001, edit.requestCode);
        GiftCardTopupActivity topup = start(edit.intent);
        waitFor(() -> text(topup, R.id.amount).equals("10"));
        // Submitting asks for confirmation in an AlertDialog, and the positive button sends it.
        topup.findViewById(R.id.button_okay).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(topup::isFinishing);
        // The confirmed top-up raises card 101 from 20 to 30.
        assertEquals(30, card(101).balance, 0);
        // Handing the result back makes the history reload, and row 0 then shows the top-up
        // completed.
        shadowOf(main).receiveResult(edit.intent, shadowOf(topup).getResultCode(), null);
        waitFor(() -> "Completed".equals(text(layout(topups).getChildAt(0), R.id.status)));
    }

    @Test
    public void aTransactionTheServerCannotFindShowsItsErrorAndClosesTheDetail() {
        signIn();
        for (Class<?> screen : new Class<?>[]{GiftCardTopupDetailActivity.class, GiftCardTransferDetailActivity.class}) {
            // Id 999 matches no transaction. Each detail screen shows the server's error as a
            // toast and finishes itself.
            Activity detail = start(new Intent(context(), screen).putExtra("transaction_id", 999L));
            waitFor(detail::isFinishing);
            assertEquals("Transaction not found.", toast());
        }
    }

    @Test
    public void qrCodesOfProfileSavedCardAfterPinAndTheEnabledCardsWallet() {
        store.findByEmail("demo@example.com").pin = "1234"; // as a saved PIN leaves it; the seed saves a Visa card
        MainActivity main = startMain();
        // Group 17 child 0 is the profile, with the user's QR button and the saved cards list.
        clickDrawerChild(main, 17, 0);
        content(main).getView().findViewById(R.id.show_qr_code).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("showQRCode").endsWith("/user_1.png"));
        ListView savedCards = layout(content(main).getView().findViewById(R.id.cards_list));
        // The wrong PIN comes first, then the right one. Only the second starts the card QR
        // screen, and the wrong PIN's toast is still the latest afterwards.
        for (String pin : new String[]{"0000", "1234"}) {
            // Row 1 of the saved cards is the seeded Visa.
            savedCards.getChildAt(1).findViewById(R.id.card_container).performClick();
            pin(pin);
        }
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("Wrong PIN. Please try again.", toast());
        ShowQRCodeActivity cardQr = next(main);
        assertEquals("My Visa", text(cardQr, R.id.text_card_name));

        // a disabled card leaves the wallet: switch off card 102 in my cards
        View toggle = cards(main, 1, 2).getChildAt(1).findViewById(R.id.switch_card_enable_disable);
        // The toggle is set pressed before the click, as a user's touch would leave it.
        toggle.setPressed(true);
        toggle.performClick();
        waitFor(() -> !card(102).enabled);
        // The cards menu action asks for the PIN before opening the wallet.
        shadowOf(main).getOptionsMenu().findItem(R.id.cards).getActionView().performClick();
        pin("1234");
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        CardsQRListActivity wallet = next(main);
        ViewPager pager = wallet.findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter() != null);
        // With card 102 switched off, the wallet holds two pages.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        // The pager creates its pages through the fragment manager, so the gift card page is found
        // by type and flag. It must show card 101's balance of 20.
        waitFor(() -> {
            for (Fragment page : wallet.getSupportFragmentManager().getFragments())
                if (page instanceof CardQRCodeFragment && ((CardQRCodeFragment) page).mIsGiftCard)
                    return "Balance: $20.00".equals(text(page.getView(), R.id.text_card_balance));
            return false;
        });
    }
}
