// Stand-in for the vendor loader's NativeInterface (the native library is not available here):
// its log goes to logcat.
package com.selrira.androidloader;

public class NativeInterface {

    private static final String TAG = "androidloader";

    /**
     * Writes one log line; the level is an android.util.Log priority.
     */
    public static void log(int level, String message) {
        android.util.Log.println(level, TAG, message);
    }
}
