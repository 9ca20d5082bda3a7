/*
 * Item decoration that gives every RecyclerView child the same fixed pixel offsets, set once in
 * the constructor.
 */
package com.calvenor.merchant.weight;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Empty space around the items of a RecyclerView: space on the right of every item, topSpace
 * above each.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int topSpace;

    public SpaceItemDecoration(int space, int topSpace) {
        this.space = space;
        this.topSpace = topSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // RecyclerView clears outRect before this call, so left and bottom stay 0. The offsets
        // apply to every position, including the last column and the first row.
        outRect.right = space;
        outRect.top = topSpace;
    }
}
