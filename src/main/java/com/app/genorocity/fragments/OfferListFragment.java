/*
 * Lists offers from the server page by page, with sorting, filtering and a map view. onCreate
 * resets the selection flags in CategoriesHelper's category copy. onActivityCreated then builds
 * one OffersRequest and sends page 1. The scroll listener asks for each later page by changing the
 * page number on that same request. Every reply comes back through onRequestCompleted or
 * onRequestFailed, which append to mOfferList or roll the page back, and then clear isLoading.
 * Choosing a sort option or applying a filter empties the list, resets paging to page 1 and sends
 * the altered request again.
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
import com.app.genorocity.adapters.OfferListAdapter;
import com.app.genorocity.datahelper.CategoriesHelper;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.JSONUtils;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.Category;
import com.app.genorocity.objects.Location;
import com.app.genorocity.objects.Offer;
import com.app.genorocity.objects.OffersRequest;
import com.app.genorocity.util.AppConstants;
import com.app.genorocity.util.OfferList;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfferListFragment extends BaseFragment implements View.OnClickListener, AppConstants, AppRequest, NetworkConstants,
		AdapterView.OnItemClickListener
{

	private ListView mListView;
	private OfferListAdapter mAdapter;
	private Dialog mDialog;
	private ArrayList<Offer> mOfferList;
	private String mCategoryId;
	private String mSubCategoryId;
	private String mCategName;
	private String mSearchString;
	private String merchantId;
	private String locationId;
	private String address;
	/**
	 * One request object is reused for every page, sort and filter call. It stays null when there
	 * was no network at creation, until a filter result builds it.
	 */
	private OffersRequest req;
	/**
	 * The page number starts at 1. It is raised before each scroll fetch and lowered again when
	 * that fetch fails, but never below 1.
	 */
	private int currentPage = 1;
	/**
	 * True while a request is in flight, so scrolling cannot start a second fetch for the same
	 * page.
	 */
	private boolean isLoading = false;
	/**
	 * Set once a reply adds no offers. This ends scroll paging until a new sort or filter clears
	 * it.
	 */
	private boolean stopLoading;
	/**
	 * Set by an OK filter result so that an empty reply shows the filter message. It is cleared
	 * after each successful reply.
	 */
	private boolean filteredResults;

	public static OfferListFragment newInstance(Bundle bundle)
	{
		OfferListFragment fragment = new OfferListFragment();
		if (bundle != null)
		{
			fragment.setArguments(bundle);
		}
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// The keys must match exactly, including "CatogoryId", which the filter intent and the map
		// bundle also use. A missing key leaves its field null.
		if (getArguments() != null)
		{
			mCategoryId = getArguments().getString("CatogoryId");
			mSearchString = getArguments().getString("SearchString");
			mCategName = getArguments().getString("CategoryName");
			merchantId = getArguments().getString("MerchantID");

		}
		CategoriesHelper.getInstance(getActivity()).getLocationListCopy().clear();
		for (int i = 0; i < CategoriesHelper.getInstance(getActivity()).getCategoriesListCopy().size(); i++)
		{
			Category temp = CategoriesHelper.getInstance(getActivity()).getCategoriesListCopy().get(i);
			temp.setSelected(false);
			// Puts an "All" entry at index 0 of any non-empty subcategory list that lacks one.
			// Because of the check, creating the fragment again does not add a second entry.
			if (temp.getSubCategories().size() > 0 && !temp.getSubCategories().get(0).getName().equalsIgnoreCase("All"))
			{
				Category s = new Category("", "All", "", false);
				CategoriesHelper.getInstance(getActivity()).getCategoriesListCopy().get(i).getSubCategories().add(0, s);
			}
			if (temp.getSubCategories() != null)
			{

				for (int l = 0; l < temp.getSubCategories().size(); l++)
				{
					// When the fragment was opened for a category, all of that category's
					// subcategories start selected. The subcategories of every other category
					// start cleared.
					if (mCategoryId != null && mCategoryId.equals(temp.getId()))
					{
						temp.getSubCategories().get(l).setSelected(true);
					}
					else
					{
						temp.getSubCategories().get(l).setSelected(false);

					}
				}
			}
		}
		for (int i = 0; i < CategoriesHelper.getInstance(getActivity()).getLocationListCopy().size(); i++)
		{
			Location temp = CategoriesHelper.getInstance(getActivity()).getLocationListCopy().get(i);
			temp.setSelected(false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_offerlist, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setTitle("Offers");
		if (((MainActivity) getActivity()).isNetworkAvailable())
		{
			((BaseActivity) getActivity()).showProgressDialog();
			req = new OffersRequest();
			// Sort code "2" is the same code the nearby sort option sends.
			req.setSort_by("2");
			req.setSearchStr(mSearchString);
			if (mCategoryId != null)
			{
				req.setCategory_id(mCategoryId);
			}

            req.setMerchantID(merchantId);
			if (locationId != null)
			{
				req.setLocationIds(locationId);
			}
			// The first page is marked as loading before the list exists, so the scroll listener
			// set up in initViews cannot fetch page 2 early.
			isLoading = true;
			UserRequestApi.getInstance(getActivity()).getAllOffers(this, req);
		}
		// initViews runs even without a network, so the list and adapter exist for later sorts,
		// filters and clicks.
		initViews();
		((TextView) getView().findViewById(R.id.heading)).setText(mCategName);
		getView().findViewById(R.id.filter).setOnClickListener(this);
		getView().findViewById(R.id.sort).setOnClickListener(this);
		setTitle("Offers");
	}

	private void initViews()
	{
		mListView = (ListView) getView().findViewById(R.id.offerlist);
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// Load the next page once the end of the list is reached
				if (firstVisibleItem + visibleItemCount >= totalItemCount)
				{
					if (!isLoading && !stopLoading)
					{
						currentPage++;
						isLoading = true;
						// req is null when the first load had no network, so the page number is
						// set only on an existing request.
						if (req != null)
						{
							req.setPageNo("" + currentPage);
						}
						if (((BaseActivity) getActivity()).isNetworkAvailable())
						{
							UserRequestApi.getInstance(getActivity()).getAllOffers(OfferListFragment.this, req);
						}
						else
						{
							// Undoes the page step so that the next scroll tries the same page
							// again.
							currentPage--;
							isLoading = false;
							((BaseActivity) getActivity()).showToast(getString(R.string.no_connection));
						}
					}

				}
			}
		});
		// The adapter is given this same list. Replies append to it, and the adapter is then told
		// to redraw.
		mOfferList = new ArrayList<Offer>();
		mAdapter = new OfferListAdapter(getActivity(), mOfferList);
		mListView.setAdapter(mAdapter);
	}

	private void initDialog()
	{
		// A new dialog is built on every open and kept in mDialog, so onClick can dismiss it when
		// an option is chosen.
		mDialog = new Dialog(getActivity(), R.style.MyDialog);
		mDialog.setContentView(R.layout.dialog_sort_by);
		mDialog.findViewById(R.id.latest).setOnClickListener(this);
		mDialog.findViewById(R.id.nearby).setOnClickListener(this);
		mDialog.findViewById(R.id.expiring).setOnClickListener(this);
		mDialog.show();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.sort:
			// The sort dialog opens only when offers are shown. Otherwise an alert says there is
			// nothing to sort.
			if (mOfferList.size() > 0)
			{
				initDialog();
			}
			else
			{
				((BaseActivity) getActivity()).showAlertDialog((BaseActivity) getActivity(), "Error",
						"No Offers Found for Sorting", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
							}
						}, "OK");
			}
			break;
		case R.id.filter:
			Intent i = new Intent(getActivity(), FilterActivity.class);
			i.putExtra("CatogoryId", mCategoryId);
			i.putExtra("AddressLine1", address);
			// Request code 1 is the code onActivityResult checks for filter results.
			startActivityForResult(i, 1);
			break;
		case R.id.latest:
			if (mDialog != null)
			{
				mDialog.dismiss();
			}
			if (((MainActivity) getActivity()).isNetworkAvailable())
			{
				((BaseActivity) getActivity()).showProgressDialog();
				// Each sort option empties the list, goes back to page 1 and clears stopLoading,
				// so the new order is fetched from the start. The sort codes sent are "1" for
				// latest, "2" for nearby and "3" for expiring.
				mOfferList.clear();
				mAdapter.notifyDataSetChanged();
				req.setSort_by("1");
				currentPage = 1;
				req.setPageNo("" + currentPage);
				isLoading = true;
				stopLoading = false;
				UserRequestApi.getInstance(getActivity()).getAllOffers(this, req);
			}
			else
			{
				((BaseActivity) getActivity()).showToast(getString(R.string.no_connection));
			}
			break;
		case R.id.nearby:
			if (mDialog != null)
			{
				mDialog.dismiss();
			}
			if (((MainActivity) getActivity()).isNetworkAvailable())
			{
				((BaseActivity) getActivity()).showProgressDialog();
				isLoading = true;
				stopLoading = false;
				mOfferList.clear();
				mAdapter.notifyDataSetChanged();
				req.setSort_by("2");
				currentPage = 1;
				req.setPageNo("" + currentPage);
				UserRequestApi.getInstance(getActivity()).getAllOffers(this, req);
			}
			else
			{
				((BaseActivity) getActivity()).showToast(getString(R.string.no_connection));
			}
			break;
		case R.id.expiring:
			if (mDialog != null)
			{
				mDialog.dismiss();
			}
			if (((MainActivity) getActivity()).isNetworkAvailable())
			{
				((BaseActivity) getActivity()).showProgressDialog();
				isLoading = true;
				stopLoading = false;
				mOfferList.clear();
				mAdapter.notifyDataSetChanged();
				req.setSort_by("3");
				currentPage = 1;
				req.setPageNo("" + currentPage);
				UserRequestApi.getInstance(getActivity()).getAllOffers(this, req);
			}
			else
			{
				((BaseActivity) getActivity()).showToast(getString(R.string.no_connection));
			}
			break;
		}
	}

	@Override
	public <T> void onRequestStarted(BaseTask<T> task)
	{

	}

	@Override
	public <T> void onRequestCompleted(BaseTask<T> task)
	{
		if (getActivity() != null && getView() != null)
		{
			((BaseActivity) getActivity()).hideProgressDialog();
			JSONObject jsonResponse = task.getJsonResponse();
			// Offers are read from the "data" array of the reply.
			JSONArray jsonArr = JSONUtils.getJSONArray(jsonResponse, "data");
			if (ParseUserResponse.isResponseSuccessful(jsonResponse, getActivity()))
			{
				int prevCount = mOfferList.size();
				// Parsed offers are appended rather than replacing the list, so pages build up in
				// order.
				ParseUserResponse.parseOffers(jsonArr, mOfferList);
				// A page that adds nothing ends paging. For example, with 40 offers before and 40
				// after, stopLoading becomes true.
				if (prevCount == mOfferList.size())
				{
					stopLoading = true;
				}
				mAdapter.onDataChange(mOfferList);
				if (mOfferList.size() == 0)
				{
					findView(R.id.nulllayout).setVisibility(View.VISIBLE);
					((ImageView) findView(R.id.icon)).setImageResource(R.drawable.ic_no_offer);
					((TextView) findView(R.id.text1)).setText(getString(R.string.null_offers));
					((TextView) findView(R.id.text2)).setVisibility(View.GONE);
					((TextView) findView(R.id.btn)).setVisibility(View.GONE);
					// After a filter, the empty message is replaced with the filter-specific text.
					if (filteredResults)
						((TextView) findView(R.id.text1)).setText(getString(R.string.null_offers_filter));
				}
				else
				{
					findView(R.id.nulllayout).setVisibility(View.GONE);
				}
				getView().findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
				// Only the first successful reply after a filter counts as filtered.
				filteredResults = false;
			}
			else
			{
				((BaseActivity) getActivity()).showErrorResponse(jsonResponse);
				// Steps the page back so scrolling asks for the same page again. Page 1 stays at
				// 1.
				if (currentPage > 1)
				{
					currentPage--;
				}
			}
			isLoading = false;
		}
	}

	@Override
	public <T> void onRequestFailed(BaseTask<T> task)
	{
		if (getActivity() != null)
		{
			((BaseActivity) getActivity()).hideProgressDialog();
			((BaseActivity) getActivity()).showToast(getString(R.string.request_failed));
		}
		// The page rollback and the isLoading reset run even when the fragment is detached, unlike
		// the UI updates above.
		if (currentPage > 1)
		{
			currentPage--;
		}
		isLoading = false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The row position indexes mOfferList directly, since no header rows are added to this
		// list view.
		Offer offer = mOfferList.get(position);
		Bundle bundle = new Bundle();
		bundle.putString("OfferId", offer.getOfferId());
		((BaseActivity) getActivity()).switchActivity(getActivity(), OfferActivity.class, bundle);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// Makes the menu's first item visible on this screen.
		menu.getItem(0).setVisible(true);
		super.onCreateOptionsMenu(menu, inflater);
	}

	public void setListData(ArrayList<Offer> mNearbyOffersList)
	{
		// Only the adapter receives the given list. mOfferList, which clicks, sorting and the map
		// use, is left unchanged.
		mAdapter.onDataChange(mNearbyOffersList);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == 1)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				if (((MainActivity) getActivity()).isNetworkAvailable())
				{
					// Marks the coming reply as filtered so that an empty result shows the filter
					// message.
					filteredResults = true;
					((BaseActivity) getActivity()).showProgressDialog();
					mOfferList.clear();
					mAdapter.notifyDataSetChanged();
					// If no earlier request exists, because there was no network at creation, one
					// is built with the same defaults as in onActivityCreated.
					if (req == null)
					{
						req = new OffersRequest();
						req.setSort_by("2");
						req.setSearchStr(mSearchString);
						if (mCategoryId != null)
						{
							req.setCategory_id(mCategoryId);
						}
						req.setMerchantID(merchantId);
					}
					// Each field takes its extra even when the extra is null. The request changes
					// only for non-null extras, so an older value can stay in req.
					String catID = data.getStringExtra("CatogoryId");
					mCategoryId = catID;
					if (catID != null)
					{
						req.setCategory_id(catID);
					}
					String localocations = data.getStringExtra("LocationIds");
					locationId = localocations;
					if (localocations != null)
					{
						req.setLocationIds(localocations);
					}
					String subcat = data.getStringExtra("SubCategoryId");
					mSubCategoryId = subcat;
					if (subcat != null)
					{
						req.setSubcategory_id(subcat);
					}
					// The "Multiple Categories" flag changes the heading to "Filtered Results".
					if (data.getBooleanExtra("Multiple Categories", false))
					{
						((TextView) getView().findViewById(R.id.heading)).setText("Filtered Results");
					}
					// The address is kept unless the filter screen returns none.
					if (data.getStringExtra("AddressLine1") != null)
					{
						address = data.getStringExtra("AddressLine1");
					}
					currentPage = 1;
					req.setPageNo("" + currentPage);
					isLoading = true;
					stopLoading = false;
					UserRequestApi.getInstance(getActivity()).getAllOffers(this, req);
				}
				else
				{
                    ((MainActivity) getActivity()).showToast(getString(R.string.no_connection));
				}

			}
			if (resultCode == Activity.RESULT_CANCELED)
			{
				// A cancelled filter still keeps any returned address and sets the category id to
				// an empty string. The next filter launch and the map bundle then carry that empty
				// id; req itself is not changed.
				if (data != null)
				{
					if (data.getStringExtra("AddressLine1") != null)
					{
						address = data.getStringExtra("AddressLine1");
					}
					mCategoryId = "";
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.map)
		{
			if (mOfferList.size() > 0)
			{
				// Wraps the current offers in OfferList and serialises them with Gson into the
				// "list" string. The active category, address and location ids go into the bundle
				// alongside it.
				OfferList offerlist = new OfferList();
				offerlist.offerList = mOfferList;
				Bundle bundle = new Bundle();
				bundle.putString("CatogoryId", mCategoryId);
				bundle.putString("AddressLine1", address);
				bundle.putString("LocationIds", locationId);
				bundle.putString("list", new Gson().toJson(offerlist, OfferList.class));
				((BaseActivity) getActivity()).switchActivity(getActivity(), GoogleMapOfferActivity.class, bundle);
			}
			else
			{
				((BaseActivity) getActivity()).showAlertDialog((BaseActivity) getActivity(), "Error",
						"No Offers Found to show on map", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
							}
						}, "OK");
			}
		}
		return super.onOptionsItemSelected(item);
	}
}
