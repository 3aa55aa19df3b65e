/*
 * Tests the AR overlay against the engine's messages in both directions. Taps on its controls must
 * produce set JSON commands, read back with sent(). Engine callbacks replayed with engine() must
 * change which parts of the overlay show and what they say. Both tests open the public scan first
 * and reach the overlay through getLoadingView(). The controls are tapped only after onARFound has
 * been replayed.
 */
package com.jalnenia.dar.unity.view;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.ui.activity.MainActivity;
import com.jalnenia.dar.unity.ArTest;
import com.jalnenia.dar.unity.activity.UnityPlayerActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The overlay of the AR screen: its controls (J22) and the loading and tracking state the engine
 * reports (J29).
 */
public class LoadingViewTest extends ArTest {

    /** J22: camera, flash, reset and reload send their commands; close steps back from the scan view, back leaves AR. */
    @Test
    public void controlsSendTheirCommandsToTheEngine() {
        UnityPlayerActivity unity = openPublicScan();
        LoadingView view = unity.getLoadingView();
        // onARFound is replayed first so that the overlay is in its tracking state when the
        // controls are tapped.
        engine("{'functionName':'onARFound'}");
        // The camera switch alternates: the first tap sends index 1, the second index 0 again.
        click(view, R.id.unity_camer_change_2);
        assertEquals("{\"functionName\":\"SetARCameraDir\",\"index\":1}", sent("SetARCameraDir"));
        click(view, R.id.unity_camer_change_2);
        assertEquals("{\"functionName\":\"SetARCameraDir\",\"index\":0}", sent("SetARCameraDir"));
        // The flash starts off, so one tap sends enable true.
        click(view, R.id.unity_flash_2);
        assertEquals("{\"functionName\":\"SetFlashEnable\",\"enable\":true}", sent("SetFlashEnable"));
        click(view, R.id.unity_reset);
        assertEquals("{\"functionName\":\"ResetARObjects\"}", sent("ResetARObjects"));
        // Reload also makes the capture button unclickable until the engine reports a target
        // again, which is why onARFound is replayed below.
        click(view, R.id.unity_refresh_2);
        assertEquals("{\"functionName\":\"ReloadCloudAR\"}", sent("ReloadCloudAR"));
        assertFalse(view.findViewById(R.id.circle_progress_rl).isClickable());

        engine("{'functionName':'onARFound'}");
        // Close sends InterruptAR and puts the overlay back in its first-surface state without
        // leaving the activity, so nothing is started.
        click(view, R.id.unity_close);
        assertEquals("{\"functionName\":\"InterruptAR\"}", sent("InterruptAR"));
        assertTrue(view.firstSurface);
        assertNull(app.nextStarted());

        // The back key is handed straight to onKeyDown; it closes the project and goes to
        // MainActivity.
        unity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.idle(100);
        assertEquals("{\"functionName\":\"CloseProject\"}", sent("CloseProject"));
        assertEquals(MainActivity.class.getName(), app.nextStarted().getComponent().getClassName());
    }

    /** J29: loading progress, dynamic loading, tracking and cloud state from the engine show on the overlay. */
    @Test
    public void loadingAndTrackingStateFromTheEngine() {
        UnityPlayerActivity unity = openPublicScan();
        LoadingView view = unity.getLoadingView();
        engine("{'functionName':'onLoadingBegin'}");
        assertEquals(View.VISIBLE, view.findViewById(R.id.loading_rl).getVisibility());
        assertEquals(unity.getString(R.string.unity_requesting), text(view, R.id.loading_progress_tv));
        // Progress 0.375 shows as 37%, cut rather than rounded up to 38, and speed 120.7 shows as
        // 120 KB/s, also cut.
        engine("{'functionName':'onLoadingProgressUpdate','progress':0.375,'speed':120.7}");
        assertEquals("37%", text(view, R.id.loading_progress_tv));
        assertEquals("120 KB/s", text(view, R.id.now_speed));
        // onLoadingEnd changes the text to loading and hides the speed; onLoaded then hides the
        // loading panel and shows the aiming tip.
        engine("{'functionName':'onLoadingEnd'}");
        assertEquals(unity.getString(R.string.unity_loading), text(view, R.id.loading_progress_tv));
        assertEquals(View.GONE, view.findViewById(R.id.now_speed).getVisibility());
        engine("{'functionName':'onLoaded'}");
        assertEquals(View.GONE, view.findViewById(R.id.loading_rl).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tracking_tip_tv).getVisibility());

        // Progress 0.5 with 3 of 10 resources reads "Loading 50% Resources 3/10" in a separate
        // panel, which onDynamicLoadingEnd hides.
        engine("{'functionName':'onDynamicLoadingProgressUpdate','progress':0.5,'currentLoaded':3,'total':10}");
        assertEquals(View.VISIBLE, view.findViewById(R.id.dynamic_loading_rl).getVisibility());
        assertEquals("Loading 50% Resources 3/10", text(view, R.id.dynamic_loading_tv));
        engine("{'functionName':'onDynamicLoadingEnd'}");
        assertEquals(View.GONE, view.findViewById(R.id.dynamic_loading_rl).getVisibility());

        // onARFound hides the tip; onARInterrupt shows it again and switches the camera effect
        // back on.
        engine("{'functionName':'onARFound'}");
        assertEquals(View.GONE, view.findViewById(R.id.tracking_tip_tv).getVisibility());
        engine("{'functionName':'onARInterrupt'}");
        assertEquals(View.VISIBLE, view.findViewById(R.id.tracking_tip_tv).getVisibility());
        assertEquals("{\"functionName\":\"SetARCameraEffectEnable\",\"enable\":true}", sent("SetARCameraEffectEnable"));
        // A slow cloud shows the network tip, and a normal one hides it.
        engine("{'functionName':'onCloudBecameSlow'}");
        assertEquals(View.VISIBLE, view.networkTip.getVisibility());
        engine("{'functionName':'onCloudBecameNormal'}");
        assertEquals(View.GONE, view.networkTip.getVisibility());
        // onCloudSleep shows the unidentified view.
        engine("{'functionName':'onCloudSleep'}");
        assertEquals(View.VISIBLE, view.unityUnidentifiedView.getVisibility());
        engine("{'functionName':'onInstantiateARObjectsBegin'}");
        assertEquals(View.VISIBLE, view.findViewById(R.id.unity_instantiation).getVisibility());
        engine("{'functionName':'onInstantiateARObjectsEnd'}");
        assertEquals(View.GONE, view.findViewById(R.id.unity_instantiation).getVisibility());
        // setUIVisiable with show false hides the whole parent_layout.
        engine("{'functionName':'setUIVisiable','show':false}");
        assertEquals(View.GONE, view.findViewById(R.id.parent_layout).getVisibility());
    }

    /**
     * Taps the view with this id found below the given root, here the overlay.
     */
    private void click(View view, int id) {
        app.tap(view.findViewById(id));
    }

    /**
     * Returns the shown text of the TextView with this id below the given view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
