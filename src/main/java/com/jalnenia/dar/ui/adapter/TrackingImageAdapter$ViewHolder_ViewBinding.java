/*
 * Binds the single image view of a TrackingImageAdapter row into the holder's iamge field and
 * nulls it in unbind, which throws if run a second time. The lookup throws if the row lacks that
 * id or the view is not an ImageView.
 */
package com.jalnenia.dar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;

public class TrackingImageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TrackingImageAdapter.ViewHolder target;

  @UiThread
  public TrackingImageAdapter$ViewHolder_ViewBinding(TrackingImageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.iamge = Utils.findRequiredViewAsType(source, R.id.iamge, "field 'iamge'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackingImageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iamge = null;
  }
}
