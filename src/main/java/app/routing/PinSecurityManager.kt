package app.routing

import androidx.fragment.app.Fragment

/**
 * PIN verification and setup report their results through the given PinValidator.
 */
interface PinSecurityManager {
    fun isSupported(): Boolean
    fun isPinEnabled(): Boolean
    fun isFingerprintAvailable(): Boolean
    fun verifyPin(fragment: Fragment, pin: String, callback: PinValidator)
    fun requestPinSetup(fragment: Fragment, callback: PinValidator)
    
    fun isActivated(): Boolean
    fun setActivated(enabled: Boolean)
    
    fun isLocked(): Boolean
    fun lockPin()
    fun resetPin()
}
