/*
 * Lets the user narrow offers by category, sub-category and nearby city, and returns the chosen
 * ids to the calling screen. onCreate copies the category and location lists from
 * CategoriesHelper, adds an "All" entry to each category's sub-categories and preselects the
 * category passed in. It then shows two tabs over those lists. The location list can be refilled
 * from the nearby-cities requests, and those results arrive in onRequestCompleted. The "Apply"
 * menu item joins the selected ids into comma-separated strings, saves the edited lists back into
 * CategoriesHelper and finishes with RESULT_OK.
 */
package com.app.genorocity.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.app.genorocity.R;
import com.app.genorocity.adapters.FilterCityAdapter;
import com.app.genorocity.adapters.FilterResultsAdapter;
import com.app.genorocity.datahelper.CategoriesHelper;
import com.app.genorocity.fragments.ChooseLocationFragment;
import com.app.genorocity.location.CountryActivity;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.GenerocityTags;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.Category;
import com.app.genorocity.objects.Location;
import com.app.genorocity.objects.UserCurrentLocationDetails;
import com.app.genorocity.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Class to choose new filter categories
 * 
 */
public class FilterActivity extends BaseActivity implements View.OnClickListener,
		SearchView.OnQueryTextListener, AppRequest, NetworkConstants, GenerocityTags,
		ChooseLocationFragment.onDialogButtonClick {
	private ExpandableListView mCatListView;
	private FilterResultsAdapter mCatAdapter;
	private FilterCityAdapter mLocAdapter;
	private TextView mCategories, mLocation;
	/**
	 * Working copy of the categories, without a top-level "All" entry; each category's
	 * sub-category index 0 is treated as its "All" toggle.
	 */
	private ArrayList<Category> list;
	/**
	 * Created anew on every menu action and reused by onBackPressed, so it is null until a menu
	 * item has been selected.
	 */
	private Intent returnIntent;
	private String address;
	private TextView mCurrentLocation;
	private ChooseLocationFragment fragment;
	private ListView mLocListView;
	/**
	 * Location rows for the location tab; index 0 is treated as the "All" toggle by the click
	 * handler and is skipped when ids are collected.
	 */
	private ArrayList<Location> locationList;
	private Dialog mDialog;
	/**
	 * Ids from the "LocationIds" extra; when non-empty, the location tab asks for cities near the
	 * selected location instead of the current one.
	 */
	private String locationId;

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Code 44 is the location permission request; a grant goes straight on to the location
		// chooser.
		if (requestCode == 44 && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			changeLocation();
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				for (int i = 0; i < permissions.length; i++) {
					// A denial with no rationale to show means Android will not ask the user
					// again, so only the app settings screen can grant it.
					if (grantResults[i] == PackageManager.PERMISSION_DENIED
							&& !shouldShowRequestPermissionRationale(permissions[i])) {
						showPermissionAlertDialog();
					}
				}
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter_offers);
		setToolBar();

		setTitle("Filter");

		locationId = getIntent().getStringExtra("LocationIds");
		list = CategoriesHelper.getInstance(this).getCategoriesListCopy();

		locationList = new ArrayList<Location>();
		// Each entry is copied into a new Location and marked selected, so edits here touch the
		// helper's data only when Apply saves them back.
		for (int i = 0; i < CategoriesHelper.getInstance(this)
				.getLocationListCopy().size(); i++) {
			Location location = new Location(CategoriesHelper
					.getInstance(this).getLocationListCopy().get(i));
			location.setSelected(true);
			locationList.add(location);
		}

		if (!list.isEmpty()) {
			// A top-level "All" category is dropped because "All" is handled per category as a
			// sub-category at index 0.
			if (list.get(0).getName().equals("All")) {
				list.remove(0);
			}
		}

		for (int j = 0; j < list.size(); j++) {
			// The check runs before the preselection below, so for the requested category the
			// inserted "All" row is selected as well.
			if(list.get(j).getSubCategories().size() > 0
					//If category list does not have 'All' item
					&& !list.get(j).getSubCategories().get(0).getName().equalsIgnoreCase("All")){
				// show All option to select all item in list
				Category def = new Category("", "All", "", false);
				list.get(j).getSubCategories().add(0, def);
			}
			// Matching the "CatogoryId" extra selects every sub-category of that category,
			// including "All".
			if (list.get(j).getId()
					.equals(getIntent().getStringExtra("CatogoryId"))) {
				for (int k = 0; k < list.get(j).getSubCategories().size(); k++) {
					list.get(j).getSubCategories().get(k).setSelected(true);
				}
			}
		}

		initViews();
		// calculateAddress reports the address through this callback; it is kept in address so
		// onFirstButtonClick can show it again after a different location has been shown.
		OnAddressCalculatedListener listener = new OnAddressCalculatedListener() {

			@Override
			public void onAddressCalculated(String address) {
				FilterActivity.this.address = address;
				mCurrentLocation.setText(FilterActivity.this.address);

			}
		};
		calculateAddress(this, listener);

	}

	private void initViews() {
		mCurrentLocation = (TextView) findViewById(R.id.current_location);
		findViewById(R.id.edit_location).setOnClickListener(this);
		mCategories = (TextView) findViewById(R.id.category);
		// The category tab starts active: white background with the filter colour as text, the
		// reverse of the location tab.
		mCategories.setBackgroundColor(getResources().getColor(R.color.white));
		mCategories.setTextColor(getResources().getColor(
				R.color.filter_background));
		mLocation = (TextView) findViewById(R.id.location);
		mCategories.setOnClickListener(this);
		mLocation.setOnClickListener(this);
		mCatListView = (ExpandableListView) findViewById(R.id.expandable_list);
		mLocListView = (ListView) findViewById(R.id.normal_list);

		mCatAdapter = new FilterResultsAdapter(this, list);
		mCatListView.setAdapter(mCatAdapter);
		// Expands every group that has at least one selected child, so the preselected category
		// opens on screen.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getSubCategories() != null) {
				for (int j = 0; j < list.get(i).getSubCategories().size(); j++) {
					if (list.get(i).getSubCategories().get(j).isSelected()) {
						mCatListView.expandGroup(i);
					}
				}

			}
		}
		mLocAdapter = new FilterCityAdapter(this, locationList);
		mLocListView.setAdapter(mLocAdapter);
		findViewById(R.id.current_location).setOnClickListener(this);
		/**
		 * Item Click method for expandable list view
		 */
		mCatListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				Category child = list.get(groupPosition).getSubCategories()
						.get(childPosition);
				boolean selected = child.isSelected();
				// Toggle rules, with child 0 as "All": tapping a selected "All" clears the group,
				// tapping a selected child clears it and "All", tapping an unselected "All"
				// selects the group, and tapping an unselected child selects only that child, even
				// if this leaves every other child selected.
				if (selected) {
					if (childPosition == 0) {
						for (int i = 0; i < list.get(groupPosition)
								.getSubCategories().size(); i++) {
							list.get(groupPosition).getSubCategories().get(i)
									.setSelected(false);
						}
					} else {
						list.get(groupPosition).getSubCategories().get(0)
								.setSelected(false);
						child.setSelected(false);
					}
				} else {
					if (childPosition == 0) {
						for (int i = 0; i < list.get(groupPosition)
								.getSubCategories().size(); i++) {
							list.get(groupPosition).getSubCategories().get(i)
									.setSelected(true);
						}
					} else {
						child.setSelected(true);
					}
				}

				mCatAdapter.notifyDataSetChanged();
				// Returning true marks the click as handled by this listener.
				return true;

			}
		});
		/**
		 * Item Click method for normal list view
		 */
		mLocListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long l) {
				Location loc = locationList.get(pos);
				boolean selected = loc.isSelected();
				// Applies the same "All" rules as the category list: row 0 selects or clears every
				// row, and clearing any other row also clears row 0.
				if (selected) {
					if (pos == 0) {
						for (int i = 0; i < locationList.size(); i++) {
							locationList.get(i).setSelected(false);
						}
					} else {
						locationList.get(0).setSelected(false);
						loc.setSelected(false);
					}

				} else {
					if (pos == 0) {
						for (int i = 0; i < locationList.size(); i++) {
							locationList.get(i).setSelected(true);
						}
					} else {
						loc.setSelected(true);
					}

				}
				mLocAdapter.notifyDataSetChanged();
			}

		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The action views are TextViews from the filter menu, and the code expects item 0 to be
		// "Clear" and item 1 to be "Apply".
		menu.clear();
		getMenuInflater().inflate(R.menu.filter, menu);
		if (menu.hasVisibleItems()) {
			final MenuItem clear = menu.getItem(0);
			((TextView) clear.getActionView()).setText(getString(R.string.clear));
			clear.getActionView().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A click on the custom action view does not select the item by itself, so it
					// is passed back through performIdentifierAction, which ends up in
					// onOptionsItemSelected.
					menu.performIdentifierAction(clear.getItemId(), 0);
				}
			});

			final MenuItem apply = menu.getItem(1);
			((TextView) apply.getActionView())
					.setText(getString(R.string.apply));
			apply.getActionView().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					menu.performIdentifierAction(apply.getItemId(), 1);
				}
			});
		}
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}

	/**
	 * Method to handle menu options
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		String catOfferId = "", loc = "", subCatOfferId = "";
		returnIntent = new Intent();

		switch (item.getItemId()) {
		case R.id.apply:
			if (list.isEmpty()) {

			} else {
				// When a category's "All" child (j == 0) is selected, the category id is added and
				// the loop stops, so no sub-category ids are sent for it. Example: category 5 with
				// "All" selected and category 7 with only sub-category 71 selected give catOfferId
				// "5,7," and subCatOfferId "71,".
				for (int i = 0; i < list.size(); i++) {
					Category categoryObj = list.get(i);
					boolean addCategory = false;
					for (int j = 0; j < categoryObj.getSubCategories().size(); j++) {
						Category subCategoryObj = categoryObj.getSubCategories().get(j);
						if (subCategoryObj.isSelected()) {
							if (j == 0) {
								addCategory = true;
								break;
							}
							subCatOfferId += subCategoryObj.getId() + ",";
							addCategory = true;
						}
					}
					if (addCategory)
						catOfferId += categoryObj.getId() + ",";
				}
			}

			if (locationList != null && locationList.size()>0) {
				// Starts at 1 to skip the "All" row; a comma follows every selected id except the
				// one in the last row.
				for (int i = 1; i < locationList.size(); i++) {
					Location locationObj1 = locationList.get(i);
					if (locationObj1.isSelected()) {
						loc += locationObj1.getId();

						if (i != locationList.size() - 1) {
							loc += ",";
						}
					}
				}
			}

			catOfferId = removeCommas(catOfferId);
			subCatOfferId = removeCommas(subCatOfferId);
			loc = removeCommas(loc);

			// The error dialog opens when nothing at all is selected in categories or when no city
			// is selected; its OK button is handled by onClick.
			if ((catOfferId.equalsIgnoreCase("")
					&& subCatOfferId.equalsIgnoreCase(""))
					|| loc.equals("")) {

				mDialog = new Dialog(this, R.style.MyDialog);
				mDialog.setContentView(R.layout.dialog_wallet);
				TextView mTitleText = (TextView) mDialog
						.findViewById(R.id.title_dialog);
				TextView mText = (TextView) mDialog
						.findViewById(R.id.message_dialog);
				mText.setVisibility(View.VISIBLE);

				TextView mPositiveButton = (TextView) mDialog
						.findViewById(R.id.dialog_button_one);
				TextView mNegativeButton = (TextView) mDialog
						.findViewById(R.id.dialog_button_two);
				mNegativeButton.setVisibility(View.GONE);
				mPositiveButton.setText("OK");
				mTitleText.setText("Invalid selection");
				mText.setText("Please select at least one category and location");
				mPositiveButton.setOnClickListener(this);
				mDialog.show();
			} else {
				// Saving the lists to CategoriesHelper keeps the user's choices for the next time
				// this screen opens.
				CategoriesHelper.getInstance(this).setCategoryList(list);
				CategoriesHelper.getInstance(this).setLocationList(locationList);
				returnIntent.putExtra("CatogoryId", catOfferId);
				returnIntent.putExtra("SubCategoryId", subCatOfferId);
				returnIntent.putExtra("LocationIds", loc);
				returnIntent.putExtra("Multiple Categories", false);
				setResult(RESULT_OK, returnIntent);
				this.finish();
			}

			break;

		case R.id.clear:
			// Clear deselects everything and sets RESULT_CANCELED, but the screen stays open, so a
			// later Apply replaces that result.
			for (int i = 0; i < list.size(); i++) {
				Category filterCategory = list.get(i);
				for (int j = 0; j < filterCategory.getSubCategories().size(); j++) {
					Category subCategory = filterCategory.getSubCategories().get(j);
					if (subCategory.isSelected()) {
						subCategory.setSelected(false);
					}
				}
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

		case android.R.id.home:
			onBackPressed();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public <T> void onRequestStarted(BaseTask<T> task) {

	}

	@Override
	public <T> void onRequestCompleted(BaseTask<T> task) {
		JSONObject obj = task.getJsonResponse();
		hideProgressDialog();
		if (ParseUserResponse.isResponseSuccessful(obj, this)) {
			// For the current-location request the list is emptied and filled directly by the
			// parser, and every row keeps whatever selection the parser gives it.
			if (task.getTag().equals("tag_nearby_cities_curr_loc")) {
				locationList.clear();
				mLocAdapter.notifyDataSetChanged();
				ParseUserResponse.parseLocations(obj, locationList, "", true);
			}
			// For the selected-location request the rows are parsed into a new list, and the old
			// list is replaced only if at least one city came back, so an empty answer leaves the
			// old rows in place.
			if (task.getTag().equals("tag_nearby_cities_selc_loc")) {
				ArrayList<Location> locList = new ArrayList<Location>();
				ParseUserResponse.parseLocations(obj, locList,
						UserCurrentLocationDetails.getInstance(this)
								.getCityId(), false);
				if (locList.size() > 0) {
					locationList.clear();
					mLocAdapter.notifyDataSetChanged();
					locationList = locList;
				}
			}
			// An "All" row is added at index 0 if it is missing, because the click handler and
			// Apply treat row 0 that way; it starts selected only after the current-location
			// request.
			if (locationList.size() > 0 &&
					// show All option to select all item in list
					!locationList.get(0).getName().equalsIgnoreCase("All")) {
				Location def = new Location();
				if (task.getTag().equals("tag_nearby_cities_curr_loc")) {
					def.setSelected(true);
				}
				def.setName("All");
				locationList.add(0, def);
			}
			// Hands the current list object to the adapter, since locationList may now point to
			// the new list built above rather than the one the adapter was created with.
			mLocAdapter.ondataChange(locationList);
		}
	}

	@Override
	public <T> void onRequestFailed(BaseTask<T> task) {
		hideProgressDialog();
		showToast(getResources().getString(R.string.request_failed));
	}

	/**
	 * method to handle click events
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.location:
			mCategories.setBackgroundColor(getResources().getColor(
					R.color.filter_background));
			mCategories.setTextColor(getResources().getColor(R.color.white));
			mLocation.setBackgroundColor(getResources().getColor(R.color.white));
			mLocation.setTextColor(getResources().getColor(
					R.color.filter_background));
			findViewById(R.id.edit_location).setVisibility(View.VISIBLE);
			findViewById(R.id.nearby_location).setVisibility(View.VISIBLE);
			mLocListView.setVisibility(View.VISIBLE);
			mCatListView.setVisibility(View.GONE);

			// Cities are requested only while the list is empty, so switching tabs again keeps the
			// rows and selections already loaded.
			if (locationId != null && !locationId.equals("")) {
				if (locationList.size() == 0) {
					if (isNetworkAvailable()) {
						showProgressDialog();
						UserRequestApi.getInstance(this)
								.getNearByCitiesSelectedLoc(this);
					} else {
						showToast(getString(R.string.no_connection));
					}
				}
			} else {
				if (locationList.size() == 0) {
					if (isNetworkAvailable()) {
						showProgressDialog();
						UserRequestApi.getInstance(this)
								.getNearByCitiesCurrLoc(this, this);
					} else {
						showToast(getString(R.string.no_connection));
					}
				}
			}
			break;

		case R.id.category:
			findViewById(R.id.edit_location).setVisibility(View.GONE);
			findViewById(R.id.nearby_location).setVisibility(View.GONE);
			mCategories.setBackgroundColor(getResources().getColor(R.color.white));
			mCategories.setTextColor(getResources().getColor(
					R.color.filter_background));
			mLocation.setBackgroundColor(getResources().getColor(
					R.color.filter_background));
			mLocation.setTextColor(getResources().getColor(R.color.white));
			mLocListView.setVisibility(View.GONE);
			mCatListView.setVisibility(View.VISIBLE);
			break;

		case R.id.edit_location:
			changeLocation();
			break;

		// The OK button of the error dialog built in onOptionsItemSelected.
		case R.id.dialog_button_one:
			mDialog.dismiss();
			break;
		}
	}

	@Override
	public void onFirstButtonClick() {
		fragment.dismiss();
		// Clearing locationId makes later loads of the location tab ask for cities near the
		// current location.
		locationId = null;
		mCurrentLocation.setText(address);
		if (isNetworkAvailable()) {
			showProgressDialog();
			UserRequestApi.getInstance(this).getNearByCitiesCurrLoc(this, this);
		} else {
			showToast(getString(R.string.no_connection));
		}
	}

	@Override
	public void onSecondButtonClick() {
		Bundle args = new Bundle();
		final Class<?> targetActivity = CountryActivity.class;
		args.putBoolean("isSignUp", true);
		args.putBoolean("isAnotherLocation", true);
		Intent intent = new Intent(this, targetActivity);
		intent.putExtras(args);
		// Request code 101 is matched in onActivityResult, which then loads cities for the
		// location picked there.
		startActivityForResult(intent, 101);
		fragment.dismiss();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 101 && resultCode == RESULT_OK) {
			// After the location screen returns, the address is rebuilt; it is then reset to "" so
			// a later result with no new address skips the reload.
			UserCurrentLocationDetails.getInstance(this).buildAddress();
			if (!UserCurrentLocationDetails.getInstance(this).getAddress()
					.equals("")) {
				mCurrentLocation.setText(UserCurrentLocationDetails
						.getInstance(this).getAddress());
				if (isNetworkAvailable()) {
					showProgressDialog();
					UserRequestApi.getInstance(this)
							.getNearByCitiesSelectedLoc(this);
				} else {
					showToast(getString(R.string.no_connection));
				}
				UserCurrentLocationDetails.getInstance(this).setAddress("");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Always reports RESULT_CANCELED on back, even after a Clear.
		setResult(RESULT_CANCELED, returnIntent);
		super.onBackPressed();
	}

	private void changeLocation() {
		if (AppUtils.checkLocationPermission(this)) {
			if (AppUtils.isLocationEnabled(this)) {
				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				// Any existing "locdialog" fragment is removed in the same transaction, so only
				// one chooser dialog is shown at a time.
				Fragment prev = getSupportFragmentManager().findFragmentByTag(
						"locdialog");
				if (prev != null) {
					ft.remove(prev);
				}
				ft.addToBackStack(null);
				fragment = ChooseLocationFragment.newInstance(0);
				fragment.setOnDialogButtonClickListener(this);
				fragment.show(ft, "locdialog");
			}
		}
	}

	/**
	 * Used when location permission was denied and Android will not ask again; "Setting" opens
	 * this app's details screen in system settings.
	 */
	private void showPermissionAlertDialog() {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setTitle("Permission Required");
		builder1.setMessage("Location permission required. Please allow permission in app setting.");

		builder1.setPositiveButton("Setting",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						Intent i = new Intent(
								Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.fromParts("package", getPackageName(),
								null);
						i.setData(uri);
						startActivity(i);
					}
				});
		builder1.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

		AlertDialog alert11 = builder1.create();
		alert11.show();
	}
}
