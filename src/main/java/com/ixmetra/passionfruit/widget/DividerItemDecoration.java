/*
 * Draws solid dividers for a RecyclerView. getItemOffsets reserves mSize pixels after each child,
 * on the right for a horizontal list and below it otherwise, and onDraw paints that reserved strip
 * in the given colour. Every child gets the gap, the last one included, so the list ends with a
 * divider too.
 */
package com.ixmetra.passionfruit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：orientation 为列表方向，size 为线宽（px），colorRes 为颜色资源
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final int mSize;
    private final Paint mPaint = new Paint();

    public DividerItemDecoration(Context context, int orientation, int size, int colorRes) {
        mOrientation = orientation;
        mSize = size;
        mPaint.setColor(ContextCompat.getColor(context, colorRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than HORIZONTAL is treated as vertical, both here and in onDraw.
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, mSize, 0);
        } else {
            outRect.set(0, 0, 0, mSize);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only children currently attached are painted, and their layout bounds ignore
        // translation, so a divider stays at the layout position while its item animates.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                // A strip to the child's right spanning its height, e.g. a child ending at x 300
                // with size 2 fills x 300 to 302.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + mSize, child.getBottom(), mPaint);
            } else {
                // A strip under the child spanning its width, e.g. a child ending at y 120 with
                // size 2 fills y 120 to 122.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mSize, mPaint);
            }
        }
    }
}
