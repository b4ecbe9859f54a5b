package at.dorrotra.securityapp.core.sdk

internal class DevicePropertiesLoadFailedHandler(private val service: NativeSelriraSDKService) {
    fun handle() {
        // A plain notification with no data, skipped when no delegate.
        service.propertyDelegate?.onPropertiesLoadFailed()
    }
}
