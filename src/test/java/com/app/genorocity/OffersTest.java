/*
 * Drives the home, notification, message, information, offer list, filter, map, offer detail,
 * wallet, share and search screens against the stub store. It checks both what the views show and
 * what the store records. Lists build rows only after layout, so offerList measures and lays out
 * the list, and title builds a row straight from the adapter. headers walks the home view tree to
 * collect section titles and can click one's View all. Asynchronous loads are awaited with
 * waitFor, idle advances the main looper clock for delayed work, and openOffer signs in and waits
 * for an offer's detail to show.
 */
package com.app.genorocity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.app.genorocity.activities.FbActivity;
import com.app.genorocity.activities.FilterActivity;
import com.app.genorocity.activities.FullQRCodeActivity;
import com.app.genorocity.activities.GoogleMapOfferActivity;
import com.app.genorocity.activities.MainActivity;
import com.app.genorocity.activities.MessageActivity;
import com.app.genorocity.activities.NotificationActivity;
import com.app.genorocity.activities.OfferActivity;
import com.app.genorocity.activities.OfferListActivity;
import com.app.genorocity.activities.SendReferActivity;
import com.app.genorocity.activities.ShareActivity;
import com.app.genorocity.datahelper.HomeHelper;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.objects.Offer;
import com.app.genorocity.objects.UserCurrentLocationDetails;
import com.app.genorocity.util.GenerocityPreferences;

import com.android.volley.RequestQueue;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import stubserver.Store;

/** Home, notifications, messages, pages, offers and the wallet. */
public class OffersTest extends AppTestBase {

    /**
     * idleFor moves Robolectric's paused main looper clock forward and runs the delayed messages
     * that fall due in that span.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The home headers the user sees, in order; clicks "View all" of the one named click. */
    private static String headers(View root, String click) {
        StringBuilder texts = new StringBuilder();
        // Walks depth first, so titles come out in screen order, and a header's own children are
        // not searched. A matching title finds its View all button through the header's parent, so
        // the two must share one.
        if (root.getId() == R.id.home_header) {
            texts.append(((TextView) root).getText()).append('|');
            if (((TextView) root).getText().toString().equals(click))
                ((View) root.getParent()).findViewById(R.id.home_view_all).performClick();
        } else if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                texts.append(headers(((ViewGroup) root).getChildAt(i), click));
        return texts.toString();
    }

    /**
     * The seeded demo account; tests read its wallet, notifications, messages and reward points
     * straight from the store.
     */
    private Store.User demo() {
        return store.findByEmail("demo@example.com");
    }

    private static ListView offerList(View root) {
        ListView list = root.findViewById(R.id.offerlist);
        // Gives the list a 1000 by 4000 frame so it creates child rows and reaches its end;
        // relaying it out on each poll is what triggers the next page.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    private static String title(ListView list, int row) {
        // Builds the row with no recycled view, so it reflects the adapter's data even for rows
        // not on screen.
        return text(list.getAdapter().getView(row, null, list), R.id.title);
    }

    private OfferActivity openOffer(String offerId) {
        signIn();
        // The OfferId extra selects the offer; parent becomes visible only after its detail has
        // loaded.
        Intent intent = new Intent(context(), OfferActivity.class).putExtra("OfferId", offerId);
        OfferActivity offer = Robolectric.buildActivity(OfferActivity.class, intent).setup().get();
        waitFor(() -> offer.findViewById(R.id.parent).getVisibility() == View.VISIBLE);
        return offer;
    }

    @Test
    public void homeShowsOfferStripsBadgeAndViewAllOpensTheCategory() {
        MainActivity main = startMain();
        View home = main.findViewById(R.id.list_container);
        waitFor(() -> {
            // Advancing time inside the condition lets delayed work run between polls.
            idle(100);
            return headers(home, "").contains("Featured");
        });
        assertEquals("Today's Offers|Trending Offers|Top Offers|Food & Dining|Shopping|Featured Merchants|", headers(home, ""));
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The badge on the notification action view shows the unread count, which is 2 here.
        waitFor(() -> "2".equals(text(toolbar.getMenu().findItem(R.id.notification).getActionView(), R.id.actionbar_notifcation_textview)));

        // Clicks View all under Food & Dining, whose category id 1 must arrive in the CatogoryId
        // extra.
        headers(home, "Food & Dining");
        OfferListActivity list = next(main);
        assertEquals("1", list.getIntent().getStringExtra("CatogoryId"));
        // laid out again each time, as a frame would, so the end of the first page asks for the next
        waitFor(() -> offerList(list.getWindow().getDecorView()).getAdapter().getCount() == 5);
    }

    @Test
    public void notificationsAreMarkedReadDeletedAndOpenTheirOffer() {
        MainActivity main = startMain();
        // All three notifications are loaded into HomeHelper before the toolbar icon is clicked.
        waitFor(() -> HomeHelper.getInstance(main).getmNotificationList().size() == 3);
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.notification).getActionView().performClick();
        NotificationActivity screen = next(main);
        Store.User user = demo();
        // Opening the screen marks the notifications read on the server, so the store's JSON no
        // longer holds a quoted false.
        waitFor(() -> HomeHelper.getInstance(main).getmNotificationList().get(0).isRead());
        assertTrue(!user.notifications.toString().contains("\"false\""));
        ListView list = screen.findViewById(R.id.list);
        // Deleting the first row removes it both on the server and in the list, leaving 2.
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, user.notifications.size());
        assertEquals("Urban Threads: buy one get one on T-shirts.", text(list.getAdapter().getView(0, null, list), R.id.offer));
        // The row that is now first links to offer 3 through the OfferId extra.
        list.performItemClick(null, 0, 0);
        assertEquals("3", shadowOf(screen).getNextStartedActivity().getStringExtra("OfferId"));
    }

    @Test
    public void messagesOpenAndADeleteReloadsTheList() {
        MainActivity main = startMain();
        // The fragment this drawer group shows holds message_list.
        clickDrawerGroup(main, 13);
        RecyclerView list = content(main).getView().findViewById(R.id.message_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // RecyclerView creates view holders only during layout, so
        // findViewHolderForAdapterPosition would return null without this.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container).performClick();
        MessageActivity message = next(main);
        assertEquals("Welcome", text(message, R.id.message_title));
        assertEquals("Support Team", text(message, R.id.sender_name));
        // Delete is pressed on the first row after the message screen has opened; the list then
        // reloads from the server.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        waitForToast("Message deleted successfully.");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, demo().messages.size());
        // Laid out again because the reload replaced the earlier holders.
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // With no messages left, the null_view placeholder is shown.
        assertEquals(View.VISIBLE, content(main).getView().findViewById(R.id.null_view).getVisibility());
    }

    @Test
    public void informationPageShowsTheServersHtml() {
        MainActivity main = startMain();
        clickDrawerChild(main, 17, 2);
        WebView web = content(main).getView().findViewById(R.id.web_view);
        // The page HTML goes through loadDataWithBaseURL, whose latest call the shadow records.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h2>Terms and Conditions</h2>"));
    }

    @Test
    public void categoryOffersPageOnScrollSortAndShowTheEmptyState() {
        MainActivity main = startMain();
        // Tracks requests still in flight through Volley's request event listener; the set is
        // concurrent so any reporting thread can change it.
        java.util.Set<Object> open = java.util.concurrent.ConcurrentHashMap.newKeySet();
        UserRequestApi.getInstance(context()).getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED)
                open.add(request);
            else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED)
                open.remove(request);
        });
        clickDrawerChild(main, 2, 0);
        View screen = content(main).getView();
        ListView list = offerList(screen);
        // The five offers arrive over several page loads; offerList is called again on each poll
        // so the list keeps reaching its end.
        waitFor(() -> offerList(screen).getCount() == 5);
        waitFor(open::isEmpty); // the page after the last has come back empty
        screen.findViewById(R.id.sort).performClick();
        // Choosing latest in the sort dialog reloads the list. The brunch offer must then come
        // first, and the count must return to 5.
        ShadowDialog.getLatestDialog().findViewById(R.id.latest).performClick();
        waitFor(() -> list.getCount() > 0 && title(list, 0).equals("Weekend brunch at 10% off"));
        waitFor(() -> offerList(screen).getCount() == 5);

        // Another child of the same drawer group opens a category with no offers, which shows
        // nulllayout with its message.
        clickDrawerChild(main, 2, 3);
        View empty = content(main).getView();
        waitFor(() -> empty.findViewById(R.id.nulllayout).getVisibility() == View.VISIBLE);
        assertEquals("No offers found", text(empty, R.id.text1));
    }

    @Test
    public void filterByNearbyCityOfAChosenLocationAndSubCategoryReloadsTheList() {
        // A saved position lets the filter offer nearby cities.
        GenerocityPreferences.setLatLong(context(), "37.77", "-122.41");
        MainActivity main = startMain();
        clickDrawerChild(main, 2, 0);
        View screen = content(main).getView();
        ListView list = offerList(screen);
        waitFor(() -> list.getCount() > 0);
        screen.findViewById(R.id.filter).performClick();
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, started).setup().get();
        filter.findViewById(R.id.location).performClick();
        ListView cities = filter.findViewById(R.id.normal_list);
        // Three nearby cities for the saved position.
        waitFor(() -> cities.getAdapter().getCount() == 3);
        // "Another location": the location screens keep the chosen city and return
        UserCurrentLocationDetails chosen = UserCurrentLocationDetails.getInstance(filter);
        chosen.setCityId("31");
        chosen.setCity("Bengaluru");
        // Delivers the result as if the location screens had returned with the chosen city set;
        // the city list then grows to five.
        shadowOf(filter).callOnActivityResult(101, Activity.RESULT_OK, null);
        waitFor(() -> cities.getAdapter().getCount() == 5);
        // The shared instance is cleared so later code does not inherit the chosen city.
        chosen.setCityId(null);
        chosen.setCity(null);
        assertEquals("Bengaluru", text(filter, R.id.current_location));
        ExpandableListView categories = filter.findViewById(R.id.expandable_list);
        // Clicks the first two children of group 0; getFlatListPosition turns each packed group
        // and child position into the list row to click.
        for (int child : new int[]{0, 1})
            categories.performItemClick(null, categories.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child)), 0);
        shadowOf(filter).clickMenuItem(R.id.apply);
        Intent result = shadowOf(filter).getResultIntent();
        assertEquals("31", result.getStringExtra("LocationIds"));
        assertEquals("101", result.getStringExtra("SubCategoryId"));
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, result);
        // Receiving the filter result reloads the list, and two offers match city 31 and the
        // chosen subcategory.
        waitFor(() -> offerList(screen).getCount() == 2 && title(list, 1).equals("Weekend brunch at 10% off"));
        assertEquals("Lunch buffet for two at 15% off", title(list, 0));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void mapFetchesTheFilteredOffersForItsMarkers() throws Exception {
        OfferActivity offer = openOffer("1");
        offer.findViewById(R.id.location).performClick();
        GoogleMapOfferActivity map = next(offer);
        map.findViewById(R.id.filter).performClick();
        Intent filter = shadowOf(map).getNextStartedActivityForResult().intent;
        // The filter request is answered directly with category 2 and location 12 instead of
        // running the filter screen.
        shadowOf(map).receiveResult(filter, Activity.RESULT_OK, new Intent().putExtra("CatogoryId", "2").putExtra("LocationIds", "12"));
        // mOfferList is private, so reflection is the only way the test sees the offers behind the
        // markers as they load.
        Field field = GoogleMapOfferActivity.class.getDeclaredField("mOfferList");
        field.setAccessible(true);
        List<Offer> markers = (List<Offer>) field.get(map);
        waitFor(() -> markers.size() == 1);
        assertEquals("34.0505", markers.get(0).getLocationList().get(0).getLat());
    }

    @Test
    public void offerIsAddedToAndRemovedFromTheWalletAndShowsItsQrCode() {
        OfferActivity offer = openOffer("1");
        assertEquals("20% off all coffee", text(offer, R.id.headline));
        offer.findViewById(R.id.add_to_wallet).performClick();
        waitForToast("successfully added to wallet");
        Store.User user = demo();
        assertEquals(List.of("1"), user.wallet);
        // Adding an offer grants 25 points under Offer_Points in the store.
        assertEquals(25, (int) user.rewardPoints.get("Offer_Points"));
        // Once the offer is saved, button_layout is shown, and it holds the remove option.
        assertEquals(View.VISIBLE, offer.findViewById(R.id.button_layout).getVisibility());
        offer.findViewById(R.id.remove).performClick();
        // The first button of the remove confirmation confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_one).performClick();
        waitForToast("Offer removed from your wallet.");
        assertTrue(user.wallet.isEmpty());
        assertEquals(View.VISIBLE, offer.findViewById(R.id.add_to_wallet).getVisibility());

        offer.findViewById(R.id.barcode).performClick();
        FullQRCodeActivity qr = next(offer);
        // The QR screen receives the coupon code in CouponCode and draws a code image into
        // full_qr.
        assertEquals("COFFEE20", qr.getIntent().getStringExtra("CouponCode"));
        assertNotNull(((ImageView) qr.findViewById(R.id.full_qr)).getDrawable());
    }

    @Test
    public void addingAnOfferAlreadyInTheWalletIsRefusedAndKeepsOneCopy() {
        OfferActivity offer = openOffer("2");
        // Put in the store after the screen has loaded, so the screen still offers to add it; the
        // add ends with the wallet holding a single copy.
        demo().wallet.add("2");
        offer.findViewById(R.id.add_to_wallet).performClick();
        waitFor(() -> offer.findViewById(R.id.button_layout).getVisibility() == View.VISIBLE);
        assertEquals(List.of("2"), demo().wallet);
    }

    @Test
    public void referSendsTheOfferToAFriendsEmail() {
        OfferActivity offer = openOffer("1");
        offer.findViewById(R.id.refer_to_friend).performClick();
        SendReferActivity refer = next(offer);
        waitFor(() -> refer.findViewById(R.id.parent).getVisibility() == View.VISIBLE);
        assertEquals("20% off all coffee", text(refer, R.id.title));
        ((EditText) refer.findViewById(R.id.email)).setText("friend@example.com");
        refer.findViewById(R.id.send).performClick();
        waitForToast("Email sent");
        assertTrue(refer.isFinishing());
        // Referring by email grants 10 points under Mail_Points.
        assertEquals(10, (int) demo().rewardPoints.get("Mail_Points"));
    }

    @Test
    public void aFacebookPostOfTheOfferEarnsRewardPoints() throws Exception {
        OfferActivity offer = openOffer("1");
        offer.findViewById(R.id.share).performClick();
        ShareActivity share = next(offer);
        // No Facebook app here: the screen falls back to its login, and the test plays the share
        // dialog's call and Facebook's "post" result.
        assertEquals(FbActivity.class.getName(), shadowOf(share).getNextStartedActivityForResult().intent.getComponent().getClassName());
        Field helper = ShareActivity.class.getDeclaredField("uiHelper");
        helper.setAccessible(true);
        // The pending call is registered with the screen's private UiLifecycleHelper.
        // onActivityResult then gets the same request code, plus the call id and a post gesture in
        // Facebook's protocol extras, so the helper can match the result to the call.
        FacebookDialog.PendingCall call = new FacebookDialog.PendingCall(64207);
        ((UiLifecycleHelper) helper.get(share)).trackPendingDialogCall(call);
        shadowOf(share).callOnActivityResult(64207, Activity.RESULT_OK, new Intent()
                .putExtra("com.facebook.platform.protocol.CALL_ID", call.getCallId().toString())
                .putExtra("com.facebook.platform.extra.COMPLETION_GESTURE", "post"));
        // Handling the post finishes the screen, and the reward points show up in the store
        // asynchronously.
        assertTrue(share.isFinishing());
        waitFor(() -> demo().rewardPoints.containsKey("Fb_Points"));
        assertEquals(10, (int) demo().rewardPoints.get("Fb_Points"));
    }

    @Test
    public void walletListsSavedOffersAndDropsOneRemovedFromItsDetail() {
        Store.User user = signIn();
        // Put into the store before the app starts, in the order 3 then 1.
        user.wallet.addAll(List.of("3", "1"));
        MainActivity main = startMain();
        clickDrawerGroup(main, 9);
        ListView list = offerList(content(main).getView());
        waitFor(() -> list.getCount() == 2);
        // Row 0 is offer 3, opened for a result, so removing it leaves offer 1, the coffee offer.
        list.performItemClick(null, 0, 0);
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        OfferActivity offer = Robolectric.buildActivity(OfferActivity.class, started).setup().get();
        waitFor(() -> offer.findViewById(R.id.parent).getVisibility() == View.VISIBLE);
        offer.findViewById(R.id.remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_one).performClick();
        waitFor(offer::isFinishing);
        // The detail's result tells the wallet which offer went; the count is checked straight
        // after, with no wait.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, shadowOf(offer).getResultIntent());
        assertEquals(1, list.getCount());
        assertEquals("20% off all coffee", title(list, 0));
        assertEquals(List.of("1"), user.wallet);
    }

    @Test
    public void emptyWalletShowsItsEmptyState() {
        MainActivity main = startMain();
        clickDrawerGroup(main, 9);
        View wallet = content(main).getView();
        waitFor(() -> wallet.findViewById(R.id.nulllayout).getVisibility() == View.VISIBLE);
        assertEquals("Your wallet is empty", text(wallet, R.id.text1));
    }

    @Test
    public void searchByKeywordOpensMatchingOffersAndAnEmptyKeywordShowsItsDialog() {
        MainActivity main = startMain();
        clickDrawerGroup(main, 5);
        // FragmentPagerAdapter tags its pages android:switcher:pagerId:position; page 0 holds the
        // keyword search and page 1 the search by location.
        View page = content(main).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView();
        page.findViewById(R.id.search_btn).performClick();
        // An empty keyword opens the Invalid keyword dialog instead of starting a search.
        assertEquals("Invalid keyword", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_dialog)).getText().toString());
        ((EditText) page.findViewById(R.id.edittext_search_keyword)).setText("brunch");
        page.findViewById(R.id.search_btn).performClick();
        OfferListActivity results = next(main);
        ListView list = offerList(results.getWindow().getDecorView());
        waitFor(() -> list.getCount() == 1);
        assertEquals("Weekend brunch at 10% off", title(list, 0));

        View byLocation = content(main).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1").getView();
        byLocation.findViewById(R.id.search_btn).performClick();
        OfferListActivity nearby = next(main);
        // The location search with no keyword must list every offer in the store.
        waitFor(() -> offerList(nearby.getWindow().getDecorView()).getCount() == store.array("offers").size());
    }
}
