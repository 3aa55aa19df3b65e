/*
 * Binds SwitchLanguageActivity's toolbar and three language text views, and routes clicks on the
 * three text views to the activity's onViewClicked. onViewClicked receives the clicked View and
 * uses it to tell the rows apart. The clicked views are also held here so unbind can remove their
 * listeners after clearing the activity's fields. unbind may run only once; a second call throws
 * IllegalStateException.
 */
package com.jalnenia.dar.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;

/**
 * ButterKnife binding for SwitchLanguageActivity. It looks up the views and sends clicks on the
 * three language rows to onViewClicked.
 */
public class SwitchLanguageActivity_ViewBinding implements Unbinder {
  private SwitchLanguageActivity target;

  private View systemView;

  private View englishView;

  private View chinaView;

  @UiThread
  public SwitchLanguageActivity_ViewBinding(SwitchLanguageActivity target) {
    // Searching from the decor view lets the ids lie anywhere in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SwitchLanguageActivity_ViewBinding(final SwitchLanguageActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if an id is missing from the layout or has the wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The same View is cast into the activity's field and reused for the listener and for
    // systemView.
    view = Utils.findRequiredView(source, R.id.system, "field 'system' and method 'onViewClicked'");
    target.system = Utils.castView(view, R.id.system, "field 'system'", TextView.class);
    systemView = view;
    // The debounced listener drops a rapid repeat click before doClick reaches onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.english, "field 'english' and method 'onViewClicked'");
    target.english = Utils.castView(view, R.id.english, "field 'english'", TextView.class);
    englishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.china, "field 'china' and method 'onViewClicked'");
    target.china = Utils.castView(view, R.id.china, "field 'china'", TextView.class);
    chinaView = view;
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
    SwitchLanguageActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.system = null;
    target.english = null;
    target.china = null;

    // Removing the listeners releases the anonymous classes that captured target.
    systemView.setOnClickListener(null);
    systemView = null;
    englishView.setOnClickListener(null);
    englishView = null;
    chinaView.setOnClickListener(null);
    chinaView = null;
  }
}
