// Stand-in for the vendor SDK's delete-user request (the SDK is not available here).
package com.selrira.wrapper.events;

public class DeleteUserEvent extends EventFrameworkEvent {

    private final UserIdentifier userIdentifier;

    public DeleteUserEvent(UserIdentifier userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public UserIdentifier getUserIdentifier() {
        return userIdentifier;
    }
}
