// Stand-in for the vendor SDK's login result (the SDK is not available here).
package com.selrira.wrapper.events;

public class LoginResultEvent extends EventFrameworkEvent {

    private final StatusType status;
    private final int retryCounter;
    private final int retryDelay;
    private final String otp;

    public LoginResultEvent(StatusType status, int retryCounter, int retryDelay, String otp) {
        this.status = status;
        this.retryCounter = retryCounter;
        this.retryDelay = retryDelay;
        this.otp = otp;
    }

    public StatusType getStatus() {
        return status;
    }

    public int getRetryCounter() {
        return retryCounter;
    }

    public int getRetryDelay() {
        return retryDelay;
    }

    public String getOtp() {
        return otp;
    }
}
