// Stand-in for the vendor SDK's delete-user result (the SDK is not available here).
package com.selrira.wrapper.events;

import java.util.List;

public class DeleteUserResultEvent extends EventFrameworkEvent {

    private final StatusType status;
    private final List<UserIdentifier> userList;

    public DeleteUserResultEvent(StatusType status, List<UserIdentifier> userList) {
        this.status = status;
        this.userList = userList;
    }

    public StatusType getStatus() {
        return status;
    }

    public List<UserIdentifier> getUserList() {
        return userList;
    }
}
