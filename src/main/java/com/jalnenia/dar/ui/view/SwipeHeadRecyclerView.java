package com.jalnenia.dar.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * SwipeRecyclerView with a header view at list position 0. The adapter's items follow at positions
 * 1..n and it is bound with those raw positions, so it reads its data at position - 1.
 */
public class SwipeHeadRecyclerView extends SwipeRecyclerView {

    public SwipeHeadRecyclerView(Context context) {
        super(context);
    }

    public SwipeHeadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderView(View headerView) {
        headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mHeaderView = headerView;
        if (getRecyclerView().getAdapter() != null) {
            getRecyclerView().getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 刷新头部的BannerView
     */
    public void setBannerViewRefresh(BannerView bannerView) {
        bannerView.onRefresh();
    }
}
