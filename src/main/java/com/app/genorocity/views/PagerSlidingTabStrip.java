/*
 * Builds a horizontally scrolling row of TextView tabs from the attached ViewPager's page titles,
 * and draws an underline indicator and vertical dividers over them. setViewPager registers the
 * strip as the pager's page listener and rebuilds the tabs. onPageScrolled and onPageSelected
 * record the current page and its fractional offset. onDraw uses these to place the indicator
 * between two tabs, and onPageScrolled also scrolls the strip to follow the moving tab. Text-style
 * setters restyle the existing tabs through updateTabStyles, while indicator and divider setters
 * only invalidate, because those values are read only while drawing.
 */
package com.app.genorocity.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * Tab strip for a ViewPager: one tab per page title. Tapping a tab shows its page, and an indicator
 * under the tabs follows the pager as it scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Tabs are added in adapter order and nothing else is added, so child index equals page index
     * and every child can be cast to TextView.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    /**
     * Index of the page the indicator starts from; during a scroll it is the left page of the pair
     * being crossed.
     */
    private int currentPosition;
    /**
     * Fraction from 0 to 1 of the way from currentPosition's tab to the next tab.
     */
    private float currentPositionOffset;
    private boolean shouldExpand;
    /**
     * Stays 0 until set, and a zero-height rectangle draws nothing visible.
     */
    private int indicatorHeight;
    /**
     * Pixels cut from the top and bottom of each divider line.
     */
    private int dividerPadding;
    private int tabPadding;
    private int tabTextSize;
    private int tabTextColor;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to the strip's width when the tabs are narrower, so weighted
        // tabs can share the full width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw by default; without this the indicator and dividers are never
        // drawn.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        // A stroke of density pixels is 1dp wide on any screen.
        dividerPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        tabTextColor = Color.BLACK;
        // Converts 14sp to pixels, for example 28 px at scaledDensity 2. updateTabStyles applies
        // it as COMPLEX_UNIT_PX.
        tabTextSize = (int) (14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setViewPager(ViewPager pager) {
        // Detaches from the old pager so that pager's scrolls no longer move this strip.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(this);
        }
        this.pager = pager;
        // The new pager must not be null: calling a method on null throws a NullPointerException
        // here.
        pager.addOnPageChangeListener(this);
        currentPosition = pager.getCurrentItem();
        // Places the indicator exactly under the current tab until the first scroll event.
        currentPositionOffset = 0f;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the pager adapter's page titles.
     */
    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // An adapter-less pager gives no tabs, and onDraw then returns early.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // Each listener captures its own final copy of the index, so each tab selects its own
            // page.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab);
        }
        // New tabs get the current size, colour, padding and width mode.
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // Zero width with weight 1 splits the width equally among the tabs; otherwise each tab
            // is as wide as its text plus tabPadding.
            tab.setLayoutParams(shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            tab.setTextColor(tabTextColor);
        }
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        updateTabStyles();
    }

    public void setDividerColorResource(int resId) {
        dividerPaint.setColor(getResources().getColor(resId));
        invalidate();
    }

    public void setDividerPadding(int dividerPadding) {
        this.dividerPadding = dividerPadding;
        invalidate();
    }

    /**
     * Size in pixels.
     */
    public void setTextSize(int textSizePx) {
        this.tabTextSize = textSizePx;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        this.tabTextColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPadding = paddingPx;
        updateTabStyles();
    }

    public void setIndicatorColorResource(int resId) {
        indicatorPaint.setColor(getResources().getColor(resId));
        invalidate();
    }

    public void setIndicatorHeight(int indicatorHeightPx) {
        this.indicatorHeight = indicatorHeightPx;
        invalidate();
    }

    /**
     * Gives the tab at position the colour colorResId; the other tabs get the strip's text colour.
     */
    public void changeSelectedTabTextColor(int position, int colorResId) {
        // The colours last only until updateTabStyles runs again, on a rebuild or any text-style
        // setter, which resets every tab to tabTextColor.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == position ? getResources().getColor(colorResId) : tabTextColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        // A null adapter or an empty adapter leaves no tabs, and with no tabs there is no
        // currentTab to measure.
        if (isInEditMode() || count == 0) {
            return;
        }
        int height = getHeight();

        // The indicator slides from the current tab towards the next one as the pager scrolls.
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        // Blends each edge toward the next tab by the offset. For example, tab 1 spans 100 to 200,
        // tab 2 spans 200 to 320, and the offset is 0.25: left = 0.25·200 + 0.75·100 = 125 and
        // right = 0.25·320 + 0.75·200 = 230. The last tab has no next tab, so it stays put.
        if (currentPositionOffset > 0f && currentPosition < count - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            left = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * right;
        }
        // The bar fills the bottom indicatorHeight pixels of the strip.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);

        // count − 1 dividers, each at the right edge of every tab except the last.
        for (int i = 0; i < count - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPosition = position;
        currentPositionOffset = positionOffset;
        // Skips scrolling when the pager reports a page that has no tab yet, but still records the
        // position.
        if (tabsContainer.getChildCount() > position) {
            View tab = tabsContainer.getChildAt(position);
            // Centres the point that has moved offset·width into the tab. For example, left 300,
            // width 100, offset 0.5 and strip width 400 give 300 + 50 − 150 = 200.
            smoothScrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        // A selection snaps the indicator fully onto the selected tab.
        currentPositionOffset = 0f;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
