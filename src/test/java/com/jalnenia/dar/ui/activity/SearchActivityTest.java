package com.jalnenia.dar.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.jalnenia.dar.AppTest;
import com.jalnenia.dar.R;
import com.jalnenia.dar.net.bean.MainDataBean;
import com.jalnenia.dar.ui.view.SwipeRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SearchActivityTest extends AppTest {

    /**
     * J14: the server's hot keys are the tags; a tag, a Chinese keyword and ones with a space or an
     * "&" find the server's projects, a result opens its details, and a keyword without match shows
     * the empty view.
     */
    @Test
    public void searchFindsTheServersProjects() {
        Activity search = openSearch(startHome("zh"));
        ViewGroup tags = search.findViewById(R.id.tag_cloud_view);
        assertEquals(Arrays.asList("Dinosaur", "Space", "Ocean", "Museum", "Robot", "熊猫"), texts(tags, 0));
        app.tap(tags.getChildAt(0));
        app.await(1000);
        assertEquals(Arrays.asList("Project 1 Dinosaur Park"), names(search));

        submit(search, "熊猫");
        assertEquals(Arrays.asList("Project 29 熊猫乐园"), names(search));
        submit(search, " Solar System ");
        assertEquals(Arrays.asList("Project 2 Solar System"), names(search));
        app.tap(results(search).findViewHolderForAdapterPosition(0).itemView);
        Intent details = app.nextStarted();
        assertEquals(ProjectDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("p0002", ((MainDataBean.DataItem) details.getSerializableExtra("projectData")).uniqid);

        submit(search, "card & coin");
        assertEquals(Arrays.asList("Project 23 Magic Tricks"), names(search));
        submit(search, "Unicorn");
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_result_layout).getVisibility());
        assertEquals(0, names(search).size());
    }

    /**
     * J14 history: the last five keywords, most recent first, a repeated one moved to the front;
     * it is kept for the next search screen, an entry can be removed and clean_search empties it.
     */
    @Test
    public void historyKeepsTheLastFiveKeywords() {
        Activity main = startHome("zh");
        Activity search = openSearch(main);
        for (String keyword : new String[]{"a1", "b2", "c3", "d4", "e5", "f6", "c3"}) {
            submit(search, keyword);
        }
        search.onBackPressed();
        search = openSearch(main);
        ListView history = search.findViewById(R.id.listview);
        assertEquals(Arrays.asList("c3", "f6", "e5", "d4", "b2"), texts(history, R.id.textview));

        app.tap(history.getChildAt(2).findViewById(R.id.iv_close));
        assertEquals(Arrays.asList("c3", "f6", "d4", "b2"), texts(history, R.id.textview));
        app.tap(search.findViewById(R.id.clean_search));
        assertEquals(0, history.getCount());
        assertEquals(View.GONE, search.findViewById(R.id.footView).getVisibility());
    }

    /** J14 paging: 30 matches come as pages 1 (20) and 2 (10); the list end after page 2 asks for no more. */
    @Test
    public void resultsPageUntilThePageCount() {
        Activity search = openSearch(startHome("zh"));
        int before = server.requests().size();
        submit(search, "Project");
        RecyclerView results = results(search);
        assertEquals(20 + 1, results.getAdapter().getItemCount());
        results.scrollToPosition(20);
        app.await(1000);
        assertEquals(30 + 1, results.getAdapter().getItemCount());
        results.scrollToPosition(30);
        app.await(1000);
        List<String> pages = new ArrayList<>();
        for (String request : server.requests().subList(before, server.requests().size())) {
            pages.add(request.replaceAll(".*/projects/search\\?keyword=Project&per-page=20&page=(\\d+).*", "$1"));
        }
        assertEquals(Arrays.asList("1", "2"), pages);
    }

    /** J14 checks: without a network a search only shows the toast; a blank keyword searches nothing. */
    @Test
    public void searchNeedsANetworkAndAKeyword() {
        Activity search = openSearch(startHome("zh"));
        ConnectivityManager manager = (ConnectivityManager) search.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        submit(search, "Dinosaur");
        assertEquals(search.getString(R.string.dialog_tip_net_error), ShadowToast.getTextOfLatestToast());

        shadowOf(manager).setActiveNetworkInfo(online);
        submit(search, "   ");
        assertEquals(View.VISIBLE, search.findViewById(R.id.searchLayout).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.swipeRecyclerView).getVisibility());
        assertEquals(0, ((ListView) search.findViewById(R.id.listview)).getCount());
    }

    private Activity openSearch(Activity main) {
        app.tap(main.findViewById(R.id.search));
        return app.follow();
    }

    /** Types the keyword and submits it, as the keyboard's search key does. */
    private void submit(Activity search, String keyword) {
        ((SearchView) search.findViewById(R.id.searchView)).setQuery(keyword, true);
        app.await(800);
    }

    private RecyclerView results(Activity search) {
        return ((SwipeRecyclerView) search.findViewById(R.id.swipeRecyclerView)).getRecyclerView();
    }

    /** Names on the result cards shown. */
    private List<String> names(Activity search) {
        RecyclerView results = results(search);
        List<String> names = new ArrayList<>();
        for (int i = 0; results.isShown() && i < results.getChildCount(); i++) {
            TextView name = results.getChildAt(i).findViewById(R.id.item_project_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** Texts of the visible children (id 0: the children are the text views) or of their views with that id. */
    private static List<String> texts(ViewGroup parent, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && (id != 0 || child instanceof TextView)) {
                texts.add(((TextView) (id == 0 ? child : child.findViewById(id))).getText().toString());
            }
        }
        return texts;
    }
}
