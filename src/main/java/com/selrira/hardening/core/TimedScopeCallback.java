package com.selrira.hardening.core;

import io.sentry.ScopeCallback;

public final class TimedScopeCallback implements ScopeCallback {
    public final long timestamp;

    public TimedScopeCallback(final long timestamp) {
        this.timestamp = timestamp;
    }
}
