// Stand-in for the vendor SDK's AbstractNativeInterface (the SDK is not available here).
package com.selrira.wrapper;

import app.biometric.EventHandler;

import core.SdkEngine;

public abstract class AbstractNativeInterface {

    /**
     * Registers the handler that receives every event the SDK sends to the app. A later call
     * replaces the earlier handler.
     */
    public static void a(EventHandler handler) {
        SdkEngine.setListener(handler);
    }
}
