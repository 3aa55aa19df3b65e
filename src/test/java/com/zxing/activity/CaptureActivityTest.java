/*
 * Drives the QR scanner end to end: the home toolbar's scan item opens the capture screen, and
 * frames are then fed through the shadow camera's preview callback. A plain grey frame must start
 * nothing and leave the scanner open. A frame carrying a generated QR code of a project link must
 * start project details with the parsed id and finish the scanner.
 */
package com.zxing.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalnenia.dar.AppTest;
import com.jalnenia.dar.R;
import com.jalnenia.dar.ui.activity.ProjectDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CaptureActivityTest extends AppTest {

    /**
     * J34: the home screen's scan action opens the camera after the permission; a preview frame
     * without a code is passed over, one holding a project-details link opens that project.
     */
    @Test
    public void aFrameWithAProjectLinkOpensTheProject() throws Exception {
        // Granted before the home screen starts, so the capture screen already holds the camera
        // permission when it opens the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity main = startHome("zh");
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_qr_code, 0);
        Activity capture = app.follow();
        assertTrue(capture instanceof CaptureActivity);

        Camera camera = ReflectionHelpers.getField(capture, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // An NV21 frame is a full-size luminance plane plus an interleaved chroma plane of half
        // that size. For example, 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 0x80 is mid grey with neutral colour, so the frame holds no code to find.
        Arrays.fill(frame, (byte) 0x80);
        shadowOf(camera).invokePreviewCallback(frame);
        assertNull(app.nextStarted());
        assertFalse(capture.isFinishing());

        // the code in the luminance (Y) plane of the NV21 frame, black on white
        BitMatrix code = new QRCodeWriter().encode("jalnenia://openProjectDetail?projectId=p0001",
                BarcodeFormat.QR_CODE, size.height * 2 / 3, size.height * 2 / 3);
        // Centres the code, whose side is two thirds of the preview height. For example, 640x480
        // gives a 320 side, so left is (640-320)/2 = 160 and top is (480-320)/2 = 80.
        int left = (size.width - code.getWidth()) / 2, top = (size.height - code.getHeight()) / 2;
        // Only the luminance plane turns white. The chroma bytes keep their neutral 0x80 from the
        // grey frame.
        Arrays.fill(frame, 0, size.width * size.height, (byte) 0xff);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) frame[(top + y) * size.width + left + x] = 0;
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        Intent details = app.nextStarted();
        assertEquals(ProjectDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("p0001", details.getStringExtra("project_uniqid"));
        assertTrue(capture.isFinishing());
        TextView name = app.open(details).findViewById(R.id.project_name_text);
        // The name appears only after the details screen loads it, so this polls every 100 ms, up
        // to 50 times.
        for (int i = 0; i < 50 && name.getText().length() == 0; i++) app.await(100);
        assertEquals("Project 1 Dinosaur Park", name.getText().toString());
    }
}
