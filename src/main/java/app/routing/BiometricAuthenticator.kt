/*
 * Shows a biometric prompt bound to a cipher from EncryptedPasswordStore and reports the outcome
 * through a BiometricCallback on the main thread. authenticate makes sure the key exists, builds a
 * cipher for the given mode and a strong-biometric prompt, then shows the prompt from a
 * main-thread post. The nested callback turns errors into onCancel or onError and hands the cipher
 * back on success. The live prompt is kept in biometricPrompt, and success, error and cancel clear
 * it to null.
 */
package app.routing

import android.annotation.TargetApi
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import app.lifecycle.ActivityTracker
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.crypto.Cipher

@TargetApi(Build.VERSION_CODES.M)
class BiometricAuthenticator(
    private val title: String,
    private val subtitle: String,
    private val description: String,
    private val cancelButtonTitle: String
) {
    private var biometricPrompt: BiometricPrompt? = null

    /**
     * If createCipher returns null, the elvis branch only calls callback.isCancelled() and no
     * prompt is shown. If no activity has focus, the return leaves the whole method, so nothing is
     * shown and the callback is not told.
     */
    private fun startAuthentication(fragment: Fragment, mode: Int, callback: BiometricCallback) {
        val encryptedStore = EncryptedPasswordStore()
        encryptedStore.getOrCreateKey()
        val cipher = encryptedStore.createCipher(mode)

        cipher?.let {
            if (ActivityTracker.focusedActivity == null) return

            // Each call makes a new single-thread executor, and the prompt delivers its callbacks
            // on that thread; this is why BiometricAuthCallback posts every result back to the
            // main looper.
            val executor: ExecutorService = Executors.newSingleThreadExecutor()
            biometricPrompt = BiometricPrompt(fragment, executor, BiometricAuthCallback(callback, this, it))

            // A CryptoObject prompt needs BIOMETRIC_STRONG, and without device-credential fallback
            // the negative button text is required.
            val promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle(title)
                .setSubtitle(subtitle)
                .setDescription(description)
                .setNegativeButtonText(cancelButtonTitle)
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                .build()

            val biometricCryptoObject = BiometricPrompt.CryptoObject(it)

            // If the fragment is detached, retry once after a short delay before cancelling
            Handler(Looper.getMainLooper()).post {
                if (fragment.isDetached) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (fragment.isDetached) {
                            callback.onCancel()
                        } else {
                            biometricPrompt?.authenticate(promptInfo, biometricCryptoObject)
                        }
                    }, 200L)
                } else {
                    biometricPrompt?.authenticate(promptInfo, biometricCryptoObject)
                }
            }
        } ?: callback.isCancelled()
    }

    fun authenticate(fragment: Fragment, mode: Int, callback: BiometricCallback) {
        startAuthentication(fragment, mode, callback)
    }

    fun cancel() {
        biometricPrompt?.cancelAuthentication()
        biometricPrompt = null
    }

    /**
     * BiometricAuthCallback uses this to drop the prompt reference once a result is delivered.
     */
    protected fun setPrompt(value: BiometricPrompt?) {
        biometricPrompt = value
    }

    class BiometricAuthCallback(
        private val callback: BiometricCallback,
        private val authenticator: BiometricAuthenticator,
        private val cipher: Cipher
    ) : BiometricPrompt.AuthenticationCallback() {
        /**
         * ERROR_USER_CANCELED and ERROR_NEGATIVE_BUTTON both go to onCancel, and every other code
         * goes to onError; the prompt reference is cleared in either case.
         */
        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            super.onAuthenticationError(errorCode, errString)
            Handler(Looper.getMainLooper()).post {
                if (errorCode == BiometricPrompt.ERROR_USER_CANCELED || errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
                    callback.onCancel()
                } else {
                    callback.onError(errorCode, errString)
                }
                authenticator.setPrompt(null)
            }
        }

        /**
         * A biometric that is read but not recognized leaves the prompt open, unless the callback
         * already reports cancelled, in which case cancel() dismisses the prompt.
         */
        override fun onAuthenticationFailed() {
            super.onAuthenticationFailed()
            Handler(Looper.getMainLooper()).post {
                if (callback.isCancelled()) authenticator.cancel()
            }
        }

        /**
         * The cipher handed back is the same one the prompt was built with, now unlocked by the
         * successful authentication.
         */
        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            super.onAuthenticationSucceeded(result)
            Handler(Looper.getMainLooper()).post {
                callback.onSuccess(cipher)
                authenticator.setPrompt(null)
            }
        }
    }
}
