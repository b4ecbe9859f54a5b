// Stand-in for the vendor SDK's set-device-name request (the SDK is not available here).
package com.selrira.wrapper.events;

public class SetDeviceNameEvent extends EventFrameworkEvent {

    private final String name;

    public SetDeviceNameEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
