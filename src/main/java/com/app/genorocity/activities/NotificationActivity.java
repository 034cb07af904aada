/*
 * Lists the notifications held by HomeHelper and asks the server to mark them read as soon as the
 * screen opens. The same list backs both the adapter and the click handler. When the mark-as-read
 * request succeeds, each entry is flagged read in place, or the empty-state panel is shown if
 * there are none, and the adapter is refreshed. Tapping an entry opens an offer or the
 * reward-points screen, depending on its type.
 */
package com.app.genorocity.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.adapters.NotificationAdapter;
import com.app.genorocity.datahelper.HomeHelper;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.GenerocityTags;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.Notification;

import java.util.ArrayList;

public class NotificationActivity extends BaseActivity implements NetworkConstants, GenerocityTags
{
	
	private NotificationAdapter mAdapter;
	private ListView mListView;
	private ArrayList<Notification> mNotifications;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview);
		setToolBar();
		setTitle("Notification");
		
		// No copy is made here, so the read flags set in onRequestCompleted go into whatever list
		// the helper returned.
		mNotifications=HomeHelper.getInstance(this).getmNotificationList();
		// Sent on every open. The empty-state panel and read flags are only updated when this
		// request's response arrives.
		UserRequestApi.getInstance(this).notificationMarkAsRead(this);
		
		mListView=(ListView)findViewById(R.id.list);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Notification n=mNotifications.get(position);

				// type "1": offer notification, type "0": reward points
				if(n.getType().equals("1")) {
					Bundle b = new Bundle();
					b.putString("OfferId", n.getOfferid());
					b.putString("RequestId", n.getRequestId());
					switchActivity(NotificationActivity.this, OfferActivity.class, b);
				}else if(n.getType().equals("0")) {
					switchActivity(NotificationActivity.this,RewardPointsActivity.class,null);

				}
			}
		});
		mAdapter=new NotificationAdapter(mNotifications,this);
		mListView.setAdapter(mAdapter);
	}
	
	@Override
	public <T> void onRequestStarted(BaseTask<T> task)
	{
	
	}
	
	@Override
	public <T> void onRequestCompleted(BaseTask<T> task)
	{
		hideProgressDialog();
		if(ParseUserResponse.isResponseSuccessful(task.getJsonResponse(), this)) {
			// Only the mark-as-read response changes the empty state or the flags. Other
			// successful responses just refresh the adapter.
			if (task.getTag().equalsIgnoreCase("tag_update_notification_status"))
			{
				if(mNotifications.size()==0)
				{
					findViewById(R.id.nulllayout).setVisibility(View.VISIBLE);
					((ImageView) findViewById(R.id.icon)).setImageResource(R.drawable.ic_no_notification);
					((TextView) findViewById(R.id.text1)).setText(getString(R.string.null_no_notification));
					((TextView) findViewById(R.id.text2)).setText(getString(R.string.null_no_notification_msg));
					((TextView) findViewById(R.id.btn)).setVisibility(View.GONE);

				}
				else
				{
					findViewById(R.id.nulllayout).setVisibility(View.GONE);

					for(int i=0;i<mNotifications.size();i++)
					{
						// The read flag is stored as the string "true", not a boolean.
						mNotifications.get(i).setRead("true");
					}
				}
			}
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public <T> void onRequestFailed(BaseTask<T> task)
	{
		hideProgressDialog();
		showToast(getString(R.string.request_failed));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returning false means no options menu is shown on this screen.
		return false;
	}
	
	
}
