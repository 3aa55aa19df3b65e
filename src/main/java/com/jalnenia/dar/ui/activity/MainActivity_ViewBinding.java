/*
 * Fills MainActivity's view fields from the given root and keeps the search view separately so its
 * listener can be removed at unbind. Every lookup is required: a missing id, or a view of another
 * type, throws, and any fields found before it stay set.
 */
package com.jalnenia.dar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;

/**
 * Finds MainActivity's views by id and sends a click on the search box to onViewClicked.
 * unbind clears both and may be called only once.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View searchView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The one-argument form searches the whole window, which works only after the activity's
    // layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds and type-checks, so the layout must have a
    // BottomNavigationView with this id.
    target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", BottomNavigationView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.main_tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // onViewClicked takes no argument, so the clicked view is not passed on.
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'onViewClicked'");
    // castView checks the type of the view already found, so one lookup serves both the field and
    // the click listener.
    target.search = Utils.castView(view, R.id.search, "field 'search'", RelativeLayout.class);
    searchView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the first one has been
    // handled, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this first makes any later call fail fast with the exception above.
    this.target = null;

    target.navigation = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.content = null;
    target.container = null;
    target.toolbar = null;
    target.search = null;

    // The anonymous listener captures target, so it must be removed or the view would keep the
    // activity reachable.
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
