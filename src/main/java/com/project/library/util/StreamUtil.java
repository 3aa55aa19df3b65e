/*
 * Provides two blocking file helpers that move bytes through an 8 KB buffer. One collects a whole
 * file into memory; the other streams one path to another. The first passes IOExceptions to its
 * caller. The second only prints them, so its caller cannot tell whether the copy succeeded.
 */
package com.project.library.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写
 */
public class StreamUtil {

    /**
     * 读出文件的全部字节
     */
    public static byte[] convertToBytes(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            // The file length is only the initial capacity, and the buffer still grows if more
            // bytes are read.
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            // The input is closed both on success and on a read error, and the exception still
            // reaches the caller.
            in.close();
        }
    }

    /**
     * 复制文件，失败时只打印异常
     */
    public static void copyFile(String src, String dst) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            // Opening the destination creates it or truncates an existing file. If the source
            // cannot be opened, this line is never reached and no destination file is made.
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            // Any failure to open, read or write ends the copy here, possibly after part of the
            // data was written.
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
