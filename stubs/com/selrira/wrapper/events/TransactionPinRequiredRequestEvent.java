// Stand-in for the vendor SDK's TransactionPinRequiredRequestEvent (the SDK is not available here).
// The tree uses it only as the host of the outlined operations that SynchronousEventHandler's
// EventTask calls; every operation number is unique, so one switch serves all helper names.
package com.selrira.wrapper.events;

import com.selrira.wrapper.SynchronousEventHandler;

public class TransactionPinRequiredRequestEvent extends EventFrameworkEvent {

    public static Object invokeGuardHelper(Object[] args, int op) {
        return run(args, op);
    }

    public static Object invokeCheckHelper(Object[] args, int op) {
        return run(args, op);
    }

    public static Object invokeLookupHelper(Object[] args, int op) {
        return run(args, op);
    }

    public static Object invokeDispatchHelper(Object[] args, int op) {
        return run(args, op);
    }

    public static Object invokeLengthHelper(Object[] args, int op) {
        return run(args, op);
    }

    public static Object invokeBuildHelper(Object[] args, int op) {
        return run(args, op);
    }

    public static Object invokeCharHelper(Object[] args, int op) {
        return run(args, op);
    }

    public static Object invokeReflectionHelper(Object[] args, int op) {
        return run(args, op);
    }

    private static Object run(Object[] args, int op) {
        switch (op) {
            case 0: case 6: case 20:
                return OutlinedCalls.call(OutlinedCalls.DEBUGGER, args);
            case 1: case 7: case 21:
                return OutlinedCalls.call(OutlinedCalls.INT_VALUE, args);
            case 2: case 8: case 22:
                return OutlinedCalls.call(OutlinedCalls.FOR_NAME, args);
            case 3: case 9: case 23:
                return OutlinedCalls.call(OutlinedCalls.GET_METHOD, args);
            case 4: case 10: case 24:
                return OutlinedCalls.call(OutlinedCalls.SET_ACCESSIBLE, args);
            case 5: case 11: case 25:
                return OutlinedCalls.call(OutlinedCalls.INVOKE, args);
            case 12:
                // Hands an SDK event to the app's handler
                ((SynchronousEventHandler) args[0]).executeEvent((EventFrameworkEvent) args[1]);
                return null;
            case 13: case 16:
                return OutlinedCalls.call(OutlinedCalls.LENGTH, args);
            case 14: case 17: case 18:
                return OutlinedCalls.call(OutlinedCalls.CHAR_AT, args);
            case 15: case 19:
                return OutlinedCalls.call(OutlinedCalls.TO_STRING, args);
            default:
                return null;
        }
    }
}
