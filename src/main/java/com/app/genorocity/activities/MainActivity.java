/*
 * Runs the app's main screen: a navigation drawer whose groups and children choose which fragment
 * fills the content area, plus the permission, location, network and tone-listening work tied to
 * this screen. Drawer clicks go through onGroupClick or onChildClick into selectItem, which builds
 * the fragment, switches it in under its class name as tag, and updates the title or logo. Network
 * calls made through UserRequestApi come back to onRequestCompleted, which dispatches on the task
 * tag, for example rebuilding the drawer once categories arrive. onCreate registers two local
 * broadcast receivers and starts microphone listening; onDestroy sends the stop intent and
 * unregisters both receivers. The location client is connected in onStart and onResume and
 * disconnected in onStop, and a connection stores the current position.
 */
package com.app.genorocity.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.legacy.app.ActionBarDrawerToggle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.flavour.modules.challenge.ChallengeFragment;
import com.app.flavour.modules.weightManagement.UpdateWeightFragment;
import com.app.flavour.util.FlavourConstants;
import com.app.genorocity.MainApplication;
import com.app.genorocity.R;
import com.app.genorocity.datahelper.CategoriesHelper;
import com.app.genorocity.datahelper.HomeHelper;
import com.app.genorocity.fragments.BaseFragment;
import com.app.genorocity.fragments.CheckInFragment;
import com.app.genorocity.fragments.GiftCardsFragment;
import com.app.genorocity.fragments.GiftCardsTransaction;
import com.app.genorocity.fragments.HomeFragment;
import com.app.genorocity.fragments.MerchantsListFragment;
import com.app.genorocity.fragments.MessagesFragment;
import com.app.genorocity.fragments.MyAccountFragment;
import com.app.genorocity.fragments.MyWalletsFragment;
import com.app.genorocity.fragments.MyWishlistFragment;
import com.app.genorocity.fragments.OfferListFragment;
import com.app.genorocity.fragments.PaymentTransactionListFragment;
import com.app.genorocity.fragments.ProductOrdersFragment;
import com.app.genorocity.fragments.RequestPaymentListFragment;
import com.app.genorocity.fragments.RewardPointsFragment;
import com.app.genorocity.fragments.ScanQRCodeFragment;
import com.app.genorocity.fragments.SearchFragment;
import com.app.genorocity.fragments.SendPaymentFragment;
import com.app.genorocity.fragments.SuperPacksFragment;
import com.app.genorocity.fragments.TermsFragment;
import com.app.genorocity.fragments.TravelListFragment;
import com.app.genorocity.navigationdrawer.NavigationItem;
import com.app.genorocity.navigationdrawer.NavigationListItemAdapter;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.GenerocityTags;
import com.app.genorocity.networkutils.JSONUtils;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.Category;
import com.app.genorocity.objects.Offer;
import com.app.genorocity.objects.UserDetails;
import com.app.genorocity.util.AppConstants;
import com.app.genorocity.util.AppUtils;
import com.app.genorocity.util.GenerocityPreferences;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.garmevel.core.GARMEVELAndroidService;
import com.garmevel.core.GarmevelDataTone;
import com.garmevel.core.GarmevelIDTone;
import com.garmevel.core.GarmevelTextTone;
import com.garmevel.core.GarmevelTone;
import com.garmevel.sdk.SDKState;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements
        AppConstants, SearchView.OnQueryTextListener,
        NetworkConstants, GenerocityTags,
        ExpandableListView.OnChildClickListener,
        AppRequest, ActionBar.OnNavigationListener,
        AdapterView.OnItemClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {

    /**
     * Request code for the camera prompt; onRequestPermissionsResult matches on it to open the QR
     * scanner once access is granted.
     */
    final int MY_PERMISSIONS_REQUEST_CAMERA = 33;
    private DrawerLayout mDrawerLayout;
    private NavigationListItemAdapter mAdapter;
    private ExpandableListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private String mTitle;
    private String mDrawerTitle;
    private String[] mNavTitles;
    private GoogleApiClient mLocationClient;
    /**
     * -1 means no child has been picked yet. onChildClick compares these against the incoming
     * click to ignore a repeated tap on the same child, and onGroupClick resets the child index so
     * the next child click is never taken as a repeat.
     */
    private int oldGroupPosition = -1, currentChildPosition = -1;

    /**
     * Built by getNavItemList and shared with DrawerItemClickListener, which reads each group's
     * sub-items to decide whether a tap opens a screen or expands the group.
     */
    private ArrayList<NavigationItem> navigationItems;
    /**
     * Kept in step by the drawer toggle's open and close callbacks; the home button's onClick
     * reads it to choose between closing and opening the drawer.
     */
    private Boolean isDrawerOpen = false;
    /**
     * Only read in onItemClick, where it is dismissed if it is showing before the offer screen
     * opens.
     */
    private Dialog dialog;

    protected boolean isAlwaysExpanded() {
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the first grant result is checked on success, because each request made here asks
        // for a single permission.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // The scanner is built with position 14, the same argument selectItem passes,
                    // so opening it after the grant matches opening it straight from the drawer.
                    BaseFragment fragment=ScanQRCodeFragment.newInstance(14);
                    switchContent(fragment , true,fragment.getClass().getName());

                } else {
                    // shouldShowRequestPermissionRationale exists from API 23 (M) on, which is why
                    // the check is limited to those versions.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        for (int i = 0; i < permissions.length; i++) {
                            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                                Boolean showRationale = shouldShowRequestPermissionRationale(permissions[i]);
                                // A false rationale flag after a denial means the system will not
                                // prompt again, so the only route left is the app settings screen
                                // offered by the dialog.
                                if (!showRationale) {
                                    showPermissionAlertDialog("Permission Required", "Camera permission required. Please allow permission in app setting.");
                                }
                            }
                        }
                    }
                }
                break;
            }
            case PERMISSIONS_REQUEST_MICROPHONE_ACCESS: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The grant completes the request made in checkMicrophonePermissionsAndListen,
                    // so listening starts here instead of there.
                    sendStartListeningIntent();
                }
                break;
            }
            // Request code 44 is the location request. Codes not listed here reach only the
            // super call below.
            case 44: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                    setLatLong();

                }
                else {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        for (int i = 0; i < permissions.length; i++) {
                            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                                Boolean showRationale = shouldShowRequestPermissionRationale(permissions[i]);
                                if (!showRationale) {
                                    showPermissionAlertDialog("Permission Required", "Location permission required. Please allow permission in app setting.");
                                }
                            }
                        }
                    }
                }

            }
        }

        // Runs for every request code, after any case above has been handled.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is ignored for all request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        } else {
            if (requestCode == 4001 || requestCode == 5001) {
                // switchContent is given the fragment's class name as its tag, so looking it up by
                // class name finds the transaction screen if it is currently in the manager; if it
                // is absent nothing is refreshed.
                GiftCardsTransaction fragment = (GiftCardsTransaction) getSupportFragmentManager().findFragmentByTag(GiftCardsTransaction.class.getName());
                if (fragment != null) {
                    fragment.refreshData();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Non-null only when the activity is being recreated; it is used below to skip opening the
        // home screen again.
        Bundle bundle1 = null;
        if (savedInstanceState != null) {
            bundle1 = savedInstanceState;
        }
        setToolBar(false);
        setHomeIcon(R.drawable.apptheme_ic_navigation_drawer);
        // Built here but only connected in onStart and onResume; onConnected then stores the
        // location.
        mLocationClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        // Both titles start as the activity title; mTitle is later replaced by whatever screen
        // selectItem opens.
        mTitle = mDrawerTitle = getTitle().toString();
        mNavTitles = getResources().getStringArray(R.array.nav_items_array);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ExpandableListView) findViewById(R.id.left_drawer);
        findViewById(R.id.home).setOnClickListener(this);

        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.drawable.apptheme_ic_navigation_drawer,
                R.string.drawer_open,
                R.string.drawer_close) {

            // Both flavour branches show the text title and hide the logo, so closing the drawer
            // always restores the current screen's title.
            public void onDrawerClosed(View view) {
                isDrawerOpen = false;
                if (FlavourConstants.CURRENT_FLAVOUR == Flavours.SHERBYCOIN) {
                    findViewById(R.id.title).setVisibility(View.VISIBLE);
                    findViewById(R.id.iv_app_logo).setVisibility(View.GONE);
                    setTitle(mTitle);
                } else {
                    findViewById(R.id.title).setVisibility(View.VISIBLE);
                    findViewById(R.id.iv_app_logo).setVisibility(View.GONE);
                    setTitle(mTitle);
                }
                // Asks the toolbar to rebuild its menu so it reflects the new drawer state.
                supportInvalidateOptionsMenu();
            }

            public void onDrawerOpened(View view) {
                isDrawerOpen = true;
                // With the drawer open, the SHERBYCOIN flavour shows the logo in place of the
                // title; other flavours keep the title.
                if (FlavourConstants.CURRENT_FLAVOUR == Flavours.SHERBYCOIN) {
                    findViewById(R.id.title).setVisibility(View.GONE);
                    findViewById(R.id.iv_app_logo).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.title).setVisibility(View.VISIBLE);
                    findViewById(R.id.iv_app_logo).setVisibility(View.GONE);
                    setTitle(mTitle);
                }
                supportInvalidateOptionsMenu();

                // Reset category selection and drop the "All" entries
                for (int i = 0; i < CategoriesHelper.getInstance(MainActivity.this).getCategoriesListCopy().size(); i++) {
                    CategoriesHelper.getInstance(MainActivity.this).getCategoriesListCopy().get(i).setSelected(false);
                    if (CategoriesHelper.getInstance(MainActivity.this).getCategoriesListCopy().get(i).getName().equalsIgnoreCase("All")) {
                        CategoriesHelper.getInstance(MainActivity.this).getCategoriesListCopy().remove(i);
                    }
                    if (CategoriesHelper.getInstance(MainActivity.this).getCategoriesListCopy().get(i).getSubCategories() != null) {
                        for (int j = 0; j < CategoriesHelper.getInstance(MainActivity.this).getCategoriesListCopy().get(i).getSubCategories().size(); j++) {
                            if (CategoriesHelper.getInstance(MainActivity.this).getCategoriesListCopy().get(i).getName().equalsIgnoreCase("All")) {
                                CategoriesHelper.getInstance(MainActivity.this).getCategoriesListCopy().get(i).getSubCategories().remove(j);
                            }
                            CategoriesHelper.getInstance(MainActivity.this).getCategoriesListCopy().get(i).getSubCategories().get(j).setSelected(false);
                        }
                    }
                }
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // The first build of the drawer list happens before the categories request finishes, so
        // group 2 holds whatever names the helper has now; onRequestCompleted rebuilds the list
        // when the categories arrive.
        mAdapter = new NavigationListItemAdapter(this, getNavItemList());
        // Set the adapter for the list view
        mDrawerList.setAdapter(mAdapter);
        // Group taps and child taps go to separate handlers: the inner listener for groups and
        // this activity for children.
        mDrawerList.setOnGroupClickListener(new DrawerItemClickListener());
        mDrawerList.setOnChildClickListener(this);

        // On a fresh start the home screen (position 0) is opened; on recreation the fragment
        // manager restores the previous screen, so it is not replaced.
        if (bundle1 == null) {
            selectItem(0);
            mDrawerList.setVisibility(View.VISIBLE);
        }
        if (isNetworkAvailable()) {
            // The profile request runs without a progress dialog; only the categories request
            // below shows one, and onRequestCompleted or onRequestFailed hides it.
            UserRequestApi.getInstance(this).getProfile(this);
        }
        if (isNetworkAvailable()) {
            showProgressDialog();
            UserRequestApi.getInstance(this).getCategories(this);

        } else
            showToast(getString(R.string.no_connection));

        getShaKey();
        // Starts tone listening at once if the microphone is already allowed, or asks for
        // permission first.
        checkMicrophonePermissionsAndListen();
        // Both registrations must be undone in onDestroy, which unregisters the same two receiver
        // objects.
        LocalBroadcastManager.getInstance(this).registerReceiver(mToneHeardReceiver, new IntentFilter("ACTION_TONE_HEARD"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mSdkStateChangedReceiver, new IntentFilter("ACTION_SDK_STATE_CHANGED"));

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the disconnect in onStop; connecting again in onResume covers a return to
        // the screen without a stop.
        mLocationClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mLocationClient.disconnect();
    }

    /**
     * Handles taps on top-level drawer rows; it returns true to consume a tap on a row with no
     * children, or false so that a row with children is left to expand.
     */
    private class DrawerItemClickListener implements ExpandableListView.OnGroupClickListener {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v,final int groupPosition, long id) {
            currentChildPosition = -1;
            if (navigationItems.get(groupPosition).getSubItems() == null) {
                // The drawer starts closing first and the screen is selected 200 ms later, so the
                // fragment change does not happen during the closing animation.
                mDrawerLayout.closeDrawer(mDrawerList);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectItem(groupPosition);
                    }
                }, 200);

                return true;
            } else
                return false;
        }
    }
    private BroadcastReceiver mSdkStateChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SDKState state = (SDKState) intent.getSerializableExtra("EXTRA_SDK_STATE");
        }
    };

    private BroadcastReceiver mToneHeardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The identifier is built according to the tone's type: text tones give their text, ID
            // tones their ID, and data tones only the byte count of their payload. Any other type
            // leaves the identifier empty.
            GarmevelTone tone = intent.getParcelableExtra("EXTRA_TONE_OBJECT");

            String toneIdentifier = "";

            if(tone instanceof GarmevelTextTone)
                toneIdentifier += ((GarmevelTextTone)tone).getText();
            else if(tone instanceof GarmevelIDTone)
                toneIdentifier += ((GarmevelIDTone)tone).getToneId();
            else if(tone instanceof GarmevelDataTone)
                toneIdentifier += ((GarmevelDataTone)tone).getData().length;

            // The notification is shown only when the application reports that all activities are
            // closed and the last activity started is also the last one closed, which means the
            // app is in the background.
            if(MainApplication.isAllActivityClosed && (((MainApplication)getApplicationContext()).lastStartedActivityName).equals(((MainApplication)getApplicationContext()).lastClosedActivityName)) {
                AppUtils.showNotification(MainActivity.this, toneIdentifier, "Garmevel");
            }
        }
    };
    @Override
    protected void onDestroy() {
        // Stopping the listening service comes before unregistering, matching the start request
        // made from onCreate.
        sendStopListeningIntent();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mToneHeardReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mSdkStateChangedReceiver);

        super.onDestroy();
    }
    /**
     * Builds the drawer groups from the titles array and its matching icon array, by index.
     * getResourceId returns -1 for an index with no icon. Group 2 takes the current category
     * names, group 4 the card items and group 17 the important-pages list; every other group has
     * no sub-items, so it opens a screen when tapped.
     */
    private ArrayList<NavigationItem> getNavItemList() {

        String[] navItems = null;
        navItems = getResources().getStringArray(R.array.nav_items_array);
        TypedArray icons = getResources().obtainTypedArray(R.array.nav_items_icon_array);

        // Replaces the shared list rather than clearing it, so the listener always reads the list
        // last passed to the adapter.
        navigationItems = new ArrayList<>();

        for (int i = 0; i < navItems.length; i++) {
            NavigationItem navigationItem = new NavigationItem(
                    icons.getResourceId(i, -1), navItems[i]);
            if (i == -1) {
                ArrayList<String> items = new ArrayList<>(Arrays.asList(getResources()
                        .getStringArray(R.array.weight_management_item)));
                navigationItem.setSubItems(items);

            } else if (i == 2) {
                navigationItem.setSubItems(
                        CategoriesHelper.getInstance(this).getCategoriesName());
            } else if (i == 4) {
                ArrayList<String> items = new ArrayList<>(Arrays.asList(getResources()
                        .getStringArray(R.array.cards_item)));
                navigationItem.setSubItems(items);
            } else if (i == 17) {
                ArrayList<String> items = new ArrayList<>(Arrays.asList(getResources()
                        .getStringArray(R.array.imp_pages_array)));
                navigationItem.setSubItems(items);
            }
            navigationItems.add(navigationItem);

        }
        // The TypedArray must be recycled once the resource IDs have been read.
        icons.recycle();
        return navigationItems;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs together with the connect in onStart each time the screen returns to the
        // foreground.
        mLocationClient.connect();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home:
                // The toolbar home view toggles the drawer, using the flag kept by the drawer
                // callbacks.
                if (isDrawerOpen) {
                    mDrawerLayout.closeDrawers();
                } else
                    mDrawerLayout.openDrawer(Gravity.START);
                break;
        }
    }

    /**
     * Uses the drawer title at the same index, so the position must fall within nav_items_array.
     */
    public void selectItem(int position) {
        selectItem(position, mNavTitles[position], true,null);
    }

    public void selectItem(int position,String title,Bundle data) {
        selectItem(position, title, true,data);
    }

    /**
     * Maps a drawer or internal position to a fragment and shows it under its class name as tag,
     * adding it to the back stack when asked. Position 21 (offers), 33 and 34 (gift cards) and the
     * negative positions are opened only from code, not as drawer groups. Position 14 ends up null
     * when the camera prompt is pending, and position 19 opens the sign-out dialog; neither
     * switches content.
     */
    public void selectItem(int position, String item,boolean addToBackStack,Bundle bundle) {
        BaseFragment fragment = new BaseFragment();
        switch (position) {
            case 0:
                fragment = HomeFragment.newInstance(bundle);
                break;
            case 1:
                fragment = CheckInFragment.newInstance(bundle);
                break;

            case 2:
                break;

            case 3:
                fragment=SuperPacksFragment.newInstance(null);
                break;

            case 5:
                fragment = SearchFragment.newInstance(position);
                break;

            case 6:
                fragment = MerchantsListFragment.newInstance(position);
                break;


            case 7:
                fragment=ProductOrdersFragment.newInstance(bundle);
                break;

            case 8:
                fragment = TravelListFragment.newInstance(position);
                break;

            case 9:
                fragment = MyWalletsFragment.newInstance(bundle);
                break;

            case 10:
                fragment = SendPaymentFragment.newInstance(bundle);
                break;

            case 11:
                fragment = PaymentTransactionListFragment.newInstance(bundle);
                break;
            case 12:
                fragment = MyWishlistFragment.newInstance(position);
                break;

            case 13:
                fragment = MessagesFragment.newInstance(bundle);
                break;

            case 14:
                // When permission is missing, checkCameraPermission has already sent the request,
                // and the scanner opens later from onRequestPermissionsResult with request code
                // 33.
                if(checkCameraPermission()){
                    fragment = ScanQRCodeFragment.newInstance(position);
                }else
                    fragment=null;

                break;

            case 15:
                fragment = RewardPointsFragment.newInstance(position);
                break;

            case 16:
                fragment = RequestPaymentListFragment.newInstance(bundle);
                break;
            case 17:
                fragment = new TermsFragment();
                fragment.setArguments(bundle);
                break;

            case 18:
                fragment = MyAccountFragment.newInstance(position);
                break;

            case 19:
                // The drawer is closed before the confirmation dialog is shown.
                mDrawerLayout.closeDrawers();
                SignOut();
                break;
            case 21:
                fragment = OfferListFragment.newInstance(bundle);
                break;
            case 33:
                fragment = GiftCardsFragment.newInstance(bundle);
                break;
            case 34:
                fragment = new GiftCardsTransaction();
                break;

            case -1:
                break;


            case -2:
                fragment = ChallengeFragment.Companion.newInstance(bundle);
                break;

            case -3:
                fragment = UpdateWeightFragment.Companion.newInstance(bundle);
                break;

            default:
                break;

        }
        // Sign-out (19) and a pending camera prompt (null) leave the current screen, title and
        // logo as they are.
        if (fragment != null && position != 19) {
            switchContent(fragment, addToBackStack,fragment.getClass().getName());
            // Kept so onDrawerClosed can put this title back after the drawer has shown something
            // else.
            mTitle = item;
            // Only the SHERBYCOIN home screen shows the logo in place of a text title; every other
            // case shows and sets the title.
            if (CURRENT_FLAVOUR == Flavours.SHERBYCOIN && (fragment instanceof HomeFragment)) {
                findViewById(R.id.title).setVisibility(View.GONE);
                findViewById(R.id.iv_app_logo).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.title).setVisibility(View.VISIBLE);
                findViewById(R.id.iv_app_logo).setVisibility(View.GONE);
                setTitle(mTitle);
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle has to be told about configuration changes so its icon stays correct after,
        // for example, a rotation.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Handles taps on drawer sub-items and maps each group and child pair to a selectItem position
     * with its own title and arguments. It then records the pair so that an immediate repeat tap
     * returns false without doing anything.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition,
            int childPosition, long id) {
        mDrawerLayout.closeDrawer(mDrawerList);
        // Child 5 of group 17 is the sign-out entry, and it is handled before the repeat check so
        // it always shows the dialog.
        if (groupPosition == 17 && childPosition == 5) {
            mDrawerLayout.closeDrawer(mDrawerList);
            SignOut();
        } else if ((currentChildPosition == childPosition && oldGroupPosition == groupPosition)) {
            return false;
        } else {
            if (groupPosition == 2) {
                final Bundle bundle = new Bundle();
                // The child index is used directly as an index into the category list copy, so it
                // relies on the drawer's category names being in the same order as that list.
                bundle.putString("CategoryName", CategoriesHelper.getInstance(this).getCategoriesListCopy() .get(childPosition).getName());
                bundle.putString("CatogoryId", CategoriesHelper.getInstance(this).getCategoriesListCopy().get(childPosition).getId());
                // The 200 ms delay lets the drawer close before the group collapses and the offers
                // screen (position 21) opens with the category name and id.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mDrawerList.collapseGroup(groupPosition);
                        selectItem(21, "Offers", true, bundle);
                    }
                }, 200);

            } else if (groupPosition == -1) {
                Bundle bundle = new Bundle();
                if (childPosition == 0) {
                    bundle.putInt("weight_management_fragment", 604);
                    selectItem(-2, getResources().getStringArray(R.array.weight_management_item)[childPosition], true, bundle);
                } else if (childPosition == 1) {
                    bundle.putInt("weight_management_fragment", 605);
                    selectItem(-3, getResources().getStringArray(R.array.weight_management_item)[childPosition], true, bundle);
                }

            } else if (groupPosition == 4) {
                Bundle bundle = new Bundle();
                if (childPosition == 0) {
                    // Children 0 to 2 all open the gift cards screen (33) and differ only in the
                    // 601, 602 or 603 code they pass; child 3 opens the transactions screen (34).
                    bundle.putInt("gift_card_fragment", 601);
                    selectItem(33, getResources().getStringArray(R.array.cards_item)[childPosition], true, bundle);
                } else if (childPosition == 1) {
                    bundle.putInt("gift_card_fragment", 602);
                    selectItem(33, getResources().getStringArray(R.array.cards_item)[childPosition], true, bundle);
                } else if (childPosition == 2) {
                    bundle.putInt("gift_card_fragment", 603);
                    selectItem(33, getResources().getStringArray(R.array.cards_item)[childPosition], true, bundle);
                } else if (childPosition == 3) {
                    selectItem(34, getResources().getStringArray(R.array.cards_item)[childPosition], true, null);
                }

            } else if (groupPosition == 17) {
                // Child 0 opens the account screen (18). Every other child opens the terms screen
                // (17) with its index as "pos", and only when the network is available.
                if (childPosition == 0) {
                    selectItem(18, getResources().getStringArray(R.array.imp_pages_array)[childPosition], true, null);
                } else {
                    if (isNetworkAvailable()) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("pos", childPosition);
                        selectItem(17, getResources().getStringArray(R.array.imp_pages_array)[childPosition], true, bundle);
                    } else {
                        showToast(getString(R.string.no_connection));
                    }
                }
            }
        }
        // Recorded for every click, including sign-out, so the repeat check compares against the
        // last child tapped.
        oldGroupPosition = groupPosition;
        currentChildPosition = childPosition;
        return true;
    }

    /**
     * Builds the confirmation dialog from the shared wallet dialog layout. The confirm button
     * sends the logout request and the other button only closes the dialog.
     */
    private void SignOut() {
        final Dialog mDialog = new Dialog(this, R.style.MyDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_wallet);
        TextView tv = (TextView) mDialog.findViewById(R.id.title_dialog);
        tv.setText(getString(R.string.dialog_sign_out_title));
        TextView message = (TextView) mDialog.findViewById(R.id.message_dialog);
        message.setVisibility(View.VISIBLE);
        message.setText(getString(R.string.dialog_sign_out_text));

        TextView buttonOne = (TextView) mDialog.findViewById(R.id.dialog_button_one);
        buttonOne.setText(getString(R.string.dialog_sign_out_title));
        buttonOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                sendLogOutRequest();
            }
        });

        TextView buttonTwo = (TextView) mDialog.findViewById(R.id.dialog_button_two);
        buttonTwo.setText(getString(R.string.cancel));
        buttonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }

    private void sendLogOutRequest() {
        // The progress dialog shown here is hidden in onRequestCompleted or onRequestFailed.
        if (isNetworkAvailable()) {
            showProgressDialog();
            UserRequestApi.getInstance(this).logout(this);
        } else {
            showToast(getString(R.string.no_connection));
        }
    }

    /**
     * Called for every request this activity started; the tag names which request finished. A
     * response the parser does not judge successful skips every branch but still hides the
     * progress dialog.
     */
    @Override
    public <T> void onRequestCompleted(BaseTask<T> task) {
        JSONObject jsonObject = task.getJsonResponse();
        if (ParseUserResponse.isResponseSuccessful(jsonObject, this)) {
            if (task.getTag().equals("tag_categories")) {
                ParseUserResponse.parseCategories(jsonObject, this);
                // Rebuilds the drawer so group 2 lists the newly parsed categories.
                mAdapter.onDataChange(getNavItemList());
            }

            if (task.getTag().equalsIgnoreCase("tag_logout")) {
                showToast(JSONUtils.getStringfromJSON(jsonObject, "data"));
                // Stored preferences are cleared before opening sign-in, and finish removes this
                // screen from the stack.
                GenerocityPreferences.clear(this);
                switchActivity(this, SignInActivity.class, null);
                finish();
            }

            if (task.getTag().equals("tag_get_profile")) {
                ParseUserResponse.parseUserDetails(this, JSONUtils.getJSONObject(jsonObject, "data"),UserDetails.getInstance(this));
            }
            if (task.getTag().toString().equals("tag_verify_pin")) {
                String target = JSONUtils.getStringfromJSON(jsonObject, "data");
                // The server replies with the string "true" when the PIN matches; any other value
                // shows the wrong-PIN message.
                if (target.equalsIgnoreCase("true")) {
                    switchActivity(MainActivity.this, CardsQRListActivity.class,null );
                } else {
                    showToast(getResources().getString(R.string.wrong_pin));
                }
            }
        }
        hideProgressDialog();
    }

    @Override
    public <T> void onRequestStarted(BaseTask<T> task) {
    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> task) {
        hideProgressDialog();
        showToast(getString(R.string.request_failed));
    }

    public void popTopFragment() {
        closeKeyboard();
        getSupportFragmentManager().popBackStackImmediate();
    }

    /**
     * The first pop removes every entry on the back stack at once; the second check posts an
     * ordinary pop if any entry is still left.
     */
    public void clearBackStack() {

        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStackImmediate(null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Takes a SHA digest of each signing certificate, Base64-encodes it and writes it to the
     * verbose log. Lookup or algorithm errors are only printed and change nothing else.
     */
    private void getShaKey() {
        String KEYHASH = "";
        PackageInfo info;
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md;
                md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                KEYHASH = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.v("tag", "KeyHash:" + KEYHASH);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any dialog still open is closed before leaving for the offer screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        Bundle bundle = new Bundle();
        // The clicked position indexes the consumer wallet offers held by HomeHelper, so the list
        // that was clicked must show those offers in the same order.
        bundle.putString("OfferId", HomeHelper.getInstance(this).getConsumerWalletOffers().get(position).getOfferId());
        switchActivity(this, OfferActivity.class, bundle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle handles the home icon first; only items it does not claim reach the
        // search check.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        } else {
            switch (item.getItemId()) {
                case R.id.search:
                    switchActivity(this, SearchActivity.class, null);
                    return true;

                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back always finishes the activity, even when fragments are on the back stack.
        finish();
    }

    public boolean onClose() {
        return false;
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
    @Override
    public void onConnected(Bundle connectionHint) {
        // Each connection refreshes the stored location, subject to the permission check in
        // setLatLong.
        setLatLong();
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    /**
     * Without location permission nothing is stored; once permission is granted through request
     * code 44, onRequestPermissionsResult calls this again.
     */
    private void setLatLong() {
        if (AppUtils.checkLocationPermission(this)){
            GenerocityPreferences.setLatLong(this, mLocationClient);
        }

    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    /**
     * Request code 0 ties the microphone prompt to the case in onRequestPermissionsResult that
     * starts listening.
     */
    static final int PERMISSIONS_REQUEST_MICROPHONE_ACCESS = 0;

    public void checkMicrophonePermissionsAndListen() {

        // Below API 23 (M), permissions are granted at install time, so listening starts right
        // away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            Log.i(getClass().getSimpleName(), "Microphone permissions not granted");
            // check if we need to show a rationale
            if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                // When a rationale is due, the explanation dialog comes first, and only its OK
                // button sends the actual request.
                new AlertDialog.Builder(this)
                        .setTitle("Requesting Microphone Permissions")
                        .setMessage("In a moment " + getApplication().getString(getApplication().getApplicationInfo().labelRes) + " will request permission to access your microphone. Microphone access is used only to listen for high-frequency result tones that are used to unlock extra content and improve your experience while using the app. Your result is only processed locally on this device, and never saved on or uploaded to a server")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MainActivity.this.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSIONS_REQUEST_MICROPHONE_ACCESS);
                            }
                        })
                        .show();
            } else {
                // request permissions
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSIONS_REQUEST_MICROPHONE_ACCESS);
            }
        } else {
            sendStartListeningIntent();
        }
    }

    /**
     * Starts the tone service with the start action and the app token; the stop intent below uses
     * the same service and differs only in its action.
     */
    private void sendStartListeningIntent() {

        Intent startIntent = new Intent(getApplicationContext(), GARMEVELAndroidService.class);
        startIntent.setAction("ACTION_START_LISTENING");
        startIntent.putExtra("EXTRA_JWT_APP_TOKEN", APP_JWT);

        startService(startIntent);
    }

    private void sendStopListeningIntent() {
        Intent stopIntent = new Intent(getApplicationContext(), GARMEVELAndroidService.class);
        stopIntent.setAction("ACTION_STOP_LISTENING");
        stopIntent.putExtra("EXTRA_JWT_APP_TOKEN", APP_JWT);

        startService(stopIntent);
    }

    private static final String APP_JWT = "YOUR_GARMEVEL_APP_JWT";

    /**
     * Returns true when the camera may be used now. Otherwise it sends the permission request with
     * code 33 and returns false, so the caller must not open the scanner yet.
     */
    private Boolean checkCameraPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasCameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
                return false;
            }
        }
        return true;
    }

    /**
     * The Setting button opens this app's details page in system settings, built from a package:
     * URI, where the user can grant the permission by hand.
     */
    private void showPermissionAlertDialog(String title, String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setPositiveButton("Setting", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });

        alertDialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }
}
