/*
 * Assigns SearchActivity's eight view fields from a root view and clears them in unbind, keeping
 * nothing but the activity. Every id is required and type-checked, so a missing id or a wrong view
 * type throws during binding and leaves the earlier fields set.
 */
package com.jalnenia.dar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;
import com.jalnenia.dar.ui.view.SwipeRecyclerView;

/**
 * Finds SearchActivity's views by id. The clear-history click is set by the activity itself,
 * so no listener is wired here. unbind clears the fields and may be called only once.
 */
public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the whole window as root, so call it after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    // No final target is needed here, since no anonymous listener captures it.
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Searched from the given root, so the layout must contain a LinearLayout with this id.
    target.footView = Utils.findRequiredViewAsType(source, R.id.footView, "field 'footView'", LinearLayout.class);
    // The framework SearchView, not the appcompat one, is expected here.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.cleanSearch = Utils.findRequiredViewAsType(source, R.id.clean_search, "field 'cleanSearch'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.searchLayout, "field 'searchLayout'", LinearLayout.class);
    // SwipeRecyclerView is the app's own view class and is type-checked like the framework views.
    target.swipeRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipeRecyclerView, "field 'swipeRecyclerView'", SwipeRecyclerView.class);
    target.noResultLayout = Utils.findRequiredViewAsType(source, R.id.no_result_layout, "field 'noResultLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // Once target is cleared, any further unbind throws, so call it only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.footView = null;
    target.searchView = null;
    target.cleanSearch = null;
    target.listview = null;
    target.searchLayout = null;
    target.swipeRecyclerView = null;
    target.noResultLayout = null;
  }
}
