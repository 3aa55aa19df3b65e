/*
 * Binds FavoritesActivity's imageview, textview, cancel text, a RelativeLayout, the toolbar, a
 * SwipeRecyclerView and an empty-state LinearLayout. imageview, textview and tvCancel get
 * debounced listeners that call onViewClicked with the clicked view. unbind clears all seven
 * fields, detaches those three listeners and throws if called twice.
 */
package com.jalnenia.dar.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;
import com.jalnenia.dar.ui.view.SwipeRecyclerView;

/**
 * ButterKnife binding for FavoritesActivity. It looks up the views and sends clicks on the select
 * icon, the cancel text and the remove button to onViewClicked.
 */
public class FavoritesActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind's guard depends on that.
   */
  private FavoritesActivity target;

  /**
   * These three references outlive the activity's fields during unbind so the listeners can still
   * be removed.
   */
  private View imageviewView;

  private View textviewView;

  private View tvCancelView;

  @UiThread
  public FavoritesActivity_ViewBinding(FavoritesActivity target) {
    // Root is the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FavoritesActivity_ViewBinding(final FavoritesActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if an id is missing from the layout or has the wrong type.
    view = Utils.findRequiredView(source, R.id.imageview, "field 'imageview' and method 'onViewClicked'");
    target.imageview = Utils.castView(view, R.id.imageview, "field 'imageview'", ImageView.class);
    // Saved before view is reused for the textview lookup.
    imageviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three clickable views share this method, which receives the view that was tapped.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textview, "field 'textview' and method 'onViewClicked'");
    target.textview = Utils.castView(view, R.id.textview, "field 'textview'", TextView.class);
    textviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The cancel text is bound the same way as the other two clickable views.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last four views get no listener, so unbind only nulls their fields.
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The list view must be a SwipeRecyclerView; castView throws otherwise.
    target.swipeRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipeRecyclerView, "field 'swipeRecyclerView'", SwipeRecyclerView.class);
    target.emptyview = Utils.findRequiredViewAsType(source, R.id.emptyview, "field 'emptyview'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoritesActivity target = this.target;
    // Throws when the bindings were already cleared by an earlier call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageview = null;
    target.textview = null;
    target.tvCancel = null;
    target.relativeLayout = null;
    target.toolbar = null;
    target.swipeRecyclerView = null;
    target.emptyview = null;

    // Each listener captured target, so removing it stops the view from keeping the activity
    // alive.
    imageviewView.setOnClickListener(null);
    imageviewView = null;
    textviewView.setOnClickListener(null);
    textviewView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
