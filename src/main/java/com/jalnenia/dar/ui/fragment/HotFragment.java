/*
 * Shows a two-column grid of hot items, fetched from the server 20 at a time, with pull-to-refresh
 * and load-more. onInit lays out the grid and then attaches the adapter and the load listener.
 * onRefresh and onLoadMore build requests, and DataLoader answers them through notifyMessage or
 * notifyError. Flag 1 marks a first-page request, whose result replaces mBean; flag 2 marks a
 * next-page request, whose result is appended. mPage holds the page to request next and mPageCount
 * the page total reported with the first page, and onLoadMore compares the two to decide whether
 * anything is left.
 */
package com.jalnenia.dar.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalnenia.dar.R;
import com.jalnenia.dar.api.RequestBeanBuilder;
import com.jalnenia.dar.constants.NetUrl;
import com.jalnenia.dar.net.bean.MainDataBean;
import com.jalnenia.dar.ui.adapter.CustomRecyclerAdapter;
import com.jalnenia.dar.ui.view.GridSpacingItemDecoration;
import com.jalnenia.dar.ui.view.SwipeRecyclerView;
import com.project.common.base.BaseFragment;
import com.project.library.constants.InfoType;
import com.project.library.net.bean.ResponseData;
import com.project.library.net.data.DataCallback;
import com.project.library.net.data.DataLoadType;
import com.project.library.net.data.DataLoader;
import com.project.library.util.FastJsonUtils;
import com.project.library.widght.CustomToast;

import java.net.ConnectException;
import java.util.ArrayList;

public class HotFragment extends BaseFragment implements DataCallback, SwipeRecyclerView.OnLoadListener {

    @BindView(R.id.swipeRecyclerView)
    SwipeRecyclerView swipeRecyclerView;
    /**
     * adapter
     */
    private CustomRecyclerAdapter adapter;
    /**
     * items
     */
    private ArrayList<MainDataBean.DataItem> mBean = new ArrayList<>();
    /**
     * currentPage
     */
    private int mPage = 1;
    /**
     * pageCount
     */
    private int mPageCount = 1;


    /**
     * Starts false and is set to true by the delayed task after the first first-page response.
     * onRefresh passes it to loadData, so the very first load uses FROM_CACHE_LAZY_NET and every
     * refresh after the flag is set uses FROM_NET.
     */
    private boolean isRefresh = false;


    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView releases it, which clears
     * swipeRecyclerView.
     */
    Unbinder unbinder;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onInit() {
        // initListeners creates the adapter that notifyMessage and onLoadMore call
        // notifyDataSetChanged on, so it has to run before any load result is handled.
        initView();
        initParams();
        initListeners();
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Two spans per row; the decoration below is given the same span count of 2 and a spacing
        // of 15, so the two change together.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
        swipeRecyclerView.getRecyclerView().setLayoutManager(mLayoutManager);
        swipeRecyclerView.getRecyclerView().addItemDecoration(new GridSpacingItemDecoration(2, 15, false));
    }


    /**
     * 加载数据
     */
    public void loadData(boolean isRefreshing) {

        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(getActivity());

        // Flag 1 tells notifyMessage this is a first-page result, so mBean is cleared before the
        // items are added and mPageCount is taken from it.
        builder.setFlage(1)//这是第几个请求
                .setType(InfoType.GET_REQUEST);

        StringBuilder path = new StringBuilder();
        // mPage has just been reset to 1 by onRefresh, so the query part reads
        // &per-page=20&page=1&expand=praise,favorite,commentCount.
        path.append(NetUrl.REQUEST_HOT)
                .append("&per-page=").append(20)//每页数目
                .append("&page=").append(mPage)
                .append("&expand=praise,favorite,commentCount");
        builder.setUrl(path.toString());
        //请求数据  从网络加载数据
        if (isRefreshing) {
            DataLoader.getInstance().loadData(this, builder.syncRequest(), DataLoadType.FROM_NET);
        } else {
            DataLoader.getInstance().loadData(this, builder.syncRequest(), DataLoadType.FROM_CACHE_LAZY_NET);
        }

    }

    public void loadMore() {

        // Checking the id of the last load-more request stops a second scroll to the bottom from
        // starting a duplicate while the loader still reports that task; in that case the call
        // does nothing.
        if (!DataLoader.getInstance().isHasTask(requestID)) {
            //没有任务存在
            RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(getActivity());

            // Flag 2 makes notifyMessage append to mBean. The URL matches loadData's, except that
            // mPage is now the next page, e.g. 2 after the first page arrives.
            builder.setFlage(2)//这是第几个请求
                    .setType(InfoType.GET_REQUEST);

            StringBuilder path = new StringBuilder();
            path.append(NetUrl.REQUEST_HOT)
                    .append("&per-page=").append(20)//每页数目
                    .append("&page=").append(mPage)
                    .append("&expand=praise,favorite,commentCount");
            builder.setUrl(path.toString());

            // The returned id is kept so that the next loadMore can test it with isHasTask.
            requestID = DataLoader.getInstance().loadData(this, builder.syncRequest(), DataLoadType.FROM_NET_NEVER_SAVE);

        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // mBean is never reassigned; notifyMessage clears and refills it and then calls
        // notifyDataSetChanged on the adapter.
        adapter = new CustomRecyclerAdapter(getActivity(), mBean);
        swipeRecyclerView.setAdapter(adapter);
        //下拉刷新监听
        swipeRecyclerView.setOnLoadListener(this);
        swipeRecyclerView.setRefreshing(true);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes loadData ask for the first page; notifyMessage then moves mPage on
        // from the page number the server reports.
        mPage = 1;
        loadData(isRefresh);
    }

    @Override
    public void onLoadMore() {
        if (swipeRecyclerView != null) {
            // mPage is one past the last page loaded. With a pageCount of 3, mPage is 4 once page
            // 3 arrives, and 4 > 3 shows the loaded-all text instead of requesting again.
            if (mPage > mPageCount) {
                swipeRecyclerView.onNoMore(getString(R.string.data_loaded));

            } else {
                // The loading-more indicator is stopped as soon as the request is issued, not when
                // its result arrives.
                loadMore();
                swipeRecyclerView.stopLoadingMore();
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void preExecute(ResponseData request) {

    }

    @Override
    public void notifyMessage(ResponseData request, ResponseData response) throws Exception {

        //显示布局不显示无网络
        swipeRecyclerView.setNoNetworkView(false);

        // Flag 1 comes from loadData; any other flag, here 2 from loadMore, is an appended page.
        if (request.flag == 1) {

            if (!isRefresh) {
                // On the first result, completing the refresh waits 1000 ms and only then sets
                // isRefresh. The null check covers the view having been unbound by onDestroyView
                // during that delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isRefresh = true;
                        if (swipeRecyclerView != null) {
                            swipeRecyclerView.complete();
                        }
                    }
                }, 1000);
            } else {
                swipeRecyclerView.complete();
            }

            mBean.clear();
            MainDataBean temp = FastJsonUtils.parseObject(response.data.toString(),MainDataBean.class);
            // mPage becomes the page after the one the server reports, e.g. a currentPage of 1
            // gives 2. mPageCount is read only from first-page responses.
            mPage = temp._meta.currentPage + 1;
            mBean.addAll(temp.items);
            adapter.notifyDataSetChanged();
            mPageCount = temp._meta.pageCount;

            //如果是最后一次数目不足20
            if (mPage == 2 && mBean.size() < 20) {
                // Reached when the first page held fewer than 20 items, e.g. 12, so there is no
                // second page. The footer is hidden, the no-more text is shown and the adapter is
                // rebuilt over mBean.
                swipeRecyclerView.hideFooterView();
                swipeRecyclerView.onNoMore(getString(R.string.data_loaded));
                adapter = new CustomRecyclerAdapter(getActivity(), mBean);
                swipeRecyclerView.setAdapter(adapter);
            }
            //如果为空
            if (mBean.size() == 0) {
                // An empty result also hides the footer but passes an empty no-more text.
                swipeRecyclerView.hideFooterView();
                swipeRecyclerView.onNoMore("");
            }
        } else {
            // Appended pages show the footer again and add to mBean without clearing it;
            // mPageCount keeps its first-page value.
            swipeRecyclerView.displayFooterView();
            MainDataBean temp = FastJsonUtils.parseObject(response.data.toString(),MainDataBean.class);
            mPage = temp._meta.currentPage + 1;
            mBean.addAll(temp.items);
            adapter.notifyDataSetChanged();
        }


    }

    @Override
    public void notifyError(ResponseData request, ResponseData response, Exception e) {
        // Both the refresh and the footer indicators are stopped, whichever request failed.
        swipeRecyclerView.complete();
        swipeRecyclerView.hideFooterView();
        //弹出提示信息
        if (response == null) {
            // A missing response is replaced so that a message can still be set on it and shown in
            // the toast.
            response = new ResponseData();
        }
        if (e != null && e instanceof ConnectException) {

            //连接出错
            response.message = getResources().getString(R.string.dialog_tip_net_error);
        } else {
            // Errors other than a connection failure keep the server's message, or an empty string
            // when it has none.
            response.message = response != null && response.message != null ? response.message : "";
        }

        // The no-network view covers the list only when nothing is loaded; with items already
        // shown, they stay visible and only the toast reports the error.
        if (mBean == null || mBean.size() == 0) {
            swipeRecyclerView.setNoNetworkView(true);

        } else {
            swipeRecyclerView.setNoNetworkView(false);
        }
        CustomToast.show(response);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, swipeRecyclerView is null, which the delayed completion task and onLoadMore
        // both check for.
        unbinder.unbind();
    }
}
