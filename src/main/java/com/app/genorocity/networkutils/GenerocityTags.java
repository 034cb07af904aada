/*
 * Holds a flat table of string constants and no logic, state or call order. Fields declared in an
 * interface are implicitly public, static and final. Each is a compile-time constant string, so
 * its value is copied into every class that reads it, and changing a value means recompiling those
 * classes. Values follow no single pattern: some use a "tag_" prefix, some a "_tag" suffix, and
 * several use different wording from the constant's name, so a value cannot be worked out from its
 * name and should be read here.
 */
package com.app.genorocity.networkutils;

public interface GenerocityTags {
     /**
      * String.equals on these values is case-sensitive and exact, so "tag_sign_in" would not match
      * "TAG_SIGN_IN" or "tag_signin"; editing a value changes what it matches, while renaming a
      * constant does not.
      */
     String SIGNIN_TAG = "tag_sign_in";
     String SIGNUP_TAG = "tag_sign_up";
     String ACCOUNT_DETAILS_TAG = "tag_account_details";
     String CATEGORIES_TAG = "tag_categories";
     String NOTIFICATION_TAG = "tag_notification";
     String UPDATE_TOKEN_TAG = "tag_update_token";
     String LOGOUT_TAG = "tag_logout";
     /**
      * The value is written in camel case as "tag_saveProfile" and says save where the name says
      * update, so the two words differ.
      */
     String UPDATE_PROFILE_TAG = "tag_saveProfile";
     String CHANGE_PASSWORD_TAG = "tag_change_password";
     String FORGOT_PASSWORD_TAG = "tag_forgot_password";
     String PAYMENT_TAG = "payment_tag";
     String SPREEDLY_PAYMENT_TAG = "spreedly_payment_tag";
     String PAYMENT_SESSION_TAG = "payment_session_tag";
     /**
      * The value's wording does not follow the constant's name; anything matching on it must use
      * the value as written here.
      */
     String GENOPAY_PAYMENT_TAG = "veritas_payment_tag";
     String STOP_PAYMENT_SESSION_TAG = "stop_payment_session_tag";
     String DIRECT_PAYMENT_PAYPAL_TAG = "direct_payment_paypal_tag";
     String GET_PAYPAL_AUTH_TOKEN_TAG = "get_paypal_auth_token_tag";
     String PAYMENT_USING_REWARD_TAG = "payment_using_reward_tag";
     String DELETE_CREDIT_CARD_TAG = "save_credit_card_tag";
     String GET_CONSUMER_PAYMENT_GATEWAY_TAG = "get_consumer_payment_gateway_tag";
     String SAVE_CREDIT_CARD_PAYPAL_TAG = "get_credit_card_paypal_tag";
     String SAVE_CREDIT_CARD_SERVER_TAG = "save_credit_card_server_tag";
     String CHECK_IN_REQUEST_TAG = "tag_checkin_request";
     String COUNTRIES_TAG = "tag_countries";
     String UPDATE_DEVICE_TOKEN_TAG = "tag_update_device_token";
     String HOME_PAGES_TAG = "tag_home_pages";
     String VERIFY_PIN_TAG = "tag_verify_pin";
     String GET_MESSAGE_LIST_TAG = "tag_get_message_list";
     String SAVE_PIN_TAG = "save_credit_card_tag";
     String UPDATE_PIN_TAG = "update_credit_card_tag";
     String REWARD_POINT_TAG = "tag_reward_points";
     String GET_MERCHANT_CHECK_IN_OFFERS_TAG = "tag_merchant_check_in";
     String BUY_CARD_USING_CYBERSOURCE_TAG = "buy_card_using_cybersource_tag";
    /**
     * Card orders have three separate values (plain, without saved detail, using reward), while
     * products have only the two variants declared below; each variant keeps its own distinct
     * string.
     */
    String CARD_PLACE_ORDER_TAG = "tag_place_order";
    String PRODUCT_PLACE_ORDER_WITHOUT_SAVE_DETAIL_TAG = "tag_product_order_without_save_detail";
    String CARD_PLACE_ORDER_WITHOUT_SAVE_DETAIL_TAG = "tag_place_order_without_save_detail";

    String CARD_PLACE_ORDER_USING_REWARD_TAG = "tag_place_order_using_reward";
     String PRODUCT_PLACE_ORDER_USING_REWARD_TAG = "tag_product_place_order_using_reward";

     String UPDATE_TRAVEL_SCHEDULE_TAG = "update_travel_schedule";
     String BUY_PRODUCT_USING_CYBERSOURCE_TAG = "buy_product_using_cybersource_tag";
     /**
      * The three values share the "tag_ct_payment" prefix and differ only in their last word
      * (session, get_response, acknowledgement), so a prefix test alone cannot tell them apart.
      */
     String CT_PAYMENT_SESSION_TAG = "tag_ct_payment_session";
     String CT_PAYMENT_RESPONSE_TAG = "tag_ct_payment_get_response";
     String CT_PAYMENT_ACK_TAG = "tag_ct_payment_acknowledgement";
     String SCAN_QRCODE_TAG = "tag_scan_qrcode";
     String LEAVE_MERCHANT_TAG = "tag_leave_merchant";
     String UPDATE_WEIGHT_TAG = "update_weight_tag";
     String BUY_SUPER_PACK_USING_CYBERSOURCE_TAG = "buy_super_pack_using_cybersource_tag";
     String SUPERPACK_PAYMENT_WITHOUT_SAVED_DETAIL_TAG = "superpack_payment_without_saved_detail";

     /**
      * The current-location and selected-location variants differ only in "curr_loc" versus
      * "selc_loc" in their values.
      */
     String NEARBY_CITIES_CURR_LOC_TAG = "tag_nearby_cities_curr_loc";
     String NEARBY_CITIES_SELEC_LOC_TAG = "tag_nearby_cities_selc_loc";
     String FB_SIGNUP_TAG = "tag_fb_signup";
     String GET_PROGRESS_LIST_TAG = "tag_get_progress_list";
     String GET_ALL_TRAVEL_SCHEDULE_TAG = "get_all_travel_schedule_tag";
     String ADD_TRAVEL_SCHEDULE_TAG = "add_travel_schedule_tag";
     String DELETE_TRAVEL_SCHEDULE_TAG = "delete_travel_schedule_tag";
     String GET_OFFER_FOR_TRAVEL_SCHEDULE_TAG = "get_offer_for_travel_schedule";
     String REFER_FRIEND_TAG = "tag_referFriends";
     /**
      * Each Alipay and WeChat flow pairs a create-order value with a pay value, and the H5 forms
      * carry "h5" in the value so they stay distinct from the plain Alipay ones.
      */
     String ALIPAY_PAY_TAG = "alipay_pay_tag";
     String CHECK_ALIPAY_ORDER_STATUS_TAG = "alipay_order_status_tag";
     String ALIPAY_CREATE_ORDER_TAG = "alipay_create_order_tag";
     String ALIPAY_H5_CREATE_ORDER_TAG = "alipay_h5_create_order_tag";
     String ALIPAY_H5_PAY_TAG = "alipay_h5_pay_tag";
     String WECHAT_H5_CREATE_ORDER_TAG = "wechat_h5_create_order_tag";
     String WECHAT_H5_PAY_TAG = "wevhat_h5_pay_tag";
     String STATES_TAG = "tag_states";
     String CITIES_TAG = "tag_cities";
     String GET_PROGRESS_IMAGE_LIST_TAG = "tag_get_progress_images_list";
     String SAVE_WEIGHT_DETAIL_TAG = "tag_save_weight_details";
     String GET_WEIGHT_LIST_TAG = "get_weight_list_tag";
     String GET_WEIGHT_DETAIL_TAG = "tag_get_weight_details";
     String FITBIT_GET_STEPS_TAG = "get_fitbit_steps_tag";
     String FITBIT_GET_CALORIES_TAG = "get_fitbit_calories_tag";
     String GET_NATIONAL_CHALANGE_TAG = "tag_get_national_chalange";
     String SAVE_USER_CHALANGE_TAG = "tag_save_user_chalange";
     String UPDATE_FB_REWARD_POINTS_TAG = "tag_update_fb_reward_points";
     String GET_CARD_DETAIL_TAG = "get_card_detail_tag";
     String SAVE_GIFT_CARD_TAG = "save_gift_card_tag";
     String GET_GIFT_MY_CARD_TAG = "get_gift_my_card_tag";
     String GET_GIFT_MY_CARD_DROPDOWN_TAG = "get_gift_my_card_dropdown_tag";
     /**
      * This value is upper case and identical to the constant's name, unlike the lower-case values
      * around it, so a case-sensitive match must use exactly this spelling.
      */
     String UPDATE_REQUEST_PAYMENT_STATUS_TAG = "UPDATE_REQUEST_PAYMENT_STATUS_TAG";
     String CONSUMER_SAVE_MERCHANT_TRANSACTION_TAG = "consumer_save_merchant_transaction_tag";
     String CHANGE_REQUEST_PAYMENT_STATUS_TAG = "change_request_payment_status_tag";

     String SINGLE_MERCHANT_TAG = "tag_single_merchant";
     String SINGLE_OFFER_TAG = "tag_single_offer";
     String MERCHANT_GIFT_CARD_PAYMENT_TAG = "tag_merchant_gift_card_payment";
     String GET_CARD_TOPUP_INFO_TAG = "tag_get_topup_info";
     String CONSUMER_CARD_TOPUP_TAG = "tag_topup_card";
     String GET_CARD_TOPUP_DETAIL_TAG = "tag_get_topup_detail";
     /**
      * The names in this group use "BAl" with a lower-case l; they must be referenced exactly as
      * spelled, while the values are fully lower case.
      */
     String GET_CARD_BAl_TRANSFER_INFO_TAG = "tag_get_bal_transfer_info";
     String CONSUMER_CARD_BAl_TRANSFER_TAG = "tag_card_bal_transfer";
     String GET_CARD_BAl_TRANSFER_DETAIL_TAG = "tag_get_bal_transfer_detail";

     String GET_MERCHANT_INFO_TAG = "tag_get_merchant_info";
     String GET_MERCHANT_DETAILS_TAG = "tag_merchant_details_type";


    String ENABLE_DISABLE_CONSUMER_CARDS_TAG = "tag_enable_disable_consumer_card";
    String ACTIVATE_CONSUMER_CARD_TAG = "tag_activate_card";
    String PAY_REWARD_POINT_TAG = "tag_pay_reward_points";
    String CONSUMER_CARD_TRANSACTION_TAG = "tag_card_transaction";
    String GET_TRANSACTION_LIST_TAG = "get_transaction_list_tag";
    String SUPER_PACK_DETAIL_TAG = "tag_super_pack_detail";
    String SUPER_PACK_ADD_TO_WALLET_TAG = "super_pack_add_to_wallet_tag";
    String ADD_WISHLIST_TAG = "tag_add_wishlist";
    String REMOVE_WISHLIST_TAG = "tag_remove_wishlist";
    /**
     * The value mixes cases ("tag_UPDATE_wishlist"), so it matches only with UPDATE in capitals.
     */
    String UPDATE_WISHLIST_TAG = "tag_UPDATE_wishlist";
    String GET_WISHLIST_TAG = "tag_get_wishlist";
    String ADD_TO_WALLET_TAG = "tag_add_to_wallet";
    /**
     * The constant's name contains a double underscore and must be written that way, while the
     * value uses a single one.
     */
    String REMOVE_FROM__WALLET_TAG = "tag_remove_from_wallet";
    String GET_PRODUCT_ORDER_TAG = "get_product_order_tag";
    String DELETE_MESSAGE_TAG = "tag_delete_message";
    String UPDATE_CURRENT_WEIGHT_TAG = "tag_update_current_weight";
    String GET_PROFILE_TAG = "tag_get_profile";

    String MERCHANTS_TAG = "tag_merchants";
    /**
     * The value says "update_notification_status" rather than mark-as-read, so searching by the
     * name's wording will not find it in the value.
     */
    String NOTIFICATION_MARK_AS_READ_TAG = "tag_update_notification_status";
    String OFFERS_TAG = "tag_offers";
    String SUPER_PACKS_TAG = "tag_super_packs";
    /**
     * The value is "save_gift_product_tag", which adds the word gift that the name lacks.
     */
    String SAVE_PRODUCT_TAG = "save_gift_product_tag";
    String SAVE_SUPER_PACK_TAG = "save_super_pack_tag";
    String DELETE_NOTIFICATION_TAG = "tag_delete_notification";
    String OFFER_BY_STATUS_TAG = "tag_offers_by_status";
    String GET_USER_CARD_LIST_TAG = "get_user_card_list_tag";

    String GET_GIFT_CARD_ORDER_TAG = "get_gift_card_order_tag";
    String GET_TRANSACTION_LIST_BY_ID_TAG = "get_transaction_list_by_id_tag";
    String GET_PAYMENT_REQUEST_LIST_TAG = "get_payment_request_list_tag";
    String GET_GIFT_CARD_LIST_TAG = "get_gift_card_list_tag";
    String MAKE_CYBERSOURCE_PAYMENT_TAG = "make_cybersource_payment_tag";
    /**
     * The name spells REWARS, but the value spells "rewards"; code referencing it must use the
     * name exactly as declared.
     */
    String MAKE_DIRECT_PAYMENT_USING_REWARS_TAG = "make_direct_payment_using_rewards_tag";
}
