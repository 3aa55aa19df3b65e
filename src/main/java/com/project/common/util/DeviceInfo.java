/*
 * Reads CPU and memory figures from Linux sysfs and procfs and from ActivityManager. The frequency
 * lookup uses the core count to build one sysfs path per core and falls back to /proc/cpuinfo. A
 * result of -1 means neither source gave a number.
 */
package com.project.common.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;

/**
 * 设备性能参数：CPU 核数、CPU 最高频率、内存总量（用于评定设备等级）
 */
public class DeviceInfo {

    private static final int DEVICEINFO_UNKNOWN = -1;

    /**
     * CPU 核数：/sys/devices/system/cpu 下 cpuN 目录的个数；读取失败时为 Runtime 的可用处理器数
     */
    public static int getNumberOfCPUCores() {
        File[] cpus = new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                // The pattern matches cpu0, cpu1 and so on, but not siblings such as cpufreq or
                // cpuidle in the same directory.
                return file.getName().matches("cpu[0-9]+");
            }
        });
        // listFiles returns null when the directory cannot be listed.
        if (cpus == null || cpus.length == 0) {
            return Runtime.getRuntime().availableProcessors();
        }
        return cpus.length;
    }

    /**
     * 各核 cpuinfo_max_freq 的最大值（kHz）；没有该文件时取 /proc/cpuinfo 的 "cpu MHz"；都没有为 -1
     */
    public static int getCPUMaxFreqKHz() {
        // Starting at -1 lets any parsed value win Math.max and leaves -1 when nothing is read.
        int maxFreq = DEVICEINFO_UNKNOWN;
        for (int i = 0; i < getNumberOfCPUCores(); i++) {
            // Cores are taken to be numbered 0 to n-1. A missing or unreadable file for one core
            // yields null and that core is skipped.
            String line = readFirstLine("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
            if (line != null) {
                try {
                    maxFreq = Math.max(maxFreq, Integer.parseInt(line.trim()));
                } catch (NumberFormatException e) {
                    // 忽略无法解析的值
                }
            }
        }
        if (maxFreq == DEVICEINFO_UNKNOWN) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("cpu MHz")) {
                        // The text after the colon is parsed as MHz. For example, "cpu MHz :
                        // 1804.000" gives 1804, stored as 1804000 kHz; the largest value across
                        // the listed processors is kept.
                        int mhz = (int) Float.parseFloat(line.substring(line.indexOf(':') + 1).trim());
                        maxFreq = Math.max(maxFreq, mhz * 1000);
                    }
                }
            } catch (IOException | NumberFormatException e) {
                // 无法读取时保持 -1
            } finally {
                close(reader);
            }
        }
        return maxFreq;
    }

    /**
     * 内存总量（字节）
     */
    public static long getTotalMemory(Context context) {
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(memInfo);
        // totalMem is the total memory in bytes as reported by the system.
        return memInfo.totalMem;
    }

    private static String readFirstLine(String path) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            // Only the first line is read; an empty file gives null, the same as a failed open.
            return reader.readLine();
        } catch (IOException e) {
            return null;
        } finally {
            close(reader);
        }
    }

    private static void close(BufferedReader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
