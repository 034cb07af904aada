/*
 * Shows a two-tab search screen built on a ViewPager. Each page is a SearchByKeywordFragment
 * created with its page index, and its title comes from the tab_search string array. A
 * PagerSlidingTabStrip is bound to the pager to draw the tab headers. The activity also listens
 * for page selection so it can recolor the selected tab's text. The options menu inherited from
 * the base activity is trimmed: index 1 is shown, indices 2 and 3 are hidden, and index 0 is left
 * as the base class set it.
 */
package com.app.genorocity.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.genorocity.R;
import com.app.genorocity.fragments.SearchByKeywordFragment;
import com.app.genorocity.views.PagerSlidingTabStrip;

public class SearchActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    AppSectionsPagerAdapter mAppSectionsPagerAdapter;
    ViewPager mViewPager;
    private PagerSlidingTabStrip tabStrip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_search);
        findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
        setToolBar();
        setTitle("Search");

        mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(
                getSupportFragmentManager(), this);
        final ActionBar actionBar = getSupportActionBar();

        // Set up the ViewPager, attaching the adapter and setting up a listener for when the
        // user swipes between sections.
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // With only two pages, a limit of 2 keeps both fragments alive, so swiping back does not
        // rebuild the other tab.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mAppSectionsPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // When swiping between different app sections, select the corresponding tab.
                actionBar.setSelectedNavigationItem(position);
            }
        });

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.title_strip);
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColorResource(R.color.divider_color);
        tabStrip.setDividerPadding(8);
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_medium));
        tabStrip.setTextColorResource(R.color.apptheme_black_color);
        tabStrip.setTabPaddingLeftRight(0);
        tabStrip.setIndicatorColorResource(R.color.green);
        tabStrip.setViewPager(mViewPager);
        tabStrip.setIndicatorHeight(8);
        // Added rather than set, so this activity's onPageSelected runs alongside whatever
        // listeners the pager already has.
        mViewPager.addOnPageChangeListener(this);


    }


    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public static class AppSectionsPagerAdapter extends FragmentPagerAdapter {

        private Context mContext;

        public AppSectionsPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            mContext = context;
        }

        /**
         * Each position gets a new fragment carrying its index, 0 or 1; that index is the only
         * thing that tells the two tabs' fragments apart here.
         */
        @Override
        public Fragment getItem(int i) {

            return SearchByKeywordFragment.newInstance(i);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes straight into the tab_search array, so the array must hold at least
            // getCount() entries or this throws.
            return mContext.getResources().getStringArray(R.array.tab_search)[position];
        }

        @Override
        public int getCount() {
            // Fixed page count; raising it needs a matching tab_search entry and changes what the
            // offscreen limit of 2 covers.
            return 2;
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Relies on the menu built by the base class having at least four items, because
        // Menu.getItem throws for an index past its size.
        menu.getItem(1).setVisible(true);
        menu.getItem(2).setVisible(false);
        menu.getItem(3).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Recolors the newly selected tab's text; the scroll callbacks around it are not needed
        // and stay empty.
        tabStrip.changeSelectedTabTextColor(position, R.color.apptheme_black_color);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
