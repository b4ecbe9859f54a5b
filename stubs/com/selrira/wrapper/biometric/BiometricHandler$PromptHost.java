// Stand-in for the vendor SDK's prompt host (the SDK is not available here). BiometricHandler and
// AuthCallback name it BiometricHandler$PromptHost, a top-level class with that literal name.
package com.selrira.wrapper.biometric;

import android.app.Activity;

import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.biometric.BiometricDialogFragment;

import java.util.concurrent.CountDownLatch;

import javax.crypto.Cipher;

/**
 * Runs on the UI thread: shows the backdrop dialog and the system biometric prompt for the cipher.
 * AuthCallback records the outcome in succeeded, dismisses the dialog and releases the latch.
 */
class BiometricHandler$PromptHost implements Runnable {

    final BiometricDialogFragment dialog;
    final CountDownLatch latch;
    final boolean[] succeeded;
    private final FragmentManager manager;
    private final Activity activity;
    private final BiometricPrompt.PromptInfo info;
    private final Cipher cipher;

    BiometricHandler$PromptHost(BiometricDialogFragment dialog, FragmentManager manager, Activity activity,
            boolean[] succeeded, CountDownLatch latch, BiometricPrompt.PromptInfo info, Cipher cipher) {
        this.dialog = dialog;
        this.manager = manager;
        this.activity = activity;
        this.succeeded = succeeded;
        this.latch = latch;
        this.info = info;
        this.cipher = cipher;
    }

    @Override
    public void run() {
        try {
            dialog.show(manager, BiometricDialogFragment.class.getSimpleName());
            BiometricPrompt prompt = new BiometricPrompt((FragmentActivity) activity,
                    ContextCompat.getMainExecutor(activity), new AuthCallback(this));
            prompt.authenticate(info, new BiometricPrompt.CryptoObject(cipher));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
