/*
 * Walks an album item into the full-screen pager and exercises each of its actions on one photo
 * and one clip: printing, sharing to WeChat, uploading the clip to the local server and deleting.
 * It borrows mediaFolder and openAlbum from the album test and finds which pager page holds the
 * photo from the intent's path list. It polls the log and the last share action, because printing
 * and the upload finish after the click returns.
 */
package com.jalnenia.dar.ui.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnenia.dar.AppTest;
import com.jalnenia.dar.R;
import com.project.library.algo.Md5Util;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowseAlbumActivityTest extends AppTest {

    /**
     * J32: an album item opens the pager; the photo is printed and shared as an image, the video is
     * uploaded to the server and shared as its link (titled after the project in its name); deleting
     * both closes the screen.
     */
    @Test
    public void printsSharesUploadsAndDeletes() throws Exception {
        File dir = AndroidAlbumActivityTest.mediaFolder("a.jpg", "clip@p0001$00:05.mp4");
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // A package under WeChat's name makes the share sheet share through WeChat instead of
        // toasting that the app is missing.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        Activity album = AndroidAlbumActivityTest.openAlbum(app, startHome("zh"));
        ((RecyclerView) ((ViewGroup) album.findViewById(R.id.recyclerView)).getChildAt(0)).getChildAt(0).performClick();
        Intent intent = app.nextStarted();
        ArrayList<String> paths = intent.getStringArrayListExtra("data");
        assertEquals(2, paths.size());
        assertEquals(0, intent.getIntExtra("position", -1));
        assertTrue(intent.getBooleanExtra("isLocalPic", false));
        // The order of the path list isn't fixed here, so the photo's page is looked up; the clip
        // is then on page 1 - photo.
        int photo = paths.get(0).endsWith(".jpg") ? 0 : 1;
        Activity browse = app.open(intent);
        ViewPager pager = browse.findViewById(R.id.gallery_viewpager);
        Toolbar toolbar = browse.findViewById(R.id.toolbar);

        pager.setCurrentItem(photo);
        app.idle(100);
        // The title is the page plus one over two items, e.g. "1/2" when the photo comes first.
        assertEquals((photo + 1) + "/2", ((TextView) browse.findViewById(R.id.tv_center_title)).getText().toString());
        // Cleared, so the PrintManager line found below comes from this click.
        ShadowLog.clear();
        browse.findViewById(R.id.iv_printer).performClick();
        // Polls at most 50 times 100 ms, about 5 s, for the print job's log line.
        for (int i = 0; i < 50 && ShadowLog.getLogsForTag("PrintManager").isEmpty(); i++) app.await(100);
        // the host has no print service: Android's PrintManager answers the print job with this
        assertEquals("Feature android.software.print not available", ShadowLog.getLogsForTag("PrintManager").get(0).msg);
        toolbar.getMenu().performIdentifierAction(R.id.action_share, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat).performClick();
        assertTrue(ShareAction.last.getMedia() instanceof UMImage);
        // A photo is shared as an image of its local path, with no upload.
        assertEquals(paths.get(photo), ShareAction.last.getMedia().toUrl());

        app.idle(100);
        pager.setCurrentItem(1 - photo);
        app.idle(100);
        // The printer button is hidden on the clip's page.
        assertEquals(View.GONE, browse.findViewById(R.id.iv_printer).getVisibility());
        toolbar.getMenu().performIdentifierAction(R.id.action_share, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat).performClick();
        // The clip is uploaded first, so the shared media becomes a UMVideo only once the upload
        // returns; this waits up to about 5 s.
        for (int i = 0; i < 50 && !(ShareAction.last.getMedia() instanceof UMVideo); i++) app.await(100);
        String md5 = Md5Util.getFileMD5(new File(paths.get(1 - photo)));
        // The server stores the upload under the file's MD5 plus ".mp4", and its bytes are the
        // clip's name as mediaFolder wrote them.
        assertArrayEquals("clip@p0001$00:05.mp4".getBytes("UTF-8"), server.files().get(md5 + ".mp4"));
        assertTrue(ShareAction.last.getMedia() instanceof UMVideo);
        assertEquals("http://localhost:8765/zh/res/uploads/" + md5 + ".mp4", ShareAction.last.getMedia().toUrl());
        // The title names project p0001, taken from the clip's file name.
        assertEquals("Project 1 Dinosaur Park - AR video", ShareAction.last.getMedia().getTitle());

        browse.findViewById(R.id.iv_delete).performClick();
        app.idle(100);
        // The first delete removes the current item; one item remains, so the screen stays open.
        assertFalse(browse.isFinishing());
        browse.findViewById(R.id.iv_delete).performClick();
        // Deleting the last item closes the pager and leaves the folder empty.
        assertTrue(browse.isFinishing());
        assertEquals(0, dir.list().length);
    }
}
