/*
 * Shows the user's wallet offers as a paged list. The offers come from
 * UserRequestApi.getWalletOffer, driven by one shared OffersRequest that carries category, search,
 * merchant, location, sort order and page number. onActivityCreated builds that request from the
 * fragment arguments and asks for the first page. The scroll listener, the sort dialog and the
 * filter screen's result all change the same request and resend it, and onRequestCompleted or
 * onRequestFailed settles each call. isLoading, currentPage and lastCount are shared by these
 * paths to keep paging in step, and tapping an offer opens its details while the map menu item
 * passes the loaded offers on as JSON.
 */
package com.app.genorocity.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.activities.BaseActivity;
import com.app.genorocity.activities.FilterActivity;
import com.app.genorocity.activities.GoogleMapOfferActivity;
import com.app.genorocity.activities.MainActivity;
import com.app.genorocity.activities.OfferActivity;
import com.app.genorocity.adapters.MyWalletAdapter;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.JSONUtils;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.Offer;
import com.app.genorocity.objects.OffersRequest;
import com.app.genorocity.util.AppConstants;
import com.app.genorocity.util.OfferList;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyWalletsFragment extends BaseFragment implements View.OnClickListener,
		AppConstants, AppRequest, NetworkConstants, AdapterView.OnItemClickListener {
	private ListView mListView;
	private String mSearchString;
	private MyWalletAdapter mAdapter;
	private ArrayList<Offer> mOfferList;
	private Dialog mDialog;
	/**
	 * True while a wallet request is in flight; the scroll listener ignores scrolling until a
	 * completion or failure callback clears it, so reaching the end does not start another page
	 * while one is loading.
	 */
	private boolean isLoading = false;
	private String mCategoryId;
	/**
	 * Page number last asked for, counting from 1; it is set back to 1 whenever the list is
	 * cleared for a new sort or filter.
	 */
	private int currentPage = 1;
	private OffersRequest req;
	/**
	 * List size at the moment the last next-page request was sent; another page is asked for only
	 * once the list has grown past it, so a page that adds nothing ends paging.
	 */
	private int lastCount;
	/**
	 * Set when the filter screen returns OK; it keeps bottom_layout visible if that filtered reply
	 * is empty, and it is cleared after the next successful reply.
	 */
	private boolean filteredResults;
	private String merchantId;
	private String locationId;
	/**
	 * Address line chosen on the filter screen, sent back to that screen and to the map screen.
	 */
	private String address;
	public static MyWalletsFragment newInstance(Bundle extras) {
		MyWalletsFragment myFragment = new MyWalletsFragment();
		// Arguments are attached only when given; without them getReceivedData leaves every filter
		// field null.
		if (extras != null) {
			myFragment.setArguments(extras);
		}
		return myFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		getReceivedData();
	}

	private void getReceivedData() {
		if (getArguments() != null) {
			// Keys must match what callers put in the bundle, including the spelling CatogoryId,
			// which the filter and map intents also use.
			mCategoryId = getArguments().getString("CatogoryId");
			mSearchString = getArguments().getString("SearchString");
			merchantId=getArguments().getString("MerchantID");
			locationId=getArguments().getString("LocationIds");
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_offerlist, container,
				false);
		
		return view;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("My Wallet");

		initViews();
		req = new OffersRequest();
		// Starts with sort code "3", the same value the expiring option in the sort dialog sets.
		req.setSort_by("3");
		req.setSearchStr(mSearchString);
		if (mCategoryId != null)
			req.setCategory_id(mCategoryId);
		req.setMerchantID(merchantId);
		if(locationId!=null)
		req.setLocationIds(locationId);
		// The casts require the host activity to be a MainActivity; isLoading is set before the
		// call so the scroll listener waits for this first page.
		if (((MainActivity) getActivity()).isNetworkAvailable()) {
			((BaseActivity) getActivity()).showProgressDialog();
			isLoading = true;
			
			UserRequestApi.getInstance(getActivity()).getWalletOffer(this, "0",req);
		} else {
			((BaseActivity) getActivity())
					.showToast(getString(R.string.no_connection));
		}
	}

	private void initViews() {
		getView().findViewById(R.id.heading).setVisibility(View.GONE);
		getView().findViewById(R.id.filter).setOnClickListener(this);
		getView().findViewById(R.id.sort).setOnClickListener(this);
		mListView = (ListView) getView().findViewById(R.id.offerlist);
		mOfferList = new ArrayList<Offer>();
		// The adapter is built on mOfferList itself, so clearing that list and calling
		// notifyDataSetChanged empties the screen without a new adapter.
		mAdapter = new MyWalletAdapter(getActivity(), mOfferList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (isLoading)
					return;
				// Load the next page once the last row is visible and the previous page added items
				if (mListView.getLastVisiblePosition() == totalItemCount - 1) {
					// Example: page 1 brings 10 offers, so lastCount 0 < 10 asks for page 2 and
					// sets lastCount to 10; if page 2 adds nothing, the size stays 10 and no
					// further page is requested.
					if (lastCount < mOfferList.size()) {
						currentPage++;
						isLoading = true;
						lastCount = mOfferList.size();
						req.setPageNo("" + currentPage);
						if (((BaseActivity) getActivity()).isNetworkAvailable())
							UserRequestApi.getInstance(getActivity())
									.getWalletOffer(MyWalletsFragment.this, "0",
											req);
						else {
							// Undo the page step and zero lastCount so the same page is tried
							// again the next time the last row is reached.
							currentPage--;
							lastCount = 0;
							isLoading = false;
							((BaseActivity) getActivity())
									.showToast(getString(R.string.no_connection));
						}
					}
				}
			}
		});
	}

	/**
	 * The dialog's three options are routed back to onClick by their view ids.
	 */
	private void initDialog() {
		mDialog = new Dialog(getActivity(), R.style.MyDialog);
		mDialog.setContentView(R.layout.dialog_sort_by);
		mDialog.findViewById(R.id.latest).setOnClickListener(this);
		mDialog.findViewById(R.id.nearby).setOnClickListener(this);
		mDialog.findViewById(R.id.expiring).setOnClickListener(this);
		mDialog.show();
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.filter:
			Intent intent = new Intent(getActivity(), FilterActivity.class);
			intent.putExtra("CatogoryId", mCategoryId);
			intent.putExtra("AddressLine1", address);
			
			startActivityForResult(intent, 1);
			break;
		case R.id.sort:

			// Sorting is offered only when offers are loaded; otherwise an alert says there is
			// nothing to sort.
			if (mOfferList.size() > 0)
				initDialog();
			else
				((BaseActivity) getActivity())
						.showAlertDialog(((BaseActivity) getActivity()),
								"No Offer", "No Offers Found for Sorting",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}, "OK");

			break;
		// Each sort option dismisses the dialog, clears the list and sets its sort code (nearby
		// "2", expiring "3", latest "1"). It then restarts from page 1 with lastCount 0 so paging
		// works again for the new order.
		case R.id.nearby:
			if (mDialog != null)
				mDialog.dismiss();
			if (((MainActivity) getActivity()).isNetworkAvailable()) {
				
				((BaseActivity) getActivity()).showProgressDialog();
				isLoading = true;
				
				mOfferList.clear();
				mAdapter.notifyDataSetChanged();
				req.setSort_by("2");
				currentPage = 1;
				lastCount = 0;
				req.setPageNo("1");
				UserRequestApi.getInstance(getActivity()).getWalletOffer(this, "0",req);
			} else {
				((BaseActivity) getActivity())
						.showToast(getString(R.string.no_connection));
			}
			break;
		case R.id.expiring:
			if (mDialog != null)
				mDialog.dismiss();
			if (((MainActivity) getActivity()).isNetworkAvailable()) {
				((BaseActivity) getActivity()).showProgressDialog();
				isLoading = true;
				
				mOfferList.clear();
				mAdapter.notifyDataSetChanged();
				req.setSort_by("3");
				currentPage = 1;
				lastCount = 0;
				req.setPageNo("1");
				UserRequestApi.getInstance(getActivity()).getWalletOffer(this, "0",req);
			} else {
				((BaseActivity) getActivity())
						.showToast(getString(R.string.no_connection));
			}
			break;
		case R.id.latest:
			if (mDialog != null)
				mDialog.dismiss();
			if (((MainActivity) getActivity()).isNetworkAvailable()) {
				((BaseActivity) getActivity()).showProgressDialog();
				
				mOfferList.clear();
				mAdapter.notifyDataSetChanged();
				req.setSort_by("1");
				currentPage = 1;
				lastCount = 0;
				req.setPageNo("1");
				isLoading = true;
				UserRequestApi.getInstance(getActivity()).getWalletOffer(this, "0",req);
			} else {
				((BaseActivity) getActivity())
						.showToast(getString(R.string.no_connection));
			}
			break;
		}
	}

	@Override
	public <T> void onRequestStarted(final BaseTask<T> task) {

	}

	@Override
	public <T> void onRequestCompleted(final BaseTask<T> task) {
		// Callbacks can arrive after the fragment has left its activity or lost its view; nothing
		// is touched in that case.
		if (getActivity() == null || getView() == null)
			return;
		((BaseActivity) getActivity()).hideProgressDialog();
		
		JSONObject hashMap = task.getJsonResponse();
		JSONArray array = JSONUtils.getJSONArray(hashMap, "data");
		if (!ParseUserResponse.isResponseSuccessful(hashMap, getActivity())) {
			((BaseActivity) getActivity()).showErrorResponse(hashMap);
		} else {
			// Parsed offers go into the same mOfferList that the scroll listener measures, which
			// is why sort and filter clear it before asking for page 1 again.
			ParseUserResponse.parseOffers(array, mOfferList);
			mAdapter.onDataChange(mOfferList);
			// An empty list shows the empty-wallet placeholder; bottom_layout stays visible only
			// when this reply answered a filter.
			if (mOfferList.size() == 0) {
				findView(R.id.nulllayout).setVisibility(View.VISIBLE);
				((ImageView) findView(R.id.icon))
						.setImageResource(R.drawable.ic_no_offerwallet);
				((TextView) findView(R.id.text1))
						.setText(getString(R.string.null_offers_wallet));
				((TextView) findView(R.id.text2))
						.setText(getString(R.string.null_offers_message));

				((TextView) findView(R.id.btn)).setVisibility(View.GONE);
				if(filteredResults)getView().findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
				else
				getView().findViewById(R.id.bottom_layout).setVisibility(View.GONE);

			} else {
				findView(R.id.nulllayout).setVisibility(View.GONE);
				getView().findViewById(R.id.bottom_layout).setVisibility(
						View.VISIBLE);
			}
			// Reset so later pages or sorts are no longer treated as a filter result.
			filteredResults=false;
		}
		isLoading = false;
	}

	@Override
	public <T> void onRequestFailed(final BaseTask<T> task) {
		if (getActivity() == null)
			return;
		((BaseActivity) getActivity()).hideProgressDialog();
		((BaseActivity) getActivity())
				.showToast(getString(R.string.request_failed));
		// Roll back a failed next page so it is retried on the next scroll to the end. Example:
		// page 2 fails, currentPage goes back to 1 and lastCount to 0, so 0 < list size asks for
		// page 2 again.
		if (currentPage > 1) {
			currentPage--;
			lastCount = 0;
		}
		isLoading = false;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// The position indexes mOfferList directly, matching the adapter built on that list;
		// request code 201 lets onActivityResult recognise the return from the offer screen.
		Offer offer = mOfferList.get(position);
		Bundle bundle = new Bundle();
		bundle.putString("OfferId", offer.getOfferId());
		Intent i = new Intent(getActivity(), OfferActivity.class);
		i.putExtras(bundle);
		i.putExtra("requestcode", 201);
		startActivityForResult(i, 201);

	}

	@Override
	public void onCreateOptionsMenu(final Menu menu,
			final MenuInflater inflater) {
		// Makes the first item of the activity's menu visible while this fragment is shown.
		menu.getItem(0).setVisible(true);
		super.onCreateOptionsMenu(menu, inflater);
	}

	public void setListData(final ArrayList<Offer> list) {
		mAdapter.onDataChange(list);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the filter screen. On OK, the returned category, location, subcategory
		// and address are merged into req only where each extra is present, and the list restarts
		// at page 1.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				if (((MainActivity) getActivity()).isNetworkAvailable()) {
					
					filteredResults = true;
					((BaseActivity) getActivity()).showProgressDialog();
					mOfferList.clear();
					mAdapter.notifyDataSetChanged();
					String cat_id = data.getStringExtra("CatogoryId");
					if (cat_id != null)
						req.setCategory_id(cat_id);
					String location_id=data.getStringExtra("LocationIds");
					if(location_id!=null)
						req.setLocationIds(location_id);
					String subcat_id = data.getStringExtra("SubCategoryId");
					if (subcat_id != null)
						req.setSubcategory_id(subcat_id);
					if (data.getStringExtra("AddressLine1") != null)
						address=data.getStringExtra("AddressLine1");
				
					req.setPageNo("1");
					currentPage = 1;
					lastCount = 0;
					UserRequestApi.getInstance(getActivity()).getWalletOffer(this, "0",
							req);

				} else {
					((MainActivity) getActivity())
							.showToast(getString(R.string.no_connection));
				}
			}
			
			// Cancelling keeps any returned address but sets mCategoryId to an empty string, which
			// the next filter launch then sends.
			if (resultCode == Activity.RESULT_CANCELED) {
				if (data.getStringExtra("AddressLine1") != null)
					address=data.getStringExtra("AddressLine1");
				mCategoryId = "";
			}
		}
		
		// Request code 201 is the offer screen: the offer whose id it returns is dropped from the
		// list, and bottom_layout is shown only if offers remain.
		if(requestCode==201 && resultCode== Activity.RESULT_OK){
			
			String offerId=data.getStringExtra("OfferId");
			for (int i = 0; i <mOfferList.size(); i++) {
				if (offerId.equals(mOfferList.get(i).getOfferId())) {
					mOfferList.remove(i);
					mAdapter.onDataChange(mOfferList);
				}							
			}
			if (mOfferList.size() == 0) {getView().findViewById(R.id.bottom_layout).
				setVisibility
				(View.GONE);
		}
			else getView().findViewById(R.id.bottom_layout).
			setVisibility
			(View.VISIBLE);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId()==R.id.map){
			// The loaded offers are wrapped in OfferList and turned into a Gson string because the
			// bundle carries them as text.
			if(mOfferList.size()>0){
				OfferList list=new OfferList();
				list.offerList=mOfferList;
		        Bundle bundle=new Bundle();
		        bundle.putString("CatogoryId", mCategoryId);
		        bundle.putString("AddressLine1", address);
		        bundle.putString("LocationIds", locationId);
		        Gson gson = new Gson();
		    	String json = gson.toJson(list, OfferList.class);
		    	bundle.putString("list", json);
				((BaseActivity) getActivity())
				.switchActivity(getActivity(),GoogleMapOfferActivity.class,bundle);
			}
			else
			((BaseActivity) getActivity())
			.showAlertDialog(((BaseActivity) getActivity()),
					"Error", "No Offers Found to show on map",
					new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}, "OK");
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		ImageLoader.getInstance().resume();
		super.onPause();
	}


}
