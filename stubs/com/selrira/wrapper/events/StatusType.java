// Stand-in for the vendor SDK's status codes (the SDK is not available here).
package com.selrira.wrapper.events;

public enum StatusType {
    OK,
    FAILED,
    UPDATE_AVAILABLE,
    UPDATE_NECESSARY,
    USER_CANCEL,
    USER_CONFIRMATION_TIMEOUT,
    SERVER_CANCEL,
    INVALID_PIN,
    WRONG_CREDENTIALS,
    PIN_BLOCKED,
    LOCKED_USER,
    INVALID_USER_ID,
    ACTIVATION_CODE_EXPIRED,
    USER_ID_ALREADY_EXISTS,
    REGISTER_APP,
    APP_REGISTERED
}
