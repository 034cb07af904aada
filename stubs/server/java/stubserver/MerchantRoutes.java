/*
 * Stand-in: the merchant, product-order and travel-schedule endpoints of the local backend
 * replacement (see BackendServer): the merchant search (text, "Deals In" categories, cities,
 * sorted and paged), one merchant with its offers, gift cards and products, the signed-in user's
 * product orders and travel schedules, doing the real work on the in-memory Store.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import stubserver.BackendServer.Call;
import stubserver.BackendServer.Failure;

/**
 * Request keys are the parameter names of the app's UserRequestApi methods of the same name.
 */
class MerchantRoutes {

    /** Merchants per getMerchants page; small, so the seed's few merchants span pages. */
    static final int PAGE_SIZE = 2;

    /**
     * Product orders per user: the rows getProductOrder lists ({ProductId, SellingPrice,
     * ProductCode, CurrencySymbol, ProductImages}). Purchases add to it
     * (PaymentRoutes' SaveProduct and makePaymentFromProduct, through addProductOrder); a seed user
     * starts with the seed's users[].productOrders.
     */
    private static final Map<Store.User, JsonArray> PRODUCT_ORDERS = new WeakHashMap<>();
    /** Travel schedules per user, as getTravelScheduleList sends them; seed users[].travelSchedules. */
    private static final Map<Store.User, JsonArray> TRAVEL_SCHEDULES = new WeakHashMap<>();

    private static final DateTimeFormatter TRAVEL_DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    MerchantRoutes(BackendServer server) {
        server.route("getMerchants", true, this::getMerchants);
        server.route("getSingleMerchant", true, this::getSingleMerchant);
        server.route("getSingleMerchantByType", true, this::getSingleMerchantByType);
        server.route("getProductOrder", true, this::getProductOrder);
        server.route("getTravelScheduleList", true, this::getTravelScheduleList);
        server.route("addTravelSchedule", true, this::addTravelSchedule);
        server.route("updateTravelSchedule", true, this::updateTravelSchedule);
        server.route("deleteTravelSchedule", true, this::deleteTravelSchedule);
    }

    /** The seed entry of users[] with the user's email, or null (accounts made at run time). */
    private static JsonObject seedUser(Store store, Store.User user) {
        for (JsonElement element : store.array("users"))
            if (element.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(user.profile.get("Email").getAsString()))
                return element.getAsJsonObject();
        return null;
    }

    /** The user's list in map, started from the seed user's array of that name. */
    private static JsonArray perUser(Map<Store.User, JsonArray> map, String seedName, Store store, Store.User user) {
        JsonArray list = map.get(user);
        if (list == null) {
            JsonObject seed = seedUser(store, user);
            list = seed != null && seed.has(seedName) ? seed.getAsJsonArray(seedName).deepCopy() : new JsonArray();
            map.put(user, list);
        }
        return list;
    }

    /** The user's product orders (see PRODUCT_ORDERS). */
    static JsonArray productOrders(Store store, Store.User user) {
        return perUser(PRODUCT_ORDERS, "productOrders", store, user);
    }

    /** The product with this id: an offer's product (R-PRODUCT) or a merchant's product; null if none. */
    static JsonObject product(Store store, String productId) {
        for (JsonElement offer : store.array("offers"))
            for (JsonElement product : offer.getAsJsonObject().getAsJsonArray("products"))
                if (product.getAsJsonObject().get("ProductId").getAsString().equals(productId))
                    return product.getAsJsonObject();
        for (JsonElement merchant : store.array("merchants"))
            for (JsonElement product : merchant.getAsJsonObject().getAsJsonArray("Products"))
                if (product.getAsJsonObject().get("ProductId").getAsString().equals(productId))
                    return product.getAsJsonObject();
        return null;
    }

    /**
     * Records a bought product as an order row of the user: code and images from the product (see
     * product), the price as paid, its symbol split off ("$20.00") or given apart ("12.5", "$").
     */
    static void addProductOrder(Store store, Store.User user, String productId, String amount, String currencySymbol) {
        JsonObject product = product(store, productId);
        String symbol = amount.replaceAll("[0-9.,].*", "");
        JsonObject order = new JsonObject();
        order.addProperty("ProductId", productId);
        order.addProperty("SellingPrice", amount.substring(symbol.length()));
        order.add("ProductCode", product.get("ProductCode"));
        order.addProperty("CurrencySymbol", currencySymbol == null || currencySymbol.isEmpty() ? symbol : currencySymbol);
        if (product.has("ProductImages")) {
            order.add("ProductImages", product.get("ProductImages").deepCopy());
        } else {
            JsonArray images = new JsonArray();
            for (JsonElement image : product.getAsJsonArray("Images")) {
                JsonObject row = new JsonObject();
                row.addProperty("Id", images.size() + 1);
                row.addProperty("ProductId", productId);
                row.add("Image", image);
                images.add(row);
            }
            order.add("ProductImages", images);
        }
        productOrders(store, user).add(order);
    }

    /** The seed merchant with this MerchantID or UserID (the payment screens pass the latter). */
    private static JsonObject findMerchant(Call call, String id) throws Failure {
        for (JsonElement element : call.store.array("merchants")) {
            JsonObject merchant = element.getAsJsonObject();
            if (merchant.get("MerchantID").getAsString().equals(id) || merchant.get("UserID").getAsString().equals(id))
                return merchant;
        }
        throw new Failure("No merchant found.");
    }

    /**
     * A merchant as the app reads it: the seed entry plus its active Offers (as the user sees them)
     * and the gift Cards tagged with it (TaggedMerchant).
     */
    private static JsonObject merchantReply(Call call, JsonObject merchant) {
        JsonObject reply = merchant.deepCopy();
        String id = merchant.get("MerchantID").getAsString();
        JsonArray offers = new JsonArray();
        for (JsonElement offer : call.store.array("offers"))
            if (offer.getAsJsonObject().get("MerchantID").getAsString().equals(id) && offer.getAsJsonObject().get("Status").getAsString().equals("1"))
                offers.add(OfferRoutes.forUser(call, offer.getAsJsonObject()));
        reply.add("Offers", offers);
        JsonArray cards = new JsonArray();
        for (JsonElement card : call.store.array("giftCards"))
            if (card.getAsJsonObject().has("TaggedMerchant") && card.getAsJsonObject().get("TaggedMerchant").getAsString().equals(id))
                cards.add(card.deepCopy());
        reply.add("Cards", cards);
        return reply;
    }

    /** The comma-separated ids of a request value, empty ones dropped; empty for null. */
    private static Set<String> ids(String text) {
        Set<String> ids = new HashSet<>();
        if (text != null)
            for (String id : text.split(","))
                if (!id.trim().isEmpty())
                    ids.add(id.trim());
        return ids;
    }

    /** Kilometres between two points (haversine). */
    private static double distance(double lat1, double long1, double lat2, double long2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLong = Math.toRadians(long2 - long1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLong / 2) * Math.sin(dLong / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * request = MerchantsRequestObject: searchStr (spaces sent as %20) in the company or merchant
     * name or a "Deals In" name; categIds the "Deals In" categories (seed category ids); locationIds
     * the cities of the merchant or one of its stores; sort_by "1" latest first, "2" nearest to
     * lat/longt first; pageNo from 1, PAGE_SIZE a page.
     */
    private Object getMerchants(Call call) {
        JsonObject request = call.object("request");
        String search = request.has("searchStr") ? request.get("searchStr").getAsString().replace("%20", " ").toLowerCase(Locale.ROOT) : "";
        Set<String> categoryNames = new HashSet<>();
        Set<String> categoryIds = ids(request.has("categIds") ? request.get("categIds").getAsString() : null);
        for (JsonElement category : call.store.array("categories"))
            if (categoryIds.contains(category.getAsJsonObject().get("CatogoryId").getAsString()))
                categoryNames.add(category.getAsJsonObject().get("CategoryName").getAsString());
        Set<String> cityIds = ids(request.has("locationIds") ? request.get("locationIds").getAsString() : null);
        double lat = Double.parseDouble(request.get("lat").getAsString());
        double longt = Double.parseDouble(request.get("longt").getAsString());

        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : call.store.array("merchants")) {
            JsonObject merchant = element.getAsJsonObject();
            List<String> dealsIn = new ArrayList<>();
            for (JsonElement deal : merchant.getAsJsonArray("DealsIn"))
                dealsIn.add(deal.getAsString());
            String text = (merchant.get("CompanyName").getAsString() + "\n" + merchant.get("MerchantName").getAsString() + "\n"
                    + String.join("\n", dealsIn)).toLowerCase(Locale.ROOT);
            if (!text.contains(search))
                continue;
            if (!categoryIds.isEmpty() && dealsIn.stream().noneMatch(categoryNames::contains))
                continue;
            if (!cityIds.isEmpty()) {
                boolean inCity = cityIds.contains(merchant.get("CityId").getAsString());
                for (JsonElement store : merchant.getAsJsonArray("stores"))
                    inCity |= cityIds.contains(store.getAsJsonObject().get("CityId").getAsString());
                if (!inCity)
                    continue;
            }
            JsonObject reply = merchantReply(call, merchant);
            reply.addProperty("Distance", String.format(Locale.ROOT, "%.1f", distance(lat, longt,
                    Double.parseDouble(merchant.get("Lat").getAsString()), Double.parseDouble(merchant.get("Long").getAsString()))));
            found.add(reply);
        }
        String sortBy = request.has("sort_by") ? request.get("sort_by").getAsString() : "";
        if (sortBy.equals("1"))
            found.sort(Comparator.comparing((JsonObject m) -> m.get("TimeStamp").getAsString()).reversed());
        else if (sortBy.equals("2"))
            found.sort(Comparator.comparingDouble((JsonObject m) -> Double.parseDouble(m.get("Distance").getAsString())));

        int page = Integer.parseInt(request.get("pageNo").getAsString());
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, found.size()); i++)
            data.add(found.get(i));
        return data;
    }

    private Object getSingleMerchant(Call call) throws Failure {
        return merchantReply(call, findMerchant(call, call.str("merchantId")));
    }

    /** The merchant id typed on the send-payment screen; the app reads UserID, names and Currency. */
    private Object getSingleMerchantByType(Call call) throws Failure {
        return merchantReply(call, findMerchant(call, call.str("merchantId").trim()));
    }

    private Object getProductOrder(Call call) {
        return productOrders(call.store, call.user);
    }

    private Object getTravelScheduleList(Call call) {
        return perUser(TRAVEL_SCHEDULES, "travelSchedules", call.store, call.user);
    }

    /** The user's schedule with this Id. */
    private static JsonObject findSchedule(Call call, String id) throws Failure {
        for (JsonElement schedule : perUser(TRAVEL_SCHEDULES, "travelSchedules", call.store, call.user))
            if (schedule.getAsJsonObject().get("Id").getAsString().equals(id))
                return schedule.getAsJsonObject();
        throw new Failure("This travel schedule no longer exists.");
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /**
     * The schedule sent (DataModel.TravelSchedule: dates "dd/MM/yyyy", CountryId, VisitingLocations
     * with CityId and CityValue, InterestedCategories) as stored: every key the list reads, the
     * country and state names taken from the seed countries. Refused without both dates in order,
     * a known country or a city of it.
     */
    private static JsonObject schedule(Call call, String id) throws Failure {
        JsonObject sent = call.object("schedule");
        LocalDate start, end;
        try {
            start = LocalDate.parse(text(sent, "StartDate"), TRAVEL_DATE);
            end = LocalDate.parse(text(sent, "EndDate"), TRAVEL_DATE);
        } catch (DateTimeParseException e) {
            throw new Failure("Please select Schedule Start and End date");
        }
        if (end.isBefore(start))
            throw new Failure("The schedule cannot end before it starts.");
        JsonObject country = null;
        for (JsonElement element : call.store.array("countries"))
            if (element.getAsJsonObject().get("ID").getAsString().equals(text(sent, "CountryId")))
                country = element.getAsJsonObject();
        if (country == null)
            throw new Failure("Please select a country for visit");
        JsonArray locations = new JsonArray();
        for (JsonElement element : sent.has("VisitingLocations") ? sent.getAsJsonArray("VisitingLocations") : new JsonArray())
            for (JsonElement state : country.getAsJsonArray("States"))
                for (JsonElement city : state.getAsJsonObject().getAsJsonArray("Cities"))
                    if (city.getAsJsonObject().get("ID").getAsString().equals(text(element.getAsJsonObject(), "CityId"))) {
                        JsonObject location = new JsonObject();
                        location.add("StateId", state.getAsJsonObject().get("ID"));
                        location.add("CityId", city.getAsJsonObject().get("ID"));
                        location.add("CityValue", city.getAsJsonObject().get("Text"));
                        location.add("StateValue", state.getAsJsonObject().get("Text"));
                        locations.add(location);
                    }
        if (locations.size() == 0)
            throw new Failure("Please add locations to visit");

        JsonObject schedule = new JsonObject();
        schedule.addProperty("Id", id);
        schedule.addProperty("ConsumerId", call.user.id);
        schedule.add("VisitingLocations", locations);
        schedule.add("InterestedCategories", sent.has("InterestedCategories") ? sent.get("InterestedCategories") : new JsonArray());
        schedule.addProperty("Title", "Travelling to " + country.get("Text").getAsString());
        schedule.add("Country", country.get("Text"));
        schedule.add("CountryId", country.get("ID"));
        schedule.addProperty("StateId", locations.get(0).getAsJsonObject().get("StateId").getAsString());
        schedule.addProperty("ZipCode", "");
        schedule.addProperty("State", locations.get(0).getAsJsonObject().get("StateValue").getAsString());
        schedule.addProperty("StartDate", start.format(TRAVEL_DATE));
        schedule.addProperty("EndDate", end.format(TRAVEL_DATE));
        schedule.addProperty("string", "");
        schedule.addProperty("CityId", locations.get(0).getAsJsonObject().get("CityId").getAsString());
        return schedule;
    }

    /** Ids are numbers, one past the highest of the user's schedules. */
    private Object addTravelSchedule(Call call) throws Failure {
        JsonArray schedules = perUser(TRAVEL_SCHEDULES, "travelSchedules", call.store, call.user);
        int id = 1;
        for (JsonElement stored : schedules)
            id = Math.max(id, Integer.parseInt(stored.getAsJsonObject().get("Id").getAsString()) + 1);
        JsonObject schedule = schedule(call, String.valueOf(id));
        schedules.add(schedule);
        return schedule;
    }

    private Object updateTravelSchedule(Call call) throws Failure {
        String id = text(call.object("schedule"), "Id");
        JsonObject stored = findSchedule(call, id);
        for (Map.Entry<String, JsonElement> entry : schedule(call, id).entrySet())
            stored.add(entry.getKey(), entry.getValue());
        return stored;
    }

    private Object deleteTravelSchedule(Call call) throws Failure {
        perUser(TRAVEL_SCHEDULES, "travelSchedules", call.store, call.user).remove(findSchedule(call, call.str("scheduleId")));
        return "Travel schedule deleted.";
    }
}
