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
 * (1 GB, 2 cores at 1 GHz, small heap), or a given memory, cores and clock, for DeviceInfo and
 * ActivityManager, which read the hardware.
 */
@Implements(DeviceInfo.class)
public class DeviceProfile {

    private static long gigabytes = 4;
    private static int cores = 8, kHz = 2400000;

    /**
     * Sets the profile, the large heap (ActivityManager.getLargeMemoryClass) included; either way
     * the device's external storage is mounted.
     */
    public static void use(boolean strongDevice) {
        use(strongDevice ? 4 : 1, strongDevice ? 8 : 2, strongDevice ? 2400000 : 1000000);
        ShadowSystemProperties.override("dalvik.vm.heapsize", strongDevice ? "512m" : "128m");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Memory (GB), cores and the cores' top clock (kHz) of the device. */
    public static void use(long memoryGigabytes, int cpuCores, int maxKHz) {
        gigabytes = memoryGigabytes;
        cores = cpuCores;
        kHz = maxKHz;
    }

    @Implementation
    protected static int getCPUMaxFreqKHz() {
        return kHz;
    }

    @Implementation
    protected static long getTotalMemory(Context context) {
        return gigabytes << 30;
    }

    @Implementation
    protected static int getNumberOfCPUCores() {
        return cores;
    }
}
