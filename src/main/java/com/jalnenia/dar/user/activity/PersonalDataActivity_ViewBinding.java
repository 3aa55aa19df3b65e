/*
 * Connects PersonalDataActivity to its layout: the constructor finds each bound view by id under
 * the source view, stores it in the activity's fields, and gives the four row containers click
 * listeners that forward to onViewClicked. The one-argument constructor uses the window's decor
 * view as the source. The four clickable views are also kept here so that unbind can remove their
 * listeners; unbind clears every field and works only once.
 */
package com.jalnenia.dar.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;

public class PersonalDataActivity_ViewBinding implements Unbinder {
  private PersonalDataActivity target;

  private View usernameLlView;

  private View emailLlView;

  private View phoneNumberLlView;

  private View modifyPasswordLlView;

  @UiThread
  public PersonalDataActivity_ViewBinding(PersonalDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalDataActivity_ViewBinding(final PersonalDataActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted description if the id is missing or has
    // another type, so a layout mismatch shows up at bind time rather than as a null field later.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.usernameTv = Utils.findRequiredViewAsType(source, R.id.username_tv, "field 'usernameTv'", TextView.class);
    // The row is found once as a plain View and then cast for the field; that same object gets the
    // listener and is kept in usernameLlView for unbind.
    view = Utils.findRequiredView(source, R.id.username_ll, "field 'usernameLl' and method 'onViewClicked'");
    target.usernameLl = Utils.castView(view, R.id.username_ll, "field 'usernameLl'", RelativeLayout.class);
    usernameLlView = view;
    // The debouncing listener ignores a repeated click that arrives before the first has been
    // handled, so a quick double tap does not open the target screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.emailBindTv = Utils.findRequiredViewAsType(source, R.id.email_bind_tv, "field 'emailBindTv'", TextView.class);
    target.emailUnbindRl = Utils.findRequiredViewAsType(source, R.id.email_unbind_rl, "field 'emailUnbindRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.email_ll, "field 'emailLl' and method 'onViewClicked'");
    target.emailLl = Utils.castView(view, R.id.email_ll, "field 'emailLl'", RelativeLayout.class);
    emailLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.phoneNumberBindTv = Utils.findRequiredViewAsType(source, R.id.phone_number_bind_tv, "field 'phoneNumberBindTv'", TextView.class);
    target.phoneNumberUnbindRl = Utils.findRequiredViewAsType(source, R.id.phone_number_unbind_rl, "field 'phoneNumberUnbindRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.phone_number_ll, "field 'phoneNumberLl' and method 'onViewClicked'");
    target.phoneNumberLl = Utils.castView(view, R.id.phone_number_ll, "field 'phoneNumberLl'", RelativeLayout.class);
    phoneNumberLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_password_ll, "field 'modifyPasswordLl' and method 'onViewClicked'");
    target.modifyPasswordLl = Utils.castView(view, R.id.modify_password_ll, "field 'modifyPasswordLl'", RelativeLayout.class);
    modifyPasswordLlView = view;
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
    PersonalDataActivity target = this.target;
    // target is set to null right after this check, so a second call always throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.usernameTv = null;
    target.usernameLl = null;
    target.emailBindTv = null;
    target.emailUnbindRl = null;
    target.emailLl = null;
    target.phoneNumberBindTv = null;
    target.phoneNumberUnbindRl = null;
    target.phoneNumberLl = null;
    target.modifyPasswordLl = null;

    // Removing each listener drops the view's reference back to the activity through the anonymous
    // listener.
    usernameLlView.setOnClickListener(null);
    usernameLlView = null;
    emailLlView.setOnClickListener(null);
    emailLlView = null;
    phoneNumberLlView.setOnClickListener(null);
    phoneNumberLlView = null;
    modifyPasswordLlView.setOnClickListener(null);
    modifyPasswordLlView = null;
  }
}
