/*
 * Draws the page indicator for a ViewPager. setViewPager registers this view as the pager's page
 * listener and records the current item; onMeasure then sizes the view from the adapter's page
 * count, and onDraw lays out one circle per page inside the padded area. onPageSelected stores the
 * new index and redraws. Scroll callbacks are ignored, so the highlight jumps from one circle to
 * the next instead of sliding. With no pager or no adapter the count is 0 and nothing is drawn.
 */
package com.app.genorocity.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of circles, one per page of a ViewPager. The current page's circle is filled with the fill
 * colour, the others with the page colour; every circle is outlined with the stroke colour.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 3 dp in pixels, so 9 px at density 3.0. The stroke is 1 dp wide.
        radius = 3 * getResources().getDisplayMetrics().density;
        pagePaint.setStyle(Paint.Style.FILL);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaching from the previous pager first stops it from still moving this indicator after
        // it has been replaced.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        // The new pager may have a different page count, so the view is measured again as well as
        // redrawn.
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Circles are 2 radii wide with 1 radius between them, plus the stroke on each side.
        int count = getPageCount();
        float stroke = strokePaint.getStrokeWidth();
        // With 3 pages, radius 9, stroke 3 and no padding, the width is 54 + 18 + 6 + 1 = 79 px.
        // Math.max stops the gap term going negative when there are 0 pages.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius
                + Math.max(0, count - 1) * radius + 2 * stroke + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 2 * stroke + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // The row is centred in the view.
        float rowWidth = count * 2 * radius + (count - 1) * radius;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // Circle centres are 3 radii apart, one diameter plus a one-radius gap. At radius 9
            // they sit 9, 36 and 63 px from the left edge of the row.
            float cx = left + radius + i * 3 * radius;
            // The fill is drawn first and the outline second, so the outline stays on top.
            canvas.drawCircle(cx, cy, radius, i == currentPage ? fillPaint : pagePaint);
            canvas.drawCircle(cx, cy, radius, strokePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The index is not checked against the page count; an index outside 0 to count-1
        // highlights no circle.
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
