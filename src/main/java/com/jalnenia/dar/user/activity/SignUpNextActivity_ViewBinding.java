/*
 * Binds SignUpNextActivity's views for ButterKnife. The constructor looks up nine views by id and
 * stores them in the activity's fields. It attaches click listeners to three of them, and all
 * three forward to the activity's onViewClicked, which tells them apart by the clicked View. Those
 * three views are also kept here so unbind can detach their listeners. unbind may run only once; a
 * second call throws IllegalStateException.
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
 * ButterKnife binding for SignUpNextActivity. It looks up the views and sends clicks on the code
 * button, the sign-up button and the user agreement to onViewClicked.
 */
public class SignUpNextActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private SignUpNextActivity target;

  /**
   * Kept only so unbind can remove the listener from the code button; the target's field is
   * cleared separately.
   */
  private View sendVcodeView;

  private View signUpView;

  private View userAgreementView;

  @UiThread
  public SignUpNextActivity_ViewBinding(SignUpNextActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window,
    // toolbar included.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignUpNextActivity_ViewBinding(final SignUpNextActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if an id is missing from the layout or has the wrong type.
    target.signUpTip = Utils.findRequiredViewAsType(source, R.id.sign_up_tip, "field 'signUpTip'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.account = Utils.findRequiredViewAsType(source, R.id.account, "field 'account'", TextView.class);
    target.verifyCode = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'verifyCode'", ClearEditText.class);
    // The lookup and the cast are separate steps because the same View object is needed below for
    // the listener and for sendVcodeView.
    view = Utils.findRequiredView(source, R.id.send_vcode, "field 'sendVcode' and method 'onViewClicked'");
    target.sendVcode = Utils.castView(view, R.id.send_vcode, "field 'sendVcode'", TimeButton.class);
    sendVcodeView = view;
    // The debouncing listener drops rapid repeat clicks before calling doClick. Each of the three
    // buttons ends in the same onViewClicked, which receives the clicked View.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", ClearEditText.class);
    target.country = Utils.findRequiredViewAsType(source, R.id.country, "field 'country'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sign_up, "field 'signUp' and method 'onViewClicked'");
    target.signUp = Utils.castView(view, R.id.sign_up, "field 'signUp'", Button.class);
    signUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_agreement, "field 'userAgreement' and method 'onViewClicked'");
    target.userAgreement = Utils.castView(view, R.id.user_agreement, "field 'userAgreement'", TextView.class);
    userAgreementView = view;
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
    SignUpNextActivity target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signUpTip = null;
    target.toolbar = null;
    target.account = null;
    target.verifyCode = null;
    target.sendVcode = null;
    target.password = null;
    target.country = null;
    target.signUp = null;
    target.userAgreement = null;

    // Detaching the listeners drops the anonymous classes that capture target, so the views no
    // longer reach the activity through this binding.
    sendVcodeView.setOnClickListener(null);
    sendVcodeView = null;
    signUpView.setOnClickListener(null);
    signUpView = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
  }
}
