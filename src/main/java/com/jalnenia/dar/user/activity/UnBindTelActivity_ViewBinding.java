/*
 * Binds UnBindTelActivity's toolbar, confirm button, code input, phone text and code button.
 * Clicks on the confirm and code buttons are forwarded to the activity's onViewClicked with the
 * clicked View. Those two views are kept here so unbind can remove their listeners after nulling
 * the activity's fields. unbind throws IllegalStateException on a second call.
 */
package com.jalnenia.dar.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;
import com.jalnenia.dar.ui.view.ClearEditText;
import com.jalnenia.dar.ui.view.TimeButton;

/**
 * ButterKnife binding for UnBindTelActivity. It looks up the views and sends clicks on the code
 * and confirm buttons to onViewClicked.
 */
public class UnBindTelActivity_ViewBinding implements Unbinder {
  private UnBindTelActivity target;

  private View confirmView;

  private View sendVcodeView;

  @UiThread
  public UnBindTelActivity_ViewBinding(UnBindTelActivity target) {
    // The decor view as root lets the lookup reach every view in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnBindTelActivity_ViewBinding(final UnBindTelActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if an id is missing from the layout or has the wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onViewClicked'");
    target.mConfirm = Utils.castView(view, R.id.confirm, "field 'mConfirm'", Button.class);
    confirmView = view;
    // The debounced listener drops rapid repeat clicks; both buttons land in the same
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.verifyCode = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'verifyCode'", ClearEditText.class);
    // telTv is looked up under R.id.email_tv, so the layout must define that id on a TextView or
    // construction throws.
    target.telTv = Utils.findRequiredViewAsType(source, R.id.email_tv, "field 'telTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.send_vcode, "field 'sendVcode' and method 'onViewClicked'");
    target.sendVcode = Utils.castView(view, R.id.send_vcode, "field 'sendVcode'", TimeButton.class);
    sendVcodeView = view;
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
    UnBindTelActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mConfirm = null;
    target.verifyCode = null;
    target.telTv = null;
    target.sendVcode = null;

    // Detaching the listeners releases the anonymous classes that hold the activity.
    confirmView.setOnClickListener(null);
    confirmView = null;
    sendVcodeView.setOnClickListener(null);
    sendVcodeView = null;
  }
}
