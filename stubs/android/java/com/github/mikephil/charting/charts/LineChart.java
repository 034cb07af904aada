/*
 * Small stand-in for the unserved chart library MPAndroidChart (3.0.x API,
 * com.github.mikephil.charting): only the members this app calls, written from its callers.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.DecimalFormat;
import java.util.List;

/**
 * A view that draws its LineData: each set as a line through its entries scaled to the view, with
 * circles and values at the points, grid lines, and axis labels from each axis' formatter. This
 * stand-in has no touch gestures (dragging, scaling, pinch zoom), so those switches are only kept.
 */
public class LineChart extends View {
    private static final float PADDING_DP = 10f;

    private LineData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    /**
     * Starts true here, so the grey grid background is drawn unless switched off; in
     * MPAndroidChart the grid background is off until enabled.
     */
    private boolean drawGridBackground = true;
    private boolean dragEnabled = true;
    private float extraLeft;
    private float extraTop;
    private float extraRight;
    private float extraBottom;
    /** Share of the x range drawn so far by animateX; 1 when not animating. */
    private float phaseX = 1f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final DecimalFormat defaultFormat = new DecimalFormat("#.#");

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    /**
     * Removes the data; the chart draws nothing until new data is set.
     */
    public void clear() {
        data = null;
        invalidate();
    }

    /**
     * Only redraws here; MPAndroidChart recomputes axis ranges, legend and offsets at this call,
     * which this stub derives afresh on every onDraw instead.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    /**
     * Extra space (dp) around the drawing area.
     */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
        invalidate();
    }

    /**
     * Draws the lines from left to right over the given time.
     */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseX = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || !data.hasEntries()) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;

        // Visible range: a lone x value is centred, and the y range gets 10% space above and below.
        float xMin = data.getXMin();
        float xMax = data.getXMax();
        float xLow = xMin == xMax ? xMin - 1 : xMin;
        float xHigh = xMin == xMax ? xMax + 1 : xMax;
        float ySpace = data.getYMax() > data.getYMin() ? (data.getYMax() - data.getYMin()) * 0.1f : Math.max(1f, Math.abs(data.getYMax()) * 0.1f);
        float yLow = data.getYMin() - ySpace;
        float yHigh = data.getYMax() + ySpace;

        float[] xLabels = labelValues(xAxis, xMin, xMax);
        float[] yLabels = labelValues(axisLeft, yLow, yHigh);

        // Drawing area inside padding, extra offsets and label space.
        float left = (PADDING_DP + extraLeft) * density;
        float top = (PADDING_DP + extraTop) * density;
        float right = getWidth() - (PADDING_DP + extraRight) * density;
        float bottom = getHeight() - (PADDING_DP + extraBottom) * density;
        paint.setTextSize(axisLeft.getTextSize() * density);
        if (axisLeft.isEnabled()) {
            left += widestLabel(axisLeft, yLabels) + 4 * density;
        }
        paint.setTextSize(axisRight.getTextSize() * density);
        if (axisRight.isEnabled()) {
            right -= widestLabel(axisRight, yLabels) + 4 * density;
        }
        float xLabelHeight = xAxis.getTextSize() * density + 4 * density;
        if (xAxis.isEnabled()) {
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom -= xLabelHeight;
            } else {
                top += xLabelHeight;
            }
        }
        float width = right - left;
        float height = bottom - top;

        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }

        // Grid lines and zero line.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(Color.LTGRAY);
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            for (float x : xLabels) {
                float px = left + (x - xLow) / (xHigh - xLow) * width;
                canvas.drawLine(px, top, px, bottom, paint);
            }
        }
        // Only the left axis draws horizontal grid lines here; in MPAndroidChart an enabled right
        // axis with grid lines on draws its own as well.
        if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
            for (float y : yLabels) {
                float py = bottom - (y - yLow) / (yHigh - yLow) * height;
                canvas.drawLine(left, py, right, py, paint);
            }
        }
        if (axisLeft.isDrawZeroLineEnabled() && yLow < 0 && yHigh > 0) {
            paint.setColor(Color.GRAY);
            float py = bottom - (0 - yLow) / (yHigh - yLow) * height;
            canvas.drawLine(left, py, right, py, paint);
        }

        // Axis labels.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        if (xAxis.isEnabled()) {
            paint.setTextSize(xAxis.getTextSize() * density);
            paint.setTextAlign(Paint.Align.CENTER);
            float py = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom + xLabelHeight : top - 4 * density;
            for (float x : xLabels) {
                canvas.drawText(format(xAxis, x), left + (x - xLow) / (xHigh - xLow) * width, py, paint);
            }
        }
        if (axisLeft.isEnabled()) {
            paint.setTextSize(axisLeft.getTextSize() * density);
            paint.setTextAlign(Paint.Align.RIGHT);
            for (float y : yLabels) {
                canvas.drawText(format(axisLeft, y), left - 4 * density, bottom - (y - yLow) / (yHigh - yLow) * height + paint.getTextSize() / 3, paint);
            }
        }
        if (axisRight.isEnabled()) {
            paint.setTextSize(axisRight.getTextSize() * density);
            paint.setTextAlign(Paint.Align.LEFT);
            for (float y : yLabels) {
                canvas.drawText(format(axisRight, y), right + 4 * density, bottom - (y - yLow) / (yHigh - yLow) * height + paint.getTextSize() / 3, paint);
            }
        }

        // Data, revealed from the left while animateX runs.
        canvas.save();
        canvas.clipRect(0, 0, left + width * phaseX, getHeight());
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            List<Entry> entries = set.getValues();
            if (entries.isEmpty()) {
                continue;
            }
            path.reset();
            for (int j = 0; j < entries.size(); j++) {
                float px = left + (entries.get(j).getX() - xLow) / (xHigh - xLow) * width;
                float py = bottom - (entries.get(j).getY() - yLow) / (yHigh - yLow) * height;
                if (j == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(left + (entries.get(entries.size() - 1).getX() - xLow) / (xHigh - xLow) * width, bottom);
                fill.lineTo(left + (entries.get(0).getX() - xLow) / (xHigh - xLow) * width, bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                // Painted at the colour's own alpha here; MPAndroidChart lays the fill over the
                // line with a separate fill alpha, partly transparent by default.
                paint.setColor(set.getFillColor());
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth() * density);
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(set.getValueTextSize() * density);
            float radius = set.getCircleRadius() * density;
            for (Entry e : entries) {
                float px = left + (e.getX() - xLow) / (xHigh - xLow) * width;
                float py = bottom - (e.getY() - yLow) / (yHigh - yLow) * height;
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(px, py, radius, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(px, py, radius / 2, paint);
                }
                paint.setColor(Color.DKGRAY);
                canvas.drawText(defaultFormat.format(e.getY()), px, py - radius - 2 * density, paint);
            }
        }
        canvas.restore();
    }

    /**
     * Values an axis labels between min and max: labelCount values spread evenly when forced,
     * otherwise spaced by a step rounded up to the granularity.
     */
    private float[] labelValues(AxisBase axis, float min, float max) {
        int count = axis.getLabelCount();
        if (count < 2 || max <= min) {
            return new float[] {min};
        }
        // Labels here always start at min itself; without force, MPAndroidChart rounds the step to
        // a round number by its power of ten and starts at the first multiple of that step at or
        // above min.
        float step = (max - min) / (count - 1);
        if (!axis.isForceLabelsEnabled() && axis.getGranularity() > 0) {
            step = (float) Math.ceil(step / axis.getGranularity()) * axis.getGranularity();
            count = (int) ((max - min) / step) + 1;
        }
        float[] values = new float[count];
        for (int i = 0; i < count; i++) {
            values[i] = min + i * step;
        }
        return values;
    }

    private String format(AxisBase axis, float value) {
        IAxisValueFormatter formatter = axis.getValueFormatter();
        return formatter != null ? formatter.getFormattedValue(value, axis) : defaultFormat.format(value);
    }

    private float widestLabel(AxisBase axis, float[] values) {
        float widest = 0;
        for (float value : values) {
            widest = Math.max(widest, paint.measureText(format(axis, value)));
        }
        return widest;
    }
}
