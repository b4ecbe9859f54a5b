// Stand-in for the vendor SDK's confirmation answers (the SDK is not available here).
package com.selrira.wrapper.events;

public enum ConfirmationType {
    OK,
    CANCEL,
    TIMEOUT
}
