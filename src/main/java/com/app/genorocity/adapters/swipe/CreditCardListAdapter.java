/*
 * Shows a list of CreditCardDetail entries as swipeable item_card rows in an AdapterView, through
 * the swipe library's BaseSwipeAdapter, which calls generateView to inflate a row and fillValues
 * to bind it. The listener constructor enables swipe and forwards delete and card taps by
 * position. The other constructor sets no listener, so no taps are wired, and it may turn swipe
 * off. onDataChange swaps the backing list, closes any open row and then redraws.
 */
package com.app.genorocity.adapters.swipe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.objects.CreditCardDetail;
import com.app.genorocity.util.ViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import java.util.ArrayList;

public class CreditCardListAdapter extends BaseSwipeAdapter {
    private Context mContext;
    private ArrayList<CreditCardDetail> mList;
    private OnCardClickListener mListener;
    /**
     * Read only in generateView; the listener constructor always sets it to true.
     */
    private Boolean mIsSwipeEnabled;

    public CreditCardListAdapter(Context context, ArrayList<CreditCardDetail> list, OnCardClickListener listener){
        mContext = context;
        mList = list;
        mListener = listener;
        mIsSwipeEnabled = true;
    }

    /**
     * A view-only variant: with mListener null, fillValues attaches no click handlers.
     * isSwipeEnabled must be non-null, because generateView unboxes it.
     */
    public CreditCardListAdapter(Context context, ArrayList<CreditCardDetail> list, Boolean isSwipeEnabled) {
        this.mContext = context;
        this.mList = list;
        this.mListener = null;
        this.mIsSwipeEnabled = isSwipeEnabled;
    }

    public interface OnCardClickListener{
        void onDel(int position);
        void onCardClicked(int position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so fillValues is never asked for a position in it.
        return mList != null ? mList.size() : 0;
    }

    public void onDataChange(ArrayList<CreditCardDetail> list){
        mList = list;
        // closeAllExcept(null) closes every open swipe row, so a delete button shown under the old
        // data does not stay revealed over a row that now holds another card.
        closeAllExcept(null);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; callers resolve the position against their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable across onDataChange.
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        // Every row uses the same id, which must name the SwipeLayout inside item_card, since
        // generateView looks it up with this value.
        return R.id.swipe;
    }

    @Override
    public View generateView(final int position, ViewGroup viewGroup) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_card,null);
        SwipeLayout swipeLayout = v.findViewById(getSwipeLayoutResourceId(position));
        // The flag only switches swipe off; rows built with the flag true keep the library
        // default.
        if(!mIsSwipeEnabled){
            swipeLayout.setSwipeEnabled(false);

        }
        return v;
    }

    @Override
    public void fillValues(final int position, View view) {
        TextView tvCardNo = ViewHolder.get(view,R.id.card_no);
        ImageView imgCardType = ViewHolder.get(view, R.id.card_type);
        TextView tvDelete = ViewHolder.get(view,R.id.delete);
        LinearLayout llContainer = ViewHolder.get(view,R.id.card_container);
        // fillValues reads the card at this position again for each type test, and the list must
        // still hold that index.
        tvCardNo.setText(mList.get(position).getCardNumber());
        // Type strings match case-sensitively, so "Visa" gets no icon. Any unlisted type clears
        // the image.
        if(mList.get(position).getCardType().equals("visa")) {
            imgCardType.setImageResource(R.drawable.visa);
        }
        else if(mList.get(position).getCardType().equals("mastercard")) {
            imgCardType.setImageResource(R.drawable.master_card);
        }
        else if(mList.get(position).getCardType().equals("amex")) {
            imgCardType.setImageResource(R.drawable.amex);
        }
        else if(mList.get(position).getCardType().equals("discover")) {
            imgCardType.setImageResource(R.drawable.discover);
        }
        else if(mList.get(position).getCardType().equals("maestro")) {
            imgCardType.setImageResource(R.drawable.maestro);
        }
        else {
            imgCardType.setImageDrawable(null);
        }
        // Without a listener the delete text and the container get no handlers, so taps do
        // nothing. Each handler captures the position bound in this call.
        if(mListener!=null){
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onDel(position);
                }
            });

            llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onCardClicked(position);
                }
            });
        }
    }
}
