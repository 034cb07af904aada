/*
 * Lists payment requests in a RecyclerView, showing who requested, the amount and a coloured
 * status label, and reports taps on a row's container to the OnItemClickListener given at
 * construction. The list passed in is kept by reference, not copied, so getItemCount follows it
 * directly.
 */
package com.app.genorocity.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.genorocity.R;
import com.app.genorocity.objects.RequestPaymentModel;

import java.util.ArrayList;

public class RequestPaymentAdapter extends RecyclerView.Adapter<RequestPaymentAdapter.ItemViewsHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<RequestPaymentModel> mList;
    private OnItemClickListener mListener;
    public RequestPaymentAdapter(Context context, ArrayList<RequestPaymentModel> list,
                                 OnItemClickListener listener) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
        mListener = listener;
    }

    @Override
    public ItemViewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_payment_request, parent, false);
        return new ItemViewsHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewsHolder holder, int position) {
        // Marks each holder as not recyclable, so RecyclerView does not pool it for reuse by
        // another position once it scrolls away.
        holder.setIsRecyclable(false);

        RequestPaymentModel model = mList.get(position);
        if (model != null) {
            holder.requestedFor.setText(model.RequestedBy);
            // Prefixes a dollar sign to the amount as it stands, e.g. an Amount of 40 shows as
            // "$40".
            holder.amount.setText("$"+model.Amount);
            // Status 1 to 4 map to requested, approved, declined and cancelled, with cancelled
            // using the declined colour; any other value sets nothing on the status label.
            // Context.getColor(int) needs API level 23 or higher.
            switch (model.Status){
                case 1:
                    holder.status.setTextColor(mContext.getColor(R.color.white));
                    holder.status.setBackgroundColor(mContext.getColor(R.color.request_requested));
                    holder.status.setText(R.string.request_requested);
                    break;
                case 2:
                    holder.status.setTextColor(mContext.getColor(R.color.white));
                    holder.status.setBackgroundColor(mContext.getColor(R.color.request_approved));
                    holder.status.setText(R.string.request_approved);
                    break;
                case 3:
                    holder.status.setTextColor(mContext.getColor(R.color.white));
                    holder.status.setBackgroundColor(mContext.getColor(R.color.request_declined));
                    holder.status.setText(R.string.request_declined);
                    break;
                case 4:
                    holder.status.setTextColor(mContext.getColor(R.color.white));
                    holder.status.setBackgroundColor(mContext.getColor(R.color.request_declined));
                    holder.status.setText(R.string.request_cancelled);
                    break;
            }
        }
    }

    /**
     * Callback for row taps; receives the tapped view and the holder's adapter position.
     */
    public interface OnItemClickListener{
        void onItemClicked(View view, int position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ItemViewsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView requestedFor;
        TextView amount;
        TextView status;

        ItemViewsHolder(View itemView) {
            super(itemView);
            requestedFor = itemView.findViewById(R.id.requested_for);
            amount = itemView.findViewById(R.id.amount);
            status = itemView.findViewById(R.id.status);
            View container = itemView.findViewById(R.id.container);
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Only the container view has this listener; the position may be NO_POSITION while the
            // row is being removed.
            switch (view.getId()) {
                case R.id.container:
                    mListener.onItemClicked(view, getAdapterPosition());
                    break;
            }
        }
    }
}
