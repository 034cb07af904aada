/*
 * Turns JSON responses from the server into the app's model objects and stores them in lists or
 * objects the caller passes in, or in shared singletons: the category and home helpers,
 * UserDetails, the preferences helper and the travel schedule helper. Top-level parsers read a
 * "data" field or a named array and hand each element to a single-item parser. Nested JSON reuses
 * the same routines: merchants and super packs call parseOffers, which calls parseSingleOffer,
 * which in turn uses parseProductList and parseResponseLocation. Most text fields pass through
 * notNull, notNullInt or notNullBool, so a missing value or the literal text "null" becomes "",
 * "0" or "false". parseHomeResponse attaches showcase offers to the categories already held by
 * CategoriesHelper, so parseCategories must have filled that list first.
 */
package com.app.genorocity.networkutils;

import android.content.Context;
import android.text.TextUtils;

import com.app.genorocity.datahelper.CategoriesHelper;
import com.app.genorocity.datahelper.HomeHelper;
import com.app.genorocity.objects.Category;
import com.app.genorocity.objects.CreditCardDetail;
import com.app.genorocity.objects.DataModel;
import com.app.genorocity.objects.Hobby;
import com.app.genorocity.objects.KeyValue;
import com.app.genorocity.objects.Location;
import com.app.genorocity.objects.Merchant;
import com.app.genorocity.objects.MerchantGiftCard;
import com.app.genorocity.objects.MerchantProducts;
import com.app.genorocity.objects.MyGiftCardModel;
import com.app.genorocity.objects.Notification;
import com.app.genorocity.objects.Offer;
import com.app.genorocity.objects.PayRewardPointDetail;
import com.app.genorocity.objects.Product;
import com.app.genorocity.objects.ResponseLocation;
import com.app.genorocity.objects.RewardPoints;
import com.app.genorocity.objects.SuperPackModel;
import com.app.genorocity.objects.UserDetails;
import com.app.genorocity.util.AppConstants;
import com.app.genorocity.util.AppUtils;
import com.app.genorocity.util.GenerocityPreferences;
import com.app.genorocity.util.TravelScheduleHelper;
import com.google.gson.Gson;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static members. It implements the two constant interfaces so that constants such as
 * CURRENT_FLAVOUR can be used here without qualification.
 */
public class ParseUserResponse implements NetworkConstants, AppConstants {

    /**
     * Checks whether API response is successfull or not
     */
    public static boolean isResponseSuccessful(JSONObject response, Context context) {
        // The match ignores case, so "Success" and "SUCCESS" count as success too; any other
        // status returns false.
        String status = JSONUtils.getStringfromJSON(response, "status");
        if (status.equalsIgnoreCase("success")) {
            return true;
        } else {
            JSONUtils.getJSONObject(response, "error");
            return false;
        }
    }

    /**
     * Parse login response
     */
    public static void parseSignUpResponse(JSONObject response, Context context) {
        // Nothing is stored unless both the context and the "data" object are present.
        JSONObject data = JSONUtils.getJSONObject(response, "data");

        if (null != context && null != data) {
            // The token, user id and profile coordinates are written to preferences, and HasPIN is
            // set on the UserDetails singleton.
            GenerocityPreferences.setUserToken(context, JSONUtils.getStringfromJSON(data, "AuthenticationToken"));
            GenerocityPreferences.setUserId(context, JSONUtils.getStringfromJSON(data, "UserID"));
            GenerocityPreferences.setProfileLatLong(context, JSONUtils.getStringfromJSON(data, "UserProfileLatitude"),
                    JSONUtils.getStringfromJSON(data, "UserProfileLongitude"));
            UserDetails.getInstance(context).setHasPIN(JSONUtils.getBooleanfromJSON(data, "HasPIN"));
            // getBoolean throws JSONException when the key is absent or not a boolean. The catch
            // lets the method return normally and keeps every value stored above.
            try {
                UserDetails.getInstance(context).setFbLoginFirstTime(data.getBoolean("IsFbLoginFirstTime"));
            }catch (JSONException jError){
                jError.printStackTrace();
            }
        }
    }

    /**
     * get categories
     */
    public static void parseCategories(JSONObject response, Context context) {
        // Replaces the shared category list: it is cleared first, so each call rebuilds it from
        // this response alone.
        JSONArray dataArray = JSONUtils.getJSONArray(response, "data");
        if (null != context && null != dataArray) {
            CategoriesHelper.getInstance(context).getCategoriesList().clear();
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject object = JSONUtils.getJSONObject(dataArray, i);
                // The id key is read exactly as written; it must match the response's spelling or
                // the id comes back empty. Every category starts unselected, and its
                // sub-categories are parsed from its own "SubCategories" array.
                Category category = new Category("0", JSONUtils.getStringfromJSON(object, "CategoryName"),
                        JSONUtils.getStringfromJSON(object, "CatogoryId"), false);
                category.setSubCategories(parseSubCategories(JSONUtils.getJSONArray(object,
                        "SubCategories"), new ArrayList<Category>()));
                // The list was just cleared, so add(i, ...) puts each category at its response
                // position, which is the same as appending in order.
                CategoriesHelper.getInstance(context).getCategoriesList().add(i, category);
            }
        }
    }

    /**
     * get preferences
     */
    public static void parsePreferences(JSONObject response, Context context, ArrayList<Category> preferencesList) {
        // Unlike parseCategories, this does not clear the list first. It appends to the caller's
        // list, so calling it twice with the same list gives duplicates.
        JSONArray dataArray = JSONUtils.getJSONArray(response, "data");
        if (null != context && null != dataArray) {
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject object = JSONUtils.getJSONObject(dataArray, i);

                Category category = new Category("0", JSONUtils.getStringfromJSON(object, "CategoryName"),
                        JSONUtils.getStringfromJSON(object, "CatogoryId"), false);
                category.setSubCategories(parseSubCategories(JSONUtils.getJSONArray(object,
                        "SubCategories"), new ArrayList<Category>()));
                preferencesList.add(category);
            }
        }
    }

    /**
     * Appends to catList and returns that same list, which lets callers pass a fresh list inline.
     * A null or empty array returns the list unchanged.
     */
    private static ArrayList<Category> parseSubCategories(JSONArray jsonArray, ArrayList<Category> catList) {


        if (null != jsonArray && jsonArray.length() > 0) {
            for (int in = 0; in < jsonArray.length(); in++) {
                JSONObject subCategoryObj = JSONUtils.getJSONObject(jsonArray, in);

                Category item = new Category("0", JSONUtils.getStringfromJSON(subCategoryObj,
                        "SubCategoryName"), JSONUtils.getStringfromJSON(subCategoryObj, "SubCategoryId"), false);
                // Only the exact text "0" (any case) leaves an item unselected; "1", "2" or any
                // other value selects it. Example: Marked "0" gives false and Marked "1" gives
                // true.
                if (JSONUtils.getStringfromJSON(subCategoryObj, "Marked").equalsIgnoreCase("0")) {
                    item.setSelected(false);
                } else {
                    item.setSelected(true);
                }
                catList.add(item);
            }
        }

        return catList;
    }

    /**
     * get home details
     */
    public static void parseHomeResponse(JSONObject response, Context context) {


        // All six home lists are cleared before refilling, so each call replaces the previous home
        // data rather than adding to it.
        if (null != context && null != response) {
            HomeHelper.getInstance(context).getMerchantsList().clear();
            HomeHelper.getInstance(context).getShowCaseOffersList().clear();
            HomeHelper.getInstance(context).getTopOffersList().clear();
            HomeHelper.getInstance(context).getTodayOfferList().clear();
            HomeHelper.getInstance(context).getTrendingOfferList().clear();
            HomeHelper.getInstance(context).getConsumerWalletOffers().clear();

            JSONArray topOffersArray = JSONUtils.getJSONArray(response, "TopOffer");
            // The same TopOffer array feeds up to three lists. The today and trending filters
            // parse every offer again, so each list gets its own Offer objects.
            parseOffers(topOffersArray, HomeHelper.getInstance(context).getTopOffersList());

            // The today and trending lists are filled only when the build flavour matches this
            // constant; otherwise they stay empty after the clear above.
            if (CURRENT_FLAVOUR == AppConstants.Flavours.GENOROCITY) {
                parseTodayOffers(topOffersArray, HomeHelper.getInstance(context).getTodayOfferList());
                parseTrendingOffers(topOffersArray, HomeHelper.getInstance(context).getTrendingOfferList());
            }

            // FeaturedOffers entries are stored in the showcase-offers list as KeyValue pairs, not
            // as Offer objects.
            JSONArray featuredOffersArray = JSONUtils.getJSONArray(response, "FeaturedOffers");
            if (null != featuredOffersArray && featuredOffersArray.length() > 0) {
                for (int j = 0; j < featuredOffersArray.length(); j++) {
                    JSONUtils.getJSONObject(featuredOffersArray, j);
                    JSONObject showCaseOffersObj = JSONUtils.getJSONObject(featuredOffersArray, j);
                    HomeHelper.getInstance(context).getShowCaseOffersList().add(parseKeyValue(showCaseOffersObj));
                }
            }

            // Wallet offers are full Offer objects, parsed with the same single-offer routine as
            // the top offers.
            JSONArray walletOffersArray = JSONUtils.getJSONArray(response, "ConsumerWalletOffer");
            if (null != walletOffersArray && walletOffersArray.length() > 0) {
                parseOffers(walletOffersArray, HomeHelper.getInstance(context).getConsumerWalletOffers());
            }

            // Merchants on the home screen are also kept only as KeyValue pairs, not full Merchant
            // objects.
            JSONArray merchantsArray = JSONUtils.getJSONArray(response, "Merchant");
            if (null != merchantsArray && merchantsArray.length() > 0) {
                for (int i = 0; i < merchantsArray.length(); i++) {
                    JSONUtils.getJSONObject(merchantsArray, i);
                    JSONObject merchantObj = JSONUtils.getJSONObject(merchantsArray, i);
                    HomeHelper.getInstance(context).getMerchantsList().add(parseKeyValue(merchantObj));
                }
            }

            // Each ShowCaseOffers entry carries a category id and an "Offers" array, which are
            // matched against the categories already loaded in CategoriesHelper.
            JSONArray showCaseArray = JSONUtils.getJSONArray(response, "ShowCaseOffers");
            //iterate showcase offers of each category..
            for (int j = 0; j < showCaseArray.length(); j++) {
                JSONObject showCaseObj = JSONUtils.getJSONObject(showCaseArray, j);
                String offerId = JSONUtils.getStringfromJSON(showCaseObj, "CatogoryId");

                // Every category is checked with no break, so every category with a matching id
                // gets the offers. A category with no entry in this response keeps whatever
                // showcase list it had before.
                for (int k = 0; k < CategoriesHelper.getInstance(context).getCategoriesList().size(); k++) {
                    Category category = CategoriesHelper.getInstance(context).getCategoriesList().get(k);

                    if (offerId.equals(category.getId())) {
                        JSONArray jsonArray = JSONUtils.getJSONArray(showCaseObj, "Offers");
                        // On a match the category gets a new empty list before parsing, so its old
                        // showcase offers are dropped even when the "Offers" array is null.
                        category.setshowCaseOffers(new ArrayList<Offer>());

                        if (null != jsonArray) {
                            parseOffers(jsonArray, category.getshowCaseOffers());
                        }
                    }
                }
            }
        }
        // UnreadNotificationsCount must be a numeric string; Integer.parseInt throws
        // NumberFormatException for empty or non-numeric text. Example: "4" stores 4.
        int unreadCount = Integer.parseInt(JSONUtils.getStringfromJSON(response,
                "UnreadNotificationsCount"));
        HomeHelper.getInstance(context).setUnreadNotificationCount(unreadCount);
    }

    /**
     * get value and key from jsonobject
     */
    public static KeyValue parseKeyValue(JSONObject object) {
        // Only the value is trimmed. For example, Key "12" with Value " Cafe " becomes key "12"
        // and value "Cafe".
        KeyValue keyVal = new KeyValue();
        keyVal.setKey(JSONUtils.getStringfromJSON(object, "Key"));
        keyVal.setValue(JSONUtils.getStringfromJSON(object, "Value").trim());
        return keyVal;
    }

    /**
     * get merchant details
     */
    public static void parseMerchants(JSONArray merchantsArray, ArrayList<Merchant> merchantsList) {

        // merchantsArray must not be null, because length() is called without a check. Each parsed
        // merchant is appended.
        for (int i = 0; i < merchantsArray.length(); i++) {
            JSONObject merchantObj = JSONUtils.getJSONObject(merchantsArray, i);
            merchantsList.add(parseSingleMerchant(merchantObj));
        }
    }


    /**
     * get  single merchant details
     */
    public static Merchant parseSingleMerchant(JSONObject object) {
        // Most text fields pass through notNull. City, State, Country, Lat and Long do not, so
        // they hold exactly what JSONUtils returns.
        Merchant merchant = new Merchant();
        merchant.setMerchantId(notNull(JSONUtils.getStringfromJSON(object, "MerchantID")));
        merchant.setMerchantName(notNull(JSONUtils.getStringfromJSON(object, "MerchantName")));
        merchant.setAltEmail(notNull(JSONUtils.getStringfromJSON(object, "AltEmail")));
        merchant.setCityId(notNull(JSONUtils.getStringfromJSON(object, "CityId")));
        // The trim runs after notNull, so a missing logo becomes "" instead of reaching trim as
        // null.
        merchant.setCompanyLogo(notNull(JSONUtils.getStringfromJSON(object, "CompanyLogo")).trim());
        merchant.setCompanyName(notNull(JSONUtils.getStringfromJSON(object, "CompanyName")));
        merchant.setCompanyUrl(notNull(JSONUtils.getStringfromJSON(object, "CompanyUrl")));
        merchant.setCountryId(notNull(JSONUtils.getStringfromJSON(object, "CountryId")));
        merchant.setCreditCardNumber(notNull(JSONUtils.getStringfromJSON(object, "CreditCardNumber")));
        merchant.setDistance(notNull(JSONUtils.getStringfromJSON(object, "Distance")));
        merchant.setFirstName(notNull(JSONUtils.getStringfromJSON(object, "FirstName")));
        merchant.setLastName(notNull(JSONUtils.getStringfromJSON(object, "LastName")));
        merchant.setPaymentPayerId(notNull(JSONUtils.getStringfromJSON(object, "PaymentPayerId")));
        merchant.setPaymentProfileId(notNull(JSONUtils.getStringfromJSON(object, "PaymentProfileId")));
        merchant.setAddressLine1(notNull(JSONUtils.getStringfromJSON(object, "AddressLine1")));
        merchant.setPhone(notNull(JSONUtils.getStringfromJSON(object, "Phone")));
        merchant.setStateId(notNull(JSONUtils.getStringfromJSON(object, "StateId")));
        merchant.setTimeStamp(notNull(JSONUtils.getStringfromJSON(object, "TimeStamp")));
        merchant.setUserId(notNull(JSONUtils.getStringfromJSON(object, "UserID")));
        merchant.setZipCode(notNull(JSONUtils.getStringfromJSON(object, "ZipCode")));
        merchant.setAboutMerchant(notNull(JSONUtils.getStringfromJSON(object, "AboutMerchant")));
        merchant.setCity(JSONUtils.getStringfromJSON(object, "City"));
        merchant.setState(JSONUtils.getStringfromJSON(object, "State"));
        merchant.setCountry(JSONUtils.getStringfromJSON(object, "Country"));
        merchant.setLatitude(JSONUtils.getStringfromJSON(object, "Lat"));
        merchant.setLongitude(JSONUtils.getStringfromJSON(object, "Long"));

        // DealsIn is always set; it is an empty list when the key is absent.
        ArrayList<String> dealsInList = new ArrayList<>();
        JSONArray dealsInArray = JSONUtils.getJSONArray(object, "DealsIn");
        if (null != dealsInArray) {
            for (int i = 0; i < dealsInArray.length(); i++) {
                dealsInList.add(JSONUtils.getStringfromJSONArray(dealsInArray, i));
            }
        }
        merchant.setDealsIn(dealsInList);

        // Offers are always set: parseOffers skips a null array, which leaves an empty list.
        ArrayList<Offer> offerList = new ArrayList<Offer>();
        JSONArray offersArray = JSONUtils.getJSONArray(object, "Offers");
        parseOffers(offersArray, offerList);
        merchant.setMerchantOffers(offerList);

        // Store locations are read from "stores". The merchant's location list is only replaced
        // when that array exists; otherwise it keeps its default.
        JSONArray locationArray = JSONUtils.getJSONArray(object, "stores");
        if (null != locationArray) {
            ArrayList<ResponseLocation> locationList = new ArrayList<ResponseLocation>();

            for (int i = 0; i < locationArray.length(); i++) {
                JSONObject locationObj = JSONUtils.getJSONObject(locationArray, i);
                parseResponseLocation(locationObj, locationList);
            }

            merchant.setLocationList(locationList);
        }

        // Gift cards and products below are always set, as empty lists when their arrays are
        // absent.
        ArrayList<MerchantGiftCard> cardList = new ArrayList<>();
        JSONArray cardsArray = JSONUtils.getJSONArray(object, "Cards");
        if (cardsArray != null) {
            parseGiftCard(cardsArray, cardList);
        }
        merchant.setMerchantGiftCard(cardList);

        ArrayList<MerchantProducts> productList = new ArrayList<>();
        JSONArray prodArray = JSONUtils.getJSONArray(object, "Products");
        if (prodArray != null) {
            parseMerchantProduct(prodArray, productList);
        }
        merchant.setProducts(productList);

        return merchant;
    }

    /**
     * get  all the offers..
     */
    public static void parseOffers(JSONArray offersArray, ArrayList<Offer> offerList) {

        // Appends to offerList; a null array is a no-op, so callers can pass a missing field
        // directly.
        if (null != offersArray) {
            for (int i = 0; i < offersArray.length(); i++) {
                JSONObject offerObj = JSONUtils.getJSONObject(offersArray, i);
                offerList.add(parseSingleOffer(offerObj));
            }
        }
    }

    /**
     * get  gift card
     */
    public static void parseGiftCard(JSONArray cardsArray, List<MerchantGiftCard> cardList) {
        // Each card is mapped by Gson from the element's JSON text, so the response keys must
        // match MerchantGiftCard's field names. A JSONException ends the loop early, and cards
        // added before it stay in the list.
        try {
            // On an empty array, get(0) throws JSONException, which jumps to the catch, so no
            // cards are added.
            System.out.println("Gift Card Obj-> " + cardsArray.get(0));
            if (null != cardsArray) {
                for (int i = 0; i < cardsArray.length(); i++) {
                    MerchantGiftCard card = new Gson().fromJson(cardsArray.get(i).toString(), MerchantGiftCard.class);
                    cardList.add(card);

                }
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }


    /**
     * get merchant product
     */
    public static void parseMerchantProduct(JSONArray productsArray, List<MerchantProducts> productList) {

        // Products are also mapped by Gson from each element's JSON text. A JSONException abandons
        // the rest of the array, but products already added are kept.
        if (null != productsArray) {
            try {
                for (int i = 0; i < productsArray.length(); i++) {
                    MerchantProducts product = new Gson().fromJson(productsArray.get(i).toString(), MerchantProducts.class);
                    productList.add(product);

                }
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
    }

    /**
     * get all the today offers from all the offers
     */
    public static void parseTodayOffers(JSONArray offersArray, ArrayList<Offer> offerList) {

        // Keeps an offer when its OfferDay is 0 or equals today's day number from AppUtils.
        // Example: if today's number is 3, offers with days 0, 3 and 5 keep the first two.
        if (null != offersArray) {
            for (int i = 0; i < offersArray.length(); i++) {
                Offer singleOffer = parseSingleOffer(JSONUtils.getJSONObject(offersArray, i));

                if (singleOffer.getOfferDay() == 0 || singleOffer.getOfferDay() == AppUtils.getTodayDayNumber()) {
                    offerList.add(singleOffer);
                }
            }
        }
    }

    /**
     * get all the trending offers..
     */
    public static void parseTrendingOffers(JSONArray offersArray, ArrayList<Offer> offerList) {

        // Keeps only offers whose IsTrending flag parsed as true; each offer is parsed afresh,
        // independent of the other home lists.
        if (null != offersArray) {
            for (int i = 0; i < offersArray.length(); i++) {
                Offer singleOffer = parseSingleOffer(JSONUtils.getJSONObject(offersArray, i));

                if (singleOffer.getIsTrending()) {
                    offerList.add(singleOffer);
                }
            }
        }
    }

    /**
     * get  single offer detail
     */
    public static Offer parseSingleOffer(JSONObject offerObj) {
        // Builds one Offer. Text fields go through notNull, so a missing key or the text "null"
        // becomes "".
        Offer offer = new Offer();
        offer.setOfferId(notNull(JSONUtils.getStringfromJSON(offerObj, "OfferId")));
        offer.setSellingPrice(notNull(JSONUtils.getStringfromJSON(offerObj, "SellingPrice")));
        offer.setProductCode(notNull(JSONUtils.getStringfromJSON(offerObj, "ProductCode")));
        offer.setMerchantId(notNull(JSONUtils.getStringfromJSON(offerObj, "MerchantID")));
        offer.setMerchantName(notNull(JSONUtils.getStringfromJSON(offerObj, "MerchantName")));
        offer.setTimeStamp(notNull(JSONUtils.getStringfromJSON(offerObj, "TimeStamp")));
        offer.setCouponCode(notNull(JSONUtils.getStringfromJSON(offerObj, "CouponCode")));
        offer.setDistance(notNull(JSONUtils.getStringfromJSON(offerObj, "Distance")));
        // Here the trim is applied before notNull, the reverse of the merchant logo handling.
        offer.setImage(notNull(JSONUtils.getStringfromJSON(offerObj, "Image").trim()));
        offer.setOfferDetailDesc(notNull(JSONUtils.getStringfromJSON(offerObj, "OfferDetailDesc")));
        offer.setOfferShortDesc(notNull(JSONUtils.getStringfromJSON(offerObj, "OfferShortDesc")));
        offer.setOfferTitle(notNull(JSONUtils.getStringfromJSON(offerObj, "OfferTitle")));
        offer.setOfferSticker(notNull(JSONUtils.getStringfromJSON(offerObj, "OfferSticker")));
        offer.setOfferValue(notNull(JSONUtils.getStringfromJSON(offerObj, "OfferValue")));
        offer.setUserLimit(notNull(JSONUtils.getStringfromJSON(offerObj, "UserLimit")));
        // The server's "Expiry" key is stored as the offer's valid-till value.
        offer.setValidTill(notNull(JSONUtils.getStringfromJSON(offerObj, "Expiry")));
        offer.setViewCount(notNull(JSONUtils.getStringfromJSON(offerObj, "ViewCount")));
        offer.setStatus(notNull(JSONUtils.getStringfromJSON(offerObj, "Status")));
        offer.setAddedToWallet(notNull(JSONUtils.getStringfromJSON(offerObj, "AddedToWallet")));
        offer.setActualPrice(notNull(JSONUtils.getStringfromJSON(offerObj, "ActualPrice")));
        offer.setDiscountedPrice(notNull(JSONUtils.getStringfromJSON(offerObj, "DiscountedPrice")));
        offer.setLat(notNull(JSONUtils.getStringfromJSON(offerObj, "Lat")));
        offer.setLongt(notNull(JSONUtils.getStringfromJSON(offerObj, "Long")));
        offer.setNearByLocation(notNull(JSONUtils.getStringfromJSON(offerObj, "NearestLocation")));

        offer.setRewardPoints(notNull(JSONUtils.getStringfromJSON(offerObj, "RewardPoints")));
        offer.setDefaultPoints(notNull(JSONUtils.getStringfromJSON(offerObj, "DefaultPoints")));
        offer.setRewardPointsExpiryDate(notNull(JSONUtils.getStringfromJSON(offerObj, "RewardPointsExpiryDate")));

        // Products are set only for a non-empty array; otherwise the offer's product list is left
        // at its default.
        JSONArray productArray = JSONUtils.getJSONArray(offerObj, "products");
        if (null != productArray && productArray.length() > 0) {
            ArrayList<Product> productList = new ArrayList<Product>();
            parseProductList(productArray, productList);
            offer.setProducts(productList);
        }
        // Locations are set whenever the array exists, even when it is empty.
        JSONArray locationArray = JSONUtils.getJSONArray(offerObj, "Locations");
        if (null != locationArray) {
            ArrayList<ResponseLocation> locationList = new ArrayList<ResponseLocation>();

            for (int i = 0; i < locationArray.length(); i++) {
                JSONObject locationObj = JSONUtils.getJSONObject(locationArray, i);

                parseResponseLocation(locationObj, locationList);
            }
            offer.setLocationList(locationList);
        }

        // These two typed fields drive parseTodayOffers and parseTrendingOffers.
        offer.setIsTrending(JSONUtils.getBooleanfromJSON(offerObj, "IsTrending"));
        offer.setOfferDay(JSONUtils.getIntegerfromJSON(offerObj, "OfferDay"));
        return offer;
    }

    /**
     * get list of super packs
     */
    public static void parseSuperPacksList(JSONArray superPackArray, ArrayList<SuperPackModel> superPackList) {
        // Appends one SuperPackModel per element; a null array leaves the list unchanged.
        if (null != superPackArray) {
            for (int i = 0; i < superPackArray.length(); i++) {
                JSONObject superPackObject = JSONUtils.getJSONObject(superPackArray, i);
                superPackList.add(parseSuperPack(superPackObject));
            }
        }
    }

    /**
     * get super packs
     */
    public static SuperPackModel parseSuperPack(JSONObject superPackObj) {

        // Numeric fields go through notNullInt before parsing, so null, "" or "null" become 0.
        // Non-numeric text still throws NumberFormatException. Example: PackAmount "12.5" gives
        // 12.5f, and "" gives 0f.
        SuperPackModel superPack = new SuperPackModel();
        superPack.setConditions(notNull(JSONUtils.getStringfromJSON(superPackObj, "Conditions")));
        superPack.setCreatedByRole(Integer.parseInt(notNullInt(JSONUtils.getStringfromJSON(superPackObj, "CreatedByRole"))));
        superPack.setCreatedBy(notNull(JSONUtils.getStringfromJSON(superPackObj, "CreatedBy")));
        superPack.setCurrencyId(notNull(JSONUtils.getStringfromJSON(superPackObj, "CurrencyId")));
        superPack.setCurrencySymbol(notNull(JSONUtils.getStringfromJSON(superPackObj, "CurrencySymbol")));
        superPack.setDisclaimer(notNull(JSONUtils.getStringfromJSON(superPackObj, "Disclaimer")));
        // Boolean.parseBoolean returns true only for "true" in any case, so "false", "1", "null"
        // and a missing value all give false.
        superPack.setIsPackInWallet(Boolean.parseBoolean(notNullBool(JSONUtils.getStringfromJSON(superPackObj, "IsPackInWallet"))));
        superPack.setIsSuperPackPaid(Boolean.parseBoolean(notNullBool(JSONUtils.getStringfromJSON(superPackObj, "IsSuperPackPaid"))));
        superPack.setMerchantText(notNull(JSONUtils.getStringfromJSON(superPackObj, "MerchantText")));
        superPack.setPackAmount(Float.parseFloat(notNullInt(JSONUtils.getStringfromJSON(superPackObj, "PackAmount"))));
        superPack.setPackDescription(notNull(JSONUtils.getStringfromJSON(superPackObj, "PackDescription")));
        superPack.setPackExpiryDate(notNull(JSONUtils.getStringfromJSON(superPackObj, "PackExpiryDate")));
        superPack.setPackStartDate(notNull(JSONUtils.getStringfromJSON(superPackObj, "PackStartDate")));
        superPack.setRewardPoints(notNull(JSONUtils.getStringfromJSON(superPackObj, "RewardPoints")));
        superPack.setSelectedOffersCount(Integer.parseInt(notNullInt(JSONUtils.getStringfromJSON(superPackObj, "SelectedOffersCount"))));
        superPack.setSuperPackId(notNull(JSONUtils.getStringfromJSON(superPackObj, "SuperPackId")));
        superPack.setSuperPackImage(notNull(JSONUtils.getStringfromJSON(superPackObj, "SuperPackImage").trim()));
        superPack.setSuperPackOfferText(notNull(JSONUtils.getStringfromJSON(superPackObj, "SuperPackOfferText")));
        superPack.setSuperPackTitle(notNull(JSONUtils.getStringfromJSON(superPackObj, "SuperPackTitle")));
        superPack.setUserLimit(notNull(JSONUtils.getStringfromJSON(superPackObj, "UserLimit")));

        // Selected offers are set only for a non-empty array, and are parsed with the same routine
        // as other offers.
        JSONArray offersArray = JSONUtils.getJSONArray(superPackObj, "SelectedOffers");
        if (null != offersArray && offersArray.length() > 0) {
            ArrayList<Offer> offersList = new ArrayList<Offer>();
            parseOffers(offersArray, offersList);
            superPack.setSelectedOffers(offersList);
        }
        return superPack;
    }

    /**
     * get merchant locations..
     */
    public static void parseResponseLocation(JSONObject locationObj, ArrayList<ResponseLocation> locationList) {

        // Builds one location and appends it to the caller's list. StoreName is the only field not
        // passed through notNull.
        ResponseLocation responseLocation = new ResponseLocation();
        responseLocation.setCityId(notNull(JSONUtils.getStringfromJSON(locationObj, "CityId")));
        responseLocation.setStateId(notNull(JSONUtils.getStringfromJSON(locationObj, "StateId")));
        responseLocation.setCountryId(notNull(JSONUtils.getStringfromJSON(locationObj, "CountryId")));
        responseLocation.setZipCode(notNull(JSONUtils.getStringfromJSON(locationObj, "ZipCode")));
        responseLocation.setStoreName(JSONUtils.getStringfromJSON(locationObj, "StoreName"));
        responseLocation.setAddressLine1(notNull(JSONUtils.getStringfromJSON(locationObj, "AddressLine1")));
        responseLocation.setAddressLine2(notNull(JSONUtils.getStringfromJSON(locationObj, "AddressLine2")));
        responseLocation.setLat(notNull(JSONUtils.getStringfromJSON(locationObj, "Lat")));
        responseLocation.setLongt(notNull(JSONUtils.getStringfromJSON(locationObj, "Long")));
        responseLocation.setGeoData(notNull(JSONUtils.getStringfromJSON(locationObj, "geoData")));
        responseLocation.setCity(notNull(JSONUtils.getStringfromJSON(locationObj, "City")));
        responseLocation.setState(notNull(JSONUtils.getStringfromJSON(locationObj, "State")));
        responseLocation.setCountry(notNull(JSONUtils.getStringfromJSON(locationObj, "Country")));

        locationList.add(responseLocation);
    }

    /**
     * get all the products of merchants..
     */
    public static void parseProductList(JSONArray productArray, ArrayList<Product> productList) {

        // productArray must not be null, because length() is called without a check;
        // parseSingleOffer only calls this for a non-empty array.
        for (int i = 0; i < productArray.length(); i++) {
            JSONObject productObject = JSONUtils.getJSONObject(productArray, i);
            productList.add(parseProduct(productObject));
        }
    }

    /**
     * get single product
     */
    public static Product parseProduct(JSONObject productObj) {
        Product product = new Product();

        product.setMerchantId(notNull(JSONUtils.getStringfromJSON(productObj, "MerchantID")));
        product.setManufacturer(notNull(JSONUtils.getStringfromJSON(productObj, "Manufacturer")));
        product.setProductCode(notNull(JSONUtils.getStringfromJSON(productObj, "ProductCode")));
        product.setProductDescription(notNull(JSONUtils.getStringfromJSON(productObj, "ProductDescription")));
        product.setProductId(notNull(JSONUtils.getStringfromJSON(productObj, "ProductId")));
        product.setProductName(notNull(JSONUtils.getStringfromJSON(productObj, "ProductName")));
        product.setSellingPrice(notNull(JSONUtils.getStringfromJSON(productObj, "SellingPrice")));
        product.setSku(notNull(JSONUtils.getStringfromJSON(productObj, "SKU")));
        product.setCreatedBy(notNull(JSONUtils.getStringfromJSON(productObj, "CreatedBy")));
        product.setCreatedOn(notNull(JSONUtils.getStringfromJSON(productObj, "CreatedOn")));
        product.setUpdatedBy(notNull(JSONUtils.getStringfromJSON(productObj, "UpdatedBy")));
        product.setUpdatedOn(notNull(JSONUtils.getStringfromJSON(productObj, "UpdatedOn")));
        product.setBrand(notNull(JSONUtils.getStringfromJSON(productObj, "Brand")));
        product.setActualPrice(notNull(JSONUtils.getStringfromJSON(productObj, "ActualPrice")));
        product.setDiscountedPrice(notNull(JSONUtils.getStringfromJSON(productObj, "DiscountedPrice")));

        // The image list is always set, and is empty when "Images" is absent.
        JSONArray imagesArray = JSONUtils.getJSONArray(productObj, "Images");
        ArrayList<String> imagesList = new ArrayList<String>();

        if (null != imagesArray) {
            for (int i = 0; i < imagesArray.length(); i++) {
                imagesList.add(JSONUtils.getStringfromJSONArray(imagesArray, i));
            }
        }
        product.setImages(imagesList);
        return product;
    }

    /**
     * Parse locations
     */
    public static void parseLocations(JSONObject response, ArrayList<Location> locations, String id, boolean isCountrySelect) {
        // Appends to locations without clearing it. The response must contain a "data" array, and
        // id must not be null because id.equals is called on it.
        if (null != response) {
            JSONArray locationsArray = JSONUtils.getJSONArray(response, "data");

            for (int i = 0; i < locationsArray.length(); i++) {
                JSONObject location = JSONUtils.getJSONObject(locationsArray, i);

                Location locationObj = new Location();
                locationObj.setId(notNull(JSONUtils.getStringfromJSON(location, "ID")));
                locationObj.setName(notNull(JSONUtils.getStringfromJSON(location, "Text")));
                locationObj.setPhoneCode(notNull(JSONUtils.getStringfromJSON(location, "PhoneCode")));
                // When isCountrySelect is true, every entry is marked selected. Otherwise only the
                // entry whose ID equals id is marked. Example: id "5" with entries 4, 5 and 6
                // selects only 5.
                if (isCountrySelect) {
                    locationObj.setSelected(true);
                }
                if (id.equals(locationObj.getId())) {
                    locationObj.setSelected(true);
                }
                locations.add(locationObj);
            }
        }
    }

    /**
     * get wish lists
     */
    public static void parseWishList(JSONObject response, ArrayList<Category> subCatList) {
        // Wish-list items use the sub-category keys (SubCategoryName, SubCategoryId, Marked) and
        // are appended to the caller's list.
        JSONArray dataArray = JSONUtils.getJSONArray(response, "data");
        parseSubCategories(dataArray, subCatList);
    }

    /**
     * Parse user details
     */
    public static void parseUserDetails(Context context, JSONObject response, UserDetails userDetails) {

        System.out.println("User Details::");
        // Profile coordinates are saved to preferences. The QR code path is appended to a fixed
        // address prefix before being stored.
        GenerocityPreferences.setProfileLatLong(context, JSONUtils.getStringfromJSON(response, "UserProfileLatitude"),
                JSONUtils.getStringfromJSON(response, "UserProfileLongitude"));

        GenerocityPreferences.setProfileQRCode(context, "http://www.qrhost.example/UploadedImages/Consumers/QR_Code/" + JSONUtils.getStringfromJSON(response, "QRCodePath"));

        // Basic profile fields come from the top level of the response; the personal and work
        // details further down come from the nested ConsumerAdditionalDetails object.
        userDetails.setfName(notNull(JSONUtils.getStringfromJSON(response, "FirstName")));
        userDetails.setlName(notNull(JSONUtils.getStringfromJSON(response, "LastName")));
        userDetails.setPhone(notNull(JSONUtils.getStringfromJSON(response, "Phone")));
        userDetails.setPhoto(notNull(JSONUtils.getStringfromJSON(response, "Photo")));
        userDetails.setGender(notNull(JSONUtils.getStringfromJSON(response, "Gender")));
        userDetails.setEmail(notNull(JSONUtils.getStringfromJSON(response, "Email")));
        userDetails.setCityId(notNull(JSONUtils.getStringfromJSON(response, "CityId")));
        userDetails.setStateId(notNull(JSONUtils.getStringfromJSON(response, "StateId")));
        userDetails.setCountryId(notNull(JSONUtils.getStringfromJSON(response, "CountryId")));
        userDetails.setCityName(notNull(JSONUtils.getStringfromJSON(response, "City")));
        userDetails.setStateName(notNull(JSONUtils.getStringfromJSON(response, "State")));
        userDetails.setCountryName(notNull(JSONUtils.getStringfromJSON(response, "Country")));
        userDetails.setZipCode(notNull(JSONUtils.getStringfromJSON(response, "ZipCode")));


        JSONObject additionalDetails = JSONUtils.getJSONObject(response, "ConsumerAdditionalDetails");

        // A non-empty DOB is reformatted from "yyyy-MM-dd'T'HH:mm:ss" to "dd-MMMM-yyyy"; for
        // example, "1990-04-07T00:00:00" gives "07-April-1990" in an English locale. A missing DOB
        // is stored as "".
        String myDate = notNull(JSONUtils.getStringfromJSON(additionalDetails, "DOB"));

        if (!myDate.isEmpty()) {
            String oldstringFormat = "yyyy-MM-dd'T'HH:mm:ss";
            String newstringFormat = "dd-MMMM-yyyy";
            myDate = AppUtils.convertDate(oldstringFormat, newstringFormat, myDate);
        }
        userDetails.setBithDate(myDate);//dd-MMMM-yyyy

        userDetails.setMaritalStatus(notNull(JSONUtils.getStringfromJSON(additionalDetails, "MaritalStatus")));
        userDetails.setChildren(notNull(JSONUtils.getStringfromJSON(additionalDetails, "NoOfChildren")));

        // "true" maps to "Yes" and "false" maps to "No". Any other value, including "", leaves the
        // previous setting on userDetails unchanged. The same rule applies to medical needs and
        // wheelchair access.
        if (notNull(JSONUtils.getStringfromJSON(additionalDetails, "Allergies")).equals("true")) {
            userDetails.setAllergies("Yes");
        }
        if (notNull(JSONUtils.getStringfromJSON(additionalDetails, "Allergies")).equals("false")) {
            userDetails.setAllergies("No");
        }
        if (notNull(JSONUtils.getStringfromJSON(additionalDetails, "MedicalNeedAndAsssistance")).equals("true")) {
            userDetails.setMedicalNeeds("Yes");
        }
        if (notNull(JSONUtils.getStringfromJSON(additionalDetails, "MedicalNeedAndAsssistance")).equals("false")) {
            userDetails.setMedicalNeeds("No");
        }
        if (notNull(JSONUtils.getStringfromJSON(additionalDetails, "WheelChairAccess")).equals("true")) {
            userDetails.setWheelChair("Yes");
        }
        if (notNull(JSONUtils.getStringfromJSON(additionalDetails, "WheelChairAccess")).equals("false")) {
            userDetails.setWheelChair("No");
        }

        userDetails.setWorkZipCode(notNull(JSONUtils.getStringfromJSON(additionalDetails, "OfficeZipCode")));
        userDetails.setWorkTitle(notNull(JSONUtils.getStringfromJSON(additionalDetails, "WorkTitle")));
        userDetails.setWorkCityId(notNull(JSONUtils.getStringfromJSON(additionalDetails, "OfficeCityId")));
        userDetails.setWorkCity(notNull(JSONUtils.getStringfromJSON(additionalDetails, "OfficeCityName")));
        userDetails.setWorkStateId(notNull(JSONUtils.getStringfromJSON(additionalDetails, "OfficeStateId")));
        userDetails.setWorkState(notNull(JSONUtils.getStringfromJSON(additionalDetails, "OfficeStateName")));
        userDetails.setWorkCountryId(notNull(JSONUtils.getStringfromJSON(additionalDetails, "OfficeCountryId")));
        userDetails.setWorkCountry(notNull(JSONUtils.getStringfromJSON(additionalDetails, "OfficeCountryName")));

        // HasPIN is read from the top-level response, not from the additional details.
        userDetails.setHasPIN(JSONUtils.getBooleanfromJSON(response, "HasPIN"));

        // AllHobbies holds every available hobby, all left unselected. Hobbies from the additional
        // details are marked selected by parseHobbies.
        ArrayList<Hobby> mainHobbyList = new ArrayList<>();
        parseHobbies(response, mainHobbyList, "AllHobbies");
        userDetails.setHobbyList(mainHobbyList);

        ArrayList<Hobby> hobbyList = new ArrayList<>();
        parseHobbies(additionalDetails, hobbyList, "Hobbies");
        userDetails.setSelectedHobbyList(hobbyList);

        // Saved cards and gift cards are read from the top-level response, and each list is always
        // set, empty when its key is absent.
        ArrayList<CreditCardDetail> cardDetailList = new ArrayList<>();
        parseCreditCardList(response, cardDetailList, "SavedCards");
        userDetails.setCreditCardList(cardDetailList);

        ArrayList<MyGiftCardModel> giftCardModelList = new ArrayList<>();
        parseMyGiftCardList(response, giftCardModelList, "GiftCard");
        userDetails.setMyGiftCardList(giftCardModelList);

        // The joined string is built from the UserDetails singleton, not from the userDetails
        // parameter. It reflects the hobbies just parsed only when the two are the same instance.
        String hobbies = getHobbies(context);
        UserDetails.getInstance(context).setHobbies(hobbies);

    }

    /**
     * Treats the input as a zero-based month index: "0" gives the first month name and "11" the
     * last, in the default locale. Values outside 0..11 return "", and non-numeric text throws
     * NumberFormatException.
     */
    static String getMonth(String month) {
        int value = Integer.parseInt(month);
        DateFormatSymbols sym = new DateFormatSymbols();
        String[] months = sym.getMonths();
        if (value >= 0 && value <= 11) {
            return months[value];
        } else {
            return "";
        }
    }

    /**
     * Joins the singleton's selected hobby names with commas and cuts the trailing comma. Example:
     * Music and Golf give "Music,Golf," and then "Music,Golf"; an empty list gives "".
     */
    public static String getHobbies(Context context) {
        String hobbies = "";
        for (int i = 0; i < UserDetails.getInstance(context).getSelectedHobbyList().size(); i++) {
            hobbies += UserDetails.getInstance(context).getSelectedHobbyList().get(i).getName() + ",";
        }
        if (!hobbies.isEmpty())
            hobbies = hobbies.substring(0, hobbies.length() - 1);

        return hobbies;
    }

    /**
     * keyVal chooses which array to read. Only the "Hobbies" key marks its items selected, and
     * every hobby is appended to hobbyList.
     */
    public static void parseHobbies(JSONObject response, ArrayList<Hobby> hobbyList, String keyVal) {
        JSONArray hobbiesArray = JSONUtils.getJSONArray(response, keyVal);
        if (null != hobbiesArray) {
            for (int i = 0; i < hobbiesArray.length(); i++) {
                JSONObject hobbyObj = JSONUtils.getJSONObject(hobbiesArray, i);

                Hobby hobby = new Hobby();
                hobby.setId(notNull(JSONUtils.getStringfromJSON(hobbyObj, "Id")));
                hobby.setName(notNull(JSONUtils.getStringfromJSON(hobbyObj, "Value")));
                if (keyVal.equals("Hobbies")) {
                    hobby.setSelected(true);
                }
                hobbyList.add(hobby);
            }
        }
    }

    /**
     * Appends one CreditCardDetail per entry of the keyVal array. Id must be an integer string:
     * after notNull a missing Id becomes "", which Integer.parseInt rejects with
     * NumberFormatException.
     */
    public static void parseCreditCardList(JSONObject response, ArrayList<CreditCardDetail> creditCardDetails, String keyVal) {
        JSONArray hobbiesArray = JSONUtils.getJSONArray(response, keyVal);
        if (null != hobbiesArray) {
            for (int i = 0; i < hobbiesArray.length(); i++) {
                JSONObject cardObj = JSONUtils.getJSONObject(hobbiesArray, i);

                CreditCardDetail creditCardDetail = new CreditCardDetail();
                creditCardDetail.setCardTitle(notNull(JSONUtils.getStringfromJSON(cardObj, "CardTitle")));
                creditCardDetail.setCardNumber(notNull(JSONUtils.getStringfromJSON(cardObj, "CardNumber")));
                creditCardDetail.setCardType(notNull(JSONUtils.getStringfromJSON(cardObj, "CardType")));
                creditCardDetail.setId(Integer.parseInt(notNull(JSONUtils.getStringfromJSON(cardObj, "Id"))));
                creditCardDetail.setQRCodePath(notNull(JSONUtils.getStringfromJSON(cardObj, "QRCodePath")));
                creditCardDetail.setPaymentProfileId(notNull(JSONUtils.getStringfromJSON(cardObj, "PaymentProfileId")));
                creditCardDetail.setPaymentPayerId(notNull(JSONUtils.getStringfromJSON(cardObj, "PaymentPayerId")));
                creditCardDetail.setExpireMonth(notNull(JSONUtils.getStringfromJSON(cardObj, "ExpireMonth")));
                creditCardDetail.setExpireYear(notNull(JSONUtils.getStringfromJSON(cardObj, "ExpireYear")));
                creditCardDetails.add(creditCardDetail);
            }
        }
    }

    /**
     * Fills MyGiftCardModel's public fields directly. Numbers and flags use JSONUtils' typed
     * getters, and CardNumberList and ProcessPayment are kept as raw JSONObjects.
     */
    public static void parseMyGiftCardList(JSONObject response, ArrayList<MyGiftCardModel> giftCardModels, String keyVal) {
        JSONArray hobbiesArray = JSONUtils.getJSONArray(response, keyVal);
        if (null != hobbiesArray) {
            for (int i = 0; i < hobbiesArray.length(); i++) {
                JSONObject cardObj = JSONUtils.getJSONObject(hobbiesArray, i);

                MyGiftCardModel myGiftCard = new MyGiftCardModel();
                myGiftCard.Id = JSONUtils.getIntegerfromJSON(cardObj, "Id");
                myGiftCard.CardId = notNull(JSONUtils.getStringfromJSON(cardObj, "CardId"));
                myGiftCard.Note = notNull(JSONUtils.getStringfromJSON(cardObj, "Note"));
                myGiftCard.Quantity = JSONUtils.getIntegerfromJSON(cardObj, "Quantity");
                myGiftCard.PaymentProfileId = notNull(JSONUtils.getStringfromJSON(cardObj, "PaymentProfileId"));
                myGiftCard.PaymentPayerId = notNull(JSONUtils.getStringfromJSON(cardObj, "PaymentPayerId"));
                myGiftCard.BuyerName = notNull(JSONUtils.getStringfromJSON(cardObj, "BuyerName"));
                myGiftCard.Amount = JSONUtils.getIntegerfromJSON(cardObj, "Amount");
                myGiftCard.BuyerEmail = notNull(JSONUtils.getStringfromJSON(cardObj, "BuyerEmail"));
                myGiftCard.ShippingAddress = notNull(JSONUtils.getStringfromJSON(cardObj, "ShippingAddress"));
                myGiftCard.OrderStatusId = JSONUtils.getIntegerfromJSON(cardObj, "OrderStatusId");
                myGiftCard.UpdatedBy = notNull(JSONUtils.getStringfromJSON(cardObj, "UpdatedBy"));
                myGiftCard.CardTypeName = notNull(JSONUtils.getStringfromJSON(cardObj, "CardTypeName"));
                myGiftCard.UpdatedOn = notNull(JSONUtils.getStringfromJSON(cardObj, "UpdatedOn"));
                myGiftCard.TransRemarks = notNull(JSONUtils.getStringfromJSON(cardObj, "TransRemarks"));
                myGiftCard.CardNumber = notNull(JSONUtils.getStringfromJSON(cardObj, "CardNumber"));
                myGiftCard.TransactionStatus = JSONUtils.getIntegerfromJSON(cardObj, "TransactionStatus");
                myGiftCard.GatewayType = JSONUtils.getIntegerfromJSON(cardObj, "GatewayType");
                myGiftCard.PaymentTransactionId = notNull(JSONUtils.getStringfromJSON(cardObj, "PaymentTransactionId"));
                myGiftCard.OrderStatusName = notNull(JSONUtils.getStringfromJSON(cardObj, "OrderStatusName"));
                myGiftCard.InvoiceNumber = notNull(JSONUtils.getStringfromJSON(cardObj, "InvoiceNumber"));
                myGiftCard.UserId = notNull(JSONUtils.getStringfromJSON(cardObj, "UserId"));
                myGiftCard.PayeeId = notNull(JSONUtils.getStringfromJSON(cardObj, "PayeeId"));
                myGiftCard.SecureID = notNull(JSONUtils.getStringfromJSON(cardObj, "SecureID"));
                myGiftCard.UserType = JSONUtils.getIntegerfromJSON(cardObj, "UserType");
                myGiftCard.UserPaypalCardId = JSONUtils.getIntegerfromJSON(cardObj, "UserPaypalCardId");
                myGiftCard.CardPrice = JSONUtils.getIntegerfromJSON(cardObj, "CardPrice");
                myGiftCard.ConsumerCardStatus = JSONUtils.getBooleanfromJSON(cardObj, "ConsumerCardStatus");
                myGiftCard.ConsumerEmail = notNull(JSONUtils.getStringfromJSON(cardObj, "ConsumerEmail"));
                myGiftCard.ActivatedBy = notNull(JSONUtils.getStringfromJSON(cardObj, "ActivatedBy"));
                myGiftCard.CardImage = notNull(JSONUtils.getStringfromJSON(cardObj, "CardImage"));
                myGiftCard.CardProviderImage = notNull(JSONUtils.getStringfromJSON(cardObj, "CardProviderImage"));
                myGiftCard.ConsumerCost = JSONUtils.getIntegerfromJSON(cardObj, "ConsumerCost");
                myGiftCard.Cost = JSONUtils.getIntegerfromJSON(cardObj, "Cost");
                myGiftCard.CurrencyName = notNull(JSONUtils.getStringfromJSON(cardObj, "CurrencyName"));
                myGiftCard.CardNumberList = JSONUtils.getJSONObject(cardObj, "CardNumberList");
                myGiftCard.Status = JSONUtils.getBooleanfromJSON(cardObj, "Status");
                myGiftCard.QRCodePath = notNull(JSONUtils.getStringfromJSON(cardObj, "QRCodePath"));
                myGiftCard.CardName = notNull(JSONUtils.getStringfromJSON(cardObj, "CardName"));
                myGiftCard.Country = notNull(JSONUtils.getStringfromJSON(cardObj, "Country"));
                myGiftCard.State = notNull(JSONUtils.getStringfromJSON(cardObj, "State"));
                myGiftCard.City = notNull(JSONUtils.getStringfromJSON(cardObj, "City"));
                myGiftCard.PayUsingRewardPoints = JSONUtils.getBooleanfromJSON(cardObj, "PayUsingRewardPoints");
                myGiftCard.ProcessPayment = JSONUtils.getJSONObject(cardObj, "ProcessPayment");
                myGiftCard.IsCardEnable = JSONUtils.getIntegerfromJSON(cardObj, "IsCardEnable");
                giftCardModels.add(myGiftCard);
            }
        }
    }

    /**
     * Parse notifications response
     */
    public static void parseNotifications(JSONArray response, Context context, ArrayList<Notification> notifications) {
        // Nothing is added unless both the context and the array are present; otherwise
        // notifications are appended in array order.
        if (null != context && null != response) {
            for (int i = 0; i < response.length(); i++) {
                JSONObject notificationObj = JSONUtils.getJSONObject(response, i);
                Notification notification = new Notification();
                notification.setId(notNull(JSONUtils.getStringfromJSON(notificationObj, "Id")));
                notification.setText(notNull(JSONUtils.getStringfromJSON(notificationObj, "NotificationText")));
                notification.setRead(notNull(JSONUtils.getStringfromJSON(notificationObj, "IsRead")));
                notification.setOfferid(notNull(JSONUtils.getStringfromJSON(notificationObj, "OfferId")));
                notification.setType(notNull(JSONUtils.getStringfromJSON(notificationObj, "Type")));
                // An OfferId with a "?" is split: the part before "?" becomes the offer id, and
                // the text after the first "=" replaces the IsRead value. Example: "123?read=1"
                // gives offer id "123" and read "1". If there is no "=", indexOf returns -1 and
                // the whole original string becomes the read value.
                if (notification.getOfferid().contains("?")) {
                    String offerId = notification.getOfferid().substring(0, notification.getOfferid().indexOf("?"));
                    String flag = notification.getOfferid().substring(notification.getOfferid().indexOf("=") + 1, notification.getOfferid().length());
                    notification.setOfferid(offerId);
                    notification.setRead(flag);
                }

                notifications.add(notification);
            }
        }
    }

    /**
     * Parse reward points
     */
    public static void parseRewardPoints(JSONObject response, RewardPoints rewardPoints) {
        // Each sharing channel's points are read as integers through JSONUtils.
        rewardPoints.setFbPoints(JSONUtils.getIntegerfromJSON(response, "Fb_Points"));
        rewardPoints.setMailPoints(JSONUtils.getIntegerfromJSON(response, "Mail_Points"));
        rewardPoints.setTwitterPoints(JSONUtils.getIntegerfromJSON(response, "Twitter_Points"));
        rewardPoints.setPinterestPoints(JSONUtils.getIntegerfromJSON(response, "Pin_Points"));
        rewardPoints.setOfferPoints(JSONUtils.getIntegerfromJSON(response, "Offer_Points"));
    }

    /**
     * Parse reward points for paying user
     */
    public static void parsePayRewardPoints(JSONObject response, PayRewardPointDetail rewardPointDetail) {
        // All values here are read as doubles.
        rewardPointDetail.setTotalRewardPoints(JSONUtils.getDoublefromJSON(response, "TotalRewardPoints"));
        rewardPointDetail.setRewardCash(JSONUtils.getDoublefromJSON(response, "RewardCash"));
        rewardPointDetail.setTransactionRate(JSONUtils.getDoublefromJSON(response, "TransactionRate"));
        rewardPointDetail.setMerchantRewardCount(JSONUtils.getDoublefromJSON(response, "MerchantRewardCount"));
        rewardPointDetail.setCustomerRewardCount(JSONUtils.getDoublefromJSON(response, "CustomerRewardCount"));
        rewardPointDetail.setMerchantRewardMoney(JSONUtils.getDoublefromJSON(response, "MerchantRewardMoney"));
        rewardPointDetail.setCustomerRewardMoney(JSONUtils.getDoublefromJSON(response, "CustomerRewardMoney"));
        rewardPointDetail.setEquivalentMoney(JSONUtils.getDoublefromJSON(response, "EquivalentMoney"));
        rewardPointDetail.setRewardCount(JSONUtils.getDoublefromJSON(response, "RewardCount"));
        rewardPointDetail.setTransferRate(JSONUtils.getDoublefromJSON(response, "TransferRate"));
    }

    /**
     * Turns null, or the text "null" in any case, into "". Other text, including "", is returned
     * unchanged and untrimmed.
     */
    private static String notNull(String param) {
        if (param == null)
            return "";

        if (param.equalsIgnoreCase("null")) {
            return "";
        }

        return param;
    }

    /**
     * Unlike notNull, this also maps "" to "0", so Integer.parseInt and Float.parseFloat never
     * receive empty text.
     */
    private static String notNullInt(String param) {
        if (TextUtils.isEmpty(param))
            return "0";

        if (param.equalsIgnoreCase("null")) {
            return "0";
        }

        return param;
    }

    /**
     * Maps null, or "null" in any case, to "false". Empty text passes through, and
     * Boolean.parseBoolean also reads it as false.
     */
    private static String notNullBool(String param) {
        if (param == null)
            return "false";

        if (param.equalsIgnoreCase("null")) {
            return "false";
        }

        return param;
    }

    public static void parseTravelScheduleList(JSONObject response,Context context)
    {
        // The whole response is mapped by Gson into DataModel.TravelScheduleList, so its keys must
        // match that class's fields. The result replaces the list held by the TravelScheduleHelper
        // singleton.
        DataModel.TravelScheduleList travelScheduleList=new Gson().fromJson(response.toString(),DataModel.TravelScheduleList.class);
        TravelScheduleHelper.getInstance().setmTavelList(travelScheduleList);
    }


    public static void parseTravelSchedule(JSONObject response,Context context)
    {
        new Gson().fromJson(response.toString(),DataModel.TravelSchedule.class);
    }

}
