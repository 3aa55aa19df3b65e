/*
 * Stand-in for Vitamio's io.vov.vitamio.widget.VideoView (the Vitamio player is not served by a
 * registry). It is the platform android.widget.VideoView, which already plays local paths and
 * http(s) URLs with request headers: setVideoPath, setVideoURI(Uri[, Map<String, String>]), start,
 * pause, isPlaying, seekTo, getDuration, getCurrentPosition, stopPlayback and the
 * android.media.MediaPlayer On{Prepared,Completion,Error,Info}Listener setters.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

public class VideoView extends android.widget.VideoView {

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
