/*
 * Shows a list of notifications, each row with an icon, its text, a card background that depends
 * on the read flag, and a delete button. Pressing delete checks the network through the hosting
 * BaseActivity, shows a progress dialog, stores the row in pos and asks UserRequestApi to delete
 * that notification, with this adapter as the callback. When the request finishes,
 * onRequestCompleted hides the dialog and, on a successful response, removes the stored row and
 * redraws the list; onRequestFailed only hides the dialog and shows a message. The Context passed
 * in is cast to BaseActivity throughout, so it must be one.
 */
package com.app.genorocity.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.activities.BaseActivity;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.Notification;

import java.util.ArrayList;

import org.json.JSONObject;

public class NotificationAdapter extends BaseAdapter implements AppRequest, NetworkConstants {
    private ArrayList<Notification> mNotificationsList;
    private Context mContext;

    class ViewHolder {
        private LinearLayout background;
        private ImageView delete;
        private TextView offer;
        private ImageView siren;
    }

    /**
     * Index of the row whose delete request is in flight; set in the click handler and read in
     * onRequestCompleted to know which entry to remove.
     */
    private int pos;
    public NotificationAdapter(ArrayList<Notification> mNotificationsList,
                               Context mContext) {
        this.mNotificationsList = mNotificationsList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mNotificationsList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates the row and looks up its views only for a new row; a recycled row gets its
        // holder back from the view tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.item_notification, null);
            holder.background = (LinearLayout) convertView.findViewById(R.id.background);
            holder.siren = (ImageView) convertView.findViewById(R.id.siren);
            holder.offer = (TextView) convertView.findViewById(R.id.offer);
            holder.delete = (ImageView) convertView.findViewById(R.id.delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        final Notification notification = mNotificationsList.get(position);

        holder.siren.setImageResource(R.drawable.ic_orange_siren);

        holder.offer.setText(notification.getText());

        // The listener is replaced on every bind so that it captures this row's position, not the
        // one the recycled view last showed.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((BaseActivity) mContext).isNetworkAvailable()) {
                    ((BaseActivity) mContext).showProgressDialog();
                    pos = position;
                    UserRequestApi.getInstance(mContext).deleteNotification(NotificationAdapter.this, mNotificationsList.get(position).getId());
                } else {
                    ((BaseActivity) mContext).showToast(mContext.getResources().getString(R.string.no_connection));
                }
            }
        });

        // Both branches set a background, so a recycled row never keeps the previous
        // notification's look.
        if(notification.isRead()) {
            holder.background.setBackgroundResource(R.drawable.bg_card_active);
        } else {
            holder.background.setBackgroundResource(R.drawable.bg_card);
        }

        return convertView;
    }

    @Override
    public <T> void onRequestStarted(BaseTask<T> task) {

    }

    @Override
    public <T> void onRequestCompleted(BaseTask<T> task) {

        if (mContext != null) {
            ((BaseActivity) mContext).hideProgressDialog();
            JSONObject response = task.getJsonResponse();
            // Only a response judged successful removes the row; e.g. with pos 2, entry 2 is
            // removed and the entries after it shift up by one before the list redraws.
            if (ParseUserResponse.isResponseSuccessful(response, mContext)) {
                    mNotificationsList.remove(pos);
                    notifyDataSetChanged();
                    ((BaseActivity) mContext).showToast("successfully updated");
            } else {
                ((BaseActivity) mContext).showErrorResponse(response);
            }
        }
    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> task) {
        if (mContext != null) {
            ((BaseActivity) mContext).hideProgressDialog();
            ((BaseActivity) mContext).showToast(mContext.getResources().getString(R.string.request_failed));
        }
    }
}
