/*
 * Draws the theme's list divider under each visible row of a RecyclerView and reserves that
 * divider's height below every item, so the line sits in its own space. The constructor resolves
 * the drawable and converts the margin once. After that, onDraw calls drawVertical on every frame,
 * and getItemOffsets runs for each item during layout. A theme without listDivider leaves the
 * drawable null; then nothing is drawn and no space is reserved.
 */
package com.aldalia.recyclerview_divider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Thin divider (the theme's android:listDivider) between the rows of a vertical RecyclerView,
 * inset by a margin in dp on the left. The orientation argument is not read: its one caller
 * passes VERTICAL.
 */
public class MyDividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable mDivider;
    private int mMargin;

    public MyDividerItemDecoration(Context context, int orientation, int marginDp) {
        // The styled array has to be recycled once it is read. Index 0 is the only attribute in
        // ATTRS.
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        // Converts dp to pixels for this screen; for example, 16 dp at density 2.0 gives 32 px.
        mMargin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp,
                context.getResources().getDisplayMetrics()));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        drawVertical(c, parent);
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        // The margin insets only the left end; the right end stops at the parent's padding.
        int left = parent.getPaddingLeft() + mMargin;
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding translationY keeps the line attached to a row while the row animates.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            outRect.set(0, 0, 0, 0);
        } else {
            // getIntrinsicHeight is -1 for a drawable with no intrinsic size, so max keeps the
            // offset at 0 in that case.
            outRect.set(0, 0, 0, Math.max(0, mDivider.getIntrinsicHeight()));
        }
    }
}
