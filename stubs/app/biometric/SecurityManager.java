// Stand-in for the vendor SDK's SecurityManager (the SDK is not available here), which
// NativeReflectionDispatcher reaches under its simple name. Its integrity work is driven by the
// vendor's native library, which has no counterpart on the JVM.
package app.biometric;

import android.content.Context;

public class SecurityManager {

    /**
     * Starts the integrity checks; without the native library there are none to run.
     */
    public void startInitTask(Context context) {
    }

    public static class IntegrityThread extends Thread {
    }
}
