/*
 * Shows the notification list held by HomeHelper in a frameless dialog that is as wide as the
 * screen. As soon as the dialog is created, it sends a mark-as-read request. The same list object
 * goes to the adapter, so the read flags set when that request succeeds appear when the list
 * redraws. Tapping a row opens its offer, unless the offer id is "#", and then closes the dialog.
 * The close button and a failed request also close the dialog.
 */
package com.app.genorocity.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.app.genorocity.R;
import com.app.genorocity.activities.BaseActivity;
import com.app.genorocity.activities.OfferActivity;
import com.app.genorocity.adapters.NotificationAdapter;
import com.app.genorocity.datahelper.HomeHelper;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.GenerocityTags;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.Notification;

import java.util.ArrayList;

public class NotificationFragment extends DialogFragment implements NetworkConstants, AppRequest, GenerocityTags
{

	int mNum;

	private ListView mListView;
	private NotificationAdapter mAdapter;
	/**
	 * This is the list object HomeHelper returns, not a copy made here. Row clicks index into it
	 * and the adapter draws from it, so positions line up.
	 */
	private ArrayList<Notification> mNotifications;
	/**
	 * Create a new instance of NotificationFragment, providing "num" as an argument.
	 */
	public static NotificationFragment newInstance(int num)
	{
		NotificationFragment f = new NotificationFragment();

		// Supply num input as an argument.
		Bundle args = new Bundle();
		args.putInt("num", num);
		f.setArguments(args);

		return f;
	}

	/**
	 * When creating, retrieve this instance's number from its arguments.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// getArguments() is non-null only when the fragment was built through newInstance. A
		// missing "num" key reads as 0.
		mNum = getArguments().getInt("num");
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.MyDialog);
		mNotifications = HomeHelper.getInstance(getActivity()).getmNotificationList();
		// The request goes out before any view exists. Its reply lands in onRequestCompleted,
		// which waits for a view before touching it.
		UserRequestApi.getInstance(getActivity()).notificationMarkAsRead(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The dialog first fills the screen. onActivityCreated later shrinks its height to wrap
		// the content.
		getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		View v = inflater.inflate(R.layout.listview, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mListView = (ListView) getView().findViewById(R.id.list);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Notification expiredOffer = mNotifications.get(position);
				// An offer id of "#" skips opening OfferActivity. The dialog is closed either way.
				if (!expiredOffer.getOfferid().equalsIgnoreCase("#"))
				{
					Bundle bundle = new Bundle();
					bundle.putString("OfferId", expiredOffer.getOfferid());
					((BaseActivity) getActivity()).switchActivity(getActivity(), OfferActivity.class, bundle);
				}
				NotificationFragment.this.dismiss();
			}
		});
		mAdapter = new NotificationAdapter(mNotifications, getActivity());
		mListView.setAdapter(mAdapter);
		getView().findViewById(R.id.close).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				NotificationFragment.this.dismiss();
			}
		});
	}

	@Override
	public <T> void onRequestStarted(BaseTask<T> task)
	{
	}

	@Override
	public <T> void onRequestCompleted(BaseTask<T> task)
	{
		// A reply can arrive after the dialog is dismissed or its view is destroyed. Without a
		// host activity and a view, the code below would dereference null.
		if (getActivity() != null && getView() != null)
		{
			((BaseActivity) getActivity()).hideProgressDialog();
			if (ParseUserResponse.isResponseSuccessful(task.getJsonResponse(), getActivity()))
			{
				// Only the mark-as-read reply changes read flags. Any other successful reply just
				// refreshes the list.
				if (task.getTag().equalsIgnoreCase("tag_update_notification_status"))
				{
					// With no notifications, the R.id.title view is made visible and there are no
					// flags to update.
					if (mNotifications.size() == 0)
					{
						getView().findViewById(R.id.title).setVisibility(View.VISIBLE);
					}
					else
					{
						for (int i = 0; i < mNotifications.size(); i++)
						{
							// Read state is stored as the string "true", not as a boolean.
							mNotifications.get(i).setRead("true");
						}
					}
				}
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public <T> void onRequestFailed(BaseTask<T> task)
	{
		// A failed request shows a toast and closes the dialog.
		if (getActivity() != null && getView() != null)
		{
			((BaseActivity) getActivity()).hideProgressDialog();
			((BaseActivity) getActivity()).showToast(getString(R.string.request_failed));
			dismiss();
		}
	}

}
