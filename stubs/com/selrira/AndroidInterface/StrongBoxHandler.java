// Stand-in for the vendor SDK's StrongBoxHandler (the SDK is not available here).
package com.selrira.AndroidInterface;

import android.content.Context;

public class StrongBoxHandler {

    /**
     * The StrongBox keys belong to the vendor's native library; the stand-in has none to prepare.
     */
    public static void init(Context context) {
    }
}
