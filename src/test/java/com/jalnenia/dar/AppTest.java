package com.jalnenia.dar;

import android.app.Activity;

import com.jalnenia.dar.constants.NetUrl;
import com.project.library.util.SharedPreferenceUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import server.ReplacementServer;

/**
 * Base of the job tests: the app under Robolectric as a strong device, against the replacement
 * server on the port the app's setting names (8765).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceProfile.class, instrumentedPackages = "com.project.common.util")
public abstract class AppTest {

    protected static ReplacementServer server;
    protected final AppRunner app = new AppRunner();

    @BeforeClass
    public static void startServer() throws IOException {
        server = new ReplacementServer(8765, "stubs/server/data.json");
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * From the launcher to the home screen, as on a later run with the region already chosen:
     * Splash, the AR screen (the engine's init), then MainActivity.
     */
    protected Activity startHome(String region) {
        DeviceProfile.use(true);
        SharedPreferenceUtil.getInstance().setString("regional_choice", region);
        NetUrl.initUrl();
        app.launch(null);
        app.idle(300);
        app.follow();
        app.await(300);
        Activity main = app.follow();
        app.await(1500);
        return main;
    }
}
