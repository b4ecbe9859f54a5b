// Stand-in for the vendor SDK's login request (the SDK is not available here).
package com.selrira.wrapper.events;

public class LoginEvent extends EventFrameworkEvent {

    private final UserIdentifier userIdentifier;
    private final String pin;

    public LoginEvent(UserIdentifier userIdentifier, String pin) {
        this.userIdentifier = userIdentifier;
        this.pin = pin;
    }

    public UserIdentifier getUserIdentifier() {
        return userIdentifier;
    }

    public String getPin() {
        return pin;
    }
}
