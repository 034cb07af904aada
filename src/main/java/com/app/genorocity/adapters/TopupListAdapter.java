package com.app.genorocity.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.genorocity.R;
import com.app.genorocity.objects.GiftCardTransactionModel;

import java.util.ArrayList;

/**
 * Lists gift card top-ups. Rows are the transfer rows of TransferListAdapter without the sender
 * card and receiver lines: a top-up only has the card it credits ("to card no").
 */
public class TopupListAdapter extends TransferListAdapter {

    public TopupListAdapter(Context context,
                            ArrayList<GiftCardTransactionModel.TransactionData> topupList) {
        super(context, topupList);
    }

    @Override
    public View getView(int position, View view, ViewGroup group) {
        view = super.getView(position, view, group);
        view.findViewById(R.id.card_no).setVisibility(View.GONE);
        view.findViewById(R.id.reciever).setVisibility(View.GONE);
        return view;
    }
}
