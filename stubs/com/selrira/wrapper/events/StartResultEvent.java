// Stand-in for the vendor SDK's start result (the SDK is not available here).
package com.selrira.wrapper.events;

import java.util.List;

public class StartResultEvent extends EventFrameworkEvent {

    private final SdkState sdkState;
    private final List<UserIdentifier> userList;

    public StartResultEvent(SdkState sdkState, List<UserIdentifier> userList) {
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
