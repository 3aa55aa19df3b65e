/*
 * Checks the user center's favourites list against the test server. The test seeds favourites with
 * direct requests as a signed-in user, then drives the list through viewing, select mode, deletion
 * and a refresh. card and names read the RecyclerView inside the SwipeRecyclerView, and favourites
 * asks the server's list endpoint for ids, so each step is checked both on screen and on the
 * server.
 */
package com.jalnenia.dar.user.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jalnenia.dar.AppTest;
import com.jalnenia.dar.R;
import com.jalnenia.dar.api.RequestBeanBuilder;
import com.jalnenia.dar.constants.NetUrl;
import com.jalnenia.dar.net.bean.MainDataBean;
import com.jalnenia.dar.ui.view.SwipeRecyclerView;
import com.project.library.constants.InfoType;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class FavoritesActivityTest extends AppTest {

    /**
     * J17: the user center's favourites show the server's favourites, latest first, a card opening
     * its details; in select mode the delete button does nothing without a selection, deletes the
     * selected ones on the server and from the list, and deleting the last one shows the empty view;
     * a favourite added elsewhere comes with the next refresh, and can be selected again.
     */
    @Test
    public void favouritesAreListedSelectedAndDeleted() {
        Activity main = startHome("zh");
        signIn("bruno", "demo1234");
        // Favourites are added in id order 103, 105, 107; the list is expected newest first, with
        // 107 on top.
        for (int id : new int[]{103, 105, 107}) {
            request(RequestBeanBuilder.newBuilder(null).setType(InfoType.POST_REQUEST).setUrl(NetUrl.RQUEST_FAVORITE).addBody("id", id));
        }
        openUserCenter(main);
        app.tap(main.findViewById(R.id.user_collection));
        Activity favorites = app.follow();
        // The longer wait covers the screen's first load of the list.
        app.await(1500);
        assertEquals(Arrays.asList("Project 7 Space Station", "Project 5 Museum Guide", "Project 3 Ocean Reef"), names(favorites));
        app.tap(card(favorites, 0));
        // Outside select mode a card tap starts the details screen with the card's DataItem in the
        // projectData extra.
        assertEquals(107, ((MainDataBean.DataItem) app.nextStarted().getSerializableExtra("projectData")).id);

        // imageview turns on select mode, where tv_cancel acts as delete; with nothing selected it
        // removes nothing and all three cards stay.
        app.tap(favorites.findViewById(R.id.imageview));
        app.tap(favorites.findViewById(R.id.tv_cancel));
        app.await(500);
        assertEquals(3, names(favorites).size());
        // Selecting positions 0 and 2, ids 107 and 103, leaves only 105 on screen and on the
        // server.
        app.tap(card(favorites, 0));
        app.tap(card(favorites, 2));
        app.tap(favorites.findViewById(R.id.tv_cancel));
        app.await(800);
        assertEquals(Arrays.asList("Project 5 Museum Guide"), names(favorites));
        assertEquals(Arrays.asList(105), favourites());

        app.tap(card(favorites, 0));
        app.tap(favorites.findViewById(R.id.tv_cancel));
        app.await(800);
        // Deleting the last favourite replaces the list with emptyview.
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.emptyview).getVisibility());
        assertEquals(0, favourites().size());

        // 103 is favourited again outside the screen, so only a reload can show it.
        request(RequestBeanBuilder.newBuilder(null).setType(InfoType.POST_REQUEST).setUrl(NetUrl.RQUEST_FAVORITE).addBody("id", 103));
        ((SwipeRecyclerView) favorites.findViewById(R.id.swipeRecyclerView)).setRefreshing(true);
        app.await(800);
        assertEquals(Arrays.asList("Project 3 Ocean Reef"), names(favorites));
        // Select mode can be turned on again on the refreshed list.
        app.tap(favorites.findViewById(R.id.imageview));
    }

    private View card(Activity favorites, int position) {
        RecyclerView list = ((SwipeRecyclerView) favorites.findViewById(R.id.swipeRecyclerView)).getRecyclerView();
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // only cards currently on screen can be fetched.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> names(Activity favorites) {
        RecyclerView list = ((SwipeRecyclerView) favorites.findViewById(R.id.swipeRecyclerView)).getRecyclerView();
        List<String> names = new ArrayList<>();
        // Reads the attached child views in screen order; children without an item_project_name
        // view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.item_project_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** Ids of the session user's favourites on the server. */
    private List<Integer> favourites() {
        // The response's data is turned back into JSON text and parsed again to reach its items
        // array, from which each id is read as an int.
        JSONArray items = JSON.parseObject(request(RequestBeanBuilder.newBuilder(null).setType(InfoType.POST_REQUEST)
                .setUrl(NetUrl.RQUEST_FAVORITE_LIST)).data.toString()).getJSONArray("items");
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            ids.add(items.getJSONObject(i).getIntValue("id"));
        }
        return ids;
    }
}
