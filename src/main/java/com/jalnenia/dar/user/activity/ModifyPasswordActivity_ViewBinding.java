/*
 * Binds ModifyPasswordActivity's toolbar, three ClearEditText fields and a confirm Button from a
 * layout root. A debounced listener on confirm calls onViewClicked with no argument. unbind clears
 * the five fields and the listener and throws if called twice.
 */
package com.jalnenia.dar.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;
import com.jalnenia.dar.ui.view.ClearEditText;

/**
 * ButterKnife binding for ModifyPasswordActivity. It looks up the three password fields and sends
 * clicks on confirm to onViewClicked, which takes no argument.
 */
public class ModifyPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which lets the guard reject a repeat call.
   */
  private ModifyPasswordActivity target;

  /**
   * Kept so unbind can detach the listener after target.confirm is nulled.
   */
  private View confirmView;

  @UiThread
  public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target) {
    // The decor view is the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if an id is missing from the layout or has the wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The three password fields are plain lookups with no listener.
    target.oldPasswordEt = Utils.findRequiredViewAsType(source, R.id.old_password_et, "field 'oldPasswordEt'", ClearEditText.class);
    target.newPasswordEt = Utils.findRequiredViewAsType(source, R.id.new_password_et, "field 'newPasswordEt'", ClearEditText.class);
    target.inputAgainEt = Utils.findRequiredViewAsType(source, R.id.input_again_et, "field 'inputAgainEt'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
    // castView throws if the view at this id is not a Button.
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", Button.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // confirm is the only clickable view here, so the tapped view p0 is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPasswordActivity target = this.target;
    // Throws when an earlier call has already cleared the bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.oldPasswordEt = null;
    target.newPasswordEt = null;
    target.inputAgainEt = null;
    target.confirm = null;

    // Removing the listener drops its captured reference to the activity.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
