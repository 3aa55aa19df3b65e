/*
 * Assignments happen in the order written. If a later required view such as appBarLayout is
 * missing, the exception comes after the earlier fields, and the experience listener, are already
 * set. The binding keeps the activity and the experience view, and unbind clears the activity's
 * six view fields and the listener.
 */
package com.jalnenia.dar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;
import com.jalnenia.dar.ui.view.SwipeHeadRecyclerView;

/**
 * Finds ProjectDetailsActivity's own views by id and sends clicks on the experience button to
 * onViewClicked. The QR popup is bound separately by ProjectDetailsActivity$ViewHolder_ViewBinding.
 */
public class ProjectDetailsActivity_ViewBinding implements Unbinder {
  private ProjectDetailsActivity target;

  private View experienceView;

  @UiThread
  public ProjectDetailsActivity_ViewBinding(ProjectDetailsActivity target) {
    // Uses the decor view as root, which holds the content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProjectDetailsActivity_ViewBinding(final ProjectDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.projectDetailsImage = Utils.findRequiredViewAsType(source, R.id.project_details_image, "field 'projectDetailsImage'", ImageView.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    // The id is swipeRecyclerView, but the view must be a SwipeHeadRecyclerView.
    target.swipeHeadRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipeRecyclerView, "field 'swipeHeadRecyclerView'", SwipeHeadRecyclerView.class);
    // The description string names both the field and the method, and it appears in the exception
    // message if the view is missing.
    view = Utils.findRequiredView(source, R.id.experience, "field 'experience' and method 'onViewClicked'");
    target.experience = Utils.castView(view, R.id.experience, "field 'experience'", Button.class);
    experienceView = view;
    // Repeated taps are debounced, and the handler receives no view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Bound after the click listener; the order only matters for which fields are already set when
    // a lookup fails.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectDetailsActivity target = this.target;
    // A second unbind throws here before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.projectDetailsImage = null;
    target.collapsingToolbarLayout = null;
    target.swipeHeadRecyclerView = null;
    target.experience = null;
    target.appBarLayout = null;

    // Dropping the listener also drops its captured reference to the activity.
    experienceView.setOnClickListener(null);
    experienceView = null;
  }
}
