// Stand-in for the vendor SDK's device information request (the SDK is not available here).
package com.selrira.wrapper.events;

public class GetDeviceInformationEvent extends EventFrameworkEvent {

    private final UserIdentifier userIdentifier;

    public GetDeviceInformationEvent(UserIdentifier userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public UserIdentifier getUserIdentifier() {
        return userIdentifier;
    }
}
