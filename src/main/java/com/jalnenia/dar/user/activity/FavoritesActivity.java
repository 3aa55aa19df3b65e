/*
 * Two-column grid of the user's favorites, loaded page by page, with a select mode for removing
 * several at once. Pages of 20 come from the favorites list endpoint through DataLoader. Flag 1
 * reloads from page 1 and replaces the list, flag 2 appends the next page, and flag 3 removes the
 * checked items. mPage holds the next page to ask for, taken from the server's currentPage plus
 * one, and onLoadMore stops asking once mPage passes pageCount. The edit icon and the done text
 * turn the adapter's checkboxes on and off. A refresh is requested on create and again on every
 * resume.
 */
package com.jalnenia.dar.user.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnenia.dar.R;
import com.jalnenia.dar.api.RequestBeanBuilder;
import com.jalnenia.dar.constants.NetUrl;
import com.jalnenia.dar.net.bean.MainDataBean;
import com.jalnenia.dar.ui.view.GridSpacingItemDecoration;
import com.jalnenia.dar.ui.view.SwipeRecyclerView;
import com.jalnenia.dar.user.adapter.FavoritesAdapter;
import com.project.common.base.BaseActivity;
import com.project.library.constants.InfoType;
import com.project.library.net.bean.ResponseData;
import com.project.library.net.data.DataCallback;
import com.project.library.net.data.DataLoadType;
import com.project.library.net.data.DataLoader;
import com.project.library.util.FastJsonUtils;
import com.project.library.widght.CustomToast;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

public class FavoritesActivity extends BaseActivity implements DataCallback, SwipeRecyclerView.OnLoadListener{
    @BindView(R.id.imageview)
    ImageView imageview;
    @BindView(R.id.textview)
    TextView textview;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.swipeRecyclerView)
    SwipeRecyclerView swipeRecyclerView;
    @BindView(R.id.emptyview)
    LinearLayout emptyview;
    private FavoritesAdapter adapter;
    /**
     * The adapter is built on this same list. Every load clears it or appends to it, then notifies
     * the adapter.
     */
    private ArrayList<MainDataBean.DataItem> mBean = new ArrayList<>();
    /**
     * Next page to request. It is 1 before any load and after each refresh request, and is set to
     * the server's currentPage plus one whenever a page arrives.
     */
    private int mPage= 1;
    /**
     * Total pages, updated only by a flag 1 reload. onLoadMore compares mPage against it.
     */
    private int mPageCount = 1;
    /**
     * False only until the first load. loadData sets it on that first call, so every later refresh
     * goes straight to the network.
     */
    private boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites_layout);
        ButterKnife.bind(this);
        initView();
        initListeners();
    }

    private void initView() {
        toolbar.setTitle(R.string.collect);
        initToolbar(toolbar);
        // The item decoration below uses the same span count of 2 as this layout manager.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        swipeRecyclerView.getRecyclerView().setLayoutManager(mLayoutManager);
        swipeRecyclerView.getRecyclerView().addItemDecoration(new GridSpacingItemDecoration(2, 15, false));
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The adapter wraps mBean itself, so changes to that list appear after
        // notifyDataSetChanged.
        adapter = new FavoritesAdapter(FavoritesActivity.this, mBean);
        swipeRecyclerView.setAdapter(adapter);
        swipeRecyclerView.setOnLoadListener(this);
        swipeRecyclerView.setRefreshing(true);
    }

    public void loadData(boolean isRefreshing) {
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(this);
        builder.setFlage(1).setType(InfoType.POST_REQUEST);
        StringBuilder path = new StringBuilder();
        // Example: on a refresh mPage is 1, giving ?per-page=20&page=1.
        path.append(NetUrl.RQUEST_FAVORITE_LIST).append("?per-page=").append(20).append("&page=").append(mPage);
        builder.setUrl(path.toString());
        // onRefresh passes isRefresh, so the first call takes the else branch (cache, then
        // network) and flips the flag. Later refreshes use FROM_NET.
        if (isRefreshing) {
            DataLoader.getInstance().loadData(this, builder.syncRequest(), DataLoadType.FROM_NET);

        } else {
            isRefresh = true;
            DataLoader.getInstance().loadData(this, builder.syncRequest(), DataLoadType.FROM_CACHE_LAZY_NET);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A refresh is requested on every return to the screen, so favorites changed elsewhere
        // show up.
        swipeRecyclerView.setRefreshing(true);
    }

    public void loadMore() {
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(this);
        builder.setFlage(2).setType(InfoType.POST_REQUEST);
        StringBuilder path = new StringBuilder();
        // Same URL as loadData but with whatever mPage the last response left. After page 1 that
        // is page 2.
        path.append(NetUrl.RQUEST_FAVORITE_LIST).append("?per-page=").append(20).append("&page=").append(mPage);
        builder.setUrl(path.toString());
        DataLoader.getInstance().loadData(this, builder.syncRequest(), DataLoadType.FROM_NET_NEVER_SAVE);
    }

    /**
     * All checked ids go in one form request. For ids [3, 7], the brackets and spaces are stripped
     * and the body field id becomes "3,7".
     */
    public void cancelFavorites(ArrayList<Integer> ids) {
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(this);
        builder.setFlage(3).setType(InfoType.POST_REQUEST);
        builder.setUrl(NetUrl.RQUEST_DELETE_FAVORITE + "");
        // ids joined as a comma-separated list
        builder.addBody("id", ids.toString().replace("[", "").replace("]", "").replace(" ", ""));
        builder.isForm(true);
        DataLoader.getInstance().loadData(this, builder.syncRequest(), DataLoadType.FROM_NET_NEVER_SAVE);


    }

    @OnClick({R.id.imageview,R.id.textview,R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.imageview:
                // Enters select mode: shows the cancel bar and the done text, hides the edit icon
                // and turns on checkboxes. The cancel text starts as half-transparent white.
                relativeLayout.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
                textview.setVisibility(View.VISIBLE);
                adapter.setIsShowCbox(true);
                toolbar.setTitle(R.string.favorites_select_project);
                tvCancel.setTextColor(0x80ffffff);

                break;
            case R.id.textview:
                // Leaves select mode by undoing the steps above, except the cancel text colour.
                relativeLayout.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                imageview.setVisibility(View.VISIBLE);
                adapter.setIsShowCbox(false);

                toolbar.setTitle(R.string.favorites_collection);
                break;
            case R.id.tv_cancel:
                List<MainDataBean.DataItem> list = adapter.getCheckedItems();
                // When nothing is checked, no request is sent.
                if (list != null&&list.size()!=0){
                    ArrayList<Integer> ids = new ArrayList<>();
                    for (int i = 0;i<list.size();i++){
                        ids.add(list.get(i).id);
                    }
                    cancelFavorites(ids);
                }

                break;
        }

    }

    @Override
    public void preExecute(ResponseData request) {

    }

    @Override
    public void notifyMessage(ResponseData request, ResponseData response) throws Exception {
        // Any success hides the no-network view that notifyError may have shown.
        swipeRecyclerView.setNoNetworkView(false);
        if (request.flag == 1) {
            swipeRecyclerView.complete();
            // The old list is cleared only once the new first page has arrived, so a failed
            // refresh leaves the shown items in place.
            mBean.clear();
            MainDataBean result = FastJsonUtils.parseObject(response.data.toString(), MainDataBean.class);
            // Example: currentPage 1 gives mPage 2, which is the page loadMore asks for next.
            mPage = result._meta.currentPage + 1;
            mBean.addAll(result.items);
            adapter.notifyDataSetChanged();
            mPageCount = result._meta.pageCount;
            // A first page with fewer than 20 items cannot be followed by more, so the footer
            // shows the loaded message at once.
            if (mPage == 2 && mBean.size() < 20){
                swipeRecyclerView.onNoMore(getString(R.string.data_loaded));
            }
            // Empty result: hides the footer, shows the empty view and both edit controls
            // disappear, with the plain title restored.
            if (mBean.size() == 0){
                swipeRecyclerView.hideFooterView();
                swipeRecyclerView.onNoMore("");
                swipeRecyclerView.setEmptyView(emptyview);
                imageview.setVisibility(View.GONE);
                textview.setVisibility(View.GONE);
                toolbar.setTitle(R.string.collect);

            } else if (textview.getVisibility() == View.GONE) {
                // Items again after an empty list: the edit control comes back, unless select
                // mode is on.
                imageview.setVisibility(View.VISIBLE);
            }

        } else if (request.flag == 2) {
            // Appends the page to the current list without clearing it, then moves mPage on just
            // as a reload does.
            swipeRecyclerView.displayFooterView();
            MainDataBean result = FastJsonUtils.parseObject(response.data.toString(), MainDataBean.class);
            mPage = result._meta.currentPage + 1;
            mBean.addAll(result.items);
            adapter.notifyDataSetChanged();
        } else {
            // Flag 3: the adapter's removeItem runs. If its item count is then zero, the screen
            // shows the same empty state as an empty reload.
            adapter.removeItem();
            int size= adapter.getItemCount();
            if (size==0){
                swipeRecyclerView.setEmptyView(emptyview);
                imageview.setVisibility(View.GONE);
                textview.setVisibility(View.GONE);
                toolbar.setTitle(R.string.collect);
            }
        }

    }

    @Override
    public void notifyError(ResponseData request, ResponseData response, Exception e) {
        // Stops the spinner and hides the footer whichever request failed.
        swipeRecyclerView.complete();
        swipeRecyclerView.hideFooterView();
        if (response == null) {
            response = new ResponseData();
        }
        if (e != null && e instanceof ConnectException) {
            response.message = getResources().getString(R.string.dialog_tip_net_error) ;
        } else {
            response.message = response != null && response.message != null ? response.message : "";
        }
        // The no-network view appears only when there are no items to keep showing.
        if (mBean != null && mBean.size() != 0) {
            swipeRecyclerView.setNoNetworkView(false);
        } else {
            swipeRecyclerView.setNoNetworkView(true);
        }
        CustomToast.show(response);

    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1.
        mPage = 1;
        loadData(isRefresh);
    }

    @Override
    public void onLoadMore() {
        if (swipeRecyclerView != null) {
            // Example: after page 3 of 3, mPage is 4, which is above pageCount 3, so the no-more
            // footer shows and nothing is requested.
            if (mPage > mPageCount) {
                swipeRecyclerView.onNoMore(getString(R.string.data_loaded));
            } else {
                loadMore();
                swipeRecyclerView.stopLoadingMore();
                adapter.notifyDataSetChanged();
            }
        }
    }
}
