/*
 * Keeps the home screen's data for the whole process in one lazily created instance: offer lists,
 * merchant and showcase key-value lists, notifications and an unread count. Only the notification
 * list and the count have setters. The other lists are created empty once, and their getters
 * return the stored objects, so callers fill and clear them in place. Every reader, such as
 * BannerFragment indexing the showcase list, sees those edits.
 */
package com.app.genorocity.datahelper;

import android.content.Context;

import com.app.genorocity.objects.KeyValue;
import com.app.genorocity.objects.Notification;
import com.app.genorocity.objects.Offer;

import java.util.ArrayList;

public class HomeHelper {
    private static HomeHelper mInstance;

    private ArrayList<Offer> topOffersList;
    private ArrayList<KeyValue> merchantsList;
    private ArrayList<KeyValue> showCaseOffersList;
    private ArrayList<Offer> consumerWalletOffersList;
    private ArrayList<Notification> mNotificationList;
    private ArrayList<Offer> todayOfferList;
    private ArrayList<Offer> trendingOfferList;
    private int unreadNotificationCount;

    public HomeHelper(Context mContext) {
        topOffersList = new ArrayList<>();
        merchantsList = new ArrayList<>();
        showCaseOffersList = new ArrayList<>();
        consumerWalletOffersList = new ArrayList<>();
        mNotificationList = new ArrayList<>();
        todayOfferList = new ArrayList<>();
        trendingOfferList = new ArrayList<>();
    }

    /**
     * Builds the instance on the first call; later calls return it and ignore their Context, which
     * the constructor does not keep anyway.
     */
    public static HomeHelper getInstance(Context mContext) {
        if (mInstance == null) {
            mInstance = new HomeHelper(mContext);
        }
        return mInstance;
    }

    public ArrayList<Offer> getTopOffersList() {
        return topOffersList;
    }

    public ArrayList<KeyValue> getMerchantsList() {
        return merchantsList;
    }

    public ArrayList<KeyValue> getShowCaseOffersList() {
        return showCaseOffersList;
    }

    public ArrayList<Offer> getConsumerWalletOffers() {
        return consumerWalletOffersList;
    }

    public ArrayList<Notification> getmNotificationList() {
        return mNotificationList;
    }

    /**
     * Replaces the stored reference, so a list obtained earlier from getmNotificationList no
     * longer reflects what this helper holds.
     */
    public void setmNotificationList(ArrayList<Notification> mNotificationList) {
        this.mNotificationList = mNotificationList;
    }

    public int getUnreadNotificationCount() {
        return unreadNotificationCount;
    }

    public void setUnreadNotificationCount(int unreadNotificationCount) {
        this.unreadNotificationCount = unreadNotificationCount;
    }

    public ArrayList<Offer> getTodayOfferList() {
        return todayOfferList;
    }

    public ArrayList<Offer> getTrendingOfferList() {
        return trendingOfferList;
    }
}
