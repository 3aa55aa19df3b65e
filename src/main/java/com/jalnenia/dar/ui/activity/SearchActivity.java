/*
 * Searches content by keyword and shows the results in a two-column paged grid. While no query is
 * active, it shows a history of up to five recent keywords and a tag cloud of suggested keywords.
 * Submitting a query, typed or picked from a tag, stores the trimmed keyword and sets the list
 * refreshing. onRefresh requests page 1 and moves the keyword to the front of the history, and
 * onLoadMore requests later pages. Replies come back through notifyMessage or notifyError, which
 * tell them apart by request flag: 1 for a fresh search, 2 for more pages. History lives in mList
 * and is persisted as one ", "-joined string under "search_history".
 */
package com.jalnenia.dar.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnenia.dar.R;
import com.jalnenia.dar.api.RequestBeanBuilder;
import com.jalnenia.dar.constants.NetUrl;
import com.jalnenia.dar.net.bean.MainDataBean;
import com.jalnenia.dar.ui.adapter.CustomRecyclerAdapter;
import com.jalnenia.dar.ui.adapter.SearcHistoryAdapter;
import com.jalnenia.dar.ui.view.GridSpacingItemDecoration;
import com.jalnenia.dar.ui.view.SwipeRecyclerView;
import com.jalnenia.dar.ui.view.TagCloudView;
import com.project.common.base.BaseActivity;
import com.project.library.constants.InfoType;
import com.project.library.net.bean.ResponseData;
import com.project.library.net.data.DataCallback;
import com.project.library.net.data.DataLoadType;
import com.project.library.net.data.DataLoader;
import com.project.library.util.FastJsonUtils;
import com.project.library.util.NetworkUtil;
import com.project.library.util.SharedPreferenceUtil;
import com.project.library.util.StringUtil;
import com.project.library.util.Utils;
import com.project.library.widght.CustomToast;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements DataCallback, SearchView.OnQueryTextListener,
        SwipeRecyclerView.OnLoadListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.footView)
    LinearLayout footView;
    @BindView(R.id.searchView)
    SearchView searchView;
    @BindView(R.id.clean_search)
    TextView cleanSearch;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.searchLayout)
    LinearLayout searchLayout;
    @BindView(R.id.swipeRecyclerView)
    SwipeRecyclerView swipeRecyclerView;
    @BindView(R.id.no_result_layout)
    LinearLayout noResultLayout;

    /**
     * History cap enforced in saveSeach.
     */
    private final int MAX_HISTORY = 5;
    private SearcHistoryAdapter mAdapter;
    private List<String> mList;
    /**
     * Trimmed keyword of the last submitted query; while it is empty, onRefresh does nothing but
     * stop the spinner.
     */
    private String keyWorld;
    private ArrayList<MainDataBean.DataItem> mBean = new ArrayList<>();
    /**
     * Next page to request: set to the response's current page plus one, so after page 1 it is 2.
     */
    private int mPage = 1;
    /**
     * Total pages reported by the last response.
     */
    private int mPageCount = 1;
    private CustomRecyclerAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        initViews();
        initListeners();
        initParams();

    }

    @Override
    protected boolean isHideKeyboard() {
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();
        toolbar.setTitle("");
        initToolbar(toolbar);
        // Expands the view so the query field is open when the screen appears.
        searchView.onActionViewExpanded();
        // The text field inside SearchView is reached through the framework id search_src_text so
        // its text size can be set to 14.
        int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) searchView.findViewById(id);
        textView.setTextSize(14);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        searchView.setOnQueryTextListener(this);
        cleanSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // null means clear the whole history.
                removeSeach(null);
            }
        });
    }

    @Override
    protected void initParams() {
        super.initParams();
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this,2);
        swipeRecyclerView.getRecyclerView().setLayoutManager(mLayoutManager);
        swipeRecyclerView.getRecyclerView().addItemDecoration(new GridSpacingItemDecoration(2,15,true));
        // mBean is handed to the results adapter, and each change to mBean in this class is
        // followed by notifyDataSetChanged.
        adapter = new CustomRecyclerAdapter(this,mBean);
        swipeRecyclerView.setAdapter(adapter);
        swipeRecyclerView.setOnLoadListener(this);

        mList = getSearchData();
        mAdapter = new SearcHistoryAdapter(this, mList);
        listview.setAdapter(mAdapter);
        showSearchHistory();
        setTagCloudView();
    }

    public void setTagCloudView() {
        final List<String> list = new ArrayList<>();
        // Each comma-separated entry of "general_config" becomes one tag, and tapping a tag
        // submits it as the query.
        String config = SharedPreferenceUtil.getInstance().getString("general_config");
        String[] split = config.split(",");
        for (String s : split) {
            list.add(s);
        }
        TagCloudView tagCloudView = (TagCloudView) findViewById(R.id.tag_cloud_view);
        tagCloudView.setTags(list);
        tagCloudView.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                setQuery(list.get(position));
            }
        });
    }

    @Override
    public void onRefresh() {
        if(!StringUtil.isEmpty(keyWorld)) {
            // Page 1 is requested, and the old results and no-result view are cleared right after
            // the request is sent.
            mPage = 1;
            loadData();
            mBean.clear();
            adapter.notifyDataSetChanged();
            noResultLayout.setVisibility(View.GONE);
            // A keyword already in the history is moved to the front and the list is persisted.
            // The early return keeps it from being added twice: searching b in [a, b, c] gives [b,
            // a, c].
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).equals(keyWorld)) {
                    mList.remove(keyWorld);
                    mList.add(0, keyWorld);
                    String s1 = mList.toString();
                    SharedPreferenceUtil.getInstance().setString("search_history", s1.substring(1, s1.length() - 1));
                    return;
                }
            }
            // A new keyword goes through saveSeach, which caps the list.
            saveSeach(keyWorld);
        }
        else{
            swipeRecyclerView.complete();
        }
    }

    @Override
    public void onLoadMore() {
        if (swipeRecyclerView != null) {
            // mPage already points past the last loaded page. With 3 pages, page 3's response sets
            // mPage to 4, which exceeds mPageCount and stops further loading.
            if (mPage > mPageCount) {
                swipeRecyclerView.onNoMore(getString(R.string.no_more));
            } else {
                loadMore();
                // The loading footer is stopped right after the request is sent; the new items are
                // appended in notifyMessage.
                swipeRecyclerView.stopLoadingMore();
                adapter.notifyDataSetChanged();

            }
        }
    }

    public void loadData() {
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(this);
        builder.setFlage(1).setType(InfoType.GET_REQUEST);
        StringBuilder path = new StringBuilder();
        // For example, RQUEST_SEARCH + keyword + "&per-page=20&page=1". The keyword is appended
        // URL-encoded, so "&", "#" or spaces in it stay part of it.
        path.append(NetUrl.RQUEST_SEARCH).append(Uri.encode(keyWorld)).append("&per-page=").append(20).append("&page=").append(mPage);
        builder.setUrl(path.toString());
        DataLoader.getInstance().loadData(this, builder.syncRequest(), DataLoadType.FROM_NET);
    }

    public void loadMore() {
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(this);
        // Same URL as loadData with the current mPage, which is the next page. It is flagged 2 so
        // notifyMessage appends, and loaded with FROM_NET_NEVER_SAVE instead of FROM_NET.
        builder.setFlage(2).setType(InfoType.GET_REQUEST);
        StringBuilder path = new StringBuilder();
        path.append(NetUrl.RQUEST_SEARCH).append(Uri.encode(keyWorld)).append("&per-page=").append(20).append("&page=").append(mPage);
        builder.setUrl(path.toString());
        DataLoader.getInstance().loadData(this, builder.syncRequest(), DataLoadType.FROM_NET_NEVER_SAVE);
    }

    @Override
    public void preExecute(ResponseData request) {

    }

    @Override
    public void notifyMessage(ResponseData request, ResponseData response) throws Exception {
        // The spinner and footer are stopped before either branch runs.
        swipeRecyclerView.complete();
        swipeRecyclerView.hideFooterView();
        //刷新数据
        if (request.flag == 1) {
            // Fresh search: results are replaced and the page count is taken from the response
            // meta.
            mBean.clear();
            MainDataBean temp = FastJsonUtils.parseObject(response.data.toString(), MainDataBean.class);
            mPage = temp._meta.currentPage + 1;
            mBean.addAll(temp.items);
            adapter.notifyDataSetChanged();
            mPageCount = temp._meta.pageCount;
            // A first page with fewer than 20 items ends the list. For 12 items, mPage becomes 2
            // and 12 < 20, so "no more" is shown without another request.
            if(mPage == 2 && mBean.size()<20){
                swipeRecyclerView.hideFooterView();
                swipeRecyclerView.onNoMore("");
            }

            // An empty result shows the no-result view; in every case the history panel is hidden
            // so the results show.
            if (mBean.size() == 0) {
                noResultLayout.setVisibility(View.VISIBLE);
            }
            hideSearchHistory();
        } else { //加载更多
            // Load more: items are appended to those already shown.
            MainDataBean temp = FastJsonUtils.parseObject(response.data.toString(), MainDataBean.class);
            mPage = temp._meta.currentPage + 1;
            mBean.addAll(temp.items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyError(ResponseData request, ResponseData response, Exception e) {
        swipeRecyclerView.complete();
        swipeRecyclerView.displayFooterView();
        // Only a failed fresh search shows the no-result view; a failed page load keeps the
        // existing results and shows the footer.
        if(request.flag==1)
            noResultLayout.setVisibility(View.VISIBLE);
        hideSearchHistory();
        // A null response is replaced so a message can be set. A ConnectException gets the
        // network-error text; any other failure shows the server message or an empty string.
        if (response == null)
            response = new ResponseData();
        if (e != null && e instanceof ConnectException) {
            response.message = getResources().getString(R.string.dialog_tip_net_error);
        } else {
            response.message = (response == null || response.message == null) ? "" : response.message;
        }
        CustomToast.show(response);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Without a network only a toast appears; the keyword and the results stay as they were.
        if (!NetworkUtil.isNetworkAvailable()) {
            CustomToast.show(getString(R.string.dialog_tip_net_error), Toast.LENGTH_SHORT);
        } else {
            keyWorld = s.trim();
            // The trimmed keyword is what onRefresh searches and stores in the history: "  tea "
            // becomes "tea".
            swipeRecyclerView.setRefreshing(true);
            Utils.hideSoftInput(this);
        }
        // Returning true marks the submit as handled, so SearchView takes no default action.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Clearing the field brings back the history panel.
        if (s == null || s.length() == 0) {
            showSearchHistory();
        }
        return true;
    }


    public void saveSeach(String text) {
        if (!StringUtil.isEmpty(text)) {
            // The oldest entry is dropped before the new one goes in front: saving f into [a, b,
            // c, d, e] gives [f, a, b, c, d].
            if (mList.size() >= MAX_HISTORY) {
                mList.remove(MAX_HISTORY - 1);
            }
            mList.add(0, text);
            // List.toString gives "[f, a, b]". Stripping the brackets stores "f, a, b", which
            // getSearchData splits back on ", ".
            String s = mList.toString();
            SharedPreferenceUtil.getInstance().setString("search_history", s.substring(1, s.length() - 1));
        }
    }

    public void removeSeach(String text) {
        // null clears every entry and stores an empty string; otherwise the first equal entry is
        // removed.
        if (text == null) {
            mList.clear();
            SharedPreferenceUtil.getInstance().setString("search_history", "");
        } else {
            mList.remove(text);
            String s = mList.toString();
            SharedPreferenceUtil.getInstance().setString("search_history", s.substring(1, s.length() - 1));
        }
        showOrHideFootView();
        mAdapter.notifyDataSetChanged();
    }

    private List<String> getSearchData() {
        String string = SharedPreferenceUtil.getInstance().getString("search_history");
        List<String> mList = new ArrayList<>();
        // Nothing stored gives an empty list.
        if (StringUtil.isNotEmpty(string)) {
            String[] split = string.split(", ");
            for (String s : split) {
                mList.add(s);
            }
        }
        return mList;
    }

    public void hideSearchHistory() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        searchLayout.setVisibility(View.GONE);
        swipeRecyclerView.setVisibility(View.VISIBLE);
        showOrHideFootView();
    }

    public void showSearchHistory() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        searchLayout.setVisibility(View.VISIBLE);
        swipeRecyclerView.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.GONE);
        showOrHideFootView();
    }

    private void showOrHideFootView() {
        // The footer is shown only while some history exists.
        if (mList == null || mList.size() == 0) {
            footView.setVisibility(View.GONE);
        } else {
            footView.setVisibility(View.VISIBLE);
        }
    }

    public void setQuery(String string) {
        // Passing true submits the query, which runs onQueryTextSubmit just like the keyboard
        // search key.
        searchView.setQuery(string, true);
        hideSearchHistory();
    }
}
