// Stand-in for the vendor SDK's SDK state (the SDK is not available here).
package com.selrira.wrapper.events;

public enum SdkState {
    ACTIVATION_REQUIRED,
    LOGIN_REQUIRED
}
