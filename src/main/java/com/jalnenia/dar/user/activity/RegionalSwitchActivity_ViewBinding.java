/*
 * Binds RegionalSwitchActivity's help icon, toolbar and two region TextViews from a layout root.
 * Clicks on the icon and both region texts go through debounced listeners to onViewClicked with
 * the clicked view. unbind clears the four fields, detaches the three listeners and can run only
 * once.
 */
package com.jalnenia.dar.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;

/**
 * ButterKnife binding for RegionalSwitchActivity. It looks up the views and sends clicks on the help
 * icon and the two region rows to onViewClicked.
 */
public class RegionalSwitchActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the guard there relies on it.
   */
  private RegionalSwitchActivity target;

  /**
   * These references let unbind reach the clickable views after the activity's fields are nulled.
   */
  private View ivQuestionView;

  private View tvChinaView;

  private View tvOtherView;

  @UiThread
  public RegionalSwitchActivity_ViewBinding(RegionalSwitchActivity target) {
    // Searches from the decor view, so call only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegionalSwitchActivity_ViewBinding(final RegionalSwitchActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if an id is missing from the layout or has the wrong type.
    view = Utils.findRequiredView(source, R.id.iv_question, "field 'ivQuestion' and method 'onViewClicked'");
    target.ivQuestion = Utils.castView(view, R.id.iv_question, "field 'ivQuestion'", ImageView.class);
    ivQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The toolbar has no listener, so unbind only nulls its field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.tv_china, "field 'tvChina' and method 'onViewClicked'");
    target.tvChina = Utils.castView(view, R.id.tv_china, "field 'tvChina'", TextView.class);
    // Saved before view is reused for the tv_other lookup.
    tvChinaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_other, "field 'tvOther' and method 'onViewClicked'");
    target.tvOther = Utils.castView(view, R.id.tv_other, "field 'tvOther'", TextView.class);
    tvOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three views share this method and are told apart by the view passed in.
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegionalSwitchActivity target = this.target;
    // The first call set target to null, so a second one throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivQuestion = null;
    target.toolbar = null;
    target.tvChina = null;
    target.tvOther = null;

    // Each listener captured target, so it is removed to let the activity go.
    ivQuestionView.setOnClickListener(null);
    ivQuestionView = null;
    tvChinaView.setOnClickListener(null);
    tvChinaView = null;
    tvOtherView.setOnClickListener(null);
    tvOtherView = null;
  }
}
