/*
 * Stand-in for libc++_shared.so, the shared C++ runtime that com.lorvomex.cloud.client.NativeMessenger
 * loads before libdscloud.so. The dscloud stand-in (dscloud.c) is plain C and needs no runtime, so
 * this library is empty: it exists so that System.loadLibrary("c++_shared") finds it.
 */
