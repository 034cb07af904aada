/*
 * Stand-in: the home, offer, wallet, notification, message and information-page endpoints of the
 * local backend replacement (see BackendServer), doing the real work on the in-memory Store.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stubserver.BackendServer.Call;
import stubserver.BackendServer.Failure;

/**
 * Request keys are the parameter names of the app's UserRequestApi methods of the same name. The
 * wallet is Store.User.wallet (offer ids); every account starts with the seed "notifications" and
 * "messages" (Store.User.notifications, messages).
 */
class OfferRoutes {

    /** Offers per page of getAllOffers and getWalletOffer. */
    static final int PAGE_SIZE = 4;
    /** Cities within this distance (km) count as nearby. */
    static final double NEARBY_KM = 1000;

    OfferRoutes(BackendServer server) {
        server.route("getAccountDetails", true, this::getAccountDetails);
        server.route("getNotifications", true, this::getNotifications);
        server.route("notificationMarkAsRead", true, this::notificationMarkAsRead);
        server.route("deleteNotification", true, this::deleteNotification);
        server.route("getMessagesList", true, this::getMessagesList);
        server.route("deleteMessage", true, this::deleteMessage);
        server.route("getHomePages", true, this::getHomePages);
        server.route("getAllOffers", true, this::getAllOffers);
        server.route("getWalletOffer", true, this::getWalletOffer);
        server.route("getSingleOffer", true, this::getSingleOffer);
        server.route("addToWallet", true, this::addToWallet);
        server.route("removeFromWallet", true, this::removeFromWallet);
        server.route("referToFriend", true, this::referToFriend);
        server.route("updateFbRewardPoints", true, this::updateFbRewardPoints);
        server.route("getNearByCitiesCurrLoc", true, this::getNearByCitiesCurrLoc);
        server.route("getNearByCitiesSelectedLoc", true, this::getNearByCitiesSelectedLoc);
    }

    /** The seed offer with this id, or null. */
    static JsonObject findOffer(Store store, String offerId) {
        for (JsonElement offer : store.array("offers"))
            if (offer.getAsJsonObject().get("OfferId").getAsString().equals(offerId))
                return offer.getAsJsonObject();
        return null;
    }

    /** A copy of the offer as this user sees it: AddedToWallet, and Distance from lat/lng when sent. */
    static JsonObject forUser(Call call, JsonObject offer) {
        JsonObject copy = offer.deepCopy();
        copy.addProperty("AddedToWallet", call.user.wallet.contains(offer.get("OfferId").getAsString()) ? "1" : "0");
        if (call.str("lat") != null)
            copy.addProperty("Distance", String.format(Locale.US, "%.1f km", distance(call, offer)));
        return copy;
    }

    private static void addPoints(Store.User user, String key, int points) {
        user.rewardPoints.merge(key, points, Integer::sum);
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Distance from the request's lat/lng to the offer's nearest location. */
    private static double distance(Call call, JsonObject offer) {
        double lat = Double.parseDouble(call.str("lat")), lng = Double.parseDouble(call.str("lng"));
        double nearest = Double.MAX_VALUE;
        for (JsonElement element : offer.getAsJsonArray("Locations")) {
            JsonObject location = element.getAsJsonObject();
            nearest = Math.min(nearest, km(lat, lng, location.get("Lat").getAsDouble(), location.get("Long").getAsDouble()));
        }
        return nearest;
    }

    private static long expiry(JsonObject offer) {
        try {
            return new SimpleDateFormat("dd MMM yyyy", Locale.US).parse(offer.get("Expiry").getAsString()).getTime();
        } catch (ParseException e) {
            return Long.MAX_VALUE;
        }
    }

    /** Comma-separated ids as a set; empty for null or "". */
    private static Set<String> ids(JsonObject request, String key) {
        Set<String> ids = new HashSet<>();
        if (request.has(key) && !request.get(key).isJsonNull())
            for (String id : request.get(key).getAsString().split(","))
                if (!id.trim().isEmpty())
                    ids.add(id.trim());
        return ids;
    }

    /** The category of a sub-category id (seed categories), or null. */
    private static String categoryOf(Store store, String subCategoryId) {
        for (JsonElement category : store.array("categories"))
            for (JsonElement sub : category.getAsJsonObject().getAsJsonArray("SubCategories"))
                if (sub.getAsJsonObject().get("SubCategoryId").getAsString().equals(subCategoryId))
                    return category.getAsJsonObject().get("CatogoryId").getAsString();
        return null;
    }

    /**
     * Filters, sorts and pages offers as the OffersRequest "request" asks: category_id and
     * subcategory_id (comma-separated; a category with chosen sub-categories keeps only those),
     * locationIds (city ids or zip codes of an offer location), searchStr (title, descriptions or
     * merchant name; spaces arrive as %20), merchantID; sort_by 1 latest, 2 nearest, 3 expiring
     * first; pageNo from 1.
     */
    private static JsonArray listOffers(Call call, List<JsonObject> offers) {
        JsonObject request = call.object("request");
        Set<String> categories = ids(request, "category_id");
        Set<String> subCategories = ids(request, "subcategory_id");
        Set<String> subCategoryParents = new HashSet<>();
        for (String sub : subCategories)
            subCategoryParents.add(categoryOf(call.store, sub));
        Set<String> locations = ids(request, "locationIds");
        String search = request.has("searchStr") && !request.get("searchStr").isJsonNull()
                ? request.get("searchStr").getAsString().replace("%20", " ").toLowerCase(Locale.US) : "";
        String merchantId = request.has("merchantID") && !request.get("merchantID").isJsonNull()
                ? request.get("merchantID").getAsString() : "";

        List<JsonObject> found = new ArrayList<>();
        for (JsonObject offer : offers) {
            String category = offer.get("CatogoryId").getAsString();
            String subCategory = offer.get("SubCategoryId").getAsString();
            if (!categories.isEmpty() && !categories.contains(category) && !subCategories.contains(subCategory))
                continue;
            if (subCategoryParents.contains(category) && !subCategories.contains(subCategory))
                continue;
            if (!locations.isEmpty()) {
                boolean inLocation = false;
                for (JsonElement location : offer.getAsJsonArray("Locations"))
                    inLocation |= locations.contains(location.getAsJsonObject().get("CityId").getAsString())
                            || locations.contains(location.getAsJsonObject().get("ZipCode").getAsString());
                if (!inLocation)
                    continue;
            }
            String text = (offer.get("OfferTitle").getAsString() + " " + offer.get("OfferShortDesc").getAsString() + " "
                    + offer.get("OfferDetailDesc").getAsString() + " " + offer.get("MerchantName").getAsString()).toLowerCase(Locale.US);
            if (!text.contains(search))
                continue;
            if (!merchantId.isEmpty() && !merchantId.equals(offer.get("MerchantID").getAsString()))
                continue;
            found.add(offer);
        }

        String sortBy = request.has("sort_by") && !request.get("sort_by").isJsonNull() ? request.get("sort_by").getAsString() : "";
        if (sortBy.equals("1"))
            found.sort(Comparator.comparing((JsonObject offer) -> offer.get("TimeStamp").getAsString()).reversed());
        else if (sortBy.equals("2") && call.str("lat") != null)
            found.sort(Comparator.comparingDouble(offer -> distance(call, offer)));
        else if (sortBy.equals("3"))
            found.sort(Comparator.comparingLong(OfferRoutes::expiry));

        int page = request.has("pageNo") && !request.get("pageNo").isJsonNull() ? Integer.parseInt(request.get("pageNo").getAsString()) : 1;
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++)
            data.add(forUser(call, found.get(i)));
        return data;
    }

    /** Active seed offers (Status "1"). */
    private static List<JsonObject> activeOffers(Store store) {
        List<JsonObject> offers = new ArrayList<>();
        for (JsonElement offer : store.array("offers"))
            if (offer.getAsJsonObject().get("Status").getAsString().equals("1"))
                offers.add(offer.getAsJsonObject());
        return offers;
    }

    private static List<JsonObject> walletOffers(Call call) {
        List<JsonObject> offers = new ArrayList<>();
        for (String offerId : call.user.wallet) {
            JsonObject offer = findOffer(call.store, offerId);
            if (offer != null)
                offers.add(offer);
        }
        return offers;
    }

    private static JsonArray notifications(Store.User user, Store store) {
        if (user.notifications == null)
            user.notifications = store.array("notifications").deepCopy();
        return user.notifications;
    }

    private static JsonArray messages(Store.User user, Store store) {
        if (user.messages == null)
            user.messages = store.array("messages").deepCopy();
        return user.messages;
    }

    /** Removes the element whose key has this value; false when there is none. */
    private static boolean removeById(JsonArray array, String key, String id) {
        for (int i = 0; i < array.size(); i++)
            if (array.get(i).getAsJsonObject().get(key).getAsString().equals(id)) {
                array.remove(i);
                return true;
            }
        return false;
    }

    /**
     * The dashboard: top offers by reward points (trending and today's offers are picked from them),
     * trending offers as featured banners, the wallet, the merchants, each category's offers as its
     * showcase and the unread notification count.
     */
    private Object getAccountDetails(Call call) {
        List<JsonObject> offers = activeOffers(call.store);
        offers.sort(Comparator.comparingInt((JsonObject offer) -> offer.get("RewardPoints").getAsInt()).reversed());
        JsonArray top = new JsonArray();
        JsonArray featured = new JsonArray();
        for (JsonObject offer : offers) {
            top.add(forUser(call, offer));
            if (offer.get("IsTrending").getAsBoolean())
                featured.add(keyValue(offer.get("OfferId").getAsString(), offer.get("Image").getAsString()));
        }
        JsonArray wallet = new JsonArray();
        for (JsonObject offer : walletOffers(call))
            wallet.add(forUser(call, offer));
        JsonArray merchants = new JsonArray();
        for (JsonElement merchant : call.store.array("merchants"))
            merchants.add(keyValue(merchant.getAsJsonObject().get("MerchantID").getAsString(),
                    merchant.getAsJsonObject().get("CompanyLogo").getAsString()));
        JsonArray showCases = new JsonArray();
        for (JsonElement category : call.store.array("categories")) {
            String categoryId = category.getAsJsonObject().get("CatogoryId").getAsString();
            JsonArray categoryOffers = new JsonArray();
            for (JsonObject offer : offers)
                if (offer.get("CatogoryId").getAsString().equals(categoryId))
                    categoryOffers.add(forUser(call, offer));
            if (categoryOffers.size() > 0) {
                JsonObject showCase = new JsonObject();
                showCase.addProperty("CatogoryId", categoryId);
                showCase.add("Offers", categoryOffers);
                showCases.add(showCase);
            }
        }
        int unread = 0;
        for (JsonElement notification : notifications(call.user, call.store))
            if (!notification.getAsJsonObject().get("IsRead").getAsString().equals("true"))
                unread++;
        JsonObject data = new JsonObject();
        data.add("TopOffer", top);
        data.add("FeaturedOffers", featured);
        data.add("ConsumerWalletOffer", wallet);
        data.add("Merchant", merchants);
        data.add("ShowCaseOffers", showCases);
        data.addProperty("UnreadNotificationsCount", String.valueOf(unread));
        return data;
    }

    private static JsonObject keyValue(String key, String value) {
        JsonObject keyValue = new JsonObject();
        keyValue.addProperty("Key", key);
        keyValue.addProperty("Value", value);
        return keyValue;
    }

    private Object getNotifications(Call call) {
        return notifications(call.user, call.store);
    }

    private Object notificationMarkAsRead(Call call) {
        for (JsonElement notification : notifications(call.user, call.store))
            notification.getAsJsonObject().addProperty("IsRead", "true");
        return "Notifications marked as read.";
    }

    private Object deleteNotification(Call call) throws Failure {
        if (!removeById(notifications(call.user, call.store), "Id", call.str("notificationId")))
            throw new Failure("Notification not found.");
        return "Notification deleted.";
    }

    private Object getMessagesList(Call call) {
        return messages(call.user, call.store);
    }

    private Object deleteMessage(Call call) throws Failure {
        if (!removeById(messages(call.user, call.store), "Id", call.str("messageId")))
            throw new Failure("Message not found.");
        return "Message deleted successfully.";
    }

    /** The HTML of the seed page whose Index is pageIndex (the drawer child). */
    private Object getHomePages(Call call) throws Failure {
        for (JsonElement page : call.store.array("pages"))
            if (page.getAsJsonObject().get("Index").getAsInt() == call.integer("pageIndex"))
                return page.getAsJsonObject().get("Html").getAsString();
        throw new Failure("Page not found.");
    }

    private Object getAllOffers(Call call) {
        return listOffers(call, activeOffers(call.store));
    }

    /** The user's wallet offers, filtered, sorted and paged like getAllOffers; status is always "0". */
    private Object getWalletOffer(Call call) {
        return listOffers(call, walletOffers(call));
    }

    private Object getSingleOffer(Call call) throws Failure {
        JsonObject offer = findOffer(call.store, call.str("offerId"));
        if (offer == null)
            throw new Failure("Offer not found.");
        return forUser(call, offer);
    }

    /** Adds the offer to the wallet and earns its RewardPoints as Offer_Points. */
    private Object addToWallet(Call call) throws Failure {
        JsonObject offer = findOffer(call.store, call.str("offerId"));
        if (offer == null)
            throw new Failure("Offer not found.");
        if (call.user.wallet.contains(call.str("offerId")))
            throw new Failure("Offer already exists in your wallet.");
        call.user.wallet.add(call.str("offerId"));
        addPoints(call.user, "Offer_Points", offer.get("RewardPoints").getAsInt());
        return "true";
    }

    /** Takes the offer out of the wallet, with the Offer_Points it earned. */
    private Object removeFromWallet(Call call) throws Failure {
        JsonObject offer = findOffer(call.store, call.str("offerId"));
        if (offer == null || !call.user.wallet.remove(call.str("offerId")))
            throw new Failure("Offer is not in your wallet.");
        addPoints(call.user, "Offer_Points", -offer.get("RewardPoints").getAsInt());
        return "Offer removed from your wallet.";
    }

    /** The mail itself is not sent here; the referral earns the offer's DefaultPoints as Mail_Points. */
    private Object referToFriend(Call call) throws Failure {
        JsonObject offer = findOffer(call.store, call.str("offerId"));
        if (offer == null)
            throw new Failure("Offer not found.");
        String email = call.str("email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            throw new Failure("Invalid email address.");
        addPoints(call.user, "Mail_Points", offer.get("DefaultPoints").getAsInt());
        return "The offer has been sent to " + email + ".";
    }

    /** A Facebook post of the offer earns its DefaultPoints as Fb_Points. */
    private Object updateFbRewardPoints(Call call) throws Failure {
        JsonObject offer = findOffer(call.store, call.str("offerId"));
        if (offer == null)
            throw new Failure("Offer not found.");
        addPoints(call.user, "Fb_Points", offer.get("DefaultPoints").getAsInt());
        return "Reward points updated.";
    }

    /** Seed cities within NEARBY_KM of the point, nearest first, as {ID, Text, PhoneCode}. */
    private static JsonArray citiesNear(Store store, double lat, double lng) {
        List<JsonObject> cities = new ArrayList<>();
        Map<JsonObject, Double> distances = new HashMap<>();
        for (JsonElement country : store.array("countries"))
            for (JsonElement state : country.getAsJsonObject().getAsJsonArray("States"))
                for (JsonElement element : state.getAsJsonObject().getAsJsonArray("Cities")) {
                    JsonObject city = element.getAsJsonObject();
                    double km = km(lat, lng, city.get("Lat").getAsDouble(), city.get("Long").getAsDouble());
                    if (km <= NEARBY_KM) {
                        JsonObject location = new JsonObject();
                        location.add("ID", city.get("ID"));
                        location.add("Text", city.get("Text"));
                        location.add("PhoneCode", country.getAsJsonObject().get("PhoneCode"));
                        cities.add(location);
                        distances.put(location, km);
                    }
                }
        cities.sort(Comparator.comparingDouble(distances::get));
        JsonArray data = new JsonArray();
        cities.forEach(data::add);
        return data;
    }

    private Object getNearByCitiesCurrLoc(Call call) {
        return citiesNear(call.store, Double.parseDouble(call.str("lat")), Double.parseDouble(call.str("lng")));
    }

    /** Cities near the chosen city; none when no seed city has its id. */
    private Object getNearByCitiesSelectedLoc(Call call) {
        for (JsonElement country : call.store.array("countries"))
            for (JsonElement state : country.getAsJsonObject().getAsJsonArray("States"))
                for (JsonElement element : state.getAsJsonObject().getAsJsonArray("Cities")) {
                    JsonObject city = element.getAsJsonObject();
                    if (city.get("ID").getAsString().equals(call.str("cityId")))
                        return citiesNear(call.store, city.get("Lat").getAsDouble(), city.get("Long").getAsDouble());
                }
        return new JsonArray();
    }
}
