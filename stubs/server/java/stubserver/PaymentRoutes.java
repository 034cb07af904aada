/*
 * Stand-in: the payment endpoints of the local backend replacement (see BackendServer). Paying
 * with gift-card balance or reward points is done for real, as are the purchase records, the
 * transaction list, payment requests and saved cards. The card gateways (PayPal token and vault,
 * CyberSource, the hosted pages of CT, Alipay and WeChat, Genopay) are billing stand-ins: they
 * answer declined, unless a test sets gatewaysPay.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import stubserver.BackendServer.Call;
import stubserver.BackendServer.Failure;
import stubserver.BackendServer.Raw;

/**
 * Request keys are the parameter names of the app's UserRequestApi methods of the same name.
 * Transactions live in the seed array "transactions" and payment requests in "paymentRequests",
 * each tagged with the email of its user ("UserEmail" / "Email").
 */
public class PaymentRoutes {

    /** Set only by test code: the card gateway stand-ins then accept payments. */
    public static boolean gatewaysPay;

    private static final String DECLINED = "The payment was declined.";
    private static final String GIFT_CARD = "12";
    private static final int REQUESTED = 1, APPROVED = 2, DECLINED_STATUS = 3;

    /** A payment taken and not yet recorded by a purchase or transaction save. */
    private static class Payment {
        final String gateway;
        final double amount;
        final double rewardAmount;
        final String payeeId;

        Payment(String gateway, double amount, double rewardAmount, String payeeId) {
            this.gateway = gateway;
            this.amount = amount;
            this.rewardAmount = rewardAmount;
            this.payeeId = payeeId;
        }
    }

    /** Super pack ids each user has bought (see boughtSuperPack). */
    private static final Map<Store.User, Set<String>> PAID_SUPER_PACKS = new WeakHashMap<>();

    private final Map<Store.User, List<Payment>> payments = new HashMap<>();
    /** Access tokens and card ids the PayPal stand-in issued. */
    private final Set<String> paypalTokens = new HashSet<>();
    private final Set<String> vault = new HashSet<>();
    /** Open hosted-page sessions by SessionId. */
    private final Map<String, Payment> sessions = new HashMap<>();

    PaymentRoutes(BackendServer server) {
        for (Store.User user : server.store.users.values())
            for (JsonElement card : user.profile.getAsJsonArray("SavedCards"))
                vault.add(text(card.getAsJsonObject(), "PaymentProfileId"));
        server.route("makePaymentUsingGiftCard", true, this::makePaymentUsingGiftCard);
        server.route("SaveGiftCard", true, this::saveGiftCard);
        server.route("SaveProduct", true, this::saveProduct);
        server.route("SaveSuperPack", true, this::saveSuperPack);
        server.route("consumerSaveMerchantTransaction", true, this::consumerSaveMerchantTransaction);
        server.route("updateRequestPaymentStatus", true, this::updateRequestPaymentStatus);
        server.route("getTransactionList", true, this::getTransactionList);
        server.route("getTransactionById", true, this::getTransactionById);
        server.route("getPaymentRequestList", true, this::getPaymentRequestList);
        server.route("saveCreditCardServer", true, this::saveCreditCardServer);
        server.route("deleteCreditCard", true, this::deleteCreditCard);
        server.route("makeRewardPaymentForCard", true, this::makeRewardPaymentForCard);
        server.route("getPayRewardPointDetail", true, this::getPayRewardPointDetail);
        // Card gateways
        server.route("getPaypalAuthToken", true, this::getPaypalAuthToken);
        server.route("saveCreditCardPaypal", true, this::saveCreditCardPaypal);
        server.route("makeDirectPaymentUsingPaypal", true, this::makeDirectPaymentUsingPaypal);
        server.route("completePayment", true, this::completePayment);
        server.route("superPackPayment", true, this::superPackPayment);
        server.route("makePaymentFromAllCard", true, this::makePaymentFromAllCard);
        server.route("makePaymentFromCard", true, this::makePaymentFromCard);
        server.route("makePaymentFromProduct", true, this::makePaymentFromProduct);
        server.route("makeCybersourcePayment", true, this::makeCybersourcePayment);
        server.route("buyCardUsingCyberSource", true, this::buyUsingCyberSource);
        server.route("buyProductUsingCyberSource", true, this::buyUsingCyberSource);
        server.route("buySuperpackUsingCyberSource", true, this::buyUsingCyberSource);
        server.route("makeGenopayPayment", true, this::makeGenopayPayment);
        server.route("getPaymentSession", true, this::getPaymentSession);
        server.route("stopPaymentSession", true, this::stopPaymentSession);
        server.route("ctRedirect", false, this::ctRedirect);
    }

    // Helpers

    /** The number in a price text such as "$ 12.50" or "12.5"; 0 for none. */
    static double amount(String text) {
        String digits = text == null ? "" : text.replaceAll("[^0-9.]", "");
        return digits.isEmpty() ? 0 : Double.parseDouble(digits);
    }

    private static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String email(Store.User user) {
        return text(user.profile, "Email");
    }

    /** The seed merchant with this MerchantID or UserID, or null. */
    static JsonObject merchant(Store store, String id) {
        for (JsonElement element : store.array("merchants")) {
            JsonObject merchant = element.getAsJsonObject();
            if (text(merchant, "MerchantID").equals(id) || text(merchant, "UserID").equals(id))
                return merchant;
        }
        return null;
    }

    private List<Payment> payments(Store.User user) {
        return payments.computeIfAbsent(user, u -> new ArrayList<>());
    }

    /**
     * The user's open payment of this amount (and gateway, unless null) for the record being saved;
     * refused when nothing was paid. The caller removes it from payments(user) once recorded.
     */
    private Payment payment(Store.User user, String gateway, double amount) throws Failure {
        for (Payment payment : payments(user))
            if ((gateway == null || payment.gateway.equals(gateway)) && Math.abs(payment.amount - amount) < 0.005)
                return payment;
        throw new Failure("No payment of " + money(amount) + " was made for this purchase.");
    }

    /**
     * Whether the user has bought this (priced) super pack: through SaveSuperPack, completePayment or
     * superPackPayment. A bought pack belongs in the user's wallet (IsPackInWallet): SaveSuperPack puts
     * it there, and superPackAddToWallet, which CompletePaymentActivity sends after paying, may then add it.
     */
    static boolean boughtSuperPack(Store.User user, String superPackId) {
        return PAID_SUPER_PACKS.getOrDefault(user, new HashSet<>()).contains(superPackId);
    }

    /** The seed super pack with this SuperPackId, or null. */
    private static JsonObject superPack(Store store, String superPackId) {
        for (JsonElement pack : store.array("superPacks"))
            if (text(pack.getAsJsonObject(), "SuperPackId").equals(superPackId))
                return pack.getAsJsonObject();
        return null;
    }

    /** The user's reward points: the sum of Store.User.rewardPoints; one point pays one unit of money. */
    private static int rewardPoints(Store.User user) {
        int points = 0;
        for (int value : user.rewardPoints.values())
            points += value;
        return points;
    }

    private static void checkRewardPoints(Store.User user, double amount) throws Failure {
        if (rewardPoints(user) < Math.ceil(amount))
            throw new Failure("You do not have enough reward points.");
    }

    /** Takes the points from the user's reward-point counts, one count after another. */
    private static void spendRewardPoints(Store.User user, double amount) {
        int left = (int) Math.ceil(amount);
        for (Map.Entry<String, Integer> entry : user.rewardPoints.entrySet()) {
            int taken = Math.min(left, Math.max(entry.getValue(), 0));
            entry.setValue(entry.getValue() - taken);
            left -= taken;
        }
    }

    /**
     * The part of a price that the user's reward points pay when a charge asks for them (the flag)
     * without naming how many: all of them, up to the price, as the payment chooser splits a price.
     */
    private static double rewardPart(Call call, String flag, double price) {
        return call.bool(flag) ? Math.min(rewardPoints(call.user), price) : 0;
    }

    /**
     * The payment as a purchase saved with payUsingRewardPoints records it: the reward points pay
     * what the payment leaves of the price, unless it took points already (a gift-card payment).
     * The caller spends the points it adds once the purchase is made.
     */
    private static Payment withRewardPoints(Call call, Payment payment, double price) throws Failure {
        if (!call.bool("payUsingRewardPoints") || payment.rewardAmount > 0 || payment.amount > price - 0.005)
            return payment;
        checkRewardPoints(call.user, price - payment.amount);
        return new Payment(payment.gateway, payment.amount, price - payment.amount, payment.payeeId);
    }

    /** Refuses a purchase the payment (gateway part plus reward points) does not cover. */
    private static void checkPrice(Payment payment, double price) throws Failure {
        if (payment.amount + payment.rewardAmount < price - 0.005)
            throw new Failure("The payment of " + money(payment.amount + payment.rewardAmount) + " does not cover the price of "
                    + money(price) + ".");
    }

    /** The product (an offer's products or a merchant's Products) with this ProductId, or null. */
    private static JsonObject product(Store store, String productId) {
        for (JsonElement offer : store.array("offers"))
            for (JsonElement product : offer.getAsJsonObject().getAsJsonArray("products"))
                if (text(product.getAsJsonObject(), "ProductId").equals(productId))
                    return product.getAsJsonObject();
        for (JsonElement merchant : store.array("merchants"))
            for (JsonElement product : merchant.getAsJsonObject().getAsJsonArray("Products"))
                if (text(product.getAsJsonObject(), "ProductId").equals(productId))
                    return product.getAsJsonObject();
        return null;
    }

    private static String price(JsonObject product) {
        return product.has("DiscountedPrice") ? text(product, "DiscountedPrice") : text(product, "SellingPrice");
    }

    private static String productName(JsonObject product) {
        return product.has("ProductName") ? text(product, "ProductName") : text(product, "ProductCode");
    }

    /** The user's saved card with this Id, or null. */
    private static JsonObject savedCard(Store.User user, String id) {
        for (JsonElement card : user.profile.getAsJsonArray("SavedCards"))
            if (text(card.getAsJsonObject(), "Id").equals(id))
                return card.getAsJsonObject();
        return null;
    }

    /** Adds a completed transaction of the user to the seed array "transactions" and returns it. */
    static JsonObject addTransaction(Store store, Store.User user, String type, String itemName, String gateway,
                                     double amount, double rewardAmount, String note, String payeeId, String invoiceNumber) {
        JsonArray transactions = store.array("transactions");
        JsonObject payee = merchant(store, payeeId);
        JsonObject transaction = new JsonObject();
        transaction.addProperty("UserEmail", email(user));
        transaction.addProperty("TransactionId", "TXN" + (1001 + transactions.size()));
        transaction.addProperty("PayerName", (text(user.profile, "FirstName") + " " + text(user.profile, "LastName")).trim());
        transaction.addProperty("PayeeName", payee == null ? "" : text(payee, "FirstName") + " " + text(payee, "LastName"));
        transaction.addProperty("Amount", money(amount + rewardAmount));
        transaction.addProperty("TransRemarks", "");
        transaction.addProperty("InvoiceNumber", invoiceNumber == null || invoiceNumber.isEmpty()
                ? "INV" + (1001 + transactions.size()) : invoiceNumber);
        transaction.addProperty("ActualAmount", amount + rewardAmount);
        transaction.addProperty("RewardPointAmount", rewardAmount);
        transaction.addProperty("GateWayAmount", amount);
        transaction.addProperty("Note", note == null ? "" : note);
        transaction.addProperty("CreatedOn", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US).format(new Date()));
        transaction.addProperty("TransactionType", type);
        transaction.addProperty("GatewayType", gatewayName(gateway));
        transaction.addProperty("TransStatusId", 1);
        transaction.addProperty("OrganizationName", payee == null ? "" : text(payee, "CompanyName"));
        transaction.addProperty("OrganizationURL", payee == null ? "" : text(payee, "CompanyUrl"));
        transaction.addProperty("OrganizationEmail", payee == null ? "" : text(payee, "AltEmail"));
        transaction.addProperty("ItemName", itemName);
        transaction.addProperty("PayeeEmail", payee == null ? "" : text(payee, "AltEmail"));
        transaction.addProperty("PayeeId", payee == null ? "" : text(payee, "UserID"));
        transaction.addProperty("PayeeCompanyName", payee == null ? "" : text(payee, "CompanyName"));
        transactions.add(transaction);
        return transaction;
    }

    private static String gatewayName(String gateway) {
        switch (gateway) {
            case "1":
                return "PayPal";
            case "3":
                return "CT Payment";
            case "7":
                return "CyberSource";
            case "9":
                return "Alipay";
            case "10":
                return "WeChat Pay";
            case GIFT_CARD:
                return "Gift Card";
            case "13":
                return "Genopay";
            default:
                return "Reward Points";
        }
    }

    // Gift-card balance and the purchase records

    /** Pays from one of the user's gift cards: its balance goes down by Amount. */
    private Object makePaymentUsingGiftCard(Call call) throws Failure {
        JsonObject payment = call.object("payment");
        double amount = amount(text(payment, "Amount"));
        double rewardAmount = amount(text(payment, "RewardPointAmount"));
        JsonObject card = GiftCardRoutes.findCard(call.store, call.user, text(payment, "CardNumber"));
        if (card == null)
            throw new Failure("This gift card cannot pay: it is not among your activated cards.");
        if (amount <= 0)
            throw new Failure("Please enter a valid amount.");
        if (GiftCardRoutes.balance(call.store, card) < amount)
            throw new Failure("The gift card balance is not enough for this payment.");
        if (rewardAmount > 0) {
            checkRewardPoints(call.user, rewardAmount);
            spendRewardPoints(call.user, rewardAmount);
        }
        GiftCardRoutes.changeBalance(call.store, card, -amount);
        payments(call.user).add(new Payment(GIFT_CARD, amount, rewardAmount, text(payment, "PayeeId")));
        return "Payment successful.";
    }

    private Object saveGiftCard(Call call) throws Failure {
        Payment payment = payment(call.user, call.str("gatewayType"), amount(call.str("amount")));
        JsonObject card = GiftCardRoutes.catalogueCard(call.store, call.str("cardId"));
        if (card == null)
            throw new Failure("This card is not on sale.");
        double price = card.get("ConsumerCost").getAsDouble();
        Payment paid = withRewardPoints(call, payment, price);
        checkPrice(paid, price);
        GiftCardRoutes.addOrder(call.store, call.user, card, call.str("buyerName"), call.str("buyerEmail"), call.str("shippingAddress"));
        payments(call.user).remove(payment);
        spendRewardPoints(call.user, paid.rewardAmount - payment.rewardAmount);
        addTransaction(call.store, call.user, "Purchase", text(card, "CardName"), paid.gateway, paid.amount, paid.rewardAmount, call.str("note"), paid.payeeId, null);
        return "Gift card ordered successfully.";
    }

    private Object saveProduct(Call call) throws Failure {
        Payment payment = payment(call.user, call.str("gatewayType"), amount(call.str("amount")));
        JsonObject product = product(call.store, call.str("productId"));
        if (product == null)
            throw new Failure("This product is not available.");
        Payment paid = withRewardPoints(call, payment, amount(price(product)));
        checkPrice(paid, amount(price(product)));
        payments(call.user).remove(payment);
        spendRewardPoints(call.user, paid.rewardAmount - payment.rewardAmount);
        MerchantRoutes.addProductOrder(call.store, call.user, call.str("productId"), call.str("amount"), call.str("currencySymbol"));
        addTransaction(call.store, call.user, "Purchase", productName(product), paid.gateway, paid.amount,
                paid.rewardAmount, call.str("note"), paid.payeeId, null);
        return "Product ordered successfully.";
    }

    /** Records the super pack paid for and puts it and its offers in the user's wallet. */
    private Object saveSuperPack(Call call) throws Failure {
        Payment payment = payment(call.user, call.str("gatewayType"), amount(call.str("amount")));
        Payment paid = withRewardPoints(call, payment, packAmount(call));
        buySuperPack(call, call.str("superPackId"), paid.gateway, paid.amount, paid.rewardAmount);
        payments(call.user).remove(payment);
        spendRewardPoints(call.user, paid.rewardAmount - payment.rewardAmount);
        CheckInRoutes.addPackToWallet(call, superPack(call.store, call.str("superPackId")));
        return "Super pack purchased successfully.";
    }

    /** Marks the super pack bought by the user and records the transaction. */
    private static void buySuperPack(Call call, String superPackId, String gateway, double amount, double rewardAmount) throws Failure {
        JsonObject pack = superPack(call.store, superPackId);
        if (pack == null)
            throw new Failure("This super pack is not available.");
        checkPrice(new Payment(gateway, amount, rewardAmount, ""), amount(text(pack, "PackAmount")));
        PAID_SUPER_PACKS.computeIfAbsent(call.user, u -> new HashSet<>()).add(superPackId);
        addTransaction(call.store, call.user, "Purchase", text(pack, "SuperPackTitle"), gateway, amount, rewardAmount,
                "", text(pack, "CreatedBy"), null);
    }

    /** Records a direct payment to a merchant (payeeId) that was just paid. */
    private Object consumerSaveMerchantTransaction(Call call) throws Failure {
        JsonObject payee = merchant(call.store, call.str("payeeId"));
        if (payee == null)
            throw new Failure("No merchant found.");
        Payment payment = payment(call.user, call.str("gatewayType"), amount(call.str("amount")));
        payments(call.user).remove(payment);
        addTransaction(call.store, call.user, "Payment", "Payment to " + text(payee, "CompanyName"), payment.gateway,
                payment.amount, payment.rewardAmount, call.str("note"), call.str("payeeId"), call.str("invoiceNumber"));
        return "Transaction saved successfully.";
    }

    // Payment requests

    /** The user's payment requests, newest first. */
    private Object getPaymentRequestList(Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement element : call.store.array("paymentRequests")) {
            JsonObject request = element.getAsJsonObject();
            if (text(request, "Email").equalsIgnoreCase(email(call.user))) {
                JsonObject copy = request.deepCopy();
                copy.addProperty("RequestedFor", call.user.id);
                copy.addProperty("UserId", call.user.id);
                list.add(copy);
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--)
            newestFirst.add(list.get(i));
        return newestFirst;
    }

    /**
     * Approves (pays) or declines an open request. Approving takes the payment just made for the
     * request's amount.
     */
    private Object updateRequestPaymentStatus(Call call) throws Failure {
        JsonObject request = null;
        for (JsonElement element : call.store.array("paymentRequests"))
            if (text(element.getAsJsonObject(), "Id").equals(call.str("paymentRequestId"))
                    && text(element.getAsJsonObject(), "Email").equalsIgnoreCase(email(call.user)))
                request = element.getAsJsonObject();
        if (request == null)
            throw new Failure("This payment request was not found.");
        if (request.get("Status").getAsInt() != REQUESTED)
            throw new Failure("This payment request is already closed.");
        int status = call.integer("status");
        if (status == APPROVED) {
            Payment payment = payment(call.user, null, request.get("Amount").getAsDouble());
            payments(call.user).remove(payment);
            addTransaction(call.store, call.user, "Payment request", text(request, "Description"), payment.gateway,
                    payment.amount, payment.rewardAmount, text(request, "Description"), text(request, "RequestedBy"),
                    text(request, "InvoiceNumber"));
        } else if (status != DECLINED_STATUS) {
            throw new Failure("Invalid status.");
        }
        request.addProperty("Status", status);
        request.addProperty("UpdatedOn", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date()));
        request.addProperty("UpdatedBy", call.user.id);
        return status == APPROVED ? "Payment request paid." : "Payment request declined.";
    }

    // Transactions

    /** The user's transactions, newest first. */
    private Object getTransactionList(Call call) {
        JsonArray list = new JsonArray();
        JsonArray transactions = call.store.array("transactions");
        for (int i = transactions.size() - 1; i >= 0; i--)
            if (text(transactions.get(i).getAsJsonObject(), "UserEmail").equalsIgnoreCase(email(call.user)))
                list.add(transactions.get(i));
        return list;
    }

    private Object getTransactionById(Call call) throws Failure {
        String id = call.str("transactionId") == null ? "" : call.str("transactionId").trim();
        for (JsonElement transaction : call.store.array("transactions"))
            if (text(transaction.getAsJsonObject(), "UserEmail").equalsIgnoreCase(email(call.user))
                    && text(transaction.getAsJsonObject(), "TransactionId").equalsIgnoreCase(id))
                return transaction;
        throw new Failure("No transaction found with id " + id + ".");
    }

    // Saved cards

    /** Saves a card the PayPal vault holds (PaymentProfileId) to the profile's SavedCards. */
    private Object saveCreditCardServer(Call call) throws Failure {
        JsonObject card = JsonParser.parseString(call.str("card")).getAsJsonObject();
        if (!vault.contains(text(card, "PaymentProfileId")))
            throw new Failure("The card was declined.");
        int id = 0;
        for (Store.User user : call.store.users.values())
            for (JsonElement saved : user.profile.getAsJsonArray("SavedCards"))
                id = Math.max(id, saved.getAsJsonObject().get("Id").getAsInt());
        id++;
        JsonObject saved = new JsonObject();
        saved.addProperty("Id", id);
        saved.addProperty("CardTitle", text(card, "CardTitle"));
        saved.addProperty("CardNumber", text(card, "CardNumber"));
        saved.addProperty("CardType", text(card, "CardType"));
        saved.addProperty("QRCodePath", "card_" + id + ".png");
        saved.addProperty("PaymentProfileId", text(card, "PaymentProfileId"));
        saved.addProperty("UserId", call.user.id);
        saved.addProperty("PaymentPayerId", "PAYER-" + call.user.id);
        saved.addProperty("ExpireYear", text(card, "ExpireYear"));
        saved.addProperty("ExpireMonth", text(card, "ExpireMonth"));
        call.user.profile.getAsJsonArray("SavedCards").add(saved);
        return saved;
    }

    private Object deleteCreditCard(Call call) throws Failure {
        JsonObject card = savedCard(call.user, call.str("savedCardId"));
        if (card == null)
            throw new Failure("This card was not found.");
        call.user.profile.getAsJsonArray("SavedCards").remove(card);
        return "Card removed successfully.";
    }

    // Reward points

    /** Buys the gift card itemId with reward points: the points go down, the order is placed. */
    private Object makeRewardPaymentForCard(Call call) throws Failure {
        JsonObject card = GiftCardRoutes.catalogueCard(call.store, call.str("itemId"));
        if (card == null)
            throw new Failure("This card is not on sale.");
        double price = card.get("ConsumerCost").getAsDouble();
        checkRewardPoints(call.user, price);
        GiftCardRoutes.addOrder(call.store, call.user, card, call.str("buyerName"), call.str("buyerEmail"), call.str("shippingAddress"));
        spendRewardPoints(call.user, price);
        addTransaction(call.store, call.user, "Purchase", text(card, "CardName"), "", 0, price, "", "", null);
        return "Gift card ordered successfully.";
    }

    /** The user's reward points and their worth (one point is worth one unit of money). */
    private Object getPayRewardPointDetail(Call call) {
        double points = rewardPoints(call.user);
        JsonObject data = new JsonObject();
        data.addProperty("TotalRewardPoints", points);
        data.addProperty("RewardCash", points);
        data.addProperty("TransactionRate", 1.0);
        data.addProperty("MerchantRewardCount", 0.0);
        data.addProperty("CustomerRewardCount", points);
        data.addProperty("MerchantRewardMoney", 0.0);
        data.addProperty("CustomerRewardMoney", points);
        data.addProperty("EquivalentMoney", points);
        data.addProperty("RewardCount", points);
        data.addProperty("TransferRate", 1.0);
        return data;
    }

    // Card gateways (billing stand-ins): declined unless a test set gatewaysPay

    private static void gateway() throws Failure {
        if (!gatewaysPay)
            throw new Failure(DECLINED);
    }

    /** PayPal OAuth token, sent without the envelope. */
    private Object getPaypalAuthToken(Call call) throws Failure {
        gateway();
        JsonObject token = new JsonObject();
        token.addProperty("token_type", "Bearer");
        token.addProperty("access_token", UUID.randomUUID().toString());
        token.addProperty("expires_in", 32400);
        paypalTokens.add(token.get("access_token").getAsString());
        return new Raw(200, token);
    }

    /** PayPal vault: stores the card and answers its id and masked number, without the envelope. */
    private Object saveCreditCardPaypal(Call call) throws Failure {
        gateway();
        String authorization = call.str("authorization");
        if (authorization == null || !paypalTokens.contains(authorization.replaceFirst("^Bearer ", "")))
            throw new Failure("Authentication failed.");
        JsonObject card = JsonParser.parseString(call.str("card")).getAsJsonObject();
        String number = text(card, "number");
        JsonObject vaulted = new JsonObject();
        vaulted.addProperty("id", "CARD-" + UUID.randomUUID().toString().substring(0, 18).toUpperCase(Locale.US));
        vaulted.addProperty("state", "ok");
        vaulted.addProperty("type", text(card, "type"));
        vaulted.addProperty("number", "xxxxxxxxxxxx" + number.substring(number.length() - 4));
        vaulted.add("expire_month", card.get("expire_month"));
        vaulted.add("expire_year", card.get("expire_year"));
        vaulted.addProperty("first_name", text(card, "first_name"));
        vaulted.addProperty("last_name", text(card, "last_name"));
        vault.add(vaulted.get("id").getAsString());
        return new Raw(200, vaulted);
    }

    /** Charges a vaulted card for a direct payment to merchantId. */
    private Object makeDirectPaymentUsingPaypal(Call call) throws Failure {
        gateway();
        if (!vault.contains(call.str("paymentProfileId")))
            throw new Failure("The card was declined.");
        double rewardAmount = call.bool("isPayFromReward") ? amount(call.str("rewardAmount")) : 0;
        checkRewardPoints(call.user, rewardAmount);
        spendRewardPoints(call.user, rewardAmount);
        payments(call.user).add(new Payment("1", amount(call.str("amount")), rewardAmount, call.str("merchantId")));
        JsonObject data = new JsonObject();
        data.addProperty("PaymentId", "PAY-" + UUID.randomUUID());
        return data;
    }

    /** Pays a super pack with a saved card. */
    private Object completePayment(Call call) throws Failure {
        gateway();
        JsonObject card = savedCard(call.user, call.str("savedCardId"));
        if (card == null || !vault.contains(text(card, "PaymentProfileId")))
            throw new Failure("The card was declined.");
        payWithPoints(call, call.str("superPackId"));
        return "Payment successful.";
    }

    /** Pays a super pack with a vaulted card. */
    private Object superPackPayment(Call call) throws Failure {
        gateway();
        if (!vault.contains(call.str("paypalCardId")))
            throw new Failure("The card was declined.");
        payWithPoints(call, call.str("superPackId"));
        return "Payment successful.";
    }

    /** Buys the super pack with a card, the reward points paying their part if the app asks. */
    private static void payWithPoints(Call call, String superPackId) throws Failure {
        double price = packAmount(call);
        double rewardAmount = rewardPart(call, "isPayFromReward", price);
        buySuperPack(call, superPackId, "1", price - rewardAmount, rewardAmount);
        spendRewardPoints(call.user, rewardAmount);
    }

    private static double packAmount(Call call) throws Failure {
        JsonObject pack = superPack(call.store, call.str("superPackId"));
        if (pack == null)
            throw new Failure("This super pack is not available.");
        return amount(text(pack, "PackAmount"));
    }

    /** Buys the gift card itemId with a saved card. */
    private Object makePaymentFromAllCard(Call call) throws Failure {
        gateway();
        JsonObject saved = savedCard(call.user, call.str("savedCardId"));
        if (saved == null || !vault.contains(text(saved, "PaymentProfileId")))
            throw new Failure("The card was declined.");
        return orderCard(call);
    }

    /** Buys the gift card itemId with a vaulted card. */
    private Object makePaymentFromCard(Call call) throws Failure {
        gateway();
        if (!vault.contains(call.str("paypalCardId")))
            throw new Failure("The card was declined.");
        return orderCard(call);
    }

    private Object orderCard(Call call) throws Failure {
        JsonObject card = GiftCardRoutes.catalogueCard(call.store, call.str("itemId"));
        if (card == null)
            throw new Failure("This card is not on sale.");
        double price = card.get("ConsumerCost").getAsDouble();
        double rewardAmount = rewardPart(call, "isPayByReward", price);
        GiftCardRoutes.addOrder(call.store, call.user, card, call.str("buyerName"), call.str("buyerEmail"), call.str("shippingAddress"));
        spendRewardPoints(call.user, rewardAmount);
        addTransaction(call.store, call.user, "Purchase", text(card, "CardName"), "1", price - rewardAmount, rewardAmount, "", "", null);
        return "Order placed successfully.";
    }

    /** Buys the product productId; the app sends no card for it, so only a paying stand-in takes it. */
    private Object makePaymentFromProduct(Call call) throws Failure {
        gateway();
        JsonObject product = product(call.store, call.str("productId"));
        if (product == null)
            throw new Failure("This product is not available.");
        String price = price(product);
        MerchantRoutes.addProductOrder(call.store, call.user, call.str("productId"), price, text(product, "CurrencySymbol"));
        addTransaction(call.store, call.user, "Purchase", productName(product), "1", amount(price), 0, "", "", null);
        return "Order placed successfully.";
    }

    /**
     * CyberSource direct payment: "data" is the transaction id. A direct payment names no price:
     * the chooser leaves the card a part only when the points do not cover it, so they all pay.
     */
    private Object makeCybersourcePayment(Call call) throws Failure {
        gateway();
        double rewardAmount = rewardPart(call, "isPayFromReward", Double.MAX_VALUE);
        spendRewardPoints(call.user, rewardAmount);
        payments(call.user).add(new Payment("7", amount(call.str("totalAmount")), rewardAmount, ""));
        return "CS" + System.currentTimeMillis();
    }

    /** CyberSource charge for a card, product or super pack; the app saves the purchase next. */
    private Object buyUsingCyberSource(Call call) throws Failure {
        gateway();
        payments(call.user).add(new Payment("7", amount(call.str("totalAmount")), 0, ""));
        return "Payment successful.";
    }

    /** Genopay (Veritas) card payment, answered as the Veritas reply without the envelope. */
    private Object makeGenopayPayment(Call call) {
        if (gatewaysPay)
            payments(call.user).add(new Payment("13", call.object("model").getAsJsonObject("totalAmount").get("value").getAsDouble(), 0, ""));
        JsonObject reply = new JsonObject();
        reply.addProperty("status", gatewaysPay ? "success" : "declined");
        reply.addProperty("transactionNumber", gatewaysPay ? "GP" + System.currentTimeMillis() : null);
        reply.addProperty("notes", gatewaysPay ? null : DECLINED);
        return new Raw(200, reply);
    }

    /** Opens a hosted-page session (CT, Alipay, WeChat) for the amount, with the reward points the app adds. */
    private Object getPaymentSession(Call call) throws Failure {
        double rewardAmount = call.bool("isPayFromReward") ? amount(call.str("rewardAmount")) : 0;
        checkRewardPoints(call.user, rewardAmount);
        String id = UUID.randomUUID().toString();
        sessions.put(id, new Payment(call.str("gatewayId"), amount(call.str("amount")), rewardAmount, ""));
        JsonObject data = new JsonObject();
        data.addProperty("SessionId", id);
        data.addProperty("HtmlCode", "<html><body><p>Payment page stand-in: payments are declined.</p></body></html>");
        return data;
    }

    /** The CT hosted page (CTPaymentActivity's WebView, a GET without session headers) of session SecureID. */
    private Object ctRedirect(Call call) {
        JsonObject page = new JsonObject();
        page.addProperty("SecureID", call.str("SecureID"));
        page.addProperty("status", sessions.containsKey(call.str("SecureID")) && gatewaysPay ? "open" : "declined");
        page.addProperty("message", gatewaysPay ? "Payment page stand-in." : DECLINED);
        return new Raw(200, page);
    }

    /** Closes a session; "data" is the transaction id if it was paid, and its reward points are spent. */
    private Object stopPaymentSession(Call call) throws Failure {
        Payment session = sessions.remove(call.str("sessionId"));
        if (session == null)
            throw new Failure("This payment session has expired.");
        gateway();
        checkRewardPoints(call.user, session.rewardAmount);
        spendRewardPoints(call.user, session.rewardAmount);
        payments(call.user).add(session);
        return "HP" + System.currentTimeMillis();
    }
}
