// Stand-in for the vendor SDK's push token registration (the SDK is not available here).
package com.selrira.wrapper.events;

public class SetPushTokenEvent extends EventFrameworkEvent {

    private final String token;

    public SetPushTokenEvent(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
