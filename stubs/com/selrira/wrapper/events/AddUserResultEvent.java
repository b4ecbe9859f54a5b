// Stand-in for the vendor SDK's add-user result (the SDK is not available here).
package com.selrira.wrapper.events;

public class AddUserResultEvent extends EventFrameworkEvent {

    private final StatusType status;

    public AddUserResultEvent(StatusType status) {
        this.status = status;
    }

    public StatusType getStatus() {
        return status;
    }
}
