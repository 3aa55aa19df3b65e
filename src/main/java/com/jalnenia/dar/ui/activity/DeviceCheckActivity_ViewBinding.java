/*
 * Connects DeviceCheckActivity's confirm view to the activity. The constructor stores the activity
 * and the found view, and unbind later uses both. Binding throws an exception if the id is missing
 * or the view is not a Button.
 */
package com.jalnenia.dar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;

/**
 * Finds the confirm button of DeviceCheckActivity and sends its clicks to onViewClicked. unbind
 * undoes both.
 */
public class DeviceCheckActivity_ViewBinding implements Unbinder {
  private DeviceCheckActivity target;

  private View confirmView;

  @UiThread
  public DeviceCheckActivity_ViewBinding(DeviceCheckActivity target) {
    // Without a given root, the search starts from the window's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceCheckActivity_ViewBinding(final DeviceCheckActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", Button.class);
    confirmView = view;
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
    DeviceCheckActivity target = this.target;
    // target is cleared before anything else, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.confirm = null;

    // The listener holds the activity, so removing it stops the view from referring to the
    // activity.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
