/*
 * Gives each grid cell offsets so that the gaps come out equal, even though each gap is split
 * between two neighbouring cells. getItemOffsets turns an adapter position into a cell index.
 * setOffsets, which subclasses can call with their own index, derives left and right from the
 * column and top or bottom from the row.
 */
package com.jalnenia.dar.ui.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格间距. Spacing (px) between the cells of a spanCount-column grid; includeEdge also puts it
 * around the outer edges. Full-width rows (the list footer) get none.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed reports -1 (NO_POSITION), and full-span rows get no offsets.
        if (position < 0 || isFullSpan(view)) {
            return;
        }
        setOffsets(outRect, position);
    }

    /**
     * index is the cell's place in the grid, counted from 0.
     */
    protected void setOffsets(Rect outRect, int index) {
        int column = index % spanCount;
        if (includeEdge) {
            // Example with spanCount 3 and spacing 30: columns get left 30, 20, 10 and right 10,
            // 20, 30. Every gap, including both outer edges, is therefore 30 px.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (index < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Same example without edges: left 0, 10, 20 and right 20, 10, 0, so inner gaps are 30
            // and outer edges 0. The first row gets no top, later rows get 30 above.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (index >= spanCount) {
                outRect.top = spacing;
            }
        }
    }

    protected boolean isFullSpan(View view) {
        // A span size equal to spanCount marks a row that fills the whole width.
        return view.getLayoutParams() instanceof GridLayoutManager.LayoutParams
                && ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanSize() == spanCount;
    }
}
