/*
 * Shows a paged, sortable list of offers fetched from the server for the category, search text,
 * merchant, location or schedule passed in the launching intent. onCreate builds one
 * OffersRequest, and every later fetch reuses it. Scrolling to the end raises its page number. The
 * sort dialog and a filter result clear the list and reset it to page one. Each response reaches
 * onRequestCompleted, which appends parsed offers to mOfferList. isLoading blocks overlapping
 * requests, and stopLoading ends paging until the next reset. Tapping an offer opens its details,
 * and the map menu item passes the current list on as JSON.
 */
package com.app.genorocity.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.adapters.OfferListAdapter;
import com.app.genorocity.datahelper.CategoriesHelper;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.JSONUtils;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.Category;
import com.app.genorocity.objects.Offer;
import com.app.genorocity.objects.OffersRequest;
import com.app.genorocity.util.AppConstants;
import com.app.genorocity.util.OfferList;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfferListActivity extends BaseActivity implements View.OnClickListener, AppConstants,
		AppRequest, NetworkConstants, AdapterView.OnItemClickListener {

	private ArrayList<Offer> mOfferList;
	private ListView mListView;
	private Dialog mDialog;
	private OfferListAdapter mAdapter;
	private String mCategoryId, mSubCategoryId, mSearchString, mCategName, scheduleId;
	private String merchantId;

	private String address, locationId;
	/**
	 * Page last requested. It starts at 1 because the first request in onCreate is sent without
	 * setting a page number.
	 */
	private int currentPage = 1;
	private OffersRequest req;
	/**
	 * Set once a response adds no offers. It blocks scroll paging until a sort or filter result
	 * clears it.
	 */
	private boolean stopLoading;
	/**
	 * True only for the fetch started by a filter result, so an empty answer shows the
	 * filter-specific message. It is cleared after each successful response.
	 */
	private boolean filteredResults = false;
	/**
	 * True while a request is in flight. onScroll keeps firing while the list end is visible, so
	 * without this flag one page could be requested several times.
	 */
	private boolean isLoading = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		address = getIntent().getStringExtra("AddressLine1");
		setContentView(R.layout.fragment_offerlist);
		findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
		setToolBar();
		setTitle("Offers");
		mCategoryId = getIntent().getStringExtra("CatogoryId");
		mSearchString = getIntent().getStringExtra("SearchString");

		mCategName = getIntent().getStringExtra("CategoryName");
		merchantId = getIntent().getStringExtra("MerchantID");
		locationId = getIntent().getStringExtra("LocationIds");
		scheduleId = getIntent().getStringExtra("scheduleid");

		// Clears location entries here and selection flags below, all held by the shared
		// CategoriesHelper instance, so this screen starts with nothing selected.
		CategoriesHelper.getInstance(this).getLocationListCopy().clear();

		// Reset the selection state of all categories and their subcategories
		for (int i = 0; i < CategoriesHelper.getInstance(this).getCategoriesListCopy().size(); i++) {
			CategoriesHelper.getInstance(this).getCategoriesListCopy().get(i).setSelected(false);

			if (CategoriesHelper.getInstance(this).getCategoriesListCopy().get(i).getSubCategories() != null) {
				for (int j = 0; j < CategoriesHelper.getInstance(this).getCategoriesListCopy().get(i)
						.getSubCategories().size(); j++) {
					CategoriesHelper.getInstance(this).getCategoriesListCopy().get(i).getSubCategories().get(j)
							.setSelected(false);
				}
			}
		}

		// Without a connection no request is sent, but req is still built. The sort handlers call req
		// directly.
		req = new OffersRequest();
		// Sort value "2" is the same one the nearby option sets.
		req.setSort_by("2");
		req.setSearchStr(mSearchString);
		if (mCategoryId != null)
			req.setCategory_id(mCategoryId);
		req.setMerchantID(merchantId);
		if (locationId != null)
			req.setLocationIds(locationId);
		if (scheduleId != null)
			req.setSchedule_id(scheduleId);
		if (isNetworkAvailable()) {
			showProgressDialog();

			// Set before sending so that scroll events during the first load cannot request page
			// 2.
			isLoading = true;
			UserRequestApi.getInstance(this).getAllOffers(this, req);
		}

		initViews();
		TextView heading = (TextView) findViewById(R.id.heading);
		if (mCategName != null)
			heading.setText(mCategName);
		else
			heading.setText("Search Results");
		findViewById(R.id.filter).setOnClickListener(this);
		findViewById(R.id.sort).setOnClickListener(this);
		setTitle("Offers");
	}

	private void initViews() {
		mListView = (ListView) findViewById(R.id.offerlist);
		mListView.setOnItemClickListener(this);

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {

				// Load the next page once the end of the list is reached
				if (firstVisibleItem + visibleItemCount >= totalItemCount) {
					if (!isLoading && !stopLoading) {
						if (isNetworkAvailable()) {
							// The page number is raised before sending. onRequestFailed lowers it
							// again, so a failed page 2 falls back to 1 and the next scroll asks
							// for 2 again.
							currentPage++;
							isLoading = true;
							if (req != null)
								req.setPageNo(currentPage + "");
							UserRequestApi.getInstance(OfferListActivity.this).getAllOffers(OfferListActivity.this, req);
						} else
							showToast(getString(R.string.no_connection));
					}
				}

			}
		});
		mOfferList = new ArrayList<>();
		mAdapter = new OfferListAdapter(this, mOfferList);
		mListView.setAdapter(mAdapter);
	}

	private void initDialog() {
		mDialog = new Dialog(this, R.style.MyDialog);
		mDialog.setContentView(R.layout.dialog_sort_by);
		mDialog.findViewById(R.id.latest).setOnClickListener(this);
		mDialog.findViewById(R.id.nearby).setOnClickListener(this);
		mDialog.findViewById(R.id.expiring).setOnClickListener(this);
		mDialog.show();
	}

	@Override
	public void onClick(View v) {
		// Handles the filter and sort buttons plus the three options in the sort dialog.
		switch (v.getId()) {
			case R.id.filter:
				Intent intent;
				// A schedule id selects the travel filter screen. Both screens use request code 1,
				// which onActivityResult checks.
				if (scheduleId == null) {
					intent = new Intent(this, FilterActivity.class);
					intent.putExtra("CatogoryId", mCategoryId);
					intent.putExtra("AddressLine1", address);
					intent.putExtra("LocationIds", locationId);
				} else {
					intent = new Intent(this, TravelFilterActivity.class);
					intent.putExtra("scheduleid", scheduleId);
				}
				startActivityForResult(intent, 1);
				break;
			case R.id.sort:
				// The sort dialog opens only when offers are already shown.
				if (mOfferList.size() > 0)
					initDialog();
				else
					showAlertDialog(this, "No Offer", "No Offers Found for Sorting", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}, "OK");
				break;
			// The three sort cases differ only in sort_by ("1", "2", "3"). Each clears the list,
			// returns to page 1 and turns paging back on before refetching.
			case R.id.latest:
				if (mDialog != null)
					mDialog.dismiss();
				if (isNetworkAvailable()) {
					showProgressDialog();
					// Clearing first makes the sorted first page replace the old rows instead of
					// being appended after them.
					mOfferList.clear();
					mAdapter.notifyDataSetChanged();
					req.setSort_by("1");
					req.setPageNo("1");
					currentPage = 1;
					isLoading = true;
					stopLoading = false;
					UserRequestApi.getInstance(this).getAllOffers(this, req);
				} else {
					showToast(getString(R.string.no_connection));
				}
				break;
			case R.id.nearby:
				if (mDialog != null)
					mDialog.dismiss();
				if (isNetworkAvailable()) {
					showProgressDialog();
					mOfferList.clear();
					mAdapter.notifyDataSetChanged();
					req.setSort_by("2");
					req.setPageNo("1");
					currentPage = 1;
					isLoading = true;
					stopLoading = false;
					UserRequestApi.getInstance(this).getAllOffers(this, req);
				} else {
					showToast(getString(R.string.no_connection));
				}
				break;
			case R.id.expiring:
				if (mDialog != null)
					mDialog.dismiss();
				if (isNetworkAvailable()) {
					showProgressDialog();
					mOfferList.clear();
					mAdapter.notifyDataSetChanged();
					req.setSort_by("3");
					req.setPageNo("1");
					currentPage = 1;
					isLoading = true;
					stopLoading = false;
					UserRequestApi.getInstance(this).getAllOffers(this, req);
				} else {
					showToast(getString(R.string.no_connection));
				}
				break;
		}
	}

	@Override
	public <T> void onRequestStarted(BaseTask<T> task) {

	}

	@Override
	public <T> void onRequestCompleted(BaseTask<T> task) {
		hideProgressDialog();
		JSONObject response = task.getJsonResponse();

		// The data array is read before the success check. It is only parsed when the response is
		// successful.
		JSONArray jArray = JSONUtils.getJSONArray(response, "data");
		if (ParseUserResponse.isResponseSuccessful(response, this)) {
			// Comparing sizes detects an empty page. For example, 20 before parsing and 20 after
			// sets stopLoading.
			int sizeBefore = mOfferList.size();
			ParseUserResponse.parseOffers(jArray, mOfferList);
			int sizeNow = mOfferList.size();

			// No new offers means there are no more pages to load
			if (sizeBefore == sizeNow) {
				stopLoading = true;
			}
			mAdapter.onDataChange(mOfferList);

			// With no offers at all, the empty-state layout replaces the list. It shows the filter
			// wording when the fetch came from a filter result.
			if (mOfferList.size() == 0) {
				findViewById(R.id.nulllayout).setVisibility(View.VISIBLE);
				((ImageView) findViewById(R.id.icon)).setImageResource(R.drawable.ic_no_offer);
				((TextView) findViewById(R.id.text1)).setText(getString(R.string.null_offers));
				((TextView) findViewById(R.id.text2)).setVisibility(View.GONE);
				((TextView) findViewById(R.id.btn)).setVisibility(View.GONE);
				if (filteredResults)
					((TextView) findViewById(R.id.text1)).setText(getString(R.string.null_offers_filter));
			} else {
				findViewById(R.id.nulllayout).setVisibility(View.GONE);
			}
			// Reset so that later pages or sorts never show the filter-specific empty message.
			filteredResults = false;
			findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
		} else {

			showErrorResponse(response);
		}
		// Cleared after both successful and error responses, so scroll paging can resume.
		isLoading = false;
	}

	@Override
	public <T> void onRequestFailed(BaseTask<T> task) {
		hideProgressDialog();
		showToast(getString(R.string.request_failed));
		currentPage--;
		isLoading = false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position indexes mOfferList directly, which the adapter also displays.
		Offer msg = mOfferList.get(position);
		Bundle bundle = new Bundle();
		bundle.putString("OfferId", msg.getOfferId());
		switchActivity(this, OfferActivity.class, bundle);
	}

	/**
	 * Passes list only to the adapter. mOfferList, which paging and item clicks read, is left
	 * unchanged.
	 */
	public void setListData(final ArrayList<Offer> list) {
		mAdapter.onDataChange(list);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the one used for both filter screens.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				if (isNetworkAvailable()) {
					filteredResults = true;
					showProgressDialog();
					mOfferList.clear();
					mAdapter.notifyDataSetChanged();
					// A null extra leaves the earlier value in req. For example, a result without
					// CatogoryId keeps the previous category filter.
					mCategoryId = data.getStringExtra("CatogoryId");
					if (mCategoryId != null)
						req.setCategory_id(mCategoryId);

					locationId = data.getStringExtra("LocationIds");
					if (locationId != null)
						req.setLocationIds(locationId);

					mSubCategoryId = data.getStringExtra("SubCategoryId");
					if (mSubCategoryId != null)
						req.setSubcategory_id(mSubCategoryId);

					// A result flagged as multiple categories replaces the heading with a generic
					// title.
					if (data.getBooleanExtra("Multiple Categories", false))
						((TextView) findViewById(R.id.heading)).setText("Filtered Results");

					if (data.getStringExtra("AddressLine1") != null)
						address = data.getStringExtra("AddressLine1");
					// Filtering restarts paging the same way a new sort does.
					req.setPageNo("1");
					currentPage = 1;
					isLoading = true;
					stopLoading = false;

					UserRequestApi.getInstance(this).getAllOffers(this, req);
				} else {
					showToast(getString(R.string.no_connection));
				}
			}
			// On cancel, data may be null, for example when the filter screen sets no result
			// intent. Only the fields passed to the filter and map screens change here, not req.
			if (resultCode == RESULT_CANCELED) {
				if (data != null) {
					if (data.getStringExtra("AddressLine1") != null)
						address = data.getStringExtra("AddressLine1");
					mCategoryId = "";
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The map needs at least one offer; otherwise an alert is shown.
		if (item.getItemId() == R.id.map) {
			if (mOfferList.size() > 0) {
				OfferList list = new OfferList();
				list.offerList = mOfferList;
				Bundle bundle = new Bundle();
				bundle.putString("CatogoryId", mCategoryId);
				bundle.putString("AddressLine1", address);
				bundle.putString("LocationIds", locationId);
				// The list is wrapped in OfferList so Gson can serialize it as one object for the
				// bundle string.
				bundle.putString("list", new Gson().toJson(list, OfferList.class));
				switchActivity(this, GoogleMapOfferActivity.class, bundle);
			} else {
				showAlertDialog(this, "Error", "No Offers Found to show on map", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, "OK");
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		ImageLoader.getInstance().resume();
		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// menu.getItem(0) needs the menu to contain at least one item.
		menu.getItem(0).setVisible(true);
		return super.onPrepareOptionsMenu(menu);
	}
}
