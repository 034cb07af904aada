/*
 * Loads the user's wishlist of categories and subcategories and lets the user switch subcategories
 * on or off. onActivityCreated requests the list, and the reply tagged tag_get_wishlist is parsed
 * into mList; only then does initViews build the expandable list. A child tap flips that
 * subcategory's selected flag and sends the group id, child id and "1" or "0" to updateWishList.
 * The reply tagged tag_UPDATE_wishlist is parsed again and handed to the existing adapter, so an
 * update reply depends on an earlier get reply having created it. Both replies share
 * onRequestCompleted and are told apart by task tag.
 */
package com.app.genorocity.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.app.genorocity.R;
import com.app.genorocity.activities.BaseActivity;
import com.app.genorocity.activities.MainActivity;
import com.app.genorocity.adapters.PreferencesAdapter;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.GenerocityTags;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.Category;
import com.app.genorocity.util.AppConstants;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyWishlistFragment extends BaseFragment implements AppConstants,
		NetworkConstants, AppRequest,GenerocityTags {
	int mNum;
	private PreferencesAdapter adapter;
	private ArrayList<Category> mList;

	public static MyWishlistFragment newInstance(final int num) {
		MyWishlistFragment f = new MyWishlistFragment();
		Bundle args = new Bundle();
		args.putInt("num", num);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Falls back to 1 when the fragment was created without arguments.
		mNum = getArguments() != null ? getArguments().getInt("num") : 1;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_wishlist, container,
				false);

		return view;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (((MainActivity) getActivity()).isNetworkAvailable()) {
			((MainActivity) getActivity()).showProgressDialog();
			UserRequestApi.getInstance(getActivity()).getWishList(this);
		} else {
			((MainActivity) getActivity())
					.showToast(getString(R.string.no_connection));
		}

	}

	/**
	 * Must run after mList is filled, since the adapter and every click handler read from it.
	 */
	private void initViews() {
		final ExpandableListView listView = (ExpandableListView) getView()
				.findViewById(R.id.expandable_list);
		adapter = new PreferencesAdapter(getActivity(), mList);
		listView.setAdapter(adapter);
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(final ExpandableListView parent, final View v,
					final int groupPosition, final int childPosition, final long id) {
				v.setBackgroundColor(getResources().getColor(R.color.white));
				// Children come from the group's subcategory list, cast to Category. The selected
				// flag flips before the server answers, and the update reply then replaces mList
				// with freshly parsed data.
				Category category=(Category) mList.get(groupPosition).getSubCategories().get(childPosition);
				ImageView heart = (ImageView) v.findViewById(R.id.heart);
				if (!category.isSelected()) {
					if (((MainActivity) getActivity()).isNetworkAvailable()) {
						category.setSelected(true);
						((MainActivity) getActivity()).showProgressDialog();

						UserRequestApi.getInstance(getActivity()).updateWishList(MyWishlistFragment.this,mList.get(groupPosition).getId(),category.getId(), "1");
					} else {
						((MainActivity) getActivity())
								.showToast(getString(R.string.no_connection));
					}

				} else {
					if (((MainActivity) getActivity()).isNetworkAvailable()) {
						category.setSelected(false);
						((MainActivity) getActivity()).showProgressDialog();

						UserRequestApi.getInstance(getActivity()).updateWishList(MyWishlistFragment.this,mList.get(groupPosition).getId(),category.getId(), "0");
					} else {
						((MainActivity) getActivity())
								.showToast(getString(R.string.no_connection));
					}
				}
				// Returning true marks the child click as handled.
				return true;
			}
		});
		listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			// Starts at 0, so expanding group 0 first collapses nothing. Example: with group 0
			// open, expanding group 2 collapses 0 and records 2, keeping one group open at a time.
			private int previousItem = 0;

			@Override
			public void onGroupExpand(final int groupPosition) {
				if (groupPosition != previousItem)
					listView.collapseGroup(previousItem);
				previousItem = groupPosition;
			}
		});
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(final ExpandableListView parent, final View v,
					final int groupPosition, final long id) {
				v.setBackgroundColor(getResources().getColor(R.color.divider_color));
				// Returning false lets the list carry on with its normal expand or collapse after
				// the background colour is set.
				return false;
			}
		});
	}

	@Override
	public <T> void onRequestStarted(final BaseTask<T> task) {

	}

	@Override
	public <T> void onRequestCompleted(final BaseTask<T> task) {
		if (getActivity() == null || getView() == null)
			return;
		((BaseActivity) getActivity()).hideProgressDialog();
		JSONObject hashMap = task.getJsonResponse();
		if (!ParseUserResponse.isResponseSuccessful(hashMap, getActivity())) {
			((BaseActivity) getActivity()).showErrorResponse(hashMap);
		} else {
			// The parent layout becomes visible only once a successful reply arrives.
			findView(R.id.parent).setVisibility(View.VISIBLE);
			if(task.getTag().equals("tag_get_wishlist")){
			mList = new ArrayList<Category>();
			ParseUserResponse.parsePreferences(hashMap, getActivity(), mList);
			initViews();
			}
			// A fresh list replaces mList here, so later child taps index the updated data rather
			// than the list from the first load.
			if(task.getTag().equals("tag_UPDATE_wishlist")){
				((BaseActivity) getActivity()).showToast("Wishlist Updated Successfully");
			mList = new ArrayList<Category>();
			ParseUserResponse.parsePreferences(hashMap, getActivity(), mList);
			adapter.setData(mList);
			}
		}
	}

	@Override
	public <T> void onRequestFailed(final BaseTask<T> task) {
		if (getActivity() == null || getView() == null)
			return;
		((BaseActivity) getActivity()).hideProgressDialog();
		((BaseActivity) getActivity())
				.showToast(getString(R.string.request_failed));
	}

}
