package com.jalnenia.dar.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid spacing for SwipeHeadRecyclerView: position 0 is the full-width header, the grid starts at
 * position 1. spacing is in dp.
 */
public class RecGridSpacingItemDecoration extends GridSpacingItemDecoration {

    public RecGridSpacingItemDecoration(Context context, int spanCount, int spacing, boolean includeEdge) {
        super(spanCount, (int) (spacing * context.getResources().getDisplayMetrics().density + 0.5f), includeEdge);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 1 || isFullSpan(view)) {
            return;
        }
        setOffsets(outRect, position - 1);
    }
}
