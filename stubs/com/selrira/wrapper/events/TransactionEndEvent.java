// Stand-in for the vendor SDK's transaction end event (the SDK is not available here).
package com.selrira.wrapper.events;

public class TransactionEndEvent extends EventFrameworkEvent {

    private final StatusType status;

    public TransactionEndEvent(StatusType status) {
        this.status = status;
    }

    public StatusType getStatus() {
        return status;
    }
}
