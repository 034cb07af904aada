/*
 * Lets the user narrow a travel schedule's offers by category and by visited city, then returns
 * the choice to the calling activity. onCreate finds the schedule named by the "scheduleid" extra
 * and builds both lists with every entry selected. It puts an "All" row at index 0 of each list,
 * whose id is every other id joined with commas. Tapping rows toggles selections, with row 0
 * acting on the whole list, and the two header tabs switch which list is visible. Clear and Apply
 * both go through onOptionsItemSelected, where Apply returns the selected ids as comma-joined
 * strings with RESULT_OK.
 */
package com.app.genorocity.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.genorocity.R;
import com.app.genorocity.adapters.FilterCityAdapter;
import com.app.genorocity.adapters.MerchantsFilterResultsAdapter;
import com.app.genorocity.datahelper.CategoriesHelper;
import com.app.genorocity.fragments.ChooseLocationFragment;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.networkutils.GenerocityTags;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.Category;
import com.app.genorocity.objects.DataModel;
import com.app.genorocity.objects.Location;
import com.app.genorocity.util.TravelScheduleHelper;

import java.util.ArrayList;

import org.json.JSONObject;

public class TravelFilterActivity extends BaseActivity
		implements View.OnClickListener, AppRequest, NetworkConstants, GenerocityTags, ChooseLocationFragment.onDialogButtonClick {

	/**
	 * Header tabs. onClick switches the visible list between categories and locations.
	 */
	private TextView mCategories, mLocation, mCurrentLocation;
	private ListView mCatListView;
	private ListView mLocListView;
	private ArrayList<Category> list;
	private MerchantsFilterResultsAdapter mCatAdapter;
	private FilterCityAdapter mLocAdapter;
	private ArrayList<Location> locationList;
	/**
	 * Comma-joined ids of all the schedule's categories and cities, used as the id of each "All"
	 * row.
	 */
	private String categId, locationId;
	private Dialog mDialog;
	/**
	 * Rebuilt on every menu action, so it is null until the first one, and onBackPressed passes it
	 * on as it stands.
	 */
	private Intent returnIntent;

	private String address;
	private ChooseLocationFragment fragment;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter_travel_offers);
		setToolBar();
		setTitle("Filter");

		String currentScheduleId = getIntent().getStringExtra("scheduleid");
		DataModel.TravelSchedule schedule = null;
		// Stops at the first schedule whose Id equals the "scheduleid" extra.
		for (int i = 0; i < TravelScheduleHelper.getInstance().getmTavelList().data.size(); i++) {
			schedule = TravelScheduleHelper.getInstance().getmTavelList().data.get(i);
			if (schedule.Id.equals(currentScheduleId)) {
				break;
			}
		}
		locationId = "";
		categId = "";
		list = new ArrayList<Category>();
		locationList = new ArrayList<>();

		// Joins city ids with commas and no trailing comma, so cities 12 and 15 give "12,15". Each
		// city starts selected.
		for (int i = 0; i < schedule.VisitingLocations.size(); i++) {
			locationId = locationId + schedule.VisitingLocations.get(i).CityId;
			Location location = new Location(schedule.VisitingLocations.get(i).CityId, schedule.VisitingLocations.get(i).CityValue, true);
			locationList.add(location);
			if(i != schedule.VisitingLocations.size() - 1){
				locationId = locationId + ",";
			}
		}
		// The list is replaced by what CategoriesHelper returns for it before the All row is
		// added, so that row never goes through the helper.
		locationList = CategoriesHelper.getInstance(this).getLocationListCopy(locationList);

		for (int i = 0; i < schedule.InterestedCategories.size(); i++) {
			categId = categId + schedule.InterestedCategories.get(i).Id;
			Category category = new Category("", schedule.InterestedCategories.get(i).Value, schedule.InterestedCategories.get(i).Id, true);
			list.add(category);
			if(i != schedule.InterestedCategories.size() - 1) {
				categId = categId + ",";
			}
		}
		list = CategoriesHelper.getInstance(this).getCategoriesListCopy(list);

		// The All row is added only to a non-empty list. Both click handlers treat position 0 as
		// this row.
		if (locationList.size() > 0) {
			Location location = new Location(locationId, "All", true);
			locationList.add(0, location);
		}
		if (list.size() > 0) {
			Category category = new Category("", "All", categId, true);
			list.add(0, category);
		}
		initViews();
	}
	private void initViews() {

		mCategories = (TextView) findViewById(R.id.category);
		mCategories.setText("Interested In");
		mCategories.setBackgroundColor(getResources().getColor(R.color.white));
		mCategories.setTextColor(getResources().getColor(R.color.filter_background));
		mLocation = (TextView)findViewById(R.id.location);
		mCategories.setOnClickListener(this);
		mLocation.setOnClickListener(this);
		mCatListView = (ListView) findViewById(R.id.categ_list);
		mLocListView = (ListView)findViewById(R.id.loc_list);
		mCatAdapter = new MerchantsFilterResultsAdapter(this, list);
		mCatListView.setAdapter(mCatAdapter);
		mLocAdapter = new FilterCityAdapter(this, locationList);
		mLocListView.setAdapter(mLocAdapter);
		mLocListView.setItemsCanFocus(false);
		mCatListView.setItemsCanFocus(false);
		// Position 0 is the All row: tapping it when selected clears every row, and when
		// unselected selects every row. Tapping any other selected row clears it and the All row
		// too. Tapping an unselected one selects only that row, so All stays cleared until it is
		// tapped itself.
		mCatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Category cat = list.get(position);
				if (cat.isSelected()) {
					if (position == 0) {
						for (int i = 0; i < list.size(); i++) {
							Category category = list.get(i);
							category.setSelected(false);
						}
					}
					else {
						Category category = list.get(0);
						category.setSelected(false);
						cat.setSelected(false);
					}
				}
				else {
					if (position == 0) {
						for (int i = 0; i < list.size(); i++) {
							Category category = list.get(i);
							category.setSelected(true);
						}
					}
					cat.setSelected(true);
				}
				mCatAdapter.notifyDataSetChanged();
			}
		});
		// Same toggling rules as the category list, applied to locationList.
		mLocListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Location location = locationList.get(position);
				if (location.isSelected()) {
					if (position == 0) {
						for (int i = 0; i < locationList.size(); i++) {
							Location loc = locationList.get(i);
							loc.setSelected(false);
						}
					}
					else {
						Location loc = locationList.get(0);
						loc.setSelected(false);
						location.setSelected(false);
					}
				}
				else {
					if (position == 0) {
						for (int i = 0; i < locationList.size(); i++) {
							Location loc = locationList.get(i);
							loc.setSelected(true);
						}
					}
					location.setSelected(true);
				}
				mLocAdapter.notifyDataSetChanged();
			}
		});
	}


	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Clearing before inflating keeps items from being added twice when the menu is rebuilt.
		menu.clear();
		getMenuInflater().inflate(R.menu.filter, menu);
		if (menu.hasVisibleItems()) {
			// Expects the filter menu's first two items to carry TextView action views. A custom
			// action view takes the tap itself, so each listener forwards it through
			// performIdentifierAction to onOptionsItemSelected.
			final MenuItem item = menu.getItem(0);
			TextView itemView = (TextView) item.getActionView();
			itemView.setText(getString(R.string.clear));
			item.getActionView().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					menu.performIdentifierAction(item.getItemId(), 0);
				}
			});
			final MenuItem menuItem = menu.getItem(1);
			TextView view = (TextView) menuItem.getActionView();
			view.setText(getString(R.string.apply));
			menuItem.getActionView().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					menu.performIdentifierAction(menuItem.getItemId(), 1);
				}
			});
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		returnIntent = new Intent();
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
			// Clears every row in both lists and reports RESULT_CANCELED, but the screen stays
			// open.
			case R.id.clear:

				for (int i = 0; i < list.size(); i++) {
					final Category category = list.get(i);
					if (category.isSelected())
						category.setSelected(false);
				}

				mCatAdapter.onDataChange(list);

				for (int i = 0; i < locationList.size(); i++) {
					Location location = locationList.get(i);
					if (location.isSelected()) {
						location.setSelected(false);
					}
				}
				mLocAdapter.ondataChange(locationList);
				setResult(RESULT_CANCELED, returnIntent);
				break;

			case R.id.apply:
				// Joins the ids of selected rows. A comma follows each selected row except the one
				// at the last index, so the string can end with a comma when the last row is
				// unselected. When All is selected its joined ids come first, so All, 3 and 7
				// selected give "3,7,3,7".
				String catString = "";
				for (int i = 0; i < list.size(); i++) {
					final Category category = list.get(i);
					if (category.isSelected()) {
						catString = catString + category.getId();
						if (i != list.size() - 1) {
							catString = catString + ",";
						}

					}
				}

				String locationString = "";
				for (int i = 0; i < locationList.size(); i++) {
					Location location = locationList.get(i);
					if (location.isSelected()) {
						locationString = locationString + location.getId();
						if (i != locationList.size() - 1) {
							locationString = locationString + ",";
						}
					}
				}

				// Both strings must be non-empty after removeCommas. Otherwise the error dialog is
				// shown and the screen stays open.
				catString = removeCommas(catString);
				locationString = removeCommas(locationString);
				if(!catString.equalsIgnoreCase("") && !locationString.equals("")) {
					// The selection is stored in CategoriesHelper before the ids are returned
					// under the "CatogoryId" and "LocationIds" extras.
					CategoriesHelper.getInstance(this).setCategoryList(list);
					CategoriesHelper.getInstance(this).setLocationList(locationList);
					returnIntent.putExtra("CatogoryId", catString);
					returnIntent.putExtra("LocationIds", locationString);
					setResult(RESULT_OK, returnIntent);
					finish();
				}
				else{
					mDialog = new Dialog(this, R.style.MyDialog);
					mDialog.setContentView(R.layout.dialog_wallet);
					TextView title = (TextView) mDialog.findViewById(R.id.title_dialog);
					TextView message = (TextView) mDialog.findViewById(R.id.message_dialog);
					message.setVisibility(View.VISIBLE);
					TextView buttonone = (TextView) mDialog.findViewById(R.id.dialog_button_one);
					TextView buttontwo = (TextView) mDialog.findViewById(R.id.dialog_button_two);
					buttontwo.setVisibility(View.GONE);
					buttonone.setText("OK");
					title.setText("Invalid selection");
					message.setText("Please select at least one category and location");
					// The OK button routes to onClick, whose dialog_button_one case dismisses
					// mDialog.
					buttonone.setOnClickListener(this);
					mDialog.show();
				}
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public <T> void onRequestCompleted(BaseTask<T> task) {
		JSONObject res = task.getJsonResponse();
		// Hides the progress dialog and hands the JSON response to ParseUserResponse for its
		// success check.
		hideProgressDialog();
		ParseUserResponse.isResponseSuccessful(res, this);
	}

	@Override
	public <T> void onRequestStarted(BaseTask<T> task) {

	}

	@Override
	public <T> void onRequestFailed(BaseTask<T> task) {
		// On failure the progress dialog is hidden and a request_failed toast is shown.
		hideProgressDialog();
		showToast(getResources().getString(R.string.request_failed));

	}

	@Override
	public void onClick(View v) {
		// The tapped tab gets a white background with filter_background text and the other tab the
		// reverse; only the matching list stays visible.
		switch (v.getId()){
			case R.id.category:
				mCategories.setBackgroundColor(getResources().getColor(R.color.white));
				mCategories.setTextColor(getResources().getColor(R.color.filter_background));
				mLocation.setBackgroundColor(getResources().getColor(R.color.filter_background));
				mLocation.setTextColor(getResources().getColor(R.color.white));
				mLocListView.setVisibility(View.GONE);
				mCatListView.setVisibility(View.VISIBLE);
				break;
			case R.id.location:
				mCategories.setBackgroundColor(getResources().getColor(R.color.filter_background));
				mCategories.setTextColor(getResources().getColor(R.color.white));
				mLocation.setBackgroundColor(getResources().getColor(R.color.white));
				mLocation.setTextColor(getResources().getColor(R.color.filter_background));
				mLocListView.setVisibility(View.VISIBLE);
				mCatListView.setVisibility(View.GONE);
				break;
			case R.id.dialog_button_one:
				mDialog.dismiss();
				break;
		}
	}

	@Override
	public void onFirstButtonClick() {
	}

	@Override
	public void onSecondButtonClick() {
	}

	@Override
	public void onBackPressed() {
		// returnIntent is null if no menu action ran yet, and setResult accepts null data.
		setResult(RESULT_CANCELED, returnIntent);
		super.onBackPressed();
	}
}
