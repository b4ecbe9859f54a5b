// Stand-in for the vendor SDK's device information result (the SDK is not available here).
package com.selrira.wrapper.events;

public class GetDeviceInformationResultEvent extends EventFrameworkEvent {

    private final String deviceName;

    public GetDeviceInformationResultEvent(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
