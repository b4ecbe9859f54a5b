package at.dorrotra.securityapp.core.sdk

interface SelriraBaseDelegate {
    /**
     * The only callback; it is also inherited through SelriraSDKServiceDelegate.
     */
    fun onPinBlocked()
}
