// Stand-in for the vendor SDK's log severity (the SDK is not available here). The values are the
// android.util.Log priorities, so the stand-in native logger can hand them on unchanged.
package com.selrira.wrapper.logger;

public enum Severity {
    TRACE(2),
    INFO(4),
    ERROR(6),
    FATAL(7);

    private final int value;

    Severity(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
