/*
 * Routes calls for string building, Toast, Handler and the main Looper, Sentry scope tagging,
 * clocks, thread start, class lookup, process exit and debugger detection through static methods.
 * Each method takes an argument array and a branch index. Across the class, every index from 0 to
 * 54 is handled by exactly one method: for example 13 only by dispatchCurrentTimeMillis and 26–31
 * by dispatchToast. A caller must therefore pair a method with an index from its own range; any
 * other index yields null. Several methods step through a state loop that tests one index per
 * state in a fixed order and returns null after the last state, and no state is kept between
 * calls.
 */
package com.selrira.hardening.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import io.sentry.Scope;
import io.sentry.ScopeCallback;
import io.sentry.Sentry;

/**
 * Central dispatcher class for the hardening framework.
 * <p>
 * Each method performs the call selected by the branch index and returns its result, or null.
 */
public class CoreDispatcher {
    /**
     * Handles only index 25 and never reads arguments, so an empty or null array is fine for this
     * method.
     */
    public static Object dispatchDebuggerCheck25(final Object[] arguments, final int branchIndex) {

        if (branchIndex == 25) {
            return
                    android.os.Debug.isDebuggerConnected();
        }
        return null;
    }

    /**
     * Handles only index 0; the inner braces only open a block and change nothing.
     */
    public static Object dispatchDebuggerCheck0(final Object[] arguments, final int branchIndex) {
        {
            if (branchIndex == 0) {
                return
                        android.os.Debug.isDebuggerConnected();
            }

        }
        return null;
    }

    /**
     * Steps through eight states that test indices 39 down to 32, one per state. The first match
     * returns; an index that matches none reaches the final state and returns null. For example,
     * index 35 misses the first four states and returns the StringBuilder's text in the fifth.
     * Although the method is named for string length, its indices also return StringBuilder text
     * and characters.
     */
    public static Object dispatchStringLength(final Object[] arguments, final int branchIndex) {
        // fakeValue is always null and is the result for any index outside 32–39.
        final String fakeValue = null;
        int mode = 0x8e3b;
        do {
            switch (mode) {
                case 0x8e3b: {
                    switch (branchIndex) {
                        case 39: {
                            String arg0 = (String) arguments[0];
                            return arg0.length();
                        }
                    }
                    mode = 0x8e3c;
                    break;
                }
                case 0x8e3c: {
                    switch (branchIndex) {
                        case 38: {
                            StringBuilder arg0 = (StringBuilder) arguments[0];
                            return arg0.toString();
                        }
                    }
                    mode = 0x8e3d;
                    break;
                }
                case 0x8e3d: {
                    switch (branchIndex) {
                        case 37: {
                            String arg0 = (String) arguments[0];
                            // The Object-to-int cast unboxes an Integer, so arguments[1] must be a
                            // non-null Integer; charAt then throws StringIndexOutOfBoundsException
                            // for a position outside 0 to length-1.
                            int arg1 = (int) arguments[1];
                            return arg0.charAt(arg1);
                        }
                    }
                    mode = 0x8e3e;
                    break;
                }
                case 0x8e3e: {
                    switch (branchIndex) {
                        case 36: {
                            String arg0 = (String) arguments[0];
                            return arg0.length();
                        }
                    }
                    mode = 0x8e3f;
                    break;
                }
                case 0x8e3f: {
                    switch (branchIndex) {
                        case 35: {
                            StringBuilder arg0 = (StringBuilder) arguments[0];
                            return arg0.toString();
                        }
                    }
                    mode = 0x8e40;
                    break;
                }
                case 0x8e40: {
                    switch (branchIndex) {
                        case 34: {
                            String arg0 = (String) arguments[0];
                            int arg1 = (int) arguments[1];
                            return arg0.charAt(arg1);
                        }
                    }
                    mode = 0x8e41;
                    break;
                }
                case 0x8e41: {
                    switch (branchIndex) {
                        case 33: {
                            String arg0 = (String) arguments[0];
                            int arg1 = (int) arguments[1];
                            return arg0.charAt(arg1);
                        }
                    }
                    mode = 0x8e42;
                    break;
                }
                case 0x8e42: {
                    switch (branchIndex) {
                        case 32: {
                            String arg0 = (String) arguments[0];
                            return arg0.length();
                        }
                    }
                    mode = 0x8e43;
                    break;
                }
                case 0x8e43:
                    return fakeValue;
            }
        } while (mode != 0x8e44);
        return fakeValue;
    }

    /**
     * Covers indices 1 to 5. 1 and 3 exit, 2 and 5 return the debugger state, and 4 looks up a
     * class by name, whose ClassNotFoundException is passed on to the caller.
     */
    public static Object dispatchClassForName(final Object[] arguments, final int branchIndex) throws ClassNotFoundException {
        final String fakeValue = null;
        int mode = 0x999c;
        do {
            switch (mode) {
                case 0x999c: {
                    switch (branchIndex) {
                        case 5: {
                            return
                                    android.os.Debug.isDebuggerConnected();
                        }
                    }
                    mode = 0x999d;
                    break;
                }
                case 0x999d: {
                    switch (branchIndex) {
                        case 4: {
                            String arg0 = (String) arguments[0];
                            // Class.forName with only a name also initializes the class, using the
                            // caller's class loader, so the named class's static initializer runs
                            // during this call.
                            return
                                    Class.forName(arg0);
                        }
                    }
                    mode = 0x999e;
                    break;
                }
                case 0x999e: {
                    switch (branchIndex) {
                        case 3: {
                            Integer arg0 = (Integer) arguments[0];
                            System.exit(arg0);
                            return null;
                        }
                    }
                    mode = 0x999f;
                    break;
                }
                case 0x999f: {
                    switch (branchIndex) {
                        case 2: {
                            return
                                    android.os.Debug.isDebuggerConnected();
                        }
                    }
                    mode = 0x99a0;
                    break;
                }
                case 0x99a0: {
                    switch (branchIndex) {
                        case 1: {
                            Integer arg0 = (Integer) arguments[0];
                            System.exit(arg0);
                            return null;
                        }
                    }
                    mode = 0x99a1;
                    break;
                }
                case 0x99a1:
                    return fakeValue;
            }
        } while (mode != 0x99a2);
        return fakeValue;
    }

    /**
     * Index 13 returns the wall-clock time in milliseconds as a boxed Long. Unlike elapsedRealtime
     * at index 14, it can jump when the device clock is changed.
     */
    public static Object dispatchCurrentTimeMillis(final Object[] arguments, final int branchIndex) {
        switch (branchIndex) {
            case 13: {
                return (System.currentTimeMillis());
            }
        }
        return null;
    }

    /**
     * Covers indices 26 to 31. A Toast is shown in two dispatches: index 27 creates it and returns
     * it, then the caller passes that Toast back with index 28 to display it. The duration is an
     * Integer unboxed with intValue, such as Toast.LENGTH_SHORT.
     */
    public static Object dispatchToast(final Object[] arguments, final int branchIndex) {
        switch (branchIndex) {
            case 31: {
                StringBuilder arg0 = (StringBuilder) arguments[0];
                return arg0.toString();
            }
            case 30: {
                String arg0 = (String) arguments[0];
                int arg1 = (int) arguments[1];
                return arg0.charAt(arg1);
            }
            case 29: {
                String arg0 = (String) arguments[0];
                return arg0.length();
            }
            case 28: {
                Toast arg0 = (Toast) arguments[0];
                arg0.show();
                return null;
            }
            case 27: {
                Context arg0 = (Context) arguments[0];
                CharSequence arg1 = (CharSequence) arguments[1];
                Integer arg2 = (Integer) arguments[2];
                // Toast.makeText needs a thread with a Looper. Calling index 27 from a plain
                // background thread throws, so such callers can post a Runnable to the main looper
                // through dispatchHandlerScope indices 23 and 24.
                return Toast.makeText(arg0, arg1, arg2.intValue());
            }
            case 26: {
                Integer arg0 = (Integer) arguments[0];
                System.exit(arg0);
                return null;
            }
        }
        return null;
    }

    /**
     * Tests indices 54, 53, 52 and 51 in that order, then returns null. 54 exits, 53 checks the
     * debugger, 52 returns StringBuilder text and 51 returns a Character.
     */
    public static Object dispatchExitOrDebug(final Object[] arguments, final int branchIndex) {
        int mode = 0x95a2;
        do {
            switch (mode) {
                case 0x95a2: {
                    switch (branchIndex) {
                        case 54: {
                            Integer arg0 = (Integer) arguments[0];
                            System.exit(arg0);
                            return null;
                        }
                    }
                    mode = 0x95a3;
                    break;
                }
                case 0x95a3: {
                    switch (branchIndex) {
                        case 53: {
                            return
                                    android.os.Debug.isDebuggerConnected();
                        }
                    }
                    mode = 0x95a4;
                    break;
                }
                case 0x95a4: {
                    switch (branchIndex) {
                        case 52: {
                            StringBuilder arg0 = (StringBuilder) arguments[0];
                            return arg0.toString();
                        }
                    }
                    mode = 0x95a5;
                    break;
                }
                case 0x95a5: {
                    switch (branchIndex) {
                        case 51: {
                            String arg0 = (String) arguments[0];
                            int arg1 = (int) arguments[1];
                            return arg0.charAt(arg1);
                        }
                    }
                    mode = 0x95a6;
                    break;
                }
                case 0x95a6:
                    return null;
            }
        } while (mode != 0x95a7);
        return null;
    }

    /**
     * Steps through eleven states testing indices 24 down to 14, so a low index such as 14 is
     * reached only after ten misses. The indices cover posting to a Handler, getting the main
     * Looper, exit (18 and 22), the debugger state (17 and 21), tagging a Sentry Scope,
     * configuring the scope, formatting a Long and reading elapsedRealtime.
     */
    public static Object dispatchHandlerScope(final Object[] arguments, final int branchIndex) {
        int mode = 0x8261;
        do {
            switch (mode) {
                case 0x8261: {
                    switch (branchIndex) {
                        case 24: {
                            Handler arg0 = (Handler) arguments[0];
                            Runnable arg1 = (Runnable) arguments[1];
                            // post returns a boxed Boolean that is false when the handler's looper
                            // is exiting. The Runnable runs later on that looper's thread, not
                            // inside this call.
                            return arg0.post(arg1);
                        }
                    }
                    mode = 0x8262;
                    break;
                }
                case 0x8262: {
                    switch (branchIndex) {
                        case 23: {
                            // This returns the Looper itself; the caller builds the Handler that
                            // index 24 expects from it.
                            return
                                    Looper.getMainLooper();
                        }
                    }
                    mode = 0x8263;
                    break;
                }
                case 0x8263: {
                    switch (branchIndex) {
                        case 22: {
                            Integer arg0 = (Integer) arguments[0];
                            System.exit(arg0);
                            return null;
                        }
                    }
                    mode = 0x8264;
                    break;
                }
                case 0x8264: {
                    switch (branchIndex) {
                        case 21: {
                            return
                                    android.os.Debug.isDebuggerConnected();
                        }
                    }
                    mode = 0x8265;
                    break;
                }
                case 0x8265: {
                    switch (branchIndex) {
                        case 20: {
                            Scope arg0 = (Scope) arguments[0];
                            String arg1 = (String) arguments[1];
                            String arg2 = (String) arguments[2];
                            // The tag key and value come from positions 1 and 2. The Scope must
                            // come from elsewhere, for example from a callback run through index
                            // 15.
                            arg0.setTag(arg1, arg2);
                            return null;
                        }
                    }
                    mode = 0x8266;
                    break;
                }
                case 0x8266: {
                    switch (branchIndex) {
                        case 19: {
                            Long arg0 = (Long) arguments[0];
                            // Indices 19 and 16 give the same decimal text, for example 1234L
                            // becomes "1234". Both throw NullPointerException when the Long is
                            // null.
                            return (Long.toString(arg0));
                        }
                    }
                    mode = 0x8267;
                    break;
                }
                case 0x8267: {
                    switch (branchIndex) {
                        case 18: {
                            Integer arg0 = (Integer) arguments[0];
                            System.exit(arg0);
                            return null;
                        }
                    }
                    mode = 0x8268;
                    break;
                }
                case 0x8268: {
                    switch (branchIndex) {
                        case 17: {
                            return
                                    android.os.Debug.isDebuggerConnected();
                        }
                    }
                    mode = 0x8269;
                    break;
                }
                case 0x8269: {
                    switch (branchIndex) {
                        case 16: {
                            Long arg0 = (Long) arguments[0];
                            return (String.valueOf(arg0.longValue()));
                        }
                    }
                    mode = 0x826a;
                    break;
                }
                case 0x826a: {
                    switch (branchIndex) {
                        case 15: {
                            ScopeCallback arg0 = (ScopeCallback) arguments[0];
                            // configureScope runs the callback against the current Sentry scope.
                            // The call returns null here whether or not the callback changed
                            // anything.
                            Sentry.configureScope(arg0);
                            return null;
                        }
                    }
                    mode = 0x826b;
                    break;
                }
                case 0x826b: {
                    switch (branchIndex) {
                        case 14: {
                            return
                                    SystemClock.elapsedRealtime();
                        }
                    }
                    mode = 0x826c;
                    break;
                }
                case 0x826c: {
                    return null;
                }
            }
        } while (mode != 0x826d);
        return null;

    }

    /**
     * Tests indices 43, 42, 41 and 40 in that order. 41 and 40 are both charAt on a String with an
     * Integer position, 43 returns length and 42 returns StringBuilder text.
     */
    public static Object dispatchStringOps(final Object[] arguments, final int branchIndex) {
        final String fakeValue = null;
        int mode = 0xa2cf;
        do {
            switch (mode) {
                case 0xa2cf: {
                    switch (branchIndex) {
                        case 43: {
                            String arg0 = (String) arguments[0];
                            return arg0.length();
                        }
                    }
                    mode = 0xa2d0;
                    break;
                }
                case 0xa2d0: {
                    switch (branchIndex) {
                        case 42: {
                            StringBuilder arg0 = (StringBuilder) arguments[0];
                            return arg0.toString();
                        }
                    }
                    mode = 0xa2d1;
                    break;
                }
                case 0xa2d1: {
                    switch (branchIndex) {
                        case 41: {
                            String arg0 = (String) arguments[0];
                            int arg1 = (int) arguments[1];
                            return arg0.charAt(arg1);
                        }
                    }
                    mode = 0xa2d2;
                    break;
                }
                case 0xa2d2: {
                    switch (branchIndex) {
                        case 40: {
                            String arg0 = (String) arguments[0];
                            int arg1 = (int) arguments[1];
                            return arg0.charAt(arg1);
                        }
                    }
                    mode = 0xa2d3;
                    break;
                }
                case 0xa2d3:
                    return fakeValue;
            }
        } while (mode != 0xa2d4);
        return fakeValue;
    }

    /**
     * Handles only indices 50 (string length) and 49 (StringBuilder text); anything else passes
     * through both states and returns null.
     */
    public static Object dispatchStringToString(final Object[] arguments, final int branchIndex) {
        final String fakeValue = null;
        int mode = 0xbddf;
        do {
            switch (mode) {
                case 0xbddf: {
                    switch (branchIndex) {
                        case 50: {
                            String arg0 = (String) arguments[0];
                            return arg0.length();
                        }
                    }
                    mode = 0xbde0;
                    break;
                }
                case 0xbde0: {
                    switch (branchIndex) {
                        case 49: {
                            StringBuilder arg0 = (StringBuilder) arguments[0];
                            return (arg0.toString());
                        }
                    }
                    mode = 0xbde1;
                    break;
                }
                case 0xbde1:
                    return fakeValue;
            }
        } while (mode != 0xbde2);
        return fakeValue;
    }

    /**
     * Unlike the other state loops, this one tests its indices in ascending order (10, 11, 12).
     * Index 10 starts the Thread at position 0, 11 returns the debugger state and 12 exits.
     */
    public static Object dispatchThreadStartOrExit(Object[] arguments, final int branchIndex) {
        int mode = 0xdc13;
        do {
            switch (mode) {
                case 0xdc13: {
                    switch (branchIndex) {
                        case 10: {
                            Thread arg0 = (Thread) arguments[0];
                            // Thread.start throws IllegalThreadStateException if the thread has
                            // already been started, so a given Thread can go through index 10 or
                            // index 7 only once.
                            arg0.start();
                            return null;
                        }
                    }
                    mode = 0xdc14;
                    break;
                }
                case 0xdc14: {
                    switch (branchIndex) {
                        case 11: {
                            return
                                    android.os.Debug.isDebuggerConnected();
                        }
                    }
                    mode = 0xdc15;
                    break;
                }
                case 0xdc15: {
                    switch (branchIndex) {
                        case 12: {
                            Integer arg0 = (Integer) arguments[0];
                            System.exit(arg0);
                            return null;
                        }
                    }
                    mode = 0xdc16;
                    break;
                }
                case 0xdc16:
                    return null;
            }
        } while (mode != 0xdc17);
        return null;
    }

    /**
     * Tests indices 6 to 9 in ascending order: 6 and 9 both exit with the Integer status, 7 starts
     * a Thread and 8 returns the debugger state.
     */
    public static Object dispatchThreadStart(final Object[] arguments, final int branchIndex) {
        int mode = 0xe1c2;
        do {
            switch (mode) {
                case 0xe1c2: {
                    switch (branchIndex) {
                        case 6: {
                            Integer arg0 = (Integer) arguments[0];
                            System.exit(arg0);
                            return null;
                        }
                    }
                    mode = 0xe1c3;
                    break;
                }
                case 0xe1c3: {
                    switch (branchIndex) {
                        case 7: {
                            Thread arg0 = (Thread) arguments[0];
                            arg0.start();
                            return null;
                        }
                    }
                    mode = 0xe1c4;
                    break;
                }
                case 0xe1c4: {
                    switch (branchIndex) {
                        case 8: {
                            return
                                    android.os.Debug.isDebuggerConnected();
                        }
                    }
                    mode = 0xe1c5;
                    break;
                }
                case 0xe1c5: {
                    switch (branchIndex) {
                        case 9: {
                            Integer arg0 = (Integer) arguments[0];
                            System.exit(arg0);
                            return null;
                        }
                    }
                    mode = 0xe1c6;
                    break;
                }
                case 0xe1c6:
                    return null;
            }
        } while (mode != 0xe1c7);
        return null;
    }

    /**
     * A plain switch over indices 44 to 48, with no state loop. 44, 47 and 48 return a boxed
     * Character, 46 returns length and 45 returns StringBuilder text.
     */
    public static Object dispatchStringToStringOps(final Object[] arguments, final int branchIndex) {
        switch (branchIndex) {
            case 48:
            case 47:
            case 44: {
                String arg0 = (String) arguments[0];
                int arg1 = (int) arguments[1];
                return (arg0.charAt(arg1));
            }
            case 46: {
                String arg0 = (String) arguments[0];
                return arg0.length();
            }
            case 45: {
                StringBuilder arg0 = (StringBuilder) arguments[0];
                return (arg0.toString());
            }
        }
        return null;
    }
}
