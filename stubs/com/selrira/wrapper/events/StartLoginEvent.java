// Stand-in for the vendor SDK's login request to the app (the SDK is not available here).
package com.selrira.wrapper.events;

import java.util.List;

public class StartLoginEvent extends EventFrameworkEvent {

    private final List<UserIdentifier> userIdentifierList;

    public StartLoginEvent(List<UserIdentifier> userIdentifierList) {
        this.userIdentifierList = userIdentifierList;
    }

    public List<UserIdentifier> getUserIdentifierList() {
        return userIdentifierList;
    }
}
