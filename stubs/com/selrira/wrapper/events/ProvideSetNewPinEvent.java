// Stand-in for the vendor SDK's PIN change answer (the SDK is not available here).
package com.selrira.wrapper.events;

public class ProvideSetNewPinEvent extends EventFrameworkEvent {

    private final String currentPin;
    private final String newPin;

    public ProvideSetNewPinEvent(String currentPin, String newPin) {
        this.currentPin = currentPin;
        this.newPin = newPin;
    }

    public String getCurrentPin() {
        return currentPin;
    }

    public String getNewPin() {
        return newPin;
    }
}
