/*
 * Shows an androidx BiometricPrompt over the most recently resumed activity and hands back the
 * caller's Cipher only when the prompt reports success. init registers lifecycle callbacks on the
 * Application, and their onActivityResumed stores each resumed activity in sTopActivity as a
 * WeakReference. Both getPromptInfo overloads read that activity for the title, description and
 * negative-button strings, and showPrompt hosts a BiometricDialogFragment on it and waits on a
 * CountDownLatch for the outcome. Every log text and reflective class or method name comes from
 * String fields filled by the static initializer, and each public entry point starts with the same
 * dispatched guard.
 */
package com.selrira.wrapper.biometric;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Debug;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.biometric.BiometricDialogFragment;

import com.selrira.wrapper.R;
import com.selrira.wrapper.events.GetMutedEntriesResultEvent;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

import javax.crypto.Cipher;

/**
 * All state is static, so every caller shares one top activity and one error code. Instances carry
 * nothing, and the constructor only runs the entry guard.
 */
public class BiometricHandler {
    /**
     * Like the other public String fields, this is assigned exactly once, in the static
     * initializer, and nothing in this class reassigns it. Because it is public and non-final, an
     * outside write would change every later log line or reflective lookup that reads it. This one
     * heads the result line that showPrompt logs before it appends the success flag.
     */
    public static String resultMessagePrefix;
    /**
     * Name of the no-argument method that showPrompt's interrupt handler looks up on
     * exceptionClassName. Its String result becomes the second part of the logged error line.
     */
    public static String exceptionTextMethodName;
    /**
     * Class on which exceptionTextMethodName is looked up. The caught InterruptedException is
     * passed as the receiver of that call, so the lookup has to resolve to a method the exception
     * object accepts, or the invoke step fails inside the catch block.
     */
    public static String exceptionClassName;
    /**
     * Leading text of the line that is logged when the wait in showPrompt is interrupted, placed
     * before the exception's own text.
     */
    public static String interruptedMessagePrefix;
    /**
     * Logged right before showPrompt starts waiting on the latch. The result line or the interrupt
     * line follows only once that wait ends, so this line is the last one written while the caller
     * is blocked.
     */
    public static String awaitMessage;
    /**
     * Logged after the latch and the success flag have been created and before PromptHost is
     * built.
     */
    public static String promptStartMessage;
    /**
     * Logged when showPrompt resolves an activity that is not a FragmentActivity. No
     * FragmentManager can be obtained in that case, and null is returned.
     */
    public static String unsupportedActivityMessage;
    /**
     * Logged when showPrompt finds sTopActivity null or gets null back from the reference getter.
     */
    public static String noActivityMessage;
    /**
     * No-argument method looked up on builderClassName. It turns an assembled builder into the
     * String that gets logged, both on the interrupt path and on the result path.
     */
    public static String builderTextMethodName;
    public static String auxiliaryText;
    /**
     * Class name resolved to the single parameter type for the appendMethodName lookup that
     * appends prefixes and exception text. The one append that adds the success flag uses
     * boolean.class instead.
     */
    public static String appendParamClassName;
    /**
     * Method name used for every reflective append in showPrompt. The parameter type is either the
     * appendParamClassName type or boolean, and that type selects which overload the lookup
     * returns.
     */
    public static String appendMethodName;
    /**
     * Class on which appendMethodName and builderTextMethodName are looked up. The receivers
     * passed to those methods are StringBuilder instances created in showPrompt, so the lookups
     * must resolve to methods that StringBuilder accepts.
     */
    public static String builderClassName;
    public static String supplementaryText;
    /**
     * Logged at the start of every showPrompt call, right after the error code is reset.
     */
    public static String showPromptMessage;
    /**
     * Logged by getPromptInfo(boolean) when the capability check returns a nonzero value, just
     * before that method returns null.
     */
    public static String cannotAuthenticateMessage;
    /**
     * Logged when getPromptInfo(boolean) is called with false, the case that selects authenticator
     * value 32768.
     */
    public static String deviceCredentialMessage;
    /**
     * Logged when getPromptInfo(boolean) is called with true, the case that selects authenticator
     * value 15.
     */
    public static String biometricOnlyMessage;
    /**
     * No-argument method looked up on referenceClassName and invoked with sTopActivity as its
     * receiver. Wherever the current activity is needed, its result is cast to Activity.
     */
    public static String referenceGetterName;
    /**
     * Class that declares referenceGetterName. The WeakReference held in sTopActivity is passed as
     * the receiver, so the lookup must resolve to a method that WeakReference instances accept.
     */
    public static String referenceClassName;
    /**
     * Logged at the start of both getPromptInfo overloads, right after the guard has run.
     */
    public static String promptInfoMessage;
    /**
     * Logged by init when the context it receives does not yield an Application. In that case no
     * lifecycle callback is registered, and nothing in this class ever sets sTopActivity.
     */
    public static String notApplicationMessage;
    /**
     * First element of every two-element log argument array built in this class. The message
     * always goes in the second slot.
     */
    public static String logTag;
    /**
     * Name of the method, taking a single int, that the entry guard looks up on targetClassName
     * and invokes statically with -1.
     */
    public static String intParamMethodName;
    /**
     * Class that the entry guard searches for intParamMethodName. It is built last in the static
     * initializer, together with intParamMethodName, because the guard there reads both.
     */
    public static String targetClassName;
    /**
     * Written from onActivityResumed on every resume and read by the prompt methods. volatile
     * makes a write on one thread visible to a later read on another. The WeakReference lets a
     * finished activity be collected instead of being pinned by this static field. If the getter
     * then returns null, showPrompt logs noActivityMessage.
     */
    private static volatile WeakReference<Activity> sTopActivity;
    /**
     * Reset to 0 at the start of each showPrompt and returned by getBiometryErrorCode. In this
     * class only setBiometryErrorCode gives it any other value.
     */
    private static int biometryErrorCode;

    // Decodes the string constants at class load
    static {
        // Any Exception thrown while the strings are built, or while the guard runs, is caught at
        // the end and rethrown as ExceptionInInitializerError. The JVM then treats the class as
        // unusable, and every later reference fails with NoClassDefFoundError instead of running
        // with half-set fields.
        try {
            // These four locals belong to the outermost state loop, which builds
            // appendParamClassName one character at a time. They are declared outside the loop so
            // that values set on the first pass survive into the per-character passes that follow.
            float[] appendParamCodes = null;
            String appendParamSource = null;
            String appendParamText = null;
            // outerState 0 marks the first pass, in which every string up to the append-parameter
            // table is built inside the if branch. After that pass it is set to 5 and stays there.
            // Each later pass therefore takes the else branch and adds exactly one character of
            // appendParamText.
            int outerState = 0;
            int appendParamIndex = 0;
            // The loop exits only through the length check that follows the if/else, so every pass
            // after the first appends at most one character before being tested again.
            while (true) {
                // This branch holds all the one-time work of the initializer: two nested state
                // loops followed by a run of straight string loops. The outer else below must
                // never reach it again.
                if (outerState != 5) {
                    String exceptionClassText = null;
                    String exceptionClassSource = null;
                    String exceptionClassMask = null;
                    int innerState = 0;
                    char exceptionClassChar = '\0';
                    int exceptionClassIndex = 0;
                    // The same two-phase pattern one level down. innerState 0 builds
                    // resultMessagePrefix and exceptionTextMethodName. State 4 then selects the
                    // else branch, which appends one character of exceptionClassName per pass.
                    while (true) {
                        // True only on the first inner pass. Every later pass has innerState 4 and
                        // commits a character instead.
                        if (innerState != 4) {
                            int resultPrefixIndex = 0;
                            Object[] pendingArgs = null;
                            StringBuilder pendingBuilder = null;
                            float[] resultPrefixCodes = null;
                            String resultPrefixSource = null;
                            int loopState = 0;
                            String resultPrefixText;
                            // Innermost state loop, for resultMessagePrefix. loopState 0 sets up
                            // the code table and the empty text. State 3 selects the branch that
                            // commits the builder prepared on the previous pass.
                            while (true) {
                                // The setup branch runs once. After it, loopState is 3 for the
                                // rest of this loop.
                                if (loopState != 3) {
                                    resultPrefixCodes = null;
                                    // The update sets step to 2, so the body runs exactly once. It
                                    // only allocates and fills the sixteen-entry code table for
                                    // this string.
                                    for (int step = 0; step != 2; step = 2) {
                                        int[] dims = {16};
                                        resultPrefixCodes = (float[]) Array.newInstance(float.class, dims);
                                        resultPrefixCodes[0] = 86.031944F;
                                        resultPrefixCodes[1] = 30.697733F;
                                        resultPrefixCodes[2] = 81.3058F;
                                        resultPrefixCodes[3] = 17.03593F;
                                        resultPrefixCodes[4] = 8.662213F;
                                        resultPrefixCodes[5] = 15.327362F;
                                        resultPrefixCodes[6] = 29.891106F;
                                        resultPrefixCodes[7] = 90.161964F;
                                        resultPrefixCodes[8] = 95.20004F;
                                        resultPrefixCodes[9] = 5.400225F;
                                        resultPrefixCodes[10] = 68.76199F;
                                        resultPrefixCodes[11] = 66.2898F;
                                        resultPrefixCodes[12] = 43.134674F;
                                        resultPrefixCodes[13] = 94.87466F;
                                        resultPrefixCodes[14] = 18.144146F;
                                        resultPrefixCodes[15] = 71.655876F;
                                    }
                                    // Start state for this string: empty text, index 0, and a
                                    // source string whose characters are XORed with the codes.
                                    resultPrefixText = new String();
                                    resultPrefixSource = "";
                                    resultPrefixIndex = 0;
                                } else {
                                    // The builder assembled at the end of the previous pass
                                    // becomes the new text through dispatch 163, and only then is
                                    // the index advanced. A character is therefore counted only
                                    // after it has been committed to the text.
                                    pendingArgs[0] = pendingBuilder;
                                    resultPrefixText = (String) GetMutedEntriesResultEvent.dispatchFrom158(pendingArgs, 163);
                                    resultPrefixIndex++;
                                }
                                // Termination check. The index is compared with the Integer
                                // returned for the source string, and the loop stops once it
                                // reaches that value. If the value exceeded the sixteen table
                                // entries, indexing would throw and the class would fail to load.
                                Object[] lengthArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                                lengthArgs[0] = resultPrefixSource;
                                if (resultPrefixIndex >= ((Integer) GetMutedEntriesResultEvent.dispatchFrom158(lengthArgs,
                                        161)).intValue()) {
                                    break;
                                }
                                // Casting the float truncates toward zero, so a code such as 12.7F
                                // becomes 12 before the XOR. The fractional part never affects the
                                // resulting character.
                                int code = (int) resultPrefixCodes[resultPrefixIndex];
                                Object[] charArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                                charArgs[1] = resultPrefixIndex;
                                charArgs[0] = resultPrefixSource;
                                // The new character is the truncated code XORed with the source
                                // character at the same index, then narrowed to 16 bits by the
                                // char cast.
                                char decoded = (char) (code
                                        ^ ((Character) GetMutedEntriesResultEvent.dispatchFrom158(charArgs,
                                        162)).charValue());
                                // The builder is prepared here but committed on the next pass, in
                                // the else branch above. That is why the state switches to 3
                                // before looping.
                                pendingBuilder = new StringBuilder();
                                pendingBuilder.append(resultPrefixText);
                                pendingBuilder.append(decoded);
                                pendingArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                                loopState = 3;
                            }
                            // The completed text is stored only after the loop exits. The field
                            // therefore holds either the whole string or, if an exception escapes,
                            // stays at its default null.
                            resultMessagePrefix = resultPrefixText;
                            String exceptionMethodText = new String();
                            int exceptionMethodIndex = 0;
                            // Second technique: each character is the source character XORed with
                            // a mask character at the same index. Both characters are fetched
                            // through dispatch, and the text is rebuilt through dispatch 167 on
                            // every step.
                            while (true) {
                                Object[] lengthArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                                lengthArgs[0] = "";
                                if (exceptionMethodIndex >= ((Integer) GetMutedEntriesResultEvent.dispatchFrom158(lengthArgs,
                                        164)).intValue()) {
                                    break;
                                }
                                Object[] charArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                                charArgs[1] = exceptionMethodIndex;
                                charArgs[0] = "";
                                char sourceChar = (Character) GetMutedEntriesResultEvent.dispatchFrom158(charArgs,
                                        165);
                                Object[] maskArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                                maskArgs[1] = exceptionMethodIndex;
                                maskArgs[0] = "";
                                char decoded = (char) (sourceChar
                                        ^ ((Character) GetMutedEntriesResultEvent.dispatchFrom166(maskArgs,
                                        166)).charValue());
                                // Each step creates a new StringBuilder from the text so far plus
                                // the new character and converts it back to a String through
                                // dispatch. Between steps the text variable always holds a
                                // complete String.
                                StringBuilder appended = new StringBuilder().append(exceptionMethodText).append(decoded);
                                Object[] textArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                                textArgs[0] = appended;
                                exceptionMethodText = (String) GetMutedEntriesResultEvent.dispatchFrom166(textArgs, 167);
                                exceptionMethodIndex++;
                            }
                            exceptionTextMethodName = exceptionMethodText;
                            // Prepares the state for exceptionClassName before control falls
                            // through to the shared length check below. The per-character work for
                            // that string happens in the else branch on later passes.
                            exceptionClassText = new String();
                            exceptionClassSource = "";
                            exceptionClassMask = "";
                            exceptionClassIndex = 0;
                        } else {
                            // Commits the character computed on the previous pass, then advances
                            // the index. The first character is therefore appended only on the
                            // second pass.
                            StringBuilder appended = new StringBuilder().append(exceptionClassText).append(exceptionClassChar);
                            Object[] textArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                            textArgs[0] = appended;
                            exceptionClassText = (String) GetMutedEntriesResultEvent.dispatchFrom171(textArgs, 171);
                            exceptionClassIndex++;
                        }
                        // Length check for exceptionClassName. It runs both after the setup branch
                        // and after each commit.
                        Object[] lengthArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                        lengthArgs[0] = exceptionClassSource;
                        if (exceptionClassIndex >= ((Integer) GetMutedEntriesResultEvent.dispatchFrom166(lengthArgs, 168))
                                .intValue()) {
                            break;
                        }
                        Object[] charArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                        charArgs[1] = exceptionClassIndex;
                        charArgs[0] = exceptionClassSource;
                        // Third technique: 2 << index is added to the source character before the
                        // XOR. At index 0 that adds 2, at index 4 it adds 32, and at index 14 it
                        // adds 32768. From index 15 through 31 the offset is a multiple of 65536
                        // (0 at index 31), which leaves the low 16 bits unchanged after the char
                        // cast. At index 32, Java's shift uses distance 0 again and the offset
                        // returns to 2.
                        int shifted = ((Character) GetMutedEntriesResultEvent.dispatchFrom166(charArgs, 169))
                                .charValue() + (2 << exceptionClassIndex);
                        Object[] maskArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                        maskArgs[1] = exceptionClassIndex;
                        maskArgs[0] = exceptionClassMask;
                        // XORing after the addition means the offset can carry into higher bits
                        // before the mask is applied. Only the low 16 bits survive the cast.
                        exceptionClassChar = (char) (shifted ^ ((Character) GetMutedEntriesResultEvent.dispatchFrom166(maskArgs,
                                170)).charValue());
                        // Switching to state 4 makes the next pass commit the character just
                        // computed.
                        innerState = 4;
                    }
                    // Stored once the inner state loop ends, which is also where the straight
                    // string loops begin.
                    exceptionClassName = exceptionClassText;
                    // interruptedMessagePrefix uses the source-XOR-mask technique with no state
                    // machine. Each pass appends one character until the index reaches the
                    // dispatched length.
                    String interruptedPrefixText = new String();
                    int interruptedPrefixIndex = 0;
                    while (true) {
                        Object[] lengthArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                        lengthArgs[0] = "";
                        if (interruptedPrefixIndex >= ((Integer) GetMutedEntriesResultEvent.dispatchFrom171(lengthArgs, 172))
                                .intValue()) {
                            break;
                        }
                        Object[] charArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                        charArgs[1] = interruptedPrefixIndex;
                        charArgs[0] = "";
                        char sourceChar = (Character) GetMutedEntriesResultEvent.dispatchFrom173(charArgs,
                                173);
                        Object[] maskArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                        maskArgs[1] = interruptedPrefixIndex;
                        maskArgs[0] = "";
                        char decoded = (char) (sourceChar
                                ^ ((Character) GetMutedEntriesResultEvent.dispatchFrom173(maskArgs, 174))
                                .charValue());
                        StringBuilder appended = new StringBuilder().append(interruptedPrefixText).append(decoded);
                        Object[] textArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                        textArgs[0] = appended;
                        interruptedPrefixText = (String) GetMutedEntriesResultEvent.dispatchFrom173(textArgs, 175);
                        interruptedPrefixIndex++;
                    }
                    interruptedMessagePrefix = interruptedPrefixText;
                    // awaitMessage is built the same way, with its own dispatch codes 176 to 179.
                    String awaitText = new String();
                    int awaitIndex = 0;
                    while (true) {
                        Object[] lengthArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                        lengthArgs[0] = "";
                        if (awaitIndex >= ((Integer) GetMutedEntriesResultEvent.dispatchFrom173(lengthArgs, 176))
                                .intValue()) {
                            break;
                        }
                        Object[] charArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                        charArgs[1] = awaitIndex;
                        charArgs[0] = "";
                        char sourceChar = (Character) GetMutedEntriesResultEvent.dispatchFrom173(charArgs,
                                177);
                        Object[] maskArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                        maskArgs[1] = awaitIndex;
                        maskArgs[0] = "";
                        char decoded = (char) (sourceChar
                                ^ ((Character) GetMutedEntriesResultEvent.dispatchFrom173(maskArgs, 178))
                                .charValue());
                        StringBuilder appended = new StringBuilder().append(awaitText).append(decoded);
                        Object[] textArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                        textArgs[0] = appended;
                        awaitText = (String) GetMutedEntriesResultEvent.dispatchFrom173(textArgs, 179);
                        awaitIndex++;
                    }
                    awaitMessage = awaitText;
                    // promptStartMessage adds the 2 << index offset before the XOR, as traced for
                    // exceptionClassName above.
                    String promptStartText = new String();
                    int promptStartIndex = 0;
                    while (true) {
                        Object[] lengthArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                        lengthArgs[0] = "";
                        if (promptStartIndex >= ((Integer) GetMutedEntriesResultEvent.dispatchFrom173(lengthArgs, 180))
                                .intValue()) {
                            break;
                        }
                        Object[] charArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                        charArgs[1] = promptStartIndex;
                        charArgs[0] = "";
                        int shifted = ((Character) GetMutedEntriesResultEvent.dispatchFrom173(charArgs, 181))
                                .charValue() + (2 << promptStartIndex);
                        Object[] maskArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                        maskArgs[1] = promptStartIndex;
                        maskArgs[0] = "";
                        char decoded = (char) (shifted
                                ^ ((Character) GetMutedEntriesResultEvent.dispatchFrom173(maskArgs, 182))
                                .charValue());
                        StringBuilder appended = new StringBuilder().append(promptStartText).append(decoded);
                        Object[] textArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                        textArgs[0] = appended;
                        promptStartText = (String) GetMutedEntriesResultEvent.dispatchFrom173(textArgs, 183);
                        promptStartIndex++;
                    }
                    promptStartMessage = promptStartText;
                    // unsupportedActivityMessage reads a twenty-eight-entry code table. The loop
                    // bound comes from dispatch, not from the table size, so the two must agree
                    // for class loading to succeed.
                    int[] unsupportedDims = {28};
                    float[] unsupportedCodes = (float[]) Array.newInstance(float.class, unsupportedDims);
                    unsupportedCodes[0] = 29.545692F;
                    unsupportedCodes[1] = 59.069138F;
                    unsupportedCodes[2] = 99.54814F;
                    unsupportedCodes[3] = 67.86992F;
                    unsupportedCodes[4] = 56.536243F;
                    unsupportedCodes[5] = 83.90643F;
                    unsupportedCodes[6] = 44.859356F;
                    unsupportedCodes[7] = 93.22269F;
                    unsupportedCodes[8] = 98.06473F;
                    unsupportedCodes[9] = 60.725826F;
                    unsupportedCodes[10] = 33.31949F;
                    unsupportedCodes[11] = 3.0684505F;
                    unsupportedCodes[12] = 88.46741F;
                    unsupportedCodes[13] = 26.551F;
                    unsupportedCodes[14] = 27.532207F;
                    unsupportedCodes[15] = 25.623398F;
                    unsupportedCodes[16] = 48.923717F;
                    unsupportedCodes[17] = 34.852936F;
                    unsupportedCodes[18] = 4.532669F;
                    unsupportedCodes[19] = 93.79667F;
                    unsupportedCodes[20] = 22.396877F;
                    unsupportedCodes[21] = 61.60296F;
                    unsupportedCodes[22] = 14.649769F;
                    unsupportedCodes[23] = 59.496998F;
                    unsupportedCodes[24] = 100.5944F;
                    unsupportedCodes[25] = 58.526215F;
                    unsupportedCodes[26] = 28.587557F;
                    unsupportedCodes[27] = 47.54807F;
                    String unsupportedText = new String();
                    int unsupportedIndex = 0;
                    while (true) {
                        Object[] lengthArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                        lengthArgs[0] = "";
                        if (unsupportedIndex >= ((Integer) GetMutedEntriesResultEvent.dispatchFrom173(lengthArgs, 184))
                                .intValue()) {
                            break;
                        }
                        int code = (int) unsupportedCodes[unsupportedIndex];
                        Object[] charArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                        charArgs[1] = unsupportedIndex;
                        charArgs[0] = "";
                        char decoded = (char) (code
                                ^ ((Character) GetMutedEntriesResultEvent.dispatchFrom173(charArgs, 185))
                                .charValue());
                        StringBuilder appended = new StringBuilder().append(unsupportedText).append(decoded);
                        Object[] textArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                        textArgs[0] = appended;
                        unsupportedText = (String) GetMutedEntriesResultEvent.dispatchFrom173(textArgs, 186);
                        unsupportedIndex++;
                    }
                    unsupportedActivityMessage = unsupportedText;
                    // noActivityMessage uses the shifted-offset technique, with dispatch codes 187
                    // to 190.
                    String noActivityText = new String();
                    int noActivityIndex = 0;
                    while (true) {
                        Object[] lengthArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                        lengthArgs[0] = "";
                        if (noActivityIndex >= ((Integer) GetMutedEntriesResultEvent.dispatchFrom187(lengthArgs, 187))
                                .intValue()) {
                            break;
                        }
                        Object[] charArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                        charArgs[1] = noActivityIndex;
                        charArgs[0] = "";
                        int shifted = ((Character) GetMutedEntriesResultEvent.dispatchFrom188(charArgs, 188))
                                .charValue() + (2 << noActivityIndex);
                        Object[] maskArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                        maskArgs[1] = noActivityIndex;
                        maskArgs[0] = "";
                        char decoded = (char) (shifted
                                ^ ((Character) GetMutedEntriesResultEvent.dispatchFrom189(maskArgs, 189))
                                .charValue());
                        StringBuilder appended = new StringBuilder().append(noActivityText).append(decoded);
                        Object[] textArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                        textArgs[0] = appended;
                        noActivityText = (String) GetMutedEntriesResultEvent.dispatchFrom189(textArgs, 190);
                        noActivityIndex++;
                    }
                    noActivityMessage = noActivityText;
                    // builderTextMethodName uses an eight-entry table and auxiliaryText a
                    // three-entry one. Both follow the truncate-and-XOR technique traced for
                    // resultMessagePrefix.
                    int[] builderTextDims = {8};
                    float[] builderTextCodes = (float[]) Array.newInstance(float.class, builderTextDims);
                    builderTextCodes[0] = 4.2812443F;
                    builderTextCodes[1] = 97.21429F;
                    builderTextCodes[2] = 71.03299F;
                    builderTextCodes[3] = 65.06652F;
                    builderTextCodes[4] = 98.28419F;
                    builderTextCodes[5] = 61.331657F;
                    builderTextCodes[6] = 3.361469F;
                    builderTextCodes[7] = 13.149411F;
                    String builderTextText = new String();
                    int builderTextIndex = 0;
                    while (true) {
                        Object[] lengthArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                        lengthArgs[0] = "";
                        if (builderTextIndex >= ((Integer) GetMutedEntriesResultEvent.dispatchFrom189(lengthArgs, 191))
                                .intValue()) {
                            break;
                        }
                        int code = (int) builderTextCodes[builderTextIndex];
                        Object[] charArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                        charArgs[1] = builderTextIndex;
                        charArgs[0] = "";
                        char decoded = (char) (code
                                ^ ((Character) GetMutedEntriesResultEvent.dispatchFrom189(charArgs, 192))
                                .charValue());
                        StringBuilder appended = new StringBuilder().append(builderTextText).append(decoded);
                        Object[] textArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                        textArgs[0] = appended;
                        builderTextText = (String) GetMutedEntriesResultEvent.dispatchFrom189(textArgs, 193);
                        builderTextIndex++;
                    }
                    builderTextMethodName = builderTextText;
                    int[] auxiliaryDims = {3};
                    float[] auxiliaryCodes = (float[]) Array.newInstance(float.class, auxiliaryDims);
                    auxiliaryCodes[0] = 78.44545F;
                    auxiliaryCodes[1] = 37.074787F;
                    auxiliaryCodes[2] = 17.683315F;
                    String auxiliaryValue = new String();
                    int auxiliaryIndex = 0;
                    while (true) {
                        Object[] lengthArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                        lengthArgs[0] = "";
                        if (auxiliaryIndex >= ((Integer) GetMutedEntriesResultEvent.dispatchFrom189(lengthArgs, 194))
                                .intValue()) {
                            break;
                        }
                        int code = (int) auxiliaryCodes[auxiliaryIndex];
                        Object[] charArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                        charArgs[1] = auxiliaryIndex;
                        charArgs[0] = "";
                        char decoded = (char) (code
                                ^ ((Character) GetMutedEntriesResultEvent.dispatchFrom189(charArgs, 195))
                                .charValue());
                        StringBuilder appended = new StringBuilder().append(auxiliaryValue).append(decoded);
                        Object[] textArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                        textArgs[0] = appended;
                        auxiliaryValue = (String) GetMutedEntriesResultEvent.dispatchFrom189(textArgs, 196);
                        auxiliaryIndex++;
                    }
                    auxiliaryText = auxiliaryValue;
                    // The append-parameter table is filled at the end of the first outer pass. Its
                    // characters are appended in the else branch below, one per later pass.
                    int[] appendParamDims = {16};
                    appendParamCodes = (float[]) Array.newInstance(float.class, appendParamDims);
                    appendParamCodes[0] = 21.988161F;
                    appendParamCodes[1] = 56.666603F;
                    appendParamCodes[2] = 59.464546F;
                    appendParamCodes[3] = 17.243626F;
                    appendParamCodes[4] = 51.710926F;
                    appendParamCodes[5] = 54.985214F;
                    appendParamCodes[6] = 2.2591379F;
                    appendParamCodes[7] = 87.65149F;
                    appendParamCodes[8] = 61.632328F;
                    appendParamCodes[9] = 74.106705F;
                    appendParamCodes[10] = 78.42516F;
                    appendParamCodes[11] = 91.40218F;
                    appendParamCodes[12] = 15.230928F;
                    appendParamCodes[13] = 39.09872F;
                    appendParamCodes[14] = 62.908203F;
                    appendParamCodes[15] = 17.151514F;
                    appendParamText = new String();
                    // The index is reset to 0 here, so the length check below compares against a
                    // fresh start for this string.
                    appendParamSource = "";
                    appendParamIndex = 0;
                } else {
                    // Runs on every outer pass after the first. It truncates the code, XORs it
                    // with the source character and appends the result through dispatch 199.
                    int code = (int) appendParamCodes[appendParamIndex];
                    Object[] charArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                    charArgs[1] = appendParamIndex;
                    charArgs[0] = appendParamSource;
                    char decoded = (char) (code ^ ((Character) GetMutedEntriesResultEvent.dispatchFrom189(charArgs,
                            198)).charValue());
                    StringBuilder appended = new StringBuilder().append(appendParamText).append(decoded);
                    Object[] textArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                    textArgs[0] = appended;
                    appendParamText = (String) GetMutedEntriesResultEvent.dispatchFrom189(textArgs, 199);
                    appendParamIndex++;
                }
                // The outer loop's only exit. When the index reaches the dispatched length,
                // control leaves with appendParamText complete.
                Object[] lengthArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                lengthArgs[0] = appendParamSource;
                if (appendParamIndex >= ((Integer) GetMutedEntriesResultEvent.dispatchFrom189(lengthArgs, 197)).intValue()) {
                    break;
                }
                // Setting state 5 after the first pass keeps all the one-time string building
                // above from running again.
                outerState = 5;
            }
            // From here on the strings are built by straight loops without state machines.
            // appendMethodName uses a six-entry table.
            appendParamClassName = appendParamText;
            int[] appendMethodDims = {6};
            float[] appendMethodCodes = (float[]) Array.newInstance(float.class, appendMethodDims);
            appendMethodCodes[0] = 7.098948F;
            appendMethodCodes[1] = 87.91762F;
            appendMethodCodes[2] = 62.353294F;
            appendMethodCodes[3] = 32.906185F;
            appendMethodCodes[4] = 55.448418F;
            appendMethodCodes[5] = 53.289673F;
            String appendMethodText = new String();
            int appendMethodIndex = 0;
            while (true) {
                Object[] lengthArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                lengthArgs[0] = "";
                if (appendMethodIndex >= ((Integer) GetMutedEntriesResultEvent.dispatchFrom189(lengthArgs, 200)).intValue()) {
                    break;
                }
                int code = (int) appendMethodCodes[appendMethodIndex];
                Object[] charArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                charArgs[1] = appendMethodIndex;
                charArgs[0] = "";
                char decoded = (char) (code ^ ((Character) GetMutedEntriesResultEvent.dispatchFrom189(charArgs,
                        201)).charValue());
                StringBuilder appended = new StringBuilder().append(appendMethodText).append(decoded);
                Object[] textArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                textArgs[0] = appended;
                appendMethodText = (String) GetMutedEntriesResultEvent.dispatchFrom189(textArgs, 202);
                appendMethodIndex++;
            }
            appendMethodName = appendMethodText;
            // builderClassName and supplementaryText use the source-XOR-mask technique.
            String builderClassText = new String();
            int builderClassIndex = 0;
            while (true) {
                Object[] lengthArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                lengthArgs[0] = "";
                if (builderClassIndex >= ((Integer) GetMutedEntriesResultEvent.dispatchFrom189(lengthArgs, 203)).intValue()) {
                    break;
                }
                Object[] charArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                charArgs[1] = builderClassIndex;
                charArgs[0] = "";
                char sourceChar = (Character) GetMutedEntriesResultEvent.dispatchFrom189(charArgs, 204);
                Object[] maskArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                maskArgs[1] = builderClassIndex;
                maskArgs[0] = "";
                char decoded = (char) (sourceChar
                        ^ ((Character) GetMutedEntriesResultEvent.dispatchFrom189(maskArgs, 205))
                        .charValue());
                StringBuilder appended = new StringBuilder().append(builderClassText).append(decoded);
                Object[] textArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                textArgs[0] = appended;
                builderClassText = (String) GetMutedEntriesResultEvent.dispatchFrom189(textArgs, 206);
                builderClassIndex++;
            }
            builderClassName = builderClassText;
            String supplementaryValue = new String();
            int supplementaryIndex = 0;
            while (true) {
                Object[] lengthArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                lengthArgs[0] = "";
                if (supplementaryIndex >= ((Integer) GetMutedEntriesResultEvent.dispatchFrom189(lengthArgs, 207)).intValue()) {
                    break;
                }
                Object[] charArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                charArgs[1] = supplementaryIndex;
                charArgs[0] = "";
                char sourceChar = (Character) GetMutedEntriesResultEvent.dispatchFrom189(charArgs, 208);
                Object[] maskArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                maskArgs[1] = supplementaryIndex;
                maskArgs[0] = "";
                char decoded = (char) (sourceChar
                        ^ ((Character) GetMutedEntriesResultEvent.dispatchFrom189(maskArgs, 209))
                        .charValue());
                StringBuilder appended = new StringBuilder().append(supplementaryValue).append(decoded);
                Object[] textArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                textArgs[0] = appended;
                supplementaryValue = (String) GetMutedEntriesResultEvent.dispatchFrom189(textArgs, 210);
                supplementaryIndex++;
            }
            supplementaryText = supplementaryValue;
            // showPromptMessage uses the shifted-offset technique.
            String showPromptText = new String();
            int showPromptIndex = 0;
            while (true) {
                Object[] lengthArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                lengthArgs[0] = "";
                if (showPromptIndex >= ((Integer) GetMutedEntriesResultEvent.dispatchFrom211(lengthArgs, 211)).intValue()) {
                    break;
                }
                Object[] charArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                charArgs[1] = showPromptIndex;
                charArgs[0] = "";
                int shifted = ((Character) GetMutedEntriesResultEvent.dispatchFrom211(charArgs, 212))
                        .charValue() + (2 << showPromptIndex);
                Object[] maskArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                maskArgs[1] = showPromptIndex;
                maskArgs[0] = "";
                char decoded = (char) (shifted ^ ((Character) GetMutedEntriesResultEvent.dispatchFrom211(maskArgs,
                        213)).charValue());
                StringBuilder appended = new StringBuilder().append(showPromptText).append(decoded);
                Object[] textArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                textArgs[0] = appended;
                showPromptText = (String) GetMutedEntriesResultEvent.dispatchFrom211(textArgs, 214);
                showPromptIndex++;
            }
            showPromptMessage = showPromptText;
            // cannotAuthenticateMessage uses a seventy-entry table, the longest in this
            // initializer. deviceCredentialMessage below uses thirty-seven entries.
            int[] cannotAuthDims = {70};
            float[] cannotAuthCodes = (float[]) Array.newInstance(float.class, cannotAuthDims);
            cannotAuthCodes[0] = 51.463432F;
            cannotAuthCodes[1] = 66.66326F;
            cannotAuthCodes[2] = 17.664457F;
            cannotAuthCodes[3] = 80.12928F;
            cannotAuthCodes[4] = 51.41606F;
            cannotAuthCodes[5] = 34.664078F;
            cannotAuthCodes[6] = 84.23221F;
            cannotAuthCodes[7] = 47.203804F;
            cannotAuthCodes[8] = 7.838166F;
            cannotAuthCodes[9] = 3.990957F;
            cannotAuthCodes[10] = 72.10962F;
            cannotAuthCodes[11] = 39.435387F;
            cannotAuthCodes[12] = 27.548723F;
            cannotAuthCodes[13] = 12.732592F;
            cannotAuthCodes[14] = 78.27514F;
            cannotAuthCodes[15] = 100.68019F;
            cannotAuthCodes[16] = 50.963207F;
            cannotAuthCodes[17] = 55.875507F;
            cannotAuthCodes[18] = 90.222015F;
            cannotAuthCodes[19] = 86.44184F;
            cannotAuthCodes[20] = 67.840836F;
            cannotAuthCodes[21] = 16.223495F;
            cannotAuthCodes[22] = 72.901764F;
            cannotAuthCodes[23] = 99.27304F;
            cannotAuthCodes[24] = 55.758156F;
            cannotAuthCodes[25] = 56.37432F;
            cannotAuthCodes[26] = 13.051036F;
            cannotAuthCodes[27] = 55.855007F;
            cannotAuthCodes[28] = 82.564896F;
            cannotAuthCodes[29] = 16.429422F;
            cannotAuthCodes[30] = 77.83422F;
            cannotAuthCodes[31] = 4.464484F;
            cannotAuthCodes[32] = 55.544605F;
            cannotAuthCodes[33] = 85.53952F;
            cannotAuthCodes[34] = 59.92688F;
            cannotAuthCodes[35] = 30.158503F;
            cannotAuthCodes[36] = 41.89513F;
            cannotAuthCodes[37] = 94.67512F;
            cannotAuthCodes[38] = 80.23737F;
            cannotAuthCodes[39] = 53.671482F;
            cannotAuthCodes[40] = 27.641094F;
            cannotAuthCodes[41] = 7.8445673F;
            cannotAuthCodes[42] = 91.099724F;
            cannotAuthCodes[43] = 45.024776F;
            cannotAuthCodes[44] = 27.504524F;
            cannotAuthCodes[45] = 75.30666F;
            cannotAuthCodes[46] = 84.1852F;
            cannotAuthCodes[47] = 76.59923F;
            cannotAuthCodes[48] = 96.01267F;
            cannotAuthCodes[49] = 56.10032F;
            cannotAuthCodes[50] = 94.98007F;
            cannotAuthCodes[51] = 22.26835F;
            cannotAuthCodes[52] = 34.01717F;
            cannotAuthCodes[53] = 78.89887F;
            cannotAuthCodes[54] = 92.29291F;
            cannotAuthCodes[55] = 28.258265F;
            cannotAuthCodes[56] = 79.87836F;
            cannotAuthCodes[57] = 60.215744F;
            cannotAuthCodes[58] = 70.51457F;
            cannotAuthCodes[59] = 57.157944F;
            cannotAuthCodes[60] = 87.582634F;
            cannotAuthCodes[61] = 71.58797F;
            cannotAuthCodes[62] = 67.69343F;
            cannotAuthCodes[63] = 76.15513F;
            cannotAuthCodes[64] = 45.984383F;
            cannotAuthCodes[65] = 67.74673F;
            cannotAuthCodes[66] = 44.408325F;
            cannotAuthCodes[67] = 26.32148F;
            cannotAuthCodes[68] = 97.823135F;
            cannotAuthCodes[69] = 10.131486F;
            String cannotAuthText = new String();
            int cannotAuthIndex = 0;
            while (true) {
                Object[] lengthArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                lengthArgs[0] = "";
                if (cannotAuthIndex >= ((Integer) GetMutedEntriesResultEvent.dispatchFrom211(lengthArgs, 215)).intValue()) {
                    break;
                }
                int code = (int) cannotAuthCodes[cannotAuthIndex];
                Object[] charArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                charArgs[1] = cannotAuthIndex;
                charArgs[0] = "";
                char decoded = (char) (code ^ ((Character) GetMutedEntriesResultEvent.dispatchFrom211(charArgs,
                        216)).charValue());
                StringBuilder appended = new StringBuilder().append(cannotAuthText).append(decoded);
                Object[] textArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                textArgs[0] = appended;
                cannotAuthText = (String) GetMutedEntriesResultEvent.dispatchFrom211(textArgs, 217);
                cannotAuthIndex++;
            }
            cannotAuthenticateMessage = cannotAuthText;
            int[] deviceCredentialDims = {37};
            float[] deviceCredentialCodes = (float[]) Array.newInstance(float.class, deviceCredentialDims);
            deviceCredentialCodes[0] = 100.49931F;
            deviceCredentialCodes[1] = 17.343504F;
            deviceCredentialCodes[2] = 81.04869F;
            deviceCredentialCodes[3] = 57.04401F;
            deviceCredentialCodes[4] = 97.075645F;
            deviceCredentialCodes[5] = 45.806774F;
            deviceCredentialCodes[6] = 23.43881F;
            deviceCredentialCodes[7] = 1.4410529F;
            deviceCredentialCodes[8] = 1.19796F;
            deviceCredentialCodes[9] = 13.913644F;
            deviceCredentialCodes[10] = 33.1611F;
            deviceCredentialCodes[11] = 69.08325F;
            deviceCredentialCodes[12] = 8.841209F;
            deviceCredentialCodes[13] = 39.87356F;
            deviceCredentialCodes[14] = 48.06612F;
            deviceCredentialCodes[15] = 63.630264F;
            deviceCredentialCodes[16] = 59.76372F;
            deviceCredentialCodes[17] = 6.6446F;
            deviceCredentialCodes[18] = 77.18217F;
            deviceCredentialCodes[19] = 27.9569F;
            deviceCredentialCodes[20] = 60.55766F;
            deviceCredentialCodes[21] = 37.186413F;
            deviceCredentialCodes[22] = 44.850132F;
            deviceCredentialCodes[23] = 10.370405F;
            deviceCredentialCodes[24] = 5.777634F;
            deviceCredentialCodes[25] = 62.759846F;
            deviceCredentialCodes[26] = 67.472855F;
            deviceCredentialCodes[27] = 66.77913F;
            deviceCredentialCodes[28] = 100.6987F;
            deviceCredentialCodes[29] = 0.25211006F;
            deviceCredentialCodes[30] = 100.41441F;
            deviceCredentialCodes[31] = 82.960304F;
            deviceCredentialCodes[32] = 17.008587F;
            deviceCredentialCodes[33] = 10.985574F;
            deviceCredentialCodes[34] = 5.6711235F;
            deviceCredentialCodes[35] = 55.49949F;
            deviceCredentialCodes[36] = 21.983192F;
            String deviceCredentialText = new String();
            int deviceCredentialIndex = 0;
            while (true) {
                Object[] lengthArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                lengthArgs[0] = "";
                if (deviceCredentialIndex >= ((Integer) GetMutedEntriesResultEvent.dispatchFrom211(lengthArgs, 218)).intValue()) {
                    break;
                }
                int code = (int) deviceCredentialCodes[deviceCredentialIndex];
                Object[] charArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                charArgs[1] = deviceCredentialIndex;
                charArgs[0] = "";
                char decoded = (char) (code ^ ((Character) GetMutedEntriesResultEvent.dispatchFrom211(charArgs,
                        219)).charValue());
                StringBuilder appended = new StringBuilder().append(deviceCredentialText).append(decoded);
                Object[] textArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                textArgs[0] = appended;
                deviceCredentialText = (String) GetMutedEntriesResultEvent.dispatchFrom211(textArgs, 220);
                deviceCredentialIndex++;
            }
            deviceCredentialMessage = deviceCredentialText;
            // biometricOnlyMessage and referenceGetterName use the source-XOR-mask technique, and
            // referenceClassName uses the shifted-offset one. All three must be set before any
            // prompt method resolves the top activity.
            String biometricOnlyText = new String();
            int biometricOnlyIndex = 0;
            while (true) {
                Object[] lengthArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                lengthArgs[0] = "";
                if (biometricOnlyIndex >= ((Integer) GetMutedEntriesResultEvent.dispatchFrom211(lengthArgs, 221)).intValue()) {
                    break;
                }
                Object[] charArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                charArgs[1] = biometricOnlyIndex;
                charArgs[0] = "";
                char sourceChar = (Character) GetMutedEntriesResultEvent.dispatchFrom211(charArgs, 222);
                Object[] maskArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                maskArgs[1] = biometricOnlyIndex;
                maskArgs[0] = "";
                char decoded = (char) (sourceChar
                        ^ ((Character) GetMutedEntriesResultEvent.dispatchFrom211(maskArgs, 223))
                        .charValue());
                StringBuilder appended = new StringBuilder().append(biometricOnlyText).append(decoded);
                Object[] textArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                textArgs[0] = appended;
                biometricOnlyText = (String) GetMutedEntriesResultEvent.dispatchFrom224(textArgs, 224);
                biometricOnlyIndex++;
            }
            biometricOnlyMessage = biometricOnlyText;
            String referenceGetterText = new String();
            int referenceGetterIndex = 0;
            while (true) {
                Object[] lengthArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                lengthArgs[0] = "";
                if (referenceGetterIndex >= ((Integer) GetMutedEntriesResultEvent.dispatchFrom224(lengthArgs, 225)).intValue()) {
                    break;
                }
                Object[] charArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                charArgs[1] = referenceGetterIndex;
                charArgs[0] = "";
                char sourceChar = (Character) GetMutedEntriesResultEvent.dispatchFrom224(charArgs, 226);
                Object[] maskArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                maskArgs[1] = referenceGetterIndex;
                maskArgs[0] = "";
                char decoded = (char) (sourceChar
                        ^ ((Character) GetMutedEntriesResultEvent.dispatchFrom224(maskArgs, 227))
                        .charValue());
                StringBuilder appended = new StringBuilder().append(referenceGetterText).append(decoded);
                Object[] textArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                textArgs[0] = appended;
                referenceGetterText = (String) GetMutedEntriesResultEvent.dispatchFrom228(textArgs, 228);
                referenceGetterIndex++;
            }
            referenceGetterName = referenceGetterText;
            String referenceClassText = new String();
            int referenceClassIndex = 0;
            while (true) {
                Object[] lengthArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                lengthArgs[0] = "";
                if (referenceClassIndex >= ((Integer) GetMutedEntriesResultEvent.dispatchFrom228(lengthArgs, 229)).intValue()) {
                    break;
                }
                Object[] charArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                charArgs[1] = referenceClassIndex;
                charArgs[0] = "";
                int shifted = ((Character) GetMutedEntriesResultEvent.dispatchFrom228(charArgs, 230))
                        .charValue() + (2 << referenceClassIndex);
                Object[] maskArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                maskArgs[1] = referenceClassIndex;
                maskArgs[0] = "";
                char decoded = (char) (shifted ^ ((Character) GetMutedEntriesResultEvent.dispatchFrom228(maskArgs,
                        231)).charValue());
                StringBuilder appended = new StringBuilder().append(referenceClassText).append(decoded);
                Object[] textArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                textArgs[0] = appended;
                referenceClassText = (String) GetMutedEntriesResultEvent.dispatchFrom232(textArgs, 232);
                referenceClassIndex++;
            }
            referenceClassName = referenceClassText;
            // promptInfoMessage uses a fifteen-entry table. notApplicationMessage below uses the
            // source-XOR-mask technique.
            int[] promptInfoDims = {15};
            float[] promptInfoCodes = (float[]) Array.newInstance(float.class, promptInfoDims);
            promptInfoCodes[0] = 15.910585F;
            promptInfoCodes[1] = 13.450163F;
            promptInfoCodes[2] = 54.600662F;
            promptInfoCodes[3] = 48.76239F;
            promptInfoCodes[4] = 9.424812F;
            promptInfoCodes[5] = 39.482838F;
            promptInfoCodes[6] = 74.51345F;
            promptInfoCodes[7] = 52.51311F;
            promptInfoCodes[8] = 25.490828F;
            promptInfoCodes[9] = 88.531296F;
            promptInfoCodes[10] = 70.7626F;
            promptInfoCodes[11] = 34.61697F;
            promptInfoCodes[12] = 15.741831F;
            promptInfoCodes[13] = 76.80784F;
            promptInfoCodes[14] = 73.19306F;
            String promptInfoText = new String();
            int promptInfoIndex = 0;
            while (true) {
                Object[] lengthArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                lengthArgs[0] = "";
                if (promptInfoIndex >= ((Integer) GetMutedEntriesResultEvent.dispatchFrom232(lengthArgs, 233)).intValue()) {
                    break;
                }
                int code = (int) promptInfoCodes[promptInfoIndex];
                Object[] charArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                charArgs[1] = promptInfoIndex;
                charArgs[0] = "";
                char decoded = (char) (code ^ ((Character) GetMutedEntriesResultEvent.dispatchFrom232(charArgs,
                        234)).charValue());
                StringBuilder appended = new StringBuilder().append(promptInfoText).append(decoded);
                Object[] textArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                textArgs[0] = appended;
                promptInfoText = (String) GetMutedEntriesResultEvent.dispatchFrom232(textArgs, 235);
                promptInfoIndex++;
            }
            promptInfoMessage = promptInfoText;
            String notApplicationText = new String();
            int notApplicationIndex = 0;
            while (true) {
                Object[] lengthArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                lengthArgs[0] = "";
                if (notApplicationIndex >= ((Integer) GetMutedEntriesResultEvent.dispatchFrom232(lengthArgs, 236)).intValue()) {
                    break;
                }
                Object[] charArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                charArgs[1] = notApplicationIndex;
                charArgs[0] = "";
                char sourceChar = (Character) GetMutedEntriesResultEvent.dispatchFrom237(charArgs, 237);
                Object[] maskArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                maskArgs[1] = notApplicationIndex;
                maskArgs[0] = "";
                char decoded = (char) (sourceChar
                        ^ ((Character) GetMutedEntriesResultEvent.dispatchFrom237(maskArgs, 238))
                        .charValue());
                StringBuilder appended = new StringBuilder().append(notApplicationText).append(decoded);
                Object[] textArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                textArgs[0] = appended;
                notApplicationText = (String) GetMutedEntriesResultEvent.dispatchFrom239(textArgs, 239);
                notApplicationIndex++;
            }
            notApplicationMessage = notApplicationText;
            // logTag is built from a sixteen-entry table. Every log call in the class reads it,
            // and the initializer finishes before any method can run, so it is always present once
            // the class is usable.
            int[] logTagDims = {16};
            float[] logTagCodes = (float[]) Array.newInstance(float.class, logTagDims);
            logTagCodes[0] = 21.508438F;
            logTagCodes[1] = 15.508144F;
            logTagCodes[2] = 62.91528F;
            logTagCodes[3] = 14.723396F;
            logTagCodes[4] = 76.095985F;
            logTagCodes[5] = 70.60341F;
            logTagCodes[6] = 45.872265F;
            logTagCodes[7] = 37.97707F;
            logTagCodes[8] = 4.783119F;
            logTagCodes[9] = 26.027706F;
            logTagCodes[10] = 93.72363F;
            logTagCodes[11] = 0.85148925F;
            logTagCodes[12] = 60.40422F;
            logTagCodes[13] = 20.534058F;
            logTagCodes[14] = 41.76832F;
            logTagCodes[15] = 16.33738F;
            String logTagText = new String();
            int logTagIndex = 0;
            while (true) {
                Object[] lengthArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                lengthArgs[0] = "";
                if (logTagIndex >= ((Integer) GetMutedEntriesResultEvent.dispatchFrom239(lengthArgs, 240)).intValue()) {
                    break;
                }
                int code = (int) logTagCodes[logTagIndex];
                Object[] charArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                charArgs[1] = logTagIndex;
                charArgs[0] = "";
                char decoded = (char) (code ^ ((Character) GetMutedEntriesResultEvent.dispatchFrom239(charArgs,
                        241)).charValue());
                StringBuilder appended = new StringBuilder().append(logTagText).append(decoded);
                Object[] textArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                textArgs[0] = appended;
                logTagText = (String) GetMutedEntriesResultEvent.dispatchFrom239(textArgs, 242);
                logTagIndex++;
            }
            logTag = logTagText;
            // intParamMethodName and targetClassName are built last because the guard directly
            // below reads both.
            String intParamMethodText = new String();
            int intParamMethodIndex = 0;
            while (true) {
                Object[] lengthArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                lengthArgs[0] = "";
                if (intParamMethodIndex >= ((Integer) GetMutedEntriesResultEvent.dispatchFrom239(lengthArgs, 243)).intValue()) {
                    break;
                }
                Object[] charArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                charArgs[1] = intParamMethodIndex;
                charArgs[0] = "";
                int shifted = ((Character) GetMutedEntriesResultEvent.dispatchFrom239(charArgs, 244))
                        .charValue() + (2 << intParamMethodIndex);
                Object[] maskArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                maskArgs[1] = intParamMethodIndex;
                maskArgs[0] = "";
                char decoded = (char) (shifted ^ ((Character) GetMutedEntriesResultEvent.dispatchFrom245(maskArgs,
                        245)).charValue());
                StringBuilder appended = new StringBuilder().append(intParamMethodText).append(decoded);
                Object[] textArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                textArgs[0] = appended;
                intParamMethodText = (String) GetMutedEntriesResultEvent.dispatchFrom245(textArgs, 246);
                intParamMethodIndex++;
            }
            intParamMethodName = intParamMethodText;
            int[] targetClassDims = {16};
            float[] targetClassCodes = (float[]) Array.newInstance(float.class, targetClassDims);
            targetClassCodes[0] = 26.29376F;
            targetClassCodes[1] = 7.4533243F;
            targetClassCodes[2] = 11.04067F;
            targetClassCodes[3] = 18.296083F;
            targetClassCodes[4] = 67.49208F;
            targetClassCodes[5] = 24.447754F;
            targetClassCodes[6] = 33.14124F;
            targetClassCodes[7] = 54.854214F;
            targetClassCodes[8] = 92.92159F;
            targetClassCodes[9] = 99.74253F;
            targetClassCodes[10] = 51.31102F;
            targetClassCodes[11] = 55.017715F;
            targetClassCodes[12] = 16.361061F;
            targetClassCodes[13] = 84.324455F;
            targetClassCodes[14] = 95.73436F;
            targetClassCodes[15] = 6.76733F;
            String targetClassText = new String();
            int targetClassIndex = 0;
            while (true) {
                Object[] lengthArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                lengthArgs[0] = "";
                if (targetClassIndex >= ((Integer) GetMutedEntriesResultEvent.dispatchFrom245(lengthArgs, 247)).intValue()) {
                    break;
                }
                int code = (int) targetClassCodes[targetClassIndex];
                Object[] charArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                charArgs[1] = targetClassIndex;
                charArgs[0] = "";
                char decoded = (char) (code ^ ((Character) GetMutedEntriesResultEvent.dispatchFrom245(charArgs,
                        248)).charValue());
                StringBuilder appended = new StringBuilder().append(targetClassText).append(decoded);
                Object[] textArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                textArgs[0] = appended;
                targetClassText = (String) GetMutedEntriesResultEvent.dispatchFrom245(textArgs, 249);
                targetClassIndex++;
            }
            targetClassName = targetClassText;
            // First use of the entry guard. Dispatch 250, given an empty argument array, returns a
            // Boolean, and only when that is true is the int method invoked. The block sits after
            // every string assignment because it needs targetClassName and intParamMethodName.
            if ((Boolean) GetMutedEntriesResultEvent.dispatchFrom245((Object[]) Array.newInstance(Object.class,
                    new int[]{0}), 250)) {
                // callArgs carries the single int argument. -1 is boxed, passed through dispatch
                // 251, and the result is cast back to Integer.
                Object[] callArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                Object[] codeArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                codeArgs[0] = -1;
                callArgs[0] = (Integer) GetMutedEntriesResultEvent.dispatchFrom251(codeArgs, 251);
                // The lookup array holds the class, the method name and the parameter types, in
                // that order. The single parameter type is int.class.
                String className = targetClassName;
                Object[] classArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                classArgs[0] = className;
                Class targetClass = (Class) GetMutedEntriesResultEvent.dispatchFrom251(classArgs, 252);
                String methodName = intParamMethodName;
                Class[] paramTypes = (Class[]) Array.newInstance(Class.class, new int[]{1});
                paramTypes[0] = int.class;
                Object[] lookupArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
                lookupArgs[2] = paramTypes;
                lookupArgs[1] = methodName;
                lookupArgs[0] = targetClass;
                Method method = (Method) GetMutedEntriesResultEvent.dispatchFrom251(lookupArgs, 253);
                // Pairs the Method with Boolean.TRUE, the argument that setAccessible takes,
                // before the invoke step.
                Object[] accessArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                accessArgs[1] = Boolean.TRUE;
                accessArgs[0] = method;
                GetMutedEntriesResultEvent.dispatchFrom251(accessArgs, 254);
                // The null second element marks a static call: invoke gets the Method, no
                // receiver, and the one-element argument array.
                Object[] invokeArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
                invokeArgs[2] = callArgs;
                invokeArgs[1] = null;
                invokeArgs[0] = method;
                GetMutedEntriesResultEvent.dispatchFrom251(invokeArgs, 255);
            }
            // Explicit resets after the strings. No activity is known and no error is recorded
            // until init and showPrompt change them.
            sTopActivity = null;
            biometryErrorCode = 0;
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Creates an instance that carries no state. Its only work is the entry guard, so all the
     * declared reflective exceptions come from that call chain.
     */
    public BiometricHandler() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        // The same guard as in the static initializer, using dispatch codes 0 to 5.
        if ((Boolean) GetMutedEntriesResultEvent.dispatchFrom0((Object[]) Array.newInstance(Object.class,
                new int[]{0}), 0)) {
            Object[] callArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
            Object[] codeArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
            codeArgs[0] = -1;
            callArgs[0] = (Integer) GetMutedEntriesResultEvent.dispatchFrom0(codeArgs, 1);
            String className = targetClassName;
            Object[] classArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
            classArgs[0] = className;
            Class targetClass = (Class) GetMutedEntriesResultEvent.dispatchFrom0(classArgs, 2);
            String methodName = intParamMethodName;
            Class[] paramTypes = (Class[]) Array.newInstance(Class.class, new int[]{1});
            paramTypes[0] = int.class;
            Object[] lookupArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
            lookupArgs[2] = paramTypes;
            lookupArgs[1] = methodName;
            lookupArgs[0] = targetClass;
            Method method = (Method) GetMutedEntriesResultEvent.dispatchFrom0(lookupArgs, 3);
            Object[] accessArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
            accessArgs[1] = Boolean.TRUE;
            accessArgs[0] = method;
            GetMutedEntriesResultEvent.dispatchFrom0(accessArgs, 4);
            Object[] invokeArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
            invokeArgs[2] = callArgs;
            invokeArgs[1] = null;
            invokeArgs[0] = method;
            GetMutedEntriesResultEvent.dispatchFrom0(invokeArgs, 5);
        }
    }

    /**
     * Package-private writer for the code that getBiometryErrorCode reports. showPrompt overwrites
     * it with 0 at the start of each prompt, so a value set before a showPrompt call does not
     * survive that call.
     */
    static void setBiometryErrorCode(int code) {
        biometryErrorCode = code;
    }

    /**
     * Accepts a raw WeakReference, so the assignment is unchecked. Whatever the reference holds is
     * later cast to Activity after the getter call. A null argument leaves the prompt methods with
     * no activity, and showPrompt then logs noActivityMessage.
     */
    static void setTopActivity(WeakReference activityRef) {
        sTopActivity = activityRef;
    }

    /**
     * Returns the last stored error code after running the entry guard. The guard runs on every
     * call, so reading the code can also trigger that invocation.
     */
    public static int getBiometryErrorCode() throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        // checkState 0 asks dispatch 155 whether to run the guard. True sets state 2 and loops
        // back to the branch that performs the call. False falls straight through to the return.
        int checkState = 0;
        Object[] callArgs = null;
        Object[] codeArgs = null;
        Integer code = null;
        while (true) {
            if (checkState != 2) {
                if ((Boolean) GetMutedEntriesResultEvent.dispatchFrom150((Object[]) Array.newInstance(Object.class,
                        new int[]{0}), 155)) {
                    callArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                    codeArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                    code = -1;
                    checkState = 2;
                    continue;
                }
            } else {
                // Builds the int argument from -1 through dispatch 156 and then performs the same
                // class lookup, method lookup, accessibility step and static invoke as the other
                // guards.
                codeArgs[0] = code;
                callArgs[0] = (Integer) GetMutedEntriesResultEvent.dispatchFrom150(codeArgs, 156);
                String className = targetClassName;
                Object[] classArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                classArgs[0] = className;
                Class targetClass = (Class) GetMutedEntriesResultEvent.dispatchFrom157(classArgs, 157);
                String methodName = intParamMethodName;
                Class[] paramTypes = (Class[]) Array.newInstance(Class.class, new int[]{1});
                paramTypes[0] = int.class;
                Object[] lookupArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
                lookupArgs[2] = paramTypes;
                lookupArgs[1] = methodName;
                lookupArgs[0] = targetClass;
                Method method = (Method) GetMutedEntriesResultEvent.dispatchFrom158(lookupArgs, 158);
                Object[] accessArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                accessArgs[1] = Boolean.TRUE;
                accessArgs[0] = method;
                GetMutedEntriesResultEvent.dispatchFrom158(accessArgs, 159);
                Object[] invokeArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
                invokeArgs[2] = callArgs;
                invokeArgs[1] = null;
                invokeArgs[0] = method;
                GetMutedEntriesResultEvent.dispatchFrom158(invokeArgs, 160);
            }
            // Reached on the first pass when the check is false, or on the second pass after the
            // guard call. Either way the loop body runs at most twice.
            return biometryErrorCode;
        }
    }

    /**
     * Builds a PromptInfo from the top activity's string resources: title, description and
     * negative-button text. It sets no authenticators of its own. Each string resolves the
     * activity afresh from sTopActivity, so a resume between steps could take them from different
     * activities.
     */
    public static BiometricPrompt.PromptInfo getPromptInfo() throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        // outerState and the inner loop together run the guard at most once. The inner loop always
        // ends with outerState 3 and a break.
        int outerState = 0;
        while (outerState != 3) {
            int checkState = 0;
            Object[] callArgs = null;
            Object[] codeArgs = null;
            Integer code = null;
            while (true) {
                // checkState 0 asks dispatch 15 whether the guard applies. State 2 then runs the
                // guard with codes 16 to 20.
                if (checkState != 2) {
                    if ((Boolean) GetMutedEntriesResultEvent.dispatchFrom0((Object[]) Array.newInstance(Object.class,
                            new int[]{0}), 15)) {
                        callArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                        codeArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                        code = -1;
                        checkState = 2;
                        continue;
                    }
                } else {
                    codeArgs[0] = code;
                    callArgs[0] = (Integer) GetMutedEntriesResultEvent.dispatchFrom0(codeArgs, 16);
                    String className = targetClassName;
                    Object[] classArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                    classArgs[0] = className;
                    Class targetClass = (Class) GetMutedEntriesResultEvent.dispatchFrom17(classArgs, 17);
                    String methodName = intParamMethodName;
                    Class[] paramTypes = (Class[]) Array.newInstance(Class.class, new int[]{1});
                    paramTypes[0] = int.class;
                    Object[] lookupArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
                    lookupArgs[2] = paramTypes;
                    lookupArgs[1] = methodName;
                    lookupArgs[0] = targetClass;
                    Method method = (Method) GetMutedEntriesResultEvent.dispatchFrom17(lookupArgs, 18);
                    Object[] accessArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                    accessArgs[1] = Boolean.TRUE;
                    accessArgs[0] = method;
                    GetMutedEntriesResultEvent.dispatchFrom17(accessArgs, 19);
                    Object[] invokeArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
                    invokeArgs[2] = callArgs;
                    invokeArgs[1] = null;
                    invokeArgs[0] = method;
                    GetMutedEntriesResultEvent.dispatchFrom20(invokeArgs, 20);
                }
                outerState = 3;
                break;
            }
        }
        // Logs promptInfoMessage under logTag once the guard is done.
        String tag = logTag;
        String message = promptInfoMessage;
        Object[] logArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
        logArgs[1] = message;
        logArgs[0] = tag;
        GetMutedEntriesResultEvent.dispatchFrom20(logArgs, 21);
        // A new builder on every call, so PromptInfo objects from separate calls never share
        // settings.
        BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder();
        // The activity is reached by invoking the referenceGetterName method with the
        // WeakReference as receiver and no arguments. The result is cast to Activity and used only
        // to resolve the string resource.
        WeakReference<Activity> titleActivityRef = sTopActivity;
        Object[] titleGetterArgs = (Object[]) Array.newInstance(Object.class, new int[]{0});
        String titleRefClassName = referenceClassName;
        Object[] titleClassArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
        titleClassArgs[0] = titleRefClassName;
        Class titleRefClass = (Class) GetMutedEntriesResultEvent.dispatchFrom20(titleClassArgs, 22);
        String titleGetterName = referenceGetterName;
        Class[] titleParamTypes = (Class[]) Array.newInstance(Class.class, new int[]{0});
        Object[] titleLookupArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
        titleLookupArgs[2] = titleParamTypes;
        titleLookupArgs[1] = titleGetterName;
        titleLookupArgs[0] = titleRefClass;
        Method titleGetter = (Method) GetMutedEntriesResultEvent.dispatchFrom20(titleLookupArgs, 23);
        Object[] titleAccessArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
        // The same Boolean.TRUE is reused for every accessibility step in this method.
        Boolean accessible = Boolean.TRUE;
        titleAccessArgs[1] = accessible;
        titleAccessArgs[0] = titleGetter;
        GetMutedEntriesResultEvent.dispatchFrom20(titleAccessArgs, 24);
        Object[] titleInvokeArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
        titleInvokeArgs[2] = titleGetterArgs;
        titleInvokeArgs[1] = titleActivityRef;
        titleInvokeArgs[0] = titleGetter;
        Activity titleActivity = (Activity) GetMutedEntriesResultEvent.dispatchFrom20(titleInvokeArgs, 25);
        // The resource id and the activity go to dispatch 26, and the result, cast to String,
        // becomes the title.
        int titleRes = R.string.ks_biometric_title;
        Object[] titleStringArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
        titleStringArgs[1] = titleRes;
        titleStringArgs[0] = titleActivity;
        String title = (String) GetMutedEntriesResultEvent.dispatchFrom20(titleStringArgs, 26);
        // The builder and the title are passed together. The cast shows the call returns a
        // Builder, which the next step uses, so the settings chain in the order title,
        // description, negative text.
        Object[] titleSetArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
        titleSetArgs[1] = title;
        titleSetArgs[0] = builder;
        BiometricPrompt.PromptInfo.Builder titledBuilder = (BiometricPrompt.PromptInfo.Builder) GetMutedEntriesResultEvent.dispatchFrom20(titleSetArgs,
                27);
        // Description step: the same activity resolution as for the title, then
        // R.string.ks_biometric_description through dispatch 32. The text is set on the titled
        // builder.
        WeakReference<Activity> descriptionActivityRef = sTopActivity;
        Object[] descriptionGetterArgs = (Object[]) Array.newInstance(Object.class, new int[]{0});
        String descriptionRefClassName = referenceClassName;
        Object[] descriptionClassArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
        descriptionClassArgs[0] = descriptionRefClassName;
        Class descriptionRefClass = (Class) GetMutedEntriesResultEvent.dispatchFrom20(descriptionClassArgs, 28);
        String descriptionGetterName = referenceGetterName;
        Class[] descriptionParamTypes = (Class[]) Array.newInstance(Class.class, new int[]{0});
        Object[] descriptionLookupArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
        descriptionLookupArgs[2] = descriptionParamTypes;
        descriptionLookupArgs[1] = descriptionGetterName;
        descriptionLookupArgs[0] = descriptionRefClass;
        Method descriptionGetter = (Method) GetMutedEntriesResultEvent.dispatchFrom20(descriptionLookupArgs, 29);
        Object[] descriptionAccessArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
        descriptionAccessArgs[1] = accessible;
        descriptionAccessArgs[0] = descriptionGetter;
        GetMutedEntriesResultEvent.dispatchFrom20(descriptionAccessArgs, 30);
        Object[] descriptionInvokeArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
        descriptionInvokeArgs[2] = descriptionGetterArgs;
        descriptionInvokeArgs[1] = descriptionActivityRef;
        descriptionInvokeArgs[0] = descriptionGetter;
        Activity descriptionActivity = (Activity) GetMutedEntriesResultEvent.dispatchFrom31(descriptionInvokeArgs, 31);
        int descriptionRes = R.string.ks_biometric_description;
        Object[] descriptionStringArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
        descriptionStringArgs[1] = descriptionRes;
        descriptionStringArgs[0] = descriptionActivity;
        String description = (String) GetMutedEntriesResultEvent.dispatchFrom31(descriptionStringArgs, 32);
        Object[] descriptionSetArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
        descriptionSetArgs[1] = description;
        descriptionSetArgs[0] = titledBuilder;
        BiometricPrompt.PromptInfo.Builder describedBuilder = (BiometricPrompt.PromptInfo.Builder) GetMutedEntriesResultEvent.dispatchFrom31(descriptionSetArgs,
                33);
        // Negative-button step: a third resolution of the activity, then
        // R.string.ks_biometric_negative, set on the described builder.
        WeakReference<Activity> negativeActivityRef = sTopActivity;
        Object[] negativeGetterArgs = (Object[]) Array.newInstance(Object.class, new int[]{0});
        String negativeRefClassName = referenceClassName;
        Object[] negativeClassArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
        negativeClassArgs[0] = negativeRefClassName;
        Class negativeRefClass = (Class) GetMutedEntriesResultEvent.dispatchFrom31(negativeClassArgs, 34);
        String negativeGetterName = referenceGetterName;
        Class[] negativeParamTypes = (Class[]) Array.newInstance(Class.class, new int[]{0});
        Object[] negativeLookupArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
        negativeLookupArgs[2] = negativeParamTypes;
        negativeLookupArgs[1] = negativeGetterName;
        negativeLookupArgs[0] = negativeRefClass;
        Method negativeGetter = (Method) GetMutedEntriesResultEvent.dispatchFrom35(negativeLookupArgs, 35);
        Object[] negativeAccessArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
        negativeAccessArgs[1] = accessible;
        negativeAccessArgs[0] = negativeGetter;
        GetMutedEntriesResultEvent.dispatchFrom35(negativeAccessArgs, 36);
        Object[] negativeInvokeArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
        negativeInvokeArgs[2] = negativeGetterArgs;
        negativeInvokeArgs[1] = negativeActivityRef;
        negativeInvokeArgs[0] = negativeGetter;
        Activity negativeActivity = (Activity) GetMutedEntriesResultEvent.dispatchFrom35(negativeInvokeArgs, 37);
        // The negative text is always supplied here. androidx PromptInfo.Builder.build() rejects a
        // prompt that allows neither device credential nor a negative button, and this overload
        // sets no authenticators of its own.
        int negativeRes = R.string.ks_biometric_negative;
        Object[] negativeStringArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
        negativeStringArgs[1] = negativeRes;
        negativeStringArgs[0] = negativeActivity;
        String negativeText = (String) GetMutedEntriesResultEvent.dispatchFrom35(negativeStringArgs, 38);
        Object[] negativeSetArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
        negativeSetArgs[1] = negativeText;
        negativeSetArgs[0] = describedBuilder;
        BiometricPrompt.PromptInfo.Builder completeBuilder = (BiometricPrompt.PromptInfo.Builder) GetMutedEntriesResultEvent.dispatchFrom35(negativeSetArgs,
                39);
        // The fully chained builder is passed to dispatch 40 and the result cast to PromptInfo.
        // Any rejection from build surfaces from that call.
        Object[] buildArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
        buildArgs[0] = completeBuilder;
        return (BiometricPrompt.PromptInfo) GetMutedEntriesResultEvent.dispatchFrom40(buildArgs, 40);
    }

    /**
     * Hooks activity tracking into the app. The guard runs, then the context is checked, and if it
     * yields an Application, an anonymous lifecycle callback is registered whose onActivityResumed
     * feeds sTopActivity. Calling init again registers another callback, and each one records the
     * same resumed activities.
     */
    public static void init(Context context) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        // Guard with codes 6 to 11. The loops exit after one pass whether or not the call ran.
        int outerState = 0;
        while (outerState != 3) {
            int checkState = 0;
            Object[] callArgs = null;
            Object[] codeArgs = null;
            Integer code = null;
            while (true) {
                if (checkState != 2) {
                    if ((Boolean) GetMutedEntriesResultEvent.dispatchFrom0((Object[]) Array.newInstance(Object.class,
                            new int[]{0}), 6)) {
                        callArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                        codeArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                        code = -1;
                        checkState = 2;
                        continue;
                    }
                } else {
                    codeArgs[0] = code;
                    callArgs[0] = (Integer) GetMutedEntriesResultEvent.dispatchFrom0(codeArgs, 7);
                    String className = targetClassName;
                    Object[] classArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                    classArgs[0] = className;
                    Class targetClass = (Class) GetMutedEntriesResultEvent.dispatchFrom0(classArgs, 8);
                    String methodName = intParamMethodName;
                    Class[] paramTypes = (Class[]) Array.newInstance(Class.class, new int[]{1});
                    paramTypes[0] = int.class;
                    Object[] lookupArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
                    lookupArgs[2] = paramTypes;
                    lookupArgs[1] = methodName;
                    lookupArgs[0] = targetClass;
                    Method method = (Method) GetMutedEntriesResultEvent.dispatchFrom0(lookupArgs, 9);
                    Object[] accessArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                    accessArgs[1] = Boolean.TRUE;
                    accessArgs[0] = method;
                    GetMutedEntriesResultEvent.dispatchFrom0(accessArgs, 10);
                    Object[] invokeArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
                    invokeArgs[2] = callArgs;
                    invokeArgs[1] = null;
                    invokeArgs[0] = method;
                    GetMutedEntriesResultEvent.dispatchFrom0(invokeArgs, 11);
                }
                outerState = 3;
                break;
            }
        }
        // The context goes to dispatch 12, and the result is tested with instanceof Application. A
        // non-Application result, including null, takes the logging branch.
        Object[] contextArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
        contextArgs[0] = context;
        if (GetMutedEntriesResultEvent.dispatchFrom0(contextArgs, 12) instanceof Application) {
            // The context is passed again, this time to dispatch 13, and the result is cast to
            // Application, on which the callback is registered.
            Object[] applicationArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
            applicationArgs[0] = context;
            ((Application) GetMutedEntriesResultEvent.dispatchFrom0(applicationArgs, 13))
                    .registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                // The callback builds its own pair of names in its static initializer. Each
                // callback method reads them to look up a static int method when a debugger is
                // attached.
                public static String methodName;
                public static String className;

                static {
                    // Built like the outer class's strings but with plain String concatenation:
                    // each character is a truncated float code XORed with the source character at
                    // the same index.
                    float[] methodCodes = null;
                    // Runs once, because the update sets i to 2.
                    for (int i = 0; i != 2; i = 2) {
                        int[] dims = {4};
                        methodCodes = (float[]) Array.newInstance(float.class, dims);
                        methodCodes[0] = 58.083534F;
                        methodCodes[1] = 23.877691F;
                        methodCodes[2] = 66.51268F;
                        methodCodes[3] = 3.5697522F;
                    }
                    String methodText = new String();
                    for (int i = 0; i < "".length(); i++) {
                        methodText = methodText + (char) ((int) methodCodes[i] ^ "".charAt(i));
                    }
                    methodName = methodText;
                    int[] dims = {16};
                    // The class-name table has sixteen entries and is read by the same
                    // per-character loop.
                    float[] classCodes = (float[]) Array.newInstance(float.class, dims);
                    classCodes[0] = 96.020355F;
                    classCodes[1] = 70.99788F;
                    classCodes[2] = 14.9438305F;
                    classCodes[3] = 66.5645F;
                    classCodes[4] = 100.930725F;
                    classCodes[5] = 77.9263F;
                    classCodes[6] = 39.264168F;
                    classCodes[7] = 38.08404F;
                    classCodes[8] = 66.20545F;
                    classCodes[9] = 9.0445795F;
                    classCodes[10] = 27.365913F;
                    classCodes[11] = 23.70034F;
                    classCodes[12] = 43.349174F;
                    classCodes[13] = 31.564262F;
                    classCodes[14] = 16.077772F;
                    classCodes[15] = 57.495426F;
                    String classText = new String();
                    for (int i = 0; i < "".length(); i++) {
                        classText = classText + (char) ((int) classCodes[i] ^ "".charAt(i));
                    }
                    className = classText;
                    // While the callback class itself is being initialized, an attached debugger
                    // (as reported by Debug.isDebuggerConnected) triggers a static invoke of
                    // className.methodName with -1. Any reflective failure is rethrown as
                    // ExceptionInInitializerError, which would surface from the creation
                    // expression in init.
                    try {
                        if (Debug.isDebuggerConnected()) {
                            Object[] callArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                            callArgs[0] = -1;
                            Class<?> targetClass = Class.forName(className);
                            String name = methodName;
                            Class[] paramTypes = (Class[]) Array.newInstance(Class.class, new int[]{1});
                            paramTypes[0] = int.class;
                            Method method = targetClass.getMethod(name, paramTypes);
                            method.setAccessible(true);
                            method.invoke(null, callArgs);
                        }
                    } catch (ReflectiveOperationException e) {
                        throw new ExceptionInInitializerError(e);
                    }
                }

                {
                    // Instance initializer. It repeats the debugger check each time a callback
                    // object is created. The checked exceptions it can throw propagate out of the
                    // anonymous class creation, which init's throws clause covers.
                    if (Debug.isDebuggerConnected()) {
                        Object[] callArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                        callArgs[0] = -1;
                        Class<?> targetClass = Class.forName(className);
                        String name = methodName;
                        Class[] paramTypes = (Class[]) Array.newInstance(Class.class, new int[]{1});
                        paramTypes[0] = int.class;
                        Method method = targetClass.getMethod(name, paramTypes);
                        method.setAccessible(true);
                        method.invoke(null, callArgs);
                    }
                }

                // Does nothing unless a debugger is attached, in which case it invokes the static
                // int method with -1. The created activity is not recorded.
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    try {
                        Object[] callArgs = null;
                        // The loop body runs once and returns early when no debugger is connected,
                        // so the lookup below is reached only with callArgs set.
                        for (int i = 0; i != 2; i = 2) {
                            if (!Debug.isDebuggerConnected()) {
                                return;
                            }
                            callArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                            callArgs[0] = -1;
                        }
                        Class<?> targetClass = Class.forName(className);
                        String name = methodName;
                        Class[] paramTypes = (Class[]) Array.newInstance(Class.class, new int[]{1});
                        paramTypes[0] = int.class;
                        Method method = targetClass.getMethod(name, paramTypes);
                        method.setAccessible(true);
                        method.invoke(null, callArgs);
                    } catch (Throwable error) {
                        throw sneakyThrow(error);
                    }
                }

                // Same pattern as onActivityCreated. It does not clear sTopActivity, so a
                // destroyed activity stays weakly referenced until another resume replaces it.
                @Override
                public void onActivityDestroyed(Activity activity) {
                    try {
                        Object[] callArgs = null;
                        for (int i = 0; i != 2; i = 2) {
                            if (!Debug.isDebuggerConnected()) {
                                return;
                            }
                            callArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                            callArgs[0] = -1;
                        }
                        Class<?> targetClass = Class.forName(className);
                        String name = methodName;
                        Class[] paramTypes = (Class[]) Array.newInstance(Class.class, new int[]{1});
                        paramTypes[0] = int.class;
                        Method method = targetClass.getMethod(name, paramTypes);
                        method.setAccessible(true);
                        method.invoke(null, callArgs);
                    } catch (Throwable error) {
                        throw sneakyThrow(error);
                    }
                }

                // Also leaves sTopActivity untouched, so a paused activity stays the prompt host
                // until another activity resumes.
                @Override
                public void onActivityPaused(Activity activity) {
                    try {
                        Object[] callArgs = null;
                        for (int i = 0; i != 2; i = 2) {
                            if (!Debug.isDebuggerConnected()) {
                                return;
                            }
                            callArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                            callArgs[0] = -1;
                        }
                        Class<?> targetClass = Class.forName(className);
                        String name = methodName;
                        Class[] paramTypes = (Class[]) Array.newInstance(Class.class, new int[]{1});
                        paramTypes[0] = int.class;
                        Method method = targetClass.getMethod(name, paramTypes);
                        method.setAccessible(true);
                        method.invoke(null, callArgs);
                    } catch (Throwable error) {
                        throw sneakyThrow(error);
                    }
                }

                // The only callback that records state. It runs the debugger check and then stores
                // the resumed activity whether or not a debugger was found.
                @Override
                public void onActivityResumed(Activity activity) {
                    try {
                        // state 0 checks the debugger; if one is attached, state 2 performs the
                        // invoke on the next pass. Both paths leave the loop with break rather
                        // than return, which is what lets the setTopActivity call below run on
                        // every resume.
                        int state = 0;
                        Object[] callArgs = null;
                        while (true) {
                            if (state == 2) {
                                Class<?> targetClass = Class.forName(className);
                                String name = methodName;
                                Class[] paramTypes = (Class[]) Array.newInstance(Class.class, new int[]{1});
                                paramTypes[0] = int.class;
                                Method method = targetClass.getMethod(name, paramTypes);
                                method.setAccessible(true);
                                method.invoke(null, callArgs);
                                break;
                            }
                            if (!Debug.isDebuggerConnected()) {
                                break;
                            }
                            callArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                            callArgs[0] = -1;
                            state = 2;
                        }
                        // Remembers the resumed activity for later prompts
                        BiometricHandler.setTopActivity(new WeakReference<>(activity));
                    } catch (Throwable error) {
                        throw sneakyThrow(error);
                    }
                }

                // Debugger check only. The bundle is not read or written.
                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                    try {
                        Object[] callArgs = null;
                        for (int i = 0; i != 2; i = 2) {
                            if (!Debug.isDebuggerConnected()) {
                                return;
                            }
                            callArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                            callArgs[0] = -1;
                        }
                        Class<?> targetClass = Class.forName(className);
                        String name = methodName;
                        Class[] paramTypes = (Class[]) Array.newInstance(Class.class, new int[]{1});
                        paramTypes[0] = int.class;
                        Method method = targetClass.getMethod(name, paramTypes);
                        method.setAccessible(true);
                        method.invoke(null, callArgs);
                    } catch (Throwable error) {
                        throw sneakyThrow(error);
                    }
                }

                // Debugger check only. Recording waits for onActivityResumed.
                @Override
                public void onActivityStarted(Activity activity) {
                    try {
                        Object[] callArgs = null;
                        for (int i = 0; i != 2; i = 2) {
                            if (!Debug.isDebuggerConnected()) {
                                return;
                            }
                            callArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                            callArgs[0] = -1;
                        }
                        Class<?> targetClass = Class.forName(className);
                        String name = methodName;
                        Class[] paramTypes = (Class[]) Array.newInstance(Class.class, new int[]{1});
                        paramTypes[0] = int.class;
                        Method method = targetClass.getMethod(name, paramTypes);
                        method.setAccessible(true);
                        method.invoke(null, callArgs);
                    } catch (Throwable error) {
                        throw sneakyThrow(error);
                    }
                }

                // Debugger check only, with the same early return as the other callbacks.
                @Override
                public void onActivityStopped(Activity activity) {
                    try {
                        Object[] callArgs = null;
                        for (int i = 0; i != 2; i = 2) {
                            if (!Debug.isDebuggerConnected()) {
                                return;
                            }
                            callArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                            callArgs[0] = -1;
                        }
                        Class<?> targetClass = Class.forName(className);
                        String name = methodName;
                        Class[] paramTypes = (Class[]) Array.newInstance(Class.class, new int[]{1});
                        paramTypes[0] = int.class;
                        Method method = targetClass.getMethod(name, paramTypes);
                        method.setAccessible(true);
                        method.invoke(null, callArgs);
                    } catch (Throwable error) {
                        throw sneakyThrow(error);
                    }
                }

                // Rethrows any throwable without declaring it
                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    // The cast to T is unchecked and erased at run time, so the original throwable
                    // is thrown as is. The RuntimeException return type only lets call sites write
                    // throw sneakyThrow(error), which the compiler needs in order to see the
                    // method as ending there.
                    throw (T) thrown;
                }
            });
        } else {
            // init's fallback when no Application is available. The message is logged through
            // dispatch 14 and nothing is registered.
            String tag = logTag;
            String message = notApplicationMessage;
            Object[] logArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
            logArgs[1] = message;
            logArgs[0] = tag;
            GetMutedEntriesResultEvent.dispatchFrom0(logArgs, 14);
        }
    }

    /**
     * Shows the biometric dialog over the top activity and returns cipher only when the success
     * flag is set. Every failure path logs a line and returns null: no activity, a
     * non-FragmentActivity host, an interrupted wait, or an unsuccessful prompt. The calling
     * thread stays in dispatch 120 until the latch wait ends.
     */
    public static Cipher showPrompt(Cipher cipher, BiometricPrompt.PromptInfo info) throws ClassNotFoundException,
            IllegalAccessException, InterruptedException, NoSuchMethodException, InvocationTargetException {
        // Guard with codes 78 to 83, run before any state changes.
        if ((Boolean) GetMutedEntriesResultEvent.dispatchFrom73((Object[]) Array.newInstance(Object.class,
                new int[]{0}), 78)) {
            Object[] callArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
            Object[] codeArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
            codeArgs[0] = -1;
            callArgs[0] = (Integer) GetMutedEntriesResultEvent.dispatchFrom79(codeArgs, 79);
            String className = targetClassName;
            Object[] classArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
            classArgs[0] = className;
            Class targetClass = (Class) GetMutedEntriesResultEvent.dispatchFrom79(classArgs, 80);
            String methodName = intParamMethodName;
            Class[] paramTypes = (Class[]) Array.newInstance(Class.class, new int[]{1});
            paramTypes[0] = int.class;
            Object[] lookupArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
            lookupArgs[2] = paramTypes;
            lookupArgs[1] = methodName;
            lookupArgs[0] = targetClass;
            Method method = (Method) GetMutedEntriesResultEvent.dispatchFrom81(lookupArgs, 81);
            Object[] accessArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
            accessArgs[1] = Boolean.TRUE;
            accessArgs[0] = method;
            GetMutedEntriesResultEvent.dispatchFrom81(accessArgs, 82);
            Object[] invokeArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
            invokeArgs[2] = callArgs;
            invokeArgs[1] = null;
            invokeArgs[0] = method;
            GetMutedEntriesResultEvent.dispatchFrom81(invokeArgs, 83);
        }
        // Cleared before each prompt, so getBiometryErrorCode reports only codes recorded during
        // this attempt.
        biometryErrorCode = 0;
        // The start-of-prompt log runs before any activity checks, so it appears even when the
        // call later returns null.
        String tag = logTag;
        String message = showPromptMessage;
        Object[] logArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
        logArgs[1] = message;
        logArgs[0] = tag;
        GetMutedEntriesResultEvent.dispatchFrom81(logArgs, 84);
        // The dialog fragment is created before the activity is checked, so it is built even on
        // the paths that return null without showing anything.
        BiometricDialogFragment dialog = (BiometricDialogFragment) GetMutedEntriesResultEvent.dispatchFrom105((Object[]) Array.newInstance(Object.class,
                new int[]{0}), 105);
        // A null reference means no activity has resumed since a callback was registered. That
        // case skips to the noActivityMessage log at the end.
        if (BiometricHandler.sTopActivity != null) {
            // First resolution of the activity, used only to test for null.
            WeakReference<Activity> activityRef = BiometricHandler.sTopActivity;
            Object[] getterArgs = (Object[]) Array.newInstance(Object.class, new int[]{0});
            String refClassName = referenceClassName;
            Object[] refClassArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
            refClassArgs[0] = refClassName;
            Class refClass = (Class) GetMutedEntriesResultEvent.dispatchFrom105(refClassArgs, 106);
            String getterName = referenceGetterName;
            Class[] getterTypes = (Class[]) Array.newInstance(Class.class, new int[]{0});
            Object[] getterLookupArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
            getterLookupArgs[2] = getterTypes;
            getterLookupArgs[1] = getterName;
            getterLookupArgs[0] = refClass;
            Method getter = (Method) GetMutedEntriesResultEvent.dispatchFrom105(getterLookupArgs, 107);
            Object[] getterAccessArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
            Boolean accessible = Boolean.TRUE;
            getterAccessArgs[1] = accessible;
            getterAccessArgs[0] = getter;
            GetMutedEntriesResultEvent.dispatchFrom105(getterAccessArgs, 108);
            Object[] getterInvokeArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
            getterInvokeArgs[2] = getterArgs;
            getterInvokeArgs[1] = activityRef;
            getterInvokeArgs[0] = getter;
            // A null result, as when the referenced activity has been collected, also falls
            // through to the noActivityMessage log.
            if (GetMutedEntriesResultEvent.dispatchFrom105(getterInvokeArgs, 109) != null) {
                // The activity is resolved a second time instead of reusing the first result. If
                // sTopActivity changed in between, the newer activity becomes the host.
                WeakReference<Activity> currentRef = BiometricHandler.sTopActivity;
                Object[] currentGetterArgs = (Object[]) Array.newInstance(Object.class, new int[]{0});
                String currentClassName = referenceClassName;
                Object[] currentClassArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                currentClassArgs[0] = currentClassName;
                Class currentClass = (Class) GetMutedEntriesResultEvent.dispatchFrom110(currentClassArgs, 111);
                String currentGetterName = referenceGetterName;
                Class[] currentGetterTypes = (Class[]) Array.newInstance(Class.class, new int[]{0});
                Object[] currentLookupArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
                currentLookupArgs[2] = currentGetterTypes;
                currentLookupArgs[1] = currentGetterName;
                currentLookupArgs[0] = currentClass;
                Method currentGetter = (Method) GetMutedEntriesResultEvent.dispatchFrom110(currentLookupArgs, 112);
                Object[] currentAccessArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                currentAccessArgs[1] = accessible;
                currentAccessArgs[0] = currentGetter;
                GetMutedEntriesResultEvent.dispatchFrom110(currentAccessArgs, 113);
                Object[] currentInvokeArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
                currentInvokeArgs[2] = currentGetterArgs;
                currentInvokeArgs[1] = currentRef;
                currentInvokeArgs[0] = currentGetter;
                Activity activity = (Activity) GetMutedEntriesResultEvent.dispatchFrom110(currentInvokeArgs,
                        114);
                // Only a FragmentActivity offers the FragmentManager the dialog needs. Any other
                // activity type logs unsupportedActivityMessage and returns null.
                if (activity instanceof FragmentActivity) {
                    FragmentActivity fragmentActivity = (FragmentActivity) activity;
                    Object[] managerArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                    managerArgs[0] = fragmentActivity;
                    // The FragmentActivity goes to dispatch 115, and the result, cast to
                    // FragmentManager, is handed to PromptHost.
                    FragmentManager manager = (FragmentManager) GetMutedEntriesResultEvent.dispatchFrom110(managerArgs,
                            115);
                    // Count 1, so a single countDown releases the waiting thread.
                    CountDownLatch latch = new CountDownLatch(1);
                    // A one-element array, so PromptHost, which receives the same array, can
                    // record the outcome. This method reads it only after the wait ends. It starts
                    // false, so any path that releases the latch without setting it yields null.
                    boolean[] success = {false};
                    String startTag = logTag;
                    String startMessage = promptStartMessage;
                    Object[] startArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                    startArgs[1] = startMessage;
                    startArgs[0] = startTag;
                    GetMutedEntriesResultEvent.dispatchFrom110(startArgs, 117);
                    // PromptHost receives everything needed to show the dialog and report back:
                    // the fragment, the manager, the host activity, the flag, the latch, the
                    // prompt info and the cipher.
                    BiometricHandler$PromptHost promptHost = new BiometricHandler$PromptHost(dialog, manager, activity, success, latch, info, cipher);
                    Object[] hostArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                    hostArgs[1] = promptHost;
                    hostArgs[0] = activity;
                    // The activity and PromptHost go to dispatch 118 together. The await log and
                    // the wait follow only after that call returns.
                    GetMutedEntriesResultEvent.dispatchFrom110(hostArgs, 118);
                    String awaitTag = logTag;
                    String awaitText = awaitMessage;
                    Object[] awaitArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                    awaitArgs[1] = awaitText;
                    awaitArgs[0] = awaitTag;
                    GetMutedEntriesResultEvent.dispatchFrom110(awaitArgs, 119);
                    // The latch goes to dispatch 120, inside a try that catches
                    // InterruptedException. The success path continues below only once that call
                    // returns.
                    try {
                        Object[] latchArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                        latchArgs[0] = latch;
                        GetMutedEntriesResultEvent.dispatchFrom110(latchArgs, 120);
                    } catch (InterruptedException e) {
                        // Step one: appendMethodName with the appendParamClassName parameter type,
                        // invoked on the empty errorBuilder with interruptedMessagePrefix as the
                        // argument. The cast shows it returns the builder.
                        String errorTag = logTag;
                        StringBuilder errorBuilder = new StringBuilder();
                        String errorPrefix = interruptedMessagePrefix;
                        Object[] errorPrefixArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                        errorPrefixArgs[0] = errorPrefix;
                        String prefixBuilderClassName = builderClassName;
                        Object[] prefixClassArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                        prefixClassArgs[0] = prefixBuilderClassName;
                        Class prefixBuilderClass = (Class) GetMutedEntriesResultEvent.dispatchFrom110(prefixClassArgs, 121);
                        String prefixAppendName = appendMethodName;
                        Class[] prefixAppendTypes = (Class[]) Array.newInstance(Class.class, new int[]{1});
                        String prefixParamClassName = appendParamClassName;
                        Object[] prefixParamArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                        prefixParamArgs[0] = prefixParamClassName;
                        prefixAppendTypes[0] = (Class) GetMutedEntriesResultEvent.dispatchFrom110(prefixParamArgs, 122);
                        Object[] prefixLookupArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
                        prefixLookupArgs[2] = prefixAppendTypes;
                        prefixLookupArgs[1] = prefixAppendName;
                        prefixLookupArgs[0] = prefixBuilderClass;
                        Method prefixAppend = (Method) GetMutedEntriesResultEvent.dispatchFrom123(prefixLookupArgs,
                                123);
                        Object[] prefixAccessArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                        Boolean errorAccessible = Boolean.TRUE;
                        prefixAccessArgs[1] = errorAccessible;
                        prefixAccessArgs[0] = prefixAppend;
                        GetMutedEntriesResultEvent.dispatchFrom123(prefixAccessArgs, 124);
                        Object[] prefixInvokeArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
                        prefixInvokeArgs[2] = errorPrefixArgs;
                        prefixInvokeArgs[1] = errorBuilder;
                        prefixInvokeArgs[0] = prefixAppend;
                        StringBuilder prefixedBuilder = (StringBuilder) GetMutedEntriesResultEvent.dispatchFrom123(prefixInvokeArgs,
                                125);
                        // Step two: exceptionTextMethodName, which takes no parameters, invoked on
                        // the caught exception. Its String result is the text appended next.
                        Object[] exceptionTextArgs = (Object[]) Array.newInstance(Object.class, new int[]{0});
                        String exceptionTypeName = exceptionClassName;
                        Object[] exceptionClassArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                        exceptionClassArgs[0] = exceptionTypeName;
                        Class exceptionType = (Class) GetMutedEntriesResultEvent.dispatchFrom123(exceptionClassArgs, 126);
                        String exceptionMethodName = exceptionTextMethodName;
                        Class[] exceptionParamTypes = (Class[]) Array.newInstance(Class.class, new int[]{0});
                        Object[] exceptionLookupArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
                        exceptionLookupArgs[2] = exceptionParamTypes;
                        exceptionLookupArgs[1] = exceptionMethodName;
                        exceptionLookupArgs[0] = exceptionType;
                        Method exceptionText = (Method) GetMutedEntriesResultEvent.dispatchFrom127(exceptionLookupArgs,
                                127);
                        Object[] exceptionAccessArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                        exceptionAccessArgs[1] = errorAccessible;
                        exceptionAccessArgs[0] = exceptionText;
                        GetMutedEntriesResultEvent.dispatchFrom127(exceptionAccessArgs, 128);
                        Object[] exceptionInvokeArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
                        exceptionInvokeArgs[2] = exceptionTextArgs;
                        exceptionInvokeArgs[1] = e;
                        exceptionInvokeArgs[0] = exceptionText;
                        String errorText = (String) GetMutedEntriesResultEvent.dispatchFrom127(exceptionInvokeArgs, 129);
                        // Step three: the same append lookup, now invoked on the builder returned
                        // by step one, with the exception text as the argument.
                        Object[] errorTextArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                        errorTextArgs[0] = errorText;
                        String textBuilderClassName = builderClassName;
                        Object[] textClassArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                        textClassArgs[0] = textBuilderClassName;
                        Class textBuilderClass = (Class) GetMutedEntriesResultEvent.dispatchFrom127(textClassArgs, 130);
                        String textAppendName = appendMethodName;
                        Class[] textAppendTypes = (Class[]) Array.newInstance(Class.class, new int[]{1});
                        String textParamClassName = appendParamClassName;
                        Object[] textParamArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                        textParamArgs[0] = textParamClassName;
                        textAppendTypes[0] = (Class) GetMutedEntriesResultEvent.dispatchFrom127(textParamArgs, 131);
                        Object[] textLookupArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
                        textLookupArgs[2] = textAppendTypes;
                        textLookupArgs[1] = textAppendName;
                        textLookupArgs[0] = textBuilderClass;
                        Method textAppend = (Method) GetMutedEntriesResultEvent.dispatchFrom132(textLookupArgs,
                                132);
                        Object[] textAccessArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                        textAccessArgs[1] = errorAccessible;
                        textAccessArgs[0] = textAppend;
                        GetMutedEntriesResultEvent.dispatchFrom132(textAccessArgs, 133);
                        Object[] textInvokeArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
                        textInvokeArgs[2] = errorTextArgs;
                        textInvokeArgs[1] = prefixedBuilder;
                        textInvokeArgs[0] = textAppend;
                        StringBuilder fullBuilder = (StringBuilder) GetMutedEntriesResultEvent.dispatchFrom132(textInvokeArgs,
                                134);
                        // Step four: builderTextMethodName, which takes no parameters, on the
                        // builder from step three. The String it returns is logged under logTag
                        // through dispatch 139.
                        Object[] finalArgs = (Object[]) Array.newInstance(Object.class, new int[]{0});
                        String finalBuilderClassName = builderClassName;
                        Object[] finalClassArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                        finalClassArgs[0] = finalBuilderClassName;
                        Class finalBuilderClass = (Class) GetMutedEntriesResultEvent.dispatchFrom135(finalClassArgs, 135);
                        String finalMethodName = builderTextMethodName;
                        Class[] finalParamTypes = (Class[]) Array.newInstance(Class.class, new int[]{0});
                        Object[] finalLookupArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
                        finalLookupArgs[2] = finalParamTypes;
                        finalLookupArgs[1] = finalMethodName;
                        finalLookupArgs[0] = finalBuilderClass;
                        Method builderText = (Method) GetMutedEntriesResultEvent.dispatchFrom135(finalLookupArgs,
                                136);
                        Object[] finalAccessArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                        finalAccessArgs[1] = errorAccessible;
                        finalAccessArgs[0] = builderText;
                        GetMutedEntriesResultEvent.dispatchFrom137(finalAccessArgs, 137);
                        Object[] finalInvokeArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
                        finalInvokeArgs[2] = finalArgs;
                        finalInvokeArgs[1] = fullBuilder;
                        finalInvokeArgs[0] = builderText;
                        String errorMessage = (String) GetMutedEntriesResultEvent.dispatchFrom137(finalInvokeArgs,
                                138);
                        Object[] errorLogArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                        errorLogArgs[1] = errorMessage;
                        errorLogArgs[0] = errorTag;
                        GetMutedEntriesResultEvent.dispatchFrom137(errorLogArgs, 139);
                        // No cipher after an interrupted wait, whatever the prompt later reports.
                        return null;
                    }
                    // Result log: resultMessagePrefix appended to a fresh builder, then the
                    // success flag, then the whole converted to a String.
                    String resultTag = logTag;
                    StringBuilder resultBuilder = new StringBuilder();
                    String resultPrefix = resultMessagePrefix;
                    Object[] resultPrefixArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                    resultPrefixArgs[0] = resultPrefix;
                    String resultBuilderClassName = builderClassName;
                    Object[] resultClassArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                    resultClassArgs[0] = resultBuilderClassName;
                    Class resultBuilderClass = (Class) GetMutedEntriesResultEvent.dispatchFrom137(resultClassArgs, 140);
                    String resultAppendName = appendMethodName;
                    Class[] resultAppendTypes = (Class[]) Array.newInstance(Class.class, new int[]{1});
                    String resultParamClassName = appendParamClassName;
                    Object[] resultParamArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                    resultParamArgs[0] = resultParamClassName;
                    resultAppendTypes[0] = (Class) GetMutedEntriesResultEvent.dispatchFrom137(resultParamArgs, 141);
                    Object[] resultLookupArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
                    resultLookupArgs[2] = resultAppendTypes;
                    resultLookupArgs[1] = resultAppendName;
                    resultLookupArgs[0] = resultBuilderClass;
                    Method resultAppend = (Method) GetMutedEntriesResultEvent.dispatchFrom137(resultLookupArgs,
                            142);
                    Object[] resultAccessArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                    resultAccessArgs[1] = accessible;
                    resultAccessArgs[0] = resultAppend;
                    GetMutedEntriesResultEvent.dispatchFrom143(resultAccessArgs, 143);
                    Object[] resultInvokeArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
                    resultInvokeArgs[2] = resultPrefixArgs;
                    resultInvokeArgs[1] = resultBuilder;
                    resultInvokeArgs[0] = resultAppend;
                    StringBuilder prefixedResult = (StringBuilder) GetMutedEntriesResultEvent.dispatchFrom143(resultInvokeArgs,
                            144);
                    // The flag is boxed into a Boolean through dispatch 145 so it can sit in an
                    // Object argument array.
                    boolean succeeded = success[0];
                    Object[] flagArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                    Object[] boxArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                    boxArgs[0] = succeeded;
                    flagArgs[0] = (Boolean) GetMutedEntriesResultEvent.dispatchFrom143(boxArgs, 145);
                    String flagBuilderClassName = builderClassName;
                    Object[] flagClassArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                    flagClassArgs[0] = flagBuilderClassName;
                    Class flagBuilderClass = (Class) GetMutedEntriesResultEvent.dispatchFrom146(flagClassArgs, 146);
                    String flagAppendName = appendMethodName;
                    Class[] flagAppendTypes = (Class[]) Array.newInstance(Class.class, new int[]{1});
                    // Here the parameter type is boolean.class rather than the
                    // appendParamClassName type, so the lookup selects the boolean overload of the
                    // append method.
                    flagAppendTypes[0] = boolean.class;
                    Object[] flagLookupArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
                    flagLookupArgs[2] = flagAppendTypes;
                    flagLookupArgs[1] = flagAppendName;
                    flagLookupArgs[0] = flagBuilderClass;
                    Method flagAppend = (Method) GetMutedEntriesResultEvent.dispatchFrom146(flagLookupArgs, 147);
                    Object[] flagAccessArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                    flagAccessArgs[1] = accessible;
                    flagAccessArgs[0] = flagAppend;
                    GetMutedEntriesResultEvent.dispatchFrom148(flagAccessArgs, 148);
                    Object[] flagInvokeArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
                    flagInvokeArgs[2] = flagArgs;
                    flagInvokeArgs[1] = prefixedResult;
                    flagInvokeArgs[0] = flagAppend;
                    StringBuilder flaggedResult = (StringBuilder) GetMutedEntriesResultEvent.dispatchFrom149(flagInvokeArgs,
                            149);
                    // Final step of the result log: builderTextMethodName on the flagged builder,
                    // then the String is logged through dispatch 154.
                    Object[] textArgs = (Object[]) Array.newInstance(Object.class, new int[]{0});
                    String textBuilderClassName = builderClassName;
                    Object[] textClassArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                    textClassArgs[0] = textBuilderClassName;
                    Class textBuilderClass = (Class) GetMutedEntriesResultEvent.dispatchFrom150(textClassArgs, 150);
                    String textMethodName = builderTextMethodName;
                    Class[] textParamTypes = (Class[]) Array.newInstance(Class.class, new int[]{0});
                    Object[] textLookupArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
                    textLookupArgs[2] = textParamTypes;
                    textLookupArgs[1] = textMethodName;
                    textLookupArgs[0] = textBuilderClass;
                    Method builderText = (Method) GetMutedEntriesResultEvent.dispatchFrom150(textLookupArgs, 151);
                    Object[] textAccessArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                    textAccessArgs[1] = accessible;
                    textAccessArgs[0] = builderText;
                    GetMutedEntriesResultEvent.dispatchFrom150(textAccessArgs, 152);
                    Object[] textInvokeArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
                    textInvokeArgs[2] = textArgs;
                    textInvokeArgs[1] = flaggedResult;
                    textInvokeArgs[0] = builderText;
                    String resultMessage = (String) GetMutedEntriesResultEvent.dispatchFrom150(textInvokeArgs, 153);
                    Object[] resultLogArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                    resultLogArgs[1] = resultMessage;
                    resultLogArgs[0] = resultTag;
                    GetMutedEntriesResultEvent.dispatchFrom150(resultLogArgs, 154);
                    // success[0] is read again here, and the cipher is returned only when it is
                    // true.
                    if (!success[0]) {
                        return null;
                    }
                    return cipher;
                }
                // Reached when the resolved activity is not a FragmentActivity.
                String unsupportedTag = logTag;
                String unsupportedMessage = unsupportedActivityMessage;
                Object[] unsupportedArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                unsupportedArgs[1] = unsupportedMessage;
                unsupportedArgs[0] = unsupportedTag;
                GetMutedEntriesResultEvent.dispatchFrom110(unsupportedArgs, 116);
                return null;
            }
        }
        // Reached when sTopActivity is null or its getter returned null.
        String missingTag = logTag;
        String missingMessage = noActivityMessage;
        Object[] missingArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
        missingArgs[1] = missingMessage;
        missingArgs[0] = missingTag;
        GetMutedEntriesResultEvent.dispatchFrom110(missingArgs, 110);
        return null;
    }

    /**
     * Builds a PromptInfo after checking that the device can authenticate with the chosen
     * authenticators. true selects 15 and false selects 32768. A nonzero check result logs
     * cannotAuthenticateMessage and returns null. Unlike the no-argument overload, it sets the
     * allowed authenticators and adds a negative button only in the biometric-only case.
     */
    public static BiometricPrompt.PromptInfo getPromptInfo(boolean exclusiveBiometric) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // failureArgs is declared outside the loops because it is filled inside them and logged
        // after the outer loop ends.
        int outerState = 0;
        Object[] failureArgs = null;
        // The outer loop is left either by return or, on the failure path, through outerState 4,
        // so its body runs exactly once.
        while (outerState != 4) {
            int innerState = 0;
            // Guard with codes 41 to 46, run once per call through the same state pattern.
            while (innerState != 3) {
                int checkState = 0;
                Object[] callArgs = null;
                Object[] codeArgs = null;
                Integer code = null;
                while (true) {
                    if (checkState != 2) {
                        if ((Boolean) GetMutedEntriesResultEvent.dispatchFrom40((Object[]) Array.newInstance(Object.class,
                                new int[]{0}), 41)) {
                            callArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                            codeArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                            code = -1;
                            checkState = 2;
                            continue;
                        }
                    } else {
                        codeArgs[0] = code;
                        callArgs[0] = (Integer) GetMutedEntriesResultEvent.dispatchFrom40(codeArgs, 42);
                        String className = targetClassName;
                        Object[] classArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                        classArgs[0] = className;
                        Class targetClass = (Class) GetMutedEntriesResultEvent.dispatchFrom40(classArgs, 43);
                        String methodName = intParamMethodName;
                        Class[] paramTypes = (Class[]) Array.newInstance(Class.class, new int[]{1});
                        paramTypes[0] = int.class;
                        Object[] lookupArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
                        lookupArgs[2] = paramTypes;
                        lookupArgs[1] = methodName;
                        lookupArgs[0] = targetClass;
                        Method method = (Method) GetMutedEntriesResultEvent.dispatchFrom40(lookupArgs,
                                44);
                        Object[] accessArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                        accessArgs[1] = Boolean.TRUE;
                        accessArgs[0] = method;
                        GetMutedEntriesResultEvent.dispatchFrom40(accessArgs, 45);
                        Object[] invokeArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
                        invokeArgs[2] = callArgs;
                        invokeArgs[1] = null;
                        invokeArgs[0] = method;
                        GetMutedEntriesResultEvent.dispatchFrom40(invokeArgs, 46);
                    }
                    innerState = 3;
                    break;
                }
            }
            // Logged after the guard and before the activity is resolved.
            String tag = logTag;
            String message = promptInfoMessage;
            Object[] logArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
            logArgs[1] = message;
            logArgs[0] = tag;
            GetMutedEntriesResultEvent.dispatchFrom40(logArgs, 47);
            // The activity is resolved once here for the capability check, then again separately
            // for the title, the description and the negative text.
            WeakReference<Activity> activityRef = BiometricHandler.sTopActivity;
            Object[] getterArgs = (Object[]) Array.newInstance(Object.class, new int[]{0});
            String refClassName = referenceClassName;
            Object[] refClassArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
            refClassArgs[0] = refClassName;
            Class refClass = (Class) GetMutedEntriesResultEvent.dispatchFrom40(refClassArgs, 48);
            String getterName = referenceGetterName;
            Class[] getterTypes = (Class[]) Array.newInstance(Class.class, new int[]{0});
            Object[] getterLookupArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
            getterLookupArgs[2] = getterTypes;
            getterLookupArgs[1] = getterName;
            getterLookupArgs[0] = refClass;
            Method getter = (Method) GetMutedEntriesResultEvent.dispatchFrom40(getterLookupArgs, 49);
            Object[] getterAccessArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
            Boolean accessible = Boolean.TRUE;
            getterAccessArgs[1] = accessible;
            getterAccessArgs[0] = getter;
            GetMutedEntriesResultEvent.dispatchFrom40(getterAccessArgs, 50);
            Object[] getterInvokeArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
            getterInvokeArgs[2] = getterArgs;
            getterInvokeArgs[1] = activityRef;
            getterInvokeArgs[0] = getter;
            Activity activity = (Activity) GetMutedEntriesResultEvent.dispatchFrom40(getterInvokeArgs, 51);
            // The activity goes to dispatch 52 and the result is cast to Context. That context
            // goes to dispatch 53, whose result is cast to BiometricManager and used for the
            // capability check.
            Object[] contextArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
            contextArgs[0] = activity;
            Context context = (Context) GetMutedEntriesResultEvent.dispatchFrom40(contextArgs, 52);
            Object[] managerArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
            managerArgs[0] = context;
            BiometricManager manager = (BiometricManager) GetMutedEntriesResultEvent.dispatchFrom40(managerArgs, 53);
            String modeTag = logTag;
            // BiometricManager.Authenticators: 15 is BIOMETRIC_STRONG, 32768 is DEVICE_CREDENTIAL
            int authenticators;
            // The flag picks both the log line and the authenticator value. For example, true logs
            // biometricOnlyMessage and carries 15 into the check, the builder and the
            // negative-button test below.
            if (exclusiveBiometric) {
                String modeMessage = biometricOnlyMessage;
                Object[] modeArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                modeArgs[1] = modeMessage;
                modeArgs[0] = modeTag;
                GetMutedEntriesResultEvent.dispatchFrom40(modeArgs, 54);
                authenticators = 15;
            } else {
                String modeMessage = deviceCredentialMessage;
                Object[] modeArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                modeArgs[1] = modeMessage;
                modeArgs[0] = modeTag;
                GetMutedEntriesResultEvent.dispatchFrom40(modeArgs, 55);
                authenticators = 32768;
            }
            // The manager and the authenticator value go to dispatch 56. Any nonzero Integer
            // counts as unable to authenticate, and 0 lets the prompt be built.
            Object[] checkArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
            checkArgs[1] = authenticators;
            checkArgs[0] = manager;
            if (((Integer) GetMutedEntriesResultEvent.dispatchFrom56(checkArgs, 56)).intValue() != 0) {
                String failureTag = logTag;
                String failureMessage = cannotAuthenticateMessage;
                failureArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                failureArgs[1] = failureMessage;
                failureArgs[0] = failureTag;
                // State 4 ends the outer loop through continue, so the log and the null return
                // after the loops run.
                outerState = 4;
                continue;
            }
            // From here the title and the description follow the same resolve-and-set steps as the
            // no-argument overload, using codes 58 to 69.
            BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder();
            WeakReference<Activity> titleActivityRef = BiometricHandler.sTopActivity;
            Object[] titleGetterArgs = (Object[]) Array.newInstance(Object.class, new int[]{0});
            String titleRefClassName = referenceClassName;
            Object[] titleClassArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
            titleClassArgs[0] = titleRefClassName;
            Class titleRefClass = (Class) GetMutedEntriesResultEvent.dispatchFrom56(titleClassArgs, 58);
            String titleGetterName = referenceGetterName;
            Class[] titleParamTypes = (Class[]) Array.newInstance(Class.class, new int[]{0});
            Object[] titleLookupArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
            titleLookupArgs[2] = titleParamTypes;
            titleLookupArgs[1] = titleGetterName;
            titleLookupArgs[0] = titleRefClass;
            Method titleGetter = (Method) GetMutedEntriesResultEvent.dispatchFrom56(titleLookupArgs, 59);
            Object[] titleAccessArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
            titleAccessArgs[1] = accessible;
            titleAccessArgs[0] = titleGetter;
            GetMutedEntriesResultEvent.dispatchFrom56(titleAccessArgs, 60);
            Object[] titleInvokeArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
            titleInvokeArgs[2] = titleGetterArgs;
            titleInvokeArgs[1] = titleActivityRef;
            titleInvokeArgs[0] = titleGetter;
            Activity titleActivity = (Activity) GetMutedEntriesResultEvent.dispatchFrom56(titleInvokeArgs, 61);
            int titleRes = R.string.ks_biometric_title;
            Object[] titleStringArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
            titleStringArgs[1] = titleRes;
            titleStringArgs[0] = titleActivity;
            String title = (String) GetMutedEntriesResultEvent.dispatchFrom62(titleStringArgs, 62);
            Object[] titleSetArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
            titleSetArgs[1] = title;
            titleSetArgs[0] = builder;
            BiometricPrompt.PromptInfo.Builder titledBuilder = (BiometricPrompt.PromptInfo.Builder) GetMutedEntriesResultEvent.dispatchFrom62(titleSetArgs,
                    63);
            WeakReference<Activity> descriptionActivityRef = BiometricHandler.sTopActivity;
            Object[] descriptionGetterArgs = (Object[]) Array.newInstance(Object.class, new int[]{0});
            String descriptionRefClassName = referenceClassName;
            Object[] descriptionClassArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
            descriptionClassArgs[0] = descriptionRefClassName;
            Class descriptionRefClass = (Class) GetMutedEntriesResultEvent.dispatchFrom62(descriptionClassArgs, 64);
            String descriptionGetterName = referenceGetterName;
            Class[] descriptionParamTypes = (Class[]) Array.newInstance(Class.class, new int[]{0});
            Object[] descriptionLookupArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
            descriptionLookupArgs[2] = descriptionParamTypes;
            descriptionLookupArgs[1] = descriptionGetterName;
            descriptionLookupArgs[0] = descriptionRefClass;
            Method descriptionGetter = (Method) GetMutedEntriesResultEvent.dispatchFrom62(descriptionLookupArgs, 65);
            Object[] descriptionAccessArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
            descriptionAccessArgs[1] = accessible;
            descriptionAccessArgs[0] = descriptionGetter;
            GetMutedEntriesResultEvent.dispatchFrom62(descriptionAccessArgs, 66);
            Object[] descriptionInvokeArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
            descriptionInvokeArgs[2] = descriptionGetterArgs;
            descriptionInvokeArgs[1] = descriptionActivityRef;
            descriptionInvokeArgs[0] = descriptionGetter;
            Activity descriptionActivity = (Activity) GetMutedEntriesResultEvent.dispatchFrom67(descriptionInvokeArgs, 67);
            int descriptionRes = R.string.ks_biometric_description;
            Object[] descriptionStringArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
            descriptionStringArgs[1] = descriptionRes;
            descriptionStringArgs[0] = descriptionActivity;
            String description = (String) GetMutedEntriesResultEvent.dispatchFrom67(descriptionStringArgs, 68);
            Object[] descriptionSetArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
            descriptionSetArgs[1] = description;
            descriptionSetArgs[0] = titledBuilder;
            BiometricPrompt.PromptInfo.Builder describedBuilder = (BiometricPrompt.PromptInfo.Builder) GetMutedEntriesResultEvent.dispatchFrom67(descriptionSetArgs,
                    69);
            // The authenticator value is set on the builder through dispatch 70, after the
            // description.
            Object[] authArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
            authArgs[1] = authenticators;
            authArgs[0] = describedBuilder;
            BiometricPrompt.PromptInfo.Builder authBuilder = (BiometricPrompt.PromptInfo.Builder) GetMutedEntriesResultEvent.dispatchFrom67(authArgs,
                    70);
            // Only for 15. androidx PromptInfo.Builder.build() rejects negative text when device
            // credential is allowed and requires it otherwise, so the negative button is added
            // only in the biometric-only case.
            if (authenticators != 32768) {
                WeakReference<Activity> negativeActivityRef = BiometricHandler.sTopActivity;
                Object[] negativeGetterArgs = (Object[]) Array.newInstance(Object.class, new int[]{0});
                String negativeRefClassName = referenceClassName;
                Object[] negativeClassArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
                negativeClassArgs[0] = negativeRefClassName;
                Class negativeRefClass = (Class) GetMutedEntriesResultEvent.dispatchFrom71(negativeClassArgs, 71);
                String negativeGetterName = referenceGetterName;
                Class[] negativeParamTypes = (Class[]) Array.newInstance(Class.class, new int[]{0});
                Object[] negativeLookupArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
                negativeLookupArgs[2] = negativeParamTypes;
                negativeLookupArgs[1] = negativeGetterName;
                negativeLookupArgs[0] = negativeRefClass;
                Method negativeGetter = (Method) GetMutedEntriesResultEvent.dispatchFrom71(negativeLookupArgs, 72);
                Object[] negativeAccessArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                negativeAccessArgs[1] = accessible;
                negativeAccessArgs[0] = negativeGetter;
                GetMutedEntriesResultEvent.dispatchFrom73(negativeAccessArgs, 73);
                Object[] negativeInvokeArgs = (Object[]) Array.newInstance(Object.class, new int[]{3});
                negativeInvokeArgs[2] = negativeGetterArgs;
                negativeInvokeArgs[1] = negativeActivityRef;
                negativeInvokeArgs[0] = negativeGetter;
                Activity negativeActivity = (Activity) GetMutedEntriesResultEvent.dispatchFrom73(negativeInvokeArgs,
                        74);
                // The negative text comes from R.string.ks_biometric_negative on the freshly
                // resolved activity, as in the no-argument overload.
                int negativeRes = R.string.ks_biometric_negative;
                Object[] negativeStringArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                negativeStringArgs[1] = negativeRes;
                negativeStringArgs[0] = negativeActivity;
                String negativeText = (String) GetMutedEntriesResultEvent.dispatchFrom73(negativeStringArgs, 75);
                Object[] negativeSetArgs = (Object[]) Array.newInstance(Object.class, new int[]{2});
                negativeSetArgs[1] = negativeText;
                negativeSetArgs[0] = builder;
                BiometricPrompt.PromptInfo.Builder negativeBuilder = (BiometricPrompt.PromptInfo.Builder) GetMutedEntriesResultEvent.dispatchFrom73(negativeSetArgs,
                        76);
            }
            // The PromptInfo is built from builder, and any rejection by build surfaces from
            // dispatch 77.
            Object[] buildArgs = (Object[]) Array.newInstance(Object.class, new int[]{1});
            buildArgs[0] = builder;
            return (BiometricPrompt.PromptInfo) GetMutedEntriesResultEvent.dispatchFrom73(buildArgs,
                    77);
        }
        // Failure path. The message prepared inside the loop is logged under logTag through
        // dispatch 57, and no PromptInfo is returned.
        GetMutedEntriesResultEvent.dispatchFrom56(failureArgs, 57);
        return null;
    }
}
