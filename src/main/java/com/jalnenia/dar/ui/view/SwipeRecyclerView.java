/*
 * Wraps a RecyclerView in a SwipeRefreshLayout inside this FrameLayout and places a no-network
 * panel over it. The caller's adapter is observed and wrapped by WrapAdapter, which adds an
 * optional header row and a footer row. Any change the caller's adapter reports makes the wrapper
 * redraw everything and rechecks the empty view. Paging state lives in three flags: a refresh
 * clears them and scrolling into the end sets isLoadingMore. The caller ends a page with
 * stopLoadingMore or onNoMore and ends a refresh with complete.
 */
package com.jalnenia.dar.ui.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnenia.dar.R;

/**
 * 下拉刷新、上拉加载更多的RecyclerView.
 * The adapter given to setAdapter is wrapped so that a footer row (loading or no-more text) follows
 * its items; it receives the raw list position. setRefreshing(true) and the pull gesture both call
 * OnLoadListener.onRefresh; reaching the end of the list calls onLoadMore.
 */
public class SwipeRecyclerView extends FrameLayout {

    public interface OnLoadListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * The lowest int values are used so they are unlikely to clash with the caller adapter's view
     * types, which are passed through unchanged.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayout mNoNetworkView;
    /** 底部行; hideFooterView hides its content, so the row takes no height */
    private FrameLayout mFooterView;
    private LinearLayout mFooterContent;
    private ProgressBar mFooterProgress;
    private TextView mFooterText;
    private View mEmptyView;
    /** 头部(position 0), set by SwipeHeadRecyclerView */
    protected View mHeaderView;
    private RecyclerView.Adapter mAdapter;
    private OnLoadListener mListener;
    /**
     * isLoadingMore blocks another onLoadMore until stopLoadingMore, onNoMore or a refresh clears
     * it. isNoMore blocks load-more until the next refresh.
     */
    private boolean isLoadingMore = false;
    private boolean isNoMore = false;
    /**
     * Remembers whether the previous scroll event was already at the end. onLoadMore then fires on
     * arriving at the end, not on every scroll while there.
     */
    private boolean wasAtEnd = false;

    /**
     * Every kind of change becomes a full notifyDataSetChanged on the wrapper, so no range ever
     * has to be shifted for the header. Partial updates and item animations are lost.
     */
    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            dataChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            dataChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            dataChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            dataChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            dataChanged();
        }
    };

    public SwipeRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mRecyclerView = new RecyclerView(context);
        mRefreshLayout = new SwipeRefreshLayout(context);
        mRefreshLayout.setColorSchemeColors(0xff5097FF);
        mRefreshLayout.addView(mRecyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The refresh layout is added first, so the no-network view lies above it;
        // setNoNetworkView keeps only one of the two visible.
        addView(mRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 无网络
        mNoNetworkView = new LinearLayout(context);
        mNoNetworkView.setOrientation(LinearLayout.VERTICAL);
        mNoNetworkView.setGravity(Gravity.CENTER);
        mNoNetworkView.setVisibility(GONE);
        TextView tip = new TextView(context);
        tip.setText(R.string.dialog_tip_net_error);
        tip.setTextColor(0xffA4A4A5);
        mNoNetworkView.addView(tip);
        Button retry = new Button(context);
        retry.setText(R.string.unity_try_again);
        retry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hides the panel and goes through setRefreshing(true), which resets the
                // flags and calls onRefresh.
                setNoNetworkView(false);
                setRefreshing(true);
            }
        });
        mNoNetworkView.addView(retry);
        addView(mNoNetworkView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 底部加载更多
        mFooterView = new FrameLayout(context);
        // RecyclerView.LayoutParams are set up front because the footer is handed to RecyclerView
        // as an item view.
        mFooterView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooterContent = new LinearLayout(context);
        mFooterContent.setGravity(Gravity.CENTER);
        mFooterContent.setPadding(0, dp(12), 0, dp(12));
        mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mFooterContent.addView(mFooterProgress);
        mFooterText = new TextView(context);
        mFooterText.setTextColor(0xffA4A4A5);
        mFooterText.setPadding(dp(8), 0, 0, 0);
        mFooterContent.addView(mFooterText);
        mFooterView.addView(mFooterContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The footer starts with the spinner and the loading text.
        showLoading();

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull gesture resets the paging flags and asks the listener for fresh data;
                // SwipeRefreshLayout already shows its own spinner.
                startRefresh();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                // Only LinearLayoutManager and its subclass GridLayoutManager can trigger
                // load-more; other managers are ignored.
                if (!(manager instanceof LinearLayoutManager) || mAdapter == null) {
                    return;
                }
                // the last item (or the footer after it) has come into view
                boolean atEnd = ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= manager.getItemCount() - 2;
                // No load starts during a refresh, after onNoMore, while one is pending, or
                // without a listener. wasAtEnd is updated regardless, so the next trigger needs
                // the list to leave and re-enter the end.
                if (atEnd && !wasAtEnd && !isLoadingMore && !isNoMore && !mRefreshLayout.isRefreshing() && mListener != null) {
                    isLoadingMore = true;
                    showLoading();
                    mListener.onLoadMore();
                }
                wasAtEnd = atEnd;
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }
        mAdapter = adapter;
        // The adapter must not be null, since it is registered at once. A later call moves the
        // observer to the new adapter and builds a fresh wrapper.
        mAdapter.registerAdapterDataObserver(mObserver);
        // The wrapper reads mAdapter and mHeaderView on each call, so a header set afterwards
        // appears after a notifyDataSetChanged.
        mRecyclerView.setAdapter(new WrapAdapter());
        checkEmpty();
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mListener = listener;
    }

    /**
     * true shows the refresh indicator and calls OnLoadListener.onRefresh.
     */
    public void setRefreshing(boolean refreshing) {
        mRefreshLayout.setRefreshing(refreshing);
        if (refreshing) {
            // false only hides the spinner, the same as complete.
            startRefresh();
        }
    }

    /**
     * 刷新完成
     */
    public void complete() {
        mRefreshLayout.setRefreshing(false);
    }

    public void stopLoadingMore() {
        // Only clears the flag; the footer keeps its loading look until onNoMore or a refresh
        // changes it.
        isLoadingMore = false;
    }

    /**
     * No more pages: load-more stops until the next refresh, the footer shows text ("" = none).
     */
    public void onNoMore(String text) {
        isNoMore = true;
        isLoadingMore = false;
        // Hiding the spinner leaves just the text; with "" the footer shows nothing but its
        // padding.
        mFooterProgress.setVisibility(GONE);
        mFooterText.setText(text);
    }

    public void hideFooterView() {
        mFooterContent.setVisibility(GONE);
    }

    public void displayFooterView() {
        mFooterContent.setVisibility(VISIBLE);
    }

    /**
     * true replaces the list with the no-network view; its retry button refreshes.
     */
    public void setNoNetworkView(boolean show) {
        mNoNetworkView.setVisibility(show ? VISIBLE : GONE);
        // The two are shown in turn, never together.
        mRefreshLayout.setVisibility(show ? GONE : VISIBLE);
    }

    /**
     * The empty view is shown instead of this list while the adapter has no items.
     */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        checkEmpty();
    }

    private void startRefresh() {
        // Clearing isNoMore lets load-more run again for the new first page.
        isNoMore = false;
        isLoadingMore = false;
        showLoading();
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void showLoading() {
        mFooterProgress.setVisibility(VISIBLE);
        mFooterText.setText(R.string.unity_loading);
    }

    private void dataChanged() {
        if (mRecyclerView.getAdapter() != null) {
            // The wrapper is notified, not the caller's adapter, which has just notified and would
            // loop back into this observer.
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
        checkEmpty();
    }

    private void checkEmpty() {
        // The caller's count is used, not the wrapper's, because the wrapper always counts at
        // least the footer.
        if (mEmptyView != null && mAdapter != null) {
            boolean empty = mAdapter.getItemCount() == 0;
            mEmptyView.setVisibility(empty ? VISIBLE : GONE);
            // The whole widget, no-network panel included, is hidden while empty.
            setVisibility(empty ? GONE : VISIBLE);
        }
    }

    private int dp(int value) {
        // Converts dp to px, rounded: 12 dp at density 2.75 is 33.5 and becomes 33.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * header (if any) + the adapter's items at their raw positions + footer.
     */
    private class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private int getHeaderCount() {
            return mHeaderView == null ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            // With a header and 10 items the count is 12: header at 0, items at 1 to 10, footer at
            // 11.
            return getHeaderCount() + mAdapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < getHeaderCount()) {
                return TYPE_HEADER;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            // The raw position is passed on, so with a header the caller's adapter sees 1 to n.
            return mAdapter.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                View view = viewType == TYPE_HEADER ? mHeaderView : mFooterView;
                // A view can have only one parent, so if RecyclerView builds another holder for
                // the same header or footer, the view is first detached from where it was.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // An empty anonymous subclass is used because ViewHolder is abstract.
                return new RecyclerView.ViewHolder(view) {
                };
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int type = getItemViewType(position);
            // Header and footer need no binding; their content is changed through mHeaderView and
            // the footer methods.
            if (type != TYPE_HEADER && type != TYPE_FOOTER) {
                mAdapter.onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // header and footer take the whole row of a grid
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int type = getItemViewType(position);
                        // With spanCount 2, the header and footer take 2 spans and every caller
                        // item takes 1, overriding any span sizes the caller wanted.
                        return type == TYPE_HEADER || type == TYPE_FOOTER ? manager.getSpanCount() : 1;
                    }
                });
            }
        }
    }
}
