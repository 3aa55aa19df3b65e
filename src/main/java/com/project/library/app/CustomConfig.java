/*
 * Exposes three strings from the native CustomConfig library, which is loaded when the class
 * initialises.
 */
package com.project.library.app;

/**
 * 获取自定义的字段
 */
public class CustomConfig {
    static {
        System.loadLibrary("CustomConfig");
    }
    public native String getRequsetId();
    public native String getRequsetKeyEn();
    public native String getRequsetKeyCh();
}
