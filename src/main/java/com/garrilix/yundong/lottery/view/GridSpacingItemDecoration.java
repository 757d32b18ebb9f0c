/*
 * Insets grid items so the horizontal gap is split across columns and each cell gets the same
 * horizontal inset total. Vertical gaps use edgeOffset rather than spacing. With includeEdge, the
 * outer left and right edges also get spacing.
 */
package com.garrilix.yundong.lottery.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int spanCount;
    public boolean includeEdge;
    public int spacing;
    public int edgeOffset;

    public GridSpacingItemDecoration(int spanCount, int spacing,int edgeOffset, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.edgeOffset = edgeOffset;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        if (includeEdge) {
            // Example with 3 columns and spacing 30: left/right come out as 30/10, 20/20 and
            // 10/30, so neighbouring insets add up to 30. Division is integer.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
            if (position < spanCount) { // top edge
                outRect.top = edgeOffset;
            }
            // Every item gets edgeOffset below it, and only the first row also gets it above.
            outRect.bottom = edgeOffset; // item bottom

        } else {
            // The same example without edges gives 0/20, 10/10 and 20/0, and only rows after the
            // first get edgeOffset on top.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            if (position >= spanCount) {
                outRect.top = edgeOffset; // item top
            }
        }

    }



}
