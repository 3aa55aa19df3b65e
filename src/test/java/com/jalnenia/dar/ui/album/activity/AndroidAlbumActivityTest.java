/*
 * Builds a media folder on disk, opens the album from the home screen and checks that it lists,
 * selects and deletes those files, judged both by the grid and by what stays on disk. mediaFolder
 * and openAlbum are package-level statics, so the pager test reuses them. mediaFolder has to run
 * before openAlbum, because the grid is read right after the album opens.
 */
package com.jalnenia.dar.ui.album.activity;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalnenia.dar.AppRunner;
import com.jalnenia.dar.AppTest;
import com.jalnenia.dar.R;
import com.jalnenia.dar.unity.NativeUnityBridge;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AndroidAlbumActivityTest extends AppTest {

    /**
     * J31: the user centre's album lists the photos and videos of the media folder (video with its
     * length); in select mode deleting nothing is refused, two picked items are deleted, then
     * select-all deletes the rest and the empty view shows.
     */
    @Test
    public void listsSelectsAndDeletesTheCapturedMedia() throws IOException {
        // Five files give four grid items: the three photos and the clip, but not notes.txt. The
        // clip's name carries the project id p0001 and the length 00:05 that the grid shows.
        File dir = mediaFolder("a.jpg", "b.jpg", "c.jpg", "clip@p0001$00:05.mp4", "notes.txt");
        Activity album = openAlbum(app, startHome("zh"));
        // The view with this id wraps the list, and its first child is the RecyclerView.
        RecyclerView grid = (RecyclerView) ((ViewGroup) album.findViewById(R.id.recyclerView)).getChildAt(0);
        assertEquals(4, grid.getAdapter().getItemCount());
        int lengths = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView time = grid.getChildAt(i).findViewById(R.id.time);
            // Only the clip should show a visible length label.
            if (time.getVisibility() == View.VISIBLE && "00:05".contentEquals(time.getText())) lengths++;
        }
        assertEquals(1, lengths);

        // This click enters select mode, where tv_delete with nothing picked only toasts.
        album.findViewById(R.id.imageview).performClick();
        app.idle(100);
        album.findViewById(R.id.tv_delete).performClick();
        assertEquals("Select items to delete first", ShadowToast.getTextOfLatestToast());
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        Toolbar toolbar = album.findViewById(R.id.toolbar);
        assertEquals("2 selected", toolbar.getTitle().toString());
        app.idle(100);
        album.findViewById(R.id.tv_delete).performClick();
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        // Two of the five files are gone. Which two depends on the grid order, but notes.txt is
        // not in the grid, so it stays.
        assertEquals(3, dir.list().length);
        assertEquals(2, grid.getAdapter().getItemCount());

        app.idle(100);
        CheckBox all = album.findViewById(R.id.cb_all);
        all.performClick();
        assertEquals("Deselect all", all.getText().toString());
        // Select-all picks just the two items left, so the title counts 2 again.
        assertEquals("2 selected", toolbar.getTitle().toString());
        app.idle(100);
        album.findViewById(R.id.tv_delete).performClick();
        assertEquals(Arrays.asList("notes.txt"), Arrays.asList(dir.list()));
        assertEquals(View.VISIBLE, album.findViewById(R.id.emptyview).getVisibility());
        assertEquals(View.GONE, album.findViewById(R.id.imageview).getVisibility());
    }

    /** The media folder (NativeUnityBridge.MEDIA_PATH) holding just the given files: JPEG photos, others a few bytes. */
    static File mediaFolder(String... names) throws IOException {
        File dir = new File(NativeUnityBridge.MEDIA_PATH);
        dir.mkdirs();
        // Files left from an earlier test are removed, so the folder holds exactly the given
        // names.
        for (File old : dir.listFiles()) old.delete();
        for (String name : names) {
            if (name.endsWith(".jpg")) {
                BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
                // Puts a white pixel at row 10, column first letter mod 64 (for "a.jpg", 97 % 64 =
                // 33), so photos with different first letters are different images.
                image.setRGB(name.charAt(0) % 64, 10, 0xffffff);
                ImageIO.write(image, "jpg", new File(dir, name));
            } else {
                FileOutputStream out = new FileOutputStream(new File(dir, name));
                // Non-photo files hold their own name as UTF-8 bytes; the pager test compares an
                // uploaded clip against exactly these bytes.
                out.write(name.getBytes("UTF-8"));
                out.close();
            }
        }
        return dir;
    }

    /** From the home screen to the album: user centre tab, "photos" row (storage permission granted). */
    static Activity openAlbum(AppRunner app, Activity main) {
        // Granted up front, so the album opens without asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.navigation_notifications).performClick();
        app.idle(100);
        main.findViewById(R.id.user_photo).performClick();
        Activity album = app.follow();
        assertTrue(album instanceof AndroidAlbumActivity);
        app.await(300);
        return album;
    }
}
