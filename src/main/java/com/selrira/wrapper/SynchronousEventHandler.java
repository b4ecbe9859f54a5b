/*
 * Wraps a WrapperManager obtained from an Android Context and forwards event dispatch, event
 * posting, master-controller suspend and resume, and the logs-path and version queries to it.
 * Before forwarding, each concrete public method checks Debug.isDebuggerConnected(). When that is
 * true, it loads a class by a stored name and reflectively calls that class's static method taking
 * one int, passing -1. The constructor registers an EventForwarder as the manager's listener. The
 * forwarder hands each incoming event to an executor as an EventTask, whose run passes the handler
 * and event to a dispatch helper. The nested classes do their checks through numbered helper
 * calls, and each builds its reflective names in its own static block.
 */
package com.selrira.wrapper;

import android.content.Context;
import android.os.Debug;

import app.biometric.EventHandler;
import core.WrapperManager;

import com.selrira.wrapper.events.EventFrameworkEvent;
import com.selrira.wrapper.events.GetUnreadResponsesEvent;
import com.selrira.wrapper.events.StatusType;
import com.selrira.wrapper.events.TransactionPinRequiredRequestEvent;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;

/**
 * Subclasses supply executeEvent. Every other method forwards to the shared WrapperManager, so a
 * subclass only has to decide what running an event means.
 */
public abstract  class  SynchronousEventHandler  implements  ISynchronousEventHandler  {
    /**
     * Built once in the static block and read by every debugger branch in the outer class. Getting
     * it through getMethod means it must name a public method of guardClassName taking a single
     * int.
     */
    public static String guardMethodName;
    /**
     * Passed to Class.forName, so it must be a fully qualified binary class name that the class
     * loader can find whenever a debugger branch actually runs.
     */
    public static String guardClassName;
    /**
     * Set only in the constructor, after the debugger check. Every forwarding method dereferences
     * it, so none of them may run before construction completes.
     */
    private WrapperManager wrapper;

    static {
        try {
            // Starts as null and is only filled inside the single-pass loop below, so the decode
            // loop must not run before that loop.
            float[] keys = null;
            // The update i = 2 makes the condition i != 2 fail after the first pass, so the body
            // runs exactly once.
            for (int i = 0; i != 2; i = 2) {
                int[] dims = {4};
                // Array.newInstance with dimension array {4} creates a float[4], so indexes 0 to 3
                // are the only valid key positions.
                keys = (float[]) Array.newInstance(float.class, dims);
                keys[0] = 69.200226F;
                keys[1] = 62.21484F;
                keys[2] = 48.880287F;
                keys[3] = 91.49194F;
            }
            String methodName = new String();
            // Each output character is the source character XORed with the key at the same index,
            // truncated to int. The key array has four entries, so a source longer than four
            // characters would raise ArrayIndexOutOfBoundsException, which the catch below
            // rethrows.
            for (int i = 0; i < "".length(); i++) {
                // Casting the float to int truncates toward zero, so only the integer part of each
                // key takes part in the XOR.
                methodName = methodName + (char) ((int) keys[i] ^ "".charAt(i));
            }
            SynchronousEventHandler.guardMethodName = methodName;
            String className = new String();
            for (int i = 0; i < "".length(); i++) {
                // Addition binds tighter than XOR, so each step computes (c + (2 << i)) ^ c for
                // the same character c. For c = 'A' (65) at i = 0 this gives 67 ^ 65 = 2. At i = 1
                // the added term is 4, doubling each position.
                className = className + (char) (""
                        .charAt(i) + (2 << i)
                        ^ ""
                        .charAt(i));
            }
            // Assigned before the debugger check that follows, because that check passes this name
            // to Class.forName.
            guardClassName = className;
            // When a debugger is attached, the guard method is called with -1
            if (Debug.isDebuggerConnected()) {
                // The one-element argument array holds the boxed Integer -1. Method.invoke unboxes
                // it to the int parameter found by getMethod.
                Object[] args = (Object[]) Array.newInstance(Object.class, new int[]{1});
                args[0] = -1;
                // Throws ClassNotFoundException if the name does not resolve. Inside this static
                // block that surfaces through rethrow, which makes class initialization fail.
                Class<?> guardClass = Class.forName(guardClassName);
                Class[] paramTypes = (Class[]) Array.newInstance(Class.class, new int[]{1});
                paramTypes[0] = int.class;
                // getMethod finds only public methods, including inherited ones, whose parameter
                // list is exactly a single int. Otherwise it throws NoSuchMethodException.
                Method method = guardClass.getMethod(guardMethodName, paramTypes);
                // setAccessible(true) lifts Java access checks on the reflective call, so the call
                // works even when the declaring class itself is not public.
                method.setAccessible(true);
                // The null receiver works only because the method is static. An instance method
                // here would make invoke throw NullPointerException.
                method.invoke(null, args);
            }
        } catch (Throwable thrown) {
            // Any Throwable leaves the block unchanged through rethrow. The JVM wraps a non-Error
            // in ExceptionInInitializerError, and later uses of the class then fail with
            // NoClassDefFoundError.
            throw rethrow(thrown);
        }
    }

    /**
     * Declares the reflective checked exceptions instead of using rethrow, so callers must handle
     * them. They can arise only while a debugger is attached.
     */
    public SynchronousEventHandler(Context contextInstance)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Runs before the wrapper exists, so with a debugger attached the guard call happens
        // before any listener is registered.
        if (Debug.isDebuggerConnected()) {
            Object[] args = (Object[]) Array.newInstance(Object.class, new int[]{1});
            args[0] = -1;
            Class<?> guardClass = Class.forName(guardClassName);
            Class[] paramTypes = (Class[]) Array.newInstance(Class.class, new int[]{1});
            paramTypes[0] = int.class;
            Method method = guardClass.getMethod(guardMethodName, paramTypes);
            method.setAccessible(true);
            method.invoke(null, args);
        }
        // The shared manager is fetched for the given context and kept as the target of every
        // forwarding method.
        wrapper = WrapperManager.getInstance(contextInstance);
        // The forwarder holds this handler and passes it to each EventTask. Events reaching the
        // listener therefore come back to this object through the dispatch helper on the executor.
        wrapper.setListener(new EventForwarder(this));
    }

    @Override
    public void forwardEvent(EventFrameworkEvent event) {
        try {
            // State 0 means not yet checked and state 2 means the guard is armed. The loop runs at
            // most twice: once to check, once to call the guard.
            int state = 0;
            Object[] args = null;
            while (true) {
                // Reached only on the second pass, after args has been filled with -1, so args is
                // never null here.
                if (state == 2) {
                    Class<?> guardClass = Class.forName(guardClassName);
                    Class[] paramTypes = (Class[]) Array.newInstance(Class.class, new int[]{1});
                    paramTypes[0] = int.class;
                    Method method = guardClass.getMethod(guardMethodName, paramTypes);
                    method.setAccessible(true);
                    method.invoke(null, args);
                    break;
                }
                // With no debugger attached, the loop ends on its first pass and the event goes
                // straight to dispatch.
                if (!Debug.isDebuggerConnected()) {
                    break;
                }
                // A fresh array per call keeps the -1 argument local, so concurrent callers do not
                // share it.
                args = (Object[]) Array.newInstance(Object.class, new int[]{1});
                args[0] = -1;
                state = 2;
            }
            // Runs whether or not the guard was called, unless the guard invocation threw. Any
            // exception from here or from reflection leaves through rethrow, unchecked.
            wrapper.dispatchEvent(event);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Unlike forwardEvent, this method declares the reflective checked exceptions instead of
     * wrapping the body in rethrow.
     */
    public String getLogsPath() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        int state = 0;
        Object[] args = null;
        // The loop never iterates a third time. The first pass either continues into the guard
        // branch or falls through to the return, and the second pass always returns.
        while (true) {
            // When state is still 0 and no debugger is attached, neither branch does anything, and
            // control reaches the return on the first pass.
            if (state != 2) {
                if (Debug.isDebuggerConnected()) {
                    args = (Object[]) Array.newInstance(Object.class, new int[]{1});
                    args[0] = -1;
                    state = 2;
                    continue;
                }
            } else {
                // Only reachable after the first pass armed args with -1. The guard runs before
                // the manager is queried.
                Class<?> guardClass = Class.forName(guardClassName);
                Class[] paramTypes = (Class[]) Array.newInstance(Class.class, new int[]{1});
                paramTypes[0] = int.class;
                Method method = guardClass.getMethod(guardMethodName, paramTypes);
                method.setAccessible(true);
                method.invoke(null, args);
            }
            // Result comes directly from the manager, and the guard does not change it, as long as
            // the guard returns normally.
            return wrapper.getLogsPath();
        }
    }

    /**
     * Same two-pass check as getLogsPath, ending in the manager's version query instead.
     */
    public String getWrapperVersion() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        int state = 0;
        Object[] args = null;
        while (true) {
            if (state != 2) {
                if (Debug.isDebuggerConnected()) {
                    args = (Object[]) Array.newInstance(Object.class, new int[]{1});
                    args[0] = -1;
                    state = 2;
                    continue;
                }
            } else {
                Class<?> guardClass = Class.forName(guardClassName);
                Class[] paramTypes = (Class[]) Array.newInstance(Class.class, new int[]{1});
                paramTypes[0] = int.class;
                Method method = guardClass.getMethod(guardMethodName, paramTypes);
                method.setAccessible(true);
                method.invoke(null, args);
            }
            // Returned as is from the manager. No caching happens here, so each call repeats the
            // debugger check.
            return wrapper.getWrapperVersion();
        }
    }

    @Override
    public Future postEvent(EventFrameworkEvent event) {
        // The try exists so that the reflective checked exceptions can leave through rethrow
        // without a throws clause, which the overridden signature does not declare.
        try {
            int state = 0;
            Object[] args = null;
            while (true) {
                // First pass: an attached debugger arms args and loops back. A detached one skips
                // to the post.
                if (state != 2) {
                    if (Debug.isDebuggerConnected()) {
                        args = (Object[]) Array.newInstance(Object.class, new int[]{1});
                        args[0] = -1;
                        state = 2;
                        continue;
                    }
                } else {
                    Class<?> guardClass = Class.forName(guardClassName);
                    Class[] paramTypes = (Class[]) Array.newInstance(Class.class, new int[]{1});
                    paramTypes[0] = int.class;
                    Method method = guardClass.getMethod(guardMethodName, paramTypes);
                    method.setAccessible(true);
                    method.invoke(null, args);
                }
                // Returns whatever Future the manager gives for the posted event. Completion and
                // results are up to the manager.
                return wrapper.postEvent(event);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same check-then-forward loop. The StatusType is the manager's result, returned unchanged.
     */
    @Override
    public StatusType resumeMasterController() {
        try {
            int state = 0;
            Object[] args = null;
            while (true) {
                if (state != 2) {
                    if (Debug.isDebuggerConnected()) {
                        args = (Object[]) Array.newInstance(Object.class, new int[]{1});
                        args[0] = -1;
                        state = 2;
                        continue;
                    }
                } else {
                    Class<?> guardClass = Class.forName(guardClassName);
                    Class[] paramTypes = (Class[]) Array.newInstance(Class.class, new int[]{1});
                    paramTypes[0] = int.class;
                    Method method = guardClass.getMethod(guardMethodName, paramTypes);
                    method.setAccessible(true);
                    method.invoke(null, args);
                }
                // Reached on the first pass with no debugger, or on the second pass after the
                // guard returned normally.
                return wrapper.resumeMasterController();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Uses the break-based form of the loop, like forwardEvent, because there is no value to
     * return.
     */
    @Override
    public void suspendMasterController() {
        try {
            int state = 0;
            Object[] args = null;
            while (true) {
                // Second pass only. The guard is called once, and the break leads to the suspend
                // below.
                if (state == 2) {
                    Class<?> guardClass = Class.forName(guardClassName);
                    Class[] paramTypes = (Class[]) Array.newInstance(Class.class, new int[]{1});
                    paramTypes[0] = int.class;
                    Method method = guardClass.getMethod(guardMethodName, paramTypes);
                    method.setAccessible(true);
                    method.invoke(null, args);
                    break;
                }
                if (!Debug.isDebuggerConnected()) {
                    break;
                }
                args = (Object[]) Array.newInstance(Object.class, new int[]{1});
                args[0] = -1;
                state = 2;
            }
            // Suspension is forwarded after the check. A failure anywhere leaves through rethrow
            // rather than being swallowed.
            wrapper.suspendMasterController();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Left to subclasses, and it is the only abstract method, so a concrete handler has to
     * implement just this one.
     */
    @Override
    public abstract void executeEvent(EventFrameworkEvent event);

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no conversion happens at runtime and the
        // original Throwable is thrown. Callers write throw rethrow(...) so the compiler sees a
        // statement that always exits, and T is inferred as RuntimeException there.
        throw (T) thrown;
    }

    /**
     * Registered as the manager's listener. It moves each event off the calling thread by
     * submitting an EventTask to its executor.
     */
    private class EventForwarder
            implements  EventHandler {
        /**
         * Shadows the outer guardMethodName inside this class. Bare methodName here refers to the
         * value this class's own static block builds.
         */
        public static String methodName;
        /**
         * Likewise shadows the outer name, so the nested guard calls use this class's decoded
         * class name rather than the outer class's name.
         */
        public static String className;
        /**
         * Obtained once per forwarder from selector 6 of the setup helper and shared by every
         * event it handles.
         */
        private final ExecutorService executor;
        /**
         * Passed to each EventTask so the task can send its event back to this handler.
         */
        private SynchronousEventHandler handler;

        static {
            // State 3 marks an iteration that continues an existing result. Any other state resets
            // the keys, the source and the index.
            int state = 0;
            int index = 0;
            Object[] buildArgs = null;
            StringBuilder builder = null;
            float[] keys = null;
            String source = null;
            String result;
            // Each pass first commits the previous decoded character through selector 15, then
            // tests the index bound, then decodes one more character.
            while (true) {
                if (state != 3) {
                    keys = null;
                    // As in the outer block, pass = 2 ends the loop after one run, filling four
                    // float keys.
                    for (int pass = 0; pass != 2; pass = 2) {
                        int[] dims = {4};
                        keys = (float[]) Array.newInstance(float.class, dims);
                        keys[0] = 19.404053F;
                        keys[1] = 100.11836F;
                        keys[2] = 83.4058F;
                        keys[3] = 10.603676F;
                    }
                    result = new String();
                    source = "";
                    index = 0;
                } else {
                    // Hands the builder from the previous pass to selector 15. The String it
                    // returns becomes the running result.
                    buildArgs[0] = builder;
                    result = (String) GetUnreadResponsesEvent.invokeStringHelper(buildArgs, 15);
                    index++;
                }
                // The bound is re-read on every pass from selector 13 applied to the source. The
                // loop stops once index reaches that Integer.
                Object[] lengthArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                lengthArgs[0] = source;
                if (index >= ((Integer) GetUnreadResponsesEvent.invokeLengthHelper(lengthArgs, 13)).intValue()) {
                    break;
                }
                // Truncates the float key at this index to int. As in the outer block, positions
                // past 3 would be out of range.
                int key = (int) keys[index];
                Object[] charArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                charArgs[1] = index;
                charArgs[0] = source;
                // Selector 14 gets the source and the index and must return a Character. That
                // character is XORed with the truncated key.
                char decoded = (char) (key ^ ((Character) GetUnreadResponsesEvent.invokeStringHelper(charArgs,
                        14)).charValue());
                // Each step builds the result plus one character in a new builder. The builder is
                // consumed on the next pass, so the last decoded character is committed before the
                // bound check ends the loop.
                builder = new StringBuilder();
                builder.append(result);
                builder.append(decoded);
                buildArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                // Switching to state 3 means the next pass skips the reset and commits this
                // builder.
                state = 3;
            }
            // Stored before the class name is built, because the debugger branch below needs both
            // names.
            EventForwarder.methodName = result;
            String name = new String();
            int position = 0;
            // Same per-position pattern with no key table. Selector 17 supplies the character and
            // selector 18 supplies the value it is XORed with.
            while (true) {
                Object[] lengthArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                lengthArgs[0] = "";
                // Upper bound for position, taken from selector 16 of invokeStringHelper and
                // re-read on every pass.
                if (position >= ((Integer) GetUnreadResponsesEvent.invokeStringHelper(lengthArgs, 16)).intValue()) {
                    break;
                }
                Object[] charArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                charArgs[1] = position;
                charArgs[0] = "";
                // Both operands come from helper calls on the same source and position, with
                // different selectors.
                char charValue = (Character) GetUnreadResponsesEvent.invokeStringHelper(charArgs, 17);
                Object[] keyArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                keyArgs[1] = position;
                keyArgs[0] = "";
                char decoded = (char) (charValue
                        ^ ((Character) GetUnreadResponsesEvent.invokeStringHelper(keyArgs, 18))
                        .charValue());
                StringBuilder nameBuilder = new StringBuilder().append(name).append(decoded);
                Object[] buildArgs2 = (Object[]) Array.newInstance(Object.class, new int[]{1});
                buildArgs2[0] = nameBuilder;
                // Selector 19 turns the builder into the next accumulated name.
                name = (String) GetUnreadResponsesEvent.invokeStringHelper(buildArgs2, 19);
                position++;
            }
            // Set before the Boolean check below, because that branch looks up a class by this
            // name.
            EventForwarder.className = name;
            // When a debugger is attached, the guard method is called with -1
            if ((Boolean) GetUnreadResponsesEvent.invokeStringHelper((Object[]) Array.newInstance(Object.class,
                    new int[]{0}), 20)) {
                // exitArgs is what the guard method receives, and valueArgs only feeds selector
                // 21.
                Object[] exitArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                Object[] valueArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                valueArgs[0] = -1;
                // The guard's argument is the Integer that selector 21 returns for -1, not -1
                // itself.
                exitArgs[0] = (Integer) GetUnreadResponsesEvent.invokeStringHelper(valueArgs, 21);
                Object[] forNameArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                forNameArgs[0] = className;
                // Selector 22 must return the Class for className. Selectors 23 to 25 then take
                // the place of the getMethod, setAccessible and invoke calls that the outer class
                // makes directly.
                Class guardClass = (Class) GetUnreadResponsesEvent.invokeReflectionHelper(forNameArgs, 22);
                Class[] paramTypes = (Class[]) Array.newInstance(Class.class, new int[]{1});
                paramTypes[0] = int.class;
                Object[] getMethodArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
                getMethodArgs[2] = paramTypes;
                getMethodArgs[1] = methodName;
                getMethodArgs[0] = guardClass;
                // The argument order is receiver class, method name, then parameter types,
                // matching Class.getMethod(String, Class...).
                Method method = (Method) GetUnreadResponsesEvent.invokeReflectionHelper(getMethodArgs, 23);
                Object[] accessibleArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                accessibleArgs[1] = Boolean.TRUE;
                accessibleArgs[0] = method;
                // Passes the method and Boolean.TRUE, mirroring setAccessible(true).
                GetUnreadResponsesEvent.invokeReflectionHelper(accessibleArgs, 24);
                Object[] invokeArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
                invokeArgs[2] = exitArgs;
                invokeArgs[1] = null;
                invokeArgs[0] = method;
                // Passes the method, a null receiver and the argument array, mirroring a static
                // Method.invoke.
                GetUnreadResponsesEvent.invokeReflectionHelper(invokeArgs, 25);
            }
        }

        /**
         * With a debugger reported by selector 0, the guard runs before the executor is created.
         * If the guard throws, no forwarder is created.
         */
        public EventForwarder(SynchronousEventHandler handler) {
            if ((Boolean) GetUnreadResponsesEvent.invokeGuardHelper((Object[]) Array.newInstance(Object.class,
                    new int[]{0}), 0)) {
                Object[] exitArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                Object[] valueArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                valueArgs[0] = -1;
                exitArgs[0] = (Integer) GetUnreadResponsesEvent.invokeGuardHelper(valueArgs, 1);
                Object[] forNameArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                forNameArgs[0] = className;
                Class guardClass = (Class) GetUnreadResponsesEvent.invokeGuardHelper(forNameArgs, 2);
                Class[] paramTypes = (Class[]) Array.newInstance(Class.class, new int[]{1});
                paramTypes[0] = int.class;
                Object[] getMethodArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
                getMethodArgs[2] = paramTypes;
                getMethodArgs[1] = methodName;
                getMethodArgs[0] = guardClass;
                Method method = (Method) GetUnreadResponsesEvent.invokeGuardHelper(getMethodArgs, 3);
                Object[] accessibleArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                accessibleArgs[1] = Boolean.TRUE;
                accessibleArgs[0] = method;
                GetUnreadResponsesEvent.invokeGuardHelper(accessibleArgs, 4);
                Object[] invokeArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
                invokeArgs[2] = exitArgs;
                invokeArgs[1] = null;
                invokeArgs[0] = method;
                GetUnreadResponsesEvent.invokeGuardHelper(invokeArgs, 5);
            }
            // Selector 6 must return an ExecutorService. Tasks then run on whatever threads that
            // executor uses.
            executor = (ExecutorService) GetUnreadResponsesEvent.invokeSetupHelper((Object[]) Array.newInstance(Object.class,
                    new int[]{0}), 6);
            this.handler = handler;
        }

        /**
         * Declares the reflective checked exceptions because EventTask's constructor declares
         * them.
         */
        @Override
        public void handleEvent(EventFrameworkEvent event)
                throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
                InvocationTargetException {
            // The outer loop runs exactly once, because the inner loop always sets state to 3
            // before it breaks.
            int state = 0;
            while (state != 3) {
                int step = 0;
                Object[] exitArgs = null;
                Object[] valueArgs = null;
                Integer code = null;
                // Step 0 checks selector 7. If it is true, the arrays are armed, step becomes 2,
                // and the loop continues into the guard branch. If it is false, control falls
                // straight to the break.
                while (true) {
                    if (step != 2) {
                        if ((Boolean) GetUnreadResponsesEvent.invokeSetupHelper((Object[]) Array.newInstance(Object.class,
                                new int[]{0}), 7)) {
                            exitArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                            valueArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                            code = -1;
                            step = 2;
                            continue;
                        }
                    } else {
                        // code is -1 here, set on the pass that armed the arrays.
                        valueArgs[0] = code;
                        // As in the static block, the guard receives selector 8's result for -1.
                        exitArgs[0] = (Integer) GetUnreadResponsesEvent.invokeSetupHelper(valueArgs, 8);
                        Object[] forNameArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                        forNameArgs[0] = className;
                        Class guardClass = (Class) GetUnreadResponsesEvent.invokeSetupHelper(forNameArgs, 9);
                        Class[] paramTypes = (Class[]) Array.newInstance(Class.class, new int[]{1});
                        paramTypes[0] = int.class;
                        Object[] getMethodArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
                        getMethodArgs[2] = paramTypes;
                        getMethodArgs[1] = methodName;
                        getMethodArgs[0] = guardClass;
                        // From this point the lookup, accessibility and invoke steps switch to
                        // invokeLengthHelper, with selectors 10 to 12.
                        Method method = (Method) GetUnreadResponsesEvent.invokeLengthHelper(getMethodArgs, 10);
                        Object[] accessibleArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                        accessibleArgs[1] = Boolean.TRUE;
                        accessibleArgs[0] = method;
                        GetUnreadResponsesEvent.invokeLengthHelper(accessibleArgs, 11);
                        Object[] invokeArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
                        invokeArgs[2] = exitArgs;
                        invokeArgs[1] = null;
                        invokeArgs[0] = method;
                        GetUnreadResponsesEvent.invokeLengthHelper(invokeArgs, 12);
                    }
                    // Reached on both paths, after the guard call or with no guard at all, so the
                    // outer loop always ends here.
                    state = 3;
                    break;
                }
            }
            // Returns right after scheduling, so the listener's caller does not wait for the event
            // to be handled. Exceptions thrown inside the task never reach this caller.
            executor.execute(new EventTask(handler, event));
        }
    }

    /**
     * One instance per event. It holds the handler and the event until the executor runs it.
     */
    private class EventTask
            implements Runnable {
        /**
         * Shadows the outer name, like EventForwarder's field, and is built from this class's own
         * key table.
         */
        public static String methodName;
        public static String className;
        private SynchronousEventHandler handler;
        private EventFrameworkEvent event;

        static {
            // Same commit-then-check-then-decode machine as EventForwarder's static block, but all
            // helper calls go to TransactionPinRequiredRequestEvent.
            int state = 0;
            int index = 0;
            Object[] buildArgs = null;
            StringBuilder builder = null;
            float[] keys = null;
            String source = null;
            String result;
            while (true) {
                if (state != 3) {
                    keys = null;
                    for (int pass = 0; pass != 2; pass = 2) {
                        int[] dims = {4};
                        keys = (float[]) Array.newInstance(float.class, dims);
                        keys[0] = 41.218723F;
                        keys[1] = 55.683586F;
                        keys[2] = 67.97411F;
                        keys[3] = 51.212887F;
                    }
                    result = new String();
                    source = "";
                    index = 0;
                } else {
                    buildArgs[0] = builder;
                    // Selector 15 turns the previous builder into the running result.
                    result = (String) TransactionPinRequiredRequestEvent.invokeBuildHelper(buildArgs, 15);
                    index++;
                }
                Object[] lengthArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                lengthArgs[0] = source;
                // Selector 13 of the length helper on the source gives the bound on index.
                if (index >= ((Integer) TransactionPinRequiredRequestEvent.invokeLengthHelper(lengthArgs, 13))
                        .intValue()) {
                    break;
                }
                // Four keys again, so only positions 0 to 3 can be decoded.
                int key = (int) keys[index];
                Object[] charArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                charArgs[1] = index;
                charArgs[0] = source;
                char decoded = (char) (key
                        ^ ((Character) TransactionPinRequiredRequestEvent.invokeLengthHelper(charArgs, 14))
                        .charValue());
                builder = new StringBuilder();
                builder.append(result);
                builder.append(decoded);
                buildArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                state = 3;
            }
            // Set before the class name, because both are read by the debugger branch below.
            EventTask.methodName = result;
            String name = new String();
            int position = 0;
            while (true) {
                Object[] lengthArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                lengthArgs[0] = "";
                if (position >= ((Integer) TransactionPinRequiredRequestEvent.invokeBuildHelper(lengthArgs, 16))
                        .intValue()) {
                    break;
                }
                Object[] charArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                charArgs[1] = position;
                charArgs[0] = "";
                // The character comes from the char helper with selector 17, and the XOR operand
                // comes from the reflection helper with selector 18.
                char charValue = (Character) TransactionPinRequiredRequestEvent.invokeCharHelper(charArgs,
                        17);
                Object[] keyArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                keyArgs[1] = position;
                keyArgs[0] = "";
                char decoded = (char) (charValue
                        ^ ((Character) TransactionPinRequiredRequestEvent.invokeReflectionHelper(keyArgs, 18))
                        .charValue());
                StringBuilder nameBuilder = new StringBuilder().append(name).append(decoded);
                Object[] buildArgs2 = (Object[]) Array.newInstance(Object.class, new int[]{1});
                buildArgs2[0] = nameBuilder;
                name = (String) TransactionPinRequiredRequestEvent.invokeReflectionHelper(buildArgs2, 19);
                position++;
            }
            // Stored before the Boolean check so that selector 22 can resolve it.
            EventTask.className = name;
            // When a debugger is attached, the guard method is called with -1
            if ((Boolean) TransactionPinRequiredRequestEvent.invokeReflectionHelper((Object[]) Array.newInstance(Object.class,
                    new int[]{0}), 20)) {
                Object[] exitArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                Object[] valueArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                valueArgs[0] = -1;
                // The guard argument is selector 21's result for -1.
                exitArgs[0] = (Integer) TransactionPinRequiredRequestEvent.invokeReflectionHelper(valueArgs, 21);
                Object[] forNameArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                forNameArgs[0] = className;
                Class guardClass = (Class) TransactionPinRequiredRequestEvent.invokeReflectionHelper(forNameArgs, 22);
                Class[] paramTypes = (Class[]) Array.newInstance(Class.class, new int[]{1});
                paramTypes[0] = int.class;
                Object[] getMethodArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
                getMethodArgs[2] = paramTypes;
                getMethodArgs[1] = methodName;
                getMethodArgs[0] = guardClass;
                Method method = (Method) TransactionPinRequiredRequestEvent.invokeReflectionHelper(getMethodArgs,
                        23);
                Object[] accessibleArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                accessibleArgs[1] = Boolean.TRUE;
                accessibleArgs[0] = method;
                TransactionPinRequiredRequestEvent.invokeReflectionHelper(accessibleArgs, 24);
                Object[] invokeArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
                invokeArgs[2] = exitArgs;
                invokeArgs[1] = null;
                invokeArgs[0] = method;
                TransactionPinRequiredRequestEvent.invokeReflectionHelper(invokeArgs, 25);
            }
        }

        /**
         * With a debugger reported by selector 0, the guard runs before the fields are set, so a
         * throwing guard stops the task from being created.
         */
        public EventTask(SynchronousEventHandler handler, EventFrameworkEvent event) throws ClassNotFoundException,
                IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            if ((Boolean) TransactionPinRequiredRequestEvent.invokeGuardHelper((Object[]) Array.newInstance(Object.class,
                    new int[]{0}), 0)) {
                Object[] exitArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                Object[] valueArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                valueArgs[0] = -1;
                exitArgs[0] = (Integer) TransactionPinRequiredRequestEvent.invokeGuardHelper(valueArgs, 1);
                Object[] forNameArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                forNameArgs[0] = className;
                Class guardClass = (Class) TransactionPinRequiredRequestEvent.invokeGuardHelper(forNameArgs, 2);
                Class[] paramTypes = (Class[]) Array.newInstance(Class.class, new int[]{1});
                paramTypes[0] = int.class;
                Object[] getMethodArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
                getMethodArgs[2] = paramTypes;
                getMethodArgs[1] = methodName;
                getMethodArgs[0] = guardClass;
                Method method = (Method) TransactionPinRequiredRequestEvent.invokeGuardHelper(getMethodArgs, 3);
                Object[] accessibleArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                accessibleArgs[1] = Boolean.TRUE;
                accessibleArgs[0] = method;
                TransactionPinRequiredRequestEvent.invokeGuardHelper(accessibleArgs, 4);
                Object[] invokeArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
                invokeArgs[2] = exitArgs;
                invokeArgs[1] = null;
                invokeArgs[0] = method;
                TransactionPinRequiredRequestEvent.invokeGuardHelper(invokeArgs, 5);
            }
            // Stored only after the check. run uses both fields as the dispatch arguments.
            this.handler = handler;
            this.event = event;
        }

        /**
         * Runs on an executor thread. The signature declares no checked exceptions, so the helpers
         * here must not throw checked ones.
         */
        @Override
        public void run() {
            // Runs once, like handleEvent's outer loop. Selector 6 decides whether the guard
            // branch runs.
            int state = 0;
            while (state != 3) {
                int step = 0;
                Object[] exitArgs = null;
                Object[] valueArgs = null;
                Integer code = null;
                while (true) {
                    if (step != 2) {
                        if ((Boolean) TransactionPinRequiredRequestEvent.invokeCheckHelper((Object[]) Array.newInstance(Object.class,
                                new int[]{0}), 6)) {
                            exitArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                            valueArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                            code = -1;
                            step = 2;
                            continue;
                        }
                    } else {
                        // code is -1, and selector 7 of the lookup helper maps it to the guard's
                        // argument.
                        valueArgs[0] = code;
                        // From here, lookup is done through invokeLookupHelper with selectors 7 to
                        // 9, and accessibility and invocation through invokeDispatchHelper with
                        // selectors 10 and 11.
                        exitArgs[0] = (Integer) TransactionPinRequiredRequestEvent.invokeLookupHelper(valueArgs,
                                7);
                        Object[] forNameArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                        forNameArgs[0] = className;
                        Class guardClass = (Class) TransactionPinRequiredRequestEvent.invokeLookupHelper(forNameArgs,
                                8);
                        Class[] paramTypes = (Class[]) Array.newInstance(Class.class, new int[]{1});
                        paramTypes[0] = int.class;
                        Object[] getMethodArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
                        getMethodArgs[2] = paramTypes;
                        getMethodArgs[1] = methodName;
                        getMethodArgs[0] = guardClass;
                        Method method = (Method) TransactionPinRequiredRequestEvent.invokeLookupHelper(getMethodArgs,
                                9);
                        Object[] accessibleArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                        accessibleArgs[1] = Boolean.TRUE;
                        accessibleArgs[0] = method;
                        TransactionPinRequiredRequestEvent.invokeDispatchHelper(accessibleArgs, 10);
                        Object[] invokeArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
                        invokeArgs[2] = exitArgs;
                        invokeArgs[1] = null;
                        invokeArgs[0] = method;
                        TransactionPinRequiredRequestEvent.invokeDispatchHelper(invokeArgs, 11);
                    }
                    state = 3;
                    break;
                }
            }
            // Index 0 holds the handler and index 1 holds the event. The dispatch helper receives
            // them in that order.
            Object[] args = (Object[]) Array.newInstance(Object.class, new int[]{2});
            args[1] = event;
            args[0] = handler;
            // Selector 12 receives the handler and the event after the guard step has finished or
            // been skipped.
            TransactionPinRequiredRequestEvent.invokeDispatchHelper(args, 12);
        }
    }
}
