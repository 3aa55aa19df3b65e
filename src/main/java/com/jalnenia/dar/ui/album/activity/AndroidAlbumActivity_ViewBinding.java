/*
 * Connects AndroidAlbumActivity's fields to the views found under a source view and routes four
 * clicks into a single handler. The constructor looks up each required view by id, casts it to the
 * field's type and stores it in the activity. For the clickable ones it also keeps the View here,
 * so unbind can detach the listener after the activity's field has been nulled. All four listeners
 * call the same onViewClicked with the clicked view, so that method has to tell them apart by the
 * view it receives.
 */
package com.jalnenia.dar.ui.album.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;

/**
 * Finds AndroidAlbumActivity's views by id and sends clicks on the select, cancel, select-all and
 * delete views to onViewClicked. unbind undoes both.
 */
public class AndroidAlbumActivity_ViewBinding implements Unbinder {
  private AndroidAlbumActivity target;

  private View imageviewView;

  private View textviewView;

  private View cbAllView;

  private View tvDeleteView;

  @UiThread
  public AndroidAlbumActivity_ViewBinding(AndroidAlbumActivity target) {
    // The one-argument form searches the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AndroidAlbumActivity_ViewBinding(final AndroidAlbumActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, quoting the field description, when the id is missing or the
    // view has another type. A layout change that drops one of these ids therefore fails here at
    // bind time instead of leaving a null field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.imageview, "field 'imageview' and method 'onViewClicked'");
    target.imageview = Utils.castView(view, R.id.imageview, "field 'imageview'", ImageView.class);
    // Kept so unbind can still reach this view once target.imageview has been cleared.
    imageviewView = view;
    // The listener passes the clicked view p0 on unchanged; the debouncing base class filters
    // rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    view = Utils.findRequiredView(source, R.id.cb_all, "field 'cbAll' and method 'onViewClicked'");
    target.cbAll = Utils.castView(view, R.id.cb_all, "field 'cbAll'", CheckBox.class);
    cbAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two are looked up only as fields; no listener is attached to them.
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    target.emptyview = Utils.findRequiredViewAsType(source, R.id.emptyview, "field 'emptyview'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AndroidAlbumActivity target = this.target;
    // A second unbind throws, so the owner must call it exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, which is what makes the check above catch a repeated
    // call.
    this.target = null;

    target.toolbar = null;
    target.imageview = null;
    target.textview = null;
    target.cbAll = null;
    target.tvDelete = null;
    target.relativeLayout = null;
    target.emptyview = null;

    // Removing the listeners drops the anonymous classes' reference to the activity from views
    // that may outlive this binding.
    imageviewView.setOnClickListener(null);
    imageviewView = null;
    textviewView.setOnClickListener(null);
    textviewView = null;
    cbAllView.setOnClickListener(null);
    cbAllView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
  }
}
