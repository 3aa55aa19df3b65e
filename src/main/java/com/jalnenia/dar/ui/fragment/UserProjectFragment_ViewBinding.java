/*
 * Connects UserProjectFragment's list, its sign-up and login text views, and its two LinearLayout
 * panels to views found in source. Clicks on the two text views are routed to one onViewClicked.
 * The clickable views are also kept here, so unbind can detach their listeners after it has nulled
 * the fragment's fields. Once unbind has run, the fragment holds none of these views and the
 * binding cannot be reused.
 */
package com.jalnenia.dar.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;
import com.jalnenia.dar.ui.view.SwipeRecyclerView;

/**
 * Finds UserProjectFragment's views in the inflated fragment_main and sends clicks on sign-up
 * and login to onViewClicked. unbind undoes both and may be called only once.
 */
public class UserProjectFragment_ViewBinding implements Unbinder {
  private UserProjectFragment target;

  private View tvSignupView;

  private View tvLoginView;

  @UiThread
  public UserProjectFragment_ViewBinding(final UserProjectFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, quoting the field, if the id is missing or the view has another
    // type, so renaming an id in the layout fails at bind time.
    target.swipeRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipeRecyclerView, "field 'swipeRecyclerView'", SwipeRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_signup, "field 'tvSignup' and method 'onViewClicked'");
    target.tvSignup = Utils.castView(view, R.id.tv_signup, "field 'tvSignup'", TextView.class);
    // Kept so unbind can detach the listener even after target.tvSignup is nulled.
    tvSignupView = view;
    // Both listeners pass the clicked view on, so onViewClicked must check its id to tell sign-up
    // from login.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The not-logged-in panel and the empty-list panel get no listeners here.
    target.viewUnLogin = Utils.findRequiredViewAsType(source, R.id.view_un_login, "field 'viewUnLogin'", LinearLayout.class);
    target.projectListIsEmpty = Utils.findRequiredViewAsType(source, R.id.project_list_is_empty, "field 'projectListIsEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProjectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first turns any second call into the exception above.
    this.target = null;

    target.swipeRecyclerView = null;
    target.tvSignup = null;
    target.tvLogin = null;
    target.viewUnLogin = null;
    target.projectListIsEmpty = null;

    // Removing the listeners drops the anonymous classes' reference to the fragment from views
    // that may outlive the binding.
    tvSignupView.setOnClickListener(null);
    tvSignupView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
  }
}
