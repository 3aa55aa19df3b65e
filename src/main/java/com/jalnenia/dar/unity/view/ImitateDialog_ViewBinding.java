/*
 * Binds ImitateDialog's views through ButterKnife. It looks up the title, message, container and
 * two buttons by id and writes them into the dialog's fields. The left and right buttons get a
 * debouncing listener that calls onViewClicked with the clicked view. The button views are kept
 * here so unbind can remove those listeners; unbind then clears every bound field and may run only
 * once.
 */
package com.jalnenia.dar.unity.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;

/**
 * Finds ImitateDialog's views inside itself and sends clicks on the two buttons to
 * onViewClicked. unbind undoes both.
 */
public class ImitateDialog_ViewBinding implements Unbinder {
  private ImitateDialog target;

  private View tvLeftView;

  private View tvRightView;

  @UiThread
  public ImitateDialog_ViewBinding(ImitateDialog target) {
    // ImitateDialog is itself a View, so it is also the root searched for the ids.
    this(target, target);
  }

  @UiThread
  public ImitateDialog_ViewBinding(final ImitateDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.imitateDialog = Utils.findRequiredViewAsType(source, R.id.imitate_dialog, "field 'imitateDialog'", LinearLayout.class);
    // findRequiredView throws when tv_left is absent, and castView throws when it is not a
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_left, "field 'tvLeft' and method 'onViewClicked'");
    target.tvLeft = Utils.castView(view, R.id.tv_left, "field 'tvLeft'", TextView.class);
    tvLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImitateDialog target = this.target;
    // A null target means the bindings were already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMessage = null;
    target.imitateDialog = null;
    target.tvLeft = null;
    target.tvRight = null;

    // Removing the listeners drops the references from the buttons back to the dialog.
    tvLeftView.setOnClickListener(null);
    tvLeftView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
  }
}
