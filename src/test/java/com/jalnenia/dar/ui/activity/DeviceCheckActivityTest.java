/*
 * Drives the app from launch on a weak device profile to the device check screen, then checks
 * which page its confirm button starts for each saved region. It also checks the grade that
 * NativeUnityBridge gives two 2 GB profiles. The DeviceProfile shadow named in @Config supplies
 * the device values, and AppRunner hands over each activity or intent the app starts.
 */
package com.jalnenia.dar.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.jalnenia.dar.AppRunner;
import com.jalnenia.dar.DeviceProfile;
import com.jalnenia.dar.R;
import com.jalnenia.dar.constants.NetUrl;
import com.jalnenia.dar.unity.NativeUnityBridge;
import com.project.library.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J02: a weak device lands on the device check, whose confirm opens the page of the saved region.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceProfile.class, instrumentedPackages = "com.project.common.util")
public class DeviceCheckActivityTest {

    @Test
    public void weakDeviceConfirmOpensThePageOfTheRegion() {
        // The profile is set before launch, so the start-up already sees the weak device.
        DeviceProfile.use(false);
        AppRunner app = new AppRunner();
        app.launch(null);
        // The idle time lets the start screen move on before follow() takes the activity it
        // started.
        app.idle(300);
        Activity check = app.follow();
        assertTrue(check instanceof DeviceCheckActivity);

        check.findViewById(R.id.confirm).performClick();
        Intent page = app.nextStarted();
        assertEquals(NetUrl.DEVICE_PASSED_CH, page.getStringExtra("url"));
        WebView webView = app.open(page).findViewById(R.id.webview);
        assertEquals(NetUrl.DEVICE_PASSED_CH, shadowOf(webView).getLastLoadedUrl());

        // The same check screen is clicked after each change, so the region counts at click time:
        // unset gave the CH page, en gives the EN page.
        SharedPreferenceUtil.getInstance().setString("regional_choice", "en");
        app.idle(100);
        check.findViewById(R.id.confirm).performClick();
        assertEquals(NetUrl.DEVICE_PASSED_EN, app.nextStarted().getStringExtra("url"));

        SharedPreferenceUtil.getInstance().setString("regional_choice", "other");
        app.idle(100);
        check.findViewById(R.id.confirm).performClick();
        // A region other than these starts no activity.
        assertNull(app.nextStarted());
    }

    /** J01 grade rule: with 2 GB, 1.2 to 1.7 GHz is grade 2 even with 4 cores; faster with more cores, 4. */
    @Test
    public void twoGigabyteGradeFollowsTheClockFirst() {
        // 1500000 read as kHz is 1.5 GHz, inside 1.2 to 1.7, so grade 2 despite 4 cores; 1800000
        // with 8 cores gives 4.
        DeviceProfile.use(2, 4, 1500000);
        assertEquals(2, NativeUnityBridge.getDeviceGrade(RuntimeEnvironment.getApplication()));
        DeviceProfile.use(2, 8, 1800000);
        assertEquals(4, NativeUnityBridge.getDeviceGrade(RuntimeEnvironment.getApplication()));
    }
}
