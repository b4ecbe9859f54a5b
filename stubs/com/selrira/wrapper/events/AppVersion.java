// Stand-in for the vendor SDK's app version (the SDK is not available here).
package com.selrira.wrapper.events;

public class AppVersion {

    private final int major;
    private final int minor;
    private final int build;

    public AppVersion(int major, int minor, int build) {
        this.major = major;
        this.minor = minor;
        this.build = build;
    }
}
