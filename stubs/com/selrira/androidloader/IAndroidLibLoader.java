// Stand-in for the vendor SDK's library loader interface (the SDK is not available here).
package com.selrira.androidloader;

public interface IAndroidLibLoader {

    /**
     * Loads the named native library; a result below 0 is an error.
     */
    int loadLibrary(String name);
}
