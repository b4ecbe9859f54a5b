package app.routing

import androidx.fragment.app.Fragment

/**
 * Storing and reading the PIN report their results through the given PinValidator.
 */
interface PinSecurityManager {
    fun isSupported(): Boolean
    fun isPinEnabled(): Boolean
    fun hasShownBriteLinActivation(): Boolean
    fun storePin(fragment: Fragment, pin: String, callback: PinValidator)
    fun readStoredPin(fragment: Fragment, callback: PinValidator)
    
    fun isKeyInvalidated(): Boolean
    fun setActivated(enabled: Boolean)
    
    fun hasStrongBiometricHardware(): Boolean
    fun lockPin()
    fun markBriteLinActivationShown()
}
