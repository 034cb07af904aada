/*
 * Lists gift card transfers, one item_gift_card_transfer row per TransactionData. getView builds
 * or reuses a row whose six text views are held in a ViewHolder tag. The private setData then
 * fills those views with the labelled sender card, receiver card, receiver, amount and date, plus
 * the raw status text. The public setData swaps the backing list and triggers a redraw; the two
 * setData methods differ only in their parameters.
 */
package com.app.genorocity.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.objects.GiftCardTransactionModel;

import java.util.ArrayList;

public class TransferListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<GiftCardTransactionModel.TransactionData> mTransferList;

    public TransferListAdapter(Context context,
                               ArrayList<GiftCardTransactionModel.TransactionData> transferList) {

        mContext = context;
        mTransferList = transferList;
    }

    @Override
    public int getCount() {
        return mTransferList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the given list itself, which must be non-null because getCount calls size on it.
     */
    public void setData(ArrayList<GiftCardTransactionModel.TransactionData> transferList) {
        mTransferList = transferList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup group) {

        ViewHolder viewHolder;

        if (view == null) {
            LayoutInflater inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so layout parameters declared on the item's root element
            // are not applied.
            view = inflator.inflate(R.layout.item_gift_card_transfer, null);

            viewHolder = new ViewHolder();
            viewHolder.cardNo = view.findViewById(R.id.card_no);
            viewHolder.recieverCardNo = view.findViewById(R.id.reciever_card_no);
            viewHolder.reciever = view.findViewById(R.id.reciever);
            viewHolder.Ammount = view.findViewById(R.id.amount);
            viewHolder.date = view.findViewById(R.id.date);
            viewHolder.status = view.findViewById(R.id.status);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        setData(viewHolder, position);


        return view;
    }


    private void setData(ViewHolder viewHolder, int position) {
        GiftCardTransactionModel.TransactionData transaction = mTransferList.get(position);

        // Each line joins a string resource label, a space and the field value, for example the
        // from-card label followed by the sender's card number.
        viewHolder.cardNo.setText(mContext.getString(R.string.frm_card_no) + " " + transaction.SenderCardNumber);
        viewHolder.recieverCardNo.setText(mContext.getString(R.string.to_card_no) + " " + transaction.ReceiverCardNumber);
        viewHolder.reciever.setText(mContext.getString(R.string.reciever) + " " + transaction.Receiver);
        // If Amount holds a fraction, the (int) cast truncates it toward zero, so 12.75 is shown
        // as $12.
        viewHolder.Ammount.setText(mContext.getString(R.string.amounts) + " $" + (int) transaction.Amount);
        viewHolder.date.setText(mContext.getString(R.string.dates) + " " + transaction.getDate());
        // Status is shown as the model holds it, with no label or color.
        viewHolder.status.setText(transaction.TransactionStatus);
    }

    private class ViewHolder {
        private TextView cardNo;
        private TextView recieverCardNo;
        private TextView Ammount;
        private TextView reciever;
        private TextView date;
        private TextView status;
    }
}
