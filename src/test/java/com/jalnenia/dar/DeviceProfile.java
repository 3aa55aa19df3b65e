package com.jalnenia.dar;

import android.content.Context;
import android.os.Environment;

import com.project.common.util.DeviceInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * The device's part under Robolectric: a strong device (4 GB, 8 cores at 2.4 GHz) or a weak one
 * (1 GB, 2 cores at 1 GHz, small heap) for DeviceInfo and ActivityManager, which read the hardware.
 */
@Implements(DeviceInfo.class)
public class DeviceProfile {

    private static boolean strong = true;

    /**
     * Sets the profile, the large heap (ActivityManager.getLargeMemoryClass) included; either way
     * the device's external storage is mounted.
     */
    public static void use(boolean strongDevice) {
        strong = strongDevice;
        ShadowSystemProperties.override("dalvik.vm.heapsize", strongDevice ? "512m" : "128m");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Implementation
    protected static int getCPUMaxFreqKHz() {
        return strong ? 2400000 : 1000000;
    }

    @Implementation
    protected static long getTotalMemory(Context context) {
        return (strong ? 4L : 1L) << 30;
    }

    @Implementation
    protected static int getNumberOfCPUCores() {
        return strong ? 8 : 2;
    }
}
