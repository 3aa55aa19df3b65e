/*
 * Tests changing the avatar in the user center end to end. An item of the PortraitDialog sheet
 * starts a gallery pick or a camera capture. The test answers each started activity as the other
 * app would, then answers the crop request with a JPEG of its own. The cropped bytes must reach
 * the test server unchanged, the new picture URL must land in the session, and the portrait view
 * must change. portraitSheet and answerCrop run in that order, since each reads the next activity
 * started for a result.
 */
package com.jalnenia.dar.user.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnenia.dar.AppTest;
import com.jalnenia.dar.R;
import com.jalnenia.dar.app.SessionContext;
import com.jalnenia.dar.ui.view.dialog.PortraitDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The avatar of the user center: PortraitDialog, the picture apps' results, crop and upload. */
public class UserCenterViewAvatarTest extends AppTest {

    /** J52: a gallery picture is cropped, uploaded as "picture", stored in the session and shown. */
    @Test
    public void galleryPictureIsCroppedUploadedAndShown() throws IOException {
        // A signed-up user is needed so the upload has a session.
        signUp("av" + System.nanoTime() + "@example.com", null, "secret12");
        Activity main = portraitSheet(R.string.choose_local_image);
        ImageView portrait = main.findViewById(R.id.user_portrait);
        // The current drawable is kept to prove later that the view changed.
        Drawable before = portrait.getDrawable();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(PortraitDialog.IMAGE_REQUEST_CODE, pick.requestCode);
        // The gallery's answer is a 640x640 JPEG in the cache directory, returned as a file URI.
        File photo = jpeg(new File(main.getCacheDir(), "photo.jpg"), 640);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        byte[] cropped = answerCrop(main, Uri.fromFile(photo));
        app.await(1500);
        String picture = SessionContext.getUserInfo().picture;
        // The server stores uploads by file name, which is the part after the last slash: a URL
        // ending in "/uploads/a1.jpg" gives "a1.jpg". The stored bytes must equal the cropped ones
        // exactly.
        assertArrayEquals(cropped, server.files().get(picture.substring(picture.lastIndexOf('/') + 1)));
        assertTrue(picture.startsWith("http://localhost:8765/zh/res/uploads/"));
        // the placeholder (a BitmapDrawable) shows until Glide has loaded the new picture
        for (int i = 0; i < 60 && (portrait.getDrawable() == before || portrait.getDrawable() instanceof BitmapDrawable); i++) {
            app.await(50);
        }
        assertFalse(portrait.getDrawable() instanceof BitmapDrawable);
        assertNotSame(before, portrait.getDrawable());
    }

    /** J52 branches: the camera writes through the FileProvider URI, which is then cropped; no SD card. */
    @Test
    public void cameraPhotoGoesThroughTheFileProviderAndNoCardIsRefused() throws IOException {
        signUp("ac" + System.nanoTime() + "@example.com", null, "secret12");
        Activity main = portraitSheet(R.string.take_photo);
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera is handed a content URI of the app's FileProvider, not a file path.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals("com.jalnenia.dar.fileProvider", output.getAuthority());
        // the camera app writes the photo to the file the URI names (root "external" of file_paths.xml)
        jpeg(new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length())), 640);
        // The camera returns no data, so the app must rely on the output URI it gave.
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // The crop's source must be that same content URI.
        answerCrop(main, output);
        app.await(1500);
        assertTrue(SessionContext.getUserInfo().picture.contains("/res/uploads/"));

        // With storage removed, choosing a local image is refused with the sdcard_error toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        app.tap(main.findViewById(R.id.user_portrait));
        clickItem(ShadowDialog.getLatestDialog(), main.getString(R.string.choose_local_image));
        assertEquals(main.getString(R.string.sdcard_error), ShadowToast.getTextOfLatestToast());
    }

    /** Home, user center, the portrait, then the given item of its sheet. */
    private Activity portraitSheet(int item) {
        // Storage is set to mounted first, because without it the sheet's items are refused.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity main = startHome("zh");
        openUserCenter(main);
        app.tap(main.findViewById(R.id.user_portrait));
        clickItem(ShadowDialog.getLatestDialog(), main.getString(item));
        return main;
    }

    /** Answers the crop request as the crop app would: a 320x320 JPEG at its output. */
    private byte[] answerCrop(Activity main, Uri source) throws IOException {
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        // The crop request must carry the crop action, the crop request code and the picked URI as
        // its data.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(PortraitDialog.RESULT_REQUEST_CODE, crop.requestCode);
        assertEquals(source, crop.intent.getData());
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop's result is written as a 320x320 JPEG at the output path the request names, and
        // its bytes are returned for the upload check.
        byte[] bytes = Files.readAllBytes(jpeg(new File(out.getPath()), 320).toPath());
        // An empty result intent is enough, because the app takes the picture from the output
        // file.
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        return bytes;
    }

    /**
     * Draws a gradient: red grows with x and green with y, each scaled to 0..255, and blue is the
     * clock's low byte, so each call gives different bytes. For size 640, the pixel at x=320 has
     * red 320*255/640 = 127.
     */
    private static File jpeg(File file, int size) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        int blue = (int) (System.nanoTime() & 0xff);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                image.setRGB(x, y, (x * 255 / size) << 16 | (y * 255 / size) << 8 | blue);
            }
        }
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /**
     * Finds the dialog item by its exact text and taps it; if the item is missing, the test fails
     * with that text as the message.
     */
    private void clickItem(Dialog dialog, String text) {
        View item = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, item);
        app.tap(item);
    }

    /**
     * Searches the view tree depth-first and returns the first TextView in child order whose text
     * matches, or null when none does.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
