// Stand-in for the vendor SDK's PIN change result (the SDK is not available here).
package com.selrira.wrapper.events;

public class ChangePinResultEvent extends EventFrameworkEvent {

    private final StatusType status;

    public ChangePinResultEvent(StatusType status) {
        this.status = status;
    }

    public StatusType getStatus() {
        return status;
    }
}
