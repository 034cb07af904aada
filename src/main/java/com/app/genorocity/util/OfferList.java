/*
 * Wraps a list of Offer objects in one public field, null until assigned.
 */
package com.app.genorocity.util;

import com.app.genorocity.objects.Offer;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class OfferList {
    public ArrayList<Offer> offerList;


}
