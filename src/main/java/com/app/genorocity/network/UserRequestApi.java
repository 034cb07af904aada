/*
 * Each public method flattens its arguments into alternating name/value pairs and hands them to
 * post, which turns them into a JSON body with json, adds the session headers read from
 * GenerocityPreferences at that moment, and queues a BaseTask carrying the listener and a tag. One
 * shared instance, got through getInstance, holds the application context and a lazily built
 * request queue that every call goes through. Calls that need the position or the chosen location
 * read them when called, so those must be stored first. No method returns a result; replies reach
 * the listener later through BaseTask.
 */
package com.app.genorocity.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.objects.DataModel;
import com.app.genorocity.objects.Hobby;
import com.app.genorocity.objects.MerchantsRequestObject;
import com.app.genorocity.objects.OffersRequest;
import com.app.genorocity.objects.Product;
import com.app.genorocity.objects.UserCurrentLocationDetails;
import com.app.genorocity.objects.UserDetails;
import com.app.genorocity.objects.VeritasPaymentRequestModel;
import com.app.genorocity.util.AppUtils;
import com.app.genorocity.util.GenerocityPreferences;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * All calls to the backend. Convention: every call is a POST of one JSON object to BASE_URL + the
 * method's name (e.g. BASE_URL + "signInUser"); its keys are the parameter names below (listener
 * left out), model objects nested as their Gson JSON (Java field names), JSON text kept as a string.
 * Headers "AuthenticationToken" and "UserID" carry the stored session ("0" before login). Only
 * getFitbitData differs: a GET of the caller's url with header "Authorization".
 */
public class UserRequestApi implements NetworkConstants {

    /**
     * Created on the first getInstance call and never cleared here.
     */
    private static UserRequestApi mInstance;
    /**
     * Always an application context, replaced on every getInstance call.
     */
    private Context mContext;
    /**
     * Null until the first request; then built once and reused by every call.
     */
    private RequestQueue mRequestQueue;

    private UserRequestApi(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Keeps only the application context, so any Activity, Service or adapter context may be passed.
     */
    public static UserRequestApi getInstance(Context context) {
        // The first caller creates the instance; later calls reuse it.
        if (mInstance == null)
            mInstance = new UserRequestApi(context);
        // Refreshed even on reuse, always as the application context, so the shared instance never
        // keeps an Activity alive.
        mInstance.mContext = context.getApplicationContext();
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        // Built on first use, so no network thread starts until a request is sent.
        if (mRequestQueue == null) {
            // One network thread, so replies arrive in the order the calls were made, as the screens
            // expect: Home's account details are parsed against the categories MainActivity asked for first.
            mRequestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()), 1);
            // Without start no dispatcher runs, and added requests would sit in the queue unsent.
            mRequestQueue.start();
        }
        return mRequestQueue;
    }

    /**
     * Builds a JSON object from name/value pairs; null becomes JSON null, a model its Gson JSON.
     */
    private static JSONObject json(Object... namesAndValues) {
        // With no pairs the object stays empty and the body sent is "{}", as for logout or
        // getProfile.
        JSONObject object = new JSONObject();
        try {
            // Pairs are read two at a time, index i the key and i + 1 its value, so the argument
            // count must be even or the last key throws ArrayIndexOutOfBoundsException. Example:
            // ("offerId", "42", "pageIndex", 2) gives {"offerId":"42","pageIndex":2}.
            for (int i = 0; i < namesAndValues.length; i += 2) {
                Object value = namesAndValues[i + 1];
                // Null is stored as JSONObject.NULL so the key is still sent as "key": null, where
                // put with a plain null would leave it out. Any type other than the five listed,
                // such as OffersRequest or Product, goes through Gson and back, so its keys are
                // the Java field names; a value whose Gson form is not an object, a list for
                // instance, throws JSONException.
                if (value == null)
                    value = JSONObject.NULL;
                else if (!(value instanceof String || value instanceof Number || value instanceof Boolean
                        || value instanceof JSONObject || value instanceof JSONArray))
                    value = new JSONObject(new Gson().toJson(value));
                // Names must be Strings or the cast throws; a repeated name overwrites the earlier
                // value.
                object.put((String) namesAndValues[i], value);
            }
        } catch (JSONException e) {
            // A JSONException ends the loop; the pairs already put are still returned and sent,
            // the rest are left out.
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Sends one request to BASE_URL + path with the session headers; the tag goes on the request.
     */
    private void post(String path, String tag, AppRequest listener, Object... namesAndValues) {
        // A fresh map on each call, so a token stored after login goes out on the very next
        // request.
        Map<String, String> headers = new HashMap<>();
        headers.put("AuthenticationToken", GenerocityPreferences.getUserToken(mContext));
        headers.put("UserID", GenerocityPreferences.getUserId(mContext));
        // The URL is plain concatenation: path "getCategories" gives BASE_URL + "getCategories".
        // The type argument has no effect on what the listener sees, since BaseTask keeps the
        // reply in its own JSON field.
        getRequestQueue().add(new BaseTask<JSONObject>(Request.Method.POST, BASE_URL + path, json(namesAndValues), headers, tag, listener));
    }

    /**
     * Expects the stored position as "lat,lng": "12.97,77.59" splits into "12.97" and "77.59",
     * index 0 sent as lat and index 1 as lng. A stored value without a comma has no index 1, and
     * the calling method throws ArrayIndexOutOfBoundsException before anything is queued.
     */
    private String[] latLong() {
        return GenerocityPreferences.getLatLong(mContext).split(",");
    }

    // Account

    public void signUpUser(String firstName, String lastName, String email, String phoneCode, String phone, String password, String lat, String lng, AppRequest listener) {
        // Every value, lat and lng included, goes as a JSON string exactly as the caller passes
        // it.
        post("signUpUser", "tag_sign_up", listener, "firstName", firstName, "lastName", lastName, "email", email,
                "phoneCode", phoneCode, "phone", phone, "password", password, "lat", lat, "lng", lng);
    }

    public void fbSignUp(String fbAccessToken, AppRequest listener, String lat, String lng) {
        // Only the Facebook access token stands for the user here; lat and lng go along as
        // strings.
        post("fbSignUp", "tag_fb_signup", listener, "fbAccessToken", fbAccessToken, "lat", lat, "lng", lng);
    }

    public void signInUser(String email, String password, String lat, String lng, String fcmToken, AppRequest listener) {
        // fcmToken goes with sign-in under the same key updateDeviceToken uses later.
        post("signInUser", "tag_sign_in", listener, "email", email, "password", password, "lat", lat, "lng", lng, "fcmToken", fcmToken);
    }

    public void forgotPassword(String email, AppRequest listener) {
        // Only the email is in the body; the session headers still go along with whatever is
        // stored.
        post("forgotPassword", "tag_forgot_password", listener, "email", email);
    }

    public void changePassword(String oldPassword, String newPassword, AppRequest listener) {
        // Both values go as JSON strings under oldPassword and newPassword.
        post("changePassword", "tag_change_password", listener, "oldPassword", oldPassword, "newPassword", newPassword);
    }

    public void logout(AppRequest listener) {
        // Empty body; the session meant is known only from the AuthenticationToken and UserID
        // headers.
        post("logout", "tag_logout", listener);
    }

    public void getProfile(AppRequest listener) {
        // Empty body as well; which profile comes back depends only on the headers.
        post("getProfile", "tag_get_profile", listener);
    }

    /**
     * Sends the profile held in UserDetails, with the keys and formats getProfile returns.
     */
    public void updateProfile(AppRequest listener) {
        // Every field is read from the UserDetails singleton at call time, so edits must be stored
        // there before calling.
        UserDetails user = UserDetails.getInstance(mContext);
        // Each selected hobby becomes {"Id": id, "Value": name}; with none selected an empty array
        // is still sent.
        JSONArray hobbies = new JSONArray();
        for (Hobby hobby : user.getSelectedHobbyList())
            hobbies.put(json("Id", hobby.getId(), "Value", hobby.getName()));
        // The date is "M-d-yyyy " from the picker or "dd-MMMM-yyyy" from the profile.
        String dob = AppUtils.convertDate("M-d-yyyy", "yyyy-MM-dd'T'HH:mm:ss", user.getBithDate());
        // An empty first result is taken as a mismatch of the picker pattern, and the same stored
        // date is parsed again with the profile pattern; both calls aim at the server form
        // yyyy-MM-dd'T'HH:mm:ss.
        if (dob.isEmpty())
            dob = AppUtils.convertDate("dd-MMMM-yyyy", "yyyy-MM-dd'T'HH:mm:ss", user.getBithDate());
        // The three Yes/No answers become the strings "true" or "false": "Yes" gives "true", while
        // "No", any other text or null gives "false". ConsumerAdditionalDetails is already a
        // JSONObject, so json nests it unchanged.
        post("updateProfile", "tag_saveProfile", listener, "FirstName", user.getfName(), "LastName", user.getlName(),
                "Phone", user.getPhone(), "Gender", user.getGender(), "Email", user.getEmail(),
                "CityId", user.getCityId(), "City", user.getCityName(), "StateId", user.getStateId(), "State", user.getStateName(),
                "CountryId", user.getCountryId(), "Country", user.getCountryName(), "ZipCode", user.getZipCode(),
                "ConsumerAdditionalDetails", json("DOB", dob, "MaritalStatus", user.getMaritalStatus(), "NoOfChildren", user.getChildren(),
                        "Allergies", String.valueOf("Yes".equals(user.getAllergies())),
                        "MedicalNeedAndAsssistance", String.valueOf("Yes".equals(user.getMedicalNeeds())),
                        "WheelChairAccess", String.valueOf("Yes".equals(user.getWheelChair())),
                        "WorkTitle", user.getWorkTitle(), "OfficeZipCode", user.getWorkZipCode(),
                        "OfficeCityId", user.getWorkCityId(), "OfficeCityName", user.getWorkCity(),
                        "OfficeStateId", user.getWorkStateId(), "OfficeStateName", user.getWorkState(),
                        "OfficeCountryId", user.getWorkCountryId(), "OfficeCountryName", user.getWorkCountry(), "Hobbies", hobbies));
    }

    public void saveUserPin(AppRequest listener, String pin) {
        // The PIN goes as a string, so leading zeros survive: "0042" stays "0042". This tag is
        // also used by deleteCreditCard, so a listener branching on the tag treats both replies
        // alike.
        post("saveUserPin", "save_credit_card_tag", listener, "pin", pin);
    }

    public void updateUserPin(AppRequest listener, String oldPin, String newPin) {
        // Both PINs go as strings, old before new in the argument list and under their own keys in
        // the body.
        post("updateUserPin", "update_credit_card_tag", listener, "oldPin", oldPin, "newPin", newPin);
    }

    public void verifySecurityPin(AppRequest listener, String pin) {
        // Only the PIN is sent; whose PIN it is comes from the headers.
        post("verifySecurityPin", "tag_verify_pin", listener, "pin", pin);
    }

    public void updateDeviceToken(String fcmToken, AppRequest listener) {
        // Same key name, fcmToken, as in signInUser.
        post("updateDeviceToken", "tag_update_token", listener, "fcmToken", fcmToken);
    }

    // Home, categories, notifications, messages, pages, rewards

    public void getCategories(AppRequest listener) {
        // Empty body. When Home's account details are wanted too, this must be called first, since
        // the one-thread queue answers in call order.
        post("getCategories", "tag_categories", listener);
    }

    public void getAccountDetails(AppRequest listener) {
        // Empty body; the account is taken from the headers.
        post("getAccountDetails", "tag_account_details", listener);
    }

    public void getNotifications(AppRequest listener) {
        // Empty body; the list returned depends only on the headers.
        post("getNotifications", "tag_notification", listener);
    }

    public void notificationMarkAsRead(AppRequest listener) {
        // No notification id is sent, unlike deleteNotification; only the headers say whose
        // notifications are meant.
        post("notificationMarkAsRead", "tag_update_notification_status", listener);
    }

    public void deleteNotification(AppRequest listener, String notificationId) {
        // The id goes as a JSON string.
        post("deleteNotification", "tag_delete_notification", listener, "notificationId", notificationId);
    }

    public void getMessagesList(AppRequest listener) {
        // Empty body; the user comes from the headers.
        post("getMessagesList", "tag_get_message_list", listener);
    }

    public void deleteMessage(AppRequest listener, String messageId) {
        // The id goes as a JSON string, as in deleteNotification.
        post("deleteMessage", "tag_delete_message", listener, "messageId", messageId);
    }

    public void getHomePages(AppRequest listener, int pageIndex) {
        // pageIndex is an int and goes as a JSON number: 2 is sent as 2, not "2".
        post("getHomePages", "tag_home_pages", listener, "pageIndex", pageIndex);
    }

    public void getRewardPoints(AppRequest listener) {
        // Empty body; the user comes from the headers.
        post("getRewardPoints", "tag_reward_points", listener);
    }

    public void updateFbRewardPoints(AppRequest listener, String offerId) {
        // offerId goes as a string; the user earning points comes from the headers.
        post("updateFbRewardPoints", "tag_update_fb_reward_points", listener, "offerId", offerId);
    }

    public void referToFriend(String email, String offerId, AppRequest listener) {
        // The friend's email and the offer go as strings; the referring user comes from the
        // headers.
        post("referToFriend", "tag_referFriends", listener, "email", email, "offerId", offerId);
    }

    // Offers, wallet, super packs, wish list

    public void getSingleOffer(String offerId, AppRequest listener) {
        // offerId goes as a string.
        post("getSingleOffer", "tag_single_offer", listener, "offerId", offerId);
    }

    /**
     * The device position goes along as lat and lng for the "nearby" sort.
     */
    public void getAllOffers(AppRequest listener, OffersRequest request) {
        // The request model is nested under "request" with its Java field names, while lat and lng
        // sit beside it at the top level as strings; latLong splits the stored value once per
        // coordinate.
        post("getAllOffers", "tag_offers", listener, "request", request, "lat", latLong()[0], "lng", latLong()[1]);
    }

    public void getWalletOffer(AppRequest listener, String status, OffersRequest request) {
        // status is a top-level string next to the nested request and the two coordinates.
        post("getWalletOffer", "tag_offers_by_status", listener, "status", status, "request", request, "lat", latLong()[0], "lng", latLong()[1]);
    }

    public void addToWallet(AppRequest listener, String offerId, String requestId) {
        // A null requestId is still sent, as JSON null.
        post("addToWallet", "tag_add_to_wallet", listener, "offerId", offerId, "requestId", requestId);
    }

    public void removeFromWallet(AppRequest listener, String offerId) {
        // Only offerId is sent; the wallet is the user's from the headers.
        post("removeFromWallet", "tag_remove_from_wallet", listener, "offerId", offerId);
    }

    public void getQrCodeOffers(AppRequest listener, String qrText) {
        // The scanned text goes unchanged as one string.
        post("getQrCodeOffers", "tag_scan_qrcode", listener, "qrText", qrText);
    }

    public void getSuperPacks(AppRequest listener) {
        // Empty body.
        post("getSuperPacks", "tag_super_packs", listener);
    }

    public void getSuperPacksDetail(AppRequest listener, String superPackId) {
        // superPackId goes as a string.
        post("getSuperPacksDetail", "tag_super_pack_detail", listener, "superPackId", superPackId);
    }

    public void superPackAddToWallet(AppRequest listener, String superPackId) {
        // superPackId goes as a string, same key as getSuperPacksDetail.
        post("superPackAddToWallet", "super_pack_add_to_wallet_tag", listener, "superPackId", superPackId);
    }

    public void getWishList(AppRequest listener) {
        // Empty body.
        post("getWishList", "tag_get_wishlist", listener);
    }

    public void updateWishList(AppRequest listener, String categoryId, String subCategoryId, String selected) {
        // selected is a String, so it reaches the server as text such as "true", not a JSON
        // boolean.
        post("updateWishList", "tag_UPDATE_wishlist", listener, "categoryId", categoryId, "subCategoryId", subCategoryId, "selected", selected);
    }

    // Merchants, check-in, locations

    /**
     * The device position fills the request's lat and longt, which the screens never set.
     */
    public void getMerchants(AppRequest listener, MerchantsRequestObject request) {
        // These setters write into the caller's own request object, so it still holds the position
        // after the call; they run before post, so the Gson copy includes them.
        request.setLat(latLong()[0]);
        request.setLongt(latLong()[1]);
        // The whole model, now with position, is nested under "request".
        post("getMerchants", "tag_merchants", listener, "request", request);
    }

    public void getSingleMerchant(String merchantId, AppRequest listener) {
        // merchantId goes as a string.
        post("getSingleMerchant", "tag_single_merchant", listener, "merchantId", merchantId);
    }

    /**
     * The tag is the constant SendPaymentFragment cancels older lookups by.
     */
    public void getSingleMerchantByType(String merchantId, AppRequest listener) {
        post("getSingleMerchantByType", "tag_merchant_details_type", listener, "merchantId", merchantId);
    }

    public void getMerchantCheckInOffers(AppRequest listener, String merchantId) {
        // merchantId goes as a string, the listener coming first in the argument list.
        post("getMerchantCheckInOffers", "tag_merchant_check_in", listener, "merchantId", merchantId);
    }

    public void getMerchantInfo(AppRequest listener) {
        // Empty body; the merchant meant is found from the headers.
        post("getMerchantInfo", "tag_get_merchant_info", listener);
    }

    public void checkInRequest(AppRequest listener, String qrText) {
        // The scanned text goes unchanged, as for getQrCodeOffers.
        post("checkInRequest", "tag_checkin_request", listener, "qrText", qrText);
    }

    public void leaveMerchant(AppRequest listener) {
        // Empty body; the current check-in is known only from the headers.
        post("leaveMerchant", "tag_leave_merchant", listener);
    }

    public void getCountries(AppRequest listener) {
        // Empty body.
        post("getCountries", "tag_countries", listener);
    }

    public void getStates(String countryId, AppRequest listener) {
        // countryId goes as a string.
        post("getStates", "tag_states", listener, "countryId", countryId);
    }

    public void getCities(String stateId, String countryId, AppRequest listener) {
        // Both ids go as strings under their own keys; their order in the arguments does not
        // matter to the body.
        post("getCities", "tag_cities", listener, "stateId", stateId, "countryId", countryId);
    }

    public void getNearByCitiesCurrLoc(Context context, AppRequest listener) {
        // The position comes from the stored value through latLong.
        post("getNearByCitiesCurrLoc", "tag_nearby_cities_curr_loc", listener, "lat", latLong()[0], "lng", latLong()[1]);
    }

    /**
     * The location chosen on the location screens, held in UserCurrentLocationDetails.
     */
    public void getNearByCitiesSelectedLoc(AppRequest listener) {
        // Read at call time, so the chosen location must be stored before the call; any null
        // getter value goes as JSON null.
        UserCurrentLocationDetails location = UserCurrentLocationDetails.getInstance(mContext);
        post("getNearByCitiesSelectedLoc", "tag_nearby_cities_selc_loc", listener, "cityId", location.getCityId(),
                "stateId", location.getStateId(), "countryId", location.getCountryId(), "zipCode", location.getZipCode());
    }

    // Travel schedules

    public void getTravelScheduleList(AppRequest listener) {
        // Empty body.
        post("getTravelScheduleList", "get_all_travel_schedule_tag", listener);
    }

    public void addTravelSchedule(AppRequest listener, DataModel.TravelSchedule schedule) {
        // The schedule model is nested under "schedule" with its Java field names.
        post("addTravelSchedule", "add_travel_schedule_tag", listener, "schedule", schedule);
    }

    public void updateTravelSchedule(AppRequest listener, DataModel.TravelSchedule schedule) {
        // Same body shape as addTravelSchedule; only the path and tag differ.
        post("updateTravelSchedule", "update_travel_schedule", listener, "schedule", schedule);
    }

    public void deleteTravelSchedule(AppRequest listener, String scheduleId) {
        // scheduleId goes as a string.
        post("deleteTravelSchedule", "delete_travel_schedule_tag", listener, "scheduleId", scheduleId);
    }

    // Gift cards

    public void getGiftCardList(AppRequest listener) {
        // Empty body.
        post("getGiftCardList", "get_gift_card_list_tag", listener);
    }

    public void getGiftMyCard(AppRequest listener) {
        post("getGiftMyCard", "get_gift_my_card_tag", listener);
    }

    public void getGiftCardOrder(AppRequest listener) {
        post("getGiftCardOrder", "get_gift_card_order_tag", listener);
    }

    /**
     * The tag ends with "@" + position; the caller reads the row back from it.
     */
    public void getCardDetail(AppRequest listener, String cardId, int position) {
        // Position 3 gives the tag "get_card_detail_tag@3"; the body holds only cardId.
        post("getCardDetail", "get_card_detail_tag@" + position, listener, "cardId", cardId);
    }

    public void getGiftMyCardForDropdown(AppRequest listener) {
        post("getGiftMyCardForDropdown", "get_gift_my_card_dropdown_tag", listener);
    }

    public void getCardTopupInfo(AppRequest listener) {
        post("getCardTopupInfo", "tag_get_topup_info", listener);
    }

    public void getCardTopupDetail(AppRequest listener, long transactionId) {
        // transactionId is a long and goes as a JSON number.
        post("getCardTopupDetail", "tag_get_topup_detail", listener, "transactionId", transactionId);
    }

    public void consumerCardTopup(AppRequest listener, int transactionId, int sourceTypeId, String confirmationNo, int cardNumberId, int currencyId, int amount) {
        // Every id and the amount are ints sent as JSON numbers, amount 50 as 50; only
        // confirmationNo is a string.
        post("consumerCardTopup", "tag_topup_card", listener, "transactionId", transactionId, "sourceTypeId", sourceTypeId,
                "confirmationNo", confirmationNo, "cardNumberId", cardNumberId, "currencyId", currencyId, "amount", amount);
    }

    public void getCardBalTransferInfo(AppRequest listener) {
        post("getCardBalTransferInfo", "tag_get_bal_transfer_info", listener);
    }

    public void getCardBalTransferDetail(AppRequest listener, long transactionId) {
        // transactionId is a long and goes as a JSON number.
        post("getCardBalTransferDetail", "tag_get_bal_transfer_detail", listener, "transactionId", transactionId);
    }

    public void consumerCardBalTransfer(AppRequest listener, int transactionId, int senderCardNumberId, int amount, int currencyId, int cardTypeId,
                                        String receiverEmail, String cardDigits, int receiverCardId, String receiverCardNumber) {
        // The ids, amount and type go as numbers; receiverEmail, cardDigits and receiverCardNumber
        // go as strings, null ones as JSON null.
        post("consumerCardBalTransfer", "tag_card_bal_transfer", listener, "transactionId", transactionId, "senderCardNumberId", senderCardNumberId,
                "amount", amount, "currencyId", currencyId, "cardTypeId", cardTypeId, "receiverEmail", receiverEmail,
                "cardDigits", cardDigits, "receiverCardId", receiverCardId, "receiverCardNumber", receiverCardNumber);
    }

    public void consumerCardTransaction(AppRequest listener) {
        // Empty body.
        post("consumerCardTransaction", "tag_card_transaction", listener);
    }

    /**
     * The tag ends with "@" + the row position, as for getCardDetail.
     */
    public void activateConsumerCard(AppRequest listener, String buyerEmail, String cardId, String cardNumbers, String rowPosition) {
        // rowPosition is a String, so it is appended as given: "2" gives "tag_activate_card@2".
        post("activateConsumerCard", "tag_activate_card@" + rowPosition, listener, "buyerEmail", buyerEmail, "cardId", cardId, "cardNumbers", cardNumbers);
    }

    public void enableDisableConsumerCards(AppRequest listener, int cardOrderId, int enable) {
        // enable is an int and goes as a JSON number, not a boolean.
        post("enableDisableConsumerCards", "tag_enable_disable_consumer_card", listener, "cardOrderId", cardOrderId, "enable", enable);
    }

    // Product orders, transactions, payment requests

    public void getProductOrder(AppRequest listener) {
        // Empty body.
        post("getProductOrder", "get_product_order_tag", listener);
    }

    public void getTransactionList(AppRequest listener) {
        post("getTransactionList", "get_transaction_list_tag", listener);
    }

    public void getTransactionById(String transactionId, AppRequest listener) {
        // transactionId is a String here and goes as a JSON string.
        post("getTransactionById", "get_transaction_list_by_id_tag", listener, "transactionId", transactionId);
    }

    public void getPaymentRequestList(Context context, AppRequest listener) {
        // Empty body; the requests listed depend only on the headers.
        post("getPaymentRequestList", "get_payment_request_list_tag", listener);
    }

    public void updateRequestPaymentStatus(AppRequest listener, String paymentRequestId, int status) {
        // status goes as a number and paymentRequestId as a string. The tag is upper case, unlike
        // most others here, so a listener comparing tags must match that case.
        post("updateRequestPaymentStatus", "UPDATE_REQUEST_PAYMENT_STATUS_TAG", listener, "paymentRequestId", paymentRequestId, "status", status);
    }

    // Payments: PayPal, saved cards, orders

    public void getPaypalAuthToken(AppRequest listener) {
        // Empty body.
        post("getPaypalAuthToken", "get_paypal_auth_token_tag", listener);
    }

    public void saveCreditCardPaypal(AppRequest listener, String card, String authorization) {
        // The authorization value travels in the body, not as a header; the headers stay the
        // session pair.
        post("saveCreditCardPaypal", "get_credit_card_paypal_tag", listener, "card", card, "authorization", authorization);
    }

    public void saveCreditCardServer(AppRequest listener, String card) {
        // Only the card string is sent, with no authorization value, unlike saveCreditCardPaypal.
        post("saveCreditCardServer", "save_credit_card_server_tag", listener, "card", card);
    }

    public void deleteCreditCard(AppRequest listener, int savedCardId) {
        // savedCardId is an int and goes as a number; the tag is the same as saveUserPin's.
        post("deleteCreditCard", "save_credit_card_tag", listener, "savedCardId", savedCardId);
    }

    public void makeDirectPaymentUsingPaypal(AppRequest listener, String paymentProfileId, String paymentPayerId, String totalAmount, String currency,
                                             String merchantId, String note, String amount, String rewardAmount, boolean isPayFromReward) {
        // The amounts are Strings and stay JSON strings; isPayFromReward goes as a JSON boolean.
        post("makeDirectPaymentUsingPaypal", "direct_payment_paypal_tag", listener, "paymentProfileId", paymentProfileId,
                "paymentPayerId", paymentPayerId, "totalAmount", totalAmount, "currency", currency, "merchantId", merchantId,
                "note", note, "amount", amount, "rewardAmount", rewardAmount, "isPayFromReward", isPayFromReward);
    }

    public void completePayment(AppRequest listener, String superPackId, int savedCardId, boolean isPayFromReward) {
        // savedCardId goes as a number here, while makePaymentFromAllCard sends it as a string.
        post("completePayment", "payment_tag", listener, "superPackId", superPackId, "savedCardId", savedCardId, "isPayFromReward", isPayFromReward);
    }

    public void superPackPayment(AppRequest listener, String superPackId, String paypalCardId, boolean isPayFromReward) {
        // paypalCardId stands where completePayment has savedCardId, under its own tag.
        post("superPackPayment", "superpack_payment_without_saved_detail", listener, "superPackId", superPackId,
                "paypalCardId", paypalCardId, "isPayFromReward", isPayFromReward);
    }

    public void makePaymentFromAllCard(String buyerEmail, String buyerName, String shippingAddress, int quantity, String savedCardId,
                                       String itemId, boolean isPayByReward, AppRequest listener) {
        // quantity goes as a number and isPayByReward as a JSON boolean; savedCardId is a string
        // here.
        post("makePaymentFromAllCard", "tag_place_order", listener, "buyerEmail", buyerEmail, "buyerName", buyerName,
                "shippingAddress", shippingAddress, "quantity", quantity, "savedCardId", savedCardId, "itemId", itemId, "isPayByReward", isPayByReward);
    }

    public void makePaymentFromCard(String buyerEmail, String buyerName, String shippingAddress, int quantity, String paypalCardId,
                                    String itemId, boolean isPayByReward, AppRequest listener) {
        // Same body as makePaymentFromAllCard, with paypalCardId in place of savedCardId.
        post("makePaymentFromCard", "tag_place_order_without_save_detail", listener, "buyerEmail", buyerEmail, "buyerName", buyerName,
                "shippingAddress", shippingAddress, "quantity", quantity, "paypalCardId", paypalCardId, "itemId", itemId, "isPayByReward", isPayByReward);
    }

    public void makePaymentFromProduct(String buyerEmail, String buyerName, String shippingAddress, int quantity, String productId,
                                       String itemId, boolean isPayByReward, AppRequest listener) {
        // Same body shape again, with productId in place of a card id.
        post("makePaymentFromProduct", "tag_product_order_without_save_detail", listener, "buyerEmail", buyerEmail, "buyerName", buyerName,
                "shippingAddress", shippingAddress, "quantity", quantity, "productId", productId, "itemId", itemId, "isPayByReward", isPayByReward);
    }

    public void makeRewardPaymentForCard(String buyerEmail, String buyerName, String shippingAddress, int quantity, String itemId, AppRequest listener) {
        // No card id and no reward flag are sent, only buyer, shipping, quantity and item.
        post("makeRewardPaymentForCard", "tag_place_order_using_reward", listener, "buyerEmail", buyerEmail, "buyerName", buyerName,
                "shippingAddress", shippingAddress, "quantity", quantity, "itemId", itemId);
    }

    public void getPayRewardPointDetail(AppRequest listener) {
        // Empty body.
        post("getPayRewardPointDetail", "tag_pay_reward_points", listener);
    }

    // Gift-card wallet payment and the purchase records

    public void makePaymentUsingGiftCard(AppRequest listener, JSONObject payment) {
        // The prepared JSONObject is nested under "payment" untouched, since json passes
        // JSONObject values through without Gson.
        post("makePaymentUsingGiftCard", "tag_merchant_gift_card_payment", listener, "payment", payment);
    }

    public void SaveSuperPack(AppRequest listener, String note, String gatewayType, String amount, String remarks, String superPackId,
                              String transactionId, String transactionRef, boolean payUsingRewardPoints) {
        // The path is used exactly as written, capital S included, as for SaveProduct and
        // SaveGiftCard.
        post("SaveSuperPack", "save_super_pack_tag", listener, "note", note, "gatewayType", gatewayType, "amount", amount,
                "remarks", remarks, "superPackId", superPackId, "transactionId", transactionId, "transactionRef", transactionRef,
                "payUsingRewardPoints", payUsingRewardPoints);
    }

    public void SaveProduct(AppRequest listener, String note, String gatewayType, String amount, String remarks, String transactionId,
                            String transactionRef, boolean payUsingRewardPoints, String productId, String buyerName, String shippingAddress,
                            String buyerEmail, String currencySymbol) {
        // currencySymbol and productId go as strings; payUsingRewardPoints as a JSON boolean.
        post("SaveProduct", "save_gift_product_tag", listener, "note", note, "gatewayType", gatewayType, "amount", amount,
                "remarks", remarks, "transactionId", transactionId, "transactionRef", transactionRef, "payUsingRewardPoints", payUsingRewardPoints,
                "productId", productId, "buyerName", buyerName, "shippingAddress", shippingAddress, "buyerEmail", buyerEmail,
                "currencySymbol", currencySymbol);
    }

    public void SaveGiftCard(AppRequest listener, String note, String gatewayType, String amount, String remarks, String transactionId,
                             String transactionRef, boolean payUsingRewardPoints, String cardId, String buyerName, String shippingAddress,
                             String buyerEmail) {
        // Same fields as SaveProduct except cardId in place of productId and no currencySymbol.
        post("SaveGiftCard", "save_gift_card_tag", listener, "note", note, "gatewayType", gatewayType, "amount", amount,
                "remarks", remarks, "transactionId", transactionId, "transactionRef", transactionRef, "payUsingRewardPoints", payUsingRewardPoints,
                "cardId", cardId, "buyerName", buyerName, "shippingAddress", shippingAddress, "buyerEmail", buyerEmail);
    }

    public void consumerSaveMerchantTransaction(AppRequest listener, String pin, String payerEmail, String consumerId, String payPalCardId,
                                                String transactionStatus, String transactionRemark, String amount, String note,
                                                String gatewayType, String payerName, String payeeId, String invoiceNumber,
                                                String paymentAcceptanceId, String paymentTransactionId) {
        // All fourteen values are Strings and go as JSON strings; a null one is sent as JSON null.
        post("consumerSaveMerchantTransaction", "consumer_save_merchant_transaction_tag", listener, "pin", pin, "payerEmail", payerEmail,
                "consumerId", consumerId, "payPalCardId", payPalCardId, "transactionStatus", transactionStatus,
                "transactionRemark", transactionRemark, "amount", amount, "note", note, "gatewayType", gatewayType,
                "payerName", payerName, "payeeId", payeeId, "invoiceNumber", invoiceNumber,
                "paymentAcceptanceId", paymentAcceptanceId, "paymentTransactionId", paymentTransactionId);
    }

    /**
     * Opens a payment session of a hosted-page gateway (CT, Alipay, WeChat).
     */
    public void getPaymentSession(AppRequest listener, String gatewayId, String amount, String currency, String rewardAmount,
                                  boolean isPayFromReward) {
        // The amounts go as strings and isPayFromReward as a JSON boolean.
        post("getPaymentSession", "payment_session_tag", listener, "gatewayId", gatewayId, "amount", amount, "currency", currency,
                "rewardAmount", rewardAmount, "isPayFromReward", isPayFromReward);
    }

    public void stopPaymentSession(AppRequest listener, String sessionId) {
        // The session id goes as given.
        post("stopPaymentSession", "stop_payment_session_tag", listener, "sessionId", sessionId);
    }

    // CyberSource

    public void makeCybersourcePayment(AppRequest listener, String address1, String address2, String administrativeArea, String country,
                                       String email, String firstName, String lastName, String locality, String phoneNumber,
                                       String postalCode, String expirationYear, String expirationMonth, String number,
                                       String securityCode, String currency, String totalAmount, String cardName, boolean isPayFromReward) {
        // Every field is a String except isPayFromReward, which goes as a JSON boolean.
        post("makeCybersourcePayment", "make_cybersource_payment_tag", listener, "address1", address1, "address2", address2,
                "administrativeArea", administrativeArea, "country", country, "email", email, "firstName", firstName,
                "lastName", lastName, "locality", locality, "phoneNumber", phoneNumber, "postalCode", postalCode,
                "expirationYear", expirationYear, "expirationMonth", expirationMonth, "number", number,
                "securityCode", securityCode, "currency", currency, "totalAmount", totalAmount, "cardName", cardName,
                "isPayFromReward", isPayFromReward);
    }

    public void buyCardUsingCyberSource(AppRequest listener, String buyerName, String userPaypalCardId, String cardId, String shippingAddress,
                                        String payUsingRewardPoints, int quantity, String buyerEmail, String lastName, String address1,
                                        String referenceCode, String number, String firstName, float totalAmount, String postalCode,
                                        String address2, String cardName, String phoneNumber, String currency, String locality,
                                        String expirationMonth, String securityCode, String administrativeArea, String expirationYear,
                                        String country, String email) {
        // payUsingRewardPoints is a String here, so it reaches the server as text such as "true",
        // while buyProductUsingCyberSource sends a JSON boolean; totalAmount is a float and goes
        // as a JSON number.
        post("buyCardUsingCyberSource", "buy_card_using_cybersource_tag", listener, "buyerName", buyerName,
                "userPaypalCardId", userPaypalCardId, "cardId", cardId, "shippingAddress", shippingAddress,
                "payUsingRewardPoints", payUsingRewardPoints, "quantity", quantity, "buyerEmail", buyerEmail, "lastName", lastName,
                "address1", address1, "referenceCode", referenceCode, "number", number, "firstName", firstName,
                "totalAmount", totalAmount, "postalCode", postalCode, "address2", address2, "cardName", cardName,
                "phoneNumber", phoneNumber, "currency", currency, "locality", locality, "expirationMonth", expirationMonth,
                "securityCode", securityCode, "administrativeArea", administrativeArea, "expirationYear", expirationYear,
                "country", country, "email", email);
    }

    public void buyProductUsingCyberSource(AppRequest listener, String buyerName, String userPaypalCardId, String productId, String shippingAddress,
                                           boolean payUsingRewardPoints, int quantity, String buyerEmail, String lastName, String address1,
                                           String referenceCode, String number, String firstName, float totalAmount, String postalCode,
                                           String address2, String cardName, String phoneNumber, String currency, String locality,
                                           String expirationMonth, String securityCode, String administrativeArea, String expirationYear,
                                           String country, String email, Product product, String userEmail) {
        // product is nested through Gson with its Java field names; userEmail goes beside email as
        // a separate key.
        post("buyProductUsingCyberSource", "buy_product_using_cybersource_tag", listener, "buyerName", buyerName,
                "userPaypalCardId", userPaypalCardId, "productId", productId, "shippingAddress", shippingAddress,
                "payUsingRewardPoints", payUsingRewardPoints, "quantity", quantity, "buyerEmail", buyerEmail, "lastName", lastName,
                "address1", address1, "referenceCode", referenceCode, "number", number, "firstName", firstName,
                "totalAmount", totalAmount, "postalCode", postalCode, "address2", address2, "cardName", cardName,
                "phoneNumber", phoneNumber, "currency", currency, "locality", locality, "expirationMonth", expirationMonth,
                "securityCode", securityCode, "administrativeArea", administrativeArea, "expirationYear", expirationYear,
                "country", country, "email", email, "product", product, "userEmail", userEmail);
    }

    public void buySuperpackUsingCyberSource(AppRequest listener, String buyerName, String userPaypalCardId, String superPackId,
                                             String payUsingRewardPoints, String lastName, String address1, String referenceCode,
                                             String number, String firstName, float totalAmount, String postalCode, String address2,
                                             String cardName, String phoneNumber, String currency, String locality, String expirationMonth,
                                             String securityCode, String remarks, String administrativeArea, String expirationYear,
                                             String country, String email) {
        // Like the card purchase but with superPackId and remarks, and no quantity or shipping
        // address.
        post("buySuperpackUsingCyberSource", "buy_super_pack_using_cybersource_tag", listener, "buyerName", buyerName,
                "userPaypalCardId", userPaypalCardId, "superPackId", superPackId, "payUsingRewardPoints", payUsingRewardPoints,
                "lastName", lastName, "address1", address1, "referenceCode", referenceCode, "number", number,
                "firstName", firstName, "totalAmount", totalAmount, "postalCode", postalCode, "address2", address2,
                "cardName", cardName, "phoneNumber", phoneNumber, "currency", currency, "locality", locality,
                "expirationMonth", expirationMonth, "securityCode", securityCode, "remarks", remarks,
                "administrativeArea", administrativeArea, "expirationYear", expirationYear, "country", country, "email", email);
    }

    // Other outside services, answered by the local server

    public void makeGenopayPayment(AppRequest listener, VeritasPaymentRequestModel model) {
        // The model is nested under "model" through Gson with its Java field names.
        post("makeGenopayPayment", "veritas_payment_tag", listener, "model", model);
    }

    /**
     * A GET of the caller's url (under FITBIT_API_URL) with the caller's tag and Authorization value.
     */
    public void getFitbitData(String authorization, String url, String tag, AppRequest listener) {
        // Only the Authorization header is sent; the session pair is left out.
        Map<String, String> headers = Collections.singletonMap("Authorization", authorization);
        // A GET with no body, so getBody gives null; the caller's tag goes on the request. A reply
        // that is not a JSON object, such as an array, fails the parse in BaseTask and reaches
        // onRequestFailed.
        getRequestQueue().add(new BaseTask<JSONObject>(Request.Method.GET, url, null, headers, tag, listener));
    }
}
