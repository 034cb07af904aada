/*
 * Covers the merchant screens: the paged merchants list, the category and location filter, the
 * map, the profile with its gift cards and products, product orders, and travel schedules. Every
 * test stands the device in San Francisco first so distances, and with them the list order, are
 * fixed. Filter and location pickers are started for a result; the tests build them from the
 * recorded intent, tap rows, and hand their result back by hand. Rows are read straight from
 * adapters, which includes the header and footer rows a ListView wraps around its data.
 */
package com.app.genorocity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.genorocity.activities.EditTravelDetails;
import com.app.genorocity.activities.GoogleMapMerchantActivity;
import com.app.genorocity.activities.MainActivity;
import com.app.genorocity.activities.MerchantDetailActivity;
import com.app.genorocity.activities.MerchantsFilterActivity;
import com.app.genorocity.activities.OfferActivity;
import com.app.genorocity.objects.Merchant;
import com.app.genorocity.objects.Category;
import com.app.genorocity.util.GenerocityPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** Merchants (list, filter, map, profile, gift cards, products), product orders, travel schedules. */
public class MerchantsTest extends AppTestBase {

    @Before
    public void standInSanFrancisco() {
        // Runs before each test, so every list sorted by distance starts from the same point.
        GenerocityPreferences.setLatLong(context(), "37.7749", "-122.4194");
    }

    private static ListView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static ListView list(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    /** The view of a header, row or footer of a list. */
    private static View row(ListView list, int position) {
        // Once headers or footers are added, the ListView's adapter counts them too, so a position
        // here can be a header, a data row or a footer; a null convertView makes each view fresh.
        return list.getAdapter().getView(position, null, list);
    }

    /** Drawer group 6, every page loaded (the list asks for the next page when its end shows). */
    private Fragment merchants(MainActivity main) {
        clickDrawerGroup(main, 6);
        ListView rows = list(content(main), R.id.offerlist);
        waitFor(() -> rows.getAdapter().getCount() == 2);
        // the user scrolls to the end of the first page
        rows.setSelection(1);
        // Advancing the main looper by 100 ms runs the work the scroll posted, which asks for the
        // next page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Loading is done when the list holds every merchant in the store's merchants array.
        waitFor(() -> rows.getAdapter().getCount() == store.array("merchants").size());
        return content(main);
    }

    /** The profile of the nearest merchant, Green Leaf Cafe, from the merchants list. */
    private MerchantDetailActivity greenLeafCafe() {
        MainActivity main = startMain();
        // Row 0 is Green Leaf Cafe, the merchant nearest the preset location.
        list(merchants(main), R.id.offerlist).performItemClick(null, 0, 0);
        MerchantDetailActivity detail = next(main);
        // The profile list gets its adapter only after the profile reply.
        waitFor(() -> list(detail, R.id.list).getAdapter() != null);
        return detail;
    }

    private static Intent filterResult(String categoryIds, String locationIds) {
        // Builds a filter reply with the same extra keys the filter screen returns, spelling
        // "CatogoryId" included; ids are comma-separated.
        return new Intent().putExtra("CatogoryId", categoryIds).putExtra("LocationIds", locationIds);
    }

    @Test
    public void merchantsArePagedNearestFirstAndARowOpensItsProfile() {
        MainActivity main = startMain();
        list(merchants(main), R.id.offerlist).performItemClick(null, 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MerchantDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The nearest merchant comes first: 1001, Green Leaf Cafe.
        assertEquals("1001", intent.getStringExtra("MerchantID"));
        assertEquals("Green Leaf Cafe", intent.getStringExtra("CompanyName"));
    }

    @Test
    public void theNextPageAskedForOfflineLoadsOnceTheListScrollsOnline() {
        MainActivity main = startMain();
        clickDrawerGroup(main, 6);
        ListView rows = list(content(main), R.id.offerlist);
        waitFor(() -> rows.getAdapter().getCount() == 2);
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE));
        // The network is switched off before the scroll, so the page request is refused with the
        // no-connection toast.
        network.setDefaultNetworkActive(false);
        rows.setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(ShadowToast.showedCustomToast(main.getString(R.string.no_connection), R.id.text_toast));
        network.setDefaultNetworkActive(true);
        // A new layout pass lets the list report its scroll position again, which asks for the
        // missing page now that the network is back.
        rows.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> rows.getAdapter().getCount() == store.array("merchants").size());
    }

    @Test
    public void theFilterReturnsDealsInAndNearbyCitiesAndTheListReloads() {
        MainActivity main = startMain();
        Fragment fragment = merchants(main);
        fragment.getView().findViewById(R.id.filter).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        MerchantsFilterActivity filter = Robolectric.buildActivity(MerchantsFilterActivity.class, request).setup().get();
        // Row 1 of the categories is category 1.
        list(filter, R.id.list).performItemClick(null, 1, 0);
        filter.findViewById(R.id.location).performClick();
        // nearby cities come ticked, nearest first after "All": San Francisco, Los Angeles; untick LA
        waitFor(() -> list(filter, R.id.normal_list).getAdapter().getCount() == 3);
        // Unticks row 2, Los Angeles, so only San Francisco's id 11 stays ticked.
        list(filter, R.id.normal_list).performItemClick(null, 2, 0);
        shadowOf(filter).clickMenuItem(R.id.apply);
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        Intent result = shadowOf(filter).getResultIntent();
        assertEquals("1", result.getStringExtra("CatogoryId"));
        assertEquals("11", result.getStringExtra("LocationIds"));

        // Handing the result to main makes the merchants fragment reload with the filter, leaving
        // only merchant 1001.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
        ListView rows = list(fragment, R.id.offerlist);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        rows.performItemClick(null, 0, 0);
        assertEquals("1001", shadowOf(main).getNextStartedActivity().getStringExtra("MerchantID"));
    }

    @Test
    public void aFilterNoMerchantMatchesShowsTheEmptyState() {
        MainActivity main = startMain();
        Fragment fragment = merchants(main);
        fragment.getView().findViewById(R.id.filter).performClick();
        // No merchant of category 2 is in location 31, so the list empties and the empty state
        // shows its text.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, filterResult("2", "31"));
        waitFor(() -> fragment.getView().findViewById(R.id.nulllayout).getVisibility() == View.VISIBLE);
        assertEquals(0, list(fragment, R.id.offerlist).getAdapter().getCount());
        assertEquals(main.getString(R.string.null_merchant_filter), text(fragment.getView(), R.id.text1));
    }

    @Test
    public void theMapFetchesTheFilteredMerchantsForItsMarkers() {
        MainActivity main = startMain();
        merchants(main);
        shadowOf(main).clickMenuItem(R.id.map);
        GoogleMapMerchantActivity map = next(main);
        // The markers cannot be read from the map, so the activity's private merchant list is read
        // by reflection; before filtering it holds 3 merchants.
        List<Merchant> shown = ReflectionHelpers.getField(map, "merchantList");
        assertEquals(3, shown.size());
        map.findViewById(R.id.filter).performClick();
        shadowOf(map).receiveResult(shadowOf(map).getNextStartedActivity(), Activity.RESULT_OK, filterResult("1", "11,31"));
        // The list object is filled again in place, so the reference taken above sees the filtered
        // result: 1001 and 1003, with 1003 carrying a single location.
        waitFor(() -> shown.size() == 2);
        assertEquals("1001", shown.get(0).getMerchantId());
        assertEquals("1003", shown.get(1).getMerchantId());
        assertEquals(1, shown.get(1).getLocationList().size());
    }

    @Test
    public void theProfileShowsHeaderAboutDealsInOffersAndProductsAndItsActions() {
        MerchantDetailActivity detail = greenLeafCafe();
        ListView rows = list(detail, R.id.list);
        assertEquals("Green Leaf Cafe", text(detail, R.id.headline));
        assertEquals("210 Market Street, San Francisco, California, United States, 94103", text(detail, R.id.merchant_adddress));
        assertTrue(text(row(rows, 1), R.id.promo_code).startsWith("A neighbourhood cafe"));
        // Row 1 is the about text, row 2 the deals-in list, row 3 the "Offer" section, and the
        // last row the products footer.
        ListView dealsIn = row(rows, 2).findViewById(R.id.extended_list);
        assertEquals("Food & Dining", dealsIn.getAdapter().getItem(0).toString());
        assertEquals("Offer", text(row(rows, 3), R.id.text));
        ListView products = row(rows, rows.getCount() - 1).findViewById(R.id.extended_list);
        assertEquals(2, products.getAdapter().getCount());

        detail.findViewById(R.id.contact).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        // The contact button dials the merchant's number with ACTION_DIAL.
        assertEquals(Intent.ACTION_DIAL + " tel:+1 415 555 0101", dial.getAction() + " " + dial.getData());
        detail.findViewById(R.id.email).performClick();
        assertEquals("http://www.greenleaf.example", shadowOf(detail).getNextStartedActivity().getData().toString());
        detail.findViewById(R.id.address).performClick();
        // The address button opens the map with the merchant's latitude in "Lat".
        assertEquals("37.7929", shadowOf(detail).getNextStartedActivity().getStringExtra("Lat"));
        detail.findViewById(R.id.add_to_wallet).performClick();
        assertEquals("1001", shadowOf(detail).getNextStartedActivity().getStringExtra("MerchantID"));
        // a tap on the products footer opens no offer
        shadowOf(detail).clearNextStartedActivities();
        // Queued intents are cleared first, so a null afterwards shows that the footer tap started
        // nothing.
        rows.performItemClick(null, rows.getCount() - 1, 0);
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void theGiftCardsButtonListsTheMerchantsCards() {
        MerchantDetailActivity detail = greenLeafCafe();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_gift_cards).getVisibility());
        detail.findViewById(R.id.btn_gift_cards).performClick();
        Activity cards = next(detail);
        RecyclerView recycler = cards.findViewById(R.id.rv_gift_cards);
        // The gift cards screen lists the merchant's single card once it loads.
        waitFor(() -> recycler.getAdapter().getItemCount() == 1);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        assertEquals("Cafe Gift Card $25", text(recycler.findViewHolderForAdapterPosition(0).itemView, R.id.card_name));
    }

    @Test
    public void aProductRowOpensItsDetailsWithAnImagePager() {
        MerchantDetailActivity detail = greenLeafCafe();
        ListView rows = list(detail, R.id.list);
        ((ListView) row(rows, rows.getCount() - 1).findViewById(R.id.extended_list)).performItemClick(null, 0, 0);
        // Row 0 of the products footer opens that product's screen; the brand label holds three
        // spaces after the colon.
        Activity product = next(detail);
        assertEquals("GL-BEANS-250", text(product, R.id.heading));
        assertEquals("Brand:   Green Leaf Roasters", text(product, R.id.brand));
        assertEquals("$12.50", text(product, R.id.price));
        // The product has two images, one pager page each.
        assertEquals(2, ((ViewPager) product.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void anOffersProductOpensProductDetails() {
        signIn();
        // Opens offer 3 directly; its first product slot turns visible only after the offer loads.
        OfferActivity offer = Robolectric.buildActivity(OfferActivity.class, new Intent().putExtra("OfferId", "3")).setup().get();
        View slot = offer.findViewById(R.id.first_row).findViewById(R.id.first);
        waitFor(() -> slot.getVisibility() == View.VISIBLE);
        slot.performClick();
        Activity product = next(offer);
        assertEquals("Graphic T-shirt", text(product, R.id.heading));
    }

    @Test
    public void productOrdersListTheUsersOrderedProducts() {
        MainActivity main = startMain();
        clickDrawerGroup(main, 7);
        ListView rows = list(content(main), R.id.offerlist);
        // Group 7 lists the user's ordered products, with the price shown as "$ 20.00".
        waitFor(() -> rows.getAdapter().getCount() == 1);
        View row = row(rows, 0);
        assertEquals("UT-TS-01", text(row, R.id.product_name));
        assertEquals("$ 20.00", text(row, R.id.price));
    }

    /** Picks a date in the date dialog the button opens. */
    private static void pickDate(Activity activity, int button, int day) {
        activity.findViewById(button).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 0 is January of 2031. The idle delivers the date
        // listener's work before the next step.
        dialog.updateDate(2031, 0, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Plays the location screen "from" started for a result: picks a row of its list (a state goes
     * on to its cities, first row) and hands the pick back.
     */
    @SuppressWarnings("unchecked")
    private static void pick(Activity from, int row) throws Exception {
        Intent request = shadowOf(from).getNextStartedActivity();
        // Builds the picker from the class named in the started intent, so one helper plays both
        // the country and the city screens.
        Class<Activity> type = (Class<Activity>) Class.forName(request.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(type, request).setup().get();
        ListView rows = picker.findViewById(R.id.list);
        waitFor(() -> rows.getAdapter().getCount() > row);
        rows.performItemClick(null, row, 0);
        // A state row leaves the picker open and starts a cities picker, which is played
        // recursively with row 0; the final pick's result is then passed up each level.
        if (!picker.isFinishing())
            pick(picker, 0);
        shadowOf(from).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** The schedule form's header (country, dates, cities). */
    private static View header(EditTravelDetails edit) {
        // Row 0 of the form's list is the header holding the country, the dates and the cities.
        return row(list(edit, R.id.expandable_list), 0);
    }

    private static ListView travelList(MainActivity main, int count) {
        clickDrawerGroup(main, 8);
        ListView rows = list(content(main), R.id.list);
        // The adapter is checked for null first, because it is set only after the schedules load.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == count);
        return rows;
    }

    @Test
    public void aScheduleIsAddedWithCountryCitiesAndDates() throws Exception {
        MainActivity main = startMain();
        travelList(main, 1);
        content(main).getView().findViewById(R.id.add_schedule).performClick();
        EditTravelDetails edit = next(main);
        // Saving with no dates is refused with an alert; once dates are set, an empty city list is
        // refused next.
        edit.findViewById(R.id.update).performClick();
        assertEquals("Please select Schedule Start and End date",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        pickDate(edit, R.id.from_cal, 10);
        pickDate(edit, R.id.to_cal, 20);
        edit.findViewById(R.id.update).performClick();
        assertEquals("Please add locations to visit", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // a tap on the header row is no category
        list(edit, R.id.expandable_list).performItemClick(header(edit), 0, 0);

        header(edit).findViewById(R.id.country).performClick();
        // Country row 1 is India; the tap button then opens the state picker, whose first state
        // leads on to Bengaluru.
        pick(edit, 1);
        edit.findViewById(R.id.tap).performClick();
        pick(edit, 0);
        edit.findViewById(R.id.update).performClick();
        // A saved schedule shows the toast and closes the form.
        waitForToast(edit.getString(R.string.schedule_added));
        assertTrue(edit.isFinishing());

        ListView rows = travelList(main, 2);
        View row = row(rows, 1);
        assertEquals("Travelling to India", text(row, R.id.title));
        // The dates picked above are shown as "10 Jan 2031  -  20 Jan 2031", with two spaces
        // around the dash.
        assertEquals("10 Jan 2031  -  20 Jan 2031", text(row, R.id.date));
        assertEquals("Bengaluru", text(row, R.id.address));
        // with no category ticked, every category was sent
        row.findViewById(R.id.edit).performClick();
        EditTravelDetails again = next(main);
        // Reopening the schedule shows category row 1 ticked, although the user ticked none.
        assertTrue(((Category) list(again, R.id.expandable_list).getItemAtPosition(1)).isSelected());
    }

    @Test
    public void aScheduleIsEditedAndSwipeDeleted() {
        MainActivity main = startMain();
        ListView rows = travelList(main, 1);
        // The seeded schedule runs from 10 Jun 2030; only its end date is moved, to 25 Jan 2031.
        row(rows, 0).findViewById(R.id.edit).performClick();
        EditTravelDetails edit = next(main);
        assertEquals("United States", text(header(edit), R.id.country));
        pickDate(edit, R.id.to_cal, 25);
        edit.findViewById(R.id.update).performClick();
        waitForToast(edit.getString(R.string.schedule_updated));

        rows = travelList(main, 1);
        assertEquals("10 Jun 2030  -  25 Jan 2031", text(row(rows, 0), R.id.date));
        // Delete removes the schedule on the server; reopening the drawer screen with a count of 0
        // confirms the removal outlived the reload.
        row(rows, 0).findViewById(R.id.delete).performClick();
        ListView shown = rows;
        waitFor(() -> shown.getAdapter().getCount() == 0);
        travelList(main, 0);
    }
}
