/*
 * Plays one video full screen with Vitamio's VideoView and a self-drawn control layer. initParams
 * reads the intent and starts playback. onPrepared then sizes the seek bar in milliseconds and
 * starts a repeating task that moves it. The dragging flag keeps that task from fighting the user,
 * and on completion the player either restarts or shows the play button. onPause saves the
 * position and pauses, onResume seeks back without restarting, and onDestroy stops the task and
 * the player.
 */
package com.jalnenia.dar.ui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnenia.dar.R;
import com.project.common.base.BaseActivity;

import java.util.Map;

import io.vov.vitamio.widget.VideoView;

/**
 * 全屏视频播放（AR 内容请求的在线视频）。extras："path" 视频地址；"header" 请求头 Map（date、
 * x-oss-security-token、Authorization，可无）；"loop" 播完是否从头重播。
 */
public class VideoPlayActivity extends BaseActivity {

    @BindView(R.id.videoview)
    VideoView mVideoView;
    @BindView(R.id.control_top)
    RelativeLayout mControlTop;
    @BindView(R.id.iv_play)
    ImageView mIvPlay;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.seekbar)
    SeekBar mSeekBar;
    @BindView(R.id.iv_is_fullscreen)
    ImageView mIvIsFullscreen;
    @BindView(R.id.control_bottom)
    RelativeLayout mControlBottom;
    @BindView(R.id.progressbar)
    RelativeLayout mProgressBar;
    @BindView(R.id.iv_control_img)
    ImageView mIvControlImg;
    @BindView(R.id.tv_control)
    TextView mTvControl;
    @BindView(R.id.control_center)
    LinearLayout mControlCenter;
    @BindView(R.id.btn_fast)
    Button mBtnFast;
    @BindView(R.id.video_layout)
    FrameLayout mVideoLayout;
    @BindView(R.id.tv_sun_time)
    TextView tvSunTime;
    @BindView(R.id.fl_video_control)
    FrameLayout flVideoControl;
    @BindView(R.id.iv_playvideo)
    ImageView iv_playvideo;

    /**
     * Read once from the "loop" extra; false when the extra is absent.
     */
    private boolean mLoop;
    /**
     * 拖动进度条期间不随播放刷新
     */
    private boolean mDragging;
    /**
     * onPause 时的播放位置，onResume 时回到这里
     */
    private int mPosition;
    /**
     * Created on the main thread, so the progress task runs there and may touch views.
     */
    private Handler mHandler = new Handler();
    /**
     * 每 500 ms 刷新进度条和当前时间
     */
    private Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (!mDragging) {
                int position = mVideoView.getCurrentPosition();
                mSeekBar.setProgress(position);
                mTvTime.setText(formatTime(position));
            }
            // Reschedules itself even while paused, until onDestroy removes it.
            mHandler.postDelayed(this, 500);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the window starts without a status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_play);
        ButterKnife.bind(this);
        // Listeners are set before playback starts, so they are in place when the video prepares.
        initListeners();
        initParams();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mProgressBar.setVisibility(View.GONE);
                int duration = mVideoView.getDuration();
                // Both max and progress are in milliseconds, matching getCurrentPosition and
                // seekTo.
                mSeekBar.setMax(duration);
                tvSunTime.setText(formatTime(duration));
                // Removing the task first keeps a second prepare from starting a second copy of
                // it.
                mHandler.removeCallbacks(mProgressTask);
                mHandler.post(mProgressTask);
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Without looping, the player stops at the end and only the icons change; the
                // progress task keeps running.
                if (mLoop) {
                    mVideoView.seekTo(0);
                    mVideoView.start();
                } else {
                    setPlaying(false);
                }
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // While the user drags, only the time label follows; the actual seek waits
                    // until the finger lifts.
                    mTvTime.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mDragging = false;
                // getProgress is a position in milliseconds because max was set to the duration.
                mVideoView.seekTo(seekBar.getProgress());
            }
        });
        // 点击视频区域显示/隐藏上下控制栏
        flVideoControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both bars take the opposite of the top bar's state, so a visible top bar hides
                // both.
                int visibility = mControlTop.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                mControlTop.setVisibility(visibility);
                mControlBottom.setVisibility(visibility);
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initParams() {
        super.initParams();
        String path = getIntent().getStringExtra("path");
        // May be null when no header was passed.
        Map<String, String> header = (Map<String, String>) getIntent().getSerializableExtra("header");
        mLoop = getIntent().getBooleanExtra("loop", false);
        mVideoView.setVideoURI(Uri.parse(path), header);
        mVideoView.start();
        // The pause icon shows at once, although the spinner stays until onPrepared.
        setPlaying(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The small bottom button and the large centre button toggle playback the same way.
            case R.id.iv_play:
            case R.id.iv_playvideo:
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    setPlaying(false);
                } else {
                    mVideoView.start();
                    setPlaying(true);
                }
                break;
            case R.id.iv_is_fullscreen:
                // Flips from the current configuration, so each tap switches between portrait and
                // landscape.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 播放时底栏显示暂停键；暂停时底栏显示播放键，并在中间显示大播放键
     */
    private void setPlaying(boolean playing) {
        mIvPlay.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        iv_playvideo.setVisibility(playing ? View.GONE : View.VISIBLE);
    }

    /**
     * 毫秒转 "mm:ss"
     */
    private String formatTime(int ms) {
        // Integer division drops the leftover milliseconds, so 125000 ms gives 125 s and "02:05".
        // Minutes are not wrapped into hours, so 3600000 ms gives "60:00".
        int second = ms / 1000;
        return String.format("%1$02d:%2$02d", second / 60, second % 60);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Zero means nothing was saved, so there is no seek; playback stays paused as onPause left
        // it.
        if (mPosition > 0) {
            mVideoView.seekTo(mPosition);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is read before pausing so onResume can return to it.
        mPosition = mVideoView.getCurrentPosition();
        mVideoView.pause();
        setPlaying(false);
    }

    @Override
    protected void onDestroy() {
        // The task is removed before stopping so it never queries a stopped player.
        mHandler.removeCallbacks(mProgressTask);
        mVideoView.stopPlayback();
        super.onDestroy();
    }
}
