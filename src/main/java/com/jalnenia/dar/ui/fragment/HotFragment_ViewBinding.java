/*
 * Holds HotFragment only between construction and unbind. The constructor fills the
 * swipeRecyclerView field from the fragment's inflated view, and unbind resets that field when the
 * view goes away.
 */
package com.jalnenia.dar.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;
import com.jalnenia.dar.ui.view.SwipeRecyclerView;

/**
 * Sets swipeRecyclerView on HotFragment from the inflated view. unbind clears it again and may
 * only be called once.
 */
public class HotFragment_ViewBinding implements Unbinder {
  private HotFragment target;

  @UiThread
  public HotFragment_ViewBinding(HotFragment target, View source) {
    this.target = target;

    // Throws, naming the field, if source has no view with this id or the view is not a
    // SwipeRecyclerView.
    target.swipeRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipeRecyclerView, "field 'swipeRecyclerView'", SwipeRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second unbind fail the check above.
    this.target = null;

    target.swipeRecyclerView = null;
  }
}
