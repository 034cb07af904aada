/*
 * Stand-in: the gift-card endpoints of the local backend replacement (see BackendServer): the
 * catalogue (seed "giftCards", whose CardNumbers are the unsold stock), the cards members hold with
 * their orders and balances, activation, enabling, top-ups, balance transfers between members and
 * the transaction history, doing the real work on the in-memory Store (Store.giftCards and
 * Store.giftCardTransactions, seeded from "giftCardHoldings" and "giftCardTransactions").
 * PaymentRoutes buys cards and pays with a card's balance through the static helpers below.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubserver.BackendServer.Call;
import stubserver.BackendServer.Failure;

/**
 * Request keys are the parameter names of the app's UserRequestApi methods of the same name. A card
 * is known everywhere by its card-number id (the Id of my-card and order rows, the CardNumberID of
 * card numbers, the card ids of transactions and the Id of the profile's GiftCard entries).
 */
public class GiftCardRoutes {

    /** TransactionType values: the app lists 1 and 0 in its two tabs; payments count only in balances. */
    static final int TOPUP = 1, TRANSFER = 0, PAYMENT = 2;
    /** Status values: the app opens 1 and 2 (declined) read-only and lets the initiator edit the rest. */
    static final int PENDING = 0, COMPLETED = 1;
    private static final String[] STATUS_NAMES = {"Pending", "Completed", "Declined"};

    /** One card a member holds: one card number of a catalogue card, bought in its own order. */
    public static class Card {
        public int id;
        public String number;
        public String validTill;
        /** Id of the catalogue card (seed "giftCards"). */
        public String cardId;
        public Store.User owner;
        public double balance;
        public boolean activated;
        public boolean enabled;
        /** The order: buyer, shipping address, status and what was paid through which gateway. */
        public String buyerName;
        public String buyerEmail;
        public String shippingAddress;
        public int orderStatusId;
        public String orderStatusName;
        public String orderedOn;
        /** The gateway of the purchase (AppConstants GATEWAY_TYPE_*); 0 when not known. */
        public int gatewayType;
    }

    /** A top-up (no sender), a transfer or a payment (no receiver card). */
    public static class Transaction {
        public long id;
        public int type;
        public int status;
        public Card sender;
        public Card receiver;
        public double amount;
        public Store.User initiator;
        public String receiverEmail;
        public int sourceTypeId;
        public String sourceTypeName;
        public String confirmationNo;
        public int currencyId;
        public String createdOn;
    }

    GiftCardRoutes(BackendServer server) {
        if (server.store.giftCards.isEmpty())
            load(server.store);
        server.route("getGiftCardList", true, this::getGiftCardList);
        server.route("getGiftMyCard", true, this::getGiftMyCard);
        server.route("getGiftCardOrder", true, this::getGiftCardOrder);
        server.route("getCardDetail", true, this::getCardDetail);
        server.route("activateConsumerCard", true, this::activateConsumerCard);
        server.route("enableDisableConsumerCards", true, this::enableDisableConsumerCards);
        server.route("consumerCardTransaction", true, this::consumerCardTransaction);
        server.route("getCardTopupInfo", true, this::getCardTopupInfo);
        server.route("getCardTopupDetail", true, this::getCardTopupDetail);
        server.route("consumerCardTopup", true, this::consumerCardTopup);
        server.route("getGiftMyCardForDropdown", true, this::getGiftMyCardForDropdown);
        server.route("getCardBalTransferInfo", true, this::getCardBalTransferInfo);
        server.route("getCardBalTransferDetail", true, this::getCardBalTransferDetail);
        server.route("consumerCardBalTransfer", true, this::consumerCardBalTransfer);
    }

    /** Seed holdings and transactions; balances are what the completed transactions add up to. */
    private static void load(Store store) {
        for (JsonElement element : store.array("giftCardHoldings")) {
            JsonObject seed = element.getAsJsonObject();
            Card card = new Card();
            card.id = seed.get("Id").getAsInt();
            card.number = seed.get("CardNumber").getAsString();
            card.validTill = seed.get("ValidTill").getAsString();
            card.cardId = seed.get("CardId").getAsString();
            card.owner = store.findByEmail(seed.get("Owner").getAsString());
            card.activated = seed.get("Activated").getAsBoolean();
            card.enabled = seed.get("Enabled").getAsBoolean();
            card.buyerName = seed.get("BuyerName").getAsString();
            card.buyerEmail = seed.get("Owner").getAsString();
            card.shippingAddress = seed.get("ShippingAddress").getAsString();
            card.orderStatusId = seed.get("OrderStatusId").getAsInt();
            card.orderStatusName = seed.get("OrderStatusName").getAsString();
            card.orderedOn = seed.get("OrderedOn").getAsString();
            card.gatewayType = seed.get("GatewayType").getAsInt();
            store.giftCards.put(card.id, card);
        }
        for (JsonElement element : store.array("giftCardTransactions")) {
            JsonObject seed = element.getAsJsonObject();
            Transaction tx = new Transaction();
            tx.id = seed.get("Id").getAsLong();
            tx.type = seed.get("TransactionType").getAsInt();
            tx.status = seed.get("Status").getAsInt();
            tx.sender = seed.get("SenderCardNumberId").isJsonNull() ? null : store.giftCards.get(seed.get("SenderCardNumberId").getAsInt());
            tx.receiver = store.giftCards.get(seed.get("ReceiverCardNumberId").getAsInt());
            tx.amount = seed.get("Amount").getAsLong();
            tx.initiator = tx.sender != null ? tx.sender.owner : tx.receiver.owner;
            tx.receiverEmail = tx.receiver.owner.profile.get("Email").getAsString();
            tx.sourceTypeId = seed.get("SourceTypeId").getAsInt();
            tx.sourceTypeName = sourceTypeName(store, tx.sourceTypeId);
            tx.confirmationNo = seed.get("ConfirmationNum").isJsonNull() ? null : seed.get("ConfirmationNum").getAsString();
            tx.currencyId = seed.get("CurrencyId").getAsInt();
            tx.createdOn = seed.get("CreatedOn").getAsString();
            store.giftCardTransactions.add(tx);
            if (tx.status == COMPLETED)
                move(tx);
        }
        for (Store.User user : store.users.values())
            syncProfile(store, user);
    }

    // ---- Helpers, also for PaymentRoutes -------------------------------------------------------

    /** The held card with this card-number id, or null. */
    static Card findCard(Store store, int id) {
        return store.giftCards.get(id);
    }

    /** The held card with this card number, or null. */
    static Card findCard(Store store, String number) {
        for (Card card : store.giftCards.values())
            if (card.number.equals(number))
                return card;
        return null;
    }

    /** The catalogue card (seed "giftCards") with this Id, or null. */
    static JsonObject catalogueCard(Store store, String cardId) {
        for (JsonElement element : store.array("giftCards"))
            if (element.getAsJsonObject().get("Id").getAsString().equals(cardId))
                return element.getAsJsonObject();
        return null;
    }

    /** The user's card with this number as its my-card row (see orderRow), if it can pay (activated, enabled); else null. */
    static JsonObject findCard(Store store, Store.User user, String number) {
        Card card = findCard(store, number);
        return card == null || card.owner != user || !card.activated || !card.enabled ? null : orderRow(store, card);
    }

    /** The balance of the card of a my-card row. */
    static double balance(Store store, JsonObject row) {
        return findCard(store, row.get("Id").getAsInt()).balance;
    }

    /**
     * Changes the balance of the card of a my-card row by delta, leaving a completed payment (delta
     * below zero) or top-up in its transactions, so that received minus sent stays the balance.
     */
    static void changeBalance(Store store, JsonObject row, double delta) {
        Card card = findCard(store, row.get("Id").getAsInt());
        Transaction tx = newTransaction(store, delta < 0 ? PAYMENT : TOPUP, card.owner);
        if (delta < 0)
            tx.sender = card;
        else
            tx.receiver = card;
        tx.amount = Math.abs(delta);
        tx.currencyId = catalogueCard(store, card.cardId).get("CurrencyId").getAsInt();
        complete(store, tx);
    }

    /**
     * Buys a catalogue card for the user: takes the first card number of its stock, opens the order
     * and loads the card's price as a completed top-up. Refused when the card is sold out.
     */
    static Card addOrder(Store store, Store.User user, JsonObject catalogue, String buyerName, String buyerEmail,
                         String shippingAddress) throws Failure {
        JsonArray stock = catalogue.getAsJsonArray("CardNumbers");
        if (stock.size() == 0)
            throw new Failure("This card is sold out.");
        JsonObject number = stock.remove(0).getAsJsonObject();
        catalogue.addProperty("AvailableQuantity", stock.size());
        Card card = new Card();
        card.id = number.get("CardNumberID").getAsInt();
        card.number = number.get("CardNumber").getAsString();
        card.validTill = number.get("ValidTill").getAsString();
        card.cardId = catalogue.get("Id").getAsString();
        card.owner = user;
        card.enabled = true;
        card.buyerName = buyerName;
        card.buyerEmail = buyerEmail;
        card.shippingAddress = shippingAddress;
        card.orderStatusId = 1;
        card.orderStatusName = "Processing";
        card.orderedOn = now();
        store.giftCards.put(card.id, card);
        Transaction load = newTransaction(store, TOPUP, user);
        load.receiver = card;
        load.amount = catalogue.get("CardPrice").getAsDouble();
        load.sourceTypeName = "Card purchase";
        load.confirmationNo = "ORDER-" + card.id;
        load.currencyId = catalogue.get("CurrencyId").getAsInt();
        complete(store, load);
        return card;
    }

    /** Refuses a card the user may not send from, or an amount above its balance. */
    private static void checkSender(Store.User user, Card card, double amount) throws Failure {
        if (card == null || card.owner != user)
            throw new Failure("Card not found.");
        if (!card.activated)
            throw new Failure("Activate this card first.");
        if (!card.enabled)
            throw new Failure("This card is disabled.");
        if (amount <= 0)
            throw new Failure("Enter an amount above zero.");
        if (amount > card.balance)
            throw new Failure(String.format(Locale.US, "Insufficient balance: card %s holds $%.2f.", last4(card), card.balance));
    }

    private static Transaction newTransaction(Store store, int type, Store.User initiator) {
        Transaction tx = new Transaction();
        long id = 0;
        for (Transaction other : store.giftCardTransactions)
            id = Math.max(id, other.id);
        tx.id = id + 1;
        tx.type = type;
        tx.status = PENDING;
        tx.initiator = initiator;
        tx.createdOn = now();
        return tx;
    }

    /** Records the transaction (if new) as completed and moves its amount between the cards. */
    private static void complete(Store store, Transaction tx) {
        if (!store.giftCardTransactions.contains(tx))
            store.giftCardTransactions.add(tx);
        tx.status = COMPLETED;
        move(tx);
        if (tx.sender != null)
            syncProfile(store, tx.sender.owner);
        if (tx.receiver != null)
            syncProfile(store, tx.receiver.owner);
    }

    private static void move(Transaction tx) {
        if (tx.sender != null)
            tx.sender.balance -= tx.amount;
        if (tx.receiver != null)
            tx.receiver.balance += tx.amount;
    }

    /** Rewrites the profile's "GiftCard" list (R-PROFILE) from the cards the user holds. */
    static void syncProfile(Store store, Store.User user) {
        JsonArray list = new JsonArray();
        for (Card card : store.giftCards.values()) {
            if (card.owner != user)
                continue;
            JsonObject catalogue = catalogueCard(store, card.cardId);
            JsonObject entry = new JsonObject();
            entry.addProperty("Id", card.id);
            entry.addProperty("CardId", card.cardId);
            entry.addProperty("Note", "");
            entry.addProperty("Quantity", 1);
            entry.addProperty("PaymentProfileId", "");
            entry.addProperty("PaymentPayerId", "");
            entry.addProperty("BuyerName", card.buyerName);
            entry.addProperty("Amount", Math.round(card.balance));
            entry.addProperty("BuyerEmail", card.buyerEmail);
            entry.addProperty("ShippingAddress", card.shippingAddress);
            entry.addProperty("OrderStatusId", card.orderStatusId);
            entry.addProperty("UpdatedBy", "");
            entry.addProperty("CardTypeName", catalogue.get("CardTypeName").getAsString());
            entry.addProperty("UpdatedOn", card.orderedOn);
            entry.addProperty("TransRemarks", "");
            entry.addProperty("CardNumber", card.number);
            entry.addProperty("TransactionStatus", COMPLETED);
            entry.addProperty("GatewayType", card.gatewayType);
            entry.addProperty("PaymentTransactionId", "");
            entry.addProperty("OrderStatusName", card.orderStatusName);
            entry.addProperty("InvoiceNumber", "ORDER-" + card.id);
            entry.addProperty("UserId", user.id);
            entry.addProperty("PayeeId", "");
            entry.addProperty("SecureID", "");
            entry.addProperty("UserType", 1);
            entry.addProperty("UserPaypalCardId", 0);
            entry.addProperty("CardPrice", Math.round(catalogue.get("CardPrice").getAsDouble()));
            entry.addProperty("ConsumerCardStatus", card.activated);
            entry.addProperty("ConsumerEmail", email(card.owner));
            entry.addProperty("ActivatedBy", card.activated ? email(card.owner) : "");
            entry.addProperty("CardImage", catalogue.get("CardImage").getAsString());
            entry.addProperty("CardProviderImage", catalogue.get("CardProviderImage").getAsString());
            entry.addProperty("ConsumerCost", Math.round(catalogue.get("ConsumerCost").getAsDouble()));
            entry.addProperty("Cost", Math.round(catalogue.get("ConsumerCost").getAsDouble()));
            entry.addProperty("CurrencyName", catalogue.get("CurrencyName").getAsString());
            entry.add("CardNumberList", cardNumber(card));
            entry.addProperty("Status", card.enabled);
            entry.addProperty("QRCodePath", qrCodePath(card));
            entry.addProperty("CardName", catalogue.get("CardName").getAsString());
            entry.add("Country", user.profile.get("Country"));
            entry.add("State", user.profile.get("State"));
            entry.add("City", user.profile.get("City"));
            entry.addProperty("PayUsingRewardPoints", false);
            entry.add("ProcessPayment", JsonNull.INSTANCE);
            entry.addProperty("IsCardEnable", card.enabled ? 1 : 0);
            list.add(entry);
        }
        user.profile.add("GiftCard", list);
    }

    private static String qrCodePath(Card card) {
        return "card_" + card.id + ".png";
    }

    private static String email(Store.User user) {
        return user.profile.get("Email").getAsString();
    }

    private static String name(Store.User user) {
        return (user.profile.get("FirstName").getAsString() + " " + user.profile.get("LastName").getAsString()).trim();
    }

    private static String last4(Card card) {
        return card.number.substring(card.number.length() - 4);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US).format(new Date());
    }

    private static String sourceTypeName(Store store, int id) {
        for (JsonElement element : store.seed.getAsJsonArray("giftCardSourceTypes"))
            if (element.getAsJsonObject().get("Id").getAsInt() == id)
                return element.getAsJsonObject().get("Name").getAsString();
        return "Card purchase";
    }

    private static String money(Store store, int currencyId, double amount) {
        String symbol = "";
        for (JsonElement element : store.array("currencies"))
            if (element.getAsJsonObject().get("id").getAsInt() == currencyId)
                symbol = element.getAsJsonObject().get("symbol").getAsString();
        return String.format(Locale.US, "%s%.2f", symbol, amount);
    }

    /** {CardNumberID, CardNumber, ValidTill}, as CardResponse.CardNumber. */
    private static JsonObject cardNumber(Card card) {
        JsonObject number = new JsonObject();
        number.addProperty("CardNumberID", card.id);
        number.addProperty("CardNumber", card.number);
        number.addProperty("ValidTill", card.validTill);
        return number;
    }

    private static List<Card> cardsOf(Store store, Store.User user) {
        List<Card> cards = new ArrayList<>();
        for (Card card : store.giftCards.values())
            if (card.owner == user)
                cards.add(card);
        return cards;
    }

    /** Text of a whole number without ".0", as the app shows costs. */
    private static String plain(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    // ---- Catalogue, my cards, orders ------------------------------------------------------------

    /** CardResponse.UserCardModel of a catalogue card; CardNumbers are the user's numbers of it. */
    private static JsonObject cardModel(Call call, JsonObject catalogue) {
        JsonObject model = catalogue.deepCopy();
        JsonArray numbers = new JsonArray();
        for (Card card : cardsOf(call.store, call.user))
            if (card.cardId.equals(catalogue.get("Id").getAsString()))
                numbers.add(cardNumber(card));
        model.add("CardNumbers", numbers);
        return model;
    }

    /** The active catalogue cards still in stock. */
    private Object getGiftCardList(Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement element : call.store.array("giftCards")) {
            JsonObject catalogue = element.getAsJsonObject();
            if (catalogue.get("IsActive").getAsBoolean() && catalogue.get("AvailableQuantity").getAsInt() > 0)
                list.add(cardModel(call, catalogue));
        }
        return list;
    }

    /** MyCardOrderModel.UserCardOrderModel of a held card and its order. */
    private static JsonObject orderRow(Store store, Card card) {
        JsonObject catalogue = catalogueCard(store, card.cardId);
        JsonObject row = new JsonObject();
        row.addProperty("Id", String.valueOf(card.id));
        row.addProperty("Quantity", 1);
        row.addProperty("CardId", card.cardId);
        row.addProperty("UserId", card.owner.id);
        row.addProperty("UserType", 1);
        row.addProperty("BuyerName", card.buyerName);
        row.addProperty("BuyerEmail", card.buyerEmail);
        row.addProperty("ShippingAddress", card.shippingAddress);
        row.addProperty("OrderStatusId", card.orderStatusId);
        row.addProperty("OrderStatusName", card.orderStatusName);
        row.addProperty("CardNumbers", card.number);
        row.addProperty("ActivatedBy", card.activated ? email(card.owner) : null);
        row.addProperty("CardName", catalogue.get("CardName").getAsString());
        row.addProperty("CardNumber", card.number);
        row.addProperty("ConsumerEmail", email(card.owner));
        row.addProperty("CardProviderImage", catalogue.get("CardProviderImage").getAsString());
        row.addProperty("CardPrice", catalogue.get("CardPrice").getAsDouble());
        row.addProperty("ConsumerCardStatus", card.activated);
        row.addProperty("CurrencyName", catalogue.get("CurrencyName").getAsString());
        row.addProperty("ConsumerCost", plain(catalogue.get("ConsumerCost").getAsDouble()));
        row.addProperty("CurrencyId", catalogue.get("CurrencyId").getAsInt());
        row.addProperty("CardImage", catalogue.get("CardImage").getAsString());
        row.addProperty("CardTypeName", catalogue.get("CardTypeName").getAsString());
        row.addProperty("UpdatedBy", "");
        row.addProperty("UpdatedOn", card.orderedOn);
        row.addProperty("IdConsumerEmail", email(card.owner));
        row.addProperty("IdUserPaypalCardId", 0);
        row.addProperty("CardNumberList", card.number);
        row.addProperty("ValidTill", card.validTill);
        row.addProperty("IsCardEnable", card.enabled ? 1 : 0);
        return row;
    }

    /** The cards the user holds. */
    private Object getGiftMyCard(Call call) {
        JsonArray list = new JsonArray();
        for (Card card : cardsOf(call.store, call.user))
            list.add(orderRow(call.store, card));
        return list;
    }

    /** The user's orders, newest first. */
    private Object getGiftCardOrder(Call call) {
        JsonArray list = new JsonArray();
        for (Card card : cardsOf(call.store, call.user))
            list.add(orderRow(call.store, card));
        JsonArray newestFirst = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--)
            newestFirst.add(list.get(i));
        return newestFirst;
    }

    private Object getCardDetail(Call call) throws Failure {
        JsonObject catalogue = catalogueCard(call.store, call.str("cardId"));
        if (catalogue == null)
            throw new Failure("Card not found.");
        return cardModel(call, catalogue);
    }

    /** Activates the user's card with the number sent (cardNumbers). */
    private Object activateConsumerCard(Call call) throws Failure {
        Card card = findCard(call.store, call.str("cardNumbers"));
        if (card == null || card.owner != call.user || !card.cardId.equals(call.str("cardId")))
            throw new Failure("Card not found.");
        if (card.activated)
            throw new Failure("This card is already activated.");
        card.activated = true;
        syncProfile(call.store, call.user);
        return "Card activated successfully.";
    }

    private Object enableDisableConsumerCards(Call call) throws Failure {
        Card card = findCard(call.store, call.integer("cardOrderId"));
        if (card == null || card.owner != call.user)
            throw new Failure("Card not found.");
        card.enabled = call.integer("enable") == 1;
        syncProfile(call.store, call.user);
        return card.enabled ? "Card enabled." : "Card disabled.";
    }

    // ---- Transactions ---------------------------------------------------------------------------

    /** Seen by the initiator, and once settled by the holders of either card. */
    private static boolean visible(Transaction tx, Store.User user) {
        return tx.initiator == user || tx.status != PENDING
                && (tx.sender != null && tx.sender.owner == user || tx.receiver != null && tx.receiver.owner == user);
    }

    /** GiftCardTransactionModel.TransactionData. */
    private static JsonObject transactionRow(Store store, Transaction tx) {
        JsonObject row = new JsonObject();
        row.addProperty("Id", tx.id);
        row.addProperty("SenderCardNumber", tx.sender == null ? null : tx.sender.number);
        row.addProperty("SenderCardNumberId", tx.sender == null ? null : String.valueOf(tx.sender.id));
        row.addProperty("SenderCardName", tx.sender == null ? null : catalogueCard(store, tx.sender.cardId).get("CardName").getAsString());
        row.addProperty("CreatedOn", tx.createdOn);
        row.addProperty("Amount", Math.round(tx.amount));
        row.addProperty("ReceiverCardName", tx.receiver == null ? null : catalogueCard(store, tx.receiver.cardId).get("CardName").getAsString());
        row.addProperty("ReceiverCardNumber", tx.receiver == null ? null : tx.receiver.number);
        row.addProperty("ReceiverCardNumberId", tx.receiver == null ? null : String.valueOf(tx.receiver.id));
        row.addProperty("ReceiverMemberEmail", tx.receiver == null ? null : tx.receiverEmail);
        row.addProperty("Sender", tx.sender == null ? null : name(tx.sender.owner));
        row.addProperty("Receiver", tx.receiver == null ? null : name(tx.receiver.owner));
        row.addProperty("User", name(tx.initiator));
        row.addProperty("TransactionType", String.valueOf(tx.type));
        row.addProperty("TransactionInitiator", email(tx.initiator));
        row.addProperty("TransactionStatus", STATUS_NAMES[tx.status]);
        row.addProperty("ConsumerCards", tx.sender == null ? null : tx.sender.number);
        row.addProperty("ConsumerUserId", tx.initiator.id);
        row.addProperty("ConsumerCards1", tx.receiver == null ? null : tx.receiver.number);
        row.addProperty("Status", tx.status);
        return row;
    }

    /** The user's top-ups, transfers and payments, newest first. */
    private Object consumerCardTransaction(Call call) {
        JsonArray list = new JsonArray();
        List<Transaction> all = call.store.giftCardTransactions;
        for (int i = all.size() - 1; i >= 0; i--)
            if (visible(all.get(i), call.user))
                list.add(transactionRow(call.store, all.get(i)));
        return list;
    }

    /** CardTopupDetail.Data: the form's lists and, for a transaction, its TransactionDetails. */
    private static JsonObject formData(Call call, Transaction tx) {
        JsonObject data = new JsonObject();
        JsonArray cards = new JsonArray();
        for (Card card : cardsOf(call.store, call.user)) {
            JsonObject catalogue = catalogueCard(call.store, card.cardId);
            JsonObject consumerCard = new JsonObject();
            consumerCard.addProperty("CardId", card.cardId);
            consumerCard.addProperty("CardName", catalogue.get("CardName").getAsString());
            consumerCard.addProperty("CardNumberID", card.id);
            consumerCard.addProperty("CardNumber", card.number);
            consumerCard.addProperty("ValidTill", card.validTill);
            consumerCard.addProperty("CardTypeId", catalogue.get("CardTypeId").getAsInt());
            cards.add(consumerCard);
        }
        data.add("ConsumerCards", cards);
        data.add("CurrencyList", call.store.array("currencies").deepCopy());
        data.add("SourceTypes", call.store.seed.getAsJsonArray("giftCardSourceTypes").deepCopy());
        JsonArray types = new JsonArray();
        List<Integer> typeIds = new ArrayList<>();
        for (JsonElement element : call.store.array("giftCards")) {
            JsonObject catalogue = element.getAsJsonObject();
            if (!typeIds.contains(catalogue.get("CardTypeId").getAsInt())) {
                typeIds.add(catalogue.get("CardTypeId").getAsInt());
                JsonObject type = new JsonObject();
                type.addProperty("Id", catalogue.get("CardTypeId").getAsInt());
                type.addProperty("Name", catalogue.get("CardTypeName").getAsString());
                types.add(type);
            }
        }
        data.add("CardTypes", types);
        data.add("FeeDetails", call.store.seed.getAsJsonObject("giftCardFees").deepCopy());
        data.add("TransactionDetails", tx == null ? JsonNull.INSTANCE : transactionDetails(call.store, tx));
        return data;
    }

    /** CardTopupDetail.TransactionDetails. */
    private static JsonObject transactionDetails(Store store, Transaction tx) {
        JsonObject details = new JsonObject();
        JsonObject senderCatalogue = tx.sender == null ? null : catalogueCard(store, tx.sender.cardId);
        JsonObject receiverCatalogue = tx.receiver == null ? null : catalogueCard(store, tx.receiver.cardId);
        details.addProperty("Id", tx.id);
        details.addProperty("TransactionType", tx.type);
        details.addProperty("ConsumerUserId", tx.initiator.id);
        details.addProperty("sStatus", STATUS_NAMES[tx.status]);
        details.addProperty("Amount", (float) tx.amount);
        details.addProperty("sAmount", money(store, tx.currencyId, tx.amount));
        details.addProperty("sTransactionFee", money(store, tx.currencyId, 0));
        details.addProperty("UserCurrencyId", tx.currencyId);
        details.addProperty("SenderCardNumberId", tx.sender == null ? 0 : tx.sender.id);
        details.addProperty("SenderCardNumber", tx.sender == null ? null : tx.sender.number);
        details.addProperty("SenderCardTypeId", senderCatalogue == null ? 0 : senderCatalogue.get("CardTypeId").getAsInt());
        details.addProperty("ReceiverCardNumberId", tx.receiver == null ? 0 : tx.receiver.id);
        details.addProperty("ReceiverCardNumber", tx.receiver == null ? null : tx.receiver.number);
        details.addProperty("ReceiverCardTypeId", receiverCatalogue == null ? 0 : receiverCatalogue.get("CardTypeId").getAsInt());
        details.addProperty("ReceiverCardTypeName", receiverCatalogue == null ? null : receiverCatalogue.get("CardTypeName").getAsString());
        details.addProperty("ReceiverMemberEmail", tx.receiverEmail);
        details.addProperty("SourceTypeId", tx.sourceTypeId);
        details.addProperty("SourceTypeName", tx.sourceTypeName);
        details.addProperty("ConfirmationNum", tx.confirmationNo);
        details.addProperty("CreatedOn", tx.createdOn);
        return details;
    }

    /** The user's transaction of this type with id transactionId. */
    private static Transaction transaction(Call call, int type) throws Failure {
        long id = call.body.get("transactionId").getAsLong();
        for (Transaction tx : call.store.giftCardTransactions)
            if (tx.id == id && tx.type == type && visible(tx, call.user))
                return tx;
        throw new Failure("Transaction not found.");
    }

    /** A pending transaction of the user's own to save again, or null for transactionId -1. */
    private static Transaction pending(Call call, int type) throws Failure {
        if (call.integer("transactionId") == -1)
            return null;
        Transaction tx = transaction(call, type);
        if (tx.initiator != call.user || tx.status != PENDING)
            throw new Failure("Only your pending transactions can be changed.");
        return tx;
    }

    /** Refuses a currency other than the card's. */
    private static void checkCurrency(Call call, Card card) throws Failure {
        JsonObject catalogue = catalogueCard(call.store, card.cardId);
        if (call.integer("currencyId") != catalogue.get("CurrencyId").getAsInt())
            throw new Failure("Card " + last4(card) + " takes " + catalogue.get("CurrencyName").getAsString() + " only.");
    }

    // ---- Top-up -----------------------------------------------------------------------------

    private Object getCardTopupInfo(Call call) {
        return formData(call, null);
    }

    private Object getCardTopupDetail(Call call) throws Failure {
        return formData(call, transaction(call, TOPUP));
    }

    /** A new top-up (transactionId -1) or the user's pending one, completed at once onto the card. */
    private Object consumerCardTopup(Call call) throws Failure {
        Transaction tx = pending(call, TOPUP);
        Card card = findCard(call.store, call.integer("cardNumberId"));
        if (card == null || card.owner != call.user)
            throw new Failure("Card not found.");
        if (!card.enabled)
            throw new Failure("This card is disabled.");
        checkCurrency(call, card);
        if (call.integer("amount") <= 0)
            throw new Failure("Enter an amount above zero.");
        if (call.str("confirmationNo") == null || call.str("confirmationNo").trim().isEmpty())
            throw new Failure("Enter the confirmation number.");
        boolean found = false;
        for (JsonElement element : call.store.seed.getAsJsonArray("giftCardSourceTypes"))
            found |= element.getAsJsonObject().get("Id").getAsInt() == call.integer("sourceTypeId");
        if (!found)
            throw new Failure("Select a source type.");
        if (tx == null)
            tx = newTransaction(call.store, TOPUP, call.user);
        tx.receiver = card;
        tx.receiverEmail = email(call.user);
        tx.amount = call.integer("amount");
        tx.sourceTypeId = call.integer("sourceTypeId");
        tx.sourceTypeName = sourceTypeName(call.store, tx.sourceTypeId);
        tx.confirmationNo = call.str("confirmationNo");
        tx.currencyId = call.integer("currencyId");
        complete(call.store, tx);
        return String.format(Locale.US, "Card %s topped up; balance %s.", last4(card),
                money(call.store, tx.currencyId, card.balance));
    }

    // ---- Balance transfer -------------------------------------------------------------------

    /** ReceiverCardModel.ReceiverCard rows: the enabled cards of other members a transfer can go to. */
    private Object getGiftMyCardForDropdown(Call call) {
        JsonArray list = new JsonArray();
        for (Card card : call.store.giftCards.values()) {
            if (card.owner == call.user || !card.enabled)
                continue;
            JsonObject catalogue = catalogueCard(call.store, card.cardId);
            JsonObject row = new JsonObject();
            row.addProperty("Id", card.id);
            row.addProperty("CardId", card.cardId);
            row.addProperty("UserId", card.owner.id);
            row.addProperty("ConsumerEmail", email(card.owner));
            row.addProperty("BuyerEmail", card.buyerEmail);
            row.addProperty("BuyerName", card.buyerName);
            row.addProperty("ConsumerCost", Math.round(catalogue.get("ConsumerCost").getAsDouble()));
            row.addProperty("Cost", Math.round(catalogue.get("ConsumerCost").getAsDouble()));
            row.add("Amount", JsonNull.INSTANCE);
            row.addProperty("CardImage", catalogue.get("CardImage").getAsString());
            row.addProperty("CardName", catalogue.get("CardName").getAsString());
            row.addProperty("CardPrice", Math.round(catalogue.get("CardPrice").getAsDouble()));
            row.addProperty("CardProviderImage", catalogue.get("CardProviderImage").getAsString());
            row.addProperty("CardNumber", card.number);
            row.addProperty("CardNumberList", card.number);
            row.addProperty("ConsumerCardStatus", card.activated);
            row.addProperty("UserType", 1);
            row.addProperty("TransactionStatus", COMPLETED);
            row.addProperty("TransRemarks", "");
            row.addProperty("PaymentTransactionId", "");
            row.addProperty("PaymentPayerId", "");
            row.addProperty("PaymentProfileId", "");
            row.addProperty("InvoiceNumber", "ORDER-" + card.id);
            row.addProperty("Note", "");
            row.addProperty("GatewayType", card.gatewayType);
            row.addProperty("CurrencyName", catalogue.get("CurrencyName").getAsString());
            row.addProperty("ActivatedBy", card.activated ? email(card.owner) : null);
            row.addProperty("PayeeId", "");
            row.addProperty("UserPaypalCardId", "");
            row.addProperty("Status", card.enabled);
            row.addProperty("OrderStatusName", card.orderStatusName);
            row.addProperty("OrderStatusId", card.orderStatusId);
            row.addProperty("Quantity", 1);
            row.addProperty("SecureID", "");
            row.add("ProcessPayment", JsonNull.INSTANCE);
            row.addProperty("PayUsingRewardPoints", false);
            row.addProperty("CardTypeName", catalogue.get("CardTypeName").getAsString());
            row.add("ShippingAddress", JsonNull.INSTANCE);
            row.add("Country", card.owner.profile.get("Country"));
            row.add("State", card.owner.profile.get("State"));
            row.add("City", card.owner.profile.get("City"));
            row.addProperty("UpdatedOn", card.orderedOn);
            row.addProperty("UpdatedBy", "");
            list.add(row);
        }
        return list;
    }

    private Object getCardBalTransferInfo(Call call) {
        return formData(call, null);
    }

    private Object getCardBalTransferDetail(Call call) throws Failure {
        return formData(call, transaction(call, TRANSFER));
    }

    /**
     * A new transfer (transactionId -1) or the user's pending one, completed at once: the receiver
     * card must belong to the member of receiverEmail and end in cardDigits; an amount above the
     * sender card's balance is refused.
     */
    private Object consumerCardBalTransfer(Call call) throws Failure {
        Transaction tx = pending(call, TRANSFER);
        Card sender = findCard(call.store, call.integer("senderCardNumberId"));
        Card receiver = findCard(call.store, call.integer("receiverCardId"));
        if (receiver == null || !receiver.enabled || receiver == sender)
            throw new Failure("Select another member's card to receive the balance.");
        if (!email(receiver.owner).equalsIgnoreCase(call.str("receiverEmail")) || !receiver.number.endsWith(call.str("cardDigits")))
            throw new Failure("The receiver's email or card digits do not match the selected card.");
        checkSender(call.user, sender, call.integer("amount"));
        checkCurrency(call, sender);
        checkCurrency(call, receiver);
        if (tx == null)
            tx = newTransaction(call.store, TRANSFER, call.user);
        tx.sender = sender;
        tx.receiver = receiver;
        tx.receiverEmail = email(receiver.owner);
        tx.amount = call.integer("amount");
        tx.currencyId = call.integer("currencyId");
        tx.sourceTypeName = null;
        complete(call.store, tx);
        return String.format(Locale.US, "%s sent to card %s; balance %s.", money(call.store, tx.currencyId, tx.amount),
                last4(receiver), money(call.store, tx.currencyId, sender.balance));
    }
}
