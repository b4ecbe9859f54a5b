package at.dorrotra.securityapp.core.sdk

internal class DevicePropertiesLoadedHandler(private val service: NativeSelriraSDKService) {
    fun handle() {
        // A plain notification with no data, skipped when no delegate.
        service.propertyDelegate?.onPropertiesLoaded()
    }
}
