/*
 * Drives the check-in, offer QR scanner, super pack, wish list and reward point screens through
 * Robolectric, then checks both the views and the shared store that answers the app's requests.
 * Each test starts MainActivity with the AppTestBase helpers, opens a drawer group and plays taps.
 * Replies arrive later, so tests wait on toasts or view state rather than asserting at once. The
 * scan helper replaces the external barcode scanner: it asserts the scanner's launch intent and
 * feeds a result straight back to the fragment. Server-side effects such as checkedInAt, wallet
 * and wishList are read back through demo().
 */
package com.app.genorocity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.genorocity.activities.MainActivity;
import com.app.genorocity.activities.MerchantCheckInOffersActivity;
import com.app.genorocity.activities.MerchantDetailActivity;
import com.app.genorocity.activities.OfferActivity;
import com.app.genorocity.activities.PaymentGatewaySelectionActivity;
import com.app.genorocity.activities.RewardPointsActivity;
import com.app.genorocity.activities.SuperPackDetailActivity;
import com.app.genorocity.fragments.ScanQRCodeFragment;
import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubserver.Store;

/** Check-in, offer QR scan, super packs, wish list and reward points. */
public class CheckInTest extends AppTestBase {

    /**
     * Looks the account up in the store on every call, so assertions see the state left by the
     * app's requests rather than a record taken before them.
     */
    private Store.User demo() {
        return store.findByEmail("demo@example.com");
    }

    /** The main screen on a device with a camera, on the drawer's screen of this group. */
    private MainActivity openWithCamera(int group) {
        MainActivity main = startMain();
        // The camera feature is set before the drawer click, so the screen opened there already
        // sees a device with a camera.
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        clickDrawerGroup(main, group);
        return main;
    }

    /** Asserts the scanner was started and plays its result: the code read, or a cancel. */
    private static void scan(MainActivity main, Fragment screen, String code) {
        // getNextStartedActivity consumes the queued intent, so each call expects a new scanner
        // launch. A null code plays RESULT_CANCELED, yet the intent still carries a SCAN_RESULT
        // extra; the cancel test therefore shows that the result code, not the extra, decides
        // whether anything is sent.
        assertEquals("com.google.zxing.client.android.SCAN", shadowOf(main).getNextStartedActivity().getAction());
        screen.onActivityResult(IntentIntegrator.REQUEST_CODE, code == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", code == null ? "1001" : code).putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
    }

    @Test
    public void scanningAMerchantCodeChecksInAndOpensItsUnlockedOffers() {
        // Group 1 opens the check-in screen, which greets the signed-in user by name.
        MainActivity main = openWithCamera(1);
        Fragment checkIn = content(main);
        View screen = checkIn.getView();
        assertEquals("Demo User", text(screen, R.id.tv_user_name));
        screen.findViewById(R.id.btn_checkin).performClick();
        // Code 1001 belongs to a seeded merchant. A successful check-in both records the code on
        // the user and starts that merchant's offers screen.
        scan(main, checkIn, "1001");
        waitForToast("Checked in successfully");
        // peekNextStartedActivity leaves the intent queued for next(main) below. The wait is
        // needed because the offers screen starts only after the check-in reply.
        waitFor(() -> shadowOf(main).peekNextStartedActivity().getComponent() != null);
        assertEquals("1001", demo().checkedInAt);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bottom_layout).getVisibility());

        MerchantCheckInOffersActivity offers = next(main);
        // The offers screen gets merchant id 5001 although 1001 was scanned, so the id passed on
        // is not the scanned text itself.
        assertEquals("5001", offers.getIntent().getStringExtra("MerchantID"));
        RecyclerView list = offers.findViewById(R.id.rv_check_in_offer);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // A RecyclerView creates no view holders until it is measured and laid out, so
        // findViewHolderForAdapterPosition would return null without these two calls.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("20% off all coffee", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.title));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_parent).performClick();
        Intent offer = shadowOf(offers).getNextStartedActivity();
        assertEquals(OfferActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("1", offer.getStringExtra("OfferId"));
    }

    @Test
    public void checkedInMerchantOpensItsInfoAndLeavingChecksOut() {
        // Seeding checkedInAt before the screen opens makes it start checked in; the bottom bar
        // appears once its load completes, hence the wait.
        signIn().checkedInAt = "1002";
        MainActivity main = openWithCamera(1);
        View screen = content(main).getView();
        waitFor(() -> screen.findViewById(R.id.bottom_layout).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.merchant_info).performClick();
        Intent info = shadowOf(main).getNextStartedActivity();
        assertEquals(MerchantDetailActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("1002", info.getStringExtra("MerchantID"));

        screen.findViewById(R.id.leave_merchant).performClick();
        // The leave button asks for confirmation first. Only the positive button sends the
        // check-out, which empties checkedInAt and hides the bottom bar.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("You have left the merchant");
        assertEquals(View.GONE, screen.findViewById(R.id.bottom_layout).getVisibility());
        assertNull(demo().checkedInAt);
    }

    @Test
    public void aCodeOfNoMerchantIsRefusedAndACancelledScanSendsNothing() {
        MainActivity main = openWithCamera(1);
        Fragment checkIn = content(main);
        checkIn.getView().findViewById(R.id.btn_checkin).performClick();
        // 9999 matches no seeded merchant, so the check-in is refused with a toast and nothing is
        // stored.
        scan(main, checkIn, "9999");
        waitForToast("This QR code does not belong to any merchant.");

        // Keeps the progress dialog from the failed attempt. After the cancelled scan, the latest
        // dialog must still be that same object and hidden, which shows that no new request opened
        // another progress dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        checkIn.getView().findViewById(R.id.btn_checkin).performClick();
        scan(main, checkIn, null);
        assertTrue(ShadowDialog.getLatestDialog() == progress && !progress.isShowing());
        assertNull(demo().checkedInAt);
    }

    /** Drawer group 14 asks for the camera; the grant opens the scanner screen, which scans at once. */
    private ScanQRCodeFragment openScanner(MainActivity main) {
        // The drawer click asked for the camera with request code 33. The grant is set on the
        // shadow application and the callback replayed by hand; that callback is what swaps in the
        // scanner fragment.
        assertEquals(33, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(33, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The fragment swap is committed asynchronously, so the cast waits until the content
        // really is the scanner.
        waitFor(() -> content(main) instanceof ScanQRCodeFragment);
        return (ScanQRCodeFragment) content(main);
    }

    @Test
    public void scannedOfferCodeFindsTheOfferToAddToAndRemoveFromTheWallet() {
        MainActivity main = openWithCamera(14);
        ScanQRCodeFragment scanner = openScanner(main);
        // TEES2 matches the seeded offer with id 3, which the wallet assertions below rely on.
        scan(main, scanner, "TEES2");
        View screen = scanner.getView();
        waitFor(() -> screen.findViewById(R.id.item_found).getVisibility() == View.VISIBLE);
        ListView list = screen.findViewById(R.id.list_scan_results);
        // getView with a null convertView inflates a fresh row, so its text can be read without
        // laying out the ListView.
        assertEquals("Buy one get one on T-shirts", text(list.getAdapter().getView(0, null, list), R.id.title));

        screen.findViewById(R.id.add_to_wallet).performClick();
        waitForToast("Succesfully added");
        assertEquals(Arrays.asList("3"), demo().wallet);
        // Tapping add on an offer already in the wallet opens a dialog instead of adding it again;
        // that dialog's first button removes the offer.
        screen.findViewById(R.id.add_to_wallet).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Offer Already Added", ((TextView) dialog.findViewById(R.id.title_dialog)).getText().toString());
        dialog.findViewById(R.id.dialog_button_one).performClick();
        waitForToast("Succesfully removed");
        assertTrue(demo().wallet.isEmpty());
        // once removed, the offer is added again
        screen.findViewById(R.id.add_to_wallet).performClick();
        waitForToast("Succesfully added");
        assertEquals(Arrays.asList("3"), demo().wallet);

        // A result row opens the offer by id, here 3.
        list.performItemClick(null, 0, 0);
        assertEquals("3", shadowOf(main).getNextStartedActivity().getStringExtra("OfferId"));
    }

    @Test
    public void aCodeMatchingNoOfferShowsNoItemFound() {
        MainActivity main = openWithCamera(14);
        ScanQRCodeFragment scanner = openScanner(main);
        scan(main, scanner, "NOT-AN-OFFER");
        View screen = scanner.getView();
        waitFor(() -> screen.findViewById(R.id.no_item_found).getVisibility() == View.VISIBLE);
        // With no match, the bottom bar holding the wallet action stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.bottom).getVisibility());
    }

    @Test
    public void superPackIsAddedToTheWalletAndAPricedOneOpensTheBuyScreen() {
        MainActivity main = startMain();
        // Group 3 lists super packs: the free pack is row 0 and the priced pack row 1.
        clickDrawerGroup(main, 3);
        ListView list = content(main).getView().findViewById(R.id.offerlist);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Coffee Lover Pack (2 Offers)", text(list.getAdapter().getView(0, null, list), R.id.title));

        list.performItemClick(null, 0, 0);
        SuperPackDetailActivity free = next(main);
        waitFor(() -> free.findViewById(R.id.add_to_wallet).getVisibility() == View.VISIBLE);
        assertEquals("Coffee Lover Pack", text(free, R.id.superpack_title));
        // Both sections reuse the promo_code id inside different layouts, so each lookup goes
        // through its section's container first.
        assertEquals("Both Green Leaf Cafe offers for one price.", text(free.findViewById(R.id.offer_des_layout), R.id.promo_code));
        assertEquals("One pack per user.", text(free.findViewById(R.id.conditions_layout), R.id.promo_code));
        free.findViewById(R.id.add_to_wallet).performClick();
        waitForToast("Offers added to wallet");
        assertEquals(View.VISIBLE, free.findViewById(R.id.in_wallet).getVisibility());
        // Adding the pack puts each of its offers, 1 and 2, into the wallet and records the pack
        // id 1 separately in superPacksInWallet.
        assertEquals(Arrays.asList("1", "2"), demo().wallet);
        assertTrue(demo().superPacksInWallet.contains("1"));

        list.performItemClick(null, 1, 1);
        SuperPackDetailActivity priced = next(main);
        waitFor(() -> priced.findViewById(R.id.buy).getVisibility() == View.VISIBLE);
        // The label concatenates a double, so a price of 12 prints as "12.0".
        assertEquals("Buy for $12.0", text(priced, R.id.buy));
        priced.findViewById(R.id.buy).performClick();
        ShadowActivity.IntentForResult buy = shadowOf(priced).getNextStartedActivityForResult();
        assertEquals(PaymentGatewaySelectionActivity.class.getName(), buy.intent.getComponent().getClassName());
        // Buying starts payment gateway selection for a result with request code 6003, passing the
        // pack id 2 and the payee merchant 1002.
        assertEquals(6003, buy.requestCode);
        assertEquals("2", buy.intent.getStringExtra("key_superpack_id"));
        assertEquals("1002", buy.intent.getStringExtra("PAYEE_MERCHANT_ID"));
    }

    private static boolean redHeart(ExpandableListView list, int group, int child) {
        // Builds the child row straight from the adapter with no convertView. This works for
        // collapsed groups too, and the heart is compared by the resource its drawable was created
        // from.
        View row = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
        return shadowOf(((ImageView) row.findViewById(R.id.heart)).getDrawable()).getCreatedFromResId() == R.drawable.ic_red_heart;
    }

    @Test
    public void wishListShowsHeartsAndATapIsKeptByTheServer() {
        // Item 201 is wished before start, so group 1 child 0 opens red, while group 0 child 1,
        // item 102, opens empty.
        signIn().wishList.add("201");
        MainActivity main = startMain();
        clickDrawerGroup(main, 12);
        ExpandableListView list = content(main).getView().findViewById(R.id.expandable_list);
        waitFor(() -> list.getExpandableListAdapter() != null);
        assertTrue(redHeart(list, 1, 0) && !redHeart(list, 0, 1));

        list.expandGroup(0);
        View cafes = list.getExpandableListAdapter().getChildView(0, 1, false, null, list);
        // A child has a flat list position only while its group is expanded, hence expandGroup
        // first; the packed child position is then converted to the flat index that
        // performItemClick needs.
        list.performItemClick(cafes, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
        waitForToast("Wishlist Updated Successfully");
        assertTrue(demo().wishList.contains("102") && redHeart(list, 0, 1));
        // A second tap toggles the item back. Both the store and the heart change only after the
        // reply, so the check waits.
        list.performItemClick(cafes, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
        waitFor(() -> !demo().wishList.contains("102") && !redHeart(list, 0, 1));
    }

    @Test
    public void rewardPointsShowEachSourceAndTheTotalInTheDrawerAndFromANotification() {
        Store.User user = signIn();
        // Only three sources are seeded. Twitter and Pinterest are absent and must show 0, and the
        // total is 10 + 5 + 25 = 40.
        user.rewardPoints.put("Fb_Points", 10);
        user.rewardPoints.put("Mail_Points", 5);
        user.rewardPoints.put("Offer_Points", 25);
        MainActivity main = startMain();
        clickDrawerGroup(main, 15);
        View screen = content(main).getView();
        waitFor(() -> text(screen, R.id.total_pt).equals("40"));
        assertEquals("10|5|0|0|25", text(screen, R.id.fb_points) + "|" + text(screen, R.id.mail_points) + "|"
                + text(screen, R.id.twitter_points) + "|" + text(screen, R.id.pinterest_points) + "|" + text(screen, R.id.offer_points));

        // Built directly, as a notification would open it, the activity must load the same total
        // of 40 by itself.
        RewardPointsActivity opened = Robolectric.buildActivity(RewardPointsActivity.class).setup().get();
        waitFor(() -> text(opened, R.id.total_pt).equals("40"));
    }
}
