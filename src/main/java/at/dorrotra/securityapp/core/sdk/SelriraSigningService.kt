package at.dorrotra.securityapp.core.sdk

interface SelriraSigningService {
    /**
     * Takes non-null display data, while onSigningDataReceived delivers a nullable String.
     */
    fun startSigning(displayData: String)

    fun cancelSigning()
}
