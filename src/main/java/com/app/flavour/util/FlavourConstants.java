/*
 * Holds integer screen identifiers, the active app flavour and the flavour's base web address as
 * interface constants that other classes read directly. Screen ids run without gaps from 0 to 34,
 * and three more sit at negative values.
 */
package com.app.flavour.util;

import com.app.genorocity.util.AppConstants;

public interface FlavourConstants {

    /**
     * Negative values keep these three ids clear of the 0 to 34 range below, so none of them can
     * collide with a fragment id even if that range grows.
     */
    int WEIGHT_MANAGEMENT_FRAGMENT = -1;
    int CHALLENGE = -2;
    int UPDATE_WEIGHT = -3;

    int HOME_FRAGMENT = 0;
    int CHECK_IN_FRAGMENT = 1;
    int CATEGORIES_FRAGMENT = 2;
    int SUPER_PACKS_FRAGMENT = 3;
    int CARDS_FRAGMENT = 4;
    int SEARCH_FRAGMENT = 5;
    int MERCHANTS_FRAGMENT = 6;
    int PRODUCT_ORDERS = 7;
    int TRAVELLIST_FRAGMENT = 8;
    int MY_WALLETS_FRAGMENT = 9;
    int SEND_PAYMENT_FRAGMENT = 10;
    int TRANSACTION_FRAGMENT = 11;
    int MY_WISHLIST_FRAGMENT = 12;
    int MESSAGE_FRAGMENT = 13;
    int SCAN_QR_CODE_FRGAMENT = 14;
    int REWARD_POINTS_FRAGMENT = 15;
    int PAYMENT_REQUEST = 16;
    int IMP_PAGES_FRAGMENT = 17;
    int MY_ACCOUNT_FRAGMENT = 18;
    int SIGN_OUT_FRAGMENT = 19;
    int SUB_CATEGORIES_FRAGMENT = 20;
    int OFFERLIST_FRAGMENT = 21;
    int EDIT_ACCOUNT_FRAGMENT = 22;
    int CHANGE_PASSWORD_FRAGMENT = 23;
    int SEND_REFER_FRAGMENT = 24;
    int INDIVIDUAL_MERCHANT_FRAGMENT = 25;
    int PREFERENCE_WISHLIST_FRAGMENT = 26;
    int MY_WALLETS_OFFER_FRAGMENT = 27;
    int FILTER_FRAGMENT = 28;
    int COUNTRY_LOCATION_FRAGMENT = 29;
    int STATE_LOCATION_FRAGMENT = 30;
    int CITY_LOCATION_FRAGMENT = 31;
    int ZIP_CODE_LOCATION_FRAGMENT = 32;
    int GIFT_CARDS_FRAGMENT = 33;
    int GIFT_CARDS_TRANSACTION = 34;

    AppConstants.Flavours CURRENT_FLAVOUR = AppConstants.Flavours.GENOROCITY;

    /**
     * MyFirebaseMessagingService writes the same address as a literal when it builds PDF links, so
     * a change here must also be made there.
     */
    String FLAVOUR_BASE_URL = "https://www.rewards.example/";
}
