// Stand-in for the vendor SDK's reactivation result (the SDK is not available here).
package com.selrira.wrapper.events;

public class ReactivationResultEvent extends EventFrameworkEvent {

    private final StatusType status;

    public ReactivationResultEvent(StatusType status) {
        this.status = status;
    }

    public StatusType getStatus() {
        return status;
    }
}
