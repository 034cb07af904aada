/*
 * Builds the home screen from two server calls. Once the activity exists, it requests account
 * details and notifications, with itself as the callback. onRequestCompleted tells the replies
 * apart by task tag. The account reply is parsed by ParseUserResponse, and then initViews builds
 * the offer, category and merchant sections from the HomeHelper and CategoriesHelper singletons.
 * The notification reply refills the notification list in HomeHelper and rebuilds the options
 * menu. Tapping a "view all" header or a merchant card routes to another activity through
 * BaseActivity.switchActivity.
 */
package com.app.genorocity.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.app.flavour.util.FlavourConstants;
import com.app.genorocity.R;
import com.app.genorocity.activities.BaseActivity;
import com.app.genorocity.activities.MerchantDetailActivity;
import com.app.genorocity.activities.MerchantsListActivity;
import com.app.genorocity.activities.OfferListActivity;
import com.app.genorocity.adapters.HomeHorzListAdapter;
import com.app.genorocity.adapters.HomeMerchantListAdapter;
import com.app.genorocity.adapters.ShowCaseAdapter;
import com.app.genorocity.datahelper.CategoriesHelper;
import com.app.genorocity.datahelper.HomeHelper;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.GenerocityTags;
import com.app.genorocity.networkutils.JSONUtils;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.Category;
import com.app.genorocity.objects.KeyValue;
import com.app.genorocity.util.AppConstants;
import com.app.genorocity.views.AutoScrollViewPager;
import com.app.genorocity.views.CirclePageIndicator;
import com.app.genorocity.views.SmartViewPager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements AppRequest,GenerocityTags,NetworkConstants,AppConstants,View.OnClickListener,HomeMerchantListAdapter.OnItemClickListner {
    /**
     * inflater and layout are set only in initViews, and every section builder uses them, so those
     * builders must run after initViews.
     */
    private LayoutInflater inflater;
    private LinearLayout container;
    private LinearLayout layout;
    private HomeHorzListAdapter horzAdapter;
    /**
     * Set to true only after the account reply has been parsed and initViews has been started.
     * onResume reads it to dismiss the progress dialog when the fragment comes back to the
     * foreground.
     */
    private boolean requestCompleted=false;
    private HomeMerchantListAdapter merchantAdpater;

    public HomeFragment() {
    }

    public static HomeFragment newInstance(Bundle extras) {
        HomeFragment fragment = new HomeFragment();
        // The arguments are stored, but nothing in this class reads them.
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the fragment take part in the options menu, which the notification handler rebuilds
        // through invalidateOptionsMenu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("Home");
        // Only the account request shows the progress dialog, so that request's reply is what
        // dismisses it. With no network, neither request is sent and the no-connection toast is
        // shown twice, once per check.
        if(((BaseActivity)getActivity()).isNetworkAvailable()) {
            showProgressDialog();
            UserRequestApi.getInstance(getActivity()).getAccountDetails(this);
        } else {
            ((BaseActivity)getActivity()).showToast(getString(R.string.no_connection));
        }

        if(((BaseActivity)getActivity()).isNetworkAvailable()) {
            UserRequestApi.getInstance(getActivity()).getNotifications(this);
        } else {
            ((BaseActivity)getActivity()).showToast(getString(R.string.no_connection));
        }
     }

    @Override
    public void onResume() {
        super.onResume();
        if(requestCompleted) {
            hideProgressDialog();
        }
    }

    /**
     * Requires getView() to be non-null. It is only called from onRequestCompleted, which checks
     * this first. The inflated "container" layout is the parent that every header and horizontal
     * pager is appended to.
     */
    public void initViews() {
        container = (LinearLayout)getView().findViewById(R.id.list_container);
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = (LinearLayout)inflater.inflate(R.layout.container,null);
        container.addView(layout);

        // The sections are built 200 ms later, so the fragment may have been detached by then;
        // hence the re-check. Each builder appends to layout, so the call order fixes the
        // top-to-bottom order of the sections on screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getActivity() == null || getView() == null) {
                    return;
                }
                // The today's and trending sections exist only in the GENOROCITY flavour. Top
                // offers, categories and merchants are built in every flavour.
                if(FlavourConstants.CURRENT_FLAVOUR == Flavours.GENOROCITY) {
                    initTodayOffersVP();
                    initTrendingOffersVP();
                }
                initTopOffersVP();
                initCategoriesVP();
                initMerchantListView();
                hideProgressDialog();
            }
        },200);

    }

    /**
     * Adds one header and pager per category whose showcase offer list is non-null and non-empty.
     * Pager ids are the list index plus 2, so the category at index 2 gets id 4. The fixed offer
     * sections use id 1.
     */
    private void initCategoriesVP() {
        ArrayList<Category> mCategoryList = CategoriesHelper.getInstance(getActivity()).getCategoriesList();
        for(int i=0;i<mCategoryList.size();i++) {
             Category category = mCategoryList.get(i);
            if(category.getshowCaseOffers() != null && category.getshowCaseOffers().size() != 0) {
                horzAdapter = new HomeHorzListAdapter(getActivity(), category.getshowCaseOffers());
                // Passes the category id and name, so the header's "view all" link opens the offer
                // list for this category.
                addHeaderView(category.getName(),category.getId(),false);
                initVP(R.dimen.padding_small_x, i+2, horzAdapter, layout, R.layout.frame_top_offers, R.color.black);
            }
        }
    }

    private void initShowCaseVP() {
        if(HomeHelper.getInstance(getActivity()).getShowCaseOffersList().size()!=0) {
            ShowCaseAdapter showCaseAdapter = new ShowCaseAdapter(HomeHelper.getInstance(getActivity()).getShowCaseOffersList(), getActivity());
            initAutoScrollVP(0, 0, showCaseAdapter, container, R.layout.frame_autoscroll, R.color.white);
        }
    }

    /**
     * Configures an auto-scrolling pager that changes page every 1500 ms and stops when touched.
     * It keeps three pages on either side alive. The inflated frame is appended to the outer
     * container field.
     */
    private void initAutoScrollVP(int paddingResId,int id,ShowCaseAdapter adapter,LinearLayout parent,int layoutId,int indicatorColor){
        View infatedview = inflater.inflate(layoutId, null);
        final AutoScrollViewPager showCaseVP = (AutoScrollViewPager)infatedview.findViewById(R.id.view_pager);
        showCaseVP.setId(id);
        ((BaseActivity)getActivity()).calculateViewDimen(paddingResId,showCaseVP,getActivity());
        showCaseVP.startAutoScroll();
        showCaseVP.setInterval(1500);
        showCaseVP.setBorderAnimation(true);
        showCaseVP.setOffscreenPageLimit(3);
        showCaseVP.setScrollDurationFactor(5);
        showCaseVP.setStopScrollWhenTouch(true);
        showCaseVP.setSlideBorderMode(1);
        showCaseVP.setAdapter(adapter);
        // The pager is added to its parent right after this runs, so the delayed requestLayout
        // makes it measure again once it is attached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showCaseVP.requestLayout();
            }
        },100);

        // The page indicator is wired up only when there are at least two pages. With a single
        // page, the indicator in the inflated layout is left unconfigured.
        if(adapter.getCount() >1) {
            CirclePageIndicator indicator = (CirclePageIndicator) infatedview.findViewById(R.id.indicator);
            indicator.setPageColor(getActivity().getResources().getColor(R.color.white));
            indicator.setStrokeColor(getActivity().getResources().getColor(indicatorColor));
            indicator.setFillColor(getActivity().getResources().getColor(R.color.black));
            indicator.setViewPager(showCaseVP);
        }
        container.addView(infatedview);
    }

    private void initTodayOffersVP() {
        // Returns early with no header when the today's list is empty, so an empty section never
        // gets a title with no content under it.
        if(HomeHelper.getInstance(getActivity()).getTodayOfferList().size()!=0) {
            horzAdapter = new HomeHorzListAdapter(getActivity(), HomeHelper.getInstance(getActivity()).getTodayOfferList());
            addHeaderView(getResources().getString(R.string.todays_offers), "", false);
            initVP(R.dimen.padding_small_x, 1, horzAdapter, layout, R.layout.frame_top_offers, R.color.black);
        }
    }

    private void initTrendingOffersVP() {
        if(HomeHelper.getInstance(getActivity()).getTrendingOfferList().size()!=0) {
            horzAdapter = new HomeHorzListAdapter(getActivity(), HomeHelper.getInstance(getActivity()).getTrendingOfferList());
            addHeaderView(getResources().getString(R.string.trending_offers), "", false);
            initVP(R.dimen.padding_small_x, 1, horzAdapter, layout, R.layout.frame_top_offers, R.color.black);
        }
    }



    private void initTopOffersVP() {
        if(HomeHelper.getInstance(getActivity()).getTopOffersList().size()!=0) {
            horzAdapter = new HomeHorzListAdapter(getActivity(), HomeHelper.getInstance(getActivity()).getTopOffersList());
            addHeaderView(getResources().getString(R.string.top_offers), "", false);
            initVP(R.dimen.padding_small_x, 1, horzAdapter, layout, R.layout.frame_top_offers, R.color.black);
        }
    }

    /**
     * Inflates layoutId, finds the SmartViewPager in it, and sizes it through
     * BaseActivity.calculateViewDimen using paddingResId. It then sets the adapter and appends the
     * frame to parent. indicatorColor is used only as the stroke colour of the indicator.
     */
    private void initVP(int paddingResId,int id,PagerAdapter adapter,ViewGroup parent,int layoutId,int indicatorColor){
        View infatedview = inflater.inflate(layoutId, null);
        final SmartViewPager showCaseVP = (SmartViewPager)infatedview.findViewById(R.id.view_pager);
        showCaseVP.setId(id);
        ((BaseActivity)getActivity()).calculateViewDimen(paddingResId,showCaseVP,getActivity());
        showCaseVP.setAdapter(adapter);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showCaseVP.requestLayout();
            }
        },100);

        // The same rule as the auto-scroll pager applies: the indicator is set up only when the
        // adapter has more than one page.
        if(adapter.getCount() >1) {
            CirclePageIndicator indicator = (CirclePageIndicator) infatedview.findViewById(R.id.indicator);
            indicator.setPageColor(getActivity().getResources().getColor(R.color.white));
            indicator.setStrokeColor(getActivity().getResources().getColor(indicatorColor));
            indicator.setFillColor(getActivity().getResources().getColor(R.color.black));
            indicator.setViewPager(showCaseVP);
        }
        parent.addView(infatedview);
    }

    /**
     * Shows featured merchants in a horizontal RecyclerView. The fragment is passed as the click
     * listener, so taps come back to onItemClicked with the tapped position.
     */
    private void initMerchantListView() {
        if(HomeHelper.getInstance(getActivity()).getMerchantsList().size()!=0) {
            addHeaderView(getString(R.string.featured_merchants), "", true);
            View infatedview = inflater.inflate(R.layout.horz_list, null);
            RecyclerView hz_list = (RecyclerView) infatedview.findViewById(R.id.hlist);
            hz_list.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            // The adapter receives the same HomeHelper list that onItemClicked indexes into. A
            // position from the adapter is valid there only while that list is unchanged.
            merchantAdpater = new HomeMerchantListAdapter(getActivity(), HomeHelper.getInstance(getActivity()).getMerchantsList(), this);
            hz_list.setAdapter(merchantAdpater);
            layout.addView(infatedview);
        }
    }


    /**
     * The header is appended to layout before its pager or list, so the title appears above its
     * content. Offer headers send the category id and header text to OfferListActivity. The id is
     * empty for the today's, trending and top sections. Merchant headers open
     * MerchantsListActivity with an empty bundle.
     */
    private void addHeaderView(final String header,final String categoryid,final boolean ismerchant) {
        View infatedview = inflater.inflate(R.layout.home_header, null);
        layout.addView(infatedview);
        TextView title = (TextView)infatedview.findViewById(R.id.home_header);
        title.setText(header);
        TextView view_all = (TextView)infatedview.findViewById(R.id.home_view_all);
        // The link is hidden only when the header text equals "Top Offers", ignoring case. It
        // therefore depends on the text of the top_offers string resource matching that literal.
        if(header.equalsIgnoreCase("Top Offers")) {
            view_all.setVisibility(View.GONE);
        }
        view_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                if(!ismerchant){
                    bundle.putString("CatogoryId",categoryid);
                    bundle.putString("CategoryName",header);
                    ((BaseActivity)getActivity()).switchActivity(getActivity(),OfferListActivity.class,bundle);
                }
                else {
                    ((BaseActivity)getActivity()).switchActivity(getActivity(),MerchantsListActivity.class,bundle);
                }

            }
        });
    }

    @Override
    public <T> void onRequestStarted(BaseTask<T> baseTask) {
    }

    @Override
    public <T> void onRequestCompleted(BaseTask<T> baseTask) {
        // Replies can arrive after the fragment has been detached, and then nothing is touched.
        if(getActivity() != null && getView() != null) {
            JSONObject response=baseTask.getJsonResponse();
            if(ParseUserResponse.isResponseSuccessful(response,getActivity())) {
                // The two tags are handled separately, so each reply only updates its own part of
                // the screen.
                if(baseTask.getTag().equalsIgnoreCase("tag_account_details")) {
                    ParseUserResponse.parseHomeResponse(JSONUtils.getJSONObject(response,"data"), getActivity());
                    initViews();
                    // Set after initViews returns, while the sections are still waiting on the 200
                    // ms delay.
                    requestCompleted=true;
                }

                if(baseTask.getTag().equalsIgnoreCase("tag_notification")) {
                    JSONArray parentArray = JSONUtils.getJSONArray(response, "data");
                    // Clears the existing list so that parseNotifications refills it instead of
                    // adding repeats from an earlier reply.
                    if(HomeHelper.getInstance(getActivity()).getmNotificationList() != null) {
                        HomeHelper.getInstance(getActivity()).getmNotificationList().clear();
                    }
                    ParseUserResponse.parseNotifications(parentArray, getActivity(), HomeHelper.getInstance(getActivity()).getmNotificationList());
                    // Rebuilds the options menu so it reflects the new notification list.
                    getActivity().invalidateOptionsMenu();
                }
                // Notification replies leave the dialog alone because the account request owns it.
                // Every other successful tag dismisses it.
                if(!baseTask.getTag().equalsIgnoreCase("tag_notification")) {
                    hideProgressDialog();
                }
            } else {
                // Any unsuccessful reply, for either tag, dismisses the dialog and passes the
                // response to BaseActivity to show the error.
                hideProgressDialog();
                ((BaseActivity)getActivity()).showErrorResponse(response);
            }
        }

    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> baseTask) {
        if(getActivity() != null && getView() != null) {
            // A failed request of either tag dismisses the dialog and shows a generic failure
            // toast.
            hideProgressDialog();
            ((BaseActivity)getActivity()).showToast(getString(R.string.request_failed));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    @Override
    public void onItemClicked(int position) {
        Bundle bundle=new Bundle();
        // The position indexes HomeHelper's merchant list. The element is cast to KeyValue, and
        // its key is sent as "MerchantID" to MerchantDetailActivity.
        bundle.putString("MerchantID",((KeyValue)HomeHelper.getInstance(getActivity()).getMerchantsList().get(position)).getKey());
        ((BaseActivity)getActivity()).switchActivity(getActivity(),MerchantDetailActivity.class,bundle);
    }
}
