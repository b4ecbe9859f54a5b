// Stand-in for the vendor SDK's NativeInterface (the SDK and its native library are not available
// here). The native calls go to the in-memory engine core.SdkEngine; logging goes to logcat.
package com.selrira.wrapper;

import android.content.Context;

import com.selrira.wrapper.events.EventFrameworkEvent;
import com.selrira.wrapper.events.StatusType;
import com.selrira.wrapper.logger.ILogger;

import core.SdkEngine;

public class NativeInterface {

    private static volatile int minimumLevel = android.util.Log.VERBOSE;
    private static volatile ILogger logCallback;

    /**
     * Writes one log line to logcat; the level is an android.util.Log priority (see Severity).
     */
    public static void log(String tag, int level, String message) {
        if (level >= minimumLevel) {
            android.util.Log.println(level, tag, message);
        }
    }

    public static void registerLogCallback(ILogger callback) {
        logCallback = callback;
    }

    /**
     * The stand-in writes its log only to logcat, which it does not encrypt, so the key is not used.
     */
    public static void startEncryption(String key) {
    }

    public static void setSeverity(int level) {
        minimumLevel = level;
    }

    /**
     * The stand-in is no debug build of the native library.
     */
    public static boolean isDebug() {
        return false;
    }

    public static void sendEvent(Object event) {
        SdkEngine.receive((EventFrameworkEvent) event);
    }

    /**
     * There is no JNI environment to bind on the JVM.
     */
    public static void initJniEnv(Context context) {
    }

    /**
     * This native call has no counterpart in the stand-in.
     */
    public static Object a() {
        return null;
    }

    public static StatusType resume() {
        return SdkEngine.resume();
    }

    public static void suspend() {
        SdkEngine.suspend();
    }

    public static String getWrapperVersion() {
        return SdkEngine.VERSION;
    }
}
