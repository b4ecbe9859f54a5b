// Stand-in for the vendor SDK's start request (the SDK is not available here).
package com.selrira.wrapper.events;

public class StartEvent extends EventFrameworkEvent {

    private final String locale;
    private final AppVersion appVersion;
    private final String appName;
    private final String configJson;
    private final String configExtra;
    private final byte[] sdkConfig;
    private final String trustedCertificates;

    public StartEvent(String locale, AppVersion appVersion, String appName, String configJson, String configExtra, byte[] sdkConfig, String trustedCertificates) {
        this.locale = locale;
        this.appVersion = appVersion;
        this.appName = appName;
        this.configJson = configJson;
        this.configExtra = configExtra;
        this.sdkConfig = sdkConfig;
        this.trustedCertificates = trustedCertificates;
    }
}
