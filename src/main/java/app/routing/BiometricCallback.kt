/*
 * Receives biometric prompt outcomes; isCancelled can stop the prompt after failed attempts.
 */
package app.routing

import javax.crypto.Cipher

interface BiometricCallback {
    fun isCancelled(): Boolean
    fun onCancel()
    fun onSuccess(cipher: Cipher)
    fun onError(errorCode: Int, errString: CharSequence)
}
