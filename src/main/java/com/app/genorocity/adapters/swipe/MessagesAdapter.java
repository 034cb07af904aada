/*
 * Binds message summaries into swipeable item_message rows in a RecyclerView through the swipe
 * library's RecyclerSwipeAdapter. onCreateViewHolder builds a holder that looks up its text views
 * once and registers itself as the click handler for the container and the delete view.
 * onBindViewHolder then fills in the sender, date and title. Taps are dispatched by view id to
 * OnItemClickListner, using the adapter position at the moment of the click.
 */
package com.app.genorocity.adapters.swipe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.genorocity.R;
import com.app.genorocity.objects.MessageListModel;
import com.app.genorocity.util.AppUtils;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.ArrayList;

public class MessagesAdapter extends RecyclerSwipeAdapter<MessagesAdapter.ItemViewsHolder> {
    private Context mContext;
    private ArrayList<MessageListModel.MessageDetail> mList;
    private LayoutInflater mInflater;
    OnItemClickListner mListner;

    public MessagesAdapter(Context context, ArrayList<MessageListModel.MessageDetail> list, OnItemClickListner listner){
        mContext = context;
        mList = list;
        // The inflater is created once from the constructor's context and reused for every row.
        mInflater = LayoutInflater.from(mContext);
        mListner = listner;
    }

    @Override
    public ItemViewsHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself. Passing
        // the parent still applies its layout params.
        View view = mInflater.inflate(R.layout.item_message,viewGroup,false);
        ItemViewsHolder holder = new ItemViewsHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewsHolder holder, int i) {
        MessageListModel.MessageDetail item = mList.get(i);
        holder.senderName.setText(item.SenderName);
        // The raw sending time is converted to day/month/year text by AppUtils.
        holder.date.setText(AppUtils.convertUGCDate(item.SendingTimeString,"dd/MM/yyyy"));
        holder.messageTitle.setText(item.Title);
    }

    @Override
    public int getItemCount() {
        // mList must be non-null; no empty fallback exists.
        return mList.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        return R.id.swipe;
    }

    public interface OnItemClickListner{
        void onItemClicked(int position);
        void onItemDelete(int position);
    }

    class ItemViewsHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView senderName;
        TextView date;
        TextView messageTitle;

        ItemViewsHolder(View itemView){
            super(itemView);
            senderName = itemView.findViewById(R.id.sender_name);
            date = itemView.findViewById(R.id.date);
            messageTitle = itemView.findViewById(R.id.message_title);
            // One handler serves both targets, and onClick tells them apart by view id.
            itemView.findViewById(R.id.container).setOnClickListener(this);
            itemView.findViewById(R.id.delete).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.container) {
                // The position is read at click time, so a row that moved after binding reports
                // where it is now. RecyclerView gives NO_POSITION (-1) while an update is pending.
                mListner.onItemClicked(getAdapterPosition());
            } else if (id == R.id.delete) {
                mListner.onItemDelete(getAdapterPosition());
            }
        }
    }
}
