/*
 * Checks the payment flow end to end: the gateway chooser, paying with gift-card balance, reward
 * points covering part of a price, and the saved-card, Genopay and hosted-page gateways, asserting
 * both the screens and the stub store's balances, transactions and gift-card numbers. Each
 * purchase enters through sendPayment, a directly built SuperPackDetailActivity or buyGiftCard,
 * reaches the chooser, and is paid from a tile chosen by its fixed position. The static helpers
 * nextForResult, returnResult and tapRow, which PaymentHistoryTest also uses, build each screen
 * from the intent its caller started for a result and later pass its result back, so results must
 * be returned in start order. PaymentRoutes.gatewaysPay decides whether card gateways succeed;
 * tests turn it on and the after-hook turns it off again.
 */
package com.app.genorocity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.genorocity.activities.GenopayDetailActivity;
import com.app.genorocity.activities.GenopayPaymentActivity;
import com.app.genorocity.activities.MainActivity;
import com.app.genorocity.activities.OrderCardPaymentActivity;
import com.app.genorocity.activities.PayUsingGiftCardActivity;
import com.app.genorocity.activities.PayUsingSavedCardsActivity;
import com.app.genorocity.activities.PaymentGatewaySelectionActivity;
import com.app.genorocity.activities.SuperPackDetailActivity;
import com.app.genorocity.activities.WebViewActivity;
import com.app.genorocity.network.UserRequestApi;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.PaymentRoutes;
import stubserver.Store;

/** Payments: the gateway chooser, gift-card balance and the card gateways. */
public class PaymentsTest extends AppTestBase {

    /** Tile positions in the chooser. */
    private static final int PAYPAL = 0, WECHAT = 4, GIFT_CARD = 5, GENOPAY = 6;

    /**
     * Resets the static gateway flag so a test that turns payments on cannot leak that state into
     * the next one.
     */
    @After
    public void declineAgain() {
        PaymentRoutes.gatewaysPay = false;
    }

    /** Builds the activity that from started last for a result; the intent stays in from's record. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T nextForResult(Activity from) {
        // Peeking leaves the intent in place, so the later returnResult call can still take it and
        // pair the result with its request.
        IntentForResult started = shadowOf(from).peekNextStartedActivityForResult();
        assertTrue("no activity started", started != null);
        try {
            // The new activity is built from the very intent that was started, so its extras reach
            // it, and setup runs it through create, start and resume. The cast to T is unchecked:
            // a caller asking for the wrong class fails only at its assignment.
            return Robolectric.buildActivity((Class<T>) Class.forName(started.intent.getComponent().getClassName()),
                    started.intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Passes a finished screen's result back to the screen that started it. */
    static void returnResult(Activity from, Activity finished) {
        assertTrue(finished.isFinishing());
        // Takes the oldest intent not yet consumed from the starter's record and delivers the
        // finished screen's result code and data against it, so calls must follow the order in
        // which the screens were started.
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Taps a row of a RecyclerView on its clickable view id. */
    static void tapRow(Activity activity, int listId, int position, int clickId) {
        RecyclerView list = activity.findViewById(listId);
        // Waits for the row to exist, then lays the list out 1000 by 2000 pixels so view holders
        // are created; a row placed beyond that height would have no holder and this would throw.
        waitFor(() -> list.getAdapter().getItemCount() > position);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(clickId).performClick();
    }

    /** The balance the server holds for a gift card (card-number id). */
    double balance(int cardId) throws Exception {
        // The store's gift-card object keeps its balance in a private field, read here by
        // reflection; renaming that field makes this throw NoSuchFieldException.
        Object card = store.giftCards.get(cardId);
        java.lang.reflect.Field balance = card.getClass().getDeclaredField("balance");
        balance.setAccessible(true);
        return balance.getDouble(card);
    }

    /** Send payment (drawer group 10): scans merchant 5001, enters amount and note, taps Pay. */
    private PaymentGatewaySelectionActivity sendPayment(MainActivity main, String amount) {
        // The scan button needs a camera, so the feature is faked on before the send-payment
        // screen is opened.
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        clickDrawerGroup(main, 10);
        main.findViewById(R.id.iv_scan_qr).performClick();
        // Answers the scanner's pending request with merchant 5001 as if a QR code had been read,
        // which also consumes that request.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "5001"));
        // The merchant lookup is asynchronous; the amount and note are only filled once the name
        // has arrived.
        waitFor(() -> text(main, R.id.edittext_merchant_name).equals("Maria Lopez"));
        ((EditText) main.findViewById(R.id.edittext_enter_amount)).setText(amount);
        ((EditText) main.findViewById(R.id.edittext_enter_note)).setText("Lunch");
        main.findViewById(R.id.btn_pay).performClick();
        return nextForResult(main);
    }

    @Test
    public void sendPaymentWithGiftCardBalancePaysTheMerchant() throws Exception {
        MainActivity main = startMain();
        // The stored transaction count before paying is also the index the new transaction will
        // take.
        int transactions = store.array("transactions").size();
        PaymentGatewaySelectionActivity chooser = sendPayment(main, "4");
        assertEquals("$ 4", text(chooser, R.id.price));
        // GIFT_CARD is the sixth tile (position 5) in the chooser.
        tapRow(chooser, R.id.rv_payment_gateway, GIFT_CARD, R.id.container_gateway);
        PayUsingGiftCardActivity pay = nextForResult(chooser);
        tapRow(pay, R.id.rv_gift_cards, 0, R.id.ll_parent);
        waitFor(pay::isFinishing);
        // The gift-card result goes to the chooser first, then the chooser's result to the main
        // screen, which then shows the success toast.
        returnResult(chooser, pay);
        returnResult(main, chooser);
        waitForToast("Transaction successful");

        // Card 101 starts at 20, so a payment of 4 leaves 16.
        assertEquals(16.0, balance(101), 0.001);
        JsonObject saved = store.array("transactions").get(transactions).getAsJsonObject();
        assertEquals("4.00", saved.get("Amount").getAsString());
        assertEquals("Gift Card", saved.get("GatewayType").getAsString());
        assertEquals("Green Leaf Cafe", saved.get("PayeeCompanyName").getAsString());
        assertEquals("Lunch", saved.get("Note").getAsString());
    }

    @Test
    public void superPackIsBoughtWithGiftCardBalance() throws Exception {
        signIn();
        // The pack id travels as an extra; the same intent is reused below to open the pack a
        // second time.
        Intent open = new Intent(context(), SuperPackDetailActivity.class).putExtra("SuperPackId", "2");
        SuperPackDetailActivity detail = Robolectric.buildActivity(SuperPackDetailActivity.class, open).setup().get();
        // Waiting for the price label ensures the pack has loaded before Buy is tapped.
        waitFor(() -> text(detail, R.id.buy).equals("Buy for $12.0"));
        detail.findViewById(R.id.buy).performClick();
        PaymentGatewaySelectionActivity chooser = nextForResult(detail);
        tapRow(chooser, R.id.rv_payment_gateway, GIFT_CARD, R.id.container_gateway);
        PayUsingGiftCardActivity pay = nextForResult(chooser);
        tapRow(pay, R.id.rv_gift_cards, 0, R.id.ll_parent);
        waitFor(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        returnResult(chooser, pay);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());

        // 20 minus the pack's 12 leaves 8; the stub store holds two transactions beforehand, so
        // the purchase is at index 2.
        assertEquals(8.0, balance(101), 0.001);
        JsonObject saved = store.array("transactions").get(2).getAsJsonObject();
        assertEquals("Weekend Out Pack", saved.get("ItemName").getAsString());
        assertEquals("Urban Threads", saved.get("PayeeCompanyName").getAsString());
        // A freshly built detail screen shows the pack as already in the wallet and hides Buy.
        SuperPackDetailActivity again = Robolectric.buildActivity(SuperPackDetailActivity.class, open).setup().get();
        waitFor(() -> again.findViewById(R.id.in_wallet).getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.GONE, again.findViewById(R.id.buy).getVisibility());
    }

    @Test
    public void rewardPointsPayPartOfASendPaymentAndAGiftCardTheRest() throws Exception {
        MainActivity main = startMain();
        Store.User user = store.findByEmail("demo@example.com");
        // Three points are set here, and the checkbox label expects them shown as $3.00.
        user.rewardPoints.put("Offer_Points", 3);
        int transactions = store.array("transactions").size();
        PaymentGatewaySelectionActivity chooser = sendPayment(main, "4");
        CheckBox points = chooser.findViewById(R.id.use_reward_points);
        // The checkbox stays disabled until the points have loaded.
        waitFor(points::isEnabled);
        assertEquals("Use my reward points (worth $ 3.00)", points.getText().toString());
        points.performClick();
        tapRow(chooser, R.id.rv_payment_gateway, GIFT_CARD, R.id.container_gateway);
        PayUsingGiftCardActivity pay = nextForResult(chooser);
        // With points checked, the gift card pays only the rest: 4 minus 3 is 1.
        assertEquals("$ 1.00", text(pay, R.id.price));
        tapRow(pay, R.id.rv_gift_cards, 0, R.id.ll_parent);
        waitFor(pay::isFinishing);

        // 20 minus the 1 charged to the card leaves 19, and the points are used up.
        assertEquals(19.0, balance(101), 0.001);
        assertEquals(0, (int) user.rewardPoints.get("Offer_Points"));
        JsonObject saved = store.array("transactions").get(transactions).getAsJsonObject();
        assertEquals("4.00", saved.get("Amount").getAsString());
        assertEquals(1.0, saved.get("GateWayAmount").getAsDouble(), 0.001);
        assertEquals(3.0, saved.get("RewardPointAmount").getAsDouble(), 0.001);

        // a hosted page (WeChat) paid by the test: its session carries the points
        user.rewardPoints.put("Offer_Points", 5);
        // Turning the gateway flag on lets the hosted page's session be recorded as paid.
        PaymentRoutes.gatewaysPay = true;
        // A fresh main screen is started so this second payment begins from a clean form.
        PaymentGatewaySelectionActivity hosted = sendPayment(startMain(), "7");
        CheckBox morePoints = hosted.findViewById(R.id.use_reward_points);
        waitFor(morePoints::isEnabled);
        morePoints.performClick();
        tapRow(hosted, R.id.rv_payment_gateway, WECHAT, R.id.container_gateway);
        // The hosted page is started asynchronously after the tile is tapped, so the test waits
        // until the chooser's next started screen is the WebView.
        waitFor(() -> shadowOf(hosted).peekNextStartedActivityForResult().intent.getComponent().getClassName()
                .equals(WebViewActivity.class.getName()));
        WebViewActivity page = nextForResult(hosted);
        // Leaving the page with back finishes it; passing its result to the chooser lets the
        // chooser finish.
        page.onBackPressed();
        returnResult(hosted, page);
        waitFor(hosted::isFinishing);
        assertEquals(0, (int) user.rewardPoints.get("Offer_Points"));
        saved = store.array("transactions").get(transactions + 1).getAsJsonObject();
        assertEquals("7.00|WeChat Pay", saved.get("Amount").getAsString() + "|" + saved.get("GatewayType").getAsString());
        // Of the 7, points pay 5 and WeChat 2, and all 5 points are spent.
        assertEquals(2.0, saved.get("GateWayAmount").getAsDouble(), 0.001);
        assertEquals(5.0, saved.get("RewardPointAmount").getAsDouble(), 0.001);
    }

    /** Fills Genopay's two forms (the first one comes filled from the purchase) and submits the card. */
    private static GenopayPaymentActivity payWithGenopay(PaymentGatewaySelectionActivity chooser) {
        // GENOPAY is tile position 6; its first form opens already filled from the chooser's
        // extras.
        tapRow(chooser, R.id.rv_payment_gateway, GENOPAY, R.id.container_gateway);
        GenopayDetailActivity detail = nextForResult(chooser);
        // The country field opens a picker dialog, and its first list item is chosen.
        detail.findViewById(R.id.country).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.List)).performItemClick(null, 0, 0);
        type(detail, R.id.phone, "5551234");
        // Submitting the first form opens the card form.
        detail.findViewById(R.id.submit_btn).performClick();
        GenopayPaymentActivity card = nextForResult(detail);
        type(card, R.id.name, "Demo User");
        type(card, R.id.card_no, "4111111111111111");
        type(card, R.id.cvv, "123");
        card.findViewById(R.id.submit_btn).performClick();
        waitFor(card::isFinishing);
        // The card form's result goes back to the detail form, then the detail's result to the
        // chooser.
        returnResult(detail, card);
        returnResult(chooser, detail);
        return card;
    }

    @Test
    public void genopayFormComesFilledFromTheGiftCardPurchaseAndOnlyAPaymentSavesTheOrder() {
        signIn();
        int transactions = store.array("transactions").size();
        PaymentGatewaySelectionActivity chooser = buyGiftCard();
        tapRow(chooser, R.id.rv_payment_gateway, GENOPAY, R.id.container_gateway);
        GenopayDetailActivity detail = nextForResult(chooser);
        // The buyer name is split into first and last name, and the address comes from
        // ShippingAddress_2 because ShippingAddress is passed empty.
        assertEquals("Demo|User|demo@example.com|12 Main St|Springfield|IL|62701", text(detail, R.id.first_name) + "|"
                + text(detail, R.id.last_name) + "|" + text(detail, R.id.email) + "|" + text(detail, R.id.address) + "|"
                + text(detail, R.id.city) + "|" + text(detail, R.id.state) + "|" + text(detail, R.id.zipcode));
        detail.findViewById(R.id.submit_btn).performClick();
        // Submitting without a phone number shows this toast and opens no card form.
        waitForToast(detail.getString(R.string.toast_enter_phone));
        shadowOf(chooser).getNextStartedActivityForResult(); // that form is left unsent

        // The gateway flag is off here, so this card payment is declined.
        payWithGenopay(chooser);
        waitForToast("The payment was declined.");
        // After the decline the chooser stays open, no transaction is saved and gift card 1 still
        // holds both its card numbers.
        assertTrue(!chooser.isFinishing());
        assertEquals(transactions, store.array("transactions").size());
        assertEquals(2, store.array("giftCards").get(0).getAsJsonObject().getAsJsonArray("CardNumbers").size());

        // paid, with the reward points paying their part of the price
        Store.User user = store.findByEmail("demo@example.com");
        // Five points are set, to cover part of the 25 price.
        user.rewardPoints.put("Offer_Points", 5);
        chooser = buyGiftCard();
        CheckBox points = chooser.findViewById(R.id.use_reward_points);
        waitFor(points::isEnabled);
        points.performClick();
        // The flag is turned on only after the points are checked, so this Genopay payment
        // succeeds.
        PaymentRoutes.gatewaysPay = true;
        payWithGenopay(chooser);
        waitFor(chooser::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals(0, (int) user.rewardPoints.get("Offer_Points"));
        JsonObject saved = store.array("transactions").get(transactions).getAsJsonObject();
        assertEquals("Genopay", saved.get("GatewayType").getAsString());
        // The gateway is charged 25 minus the 5 points, so 20.
        assertEquals(20.0, saved.get("GateWayAmount").getAsDouble(), 0.001);
        assertEquals(5.0, saved.get("RewardPointAmount").getAsDouble(), 0.001);
    }

    @Test
    public void declinedCardShowsItsMessageAndSavesNothingUntilATestSetsTheGatewayPaying() {
        MainActivity main = startMain();
        int transactions = store.array("transactions").size();
        PaymentGatewaySelectionActivity chooser = sendPayment(main, "7");
        // PAYPAL is tile position 0; for a send payment it opens the saved-card screen.
        tapRow(chooser, R.id.rv_payment_gateway, PAYPAL, R.id.container_gateway);
        PayUsingSavedCardsActivity pay = nextForResult(chooser);
        ListView cards = pay.findViewById(R.id.cards_list);
        // Picking the item at position 1 pays at once; with the gateway flag off it is declined
        // and the screen stays open.
        cards.performItemClick(null, 1, 0);
        waitForToast("The payment was declined.");
        assertTrue(!pay.isFinishing());
        assertEquals(transactions, store.array("transactions").size());

        PaymentRoutes.gatewaysPay = true;
        // The same item picked again now pays, finishes the screen and saves a PayPal transaction
        // for 7.00.
        cards.performItemClick(null, 1, 0);
        waitFor(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        JsonObject saved = store.array("transactions").get(transactions).getAsJsonObject();
        assertEquals("PayPal", saved.get("GatewayType").getAsString());
        assertEquals("7.00", saved.get("Amount").getAsString());
    }

    /** The chooser as GiftCardPaymentActivity opens it for gift card 1 ($25 of Green Leaf Cafe). */
    private static PaymentGatewaySelectionActivity buyGiftCard() {
        // Buys gift card 1 for 25.0.
        return buyGiftCard("1", "25.0");
    }

    private static PaymentGatewaySelectionActivity buyGiftCard(String id, String amount) {
        // Builds the chooser directly with the purchase extras, including the buyer details that
        // later pre-fill Genopay's form.
        Intent buy = new Intent(context(), PaymentGatewaySelectionActivity.class).putExtra("amount", amount)
                .putExtra("currency", "USD").putExtra("id", id).putExtra("PAYEE_MERCHANT_ID", "1001")
                .putExtra("BuyerName", "Demo User").putExtra("BuyerEmail", "demo@example.com").putExtra("ShippingAddress", "")
                .putExtra("ShippingAddress_2", "12 Main St").putExtra("buyer_city", "Springfield").putExtra("buyer_state", "IL")
                .putExtra("buyer_zip", "62701");
        return Robolectric.buildActivity(PaymentGatewaySelectionActivity.class, buy).setup().get();
    }

    @Test
    public void giftCardIsBoughtWithGiftCardBalanceOnlyWhenItCovers() throws Exception {
        signIn();
        PaymentGatewaySelectionActivity chooser = buyGiftCard();
        tapRow(chooser, R.id.rv_payment_gateway, GIFT_CARD, R.id.container_gateway);
        PayUsingGiftCardActivity pay = nextForResult(chooser);
        tapRow(pay, R.id.rv_gift_cards, 0, R.id.ll_parent);
        // Balance 20 is less than the 25 price, so the toast shows and nothing is charged.
        waitForToast("The gift card balance is not enough for this payment.");
        assertTrue(!pay.isFinishing());
        assertEquals(20.0, balance(101), 0.001);
        assertEquals(2, store.array("giftCards").get(0).getAsJsonObject().getAsJsonArray("CardNumbers").size());

        NetworkTest.Listener topUp = new NetworkTest.Listener();
        // The final balance, 5 = 20 + 35 - 50, relies on this call adding 35 to card 101.
        UserRequestApi.getInstance(context()).consumerCardTopup(topUp, -1, 1, "BANK-7", 101, 1, 35);
        // Waits until the listener has recorded a completion before the next purchase.
        waitFor(() -> !topUp.completed.isEmpty());
        // Gift card 2 at 50.0 is now covered by the balance of 55.
        chooser = buyGiftCard("2", "50.0");
        tapRow(chooser, R.id.rv_payment_gateway, GIFT_CARD, R.id.container_gateway);
        pay = nextForResult(chooser);
        tapRow(pay, R.id.rv_gift_cards, 0, R.id.ll_parent);
        waitFor(pay::isFinishing);
        assertEquals(5.0, balance(101), 0.001);
        // The purchase takes gift card 2's only card number, leaving gift card 1 with both of its
        // own.
        assertEquals(0, store.array("giftCards").get(1).getAsJsonObject().getAsJsonArray("CardNumbers").size());
        assertEquals(2, store.array("giftCards").get(0).getAsJsonObject().getAsJsonArray("CardNumbers").size());
    }

    @Test
    public void giftCardIsBoughtWithASavedCardWhenATestSetsTheGatewayPaying() {
        // Starting the main screen signs in the demo user first.
        startMain();
        PaymentRoutes.gatewaysPay = true;
        PaymentGatewaySelectionActivity chooser = buyGiftCard();
        // For a gift-card purchase the PAYPAL tile opens the order-card screen instead of the
        // saved-card one.
        tapRow(chooser, R.id.rv_payment_gateway, PAYPAL, R.id.container_gateway);
        OrderCardPaymentActivity pay = nextForResult(chooser);
        ((ListView) pay.findViewById(R.id.cards_list)).performItemClick(null, 1, 0);
        waitFor(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // A successful payment finishes the screen without showing any toast.
        assertEquals(0, ShadowToast.shownToastCount());
        // The purchase takes one of gift card 1's two card numbers, leaving one; the new
        // transaction sits at index 2 after the two existing ones.
        assertEquals(1, store.array("giftCards").get(0).getAsJsonObject().getAsJsonArray("CardNumbers").size());
        JsonObject saved = store.array("transactions").get(2).getAsJsonObject();
        assertEquals("Cafe Gift Card $25", saved.get("ItemName").getAsString());
        assertEquals("PayPal", saved.get("GatewayType").getAsString());
    }
}
