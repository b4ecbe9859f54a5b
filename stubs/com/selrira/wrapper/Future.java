// Stand-in for the vendor SDK's Future (the SDK is not available here).
package com.selrira.wrapper;

import com.selrira.wrapper.events.EventFrameworkEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to one posted event. The SDK completes it once with its result event; every callback
 * runs once with that result, on the SDK's thread, or at once on the caller's thread when the result
 * is already there.
 */
public class Future {

    public interface Callback {
        void onResult(EventFrameworkEvent result);
    }

    private final List<Callback> callbacks = new ArrayList<>();
    private EventFrameworkEvent result;

    public void then(Callback callback) {
        EventFrameworkEvent ready;
        synchronized (this) {
            ready = result;
            if (ready == null) {
                callbacks.add(callback);
                return;
            }
        }
        callback.onResult(ready);
    }

    /**
     * Completes this future; later calls are ignored.
     */
    public void complete(EventFrameworkEvent event) {
        List<Callback> waiting;
        synchronized (this) {
            if (result != null) {
                return;
            }
            result = event;
            waiting = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        for (Callback callback : waiting) {
            callback.onResult(event);
        }
    }
}
