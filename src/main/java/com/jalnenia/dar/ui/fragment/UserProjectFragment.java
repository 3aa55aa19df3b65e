/*
 * Shows the signed-in user's projects in a two-column paged list, or a sign-up/login prompt when
 * no session exists. Pull-to-refresh resets to page 1 and calls loadData, and its response (flag
 * 1) replaces the list. Reaching the end calls onLoadMore, which sends a flag 2 request through
 * loadMore, and that response is appended. Both responses arrive in notifyMessage, which reads the
 * server's _meta to set mPage to the next page to ask for and mPageCount to the last page. The
 * items live in mBean and are shown through adapter, so each change to mBean is followed by
 * notifyDataSetChanged.
 */
package com.jalnenia.dar.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jalnenia.dar.R;
import com.jalnenia.dar.api.RequestBeanBuilder;
import com.jalnenia.dar.app.SessionContext;
import com.jalnenia.dar.constants.NetUrl;
import com.jalnenia.dar.net.bean.MainDataBean;
import com.jalnenia.dar.ui.adapter.CustomRecyclerAdapter;
import com.jalnenia.dar.ui.view.GridSpacingItemDecoration;
import com.jalnenia.dar.ui.view.SwipeRecyclerView;
import com.jalnenia.dar.user.activity.LoginActivity;
import com.jalnenia.dar.user.activity.SignUpActivity;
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

public class UserProjectFragment extends BaseFragment implements DataCallback, SwipeRecyclerView.OnLoadListener {

    /**
     * Returned by ButterKnife.bind in onCreateView and used in onDestroyView to release the bound
     * views.
     */
    Unbinder unbinder;
    @BindView(R.id.swipeRecyclerView)
    SwipeRecyclerView swipeRecyclerView;

    /**
     * Built over mBean in initListeners; notifyMessage builds a new one when the first page comes
     * back empty.
     */
    private CustomRecyclerAdapter adapter;
    /**
     * Items currently shown: cleared and refilled by first-page responses, appended to by later
     * pages.
     */
    private ArrayList<MainDataBean.DataItem> mBean = new ArrayList<MainDataBean.DataItem>();
    /**
     * Next page number to request, starting at 1; after each response it is the server's
     * currentPage + 1, so it is 2 once page 1 has arrived.
     */
    private int mPage = 1;
    /**
     * Total page count, taken only from first-page responses; onLoadMore stops requesting once
     * mPage exceeds it.
     */
    private int mPageCount = 1;
    /**
     * False until one second after the first first-page response is handled; while false,
     * onRefresh loads with FROM_CACHE_LAZY_NET, and afterwards with FROM_NET.
     */
    private boolean isRefresh = false;
    @BindView(R.id.tv_signup)
    TextView tvSignup;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    /**
     * Sign-up/login prompt shown instead of the list when no session exists.
     */
    @BindView(R.id.view_un_login)
    LinearLayout viewUnLogin;
    /**
     * Empty-state view shown when the first page has no items.
     */
    @BindView(R.id.project_list_is_empty)
    LinearLayout projectListIsEmpty;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates fragment_main and binds the annotated views to this fragment.
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Checked each time the fragment becomes visible, so signing in or out elsewhere switches
        // between the prompt and the list on return.
        if (!SessionContext.isLogin()) {
            viewUnLogin.setVisibility(View.VISIBLE);
            swipeRecyclerView.setVisibility(View.GONE);
            projectListIsEmpty.setVisibility(View.GONE);
        } else {
            swipeRecyclerView.setRefreshing(true);
            viewUnLogin.setVisibility(View.GONE);
            swipeRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
    }

    @Override
    protected void onInit() {
        // initView sets the grid layout before initListeners attaches the adapter and the load
        // listener.
        initView();
        initListeners();
    }

    private void initView() {
        //初始化RecyclerView，两列网格显示
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
        this.swipeRecyclerView.getRecyclerView().setLayoutManager(mLayoutManager);
        swipeRecyclerView.getRecyclerView().addItemDecoration(new GridSpacingItemDecoration(2, 15, false));
    }

    /**
     * Returns the screen to its signed-out look by showing the prompt and emptying mBean and the
     * adapter; any exception thrown here is swallowed.
     */
    public void clearData() {
        try {
            viewUnLogin.setVisibility(View.VISIBLE);
            if (mBean != null) {
                mBean.clear();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 加载数据
     */
    public void loadData(boolean refresh) {
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(getActivity());
        // Flag 1 marks a first-page load; notifyMessage reads req.flag to replace rather than
        // append.
        builder.setFlage(1).setType(InfoType.GET_REQUEST);
        StringBuilder path = new StringBuilder().append(NetUrl.REQUEST_USER_PROJECT);
        // The page size of 20 matches the fewer-than-20 check in notifyMessage.
        path.append("&per-page=").append(20);
        path.append("&page=").append(mPage);
        path.append("&expand=praise,favorite,commentCount");
        builder.setUrl(path.toString());
        // refresh true loads FROM_NET, false uses FROM_CACHE_LAZY_NET; onRefresh passes isRefresh
        // here.
        if (refresh) {
            DataLoader.getInstance().loadData(this, builder.syncRequest(), DataLoadType.FROM_NET);
        } else {
            DataLoader.getInstance().loadData(this, builder.syncRequest(), DataLoadType.FROM_CACHE_LAZY_NET);
        }
    }


    /**
     * 加载更多
     */
    public void loadMore() {
        // Nothing is sent while the previous load-more task, whose id is in requestID, is still
        // known to the loader, so repeated end-of-list events do not request the same page twice.
        if (!DataLoader.getInstance().isHasTask(requestID)) {
            RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(getActivity());
            // Flag 2 makes notifyMessage append the response instead of replacing the list.
            builder.setFlage(2).setType(InfoType.GET_REQUEST);
            StringBuilder path = new StringBuilder().append(NetUrl.REQUEST_USER_PROJECT);
            path.append("&per-page=").append(20);
            path.append("&page=").append(mPage);
            path.append("&expand=praise,favorite,commentCount");

            builder.setUrl(path.toString());
            // The returned task id is kept for the isHasTask check above.
            requestID = DataLoader.getInstance().loadData(this, builder.syncRequest(), DataLoadType.FROM_NET_NEVER_SAVE);
        }
    }

    @Override
    protected void initListeners() {
        // The adapter is given mBean, which the fragment then changes in place and follows with
        // notifyDataSetChanged.
        adapter = new CustomRecyclerAdapter(getActivity(), mBean);
        swipeRecyclerView.setAdapter(adapter);
        // Routes pull-to-refresh to onRefresh and end-of-list to onLoadMore.
        swipeRecyclerView.setOnLoadListener(this);
    }

    @Override
    public void onRefresh() {
        //重新加载第一页的数据
        mPage = 1;
        // The first refresh may be served from cache; later ones go to the network once isRefresh
        // is true.
        loadData(isRefresh);
    }

    @Override
    public void onLoadMore() {
        // swipeRecyclerView is cleared when the views are unbound, so callbacks after that do
        // nothing.
        if (swipeRecyclerView != null) {
            //如果mpage大于总页数,就不请求了
            if (mPage > mPageCount) {
                // Example: after a first page with pageCount 3, mPage is 2; page 2's response
                // makes it 3 and page 3's makes it 4, so the next call lands here.
                swipeRecyclerView.onNoMore(getString(R.string.data_loaded));
            } else {
                //否则就加载更多
                loadMore();
                //并告诉SwipeRecyclerView停止加载更多
                swipeRecyclerView.stopLoadingMore();
                adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void preExecute(ResponseData request) {

    }

    @Override
    public void notifyMessage(ResponseData req, final ResponseData resp) throws Exception {
        // Any successful response hides the no-network view that notifyError may have shown.
        swipeRecyclerView.setNoNetworkView(false);
        // Flag 1 comes from loadData (first page); any other flag comes from loadMore.
        if (req.flag == 1) {
            //第一次加载数据
            if (!isRefresh) {
                // On the first load, the refresh indicator closes and isRefresh flips after a 1000
                // ms delay. Later first-page responses close it at once. The view may be unbound
                // before the delay ends, hence the null check.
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
            //清空数据
            mBean.clear();
            //通过json字符串实例化一个新的bean对象
            MainDataBean temp = FastJsonUtils.parseObject(resp.data.toString(), MainDataBean.class);
            //重新获得mPage
            mPage = temp._meta.currentPage + 1;
            //为bean对象设置数据
            mBean.addAll(temp.items);
            //通知刷新
            adapter.notifyDataSetChanged();
            //获得总页数
            mPageCount = temp._meta.pageCount;
            //第一页的数据不足20条，说明没有更多数据了
            if (mPage == 2 && mBean.size() < 20) {
                // Example: a first page of 12 items leaves mPage at 2 and a size below 20, so the
                // footer reports everything loaded.
                swipeRecyclerView.onNoMore(getString(R.string.data_loaded));
            }
            // An empty first page hides the footer, clears its no-more text, puts a new adapter on
            // the empty mBean and shows the empty-state view.
            if (mBean.size() == 0) {
                swipeRecyclerView.hideFooterView();
                swipeRecyclerView.onNoMore("");
                adapter = new CustomRecyclerAdapter(getActivity(), mBean);
                swipeRecyclerView.setAdapter(adapter);
                projectListIsEmpty.setVisibility(View.VISIBLE);
            } else {
                projectListIsEmpty.setVisibility(View.GONE);
            }
        } else {
            // Later pages bring the footer back and append; mPageCount keeps the value from the
            // first page.
            swipeRecyclerView.displayFooterView();
            MainDataBean temp = FastJsonUtils.parseObject(resp.data.toString(), MainDataBean.class);
            mPage = temp._meta.currentPage + 1;
            mBean.addAll(temp.items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyError(ResponseData req, ResponseData resp, Exception ex) {
        // Stops both the refresh indicator and the load-more footer so neither keeps spinning
        // after a failure.
        swipeRecyclerView.complete();
        swipeRecyclerView.hideFooterView();
        ResponseData result = resp;
        if (result == null) {
            result = new ResponseData();
        }
        // A refused connection gets the generic network-error text; otherwise the server's message
        // is kept, or an empty one when there is none.
        if (ex != null && ex instanceof ConnectException) {
            result.message = getResources().getString(R.string.dialog_tip_net_error);
        } else {
            result.message = result != null && result.message != null ? result.message : "";
        }
        // For signed-in users the no-network view replaces the list only when nothing is loaded
        // yet; items already shown stay visible.
        if (SessionContext.isLogin()) {
            if (mBean == null || mBean.size() == 0) {
                swipeRecyclerView.setNoNetworkView(true);
            } else {
                swipeRecyclerView.setNoNetworkView(false);
            }
        }
        // The toast is shown for every error, even when the message is empty.
        CustomToast.show(result);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Handles the two buttons of the signed-out prompt, opening sign-up or login.
     */
    @OnClick({R.id.tv_signup, R.id.tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_signup:
                startActivity(new Intent(getActivity(), SignUpActivity.class));
                break;
            case R.id.tv_login:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
        }
    }
}
