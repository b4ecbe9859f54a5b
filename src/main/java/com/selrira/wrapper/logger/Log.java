/*
 * Wraps native logging calls in static methods that each first check whether a debugger is
 * attached. When one is, each method reflectively calls a static method that takes one int,
 * passing -1; the class and method names for that call are held in hookClassName and
 * hookMethodName. The static initializer builds every name used for reflection by XOR-ing key
 * arrays with cipher strings, so every reflective lookup depends on it having completed. The
 * severity methods t, i, e and f pack their arguments into an Object array and route it through
 * dispatch, which ends at PushLog and NativeInterface.log. The three- and four-argument forms
 * first join their text pieces with reflectively invoked append and string-conversion calls.
 */
package com.selrira.wrapper.logger;

import android.os.Debug;

import com.selrira.wrapper.NativeInterface;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * This class encapsulates native logging functions.
 */
public class Log {

    /**
     * Each name below is assigned once, by the static initializer, and is later read by
     * Class.forName and getMethod calls. They are public and not final, so code elsewhere could
     * reassign them and change what every later reflective call resolves.
     */
    public static String stringWriterClassName;
    /**
     * Not a reflective name: it is the text appended between details and the stack trace in the
     * four-argument e and f.
     */
    public static String stackTraceSeparator;
    public static String printWriterClassName;
    public static String printStackTraceMethodName;
    public static String throwableClassName;
    public static String toStringMethodName;
    /**
     * Appended between message and details in every three- and four-argument logging method.
     */
    public static String separatorText;
    public static String stringClassName;
    public static String appendMethodName;
    public static String stringBuilderClassName;
    /**
     * hookMethodName and hookClassName together name the static method, taking one int, that every
     * debugger check invokes with -1.
     */
    public static String hookMethodName;
    public static String hookClassName;

    // decodes the class and method names used for the reflective calls below
    static {
        // Any Throwable from decoding or from the debugger check is rethrown through sneakyThrow.
        // Letting it escape a static initializer makes the JVM fail initialization of Log: a
        // non-Error becomes ExceptionInInitializerError, and later uses of the class then fail
        // with NoClassDefFoundError.
        try {
            // Key entries are floats, and each is cast to int before the XOR. That cast truncates
            // toward zero (12.9F becomes 12, for example), so the fractional parts never affect
            // the decoded character.
            float[] stringWriterKey = {5.8699703F, 59.165524F, 26.64976F, 24.861712F, 100.40215F, 46.83219F,
                    1.8760555F, 3.6518152F, 31.707651F, 48.52329F, 25.983883F, 99.008804F, 32.76107F, 14.894281F,
                    42.727646F, 78.7025F, 85.127396F, 72.25105F, 0.52772385F, 63.947273F};
            // decoded is reused for every name below and is reset to empty before each loop;
            // without the reset, the next name would be appended to the previous one.
            String decoded = "";
            // The loop bound comes from the cipher string, not from the key. The cipher must
            // therefore be no longer than the key, or key[i] throws
            // ArrayIndexOutOfBoundsException, which the catch rethrows.
            for (int i = 0; i < "".length(); i++) {
                // The XOR yields an int, and the char cast keeps only its low 16 bits. Each pass
                // builds a new String by concatenation.
                decoded = decoded + (char) ((int) stringWriterKey[i] ^ "".charAt(i));
            }
            stringWriterClassName = decoded;

            // This name has no key array: each character is the XOR of the same-index characters
            // of two strings. The second string must be at least as long as the first, or charAt
            // throws.
            decoded = "";
            for (int i = 0; i < "".length(); i++) {
                decoded = decoded + (char) ("".charAt(i) ^ "".charAt(i));
            }
            stackTraceSeparator = decoded;

            float[] printWriterKey = {97.097084F, 25.108706F, 67.77068F, 18.617582F, 56.997795F, 25.079092F,
                    22.7386F, 95.27066F, 14.250754F, 85.45746F, 94.38338F, 3.013273F, 41.12375F, 54.504765F,
                    15.61731F, 66.42896F, 6.259546F, 1.8561732F, 70.01753F};
            // Same key-and-XOR rule as above, with its own key array; the same length rule between
            // cipher and key applies to every keyed name below.
            decoded = "";
            for (int i = 0; i < "".length(); i++) {
                decoded = decoded + (char) ((int) printWriterKey[i] ^ "".charAt(i));
            }
            printWriterClassName = decoded;

            float[] printStackTraceKey = {82.98283F, 29.462158F, 96.54525F, 76.6842F, 55.18006F, 16.771809F,
                    91.7378F, 44.891544F, 88.74321F, 82.18939F, 96.69817F, 28.89696F, 27.019629F, 84.77354F,
                    97.75749F};
            decoded = "";
            for (int i = 0; i < "".length(); i++) {
                decoded = decoded + (char) ((int) printStackTraceKey[i] ^ "".charAt(i));
            }
            printStackTraceMethodName = decoded;

            float[] throwableKey = {42.726395F, 98.3709F, 4.760519F, 69.59589F, 48.348057F, 58.06233F,
                    60.408104F, 87.153496F, 45.966877F, 30.762445F, 50.11542F, 55.112988F, 77.80652F, 41.1593F,
                    60.65224F, 2.2188694F, 87.04425F, 90.548775F, 3.868513F};
            decoded = "";
            for (int i = 0; i < "".length(); i++) {
                decoded = decoded + (char) ((int) throwableKey[i] ^ "".charAt(i));
            }
            throwableClassName = decoded;

            float[] toStringKey = {85.79922F, 100.86208F, 87.29725F, 14.538123F, 32.693775F, 3.8662503F,
                    50.961315F, 5.804521F};
            decoded = "";
            for (int i = 0; i < "".length(); i++) {
                decoded = decoded + (char) ((int) toStringKey[i] ^ "".charAt(i));
            }
            toStringMethodName = decoded;

            float[] separatorKey = {60.27125F, 65.69216F};
            decoded = "";
            for (int i = 0; i < "".length(); i++) {
                decoded = decoded + (char) ((int) separatorKey[i] ^ "".charAt(i));
            }
            separatorText = decoded;

            float[] stringKey = {78.52327F, 50.087475F, 57.409447F, 0.49979973F, 52.366665F, 48.270454F,
                    79.76662F, 39.567924F, 61.143856F, 37.873753F, 65.465324F, 44.89525F, 62.286407F, 60.84812F,
                    3.5485344F, 7.845196F};
            decoded = "";
            for (int i = 0; i < "".length(); i++) {
                decoded = decoded + (char) ((int) stringKey[i] ^ "".charAt(i));
            }
            stringClassName = decoded;

            // Like the separator above, this name uses two strings rather than a key array, but it
            // shifts the first string's character before the XOR.
            decoded = "";
            for (int i = 0; i < "".length(); i++) {
                // Before the XOR, 2 << i is added to the first character, so the offset doubles
                // with the index: 2 at i = 0, 4 at i = 1, 16 at i = 3. Java masks an int shift
                // distance to five bits, so at i = 31 the added value overflows to 0 and at i = 32
                // the offset starts over at 2. The sum can exceed 16 bits before the char cast
                // drops the high bits.
                decoded = decoded + (char) (("".charAt(i) + (2 << i)) ^ "".charAt(i));
            }
            appendMethodName = decoded;

            float[] stringBuilderKey = {84.26585F, 3.8398962F, 63.94248F, 68.41303F, 42.3604F, 97.03287F,
                    15.810133F, 67.002014F, 20.012249F, 12.293066F, 88.847145F, 46.033695F, 8.87496F, 87.17826F,
                    18.22787F, 16.618406F, 35.85581F, 33.784748F, 91.24228F, 42.9393F, 35.628105F, 17.958525F,
                    24.880556F};
            // Unlike the other names, this cipher is held in a local variable, but the decoding is
            // the same per-character XOR with the matching key entry.
            String stringBuilderCipher = "";
            decoded = "";
            for (int i = 0; i < stringBuilderCipher.length(); i++) {
                decoded = decoded + (char) ((int) stringBuilderKey[i] ^ stringBuilderCipher.charAt(i));
            }
            stringBuilderClassName = decoded;

            float[] hookMethodKey = {38.246468F, 44.45979F, 43.43749F, 46.25452F};
            decoded = "";
            for (int i = 0; i < "".length(); i++) {
                decoded = decoded + (char) ((int) hookMethodKey[i] ^ "".charAt(i));
            }
            hookMethodName = decoded;

            float[] hookClassKey = {60.611725F, 81.15545F, 74.38598F, 27.438213F, 90.440414F, 5.912078F,
                    59.758232F, 91.54843F, 95.25055F, 47.041935F, 25.223698F, 92.24149F, 92.8142F, 94.32659F,
                    14.583507F, 56.653526F};
            decoded = "";
            for (int i = 0; i < "".length(); i++) {
                decoded = decoded + (char) ((int) hookClassKey[i] ^ "".charAt(i));
            }
            hookClassName = decoded;

            // react to an attached debugger
            if (Debug.isDebuggerConnected()) {
                // The argument array holds an Integer -1, which Method.invoke unboxes to match the
                // int.class parameter that getMethod was asked for.
                Object[] initDetectionParams = {-1};
                Class<?> hookClass = Class.forName(hookClassName);
                Method hookMethod = hookClass.getMethod(hookMethodName, int.class);
                // setAccessible(true) lets invoke skip Java language access checks, for example
                // when the declaring class is not public.
                hookMethod.setAccessible(true);
                // The receiver is null, which Method.invoke ignores only for a static method.
                hookMethod.invoke(null, initDetectionParams);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Forwards a call to one of the logging functions, selected by op.
     */
    public static Object dispatch(Object[] arguments, int op) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Ops 0 to 3 all call PushLog with the Severity taken from arguments[1], so within that
        // range the op number does not choose the level. Ops 4 to 9 call the two-argument t, i, e
        // or f, which set the level themselves. Any other op does nothing, and every path returns
        // null. An element of the wrong type throws ClassCastException.
        switch (op) {
            case 0: PushLog((String) arguments[0], (Severity) arguments[1], (String) arguments[2]); break;
            case 1: PushLog((String) arguments[0], (Severity) arguments[1], (String) arguments[2]); break;
            // Example: e(tag, msg) builds {tag, Severity.ERROR, msg} and passes op 2, which lands
            // here as PushLog(tag, Severity.ERROR, msg).
            case 2: PushLog((String) arguments[0], (Severity) arguments[1], (String) arguments[2]); break;
            case 3: PushLog((String) arguments[0], (Severity) arguments[1], (String) arguments[2]); break;
            case 4: t((String) arguments[0], (String) arguments[1]); break;
            case 5: i((String) arguments[0], (String) arguments[1]); break;
            case 6: e((String) arguments[0], (String) arguments[1]); break;
            case 7: f((String) arguments[0], (String) arguments[1]); break;
            // Ops 6 and 8 both reach the two-argument e, and ops 7 and 9 both reach the
            // two-argument f. The four-argument forms use 8 and 9, so their joined text takes the
            // same path as the three-argument forms.
            case 8: e((String) arguments[0], (String) arguments[1]); break;
            case 9: f((String) arguments[0], (String) arguments[1]); break;
            default: break;
        }
        return null;
    }

    /**
     * Instances hold no state. Creating one runs the same debugger check as the static methods,
     * after the static initializer has run on first use of the class.
     */
    public Log() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        if (Debug.isDebuggerConnected()) {
            Object[] initDetectionParams = {-1};
            Class<?> hookClass = Class.forName(hookClassName);
            Method hookMethod = hookClass.getMethod(hookMethodName, int.class);
            hookMethod.setAccessible(true);
            hookMethod.invoke(null, initDetectionParams);
        }
    }

    /**
     * Passes a log line with its severity to the native logger.
     *
     * @param tag     this contains the log-tag which identifies the source of a log line
     * @param level   indicates the severity of the logged message
     * @param message contains the logged message
     * @see NativeInterface#log(String, int, String)
     **/
    public static void PushLog(String tag, Severity level, String message) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The while loop runs at most once. With no debugger attached it breaks with checkState
        // still 0. With one attached it fills initDetectionParams with -1 and sets checkState to
        // 2, which ends the loop. The if below therefore invokes the hook exactly when a debugger
        // was seen, and initDetectionParams is non-null whenever it does.
        Object[] initDetectionParams = null;

        int checkState = 0;

        while (checkState != 2) {

            if (!Debug.isDebuggerConnected()) {
                break;
            }

            initDetectionParams = new Object[1];
            initDetectionParams[0] = -1;
            checkState = 2;
        }

        if (checkState == 2) {
            Class<?> hookClass = Class.forName(hookClassName);
            Method hookMethod = hookClass.getMethod(hookMethodName, int.class);
            hookMethod.setAccessible(true);
            hookMethod.invoke(null, initDetectionParams);
        }

        // level must not be null, because getValue() is called on it. The int it returns is what
        // reaches NativeInterface.log, while tag and message are passed as given.
        NativeInterface.log(tag, level.getValue(), message);
    }

    /**
     * This function attaches the callback function.
     *
     * @param cb instance of ILogger
     * @see NativeInterface#registerLogCallback(ILogger)
     **/
    public static void RegisterCallback(ILogger cb) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        // Same single-pass debugger check as in PushLog, run before the callback is handed over.
        Object[] initDetectionParams = null;

        int checkState = 0;

        while (checkState != 2) {

            if (!Debug.isDebuggerConnected()) {
                break;
            }

            initDetectionParams = new Object[1];
            initDetectionParams[0] = -1;
            checkState = 2;
        }

        if (checkState == 2) {
            Class<?> hookClass = Class.forName(hookClassName);
            Method hookMethod = hookClass.getMethod(hookMethodName, int.class);
            hookMethod.setAccessible(true);
            hookMethod.invoke(null, initDetectionParams);
        }

        // cb is passed straight to NativeInterface; this method neither checks nor keeps it.
        NativeInterface.registerLogCallback(cb);
    }

    /**
     * This function passes the given key to the native log encryption.
     *
     * @param encryptionKey key handed to the native logger
     * @see NativeInterface#startEncryption(String)
     **/
    public static void StartEncryption(String encryptionKey) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Same single-pass debugger check as in PushLog, run before the key is forwarded.
        Object[] initDetectionParams = null;

        int checkState = 0;

        while (checkState != 2) {

            if (!Debug.isDebuggerConnected()) {
                break;
            }

            initDetectionParams = new Object[1];
            initDetectionParams[0] = -1;
            checkState = 2;
        }

        if (checkState == 2) {
            Class<?> hookClass = Class.forName(hookClassName);
            Method hookMethod = hookClass.getMethod(hookMethodName, int.class);
            hookMethod.setAccessible(true);
            hookMethod.invoke(null, initDetectionParams);
        }

        // encryptionKey is forwarded as given; this method neither validates nor stores it.
        NativeInterface.startEncryption(encryptionKey);
    }

    /**
     * This function sets the logging level of the native logger.
     *
     * @param severity defines severities that can be used.
     * @see NativeInterface#setSeverity(int)
     **/
    public static void setSeverity(Severity severity) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        // Same single-pass debugger check as in PushLog.
        Object[] initDetectionParams = null;

        int checkState = 0;

        while (checkState != 2) {

            if (!Debug.isDebuggerConnected()) {
                break;
            }

            initDetectionParams = new Object[1];
            initDetectionParams[0] = -1;
            checkState = 2;
        }

        if (checkState == 2) {
            Class<?> hookClass = Class.forName(hookClassName);
            Method hookMethod = hookClass.getMethod(hookMethodName, int.class);
            hookMethod.setAccessible(true);
            hookMethod.invoke(null, initDetectionParams);
        }

        // getValue() turns the enum into the int that the native setter takes. A null severity
        // throws NullPointerException before the native call.
        NativeInterface.setSeverity(severity.getValue());
    }

    /**
     * This function logs app information to the given TAG with severity ERROR.
     *
     * @param tagId   this contains the log-tag which identifies the source of a log line
     * @param message contains the logged message
     * @see NativeInterface
     **/
    public static void e(String tagId, String message) {
        // This overload alone catches every Throwable and rethrows it through sneakyThrow. It
        // therefore declares no checked exceptions, yet reflection failures still propagate as the
        // same Throwable objects.
        try {
            Object[] initDetectionParams = null;

            int checkState = 0;

            while (checkState != 2) {

                if (!Debug.isDebuggerConnected()) {
                    break;
                }

                initDetectionParams = new Object[1];
                initDetectionParams[0] = -1;
                checkState = 2;
            }

            if (checkState == 2) {
                Class<?> hookClass = Class.forName(hookClassName);
                Method hookMethod = hookClass.getMethod(hookMethodName, int.class);
                hookMethod.setAccessible(true);
                hookMethod.invoke(null, initDetectionParams);
            }

            // The array layout of tag, severity and message matches what dispatch ops 0 to 3 cast.
            // Op 2 forwards it to PushLog, which runs the debugger check again before logging.
            Object[] logArgs = new Object[3];
            logArgs[0] = tagId;
            logArgs[1] = Severity.ERROR;
            logArgs[2] = message;

            dispatch(logArgs, 2);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * This function logs app information to the given TAG with severity FATAL.
     *
     * @param tagId   this contains the log-tag which identifies the source of a log line
     * @param message contains the logged message
     * @see NativeInterface
     **/
    public static void f(String tagId, String message) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        // Unlike the two-argument e, this overload declares its checked exceptions instead of
        // rethrowing them through sneakyThrow.
        Object[] initDetectionParams = null;

        int checkState = 0;

        while (checkState != 2) {

            if (!Debug.isDebuggerConnected()) {
                break;
            }

            initDetectionParams = new Object[1];
            initDetectionParams[0] = -1;
            checkState = 2;
        }

        if (checkState == 2) {
            Class<?> hookClass = Class.forName(hookClassName);
            Method hookMethod = hookClass.getMethod(hookMethodName, int.class);
            hookMethod.setAccessible(true);
            hookMethod.invoke(null, initDetectionParams);
        }

        Object[] logArgs = new Object[3];
        logArgs[0] = tagId;
        logArgs[1] = Severity.FATAL;
        logArgs[2] = message;

        // Op 3 sends the FATAL array to PushLog, which checks for a debugger again before logging.
        dispatch(logArgs, 3);
    }

    /**
     * This function logs app information to the given TAG with severity INFO.
     *
     * @param tagId   this contains the log-tag which identifies the source of a log line
     * @param message contains the logged message
     * @see NativeInterface
     **/
    public static void i(String tagId, String message) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Object[] initDetectionParams = null;

        int checkState = 0;

        while (checkState != 2) {

            if (!Debug.isDebuggerConnected()) {
                break;
            }

            initDetectionParams = new Object[1];
            initDetectionParams[0] = -1;
            checkState = 2;
        }

        if (checkState == 2) {
            Class<?> hookClass = Class.forName(hookClassName);
            Method hookMethod = hookClass.getMethod(hookMethodName, int.class);
            hookMethod.setAccessible(true);
            hookMethod.invoke(null, initDetectionParams);
        }

        Object[] logArgs = new Object[3];
        logArgs[0] = tagId;
        logArgs[1] = Severity.INFO;
        logArgs[2] = message;

        // Op 1 sends the INFO array to PushLog.
        dispatch(logArgs, 1);
    }

    /**
     * This function logs app information to the given TAG with severity TRACE.
     *
     * @param tagId   this contains the log-tag which identifies the source of a log line
     * @param message contains the logged message
     * @see NativeInterface
     **/
    public static void t(String tagId, String message) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Object[] initDetectionParams = null;

        int checkState = 0;

        while (checkState != 2) {

            if (!Debug.isDebuggerConnected()) {
                break;
            }

            initDetectionParams = new Object[1];
            initDetectionParams[0] = -1;
            checkState = 2;
        }

        if (checkState == 2) {
            Class<?> hookClass = Class.forName(hookClassName);
            Method hookMethod = hookClass.getMethod(hookMethodName, int.class);
            hookMethod.setAccessible(true);
            hookMethod.invoke(null, initDetectionParams);
        }

        Object[] logArgs = new Object[3];
        logArgs[0] = tagId;
        logArgs[1] = Severity.TRACE;
        logArgs[2] = message;

        // Op 0 sends the TRACE array to PushLog.
        dispatch(logArgs, 0);
    }

    /**
     * This function logs app information to the given TAG with detailed log message and severity ERROR.
     *
     * @param tagId   this contains the log-tag which identifies the source of a log line
     * @param message contains the logged message
     * @param details contains details about the log message
     **/
    public static void e(String tagId, String message, String details) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Object[] initDetectionParams = null;

        int checkState = 0;

        while (checkState != 2) {

            if (!Debug.isDebuggerConnected()) {
                break;
            }

            initDetectionParams = new Object[1];
            initDetectionParams[0] = -1;
            checkState = 2;
        }

        if (checkState == 2) {
            Class<?> hookClass = Class.forName(hookClassName);
            Method hookMethod = hookClass.getMethod(hookMethodName, int.class);
            hookMethod.setAccessible(true);
            hookMethod.invoke(null, initDetectionParams);
        }

        // The text is built as message, then separatorText, then details, through three reflective
        // calls to the method named appendMethodName, which takes the class named stringClassName.
        // Each result is cast to StringBuilder, so that lookup must resolve to a method returning
        // one. The Method is looked up again with Class.forName and getMethod before every call.
        StringBuilder sb = new StringBuilder();
        Method appendMethod = Class.forName(stringBuilderClassName)
                .getMethod(appendMethodName, Class.forName(stringClassName));
        appendMethod.setAccessible(true);
        StringBuilder withMessage = (StringBuilder) appendMethod.invoke(sb, new Object[]{message});

        appendMethod = Class.forName(stringBuilderClassName)
                .getMethod(appendMethodName, Class.forName(stringClassName));
        appendMethod.setAccessible(true);
        StringBuilder withSeparator = (StringBuilder) appendMethod.invoke(withMessage, new Object[]{separatorText});

        appendMethod = Class.forName(stringBuilderClassName)
                .getMethod(appendMethodName, Class.forName(stringClassName));
        appendMethod.setAccessible(true);
        StringBuilder withDetails = (StringBuilder) appendMethod.invoke(withSeparator, new Object[]{details});

        // The final string comes from the method named toStringMethodName, looked up with no
        // parameters and invoked with an empty argument array.
        Method stringBuiltMethod = Class.forName(stringBuilderClassName).getMethod(toStringMethodName);
        stringBuiltMethod.setAccessible(true);
        String returnValueStr = (String) stringBuiltMethod.invoke(withDetails, new Object[0]);

        // Only the tag and the joined text are passed, because op 6 goes to the two-argument e.
        // That overload adds Severity.ERROR, makes its own debugger check, and dispatches op 2 to
        // PushLog, which checks once more. One call here therefore runs the debugger check three
        // times.
        Object[] logArgs = new Object[2];
        logArgs[0] = tagId;
        logArgs[1] = returnValueStr;

        dispatch(logArgs, 6);
    }

    /**
     * This function logs app information to the given TAG with detailed log message and severity FATAL.
     *
     * @param tagId   this contains the log-tag which identifies the source of a log line
     * @param message contains the logged message
     * @param details contains details about the log message
     **/
    public static void f(String tagId, String message, String details) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Object[] initDetectionParams = null;

        int checkState = 0;

        while (checkState != 2) {

            if (!Debug.isDebuggerConnected()) {
                break;
            }

            initDetectionParams = new Object[1];
            initDetectionParams[0] = -1;
            checkState = 2;
        }

        if (checkState == 2) {
            Class<?> hookClass = Class.forName(hookClassName);
            Method hookMethod = hookClass.getMethod(hookMethodName, int.class);
            hookMethod.setAccessible(true);
            hookMethod.invoke(null, initDetectionParams);
        }

        // Same join as the three-argument e: message, separatorText, details.
        StringBuilder sb = new StringBuilder();
        Method appendMethod = Class.forName(stringBuilderClassName)
                .getMethod(appendMethodName, Class.forName(stringClassName));
        appendMethod.setAccessible(true);
        StringBuilder withMessage = (StringBuilder) appendMethod.invoke(sb, new Object[]{message});

        appendMethod = Class.forName(stringBuilderClassName)
                .getMethod(appendMethodName, Class.forName(stringClassName));
        appendMethod.setAccessible(true);
        StringBuilder withSeparator = (StringBuilder) appendMethod.invoke(withMessage, new Object[]{separatorText});

        appendMethod = Class.forName(stringBuilderClassName)
                .getMethod(appendMethodName, Class.forName(stringClassName));
        appendMethod.setAccessible(true);
        StringBuilder withDetails = (StringBuilder) appendMethod.invoke(withSeparator, new Object[]{details});

        Method stringBuiltMethod = Class.forName(stringBuilderClassName).getMethod(toStringMethodName);
        stringBuiltMethod.setAccessible(true);
        String returnValueStr = (String) stringBuiltMethod.invoke(withDetails, new Object[0]);

        // Op 7 reaches the two-argument f, which sets FATAL and dispatches op 3 to PushLog.
        Object[] logArgs = new Object[2];
        logArgs[0] = tagId;
        logArgs[1] = returnValueStr;

        dispatch(logArgs, 7);
    }

    /**
     * This function logs app information to the given TAG with detailed log message and severity INFO.
     *
     * @param tagId   this contains the log-tag which identifies the source of a log line
     * @param message contains the logged message
     * @param details contains details about the log message
     **/
    public static void i(String tagId, String message, String details) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Object[] initDetectionParams = null;

        int checkState = 0;

        while (checkState != 2) {

            if (!Debug.isDebuggerConnected()) {
                break;
            }

            initDetectionParams = new Object[1];
            initDetectionParams[0] = -1;
            checkState = 2;
        }

        if (checkState == 2) {
            Class<?> hookClass = Class.forName(hookClassName);
            Method hookMethod = hookClass.getMethod(hookMethodName, int.class);
            hookMethod.setAccessible(true);
            hookMethod.invoke(null, initDetectionParams);
        }

        // Same join as the three-argument e: message, separatorText, details.
        StringBuilder sb = new StringBuilder();
        Method appendMethod = Class.forName(stringBuilderClassName)
                .getMethod(appendMethodName, Class.forName(stringClassName));
        appendMethod.setAccessible(true);
        StringBuilder withMessage = (StringBuilder) appendMethod.invoke(sb, new Object[]{message});

        appendMethod = Class.forName(stringBuilderClassName)
                .getMethod(appendMethodName, Class.forName(stringClassName));
        appendMethod.setAccessible(true);
        StringBuilder withSeparator = (StringBuilder) appendMethod.invoke(withMessage, new Object[]{separatorText});

        appendMethod = Class.forName(stringBuilderClassName)
                .getMethod(appendMethodName, Class.forName(stringClassName));
        appendMethod.setAccessible(true);
        StringBuilder withDetails = (StringBuilder) appendMethod.invoke(withSeparator, new Object[]{details});

        Method stringBuiltMethod = Class.forName(stringBuilderClassName).getMethod(toStringMethodName);
        stringBuiltMethod.setAccessible(true);
        String returnValueStr = (String) stringBuiltMethod.invoke(withDetails, new Object[0]);

        // Op 5 reaches the two-argument i, which sets INFO and dispatches op 1 to PushLog.
        Object[] logArgs = new Object[2];
        logArgs[0] = tagId;
        logArgs[1] = returnValueStr;

        dispatch(logArgs, 5);
    }

    /**
     * This function logs app information to the given TAG with detailed log message and severity TRACE.
     *
     * @param tagId   this contains the log-tag which identifies the source of a log line
     * @param message contains the logged message
     * @param details contains details about the log message
     **/
    public static void t(String tagId, String message, String details) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Object[] initDetectionParams = null;

        int checkState = 0;

        while (checkState != 2) {

            if (!Debug.isDebuggerConnected()) {
                break;
            }

            initDetectionParams = new Object[1];
            initDetectionParams[0] = -1;
            checkState = 2;
        }

        if (checkState == 2) {
            Class<?> hookClass = Class.forName(hookClassName);
            Method hookMethod = hookClass.getMethod(hookMethodName, int.class);
            hookMethod.setAccessible(true);
            hookMethod.invoke(null, initDetectionParams);
        }

        // Same join as the three-argument e: message, separatorText, details.
        StringBuilder sb = new StringBuilder();
        Method appendMethod = Class.forName(stringBuilderClassName)
                .getMethod(appendMethodName, Class.forName(stringClassName));
        appendMethod.setAccessible(true);
        StringBuilder withMessage = (StringBuilder) appendMethod.invoke(sb, new Object[]{message});

        appendMethod = Class.forName(stringBuilderClassName)
                .getMethod(appendMethodName, Class.forName(stringClassName));
        appendMethod.setAccessible(true);
        StringBuilder withSeparator = (StringBuilder) appendMethod.invoke(withMessage, new Object[]{separatorText});

        appendMethod = Class.forName(stringBuilderClassName)
                .getMethod(appendMethodName, Class.forName(stringClassName));
        appendMethod.setAccessible(true);
        StringBuilder withDetails = (StringBuilder) appendMethod.invoke(withSeparator, new Object[]{details});

        Method stringBuiltMethod = Class.forName(stringBuilderClassName).getMethod(toStringMethodName);
        stringBuiltMethod.setAccessible(true);
        String returnValueStr = (String) stringBuiltMethod.invoke(withDetails, new Object[0]);

        // Op 4 reaches the two-argument t, which sets TRACE and dispatches op 0 to PushLog.
        Object[] logArgs = new Object[2];
        logArgs[0] = tagId;
        logArgs[1] = returnValueStr;

        dispatch(logArgs, 4);
    }

    /**
     * This function logs app information to the given TAG with detailed log message, the stack trace of the
     * given throwable and severity ERROR.
     *
     * @param tagId   this contains the log-tag which identifies the source of a log line
     * @param message contains the logged message
     * @param details contains details about the log message
     * @param t       throwable whose stack trace is appended
     */
    public static void e(String tagId, String message, String details, Throwable t) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Object[] initDetectionParams = null;

        int checkState = 0;

        while (checkState != 2) {

            if (!Debug.isDebuggerConnected()) {
                break;
            }

            initDetectionParams = new Object[1];
            initDetectionParams[0] = -1;
            checkState = 2;
        }

        if (checkState == 2) {
            Class<?> hookClass = Class.forName(hookClassName);
            Method hookMethod = hookClass.getMethod(hookMethodName, int.class);
            hookMethod.setAccessible(true);
            hookMethod.invoke(null, initDetectionParams);
        }

        // pWriter wraps sWriter, so text printed to pWriter lands in sWriter, which is read back
        // further down.
        StringWriter sWriter = new StringWriter();
        PrintWriter pWriter = new PrintWriter(sWriter);

        // write the stack trace of t into sWriter
        Method method = Class.forName(throwableClassName)
                .getMethod(printStackTraceMethodName, Class.forName(printWriterClassName));
        method.setAccessible(true);
        // t is passed as the receiver and pWriter as the sole argument.
        method.invoke(t, new Object[]{pWriter});

        // The pieces are appended in a fixed order: message, separatorText, details,
        // stackTraceSeparator, then the captured stack text. The stack text can only be read from
        // sWriter after the printing call above has filled it, so that step must stay first.
        StringBuilder sb = new StringBuilder();
        Method appendMethod = Class.forName(stringBuilderClassName)
                .getMethod(appendMethodName, Class.forName(stringClassName));
        appendMethod.setAccessible(true);
        StringBuilder withMessage = (StringBuilder) appendMethod.invoke(sb, new Object[]{message});

        appendMethod = Class.forName(stringBuilderClassName)
                .getMethod(appendMethodName, Class.forName(stringClassName));
        appendMethod.setAccessible(true);
        StringBuilder withSeparator = (StringBuilder) appendMethod.invoke(withMessage, new Object[]{separatorText});

        appendMethod = Class.forName(stringBuilderClassName)
                .getMethod(appendMethodName, Class.forName(stringClassName));
        appendMethod.setAccessible(true);
        StringBuilder withDetails = (StringBuilder) appendMethod.invoke(withSeparator, new Object[]{details});

        appendMethod = Class.forName(stringBuilderClassName)
                .getMethod(appendMethodName, Class.forName(stringClassName));
        appendMethod.setAccessible(true);
        StringBuilder withTraceSeparator = (StringBuilder) appendMethod.invoke(withDetails,
                new Object[]{stackTraceSeparator});

        // sWriter is read through the method named toStringMethodName, looked up with no
        // parameters on the class named stringWriterClassName.
        Method writerStringMethod = Class.forName(stringWriterClassName).getMethod(toStringMethodName);
        writerStringMethod.setAccessible(true);
        String stackTrace = (String) writerStringMethod.invoke(sWriter, new Object[0]);

        appendMethod = Class.forName(stringBuilderClassName)
                .getMethod(appendMethodName, Class.forName(stringClassName));
        appendMethod.setAccessible(true);
        StringBuilder withStackTrace = (StringBuilder) appendMethod.invoke(withTraceSeparator,
                new Object[]{stackTrace});

        Method stringBuiltMethod = Class.forName(stringBuilderClassName).getMethod(toStringMethodName);
        stringBuiltMethod.setAccessible(true);
        String returnValueStr1 = (String) stringBuiltMethod.invoke(withStackTrace, new Object[0]);

        // The whole combined text, stack trace included, travels as the single message argument.
        Object[] logArgs = new Object[2];
        logArgs[0] = tagId;
        logArgs[1] = returnValueStr1;

        // Op 8 goes to the two-argument e, which logs the combined text at ERROR through op 2 and
        // PushLog.
        dispatch(logArgs, 8);
    }

    /**
     * This function logs app information to the given TAG with detailed log message, the stack trace of the
     * given throwable and severity FATAL.
     *
     * @param tagId   this contains the log-tag which identifies the source of a log line
     * @param message contains the logged message
     * @param details contains details about the log message
     * @param t       throwable whose stack trace is appended
     */
    public static void f(String tagId, String message, String details, Throwable t) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Object[] initDetectionParams = null;

        int checkState = 0;

        while (checkState != 2) {

            if (!Debug.isDebuggerConnected()) {
                break;
            }

            initDetectionParams = new Object[1];
            initDetectionParams[0] = -1;
            checkState = 2;
        }

        if (checkState == 2) {
            Class<?> hookClass = Class.forName(hookClassName);
            Method hookMethod = hookClass.getMethod(hookMethodName, int.class);
            hookMethod.setAccessible(true);
            hookMethod.invoke(null, initDetectionParams);
        }

        // Same capture as in the four-argument e: printing into pWriter fills sWriter.
        StringWriter sWriter = new StringWriter();
        PrintWriter pWriter = new PrintWriter(sWriter);

        // write the stack trace of t into sWriter
        Method method = Class.forName(throwableClassName)
                .getMethod(printStackTraceMethodName, Class.forName(printWriterClassName));
        method.setAccessible(true);
        method.invoke(t, new Object[]{pWriter});

        // Same fixed order as in the four-argument e, ending with the captured stack text.
        StringBuilder sb = new StringBuilder();
        Method appendMethod = Class.forName(stringBuilderClassName)
                .getMethod(appendMethodName, Class.forName(stringClassName));
        appendMethod.setAccessible(true);
        StringBuilder withMessage = (StringBuilder) appendMethod.invoke(sb, new Object[]{message});

        appendMethod = Class.forName(stringBuilderClassName)
                .getMethod(appendMethodName, Class.forName(stringClassName));
        appendMethod.setAccessible(true);
        StringBuilder withSeparator = (StringBuilder) appendMethod.invoke(withMessage, new Object[]{separatorText});

        appendMethod = Class.forName(stringBuilderClassName)
                .getMethod(appendMethodName, Class.forName(stringClassName));
        appendMethod.setAccessible(true);
        StringBuilder withDetails = (StringBuilder) appendMethod.invoke(withSeparator, new Object[]{details});

        appendMethod = Class.forName(stringBuilderClassName)
                .getMethod(appendMethodName, Class.forName(stringClassName));
        appendMethod.setAccessible(true);
        StringBuilder withTraceSeparator = (StringBuilder) appendMethod.invoke(withDetails,
                new Object[]{stackTraceSeparator});

        Method writerStringMethod = Class.forName(stringWriterClassName).getMethod(toStringMethodName);
        writerStringMethod.setAccessible(true);
        String stackTrace = (String) writerStringMethod.invoke(sWriter, new Object[0]);

        appendMethod = Class.forName(stringBuilderClassName)
                .getMethod(appendMethodName, Class.forName(stringClassName));
        appendMethod.setAccessible(true);
        StringBuilder withStackTrace = (StringBuilder) appendMethod.invoke(withTraceSeparator,
                new Object[]{stackTrace});

        Method stringBuiltMethod = Class.forName(stringBuilderClassName).getMethod(toStringMethodName);
        stringBuiltMethod.setAccessible(true);
        String returnValueStr1 = (String) stringBuiltMethod.invoke(withStackTrace, new Object[0]);

        // The whole combined text, stack trace included, travels as the single message argument.
        Object[] logArgs = new Object[2];
        logArgs[0] = tagId;
        logArgs[1] = returnValueStr1;

        // Op 9 goes to the two-argument f, which logs the combined text at FATAL through op 3 and
        // PushLog.
        dispatch(logArgs, 9);
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type variable T is unchecked and erased at runtime, so the original
        // Throwable is thrown as is, whether checked or not. The RuntimeException return type is
        // never produced; it only lets callers write throw sneakyThrow(x), so the compiler sees
        // that path end.
        throw (T) thrown;
    }
}
