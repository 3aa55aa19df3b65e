/*
 * Drives the AR video request end to end. The scan engine gets an onPlayVideo message, and the
 * test catches the started intent and checks its header map. It then opens the player and steps
 * the shadowed VideoView through prepare, completion and a tap on the play button. The URL and
 * headers must reach the VideoView unchanged, since they are checked on its private fields.
 */
package com.jalnenia.dar.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.unity.ArTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class VideoPlayActivityTest extends ArTest {

    /** J26: a video the AR content asks for plays full screen with its OSS headers, shows its length, loops and pauses. */
    @Test
    public void videoFromArContentPlays() {
        openPublicScan();
        String url = "http://localhost:8765/zh/res/video/intro.mp4";
        // The token field becomes the x-oss-security-token header and auth becomes Authorization;
        // loop true is what makes completion restart playback further down.
        engine("{'functionName':'onPlayVideo','url':'" + url + "','date':'Mon','token':'tok','auth':'OSS a:b','loop':true}");
        Intent intent = app.nextStarted();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        Map<?, ?> header = (Map<?, ?>) intent.getSerializableExtra("header");
        assertEquals("tok", header.get("x-oss-security-token"));
        assertEquals("OSS a:b", header.get("Authorization"));

        Activity player = app.open(intent);
        VideoView video = player.findViewById(R.id.videoview);
        ShadowVideoView shadow = shadowOf(video);
        // VideoView keeps the URI and the headers in private fields, so they are read by
        // reflection.
        assertEquals(Uri.parse(url), ReflectionHelpers.getField(video, "mUri"));
        assertEquals(header, ReflectionHelpers.getField(video, "mHeaders"));
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        shadow.setDuration(83000);
        shadow.getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, player.findViewById(R.id.progressbar).getVisibility());
        // 83000 ms is 83 s, shown as minutes:seconds "01:23", while the seek bar's maximum stays
        // in milliseconds.
        assertEquals("01:23", ((TextView) player.findViewById(R.id.tv_sun_time)).getText().toString());
        assertEquals(83000, ((SeekBar) player.findViewById(R.id.seekbar)).getMax());

        shadow.getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        app.tap(player.findViewById(R.id.iv_play));
        assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());
        assertEquals(View.VISIBLE, player.findViewById(R.id.iv_playvideo).getVisibility());
    }
}
