/*
 * Binds ResetPwdActivity's toolbar, account, country and title texts, code and new-password
 * fields, a TimeButton for sending the code and a submit Button. Clicks on the code button and
 * submit go through debounced listeners to onViewClicked with the clicked view. unbind clears all
 * eight fields and both listeners, and throws if called twice.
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
 * ButterKnife binding for ResetPwdActivity. It looks up the views and sends clicks on the code and
 * submit buttons to onViewClicked.
 */
public class ResetPwdActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind to mark the bindings as cleared.
   */
  private ResetPwdActivity target;

  /**
   * Kept so unbind can detach the listener after target.sendVcode is nulled.
   */
  private View sendVcodeView;

  private View submitView;

  @UiThread
  public ResetPwdActivity_ViewBinding(ResetPwdActivity target) {
    // Uses the decor view as root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPwdActivity_ViewBinding(final ResetPwdActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if an id is missing from the layout or has the wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Account, country and title are display texts with no listener.
    target.account = Utils.findRequiredViewAsType(source, R.id.account, "field 'account'", TextView.class);
    target.country = Utils.findRequiredViewAsType(source, R.id.country, "field 'country'", TextView.class);
    target.resetPasswordTitle = Utils.findRequiredViewAsType(source, R.id.reset_password_title, "field 'resetPasswordTitle'", TextView.class);
    target.verifyCodeEt = Utils.findRequiredViewAsType(source, R.id.verify_code_et, "field 'verifyCodeEt'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.send_vcode, "field 'sendVcode' and method 'onViewClicked'");
    // The send-code view must be a TimeButton; castView throws otherwise.
    target.sendVcode = Utils.castView(view, R.id.send_vcode, "field 'sendVcode'", TimeButton.class);
    sendVcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The new-password field is looked up between the two clickable views but gets no listener.
    target.newPasswordEt = Utils.findRequiredViewAsType(source, R.id.new_password_et, "field 'newPasswordEt'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    submitView = view;
    // Debounced, so a quick double tap on submit reaches onViewClicked once.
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
    ResetPwdActivity target = this.target;
    // A repeated unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.account = null;
    target.country = null;
    target.resetPasswordTitle = null;
    target.verifyCodeEt = null;
    target.sendVcode = null;
    target.newPasswordEt = null;
    target.submit = null;

    // Detaching both listeners drops their captured references to the activity.
    sendVcodeView.setOnClickListener(null);
    sendVcodeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
