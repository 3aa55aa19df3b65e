/*
 * Connects a VideoPlayActivity to the views of its layout and later disconnects it. The
 * constructor finds each required view by id, casts it to the field's type and stores it in the
 * activity. Four views (play, fullscreen, play-video and back) also get a click listener that
 * forwards to the activity's single onClick, and this binding keeps references to those four.
 * unbind reverses all of this and may run only once per binding.
 */
package com.jalnenia.dar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenia.dar.R;

import io.vov.vitamio.widget.VideoView;

public class VideoPlayActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private VideoPlayActivity target;

  /**
   * These four View fields exist only so unbind can remove their click listeners. iv_back has no
   * activity field, so ivBackView is its only reference.
   */
  private View ivPlayView;

  private View ivIsFullscreenView;

  private View ivPlayvideoView;

  private View ivBackView;

  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
    // Uses the window's decor view as the root, so ids are searched in the whole window. The
    // content view must already be set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlayActivity_ViewBinding(final VideoPlayActivity target, View source) {
    this.target = target;

    View view;
    // A lookup throws IllegalStateException when the id is missing or the view has another type.
    // The quoted text names the field in that message.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'mVideoView'", VideoView.class);
    target.mControlTop = Utils.findRequiredViewAsType(source, R.id.control_top, "field 'mControlTop'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'onClick'");
    target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    ivPlayView = view;
    // The debouncing listener drops clicks that follow too quickly after a previous one, so a fast
    // double tap yields one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same target.onClick with the clicked view, so the activity
        // must tell them apart by id.
        target.onClick(p0);
      }
    });
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'mSeekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.iv_is_fullscreen, "field 'mIvIsFullscreen' and method 'onClick'");
    target.mIvIsFullscreen = Utils.castView(view, R.id.iv_is_fullscreen, "field 'mIvIsFullscreen'", ImageView.class);
    ivIsFullscreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mControlBottom = Utils.findRequiredViewAsType(source, R.id.control_bottom, "field 'mControlBottom'", RelativeLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", RelativeLayout.class);
    target.mIvControlImg = Utils.findRequiredViewAsType(source, R.id.iv_control_img, "field 'mIvControlImg'", ImageView.class);
    target.mTvControl = Utils.findRequiredViewAsType(source, R.id.tv_control, "field 'mTvControl'", TextView.class);
    target.mControlCenter = Utils.findRequiredViewAsType(source, R.id.control_center, "field 'mControlCenter'", LinearLayout.class);
    target.mBtnFast = Utils.findRequiredViewAsType(source, R.id.btn_fast, "field 'mBtnFast'", Button.class);
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'mVideoLayout'", FrameLayout.class);
    target.tvSunTime = Utils.findRequiredViewAsType(source, R.id.tv_sun_time, "field 'tvSunTime'", TextView.class);
    target.flVideoControl = Utils.findRequiredViewAsType(source, R.id.fl_video_control, "field 'flVideoControl'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_playvideo, "field 'iv_playvideo' and method 'onClick'");
    target.iv_playvideo = Utils.castView(view, R.id.iv_playvideo, "field 'iv_playvideo'", ImageView.class);
    ivPlayvideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayActivity target = this.target;
    // A second unbind on the same binding throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the sixteen fields lets the activity drop its view references. Activity code that
    // touches them after unbind sees null.
    target.mVideoView = null;
    target.mControlTop = null;
    target.mIvPlay = null;
    target.mTvTime = null;
    target.mSeekBar = null;
    target.mIvIsFullscreen = null;
    target.mControlBottom = null;
    target.mProgressBar = null;
    target.mIvControlImg = null;
    target.mTvControl = null;
    target.mControlCenter = null;
    target.mBtnFast = null;
    target.mVideoLayout = null;
    target.tvSunTime = null;
    target.flVideoControl = null;
    target.iv_playvideo = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which capture
    // the activity.
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    ivIsFullscreenView.setOnClickListener(null);
    ivIsFullscreenView = null;
    ivPlayvideoView.setOnClickListener(null);
    ivPlayvideoView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
