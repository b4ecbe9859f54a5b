// Stand-in for the vendor SDK's PreLoader (the SDK is not available here); the tree uses only the
// instance.
package com.selrira.androidloader;

public class PreLoader {

    private static final PreLoader INSTANCE = new PreLoader();

    private PreLoader() {
    }

    public static PreLoader getInstance() {
        return INSTANCE;
    }
}
