/*
 * Switches between this list and a separate empty view by watching its adapter. setAdapter moves
 * the data observer from the old adapter to the new one. Insert, remove and full-change
 * notifications, as well as setAdapter and setEmptyView themselves, all rerun the same item-count
 * check. Nothing is toggled until both an empty view and an adapter are set.
 */
package com.jalnenia.dar.ui.album.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView that gives way to an empty view while its adapter has no items.
 */
public class RecyclerViewWithEmpty extends RecyclerView {
    private View mEmptyView;

    /**
     * Range-changed and range-moved callbacks are not overridden, since neither alters the item
     * count.
     */
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public RecyclerViewWithEmpty(Context context) {
        super(context);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        // Unregistering first stops the replaced adapter from toggling visibility later.
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(mObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        checkIfEmpty();
    }

    private void checkIfEmpty() {
        if (mEmptyView != null && getAdapter() != null) {
            boolean empty = getAdapter().getItemCount() == 0;
            // Exactly one of the two is shown: with 0 items the empty view is VISIBLE and the list
            // GONE, with 3 items the reverse.
            mEmptyView.setVisibility(empty ? VISIBLE : GONE);
            setVisibility(empty ? GONE : VISIBLE);
        }
    }
}
