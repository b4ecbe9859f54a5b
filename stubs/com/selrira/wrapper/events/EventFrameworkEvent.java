// Stand-in for the vendor SDK's event base class (the SDK is not available here).
package com.selrira.wrapper.events;

import com.selrira.wrapper.Future;

/**
 * Base of every event that goes between the app and the SDK. Each event carries the Future that
 * the SDK completes with its answer.
 */
public abstract class EventFrameworkEvent {

    private final Future future = new Future();

    public Future getFuture() {
        return future;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
