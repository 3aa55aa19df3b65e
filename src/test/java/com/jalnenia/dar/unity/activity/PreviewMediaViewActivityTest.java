/*
 * Drives the AR capture flow from start to finish. Each test opens the public scan and replays
 * onARFound so the capture button acts. It then reads the commands the app sent to the engine
 * through sent() and follows the started intent to the preview screen. The photo test checks the
 * intent extras, the file on disk, saving, a WeChat share and the English sheet's Facebook entry.
 * The video test records, hands the video view a prepared player of 4.5 s, then saves, shares
 * twice and closes. Both rely on the base class clearing the recorded messages before each test.
 */
package com.jalnenia.dar.unity.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.unity.ArTest;
import com.jalnenia.dar.unity.NativeUnityBridge;
import com.jalnenia.dar.unity.view.LoadingView;
import com.project.library.util.SharedPreferenceUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J23, J24: photos and videos taken in AR, previewed, saved and shared.
 */
public class PreviewMediaViewActivityTest extends ArTest {

    /** J23, J24: a captured photo opens the preview with the image; it saves to the gallery and shares as an image. */
    @Test
    public void photoIsPreviewedSavedAndShared() throws Exception {
        UnityPlayerActivity unity = openPublicScan();
        // onARFound is replayed first so that the capture button's tap takes a photo.
        engine("{'functionName':'onARFound'}");
        click(unity.getLoadingView(), R.id.circle_progress_rl);
        // The savePath the app put into its CaptureScreen message is the one file the rest of the
        // test follows: the intent, the disk check and the shared image are all compared with it.
        String path = new JSONObject(sent("CaptureScreen")).getString("savePath");
        assertTrue(path.startsWith(NativeUnityBridge.MEDIA_PATH) && path.endsWith(".jpg"));
        Intent intent = app.nextStarted();
        assertEquals(path, intent.getStringExtra("mediaPath"));
        // mediaType 0 is a photo here; the video test expects 1 for a recording.
        assertEquals(0, intent.getIntExtra("mediaType", -1));
        assertEquals("public", intent.getStringExtra("uniqid"));
        // The capture must already exist with some bytes before the preview is opened.
        assertTrue(new File(path).length() > 0);
        Activity preview = app.open(intent);
        // The wait gives the preview time to load the picture before its drawable is checked.
        app.await(500);
        assertNotNull(((ImageView) preview.findViewById(R.id.picture)).getDrawable());

        // Storage permission is granted before the save, so the click reaches the save_media toast
        // asserted next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(preview, R.id.iv_save);
        assertEquals(preview.getString(R.string.save_media), ShadowToast.getTextOfLatestToast());
        // The share sheet checks for the WeChat app, so it is installed before the wechat entry is
        // tapped; ShareAction.last then holds that share's platform and media.
        installWeChat();
        click(preview, R.id.iv_share);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.wechat);
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.last.getPlatform());
        assertEquals(path, ((UMImage) ShareAction.last.getMedia()).toUrl());
        // in English the sheet has Facebook, which without its app cannot share a photo: nothing opens
        SharedPreferenceUtil.getInstance().setString("Language", "en");
        click(preview, R.id.iv_share);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.facebook);
        // A null next intent means the Facebook choice started no activity.
        assertNull(app.nextStarted());

        // Closing the preview keeps the photo file, unlike the video test where close removes the
        // recording, and returns to the AR screen.
        click(preview, R.id.iv_close);
        assertTrue(new File(path).exists());
        assertEquals(UnityPlayerActivity.class.getName(), app.nextStarted().getComponent().getClassName());
    }

    /**
     * J23, J24: a video recorded for more than 4 s opens the preview; saving copies it with the project
     * and length in its name; sharing uploads it once (found by md5 the second time) and shares its URL.
     */
    @Test
    public void videoIsRecordedSavedUploadedAndShared() throws Exception {
        UnityPlayerActivity unity = openPublicScan();
        LoadingView view = unity.getLoadingView();
        engine("{'functionName':'onARFound'}");
        // After the screencap tap, the capture button records video: its next tap sends StartREC.
        click(view, R.id.screencap);
        click(view, R.id.circle_progress_rl);
        assertNotNull(sent("StartREC"));
        // A tap right after starting sends no StopREC because the recording is still too short;
        // after 5500 ms more, which is past 4 s, the third tap stops it.
        click(view, R.id.circle_progress_rl);
        assertNull(sent("StopREC"));
        app.await(5500);
        click(view, R.id.circle_progress_rl);
        assertNotNull(sent("StopREC"));
        Intent intent = app.nextStarted();
        assertEquals(1, intent.getIntExtra("mediaType", -1));
        File video = new File(intent.getStringExtra("mediaPath"));
        Activity preview = app.open(intent);
        VideoView videoView = preview.findViewById(R.id.videoView);
        assertEquals(video.getPath(), shadowOf(videoView).getVideoPath());
        // The preview learns the length through the video view's prepared listener, so a
        // MediaPlayer on the same path is given a 4500 ms duration, set to PREPARED and passed to
        // that listener by hand.
        MediaPlayer player = new MediaPlayer();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(4500, 0));
        player.setDataSource(video.getPath());
        shadowOf(player).setState(ShadowMediaPlayer.State.PREPARED);
        shadowOf(videoView).getOnPreparedListener().onPrepared(player);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(preview, R.id.iv_save);
        // The copy's name inserts "@public$0:04" before ".mp4": the project id, then the length.
        // 4500 ms shows as 0:04, so the seconds are cut rather than rounded.
        String copy = video.getName().replace(".mp4", "@public$0:04.mp4");
        assertTrue(new File(NativeUnityBridge.MEDIA_PATH, copy).exists());

        installWeChat();
        // The recording's bytes are read before sharing so that its upload can be found among the
        // server's files by content.
        byte[] bytes = Files.readAllBytes(video.toPath());
        // Two rounds check that the second share reuses the first upload: after each round exactly
        // one stored file must match these bytes.
        for (int share = 0; share < 2; share++) {
            // Clearing last lets the wait loop below notice when this round's share arrives.
            ShareAction.last = null;
            click(preview, R.id.iv_share);
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.wechat);
            // The share arrives later, so this polls in 50 ms steps, at most 100 times, which is 5
            // s in all.
            for (int i = 0; i < 100 && ShareAction.last == null; i++) {
                app.await(50);
            }
            String stored = null;
            int same = 0;
            for (Map.Entry<String, byte[]> file : server.files().entrySet()) {
                if (Arrays.equals(bytes, file.getValue())) {
                    stored = file.getKey();
                    same++;
                }
            }
            // One match after the second round as well means the file was not uploaded a second
            // time.
            assertEquals(1, same);
            UMVideo shared = (UMVideo) ShareAction.last.getMedia();
            // The shared URL is the server's uploads path followed by the key of the stored file.
            assertEquals("http://localhost:8765/zh/res/uploads/" + stored, shared.toUrl());
            assertEquals("AR video", shared.getTitle());
            app.idle(100);
        }

        click(preview, R.id.iv_close);
        // Closing the preview deletes the recorded video.
        assertFalse(video.exists());
    }

    /**
     * Searches the whole window's decor view, so any view of the activity can be found by id.
     */
    private void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    /**
     * Searches only below the given root, such as the AR overlay or a dialog's decor view.
     */
    private void click(View view, int id) {
        app.tap(view.findViewById(id));
    }
}
