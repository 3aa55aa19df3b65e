package com.jalnenia.dar.unity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.support.design.widget.BottomNavigationView;

import com.jalnenia.dar.AppTest;
import com.jalnenia.dar.R;
import com.jalnenia.dar.unity.activity.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Base of the AR job tests: the engine stand-in answers the app, and every message the app sends it
 * is noted; tests play the engine's own events through NativeUnityBridge.commonCallback.
 */
@Config(shadows = ArTest.Engine.class, instrumentedPackages = "com.unity3d.player")
public abstract class ArTest extends AppTest {

    @Before
    public void forgetSentMessages() {
        Engine.sent.clear();
    }

    /** From the launcher to the public scan (home, bottom bar's scan, camera allowed): the AR screen. */
    protected UnityPlayerActivity openPublicScan() {
        Activity main = startHome("zh");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_dashboard);
        return (UnityPlayerActivity) app.follow();
    }

    /** WeChat is on the device (the share sheet checks for its app). */
    protected static void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The engine's part: a callback as the engine sends it (single quotes stand for double). */
    protected void engine(String json) {
        NativeUnityBridge.commonCallback(json.replace('\'', '"'));
        app.idle(100);
    }

    /** The JSON of the last unityCommonCall with this function name the app sent, or null. */
    protected static String sent(String functionName) {
        for (int i = Engine.sent.size() - 1; i >= 0; i--) {
            if (Engine.sent.get(i).contains("\"functionName\":\"" + functionName + "\"")) {
                return Engine.sent.get(i);
            }
        }
        return null;
    }

    /** Notes each message to the engine, then hands it on to the engine stand-in. */
    @Implements(UnityPlayer.class)
    public static class Engine extends ShadowViewGroup {

        static final List<String> sent = new ArrayList<>();

        @Implementation
        protected static void UnitySendMessage(String obj, String method, String msg) {
            sent.add(msg);
            reflector(Player.class).UnitySendMessage(obj, method, msg);
        }

        @ForType(UnityPlayer.class)
        interface Player {
            @Static
            @Direct
            void UnitySendMessage(String obj, String method, String msg);
        }
    }
}
