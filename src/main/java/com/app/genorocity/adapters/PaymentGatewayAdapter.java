/*
 * Shows payment gateways as a RecyclerView of images and reports taps to an ItemClickListener. The
 * adapter owns its list: updateGatewayList clears it, copies in the entries of the list passed and
 * redraws, so later changes to the caller's list do not show up here. Each row shows the drawable
 * resource held by its PaymentGatewayModel.
 */
package com.app.genorocity.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.app.genorocity.R;
import com.app.genorocity.listener.ItemClickListener;
import com.app.genorocity.objects.PaymentGatewayModel;

import java.util.ArrayList;

public class PaymentGatewayAdapter extends RecyclerView.Adapter {

    private ArrayList<PaymentGatewayModel> mGatewayList;
    private Context mContext;
    private ItemClickListener mItemClickListener;

    public PaymentGatewayAdapter(Context context, ItemClickListener itemClickListener) {
        mContext = context;
        mItemClickListener = itemClickListener;
        mGatewayList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_gateway, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        PaymentGatewayModel model = mGatewayList.get(i);
        // A null model leaves the row's image as the recycled holder last had it.
        if (model != null) {
            holder.gatewayImage.setImageDrawable(mContext.getResources().getDrawable(model.drawable));
        }
    }

    @Override
    public int getItemCount() {
        return mGatewayList != null ? mGatewayList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView gatewayImage;
        LinearLayout containerGateway;

        public ViewHolder(View itemView) {
            super(itemView);

            gatewayImage = itemView.findViewById(R.id.iv_gateway);
            containerGateway = itemView.findViewById(R.id.container_gateway);
            // Only the container is clickable; onClick routes that id to the listener.
            containerGateway.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.container_gateway:
                    // Passes the holder's current adapter position, which RecyclerView reports as
                    // NO_POSITION while the row is being removed or before a pending layout.
                    mItemClickListener.OnItemClick(view, getAdapterPosition());
                    break;
            }

        }
    }

    /**
     * Clearing and refilling keeps the same list object that getItemCount and onBindViewHolder
     * read.
     */
    public void updateGatewayList(ArrayList<PaymentGatewayModel> stringArrayList) {
        mGatewayList.clear();
        mGatewayList.addAll(stringArrayList);
        notifyDataSetChanged();
    }
}
