// Stand-in for the vendor SDK's Future (the SDK is not available here).
package com.selrira.wrapper;

import com.selrira.wrapper.events.EventFrameworkEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to one posted event. The SDK completes it once with its result event; every callback
 * runs once with that result, on the SDK's thread, or at once on the caller's thread when the result
 * is already there. A follow-up given with the result runs after the first callback has run, so
 * what the SDK sends next reaches the app after the answer.
 */
public class Future {

    public interface Callback {
        void onResult(EventFrameworkEvent result);
    }

    private final List<Callback> callbacks = new ArrayList<>();
    private EventFrameworkEvent result;
    private Runnable followUp;

    public void then(Callback callback) {
        EventFrameworkEvent ready;
        Runnable next;
        synchronized (this) {
            ready = result;
            if (ready == null) {
                callbacks.add(callback);
                return;
            }
            next = followUp;
            followUp = null;
        }
        callback.onResult(ready);
        if (next != null) {
            next.run();
        }
    }

    /**
     * Completes this future; later calls are ignored.
     */
    public void complete(EventFrameworkEvent event) {
        complete(event, null);
    }

    /**
     * Completes this future; followUp (may be null) runs once the first callback has had the result.
     */
    public void complete(EventFrameworkEvent event, Runnable followUp) {
        List<Callback> waiting;
        synchronized (this) {
            if (result != null) {
                return;
            }
            result = event;
            waiting = new ArrayList<>(callbacks);
            callbacks.clear();
            if (waiting.isEmpty()) {
                this.followUp = followUp;
                followUp = null;
            }
        }
        for (Callback callback : waiting) {
            callback.onResult(event);
        }
        if (followUp != null) {
            followUp.run();
        }
    }
}
