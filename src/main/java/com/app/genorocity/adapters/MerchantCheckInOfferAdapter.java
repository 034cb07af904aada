/*
 * Shows merchant check-in offers in a RecyclerView, one card per DataBean with an image, sticker,
 * title, merchant name and an optional formatted price. The list comes from the constructor or
 * from updateList, which redraws every row; the adapter keeps a reference to the list it is given.
 * A tap on a card's parent layout goes to the supplied ItemClickListener with the adapter
 * position. The image view's context must be a BaseActivity, because binding casts it to that type
 * to size the image.
 */
package com.app.genorocity.adapters;

import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.genorocity.R;
import com.app.genorocity.activities.BaseActivity;
import com.app.genorocity.listener.ItemClickListener;
import com.app.genorocity.objects.MerchantCheckInOffersModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MerchantCheckInOfferAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MerchantCheckInOffersModel.DataBean> list;

    private ItemClickListener itemClickListener;

    public MerchantCheckInOfferAdapter(List<MerchantCheckInOffersModel.DataBean> list, ItemClickListener itemClickListener) {
        this.list = list;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offerlist, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        MerchantCheckInOffersModel.DataBean data = this.list.get(position);

        ((BaseActivity) viewHolder.image.getContext()).calculateViewDimen(R.dimen.padding_small_x, viewHolder.image, viewHolder.image.getContext());
        // The shared ImageLoader instance loads the offer image into this view.
        ImageLoader.getInstance().displayImage(data.getImage(), viewHolder.image );

        // The distance field is cleared on every bind, so a reused card does not keep distance
        // text from an earlier offer.
        viewHolder.distance.setText("");
        viewHolder.sticker.setText(data.getOfferSticker());
        viewHolder.title.setText(data.getOfferTitle());
        viewHolder.merchant.setText(data.getMerchantName());

        // Visibility is set in both branches, so a reused card that showed a price hides it for an
        // offer without one.
        if(data.priceExist()){
            viewHolder.price.setVisibility(View.VISIBLE);
            viewHolder.price.setText(data.getSpannableOfferPrice(Layout.Alignment.ALIGN_OPPOSITE, viewHolder.price.getContext()));
        }else {
            viewHolder.price.setVisibility(View.GONE);
        }
        // Every bind gives the card's parent a bottom margin of 16; setMargins takes pixels. The
        // cast works only when ll_parent's layout params are RecyclerView.LayoutParams, which is
        // the case when ll_parent is the row's root view.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.llParent.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 16);
        viewHolder.llParent.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView image;
        private TextView title;
        private TextView merchant;
        private TextView distance;
        private TextView sticker;
        private TextView price;
        private View llParent;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            sticker = itemView.findViewById(R.id.sticker);
            title = itemView.findViewById(R.id.title);
            merchant = itemView.findViewById(R.id.merchant);
            distance = itemView.findViewById(R.id.distance);
            price = itemView.findViewById(R.id.price);
            llParent = itemView.findViewById(R.id.ll_parent);
            llParent.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only ll_parent registers this listener. getAdapterPosition is passed on as it is,
            // including -1 (NO_POSITION) while the row is being removed.
            switch (v.getId()){
                case R.id.ll_parent:
                    itemClickListener.OnItemClick(v, getAdapterPosition());
                    break;
            }
        }
    }
    /**
     * Replaces the list reference and redraws every row.
     */
    public void updateList(List<MerchantCheckInOffersModel.DataBean> list){
        this.list = list;
        notifyDataSetChanged();
    }
}
