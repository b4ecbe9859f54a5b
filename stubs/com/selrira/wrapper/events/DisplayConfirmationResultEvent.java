// Stand-in for the vendor SDK's transaction confirmation result (the SDK is not available here).
package com.selrira.wrapper.events;

public class DisplayConfirmationResultEvent extends EventFrameworkEvent {

    private final StatusType status;

    public DisplayConfirmationResultEvent(StatusType status) {
        this.status = status;
    }

    public StatusType getStatus() {
        return status;
    }
}
