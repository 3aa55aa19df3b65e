/*
 * Measures the bytes under a file or folder by walking it recursively, and formats a byte count as
 * a short B, K, M or G string with at most two decimals.
 */
package com.project.library.util;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 文件夹大小
 */
public class FileSizeUtil {

    /**
     * 文件夹（或文件）的总字节数
     */
    public static long getFolderSize(File file) throws Exception {
        // A plain file ends the recursion, and so does a path that does not exist, because
        // length() returns 0 for it.
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null when the folder cannot be read, and such a folder counts as 0
        // bytes.
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 字节数显示为 B/K/M/G，保留两位小数，如 1536 → "1.5K"，0 → "0B"
     */
    public static String getFormatSize(double size) {
        String[] units = {"B", "K", "M", "G"};
        int unit = 0;
        // G is the largest unit, so 2 TB shows as 2048G.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // For example, 1500 bytes gives 1.46484375, which rounds half up to 1.46K.
        // stripTrailingZeros turns 1.50 into 1.5.
        return new BigDecimal(size).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + units[unit];
    }
}
