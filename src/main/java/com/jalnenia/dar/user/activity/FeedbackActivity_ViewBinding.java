/*
 * Binds a feedback screen's views into the activity's fields and forwards clicks to one handler.
 * The two-argument constructor does all the work, and the one-argument form only supplies the
 * window's decor view as the search root. Each clickable view is also kept in a private field of
 * this binding so that unbind can detach its listener. Views without a listener are only assigned
 * to the activity. unbind is meant to run once, after the constructor, and afterwards every bound
 * field on the activity is null.
 */
package com.jalnenia.dar.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;

/**
 * ButterKnife binding for FeedbackActivity. It looks up the views and sends clicks on the four
 * category boxes and the submit button to onViewClicked.
 */
public class FeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; once it is null, the binding counts as cleared, and that is
   * how a second unbind call is detected.
   */
  private FeedbackActivity target;

  /**
   * Kept apart from target.checkBox1 because unbind nulls the activity's field before it detaches
   * listeners, so it needs its own reference to the view.
   */
  private View checkBox1View;

  private View checkBox2View;

  private View checkBox3View;

  private View checkBox4View;

  private View submitView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Binds against the window's decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups search only below source, so a view outside that subtree fails the required lookup
   * even if it exists elsewhere.
   */
  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if an id is missing from the layout or has the wrong type.
    view = Utils.findRequiredView(source, R.id.checkBox1, "field 'checkBox1' and method 'onViewClicked'");
    // castView throws here if the view with this id is not a CheckBox.
    target.checkBox1 = Utils.castView(view, R.id.checkBox1, "field 'checkBox1'", CheckBox.class);
    checkBox1View = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners pass the clicked view to the same handler, so onViewClicked has to
        // tell the boxes and submit apart from that argument.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkBox2, "field 'checkBox2' and method 'onViewClicked'");
    target.checkBox2 = Utils.castView(view, R.id.checkBox2, "field 'checkBox2'", CheckBox.class);
    checkBox2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkBox3, "field 'checkBox3' and method 'onViewClicked'");
    target.checkBox3 = Utils.castView(view, R.id.checkBox3, "field 'checkBox3'", CheckBox.class);
    checkBox3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkBox4, "field 'checkBox4' and method 'onViewClicked'");
    target.checkBox4 = Utils.castView(view, R.id.checkBox4, "field 'checkBox4'", CheckBox.class);
    checkBox4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views get no listener, so no View field is kept for them and unbind only nulls
    // the activity's fields.
    target.checkboxLl = Utils.findRequiredViewAsType(source, R.id.checkbox_ll, "field 'checkboxLl'", LinearLayout.class);
    target.contact = Utils.findRequiredViewAsType(source, R.id.contact, "field 'contact'", EditText.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // If this last lookup throws, the listeners set above stay attached, because there is no
    // binding object to unbind.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this line the binding holds no reference to the activity; the local copy is used for
    // the field resets below.
    this.target = null;

    // Activity code that reads these fields after unbind gets null, so touching them then throws a
    // NullPointerException.
    target.checkBox1 = null;
    target.checkBox2 = null;
    target.checkBox3 = null;
    target.checkBox4 = null;
    target.checkboxLl = null;
    target.contact = null;
    target.description = null;
    target.submit = null;
    target.toolbar = null;

    // Clearing the listeners stops the views from holding the activity after unbinding.
    checkBox1View.setOnClickListener(null);
    checkBox1View = null;
    checkBox2View.setOnClickListener(null);
    checkBox2View = null;
    checkBox3View.setOnClickListener(null);
    checkBox3View = null;
    checkBox4View.setOnClickListener(null);
    checkBox4View = null;
    // The submit view itself is not touched, but clicks on it no longer reach the activity.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
