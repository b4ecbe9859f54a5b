// Part of the vendor SDK stand-in (the SDK is not available here): the reflection and string
// operations that the SDK's outlined call sites share, used by the stand-in event classes that host
// those call sites. Each host maps its own operation numbers to these kinds.
package com.selrira.wrapper.events;

import android.os.Debug;

import java.lang.reflect.Method;

final class OutlinedCalls {
    static final int DEBUGGER = 0, INT_VALUE = 1, FOR_NAME = 2, GET_METHOD = 3, SET_ACCESSIBLE = 4,
            INVOKE = 5, LENGTH = 6, CHAR_AT = 7, TO_STRING = 8;

    private OutlinedCalls() {
    }

    static Object call(int kind, Object[] args) {
        try {
            switch (kind) {
                case DEBUGGER:
                    return Debug.isDebuggerConnected();
                case INT_VALUE:
                    return ((Integer) args[0]).intValue();
                case FOR_NAME:
                    return Class.forName((String) args[0]);
                case GET_METHOD:
                    return ((Class<?>) args[0]).getMethod((String) args[1], (Class<?>[]) args[2]);
                case SET_ACCESSIBLE:
                    ((Method) args[0]).setAccessible((Boolean) args[1]);
                    return null;
                case INVOKE:
                    return ((Method) args[0]).invoke(args[1], (Object[]) args[2]);
                case LENGTH:
                    return ((String) args[0]).length();
                case CHAR_AT:
                    return ((String) args[0]).charAt((Integer) args[1]);
                default:
                    return ((StringBuilder) args[0]).toString();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
