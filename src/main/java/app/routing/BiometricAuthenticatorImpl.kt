/*
 * Guards a stored PIN behind a strong-biometric prompt. storePin encrypts the PIN with a cipher
 * that the prompt unlocks in ENCRYPT_MODE, and readStoredPin decrypts it the same way in
 * DECRYPT_MODE. Every outcome is reported to PinValidator.validatePin as either a value or a
 * BiometricsAuthenticationError. Availability checks combine BiometricManager status with whether
 * EncryptedPasswordStore can create a key. The activation flags live in the shared preferences,
 * and storePin never sets them, so callers must call setActivated and markBriteLinActivationShown
 * themselves. Each call builds a new EncryptedPasswordStore, so this class keeps no state of its
 * own.
 */
package app.routing

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import app.resources2.getStringFromResource
import at.dorrotra.securityapp.AppComponents
import at.dorrotra.securityapp.Application
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.core.BiometricsAuthenticationError
import javax.crypto.Cipher

@Suppress("unused")
class BiometricAuthenticatorImpl : PinSecurityManager {

    /**
     * Prompts with the login strings and a DECRYPT_MODE cipher. Success passes the decrypted PIN
     * with a null error; every other callback passes a null PIN with an error kind.
     */
    override fun readStoredPin(fragment: Fragment, pinValidator: PinValidator) {
        BiometricAuthenticator(
            getStringFromResource(R.string.easy_access_login_android_fingerprint_prompt_title),
            "",
            getStringFromResource(R.string.easy_access_login_android_fingerprint_prompt_message),
            getStringFromResource(R.string.easy_access_login_android_fingerprint_prompt_cancel_button_title)
        ).authenticate(fragment, Cipher.DECRYPT_MODE, object :
            BiometricCallback {
            // Every error code maps to Other here, including lockout, unlike storePin, which
            // reports lockout as TooManyFailedAttempts.
            override fun onError(errorCode: Int, errString: CharSequence) {
                pinValidator.validatePin(null, BiometricsAuthenticationError.Other)
            }

            // Reports Failed to the validator and hands the validator's own Boolean back to the
            // prompt as the cancellation answer.
            override fun isCancelled(): Boolean {
                return pinValidator.validatePin(null, BiometricsAuthenticationError.Failed)
            }

            override fun onCancel() {
                pinValidator.validatePin(null, BiometricsAuthenticationError.Cancel)
            }

            // Only the cipher unlocked by the prompt can decrypt the stored PIN, so decryption
            // happens inside this callback.
            override fun onSuccess(cipher: Cipher) {
                pinValidator.validatePin(EncryptedPasswordStore().decryptPassword(cipher), null)
            }
        })
    }

    /**
     * True only when strong biometrics are usable right now (BIOMETRIC_SUCCESS, so at least one is
     * enrolled) and a key can be created. A null Application instance leaves theFactory null, the
     * comparison fails and the result is false; any exception also yields false.
     */
    override fun isPinEnabled(): Boolean {
        try {
            val theFactory = Application.instance?.run {
                BiometricManager.from(this)
            }

            if (theFactory?.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS &&
                EncryptedPasswordStore().canCreateKey()) {
                return true
            } else {
                return false
            }
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * The return inside also exits the whole function. The elvis branch covers missing
     * preferences, and an unset key reads as false.
     */
    override fun hasShownBriteLinActivation(): Boolean {
        AppComponents.mainComponent.preferences?.also { preferences ->
            return preferences.getBoolean("HasShownBriteLinActivation", false)
        } ?: return false
    }

    /**
     * This preferences wrapper takes the value first and the key second. isSupported reads the
     * same key.
     */
    override fun setActivated(activated: Boolean) {
        AppComponents.mainComponent.preferences?.putBoolean(activated, "HasBriteLinActivated")
    }

    override fun isKeyInvalidated(): Boolean {
        return EncryptedPasswordStore().isKeyInvalid()
    }

    override fun markBriteLinActivationShown() {
        AppComponents.mainComponent.preferences?.putBoolean(true, "HasShownBriteLinActivation")
    }

    /**
     * Prompts with the activation strings and an ENCRYPT_MODE cipher, so the PIN is written only
     * after the user authenticates.
     */
    override fun storePin(fragment: Fragment, pin: String, pinValidator: PinValidator) {
        BiometricAuthenticator(
            getStringFromResource(R.string.easy_access_activation_android_fingerprint_prompt_title),
            "",
            getStringFromResource(R.string.easy_access_activation_android_fingerprint_prompt_message),
            getStringFromResource(R.string.easy_access_activation_android_fingerprint_prompt_cancel_button_title)
        ).authenticate(fragment, Cipher.ENCRYPT_MODE, object :
            BiometricCallback {
            // Only the two lockout codes reach the validator; any other error code produces no
            // validatePin call from this method.
            override fun onError(errorCode: Int, errString: CharSequence) {
                when (errorCode) {
                    BiometricPrompt.ERROR_LOCKOUT, BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> {
                        pinValidator.validatePin(
                            null,
                            BiometricsAuthenticationError.TooManyFailedAttempts
                        )
                    }
                }
            }

            // Always false while storing, unlike readStoredPin, which asks the validator.
            override fun isCancelled(): Boolean {
                return false
            }

            override fun onCancel() {
                pinValidator.validatePin(null, BiometricsAuthenticationError.Cancel)
            }

            // Encrypting before reporting means the PIN is already stored when the validator sees
            // success, signalled by two nulls.
            override fun onSuccess(cipher: Cipher) {
                EncryptedPasswordStore().encryptPassword(cipher, pin)
                pinValidator.validatePin(null, null)
            }
        })

    }

    /**
     * Looser than isPinEnabled: hardware that supports strong biometrics but has none enrolled
     * still counts, and key creation is not checked. Missing context or an exception gives false.
     */
    override fun hasStrongBiometricHardware(): Boolean {
        try {
            val theFactory = Application.instance?.run {
                BiometricManager.from(this)
            }

            val status = theFactory?.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)

            // also true when strong biometrics are supported but none are enrolled
            if (status == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED || status == BiometricManager.BIOMETRIC_SUCCESS) {
                return true
            } else {
                return false
            }
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Only the key is cleared. The HasBriteLinActivated flag stays as it is, so isSupported can
     * still return true afterwards.
     */
    override fun lockPin() {
        EncryptedPasswordStore().clearStoredKey()
    }

    /**
     * Reads the flag written by setActivated; it is false when preferences are unavailable or the
     * flag was never set.
     */
    override fun isSupported(): Boolean {
        AppComponents.mainComponent.preferences?.also { preferences ->
            return preferences.getBoolean("HasBriteLinActivated", false)
        } ?: return false
    }

}
