/*
 * Binds six views of RegionChoiceActivity and attaches debounced click listeners to four of them.
 * Each clickable view is kept in its own field so unbind can detach its listener, while
 * regionImage and regionName are only looked up. Three listeners share onViewClicked(View), so the
 * activity must tell help, the region toggle and enter apart by the view it receives.
 */
package com.jalnenia.dar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;

/**
 * Finds RegionChoiceActivity's views by id. Back goes to the no-argument onViewClicked; help,
 * the region toggle and enter go to onViewClicked(View). unbind undoes both.
 */
public class RegionChoiceActivity_ViewBinding implements Unbinder {
  private RegionChoiceActivity target;

  private View regionBackView;

  private View regionHelpView;

  private View regionChoiceView;

  private View regionEnterView;

  @UiThread
  public RegionChoiceActivity_ViewBinding(RegionChoiceActivity target) {
    // Searches from the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegionChoiceActivity_ViewBinding(final RegionChoiceActivity target, View source) {
    this.target = target;

    View view;
    // Back has its own no-argument handler, which only finishes the screen.
    view = Utils.findRequiredView(source, R.id.region_back, "field 'regionBack' and method 'onViewClicked'");
    // region_back must be an ImageView; castView throws if it is another type.
    target.regionBack = Utils.castView(view, R.id.region_back, "field 'regionBack'", ImageView.class);
    regionBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.region_help, "field 'regionHelp' and method 'onViewClicked'");
    target.regionHelp = Utils.castView(view, R.id.region_help, "field 'regionHelp'", ImageView.class);
    regionHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view itself, passed on unchanged.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.region_choice, "field 'regionChoice' and method 'onViewClicked'");
    // Bound as a TextView, so any TextView subclass in the layout satisfies the type check.
    target.regionChoice = Utils.castView(view, R.id.region_choice, "field 'regionChoice'", TextView.class);
    regionChoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two are display-only and have no stored view or listener.
    target.regionImage = Utils.findRequiredViewAsType(source, R.id.region_image, "field 'regionImage'", ImageView.class);
    target.regionName = Utils.findRequiredViewAsType(source, R.id.region_name, "field 'regionName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.region_enter, "field 'regionEnter' and method 'onViewClicked'");
    target.regionEnter = Utils.castView(view, R.id.region_enter, "field 'regionEnter'", Button.class);
    regionEnterView = view;
    // This is the last listener to be set, so if any earlier lookup failed, none of the later
    // listeners exist.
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
    RegionChoiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing makes a repeated unbind throw rather than touch the fields
    // again.
    this.target = null;

    target.regionBack = null;
    target.regionHelp = null;
    target.regionChoice = null;
    target.regionImage = null;
    target.regionName = null;
    target.regionEnter = null;

    // Each of the four stored views has its listener removed, since each listener captured the
    // activity.
    regionBackView.setOnClickListener(null);
    regionBackView = null;
    regionHelpView.setOnClickListener(null);
    regionHelpView = null;
    regionChoiceView.setOnClickListener(null);
    regionChoiceView = null;
    regionEnterView.setOnClickListener(null);
    regionEnterView = null;
  }
}
