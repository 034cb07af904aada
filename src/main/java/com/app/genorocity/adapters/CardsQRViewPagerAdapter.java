package com.app.genorocity.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.app.genorocity.fragments.CardQRCodeFragment;
import com.app.genorocity.objects.IdNameModel;

import java.util.ArrayList;

/**
 * One CardQRCodeFragment page per saved card, in the order of the list given.
 */
public class CardsQRViewPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<IdNameModel> mCardList;

    public CardsQRViewPagerAdapter(FragmentManager fm, Context context, ArrayList<IdNameModel> cardList) {
        super(fm);
        mCardList = cardList;
    }

    @Override
    public Fragment getItem(int position) {
        IdNameModel card = mCardList.get(position);
        return CardQRCodeFragment.create(card.qrCodePath, card.cardName, card.id, card.isGiftCard,
                card.cardImage, card.cardExpiry);
    }

    @Override
    public int getCount() {
        return mCardList.size();
    }
}
