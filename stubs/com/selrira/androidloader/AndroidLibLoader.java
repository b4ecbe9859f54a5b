// Stand-in for the vendor SDK's library loader (the SDK and its native libraries are not available
// here). A vendor ARM library cannot load into a host JVM, so this loader reports success without
// loading anything; the native methods are then stood in for by the host (Robolectric).
package com.selrira.androidloader;

public class AndroidLibLoader implements IAndroidLibLoader {

    @Override
    public int loadLibrary(String name) {
        return 0;
    }
}
