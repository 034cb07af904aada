/*
 * Stand-in: the check-in, offer QR code, super pack, wish list and reward point endpoints of the
 * local backend replacement (see BackendServer), doing the real work on the in-memory Store.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import stubserver.BackendServer.Call;
import stubserver.BackendServer.Failure;

/**
 * Request keys are the parameter names of the app's UserRequestApi methods of the same name. A
 * merchant's check-in QR code holds its MerchantID; an offer's QR code holds its CouponCode. Super
 * packs put their offers in the user's wallet (Store.User.wallet, as OfferRoutes' addToWallet does).
 */
class CheckInRoutes {

    CheckInRoutes(BackendServer server) {
        server.route("checkInRequest", true, this::checkInRequest);
        server.route("getMerchantInfo", true, this::getMerchantInfo);
        server.route("leaveMerchant", true, this::leaveMerchant);
        server.route("getMerchantCheckInOffers", true, this::getMerchantCheckInOffers);
        server.route("getQrCodeOffers", true, this::getQrCodeOffers);
        server.route("getSuperPacks", true, this::getSuperPacks);
        server.route("getSuperPacksDetail", true, this::getSuperPacksDetail);
        server.route("superPackAddToWallet", true, this::superPackAddToWallet);
        server.route("getWishList", true, this::getWishList);
        server.route("updateWishList", true, this::updateWishList);
        server.route("getRewardPoints", true, this::getRewardPoints);
    }

    private static long millis(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Checks the user in at the merchant whose MerchantID the scanned code holds. */
    private Object checkInRequest(Call call) throws Failure {
        String code = call.str("qrText") == null ? "" : call.str("qrText").trim();
        JsonObject merchant = null;
        for (JsonElement element : call.store.array("merchants"))
            if (element.getAsJsonObject().get("MerchantID").getAsString().equals(code))
                merchant = element.getAsJsonObject();
        if (merchant == null)
            throw new Failure("This QR code does not belong to any merchant.");
        call.user.checkedInAt = code;
        return "You have checked in at " + merchant.get("MerchantName").getAsString() + ".";
    }

    /** The merchant the user is checked in at as {MerchantId, Name, UserId}; null when none. */
    private Object getMerchantInfo(Call call) {
        if (call.user.checkedInAt == null)
            return null;
        JsonObject merchant = PaymentRoutes.merchant(call.store, call.user.checkedInAt);
        JsonObject data = new JsonObject();
        data.add("MerchantId", merchant.get("MerchantID"));
        data.add("Name", merchant.get("MerchantName"));
        data.add("UserId", merchant.get("UserID"));
        return data;
    }

    private Object leaveMerchant(Call call) throws Failure {
        String merchantId = call.user.checkedInAt;
        call.user.checkedInAt = null;
        if (merchantId == null)
            throw new Failure("You are not checked in at any merchant.");
        return "You have left " + PaymentRoutes.merchant(call.store, merchantId).get("MerchantName").getAsString() + ".";
    }

    /**
     * The active offers of the merchant the user is checked in at (merchantId is its MerchantID or
     * UserID), in the field names and types of the app's MerchantCheckInOffersModel.DataBean.
     */
    private Object getMerchantCheckInOffers(Call call) throws Failure {
        JsonObject merchant = PaymentRoutes.merchant(call.store, call.str("merchantId"));
        if (merchant == null || !merchant.get("MerchantID").getAsString().equals(call.user.checkedInAt))
            throw new Failure("Check in at this merchant to see its offers.");
        JsonArray data = new JsonArray();
        for (JsonElement element : call.store.array("offers")) {
            JsonObject offer = element.getAsJsonObject();
            if (!offer.get("MerchantID").equals(merchant.get("MerchantID")) || !offer.get("Status").getAsString().equals("1"))
                continue;
            JsonObject row = OfferRoutes.forUser(call, offer);
            row.add("MerchantId", offer.get("MerchantID"));
            row.addProperty("TimeStamp", millis(offer.get("TimeStamp").getAsString(), "yyyy-MM-dd'T'HH:mm:ss"));
            row.addProperty("ValidTill", millis(offer.get("Expiry").getAsString(), "dd MMM yyyy"));
            row.addProperty("IsCheckInOffer", true);
            data.add(row);
        }
        return data;
    }

    /** The active offer whose CouponCode the scanned code holds, as the user sees it. */
    private Object getQrCodeOffers(Call call) throws Failure {
        String code = call.str("qrText") == null ? "" : call.str("qrText").trim();
        for (JsonElement element : call.store.array("offers")) {
            JsonObject offer = element.getAsJsonObject();
            if (offer.get("CouponCode").getAsString().equalsIgnoreCase(code) && offer.get("Status").getAsString().equals("1"))
                return OfferRoutes.forUser(call, offer);
        }
        throw new Failure("No offer found for this QR code.");
    }

    private static JsonObject findPack(Call call) throws Failure {
        for (JsonElement pack : call.store.array("superPacks"))
            if (pack.getAsJsonObject().get("SuperPackId").getAsString().equals(call.str("superPackId")))
                return pack.getAsJsonObject();
        throw new Failure("This super pack is not available.");
    }

    /**
     * A super pack as the user sees it: IsPackInWallet, its SelectedOffers and their count. The
     * seed's IsSuperPackPaid says whether the pack must be bought.
     */
    private static JsonObject packForUser(Call call, JsonObject pack) {
        JsonObject copy = pack.deepCopy();
        copy.addProperty("IsPackInWallet", String.valueOf(call.user.superPacksInWallet.contains(pack.get("SuperPackId").getAsString())));
        JsonArray offers = new JsonArray();
        for (JsonElement offerId : pack.getAsJsonArray("SelectedOfferIds"))
            offers.add(OfferRoutes.forUser(call, OfferRoutes.findOffer(call.store, offerId.getAsString())));
        copy.add("SelectedOffers", offers);
        copy.addProperty("SelectedOffersCount", String.valueOf(offers.size()));
        return copy;
    }

    private Object getSuperPacks(Call call) {
        JsonArray data = new JsonArray();
        for (JsonElement pack : call.store.array("superPacks"))
            data.add(packForUser(call, pack.getAsJsonObject()));
        return data;
    }

    private Object getSuperPacksDetail(Call call) throws Failure {
        return packForUser(call, findPack(call));
    }

    /**
     * Puts the pack's offers in the wallet, each earning its RewardPoints as Offer_Points like
     * addToWallet. A pack that must be bought needs its purchase first (PaymentRoutes).
     */
    private Object superPackAddToWallet(Call call) throws Failure {
        JsonObject pack = findPack(call);
        String packId = pack.get("SuperPackId").getAsString();
        if (call.user.superPacksInWallet.contains(packId))
            throw new Failure("This super pack is already in your wallet.");
        if (pack.get("IsSuperPackPaid").getAsString().equals("true") && !PaymentRoutes.boughtSuperPack(call.user, packId))
            throw new Failure("Buy this super pack to add it to your wallet.");
        addPackToWallet(call, pack);
        return "Offers added to wallet.";
    }

    /** Puts the pack and those of its offers the wallet lacks in the user's wallet. */
    static void addPackToWallet(Call call, JsonObject pack) {
        for (JsonElement offerId : pack.getAsJsonArray("SelectedOfferIds"))
            if (!call.user.wallet.contains(offerId.getAsString())) {
                call.user.wallet.add(offerId.getAsString());
                call.user.rewardPoints.merge("Offer_Points",
                        OfferRoutes.findOffer(call.store, offerId.getAsString()).get("RewardPoints").getAsInt(), Integer::sum);
            }
        call.user.superPacksInWallet.add(pack.get("SuperPackId").getAsString());
    }

    private Object getWishList(Call call) {
        return AccountRoutes.getCategories(call);
    }

    /** Adds ("1") or removes ("0") the sub-category of the category; replies with the whole list. */
    private Object updateWishList(Call call) throws Failure {
        for (JsonElement category : call.store.array("categories"))
            if (category.getAsJsonObject().get("CatogoryId").getAsString().equals(call.str("categoryId")))
                for (JsonElement sub : category.getAsJsonObject().getAsJsonArray("SubCategories"))
                    if (sub.getAsJsonObject().get("SubCategoryId").getAsString().equals(call.str("subCategoryId"))) {
                        if ("1".equals(call.str("selected")))
                            call.user.wishList.add(call.str("subCategoryId"));
                        else
                            call.user.wishList.remove(call.str("subCategoryId"));
                        return AccountRoutes.getCategories(call);
                    }
        throw new Failure("No such category.");
    }

    /** The user's points by source (Store.User.rewardPoints); 0 for a source with none. */
    private Object getRewardPoints(Call call) {
        JsonObject data = new JsonObject();
        for (String key : new String[]{"Fb_Points", "Mail_Points", "Twitter_Points", "Pin_Points", "Offer_Points"})
            data.addProperty(key, call.user.rewardPoints.getOrDefault(key, 0));
        return data;
    }
}
