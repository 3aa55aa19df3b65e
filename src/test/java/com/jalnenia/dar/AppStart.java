package com.jalnenia.dar;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.ReplacementServer;

/**
 * The start (README): the launcher activity under Robolectric with the replacement server running,
 * following each screen the app opens and writing a PNG of it under target/screens.
 * -Ddevice=weak runs as a weak device (device check), the default is a strong one (AR screen).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DeviceProfile.class, instrumentedPackages = "com.project.common.util")
public class AppStart {

    @Test
    public void start() throws Exception {
        DeviceProfile.use(!"weak".equals(System.getProperty("device")));
        ReplacementServer server = new ReplacementServer(Integer.getInteger("server.port", 8765), "stubs/server/data.json");
        server.start();
        try {
            AppRunner app = new AppRunner();
            Activity activity = app.launch(null);
            int n = 0;
            while (activity != null && n < 8) {
                app.await(1500);
                String name = String.format("%02d-%s", n++, activity.getClass().getSimpleName());
                System.out.println("screen: " + app.screen(activity, name));
                activity = app.follow();
            }
        } finally {
            server.stop();
        }
    }
}
