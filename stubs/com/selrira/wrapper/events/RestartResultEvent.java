// Stand-in for the vendor SDK's restart result (the SDK is not available here).
package com.selrira.wrapper.events;

import java.util.List;

public class RestartResultEvent extends EventFrameworkEvent {

    private final SdkState sdkState;
    private final List<UserIdentifier> userList;

    public RestartResultEvent(SdkState sdkState, List<UserIdentifier> userList) {
        this.sdkState = sdkState;
        this.userList = userList;
    }

    public SdkState getSdkState() {
        return sdkState;
    }

    public List<UserIdentifier> getUserList() {
        return userList;
    }
}
