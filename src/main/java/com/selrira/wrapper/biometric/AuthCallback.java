/*
 * Serves as the BiometricPrompt callback that reports each outcome to a
 * BiometricHandler$PromptHost. On error it records the code through
 * BiometricHandler.setBiometryErrorCode, builds and logs a message, then releases the host. On
 * success it sets promptHost.succeeded[0] and releases. A failed attempt only goes to the
 * superclass and leaves the host untouched. The static initializer must finish filling the name
 * fields before any instance runs, because the constructor and every callback open with the same
 * guarded reflective block that reads targetClassName and methodName.
 */
package com.selrira.wrapper.biometric;

import androidx.biometric.BiometricPrompt;

import app.biometric.BiometricDialogFragment;
import app.biometric.ReflectiveDispatcher;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

class AuthCallback extends BiometricPrompt.AuthenticationCallback {

    /**
     * Set once by the static initializer and read by every instance and callback; since they are
     * public and non-final, a write from elsewhere changes which class and methods the reflective
     * calls below resolve.
     */
    public static String methodName;
    public static String className;
    public static String targetMethodName;
    public static String paramTypeName;
    public static String targetClassName;
    public static String paramTypeName2;
    public static String infoText;
    public static String prefixText;
    public static String noArgMethodName;
    public static String logTag;

    static {
        // Decodes the names used for the reflective calls below.
        float[] noArgMethodKey = {64.632675F, 55.37442F, 30.154474F, 98.2261F, 38.015404F, 66.88922F, 83.329926F, 90.90297F};
        String decodedNoArgMethod = new String();
        String encodedNoArgMethod = "";
        // The loop bound comes from a ReflectiveDispatcher length operation on the encoded string,
        // so the float key array must have at least that many entries or indexing it throws
        // ArrayIndexOutOfBoundsException.
        for (int index = 0; index < (Integer) ReflectiveDispatcher.stringOps(new Object[]{encodedNoArgMethod}, 57); index++) {
            // The (int) cast truncates the float key toward zero, e.g. 64.632675F becomes 64, and
            // that integer is XORed with the encoded character at the same index.
            int key = (int) noArgMethodKey[index];
            char decodedChar = (char) (key ^ (Character) ReflectiveDispatcher.stringOps(new Object[]{encodedNoArgMethod, index}, 58));
            StringBuilder builder = new StringBuilder();
            builder.append(decodedNoArgMethod);
            builder.append(decodedChar);
            // A fresh StringBuilder is made on each pass and turned back into a String through the
            // dispatcher, so each decoded name grows by exactly one character per index.
            decodedNoArgMethod = (String) ReflectiveDispatcher.stringOps(new Object[]{builder}, 59);
        }
        noArgMethodName = decodedNoArgMethod;

        String decodedParamType2 = new String();
        // This variant takes its key characters from a second string at the same index instead of
        // from a float array.
        for (int index = 0; index < (Integer) ReflectiveDispatcher.stringOps(new Object[]{""}, 60); index++) {
            char encodedChar = (Character) ReflectiveDispatcher.stringOps(new Object[]{"", index}, 61);
            char decodedChar = (char) (encodedChar ^ (Character) ReflectiveDispatcher.charAtIndex(new Object[]{"", index}, 62));
            StringBuilder builder = new StringBuilder().append(decodedParamType2).append(decodedChar);
            decodedParamType2 = (String) ReflectiveDispatcher.stringOpsOther(new Object[]{builder}, 63);
        }
        paramTypeName2 = decodedParamType2;

        String decodedInfo = new String();
        String encodedInfo = "";
        String infoKey = "";
        for (int index = 0; index < (Integer) ReflectiveDispatcher.stringOpsOther(new Object[]{encodedInfo}, 64); index++) {
            // Adds 2 << index to the encoded character before the XOR: index 0 adds 2 and index 3
            // adds 16. Because Java masks an int shift count to five bits, index 31 adds 2 << 31,
            // which overflows to 0, and index 32 wraps back to adding 2.
            int shifted = (Character) ReflectiveDispatcher.stringOpsOther(new Object[]{encodedInfo, index}, 65) + (2 << index);
            char decodedChar = (char) (shifted ^ (Character) ReflectiveDispatcher.stringOpsOther(new Object[]{infoKey, index}, 66));
            StringBuilder builder = new StringBuilder().append(decodedInfo).append(decodedChar);
            decodedInfo = (String) ReflectiveDispatcher.stringOpsOther(new Object[]{builder}, 67);
        }
        infoText = decodedInfo;

        // Sixteen entries, so the matching encoded string may have at most sixteen characters.
        float[] paramTypeKey = {54.855587F, 90.04422F, 47.764576F, 78.15792F, 56.224495F, 98.282234F, 37.614265F, 90.656654F, 9.606659F, 59.975983F, 75.8837F, 23.160212F, 3.3315206F, 9.008733F, 20.285301F, 77.55815F};
        String decodedParamType = new String();
        for (int index = 0; index < (Integer) ReflectiveDispatcher.stringOpsAlt(new Object[]{""}, 68); index++) {
            int key = (int) paramTypeKey[index];
            char decodedChar = (char) ((Character) ReflectiveDispatcher.stringOpsAlt(new Object[]{"", index}, 69) ^ key);
            StringBuilder builder = new StringBuilder().append(decodedParamType).append(decodedChar);
            decodedParamType = (String) ReflectiveDispatcher.stringOpsAlt(new Object[]{builder}, 70);
        }
        paramTypeName = decodedParamType;

        float[] targetMethodKey = {81.36337F, 8.825938F, 79.34352F, 37.62527F, 61.985634F, 83.27065F};
        String decodedTargetMethod = new String();
        for (int index = 0; index < (Integer) ReflectiveDispatcher.stringOpsAlt(new Object[]{""}, 71); index++) {
            int key = (int) targetMethodKey[index];
            char decodedChar = (char) (key ^ (Character) ReflectiveDispatcher.stringOpsAlt(new Object[]{"", index}, 72));
            StringBuilder builder = new StringBuilder().append(decodedTargetMethod).append(decodedChar);
            decodedTargetMethod = (String) ReflectiveDispatcher.stringOpsAlt(new Object[]{builder}, 73);
        }
        targetMethodName = decodedTargetMethod;

        // Twenty-three entries bound the length of the decoded className used by the log-building
        // chain in onAuthenticationError.
        float[] classKey = {88.92296F, 63.247482F, 15.380804F, 86.324684F, 92.42296F, 23.115026F, 41.397793F, 29.585003F, 5.466416F, 43.495895F, 92.492386F, 8.02366F, 24.892187F, 24.448305F, 53.922733F, 40.148663F, 39.71024F, 66.38382F, 29.257786F, 69.570694F, 2.658882F, 27.576405F, 61.765144F};
        String decodedClass = new String();
        for (int index = 0; index < (Integer) ReflectiveDispatcher.stringOpsBasic(new Object[]{""}, 74); index++) {
            int key = (int) classKey[index];
            char decodedChar = (char) (key ^ (Character) ReflectiveDispatcher.stringOpsBasic(new Object[]{"", index}, 75));
            StringBuilder builder = new StringBuilder().append(decodedClass).append(decodedChar);
            decodedClass = (String) ReflectiveDispatcher.stringOpsBasic(new Object[]{builder}, 76);
        }
        className = decodedClass;

        String decodedPrefix = new String();
        for (int index = 0; index < (Integer) ReflectiveDispatcher.stringOpsBasic(new Object[]{""}, 77); index++) {
            char encodedChar = (Character) ReflectiveDispatcher.charAtOnly(new Object[]{"", index}, 78);
            char decodedChar = (char) (encodedChar ^ (Character) ReflectiveDispatcher.dispatchAll(new Object[]{"", index}, 79));
            StringBuilder builder = new StringBuilder().append(decodedPrefix).append(decodedChar);
            decodedPrefix = (String) ReflectiveDispatcher.dispatchAll(new Object[]{builder}, 80);
        }
        prefixText = decodedPrefix;

        String decodedLogTag = new String();
        for (int index = 0; index < (Integer) ReflectiveDispatcher.dispatchAll(new Object[]{""}, 81); index++) {
            // Same shifted-XOR scheme as the infoText loop, producing the tag passed with the
            // error log.
            int shifted = (Character) ReflectiveDispatcher.dispatchAll(new Object[]{"", index}, 82) + (2 << index);
            char decodedChar = (char) (shifted ^ (Character) ReflectiveDispatcher.dispatchAll(new Object[]{"", index}, 83));
            StringBuilder builder = new StringBuilder().append(decodedLogTag).append(decodedChar);
            decodedLogTag = (String) ReflectiveDispatcher.dispatchAll(new Object[]{builder}, 84);
        }
        logTag = decodedLogTag;

        float[] methodKey = {13.8776455F, 58.698578F, 9.28968F, 15.277107F};
        String decodedMethod = new String();
        for (int index = 0; index < (Integer) ReflectiveDispatcher.dispatchAll(new Object[]{""}, 85); index++) {
            int key = (int) methodKey[index];
            char decodedChar = (char) (key ^ (Character) ReflectiveDispatcher.dispatchAll(new Object[]{"", index}, 86));
            StringBuilder builder = new StringBuilder().append(decodedMethod).append(decodedChar);
            decodedMethod = (String) ReflectiveDispatcher.dispatchAll(new Object[]{builder}, 87);
        }
        methodName = decodedMethod;

        // Sixteen entries bound the length of targetClassName, which every guarded block resolves
        // as a class.
        float[] targetClassKey = {5.211487F, 16.631763F, 58.013523F, 95.052444F, 100.704384F, 19.90084F, 28.417276F, 90.801094F, 98.876755F, 26.895485F, 86.23388F, 47.234642F, 48.779144F, 76.8268F, 20.229134F, 46.292763F};
        String decodedTargetClass = new String();
        for (int index = 0; index < (Integer) ReflectiveDispatcher.dispatchAll(new Object[]{""}, 88); index++) {
            int key = (int) targetClassKey[index];
            char decodedChar = (char) (key ^ (Character) ReflectiveDispatcher.dispatchAll(new Object[]{"", index}, 89));
            StringBuilder builder = new StringBuilder().append(decodedTargetClass).append(decodedChar);
            decodedTargetClass = (String) ReflectiveDispatcher.dispatchAll(new Object[]{builder}, 90);
        }
        targetClassName = decodedTargetClass;

        // Runs at most once per class load. When the dispatcher's no-argument query returns true,
        // the static method named methodName on targetClassName is looked up with a single int
        // parameter and invoked with a null receiver.
        if ((Boolean) ReflectiveDispatcher.dispatchAll(new Object[0], 91)) {
            // The argument is the Integer the dispatcher derives from -1, boxed to match the
            // int.class parameter type used in the lookup.
            Object[] invokeArgs = {(Integer) ReflectiveDispatcher.dispatchAll(new Object[]{-1}, 92)};
            Class<?> targetClass = (Class<?>) ReflectiveDispatcher.dispatchAll(new Object[]{targetClassName}, 93);
            Method method = (Method) ReflectiveDispatcher.dispatchAll(new Object[]{targetClass, methodName, new Class<?>[]{int.class}}, 94);
            // The method is passed to the dispatcher with Boolean.TRUE before invocation, the same
            // order used in each guarded block, and the call follows it.
            ReflectiveDispatcher.dispatchAll(new Object[]{method, Boolean.TRUE}, 95);
            ReflectiveDispatcher.invokeMethod(new Object[]{method, null, invokeArgs}, 96);
        }
    }

    /**
     * Final link to the host, which supplies the dialog and latch handed on by releaseResources
     * and the succeeded array written on success.
     */
    final BiometricHandler$PromptHost promptHost;

    /**
     * Declares ClassNotFoundException because the guarded block may resolve targetClassName by
     * name during construction.
     */
    AuthCallback(BiometricHandler$PromptHost promptHost)
            throws ClassNotFoundException {
        super();
        this.promptHost = promptHost;

        if ((Boolean) ReflectiveDispatcher.checkDebugger(new Object[0], 0)) {
            Object[] invokeArgs = {(Integer) ReflectiveDispatcher.resolveClass(new Object[]{-1}, 1)};
            Class<?> targetClass = (Class<?>) ReflectiveDispatcher.resolveClass(new Object[]{targetClassName}, 2);
            Method method = (Method) ReflectiveDispatcher.dispatchAccess(new Object[]{targetClass, methodName, new Class<?>[]{int.class}}, 3);
            ReflectiveDispatcher.dispatchAccess(new Object[]{method, Boolean.TRUE}, 4);
            ReflectiveDispatcher.dispatchAccess(new Object[]{method, null, invokeArgs}, 5);
        }
    }

    /**
     * Both callers record their outcome before calling this, so the dialog and latch are handed to
     * the dispatcher only after succeeded[0] or the biometry error code is already set.
     */
    private void releaseResources() {
        if ((Boolean) ReflectiveDispatcher.queryDebugState(new Object[0], 49)) {
            Object[] invokeArgs = {(Integer) ReflectiveDispatcher.queryDebugState(new Object[]{-1}, 50)};
            Class<?> targetClass = (Class<?>) ReflectiveDispatcher.queryDebugState(new Object[]{targetClassName}, 51);
            Method method = (Method) ReflectiveDispatcher.prepareMethod(new Object[]{targetClass, methodName, new Class<?>[]{int.class}}, 52);
            ReflectiveDispatcher.prepareMethod(new Object[]{method, Boolean.TRUE}, 53);
            ReflectiveDispatcher.runUiAction(new Object[]{method, null, invokeArgs}, 54);
        }

        // The dialog goes to the dispatcher before the latch; the handlers depend on this order
        // when they finish.
        BiometricDialogFragment dialog = promptHost.dialog;
        ReflectiveDispatcher.runUiAction(new Object[]{dialog}, 55);

        CountDownLatch latch = promptHost.latch;
        ReflectiveDispatcher.runUiAction(new Object[]{latch}, 56);
    }

    /**
     * The error path is terminal: it records the code, logs, and releases the host, unlike
     * onAuthenticationFailed.
     */
    @Override
    public void onAuthenticationError(final int errorCode, final CharSequence errString) {

        if ((Boolean) ReflectiveDispatcher.dispatchAccess(new Object[0], 6)) {
            Object[] invokeArgs = {(Integer) ReflectiveDispatcher.dispatchAccess(new Object[]{-1}, 7)};
            Class<?> targetClass = (Class<?>) ReflectiveDispatcher.dispatchAccess(new Object[]{targetClassName}, 8);
            Method method = (Method) ReflectiveDispatcher.dispatchAccess(new Object[]{targetClass, methodName, new Class<?>[]{int.class}}, 9);
            ReflectiveDispatcher.dispatchAccess(new Object[]{method, Boolean.TRUE}, 10);
            ReflectiveDispatcher.dispatchAccess(new Object[]{method, null, invokeArgs}, 11);
        }

        super.onAuthenticationError(errorCode, errString);
        // Stored right after the superclass call and before any logging, so the host sees the code
        // even if building the message throws.
        BiometricHandler.setBiometryErrorCode(errorCode);
        final String tag = logTag;
        StringBuilder builder = new StringBuilder();

        // The log message is appended piece by piece through reflective calls on the builder.
        Object[] prefixArgs = {prefixText};
        // The message is built as a chain of calls on one builder. Each step resolves className,
        // looks up targetMethodName with the next piece's parameter type, and invokes it on the
        // builder returned by the step before. The pieces, in order, are prefixText, errorCode,
        // infoText and errString.
        Class<?> prefixClass = (Class<?>) ReflectiveDispatcher.dispatchAccess(new Object[]{className}, 12);
        Class<?>[] prefixTypes = {(Class<?>) ReflectiveDispatcher.dispatchClassMethod(new Object[]{paramTypeName}, 13)};
        Method prefixMethod = (Method) ReflectiveDispatcher.dispatchClassMethod(new Object[]{prefixClass, targetMethodName, prefixTypes}, 14);
        Boolean accessible = Boolean.TRUE;
        ReflectiveDispatcher.dispatchClassMethod(new Object[]{prefixMethod, accessible}, 15);
        StringBuilder withPrefix = (StringBuilder) ReflectiveDispatcher.dispatchClassMethod(new Object[]{prefixMethod, builder, prefixArgs}, 16);

        // Goes through the dispatcher so the Integer matches the int.class overload chosen by the
        // lookup on the next lines.
        Object[] codeArgs = {(Integer) ReflectiveDispatcher.dispatchClassMethod(new Object[]{errorCode}, 17)};
        Class<?> codeClass = (Class<?>) ReflectiveDispatcher.dispatchClassMethod(new Object[]{className}, 18);
        Method codeMethod = (Method) ReflectiveDispatcher.findMethod(new Object[]{codeClass, targetMethodName, new Class<?>[]{int.class}}, 19);
        ReflectiveDispatcher.dispatchReflection(new Object[]{codeMethod, accessible}, 20);
        StringBuilder withCode = (StringBuilder) ReflectiveDispatcher.dispatchReflection(new Object[]{codeMethod, withPrefix, codeArgs}, 21);

        Object[] infoArgs = {infoText};
        Class<?> infoClass = (Class<?>) ReflectiveDispatcher.dispatchReflection(new Object[]{className}, 22);
        Class<?>[] infoTypes = {(Class<?>) ReflectiveDispatcher.dispatchReflection(new Object[]{paramTypeName}, 23)};
        Method infoMethod = (Method) ReflectiveDispatcher.dispatchReflection(new Object[]{infoClass, targetMethodName, infoTypes}, 24);
        ReflectiveDispatcher.dispatchReflection(new Object[]{infoMethod, accessible}, 25);
        StringBuilder withInfo = (StringBuilder) ReflectiveDispatcher.dispatchReflection(new Object[]{infoMethod, withCode, infoArgs}, 26);

        Object[] messageArgs = {errString};
        Class<?> messageClass = (Class<?>) ReflectiveDispatcher.dispatchReflection(new Object[]{className}, 27);
        // errString is matched by paramTypeName2 rather than paramTypeName, so its lookup can
        // choose a different overload from the two text pieces.
        Class<?>[] messageTypes = {(Class<?>) ReflectiveDispatcher.dispatchReflection(new Object[]{paramTypeName2}, 28)};
        Method messageMethod = (Method) ReflectiveDispatcher.invokeReflective(new Object[]{messageClass, targetMethodName, messageTypes}, 29);
        ReflectiveDispatcher.invokeReflective(new Object[]{messageMethod, accessible}, 30);
        StringBuilder withMessage = (StringBuilder) ReflectiveDispatcher.invokeReflective(new Object[]{messageMethod, withInfo, messageArgs}, 31);

        Object[] noArgs = new Object[0];
        Class<?> resultClass = (Class<?>) ReflectiveDispatcher.invokeReflective(new Object[]{className}, 32);
        // The chain ends with noArgMethodName, looked up with an empty parameter array; its result
        // is cast to String and becomes the logged message.
        Method noArgMethod = (Method) ReflectiveDispatcher.invokeReflective(new Object[]{resultClass, noArgMethodName, new Class<?>[0]}, 33);
        ReflectiveDispatcher.invokeReflective(new Object[]{noArgMethod, accessible}, 34);
        final String logMessage = (String) ReflectiveDispatcher.invokeReflective(new Object[]{noArgMethod, withMessage, noArgs}, 35);

        // Logging comes before releaseResources, so an exception thrown anywhere in the message
        // chain or the log call skips the release, and the host's dialog and latch are never
        // passed on.
        ReflectiveDispatcher.logError(new Object[]{tag, logMessage}, 36);
        releaseResources();
    }

    /**
     * BiometricPrompt calls this for an attempt that was not recognised while the prompt stays up.
     * Nothing is recorded or released here, so the host keeps waiting for a later success or
     * error.
     */
    @Override
    public void onAuthenticationFailed() {
        if ((Boolean) ReflectiveDispatcher.dispatchMixed(new Object[0], 43)) {
            Object[] invokeArgs = {(Integer) ReflectiveDispatcher.forNameOrIntValue(new Object[]{-1}, 44)};
            Class<?> targetClass = (Class<?>) ReflectiveDispatcher.forNameOrIntValue(new Object[]{targetClassName}, 45);
            Method method = (Method) ReflectiveDispatcher.runMethodOp(new Object[]{targetClass, methodName, new Class<?>[]{int.class}}, 46);
            ReflectiveDispatcher.runMethodOp(new Object[]{method, Boolean.TRUE}, 47);
            ReflectiveDispatcher.runMethodOp(new Object[]{method, null, invokeArgs}, 48);
        }

        super.onAuthenticationFailed();
    }

    @Override
    public void onAuthenticationSucceeded(final BiometricPrompt.AuthenticationResult biometricResult) {
        if ((Boolean) ReflectiveDispatcher.logError(new Object[0], 37)) {
            Object[] invokeArgs = {(Integer) ReflectiveDispatcher.logError(new Object[]{-1}, 38)};
            Class<?> targetClass = (Class<?>) ReflectiveDispatcher.dispatchMixed(new Object[]{targetClassName}, 39);
            Method method = (Method) ReflectiveDispatcher.dispatchMixed(new Object[]{targetClass, methodName, new Class<?>[]{int.class}}, 40);
            ReflectiveDispatcher.dispatchMixed(new Object[]{method, Boolean.TRUE}, 41);
            ReflectiveDispatcher.dispatchMixed(new Object[]{method, null, invokeArgs}, 42);
        }

        super.onAuthenticationSucceeded(biometricResult);
        // Index 0 of a shared array carries the result back to the host; the array must be
        // non-empty or this throws before releaseResources runs.
        promptHost.succeeded[0] = true;
        releaseResources();
    }
}
