/*
 * Binds BindTelActivity's toolbar, phone field, country code and name texts, country row, bind-way
 * text and next text. Clicks on next, the country row and bind-way go through debounced listeners
 * to one onViewClicked that receives the clicked view. unbind clears all seven fields, removes the
 * three listeners and refuses a second call.
 */
package com.jalnenia.dar.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;
import com.jalnenia.dar.ui.view.ClearEditText;

/**
 * ButterKnife binding for BindTelActivity. It looks up the views and sends clicks on next, the
 * country row and the bind-way switch to onViewClicked.
 */
public class BindTelActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private BindTelActivity target;

  /**
   * The three stored views let unbind remove listeners after the activity's own fields are already
   * null.
   */
  private View nextView;

  private View countryLlView;

  private View bindWayView;

  @UiThread
  public BindTelActivity_ViewBinding(BindTelActivity target) {
    // Searches the whole window, so call it only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindTelActivity_ViewBinding(final BindTelActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if an id is missing from the layout or has the wrong type.
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onViewClicked'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", TextView.class);
    // Saved before view is reassigned for the country-row lookup.
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.countryNumTv = Utils.findRequiredViewAsType(source, R.id.country_num_tv, "field 'countryNumTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.country_ll, "field 'countryLl' and method 'onViewClicked'");
    // castView checks that the found view is a LinearLayout; any other class at this id throws
    // with the field named in the message.
    target.countryLl = Utils.castView(view, R.id.country_ll, "field 'countryLl'", LinearLayout.class);
    countryLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Phone field and country name are looked up without a listener, so unbind only nulls them.
    target.telEt = Utils.findRequiredViewAsType(source, R.id.tel_et, "field 'telEt'", ClearEditText.class);
    target.countryNameTv = Utils.findRequiredViewAsType(source, R.id.country_name_tv, "field 'countryNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bind_way, "field 'bindWay' and method 'onViewClicked'");
    target.bindWay = Utils.castView(view, R.id.bind_way, "field 'bindWay'", TextView.class);
    bindWayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A failed lookup stops the constructor, so with several missing ids the first one in this
    // order is the one reported.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindTelActivity target = this.target;
    // Throws on the second call because the first already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.next = null;
    target.countryNumTv = null;
    target.countryLl = null;
    target.telEt = null;
    target.countryNameTv = null;
    target.bindWay = null;
    target.toolbar = null;

    // The listeners capture target, so they are removed to stop the views holding the activity.
    nextView.setOnClickListener(null);
    nextView = null;
    countryLlView.setOnClickListener(null);
    countryLlView = null;
    bindWayView.setOnClickListener(null);
    bindWayView = null;
  }
}
