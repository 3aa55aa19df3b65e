/*
 * Binds PreviewMediaViewActivity's views through ButterKnife. The constructor looks up five views
 * by id in the window's view tree and writes them into the activity's fields. It also gives the
 * close, save and share buttons a debouncing listener that calls onViewClicked with the clicked
 * view. The button views are kept here so unbind can remove their listeners. unbind clears the
 * activity's fields and these references, and may run only once per binding.
 */
package com.jalnenia.dar.unity.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;

/**
 * Finds PreviewMediaViewActivity's views by id and sends clicks on close, save and share to
 * onViewClicked. unbind undoes both.
 */
public class PreviewMediaViewActivity_ViewBinding implements Unbinder {
  private PreviewMediaViewActivity target;

  private View ivCloseView;

  private View ivSaveView;

  private View ivShareView;

  @UiThread
  public PreviewMediaViewActivity_ViewBinding(PreviewMediaViewActivity target) {
    // The window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewMediaViewActivity_ViewBinding(final PreviewMediaViewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and castView throws when the view is not an
    // ImageView; the string names the field and the method in those errors.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so one tap does not
    // run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_save, "field 'ivSave' and method 'onViewClicked'");
    target.ivSave = Utils.castView(view, R.id.iv_save, "field 'ivSave'", ImageView.class);
    ivSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.picture = Utils.findRequiredViewAsType(source, R.id.picture, "field 'picture'", ImageView.class);
    // The framework VideoView (id videoView), not the Vitamio one of VideoPlayActivity.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewMediaViewActivity target = this.target;
    // target also works as the bound flag: null means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.ivSave = null;
    target.ivShare = null;
    target.picture = null;
    target.videoView = null;

    // Removing the listeners drops the references from the buttons back to the activity.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    ivSaveView.setOnClickListener(null);
    ivSaveView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
  }
}
