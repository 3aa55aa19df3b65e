/*
 * Binds RecFragment's swipeHeadRecyclerView field to the view with id swipeRecyclerView, checked
 * to be a SwipeHeadRecyclerView, and clears the field on unbind, which RecFragment calls from
 * onDestroyView.
 */
package com.jalnenia.dar.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;
import com.jalnenia.dar.ui.view.SwipeHeadRecyclerView;

public class RecFragment_ViewBinding implements Unbinder{
    private RecFragment target;

    @UiThread
    public RecFragment_ViewBinding(RecFragment target, View source) {
        this.target = target;

        target.swipeHeadRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipeRecyclerView, "field 'swipeHeadRecyclerView'", SwipeHeadRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecFragment target = this.target;
        // Unbinding twice throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.swipeHeadRecyclerView = null;
    }
}
