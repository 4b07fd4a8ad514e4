/*
 * Stand-in for MPAndroidChart's PieChart (no registry serves the chart library here). A plain View,
 * so a layout can hold it: it keeps the PieData, draws one arc per slice in the data set's colours
 * starting at the rotation angle, the hole in the middle, and each slice's value (as a percentage
 * when setUsePercentValues(true)). A tap on a slice, or highlightValue(index, 0), calls the
 * listener's onValueSelected with that slice's entry and a Highlight whose getX() is the slice
 * index; a tap beside the slices calls onNothingSelected. Setters that only style are stored.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * A plain View in this stub; in MPAndroidChart, PieChart descends from Chart, which is a
 * ViewGroup.
 */
public class PieChart extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final Description mDescription = new Description();
    /**
     * This stub never draws the description or the legend, which the library draws when they are
     * enabled.
     */
    private final Legend mLegend = new Legend();
    private final float mDensity;

    private PieData mData;
    private Highlight[] mHighlighted;
    private OnChartValueSelectedListener mListener;

    private boolean mUsePercentValues, mDrawHole = true, mDrawCenterText = true, mRotationEnabled = true;
    private boolean mHighlightPerTap = true, mDrawEntryLabels = true;
    private float mOffsetLeft, mOffsetTop, mOffsetRight, mOffsetBottom;
    private float mDragDecelerationFrictionCoef = 0.9f, mRotationAngle = 270f;
    private float mHoleRadiusPercent = 50f, mTransparentCircleRadiusPercent = 55f, mEntryLabelTextSize = 13f;
    private int mHoleColor = Color.WHITE, mTransparentCircleColor = Color.WHITE, mTransparentCircleAlpha = 100;
    private int mEntryLabelColor = Color.WHITE, mAnimationDurationY;
    private Typeface mCenterTextTypeface, mEntryLabelTypeface;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public void setData(PieData data) {
        mData = data;
        mHighlighted = null;
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mListener = listener;
    }

    /** Highlights the slice at index x of data set dataSetIndex and tells the listener. */
    public void highlightValue(float x, int dataSetIndex) {
        int index = (int) x;
        if (mData == null || dataSetIndex != 0 || index < 0 || index >= mData.getDataSet().getEntryCount()) {
            mHighlighted = null;
            invalidate();
            if (mListener != null) {
                mListener.onNothingSelected();
            }
            return;
        }
        PieEntry entry = mData.getDataSet().getEntryForIndex(index);
        Highlight highlight = new Highlight(index, 0);
        mHighlighted = new Highlight[]{highlight};
        invalidate();
        if (mListener != null) {
            mListener.onValueSelected(entry, highlight);
        }
    }

    /** Sets the highlighted slices without calling the listener; null clears them. */
    public void highlightValues(Highlight[] highlights) {
        mHighlighted = highlights;
        invalidate();
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mOffsetLeft = left;
        mOffsetTop = top;
        mOffsetRight = right;
        mOffsetBottom = bottom;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = coef;
    }

    public void setCenterTextTypeface(Typeface typeface) {
        mCenterTextTypeface = typeface;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTap = enabled;
    }

    /**
     * Only records the duration: this stub draws the whole pie at once, while the library animates
     * the slices growing along Y over that time.
     */
    public void animateY(int durationMillis) {
        mAnimationDurationY = durationMillis;
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelColor = color;
    }

    public void setEntryLabelTypeface(Typeface typeface) {
        mEntryLabelTypeface = typeface;
    }

    public void setEntryLabelTextSize(float size) {
        mEntryLabelTextSize = size;
    }

    /**
     * Stored only: this stub draws neither centre text nor entry labels, both of which the library
     * draws when enabled.
     */
    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    private float maxShift() {
        return mData == null ? 0 : mData.getDataSet().getSelectionShift() * mDensity;
    }

    private float centerX() {
        float left = getPaddingLeft() + mOffsetLeft * mDensity;
        float right = getWidth() - getPaddingRight() - mOffsetRight * mDensity;
        return (left + right) / 2f;
    }

    private float centerY() {
        float top = getPaddingTop() + mOffsetTop * mDensity;
        float bottom = getHeight() - getPaddingBottom() - mOffsetBottom * mDensity;
        return (top + bottom) / 2f;
    }

    private float radius() {
        float w = getWidth() - getPaddingLeft() - getPaddingRight() - (mOffsetLeft + mOffsetRight) * mDensity;
        float h = getHeight() - getPaddingTop() - getPaddingBottom() - (mOffsetTop + mOffsetBottom) * mDensity;
        return Math.max(0f, Math.min(w, h) / 2f - maxShift());
    }

    private boolean isHighlighted(int index) {
        if (mHighlighted == null) {
            return false;
        }
        for (Highlight h : mHighlighted) {
            if (h != null && (int) h.getX() == index && h.getDataSetIndex() == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float sum = mData == null ? 0 : mData.getYValueSum();
        float radius = radius();
        // With no data, the stub draws nothing at all, while the library shows its no-data text
        // when no data is set.
        if (sum <= 0 || radius <= 0) {
            return;
        }
        PieDataSet set = mData.getDataSet();
        float cx = centerX(), cy = centerY();
        float angle = mRotationAngle;
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = 360f * Math.abs(set.getEntryForIndex(i).getY()) / sum;
            float r = radius + (isHighlighted(i) ? maxShift() : 0);
            mOval.set(cx - r, cy - r, cx + r, cy + r);
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(mOval, angle, sweep, true, mPaint);
            angle += sweep;
        }
        float inner = 0;
        if (mDrawHole) {
            mPaint.setColor(mTransparentCircleColor);
            mPaint.setAlpha(mTransparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * mTransparentCircleRadiusPercent / 100f, mPaint);
            mPaint.setColor(mHoleColor);
            inner = radius * mHoleRadiusPercent / 100f;
            canvas.drawCircle(cx, cy, inner, mPaint);
        }
        mPaint.setColor(mData.getValueTextColor());
        mPaint.setTextSize(mData.getValueTextSize() * mDensity);
        mPaint.setTypeface(mData.getValueTypeface());
        mPaint.setTextAlign(Paint.Align.CENTER);
        angle = mRotationAngle;
        float labelRadius = (radius + inner) / 2f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float value = set.getEntryForIndex(i).getY();
            float sweep = 360f * Math.abs(value) / sum;
            if (sweep > 0) {
                double mid = Math.toRadians(angle + sweep / 2f);
                float shown = mUsePercentValues ? 100f * Math.abs(value) / sum : value;
                String text = mData.getValueFormatter() != null
                        ? mData.getValueFormatter().getFormattedValue(shown) : String.valueOf(shown);
                canvas.drawText(text, cx + (float) (labelRadius * Math.cos(mid)),
                        cy + (float) (labelRadius * Math.sin(mid)) + mPaint.getTextSize() / 3f, mPaint);
            }
            angle += sweep;
        }
    }

    /** Index of the slice under (x, y), or -1 for the hole or outside the pie. */
    private int sliceAt(float x, float y) {
        float sum = mData == null ? 0 : mData.getYValueSum();
        float dx = x - centerX(), dy = y - centerY();
        double dist = Math.sqrt(dx * dx + dy * dy);
        float radius = radius();
        if (sum <= 0 || dist > radius + maxShift() || (mDrawHole && dist < radius * mHoleRadiusPercent / 100f)) {
            return -1;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        float fromStart = ((angle - mRotationAngle) % 360f + 720f) % 360f;
        PieDataSet set = mData.getDataSet();
        float end = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            end += 360f * Math.abs(set.getEntryForIndex(i).getY()) / sum;
            if (fromStart < end) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mHighlightPerTap || mData == null) {
            return super.onTouchEvent(event);
        }
        // Every touch that ends here counts as a tap, even after a drag, and tapping an already
        // highlighted slice highlights it again. The library instead rotates the pie on drags when
        // rotation is enabled and clears the highlight on a second tap of the same slice.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = sliceAt(event.getX(), event.getY());
            performClick();
            if (index < 0) {
                highlightValues(null);
                if (mListener != null) {
                    mListener.onNothingSelected();
                }
            } else {
                highlightValue(index, 0);
            }
        }
        return true;
    }
}
