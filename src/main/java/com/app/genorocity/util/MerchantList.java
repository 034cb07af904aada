/*
 * Wraps a list of Merchant objects in one public field, null until assigned.
 */
package com.app.genorocity.util;

import com.app.genorocity.objects.Merchant;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class MerchantList {
    public ArrayList<Merchant> merchantList;
}
