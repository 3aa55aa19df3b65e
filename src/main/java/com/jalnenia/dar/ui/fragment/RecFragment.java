/*
 * Shows recommended items in a two-column grid below a BannerView header, loaded 20 per page with
 * pull-to-refresh and load-more. Setup runs inside onCreateView, and onInit is empty. onRefresh
 * reloads page 1 and refreshes the banner; onLoadMore fetches mPage while it does not exceed
 * mPageCount. DataLoader answers through notifyMessage, which replaces mBean for flag 1 and
 * appends for flag 2, advancing mPage from the server's currentPage, or through notifyError.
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
import com.jalnenia.dar.ui.adapter.RecRecyclerAdapter;
import com.jalnenia.dar.ui.view.BannerView;
import com.jalnenia.dar.ui.view.RecGridSpacingItemDecoration;
import com.jalnenia.dar.ui.view.SwipeHeadRecyclerView;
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

/**
 * 推荐界面
 */
public class RecFragment extends BaseFragment implements OnItemClickListener, DataCallback, SwipeHeadRecyclerView.OnLoadListener {

    /**
     * The field is bound to the view with id swipeRecyclerView in fragment_recommend.
     */
    @BindView(R.id.swipeRecyclerView)
    SwipeHeadRecyclerView swipeHeadRecyclerView;
    /**
     * False until the delayed task after the first first-page result sets it. onRefresh passes it
     * on, so the first load uses FROM_CACHE_LAZY_NET and refreshes after that use FROM_NET.
     */
    private boolean isRefresh = false;
    /**
     * adapter
     */
    private RecRecyclerAdapter adapter;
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
     * Created in initView and passed both to setHeaderView and, on each refresh, to
     * setBannerViewRefresh.
     */
    private BannerView headerView;

    /**
     * Set by ButterKnife.bind; unbinding it in onDestroyView sets swipeHeadRecyclerView to null.
     */
    Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Setup runs right after binding rather than in onInit, so the header, the grid and the
        // adapter exist as soon as the view is returned.
        initView();
        initParams();
        initListeners();
        return view;
    }

    @Override
    protected void onInit() {

    }

    private void initView() {
        // 设置header
        headerView = new BannerView(getContext());
        // The banner is attached as the list header before the layout manager and decoration are
        // set.
        swipeHeadRecyclerView.setHeaderView(headerView);

        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
        swipeHeadRecyclerView.getRecyclerView().setLayoutManager(mLayoutManager);
        // Two spans, with a decoration given the activity, the same span count of 2, a spacing of
        // 15 and true as its last argument.
        swipeHeadRecyclerView.getRecyclerView().addItemDecoration(new RecGridSpacingItemDecoration(getActivity(), 2, 15, true));
    }


    @Override
    protected void initParams() {

    }


    public void loadData(boolean isRefreshing) {

        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(getActivity());

        // Flag 1 makes notifyMessage clear mBean, refill it and read mPageCount.
        builder.setFlage(1)//这是第几个请求
                .setType(InfoType.GET_REQUEST);

        StringBuilder path = new StringBuilder();
        // From onRefresh, mPage is 1, giving
        // &per-page=20&page=1&expand=praise,favorite,commentCount after REQUEST_RECOMMEND.
        path.append(NetUrl.REQUEST_RECOMMEND)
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

        // A repeated load-more event issues nothing while the loader still holds the previous
        // load-more task.
        if (!DataLoader.getInstance().isHasTask(requestID)) {
            //没有任务存在
            RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(getActivity());

            // Flag 2 makes notifyMessage append. mPage is already the next page, e.g. 2 after the
            // first page.
            builder.setFlage(2)//这是第几个请求
                    .setType(InfoType.GET_REQUEST);

            StringBuilder path = new StringBuilder();
            path.append(NetUrl.REQUEST_RECOMMEND)
                    .append("&per-page=").append(20)//每页数目
                    .append("&page=").append(mPage)
                    .append("&expand=praise,favorite,commentCount");
            builder.setUrl(path.toString());

            // The id is kept for the isHasTask check on the next call.
            requestID = DataLoader.getInstance().loadData(this, builder.syncRequest(), DataLoadType.FROM_NET_NEVER_SAVE);

        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // mBean is cleared and refilled in place, never reassigned, and each change is followed by
        // notifyDataSetChanged on this adapter.
        adapter = new RecRecyclerAdapter(getActivity(), mBean);
        swipeHeadRecyclerView.setAdapter(adapter);
        //下拉刷新监听
        swipeHeadRecyclerView.setOnLoadListener(this);
        swipeHeadRecyclerView.setRefreshing(true);
    }

    @Override
    public void onRefresh() {
        // Page 1 is requested, and the banner header is told to refresh alongside the list.
        mPage = 1;
        loadData(isRefresh);
        //设置bannerView刷新数据
        swipeHeadRecyclerView.setBannerViewRefresh(headerView);
    }

    @Override
    public void onLoadMore() {
        if (swipeHeadRecyclerView != null) {
            // mPage is one past the last loaded page; with pageCount 4, mPage becomes 5 after page
            // 4, so the loaded-all text is shown.
            if (mPage > mPageCount) {
                swipeHeadRecyclerView.onNoMore(getString(R.string.data_loaded));

            } else {
                // The loading-more indicator stops as soon as the request is issued, not when its
                // result arrives.
                loadMore();
                swipeHeadRecyclerView.stopLoadingMore();
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onItemClick(int position) {
        // Shows the clicked position in a short toast.
        Toast.makeText(getActivity(), "点击了第" + position + "个", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void preExecute(ResponseData request) {

    }

    @Override
    public void notifyMessage(ResponseData request, ResponseData response) throws Exception {

        //显示布局不显示无网络
        swipeHeadRecyclerView.setNoNetworkView(false);

        // Flag 1 is the first-page request from loadData; any other flag, here 2 from loadMore, is
        // appended.
        if (request.flag == 1) {

            if (!isRefresh) {
                // Only the first result delays completion, by 2000 ms here, and then sets
                // isRefresh; the null check covers a view unbound during the wait.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isRefresh = true;
                        if (swipeHeadRecyclerView != null) {
                            swipeHeadRecyclerView.complete();
                        }
                    }
                }, 2000);
            } else {
                swipeHeadRecyclerView.complete();
            }

            mBean.clear();
            MainDataBean temp = FastJsonUtils.parseObject(response.data.toString(), MainDataBean.class);
            // The next page is the reported one plus one, e.g. currentPage 1 gives 2; mPageCount
            // is read only from first-page replies.
            mPage = temp._meta.currentPage + 1;
            mBean.addAll(temp.items);
            adapter.notifyDataSetChanged();
            mPageCount = temp._meta.pageCount;
            //如果是最后一次数目不足20
            if (mPage == 2 && mBean.size() < 20) {
                // A first page shorter than 20 items, e.g. 9, leaves no second page, so the
                // no-more text is shown.
                swipeHeadRecyclerView.onNoMore(getString(R.string.data_loaded));
            }
            //如果为空
            if (mBean.size() == 0) {
                // An empty result hides the footer, shows an empty no-more text and rebuilds the
                // adapter over mBean.
                swipeHeadRecyclerView.hideFooterView();
                swipeHeadRecyclerView.onNoMore("");
                adapter = new RecRecyclerAdapter(getActivity(), mBean);
                swipeHeadRecyclerView.setAdapter(adapter);
            }
        } else {
            // Appended pages show the footer again and add to mBean without clearing it;
            // mPageCount is not updated here.
            swipeHeadRecyclerView.displayFooterView();
            MainDataBean temp = FastJsonUtils.parseObject(response.data.toString(), MainDataBean.class);
            mPage = temp._meta.currentPage + 1;
            mBean.addAll(temp.items);
            adapter.notifyDataSetChanged();
        }


    }

    @Override
    public void notifyError(ResponseData request, ResponseData response, Exception e) {
        // Both the refresh and the footer indicators stop, whichever request failed.
        swipeHeadRecyclerView.complete();
        swipeHeadRecyclerView.hideFooterView();
        //弹出提示信息
        if (response == null) {
            // A null response is replaced so that a message can be set on it for the toast.
            response = new ResponseData();
        }
        if (e != null && e instanceof ConnectException) {

            //连接出错
            response.message = getResources().getString(R.string.dialog_tip_net_error);
        } else {
            // Other errors keep the server message, or an empty string when it has none.
            response.message = response != null && response.message != null ? response.message : "";
        }

        // The no-network view covers the list only when no items are loaded; otherwise they stay
        // visible and the toast alone reports the error.
        if (mBean == null || mBean.size() == 0) {
            swipeHeadRecyclerView.setNoNetworkView(true);

        } else {
            swipeHeadRecyclerView.setNoNetworkView(false);
        }
        CustomToast.show(response);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Afterwards swipeHeadRecyclerView is null, which the delayed task and onLoadMore check.
        unbinder.unbind();
    }
}
