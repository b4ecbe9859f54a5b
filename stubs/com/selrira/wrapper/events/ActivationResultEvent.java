// Stand-in for the vendor SDK's activation result (the SDK is not available here).
package com.selrira.wrapper.events;

public class ActivationResultEvent extends EventFrameworkEvent {

    private final StatusType status;

    public ActivationResultEvent(StatusType status) {
        this.status = status;
    }

    public StatusType getStatus() {
        return status;
    }
}
