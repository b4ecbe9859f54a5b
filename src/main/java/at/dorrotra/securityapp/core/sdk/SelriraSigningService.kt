package at.dorrotra.securityapp.core.sdk

interface SelriraSigningService {
    /**
     * Takes non-null display data, as onSigningDataReceived delivers it.
     */
    fun confirmSigning(displayData: String)

    fun cancelSigning()
}
