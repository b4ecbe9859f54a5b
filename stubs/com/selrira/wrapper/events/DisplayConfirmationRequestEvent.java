// Stand-in for the vendor SDK's transaction display request (the SDK is not available here).
package com.selrira.wrapper.events;

public class DisplayConfirmationRequestEvent extends EventFrameworkEvent {

    private final String transactionInformation;

    public DisplayConfirmationRequestEvent(String transactionInformation) {
        this.transactionInformation = transactionInformation;
    }

    public String getTransactionInformation() {
        return transactionInformation;
    }
}
