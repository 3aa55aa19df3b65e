/*
 * Checks the bridge the engine calls for cloud recognition. From the AR screen it starts the
 * plugin, polls the state until READY, sends a generated frame for matching and watches the log
 * for the plugin's callbacks, then finishes it. Log lines under one tag are the only view of the
 * callbacks, so the log is cleared before the calls.
 */
package com.lorvomex.unity;

import android.Manifest;
import android.app.Activity;

import com.jalnenia.dar.AppTest;
import com.jalnenia.dar.R;
import com.jalnenia.dar.unity.activity.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DSUnityConnectorTest extends AppTest {

    /**
     * J30: on the AR screen the engine's cloud recognition starts the plugin, which is validated by
     * the server and connected by the native library (READY); a camera frame sent for matching is
     * answered through the plugin's callbacks; finish closes it.
     */
    @Test
    public void initIsValidatedAndAMatchCallsBack() {
        // The camera permission is granted before the AR screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity main = startHome("zh");
        main.findViewById(R.id.navigation_dashboard).performClick();
        assertTrue(app.follow() instanceof UnityPlayerActivity);
        app.await(300);
        ShadowLog.clear();

        assertTrue(DSUnityConnector.init("CloudRecognition", UnityPlayer.currentActivity, "ravvar"));
        // A second init while the plugin is already started returns false.
        assertFalse(DSUnityConnector.init("CloudRecognition", UnityPlayer.currentActivity, "ravvar"));
        // Polls up to 50 times 100 ms, about 5 seconds, for READY.
        for (int i = 0; i < 50 && !"READY".equals(DSUnityConnector.getState(null)); i++) app.await(100);
        assertEquals("READY", DSUnityConnector.getState(null));
        assertTrue(logged("initResult errorCode[SUCCESS]"));

        // Builds a 64x48 checkerboard of 8-pixel squares in opaque black and white. Pixel i sits
        // at column i % 64 and row i / 64, and the parity of column/8 + row/8 picks the colour. i
        // = 72 is column 8, row 1, sum 1, so it is white.
        int[] frame = new int[64 * 48];
        for (int i = 0; i < frame.length; i++) {
            frame[i] = ((i % 64) / 8 + i / 64 / 8) % 2 == 0 ? 0xff000000 : 0xffffffff;
        }
        assertTrue(DSUnityConnector.processImageMatch("CloudRecognition", frame, 64, 48));
        for (int i = 0; i < 50 && !logged("matchResult match[true], imageId["); i++) app.await(100);
        assertTrue(logged("matchResult match[true], imageId["));
        assertEquals("READY", DSUnityConnector.getState(null));
        // finish returns the state to STANDBY.
        assertTrue(DSUnityConnector.finish("CloudRecognition"));
        assertEquals("STANDBY", DSUnityConnector.getState(null));
    }

    /**
     * True when any message under the tag starts with the given text.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LorvoMex")) {
            if (item.msg.startsWith(text)) return true;
        }
        return false;
    }
}
