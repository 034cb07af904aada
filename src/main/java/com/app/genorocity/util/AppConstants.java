/*
 * Gathers the string keys, string-coded gateway types and status flags, and int request and screen
 * codes shared across the app. It extends FlavourConstants, so one interface carries both sets.
 * AppUtils implements it and uses names such as MY_PERMISSIONS_REQUEST_LOCATION unqualified.
 */
package com.app.genorocity.util;

import com.app.flavour.util.FlavourConstants;

public interface AppConstants extends FlavourConstants {

    String IMP_PAGES = "Important Pages";

    String DEFAULT_CURRENCY = "USD";

    String ADDRESS1 = "address1";
    String ADDRESS2 = "address2";

    String RETURN_CODE = "return_code";
    String RETURN_MSG = "return_msg";
    String SUCCESSS = "SUCCESS";
    String STATUS_small_s = "status";
    String TRANSACTION_ID = "transaction_id";
    String RESULT_CODE = "result_code";
    String NOTE = "Note";

    String WORK_LOCATION = "WorkLocation";
    String DATA = "data";
    String AMOUNT = "Amount";
    String CURRENCY = "Currency";
    String IS_ADDRESS = "isAddress";
    String IS_COUNTRY_CODE = "isCountryCode";
    String SECURE_ID = "secure_id";

    String PAYMENT_DETAIL = "payment_detail";
    String TRANSACTION_DATA = "transaction_data";
    /**
     * Flag values here are strings, so they must be compared with equals; TRANSACTION_SUCCESS and
     * ENABLE hold the same text.
     */
    String TRANSACTION_SUCCESS = "1";

    String ENABLE = "1";
    String DISABLE = "0";

    String PAYMENT_REQUEST_DETAIL = "payment_request_detail";

    String OFFER_DAY = "OfferDay";
    String HTML_CODE = "htmlCode";
    String SHOW_QR_CODE = "showQRCode";

    String NOTIFICATION_TEXT = "notification_text";

    String REWARD_POINT = "5";
    String REWARD_AMOUNT = "reward_amount";
    String IS_PAY_FROM_REWARD = "is_pay_from_reward";

    String PAYMENT_GATEWAY = "paymentGateway";

    /**
     * Gateway types are string ids. The factory methods in AppUtils write the same literals
     * directly, so editing a value here does not change the models they build.
     */
    String GATEWAY_TYPE_CTPAYMENT = "3";
    String GATEWAY_TYPE_PAYPAL = "1";
    String GATEWAY_TYPE_CYBERSOURCE = "7";
    String GATEWAY_TYPE_SPREEDLY = "8";

    String TOKEN = "token";

    String WEB_URL = "web_url";

    String NO_DATA = "no_data";

    String GATEWAY_TYPE_WECHAT = "10";
    String GATEWAY_TYPE_GOOGLEPAY = "11";
    String GATEWAY_TYPE_GIFT_CARD = "12";
    String GATEWAY_TYPE_ALIPAY = "9";
    String GATEWAY_TYPE_GENOPAY = "13";

    /**
     * Screen codes run from 601 to 605; 601 is also the value of
     * UserCurrentLocationDetails.SCHANGE_LOCATION_REQUEST.
     */
    int ALL_CARDS_FRAGMENT = 601;
    int MY_CARDS_FRAGMENT = 602;
    int MY_ORDERED_CARDS_FRAGMENT = 603;
    int CHALLENGE_FRAGMENT = 604;
    int UPDATE_WEIGHT_FRAGMENT = 605;

    /**
     * Values follow request state, not declaration order: REQUESTED is 1 and APPROVED is 2.
     */
    int APPROVED = 2;
    int REQUESTED = 1;
    int DECLINED = 3;
    int CANCELLED = 4;

    int MY_WALLET_OFFER_DETAIL_REQUEST = 201;

    String IS_TRENDING = "IsTrending";

    String IS_TRAVEL = "isTravel";

    int TRAVEL_COUNTRY_REQUEST = 1001;
    int TRAVEL_CITY_REQUEST = 2001;
    String FITBIT_REDIRECT_URL = "http://www.redirect-host.example";
    int TOPUP_REQUEST_CODE = 4001;
    int TRANSFER_REQUEST_CODE = 5001;
    int ADDRESS_REQUEST = 3001;
    int COUNTRY_CODE_REQUEST = 6001;

    /**
     * These codes cover 6002 to 6016 with no repeats. CT_PAYMENT_REQUEST holds 6002 although it is
     * listed after the 6003 code, so the next free value in this block is 6017.
     */
    int REQUEST_CODE_PAYMENT_GATEWAY = 6003, CT_PAYMENT_REQUEST = 6002,
            REQUEST_CODE_PAYPAL = 6004, REQUEST_CODE_GENOPAY = 6005,
            REQUEST_CODE_GIFT_CARD_PAYMENT_DETAIL = 6006,
            REQUEST_CODE_GIFT_CARD_DETAIL = 6007,
            REQUEST_CODE_PAYMENT_ACTIVITY = 6008,
            REQUEST_PERMISSIONS = 6009,
            REQUEST_CODE_GOOOGLEPAY = 6010,
            REQUEST_CODE_CYBER_SOURCE = 6011,
            REQUEST_CODE_SAVED_CARDS = 6012,
            ALIPAY_PAYMENT_REQUEST = 6013,
            REQUEST_CODE_PAYMENT_REQUEST = 6014,
            REQUEST_CODE_PAYMENT_REQUEST_DETAIL = 6015,
            REQUEST_CODE_GIFT_CARDS = 6016;

    /**
     * A numbering separate from the string gateway types above: PAYPAL here is 102, while
     * GATEWAY_TYPE_PAYPAL is the text 1.
     */
    int CYBERSOURCE = 101, PAYPAL = 102;

    int FB_REQUEST_CODE = 2005;
    String FONT_PATH = "assets/fonts";

    String GENOROCITY_URL = "http://www.app-site.example/";

    /**
     * checkLocationPermission passes 44 to requestPermissions, and displayLocationSettingsRequest
     * passes 45 to startIntentSenderForResult. The activity's result callbacks must match on these
     * values.
     */
    int MY_PERMISSIONS_REQUEST_LOCATION = 44;
    int REQUEST_CODE_LOCATION_SETTING = 45;

    /**
     * Ordinals follow declaration order, so inserting a value anywhere but the end shifts the
     * ordinals of every value after it.
     */
    enum Flavours {
        GENOROCITY,
        REWARDSFIT,
        PAYNGO,
        SHERBYCOIN,
        GOPEPPE
    }

}
