/*
 * Shows gift cards in a RecyclerView, each row with a name, a price prefixed by its currency, a
 * card image and a provider image. The adapter owns its list, which starts empty. updateList
 * clears that list and copies the given cards into it, so later changes to the caller's list do
 * not reach the adapter. Both image addresses are a fixed base path followed by a trimmed file
 * name from the card. A tap on a row's parent layout goes to the listener with the adapter
 * position.
 */
package com.app.genorocity.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.genorocity.R;
import com.app.genorocity.listener.ItemClickListener;
import com.app.genorocity.objects.MerchantGiftCard;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MerchantGiftCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ItemClickListener mItemClickListener;
    private List<MerchantGiftCard> mList;

    public MerchantGiftCardAdapter(Context context, ItemClickListener itemClickListener) {
        mContext = context;
        mItemClickListener = itemClickListener;
        mList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_merchant_gift_card, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        MerchantGiftCard merchantGiftCard = mList.get(position);
        // A null entry is skipped, which leaves that row's views untouched.
        if(merchantGiftCard!=null){
            viewHolder.tvCardName.setText(merchantGiftCard.getCardName());
            // %s%d puts the currency name directly before the price with no space, so "USD" and 25
            // give "USD25". %d needs getCardPrice to return an integer type, otherwise format
            // throws.
            viewHolder.tvCardPrice.setText(String.format("%s%d",
                    merchantGiftCard.getCurrencyName(), merchantGiftCard.getCardPrice()));

            String baseUrl= "http://www.images-host.example/UploadedImages/Card/Images/";
            // trim strips surrounding whitespace from the stored file name before it is appended
            // to the base path.
            String imageUrl = baseUrl+merchantGiftCard.getCardImage().trim();

            System.out.println("MerchantGiftCardAdapter.onBindViewHolder: "+imageUrl);
            ImageLoader.getInstance().displayImage(imageUrl, viewHolder.ivCardImage);

            // The provider image is built from the same base path as the card image.
            ImageLoader.getInstance().displayImage(baseUrl+ merchantGiftCard.getCardProviderImage().trim(),
                    viewHolder.ivCardProvider);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items; the constructor always creates the list.
        return mList!=null?mList.size():0;
    }

    /**
     * Clearing before adding means that two calls with the same cards leave one copy of them, not
     * two. A null argument throws after the list has already been cleared.
     */
    public void updateList(List<MerchantGiftCard> merchantGiftCards){
        mList.clear();
        mList.addAll(merchantGiftCards);
        this.notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivCardImage, ivCardProvider;
        TextView tvCardName, tvCardPrice;
        LinearLayout llParent;
        public ViewHolder(View itemView) {
            super(itemView);
            ivCardImage = (ImageView)itemView.findViewById(R.id.card_image);
            llParent = (LinearLayout)itemView.findViewById(R.id.ll_parent);
            tvCardName = (TextView)itemView.findViewById(R.id.card_name);
            ivCardProvider = (ImageView)itemView.findViewById(R.id.provider_image);
            tvCardPrice = (TextView)itemView.findViewById(R.id.price);
            llParent.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only the parent layout registers this listener, so this is the only id the switch
            // handles.
            switch (v.getId()){
                case R.id.ll_parent:
                    mItemClickListener.OnItemClick(v, getAdapterPosition());
                    break;
            }
        }
    }
}
