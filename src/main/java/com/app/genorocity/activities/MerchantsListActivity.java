/*
 * Shows a paged list of merchants fetched from the server, starting from the search string,
 * category ids and location ids passed in the launching intent. onCreate builds one request object
 * and sends the first page. The list's scroll listener sends later pages on that same object, and
 * onRequestCompleted adds the parsed results, refreshes the adapter and shows an empty-state panel
 * when nothing matched. currentPage, isLoading and stopLoading are shared by the scroll listener
 * and the network callbacks: the listener sends nothing while a request is pending, and paging
 * stops once a page adds no merchants. A filter screen started with request code 11 returns new
 * ids, and the list is then rebuilt from page one.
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
import com.app.genorocity.adapters.MerchantListAdapter;
import com.app.genorocity.datahelper.CategoriesHelper;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.JSONUtils;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.Merchant;
import com.app.genorocity.objects.MerchantsRequestObject;
import com.app.genorocity.util.AppConstants;
import com.app.genorocity.util.MerchantList;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This activity is for displaying the merchants list.
 * It supports requests sent by search and by the merchants filter.
 */

public class MerchantsListActivity extends BaseActivity implements AdapterView.OnItemClickListener, AppConstants, View.OnClickListener, AppRequest, NetworkConstants
{
	
	/**
	 * Request object reused for every page. The scroll listener changes only its page number, so
	 * the search, ids and sort from the last full rebuild carry over. Sort is "2" on first load
	 * and "1" after a filter result.
	 */
	private MerchantsRequestObject req;
	private ListView list;
	/**
	 * Holds every merchant loaded so far, across pages. onItemClick indexes it by row position, so
	 * its order must match the adapter's rows.
	 */
	private ArrayList<Merchant> merchantList;
	private MerchantListAdapter mAdapter;
	private String mCategoryId , locationId , merchantId;
	private String mCategName;
	private String mSearchString;
	private String address;
	/**
	 * Stays false until the first successful response. It decides whether the filter button stays
	 * visible when a result is empty.
	 */
	private boolean filteredResults;
	private Dialog mDialog;
	int mNum;
	/**
	 * Page counter. It is decremented after a failed or unsuccessful response, so the next scroll
	 * asks for the same page again.
	 */
	private int currentPage=1;
	private boolean isLoading=false;
	private boolean stopLoading=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_offerlist);
		findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
		setToolBar();
		setTitle(R.string.merchants);
		CategoriesHelper.getInstance(this).getLocationListCopy().clear();
		// Resets every category in the helper's copy list to selected, so each visit starts with
		// all categories chosen.
		for(int i = 0; i<CategoriesHelper.getInstance(this).getCategoriesListCopy().size(); i++)
		{
			CategoriesHelper.getInstance(this).getCategoriesListCopy().get(i).setSelected(true);
		}
		for(int i = 0; i<CategoriesHelper.getInstance(this).getLocationListCopy().size(); i++)
		{
			CategoriesHelper.getInstance(this).getLocationListCopy().get(i).setSelected(true);
		}
		
		// A missing extra leaves its field null. The keys must match those used by senders and
		// reused in onClick and the map bundle, including "CatogoryId".
		if(getIntent()!=null)
		{
			mCategoryId = getIntent().getStringExtra("CatogoryId");
			mSearchString=getIntent().getStringExtra("SearchString");
			mCategName = getIntent().getStringExtra("CategoryName");
			merchantId = getIntent().getStringExtra("MerchantID");
			locationId = getIntent().getStringExtra("LocationIds");
		}
		
		initViews();
		
		findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.heading).setVisibility(View.GONE);
		findViewById(R.id.divider).setVisibility(View.GONE);
		findViewById(R.id.filter).setOnClickListener(this);
		findViewById(R.id.filter).setVisibility(View.GONE);
		findViewById(R.id.sort).setVisibility(View.GONE);
		findViewById(R.id.sort).setOnClickListener(this);
		findViewById(R.id.filter).setVisibility(View.GONE);
		
		
		// address stays null until this listener fires, so opening the filter or map before then
		// passes a null "AddressLine1".
		calculateAddress(this, new OnAddressCalculatedListener()
		{
			@Override
			public void onAddressCalculated(String _address)
			{
				address = _address;
			}
		});
		
		if(isNetworkAvailable())
		{
			showProgressDialog();
			// No page number is set on this first request, unlike the scroll and filter paths,
			// which set it explicitly.
			req= new MerchantsRequestObject();
			req.setSearchStr(getIntent().getStringExtra("SearchString"));
			if(mCategoryId != null) req.setCategIds(mCategoryId);
			String locationIds = getIntent().getStringExtra("LocationIds");
			req.setLocationIds(locationIds);
			req.setSort_by("2");
			// Set before sending, so the scroll listener cannot request page 2 while page 1 is
			// still pending.
			isLoading=true;
			UserRequestApi.getInstance(this).getMerchants(this, req);
		} else
		{
			showToast(getString(R.string.no_connection));
		}
		
	}
	
	private void initViews()
	{
		
		merchantList = new ArrayList<Merchant>();
		list = (ListView) findViewById(R.id.offerlist);
		mAdapter = new MerchantListAdapter(this);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(this);
		list.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
			
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// visibleItemCount is 0 while the list is empty, which keeps the listener from
				// paging before any data arrives.
				if (visibleItemCount != 0)
				{
					
					if (!isLoading && !stopLoading)
					{
						// load the next page once the last row becomes visible
						if (list.getLastVisiblePosition() == totalItemCount - 1)
						{
							isLoading = true;
							currentPage++;
							req.setPageNo(currentPage + "");
							UserRequestApi.getInstance(MerchantsListActivity.this).getMerchants(MerchantsListActivity.this, req);
						}
					}
				}
			}
		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Bundle b = new Bundle();
		// position indexes merchantList directly. This relies on the adapter showing the list in
		// the same order with no header rows.
		b.putString("MerchantID", merchantList.get(position).getMerchantId());
		b.putString("CompanyName", merchantList.get(position).getCompanyName());
		switchActivity(this, MerchantDetailActivity.class, b);
		
	}
	
	/**
	 * Shows the sort dialog. Its three options route taps to this activity's onClick.
	 */
	private void initDialog()
	{
		mDialog = new Dialog(this, R.style.MyDialog);
		mDialog.setContentView(R.layout.dialog_sort_by);
		mDialog.findViewById(R.id.latest).setOnClickListener(this);
		mDialog.findViewById(R.id.nearby).setOnClickListener(this);
		mDialog.findViewById(R.id.expiring).setOnClickListener(this);
		mDialog.show();
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.filter:
				
				Intent i1 = new Intent(MerchantsListActivity.this, MerchantsFilterActivity.class);
					i1.putExtra("CatogoryId", mCategoryId);
					i1.putExtra("AddressLine1", address);
					i1.putExtra("LocationIds", locationId);
					// Request code 11 is the one matched in onActivityResult to reload with the
					// returned filters.
					startActivityForResult(i1, 11);
				
				break;
			
			case R.id.sort:
				
				initDialog();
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
		JSONObject response = task.getJsonResponse();
		// On a non-success response, the counter is rolled back for pages beyond the first. Page 1
		// is never decremented.
		if(ParseUserResponse.isResponseSuccessful(response, this))
		{
			JSONArray merchantArray = JSONUtils.getJSONArray(response, "data");
			// The size is taken before parsing because parseMerchants adds into merchantList.
			// Example: 20 before and still 20 after means the page was empty, so stopLoading is
			// set.
			int prev = merchantList.size();
			ParseUserResponse.parseMerchants(merchantArray,merchantList);
			if( merchantList.size()>0 )
			{
				findViewById(R.id.filter).setVisibility(View.VISIBLE);
			}
			
			// no new merchants on this page: stop paging
			if(prev == merchantList.size())
				stopLoading = true;
			
			mAdapter.onDataChage(merchantList);
			
			if(merchantList.size() == 0){
				findViewById(R.id.nulllayout).setVisibility(View.VISIBLE);
				((ImageView)findViewById(R.id.icon)).setImageResource(R.drawable.ic_no_searchresult);
				((TextView)findViewById(R.id.text1)).setText(getString(R.string.null_no_match));
				((TextView)findViewById(R.id.text2)).setVisibility(View.GONE);
				((TextView)findViewById(R.id.btn)).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.btn)).setText(getString(R.string.null_btn_no_match));
				((TextView)findViewById(R.id.btn)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						finish();
					}
				});
				// An empty first response leaves filteredResults false and hides the filter. After
				// any successful load, including a filter reload, an empty result keeps the filter
				// visible so the user can change it.
				if(filteredResults) findViewById(R.id.filter).setVisibility(View.VISIBLE);
				else findViewById(R.id.filter).setVisibility(View.GONE);
			}
			else {
				findViewById(R.id.filter).setVisibility(View.VISIBLE);
				findViewById(R.id.nulllayout).setVisibility(View.GONE);
			}
			filteredResults = true;
		}
		else if(currentPage > 1)
		{
			currentPage--;
		}
		// Runs on both success and failure, so a later scroll can trigger the next request.
		hideProgressDialog();
		isLoading=false;
	}

	
	@Override
	public <T> void onRequestFailed(BaseTask<T> task)
	{
		hideProgressDialog();
		showToast(getString(R.string.request_failed));
		// Same rollback as an unsuccessful response, so the failed page is requested again on the
		// next scroll.
		if(currentPage > 1) currentPage--;
		isLoading=false;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch(requestCode)
		{
			case 11:
				if(resultCode == RESULT_OK)
				{
					
					if(isNetworkAvailable())
					{
						// Clears the list before reloading, so the new results replace the old
						// ones instead of being added after them.
						filteredResults = true;
						showProgressDialog();
						merchantList.clear();
						mAdapter.onDataChage(merchantList);
						// A fresh request object is built, so ids from the launching intent are
						// not reused. Category and location ids are set only when the filter
						// screen returned them.
						req = new MerchantsRequestObject();
						req.setSearchStr(getIntent().getStringExtra("SearchString"));
						req.setSort_by("1");
						currentPage=1;
						req.setPageNo(currentPage + "");
						String categoryIds = data.getStringExtra("CatogoryId");
						if(categoryIds != null) req.setCategIds(categoryIds);
						String locationIds = data.getStringExtra("LocationIds");
						if(locationIds != null) req.setLocationIds(locationIds);
						if(data.getStringExtra("AddressLine1")!=null)
							address = data.getStringExtra("AddressLine1");
						isLoading=true;
						// stopLoading is reset because the new filter may have more pages even if
						// the previous results were exhausted.
						stopLoading=false;
						UserRequestApi.getInstance(this).getMerchants(this,req);
						
					}
					else
					{
						showToast(getString(R.string.no_connection));
					}
				}
				// On cancel, any returned address is kept. mCategoryId is set to an empty string,
				// and that value is what the next filter launch and the map bundle pass on.
				if(resultCode == RESULT_CANCELED)
				{
					if(data != null){
						if(data.getStringExtra("AddressLine1")!=null)
							address = data.getStringExtra("AddressLine1");
						mCategoryId="";
					}
				}
				break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// Forces the first menu item visible, which assumes the menu holds at least one item.
		menu.getItem(0).setVisible(true);
		return super.onPrepareOptionsMenu(menu);
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			
			case R.id.map:
				if (merchantList.size() > 0)
				{
					// The merchants are wrapped in a MerchantList and serialized with Gson into
					// the "list" string extra. The map screen receives them this way, together
					// with the current filter ids and address.
					MerchantList list=new MerchantList();
					list.merchantList=merchantList;
					Bundle bundle = new Bundle();
					bundle.putString("CatogoryId", mCategoryId);
					bundle.putString("AddressLine1",address);
					bundle.putString("LocationIds",locationId);
					String merchantList=new Gson().toJson(list,MerchantList.class);
					bundle.putString("list",merchantList);
					switchActivity(MerchantsListActivity.this, GoogleMapMerchantActivity.class, bundle);
				} else
				{
					// Shown when nothing has loaded yet, since the map has no merchants to place.
					showAlertDialog(MerchantsListActivity.this, "Error", "No Offers Found to show on map", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialogInterface, int i)
						{
							dialogInterface.dismiss();
						}
					}, "OK");
				}
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
}
