// Stand-in for the vendor SDK's GetUnreadResponsesEvent (the SDK is not available here). The tree
// uses it only as the host of the outlined operations that SynchronousEventHandler's EventForwarder
// calls; every operation number is unique, so one switch serves all helper names.
package com.selrira.wrapper.events;

import android.os.Debug;

import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GetUnreadResponsesEvent extends EventFrameworkEvent {

    public static Object invokeGuardHelper(Object[] args, int op) {
        return run(args, op);
    }

    public static Object invokeSetupHelper(Object[] args, int op) {
        return run(args, op);
    }

    public static Object invokeLengthHelper(Object[] args, int op) {
        return run(args, op);
    }

    public static Object invokeStringHelper(Object[] args, int op) {
        return run(args, op);
    }

    public static Object invokeReflectionHelper(Object[] args, int op) {
        return run(args, op);
    }

    private static Object run(Object[] args, int op) {
        try {
            switch (op) {
                case 0: case 7: case 20:
                    return Debug.isDebuggerConnected();
                case 1: case 8: case 21:
                    return ((Integer) args[0]).intValue();
                case 2: case 9: case 22:
                    return Class.forName((String) args[0]);
                case 3: case 10: case 23:
                    return ((Class<?>) args[0]).getMethod((String) args[1], (Class<?>[]) args[2]);
                case 4: case 11: case 24:
                    ((Method) args[0]).setAccessible((Boolean) args[1]);
                    return null;
                case 5: case 12: case 25:
                    return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
                case 6:
                    // One worker thread, so the SDK's events reach the handler in the order they came.
                    ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
                        Thread thread = new Thread(runnable, "selrira-events");
                        thread.setDaemon(true);
                        return thread;
                    });
                    return executor;
                case 13: case 16:
                    return ((String) args[0]).length();
                case 14: case 17: case 18:
                    return ((String) args[0]).charAt((Integer) args[1]);
                case 15: case 19:
                    return ((StringBuilder) args[0]).toString();
                default:
                    return null;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
