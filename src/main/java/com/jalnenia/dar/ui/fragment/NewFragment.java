/*
 * Shows a two-column grid of new items, loaded 20 per page, with pull-to-refresh and load-more.
 * onInit sets up the grid and then the adapter and load listener. onRefresh issues a flag-1
 * request for page 1, and onLoadMore issues a flag-2 request for mPage. DataLoader reports back
 * through notifyMessage, which replaces or appends mBean by flag and advances mPage from the
 * server's page metadata, or through notifyError. mPageCount, taken from first-page responses, is
 * what onLoadMore checks before fetching more.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;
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

public class NewFragment extends BaseFragment implements OnItemClickListener, DataCallback, SwipeRecyclerView.OnLoadListener {

    private int fragmentPage = 0;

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

    private String mUrl;


    /**
     * False until the delayed task after the first first-page response sets it. onRefresh passes
     * it to loadData, so the first load uses FROM_CACHE_LAZY_NET and refreshes after that use
     * FROM_NET.
     */
    private boolean isRefresh = false;

    /**
     * Set by ButterKnife.bind in onCreateView; unbinding it in onDestroyView sets
     * swipeRecyclerView to null.
     */
    Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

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
        // initListeners builds the adapter that the load callbacks notify, so this order has to
        // hold before any result is handled.
        initView();
        initParams();
        initListeners();
    }



    private void initView() {
        // A two-span grid whose decoration uses the same span count of 2, with a spacing of 15.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
        swipeRecyclerView.getRecyclerView().setLayoutManager(mLayoutManager);
        swipeRecyclerView.getRecyclerView().addItemDecoration(new GridSpacingItemDecoration(2, 15, false));
    }

    @Override
    protected void initParams() {

    }

    public void loadData(boolean isRefreshing) {

        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(getActivity());

        // Flag 1 makes notifyMessage clear mBean, refill it and read the page count.
        builder.setFlage(1)//这是第几个请求
                .setType(InfoType.GET_REQUEST);

        StringBuilder path = new StringBuilder();
        // mPage is 1 here when called from onRefresh, giving
        // &per-page=20&page=1&expand=praise,favorite,commentCount after REQUEST_NEW.
        path.append(NetUrl.REQUEST_NEW)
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

        // While the loader still has the previous load-more task, a repeated bottom-of-list event
        // issues no second request.
        if (!DataLoader.getInstance().isHasTask(requestID)) {
            //没有任务存在
            RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(getActivity());

            // Flag 2 makes notifyMessage append instead of replace. mPage already points at the
            // next page, e.g. 3 after pages 1 and 2.
            builder.setFlage(2)//这是第几个请求
                    .setType(InfoType.GET_REQUEST);

            StringBuilder path = new StringBuilder();
            path.append(NetUrl.REQUEST_NEW)
                    .append("&per-page=").append(20)//每页数目
                    .append("&page=").append(mPage)
                    .append("&expand=praise,favorite,commentCount");
            builder.setUrl(path.toString());

            // The id is stored for the isHasTask check on the next call.
            requestID = DataLoader.getInstance().loadData(this, builder.syncRequest(), DataLoadType.FROM_NET_NEVER_SAVE);

        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // mBean is only cleared and refilled, never reassigned, and each change is followed by
        // notifyDataSetChanged on this adapter.
        adapter = new CustomRecyclerAdapter(getActivity(), mBean);
        swipeRecyclerView.setAdapter(adapter);
        //下拉刷新监听
        swipeRecyclerView.setOnLoadListener(this);
        swipeRecyclerView.setRefreshing(true);
    }

    @Override
    public void onRefresh() {
        // The server's currentPage in the reply moves mPage on from here, e.g. to 2.
        mPage = 1;
        loadData(isRefresh);
    }

    @Override
    public void onLoadMore() {
        if (swipeRecyclerView != null) {
            // With mPageCount 2, mPage becomes 3 after page 2 arrives, so the loaded-all text is
            // shown and no request is made.
            if (mPage > mPageCount) {
                swipeRecyclerView.onNoMore(getString(R.string.data_loaded));

            } else {
                // The loading-more indicator stops right after the request is issued rather than
                // when it completes.
                loadMore();
                swipeRecyclerView.stopLoadingMore();
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onItemClick(int position) {
        // Shows the position that was clicked.
        Toast.makeText(getActivity(), "点击了第" + position + "个", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void preExecute(ResponseData request) {

    }

    @Override
    public void notifyMessage(ResponseData request, ResponseData response) throws Exception {
        //显示布局不显示无网络
        swipeRecyclerView.setNoNetworkView(false);
        // Flag 1 is the first-page request from loadData; anything else, flag 2 from loadMore, is
        // appended.
        if (request.flag == 1) {

            if (!isRefresh) {
                // Only the first result delays completion by 1000 ms and then sets isRefresh. The
                // null check covers the view being unbound during the wait; later results complete
                // at once.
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
            // The next page to request is the reported page plus one, e.g. currentPage 1 gives
            // mPage 2; the page count comes only from first-page replies.
            mPage = temp._meta.currentPage + 1;
            mBean.addAll(temp.items);
            adapter.notifyDataSetChanged();
            mPageCount = temp._meta.pageCount;
            //如果是最后一次数目不足20
            if (mPage == 2 && mBean.size() < 20) {
                // A first page shorter than 20 items, e.g. 7, means no second page exists, so the
                // no-more text is shown while the footer is left as it is.
                swipeRecyclerView.onNoMore(getString(R.string.data_loaded));
            }
            //如果为空
            if (mBean.size() == 0) {
                // For an empty result the footer is hidden, the no-more text is empty and the
                // adapter is rebuilt over mBean.
                swipeRecyclerView.hideFooterView();
                swipeRecyclerView.onNoMore("");
                adapter = new CustomRecyclerAdapter(getActivity(), mBean);
                swipeRecyclerView.setAdapter(adapter);
            }
        } else {
            // Appended pages show the footer again, add to mBean without clearing it, and leave
            // mPageCount unchanged.
            swipeRecyclerView.displayFooterView();
            MainDataBean temp = FastJsonUtils.parseObject(response.data.toString(),MainDataBean.class);
            mPage = temp._meta.currentPage + 1;
            mBean.addAll(temp.items);
            adapter.notifyDataSetChanged();
        }


    }

    @Override
    public void notifyError(ResponseData request, ResponseData response, Exception e) {
        // Only the refresh indicator is stopped here; the footer is left as it was.
        swipeRecyclerView.complete();
        //弹出提示信息
        if (response == null) {
            // A null response is swapped for an empty one so its message can be filled and shown.
            response = new ResponseData();
        }
        if (e != null && e instanceof ConnectException) {

            //连接出错
            response.message = getResources().getString(R.string.dialog_tip_net_error);
        } else {
            // For other errors the server message is kept, or an empty string is used when there
            // is none.
            response.message = response != null && response.message != null ? response.message : "";
        }

        // The no-network view appears only when no items have been loaded; otherwise the list
        // stays and the toast alone reports the failure.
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
        // Sets swipeRecyclerView to null, which the delayed task and onLoadMore test for.
        unbinder.unbind();
    }
}
