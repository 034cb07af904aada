/*
 * Wraps a single UserCardModel under data, unlike CardResponse's list.
 */
package com.app.genorocity.objects;

public class CardDetailModel {
    public CardResponse.UserCardModel data;
}
