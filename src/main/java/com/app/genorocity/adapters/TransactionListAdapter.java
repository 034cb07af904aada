/*
 * Binds a RecyclerView of transaction records, one item_transaction row per TransactionDetail.
 * onCreateViewHolder inflates a row, and ItemViewsHolder caches its five text views and hooks the
 * row's container up to click handling. onBindViewHolder then writes the reference number, type,
 * time, amount and status for a position. Taps are passed out as adapter positions through the
 * OnItemClickListner given to the constructor.
 */
package com.app.genorocity.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.genorocity.R;
import com.app.genorocity.objects.TransactionDetail;
import com.app.genorocity.util.AppUtils;

import java.util.ArrayList;

public class TransactionListAdapter extends RecyclerView.Adapter<TransactionListAdapter.ItemViewsHolder> {


    private ArrayList<TransactionDetail> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnItemClickListner mListner;

    public TransactionListAdapter(Context context, ArrayList<TransactionDetail> transactionList,
                                  OnItemClickListner listner) {

        mContext = context;
        mList = transactionList;
        // Created once here and reused by every onCreateViewHolder call.
        mInflater = LayoutInflater.from(context);
        mListner = listner;
    }

    @Override
    public ItemViewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false lets the row take layout params from the
        // RecyclerView without being added to it, since RecyclerView adds the view itself.
        View view = mInflater.inflate(R.layout.item_transaction, parent, false);

        return new ItemViewsHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewsHolder holder, int position) {
        TransactionDetail transactionDetail = mList.get(position);


        holder.payRefNo.setText(transactionDetail.getTransactionId());
        holder.transactionType.setText(transactionDetail.getTransactionType());
        // Parses createdOn with the millisecond timestamp pattern and keeps only hour and minute,
        // so a value ending in T14:05:30.250 shows as 14:05.
        holder.time.setText(AppUtils.convertUGCDate("yyyy-MM-dd'T'HH:mm:ss.SSS",
                transactionDetail.getCreatedOn(), "HH:mm"));
        holder.amount.setText("$"+transactionDetail.getAmount());
        // status id 1 means the transaction completed
        if(transactionDetail.getTransStatusId()== 1){
            holder.status.setTextColor(mContext.getColor(R.color.original_green));
            holder.status.setText(R.string.successful);
        }else{
            holder.status.setTextColor(mContext.getColor(R.color.red));
            holder.status.setText(R.string.failed);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ItemViewsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView payRefNo, time, amount,status,transactionType;


        ItemViewsHolder(View itemView) {
            super(itemView);

            payRefNo = itemView.findViewById(R.id.ref_id);
            transactionType=itemView.findViewById(R.id.trnx_type);
            time = itemView.findViewById(R.id.time);
            amount = itemView.findViewById(R.id.amount);
            status = itemView.findViewById(R.id.status);
            itemView.findViewById(R.id.container).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.container:
                    // Sends the holder's current adapter position rather than the position it was
                    // bound with, so the value stays correct after items move.
                    mListner.onItemClicked(getAdapterPosition());
                    break;
            }
        }

    }

    public interface OnItemClickListner {
        void onItemClicked(int position);
    }

}
