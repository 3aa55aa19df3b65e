package com.jalnenia.dar;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jalnenia.dar.ui.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as the Android host would: the launcher activity first, then every activity the app
 * starts, each created, started and resumed in turn, with the main looper let run in between.
 */
public class AppRunner {

    public Activity current;
    private final Map<String, ActivityController<? extends Activity>> singleTasks = new HashMap<>();
    private final Map<Activity, ActivityController<? extends Activity>> opened = new HashMap<>();

    public Activity launch(Intent intent) {
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        }
        intent.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        return open(intent);
    }

    /** Lets the main looper run for the given time. */
    public void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Lets the given time pass, for work on other threads (network) too, running the main looper. */
    public void await(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The next activity the app asked for, or null. */
    public Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A user's tap: fails on a view that is hidden or not clickable; then the main looper runs on. */
    public void tap(View view) {
        if (!view.isShown() || !view.isClickable()) {
            throw new AssertionError("cannot tap " + view.getResources().getResourceEntryName(view.getId()));
        }
        view.performClick();
        idle(100);
    }

    /** Opens the next activity the app asked for; returns it, or null if none was asked for. */
    public Activity follow() {
        Intent next = nextStarted();
        return next == null ? null : open(next);
    }

    /**
     * Opens the activity; a singleTask one that is still alive gets the intent through onNewIntent,
     * as the host delivers it.
     */
    @SuppressWarnings("unchecked")
    public Activity open(Intent intent) {
        try {
            String name = intent.getComponent().getClassName();
            ActivityController<? extends Activity> controller = singleTasks.get(name);
            if (controller != null && !controller.get().isFinishing() && !controller.get().isDestroyed()) {
                controller.newIntent(intent);
                current = controller.get();
                ShadowLooper.idleMainLooper();
                return current;
            }
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            controller = Robolectric.buildActivity(type, intent).setup();
            if (RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0)
                    .launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                singleTasks.put(name, controller);
            }
            current = controller.get();
            opened.put(current, controller);
            ShadowLooper.idleMainLooper();
            return current;
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The host's part once an activity has finished: it is paused, stopped and destroyed. */
    public void destroy(Activity activity) {
        opened.get(activity).pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }

    /** Writes a PNG of the activity's window to target/screens/name.png. */
    public File screen(Activity activity, String name) throws IOException {
        View view = activity.getWindow().getDecorView();
        int width = view.getWidth() > 0 ? view.getWidth() : 480;
        int height = view.getHeight() > 0 ? view.getHeight() : 800;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
