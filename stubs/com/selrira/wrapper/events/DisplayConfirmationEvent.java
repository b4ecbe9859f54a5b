// Stand-in for the vendor SDK's transaction confirmation answer (the SDK is not available here).
package com.selrira.wrapper.events;

public class DisplayConfirmationEvent extends EventFrameworkEvent {

    private final ConfirmationType confirmationType;
    private final String displayData;

    public DisplayConfirmationEvent(ConfirmationType confirmationType, String displayData) {
        this.confirmationType = confirmationType;
        this.displayData = displayData;
    }

    public ConfirmationType getConfirmationType() {
        return confirmationType;
    }

    public String getDisplayData() {
        return displayData;
    }
}
