// Stand-in for the vendor SDK's set-device-name result (the SDK is not available here).
package com.selrira.wrapper.events;

public class SetDeviceNameResultEvent extends EventFrameworkEvent {

    private final StatusType status;

    public SetDeviceNameResultEvent(StatusType status) {
        this.status = status;
    }

    public StatusType getStatus() {
        return status;
    }
}
