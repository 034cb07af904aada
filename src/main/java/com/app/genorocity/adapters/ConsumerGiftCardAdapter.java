package com.app.genorocity.adapters;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.app.genorocity.listener.ItemClickListener;
import com.app.genorocity.objects.MyCardOrderModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The consumer's own gift cards, in the rows and with the click handling of
 * MerchantGiftCardAdapter. Like it, it keeps its own list and updateList copies into it.
 */
public class ConsumerGiftCardAdapter extends MerchantGiftCardAdapter {

    private ArrayList<MyCardOrderModel.UserCardOrderModel> mCards;

    public ConsumerGiftCardAdapter(Context context, ItemClickListener itemClickListener) {
        super(context, itemClickListener);
        mCards = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        MyCardOrderModel.UserCardOrderModel card = mCards.get(position);
        viewHolder.tvCardName.setText(card.CardName);
        // Currency and cost as GiftCardsAdapter shows an ordered card: "USD 25".
        viewHolder.tvCardPrice.setText(card.CurrencyName + " " + card.ConsumerCost);

        String imageUrl = "";
        String providerUrl = "";
        if (!TextUtils.isEmpty(card.CardImage))
            imageUrl = "http://www.cards.example/UploadedImages/Card/Images/" + card.CardImage.trim();
        if (!TextUtils.isEmpty(card.CardProviderImage))
            providerUrl = "http://www.cards.example/UploadedImages/Card/Providers/" + card.CardProviderImage.trim();
        ImageLoader.getInstance().displayImage(imageUrl, viewHolder.ivCardImage);
        ImageLoader.getInstance().displayImage(providerUrl, viewHolder.ivCardProvider);
    }

    @Override
    public int getItemCount() {
        return mCards.size();
    }

    public void updateList(ArrayList<MyCardOrderModel.UserCardOrderModel> cards) {
        mCards.clear();
        mCards.addAll(cards);
        notifyDataSetChanged();
    }
}
