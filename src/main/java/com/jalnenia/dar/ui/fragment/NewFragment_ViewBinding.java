/*
 * Binds NewFragment's swipeRecyclerView field to the view with id swipeRecyclerView when
 * constructed, and clears the field again on unbind, which NewFragment calls from onDestroyView.
 */
package com.jalnenia.dar.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;
import com.jalnenia.dar.ui.view.SwipeRecyclerView;

public class NewFragment_ViewBinding implements Unbinder{
    private NewFragment target;

    @UiThread
    public NewFragment_ViewBinding(NewFragment target, View source) {
        this.target = target;

        target.swipeRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipeRecyclerView, "field 'swipeRecyclerView'", SwipeRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewFragment target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.swipeRecyclerView = null;
    }
}
