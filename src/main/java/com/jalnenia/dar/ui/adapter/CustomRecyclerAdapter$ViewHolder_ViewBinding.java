/*
 * Fills the five view fields of a CustomRecyclerAdapter row holder from the row view by id, and
 * nulls them again in unbind. Each lookup throws when its id is missing or the view has the wrong
 * type, so the row layout must contain all five.
 */
package com.jalnenia.dar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;

public class CustomRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CustomRecyclerAdapter.ViewHolder target;

  @UiThread
  public CustomRecyclerAdapter$ViewHolder_ViewBinding(CustomRecyclerAdapter.ViewHolder target,
      View source) {
    // Kept only for unbind, and null after unbinding.
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.item_project_image, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_project_name, "field 'name'", TextView.class);
    target.des = Utils.findRequiredViewAsType(source, R.id.item_project_des, "field 'des'", TextView.class);
    target.times = Utils.findRequiredViewAsType(source, R.id.item_project_view_times, "field 'times'", TextView.class);
    target.user = Utils.findRequiredViewAsType(source, R.id.item_poroject_user, "field 'user'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomRecyclerAdapter.ViewHolder target = this.target;
    // target was cleared by the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.name = null;
    target.des = null;
    target.times = null;
    target.user = null;
  }
}
