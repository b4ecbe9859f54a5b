// Stand-in for the vendor SDK's add-user request (the SDK is not available here).
package com.selrira.wrapper.events;

public class AddUserEvent extends EventFrameworkEvent {

    private final UserIdentifier userIdentifier;
    private final String activationCode;
    private final String pin;
    private final boolean flag;

    public AddUserEvent(UserIdentifier userIdentifier, String activationCode, String pin, boolean flag) {
        this.userIdentifier = userIdentifier;
        this.activationCode = activationCode;
        this.pin = pin;
        this.flag = flag;
    }

    public UserIdentifier getUserIdentifier() {
        return userIdentifier;
    }

    public String getActivationCode() {
        return activationCode;
    }

    public String getPin() {
        return pin;
    }
}
