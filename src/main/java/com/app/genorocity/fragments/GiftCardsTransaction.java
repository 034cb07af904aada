/*
 * Hosts a two-tab pager that splits the user's card transactions into top-ups and transfers.
 * onActivityCreated builds the pager, adapter and tab strip, then calls refreshData to request the
 * transactions. Each successful reply is split by TransactionType into two new lists, which are
 * passed to the top-up and transfer child fragments through setData. That step needs both child
 * fragments to be attached and their views built, which the pager setup arranges before the
 * request goes out.
 */
package com.app.genorocity.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.genorocity.R;
import com.app.genorocity.activities.BaseActivity;
import com.app.genorocity.network.AppRequest;
import com.app.genorocity.network.BaseTask;
import com.app.genorocity.network.UserRequestApi;
import com.app.genorocity.networkutils.NetworkConstants;
import com.app.genorocity.networkutils.ParseUserResponse;
import com.app.genorocity.objects.GiftCardTransactionModel;
import com.app.genorocity.util.AppConstants;
import com.app.genorocity.views.PagerSlidingTabStrip;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

public class GiftCardsTransaction extends BaseFragment implements
        AppConstants, ViewPager.OnPageChangeListener, AppRequest, NetworkConstants 
{

    AppSectionsPagerAdapter mAppSectionsPagerAdapter;
    ViewPager mViewPager;
    private PagerSlidingTabStrip tabStrip;
    /**
     * Rebuilt on every successful transaction reply; only the latest split is kept.
     */
    private ArrayList<GiftCardTransactionModel.TransactionData> mTopupList;
    private ArrayList<GiftCardTransactionModel.TransactionData> mTransferList;

    /**
     * Creates each tab fragment once and keeps it. findFragmentByPosition returns the instance the
     * pager attached, new or restored. Position 0 is the top-up tab and 1 is the transfer tab; the casts in
     * onRequestCompleted depend on this order.
     */
    public static class AppSectionsPagerAdapter extends FragmentPagerAdapter {
        private Context mContext;
        private ArrayList<Fragment> fragments;

        /**
         * Both tab fragments are created here up front. instantiateItem may later replace them
         * with the instances the pager actually attaches.
         */
        public AppSectionsPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            mContext = context;
            fragments = new ArrayList<>();
            fragments.add(GiftCardTopupFragment.newInstance());
            fragments.add(GiftCardTransferFragment.newInstance());
        }
        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super can return a fragment the FragmentManager already holds instead of one from
            // getItem. Storing it keeps setData calls going to the fragment that has views;
            // without this they would reach an instance that was never shown.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        public Fragment findFragmentByPosition(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Must match the two fragments added in the constructor and the length of the tab
            // title array.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Assumes tab_gift_card_transaction has at least two entries, one per position.
            return mContext.getResources().getStringArray(R.array.tab_gift_card_transaction)[position];
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getChildFragmentManager(), getActivity());
        final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        mViewPager = (ViewPager) getView().findViewById(R.id.pager);
        // With only two pages, a limit of 2 makes the pager create both at once. The transfer tab
        // therefore exists and can take setData before it is ever shown.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mAppSectionsPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the action bar's navigation selection in step with the pager page.
                actionBar.setSelectedNavigationItem(position);
            }
        });
        tabStrip = (PagerSlidingTabStrip) getView().findViewById(R.id.title_strip);
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColorResource(R.color.divider_color);
        tabStrip.setDividerPadding(8);
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_medium));
        tabStrip.setTextColorResource(R.color.apptheme_black_color);
        tabStrip.setTabPaddingLeftRight(0);
        tabStrip.setIndicatorColorResource(R.color.green);
        tabStrip.setViewPager(mViewPager);
        tabStrip.setIndicatorHeight(8);
        // Adds this fragment as a further listener, so onPageSelected below recolours the selected
        // tab's text.
        mViewPager.addOnPageChangeListener(this);
        // Runs last because the reply is dispatched through mAppSectionsPagerAdapter, which must
        // exist by then.
        refreshData();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        tabStrip.changeSelectedTabTextColor(position, R.color.apptheme_black_color);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Items are chosen by index, so the host's menu must have at least four items.
        menu.getItem(1).setVisible(true);
        menu.getItem(2).setVisible(false);
        menu.getItem(3).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public <T> void onRequestStarted(BaseTask<T> baseTask) {

    }

    @Override
    public <T> void onRequestCompleted(BaseTask<T> baseTask) {
        // Skips handling when the fragment has been detached. The progress dialog is left as it is
        // in that case.
        if(getActivity()==null || getView()==null){
            return;
        }
        ((BaseActivity) getActivity()).hideProgressDialog();
        JSONObject jsonObject = baseTask.getJsonResponse();
        baseTask.getUrl();
        GiftCardTransactionModel transactionList = null;
        if (ParseUserResponse.isResponseSuccessful(jsonObject, getActivity())) {
                Gson gson ;
                if (baseTask.getTag().equalsIgnoreCase("tag_card_transaction")) {
                    try {
                        gson = new Gson();
                        transactionList = gson.fromJson(jsonObject.toString(), GiftCardTransactionModel.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Fresh lists on each reply keep a refresh from adding duplicates. If parsing
                    // fails, both lists stay empty and both tabs are cleared. For example, types
                    // "1", "0", "1", "2" give two top-ups and one transfer, and the "2" row is
                    // dropped.
                    mTopupList = new ArrayList<>();
                    mTransferList = new ArrayList<>();
                    // "1" marks a top-up, "0" a transfer
                    if (transactionList != null && transactionList.data != null && transactionList.data.size() > 0) {
                        for (GiftCardTransactionModel.TransactionData data : transactionList.data) {
                            // A TransactionType other than "1" or "0" goes into neither list.
                            if (data.TransactionType.equals("1")) {
                                mTopupList.add(data);
                            } else if (data.TransactionType.equals("0")) {
                                mTransferList.add(data);
                            }
                        }
                    }
                    ((GiftCardTopupFragment) mAppSectionsPagerAdapter.findFragmentByPosition(0)).setData(mTopupList);
                    ((GiftCardTransferFragment) mAppSectionsPagerAdapter.findFragmentByPosition(1)).setData(mTransferList);
                }
        }else{
            ((BaseActivity) getActivity()).showErrorResponse(jsonObject);
        }

    }

    @Override
    public <T> void onRequestFailed(BaseTask<T> baseTask) {
        if (getActivity() == null) {
            return;
        }
        ((BaseActivity) getActivity()).hideProgressDialog();
        ((BaseActivity) getActivity()).showToast(getString(R.string.request_failed));
    }

    /**
     * Shows the progress dialog and requests all card transactions. onRequestCompleted and
     * onRequestFailed both hide the dialog again, except when the fragment has lost its activity.
     */
    public void refreshData() {
        ((BaseActivity) getActivity()).showProgressDialog();
        UserRequestApi.getInstance(getActivity()).consumerCardTransaction(this);
    }
}
