package com.selrira.hardening.core;

import io.sentry.IScope;
import io.sentry.ScopeCallback;

public final class TimedScopeCallback implements ScopeCallback {
    public final long timestamp;

    public TimedScopeCallback(final long timestamp) {
        this.timestamp = timestamp;
    }

    // Sentry 7+ form. The scope is left as it is: the key under which the timestamp would be tagged
    // is not given anywhere in plain text, so the callback only carries the timestamp.
    @Override
    public void run(final IScope scope) {
    }
}
