// Stand-in for the vendor SDK's restart request (the SDK is not available here).
package com.selrira.wrapper.events;

public class RestartEvent extends EventFrameworkEvent {

    private final String locale;
    private final AppVersion appVersion;
    private final String appName;

    public RestartEvent(String locale, AppVersion appVersion, String appName) {
        this.locale = locale;
        this.appVersion = appVersion;
        this.appName = appName;
    }
}
