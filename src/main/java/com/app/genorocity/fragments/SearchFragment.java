/*
 * Hosts a two-tab search screen. A ViewPager backed by AppSectionsPagerAdapter creates one
 * SearchByKeywordFragment per tab, and PagerSlidingTabStrip draws the titles and follows swipes.
 * Each page change goes both to the action bar's navigation item and to onPageSelected here, which
 * recolors the selected tab text. Results for request code 601 are handed to the second page's
 * child fragment, found through the tag that FragmentPagerAdapter gives its pages. All views are
 * wired in onActivityCreated, so they exist only after onCreateView has inflated the layout.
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
import com.app.genorocity.views.PagerSlidingTabStrip;

public class SearchFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    ViewPager mViewPager;
    /**
     * Read from the "num" argument in onCreate; it is 1 when the fragment was built without
     * arguments.
     */
    int mNum;

    AppSectionsPagerAdapter mAppSectionsPagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    /**
     * Last child fragment looked up in onActivityResult; it is null when the second page has not
     * been created.
     */
    private Fragment currentFrag;

    /**
     * The value is stored in the fragment's arguments Bundle rather than a field, so it is kept
     * when the framework recreates the fragment.
     */
    public static SearchFragment newInstance(int num) {
        SearchFragment f = new SearchFragment();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt("num", num);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mNum = getArguments() != null ? getArguments().getInt("num") : 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Create the adapter that will return a fragment for each search tab.
        mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getChildFragmentManager(), getActivity());

        // Set up the action bar.
        final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        // Set up the ViewPager, attaching the adapter and setting up a listener for when the
        // user swipes between sections.
        mViewPager = (ViewPager) getView().findViewById(R.id.pager);
        // With getCount() fixed at 2, a limit of 2 keeps every page's view alive instead of
        // destroying it when it goes off screen.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mAppSectionsPagerAdapter);
        // setOnPageChangeListener holds a single listener, while the fragment itself is added
        // separately below with addOnPageChangeListener, so both receive page events.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // When swiping between different app sections, select the corresponding tab.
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
        // Registered last, after the strip is bound, so onPageSelected below can use tabStrip
        // without a null check.
        mViewPager.addOnPageChangeListener(this);
    }



    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Called on every page selection with the ViewPager position, e.g. 1 after swiping to the
        // second tab.
        tabStrip.changeSelectedTabTextColor(position,
                R.color.apptheme_black_color);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to one of the sections/tabs/pages.
     */
    public static class AppSectionsPagerAdapter extends FragmentPagerAdapter {
        private Context mContext;

        /**
         * The context is kept only to resolve tab titles from resources.
         */
        public AppSectionsPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            mContext = context;
        }

        @Override
        public Fragment getItem(int i) {
            // FragmentPagerAdapter calls this only when no fragment with the page's tag exists
            // yet, so the page position (0 or 1) becomes the new fragment's argument.
            return SearchByKeywordFragment.newInstance(i);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // R.array.tab_search must hold at least getCount() entries; position 1 reads the
            // second title.
            return mContext.getResources().getStringArray(R.array.tab_search)[position];
        }

        @Override
        public int getCount() {
            // Fixed page count, so getItem and getPageTitle are only asked for positions 0 and 1.
            return 2;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 601 with RESULT_OK are forwarded; every result still
        // reaches the base class below.
        if (requestCode == 601) {
            if (resultCode == AppCompatActivity.RESULT_OK) {
                // Forward the result to the second page fragment.
                currentFrag = getChildFragmentManager()
                        .findFragmentByTag("android:switcher:" + R.id.pager + ":"
                                + 1);
                // The tag follows FragmentPagerAdapter's "android:switcher:" + view id + ":" +
                // item id format, and with the default getItemId, id 1 is the second page. A page
                // that was never created yields null, and the result is then dropped.
                if (currentFrag != null)
                    currentFrag.onActivityResult(requestCode, resultCode, data);
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Assumes the host activity's menu already has at least four items; index 1 is shown and
        // indexes 2 and 3 are hidden while this screen is visible.
        menu.getItem(1).setVisible(true);
        menu.getItem(2).setVisible(false);
        menu.getItem(3).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }
}
