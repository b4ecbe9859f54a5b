package com.selrira.AndroidInterface;

import android.os.Debug;

import androidx.biometric.BiometricPrompt;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class StrongBoxHandler$AuthWaiter$BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback {
    final StrongBoxHandler$AuthWaiter waiter;
    public static String accumulatedText;
    public static String charSequenceClassName;
    public static String pairedXorText;
    public static String stringClassName;
    public static String delimiterText;
    public static String builderClassName;
    public static String appendMethodName;
    public static String appendedText;
    public static String unreferencedText;
    public static String toStringMethodName;
    public static String debugHookMethod;
    public static String debugHookClass;

    // Decodes the obfuscated class names, method names and texts used below
    static {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            for (int n = 0; n < "".length(); n++) {
                stringBuilder.append((char) ("".charAt(n) + (2 << n) ^ "".charAt(n)));
            }
            accumulatedText = stringBuilder.toString();
            stringBuilder = new StringBuilder();
            for (int n = 0; n < "".length(); n++) {
                stringBuilder.append((char) ("".charAt(n) ^ "".charAt(n)));
            }
            pairedXorText = stringBuilder.toString();
            stringBuilder = new StringBuilder();
            for (int n = 0; n < "".length(); n++) {
                stringBuilder.append((char) ("".charAt(n) + (2 << n) ^ "".charAt(n)));
            }
            toStringMethodName = stringBuilder.toString();
            stringBuilder = new StringBuilder();
            for (int n = 0; n < "".length(); n++) {
                stringBuilder.append((char) (""
                        .charAt(n) + (2 << n)
                        ^ ""
                        .charAt(n)));
            }
            charSequenceClassName = stringBuilder.toString();
            stringBuilder = new StringBuilder();
            for (int n = 0; n < "".length(); n++) {
                stringBuilder.append((char) ("".charAt(n) + 2 ^ "".charAt(n)));
            }
            delimiterText = stringBuilder.toString();
            float[] stringClassKey = {
                    54.25739F, 88.2621F, 53.54034F, 81.798F, 34.074028F, 8.8127165F, 82.20718F, 51.812973F,
                    26.853203F, 91.16836F, 54.321903F, 36.347073F, 56.144516F, 23.235565F, 80.47013F, 62.960873F
            };
            stringBuilder = new StringBuilder();
            for (int n = 0; n < "".length(); n++) {
                stringBuilder.append((char) ((int) stringClassKey[n] ^ "".charAt(n)));
            }
            stringClassName = stringBuilder.toString();
            float[] appendMethodKey = {
                    84.15969F, 42.674164F, 46.08414F, 16.454292F, 36.146748F, 7.863172F
            };
            stringBuilder = new StringBuilder();
            for (int n = 0; n < "".length(); n++) {
                stringBuilder.append((char) ((int) appendMethodKey[n] ^ "".charAt(n)));
            }
            appendMethodName = stringBuilder.toString();
            float[] builderClassKey = {
                    68.12581F, 1.8354676F, 30.522036F, 55.17362F, 60.98776F, 37.053974F, 7.7261815F, 19.480482F,
                    53.03615F, 27.000053F, 36.456444F, 36.837868F, 78.37068F, 40.758568F, 47.525024F, 11.814658F,
                    95.13771F, 32.885044F, 25.397976F, 56.486565F, 57.759655F, 63.596252F, 76.28987F
            };
            stringBuilder = new StringBuilder();
            for (int n = 0; n < "".length(); n++) {
                int keyValue = (int) builderClassKey[n];
                stringBuilder.append((char) ("".charAt(n) ^ keyValue));
            }
            builderClassName = stringBuilder.toString();
            stringBuilder = new StringBuilder();
            for (int n = 0; n < "".length(); n++) {
                stringBuilder.append((char) (""
                        .charAt(n)
                        ^ ""
                        .charAt(n)));
            }
            appendedText = stringBuilder.toString();
            float[] unreferencedKey = {
                    99.83474F, 5.4946127F, 23.146242F, 82.25434F, 52.251736F, 31.902071F, 3.5701227F, 31.765524F,
                    64.05078F, 82.35592F, 10.857114F, 69.60073F, 75.80243F, 43.252235F, 85.958F, 64.503746F
            };
            stringBuilder = new StringBuilder();
            for (int n = 0; n < "".length(); n++) {
                stringBuilder.append((char) ((int) unreferencedKey[n] ^ "".charAt(n)));
            }
            unreferencedText = stringBuilder.toString();
            float[] debugHookMethodKey = {
                    19.652092F, 27.221348F, 79.172935F, 7.1375513F
            };
            stringBuilder = new StringBuilder();
            for (int n = 0; n < "".length(); n++) {
                stringBuilder.append((char) ((int) debugHookMethodKey[n] ^ "".charAt(n)));
            }
            debugHookMethod = stringBuilder.toString();
            float[] debugHookClassKey = {
                    98.57601F, 5.8855987F, 37.662254F, 39.149273F, 37.998497F, 15.267108F, 83.71641F, 9.6521435F,
                    65.16666F, 87.07545F, 18.57376F, 19.716822F, 49.668213F, 73.35271F, 72.511406F, 56.73719F
            };
            stringBuilder = new StringBuilder();
            for (int n = 0; n < "".length(); n++) {
                stringBuilder.append((char) ((int) debugHookClassKey[n] ^ "".charAt(n)));
            }
            debugHookClass = stringBuilder.toString();
            // Reflective call with argument -1 whenever a debugger is attached
            if (Debug.isDebuggerConnected()) {
                Class<?> clazz = Class.forName(debugHookClass);
                Method method = clazz.getMethod(debugHookMethod, Integer.TYPE);
                method.setAccessible(true);
                method.invoke(null, -1);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    StrongBoxHandler$AuthWaiter$BiometricAuthCallback(StrongBoxHandler$AuthWaiter authWaiter) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (Debug.isDebuggerConnected()) {
            Class<?> clazz = Class.forName(debugHookClass);
            Method method = clazz.getMethod(debugHookMethod, Integer.TYPE);
            method.setAccessible(true);
            method.invoke(null, -1);
        }
        this.waiter = authWaiter;
    }

    private void dismissAndRelease() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (Debug.isDebuggerConnected()) {
            Class<?> clazz = Class.forName(debugHookClass);
            Method method = clazz.getMethod(debugHookMethod, Integer.TYPE);
            method.setAccessible(true);
            method.invoke(null, -1);
        }
        this.waiter.dialog.dismiss();
        this.waiter.latch.countDown();
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence charSequence) {
        try {
            Class<?> clazz;
            if (Debug.isDebuggerConnected()) {
                Class<?> hookClass = Class.forName(debugHookClass);
                Method method = hookClass.getMethod(debugHookMethod, Integer.TYPE);
                method.setAccessible(true);
                method.invoke(null, -1);
            }
            // Builds the error text reflectively; the result is not used
            StringBuilder stringBuilder = new StringBuilder();
            Object[] args = new Object[]{appendedText};
            clazz = Class.forName(builderClassName);
            Class[] classArray = new Class[]{Class.forName(stringClassName)};
            Method method = clazz.getMethod(appendMethodName, classArray);
            method.setAccessible(true);
            stringBuilder = (StringBuilder) method.invoke(stringBuilder, args);
            Object[] valueArgs = new Object[]{errorCode};
            clazz = Class.forName(builderClassName);
            classArray = new Class[]{Integer.TYPE};
            method = clazz.getMethod(appendMethodName, classArray);
            method.setAccessible(true);
            stringBuilder = (StringBuilder) method.invoke(stringBuilder, valueArgs);
            args = new Object[]{delimiterText};
            clazz = Class.forName(builderClassName);
            classArray = new Class[]{Class.forName(stringClassName)};
            method = clazz.getMethod(appendMethodName, classArray);
            method.setAccessible(true);
            stringBuilder = (StringBuilder) method.invoke(stringBuilder, args);
            valueArgs = new Object[]{charSequence};
            clazz = Class.forName(builderClassName);
            classArray = new Class[]{Class.forName(charSequenceClassName)};
            method = clazz.getMethod(appendMethodName, classArray);
            method.setAccessible(true);
            stringBuilder = (StringBuilder) method.invoke(stringBuilder, valueArgs);
            args = new Object[]{};
            method = Class.forName(builderClassName).getMethod(toStringMethodName, new Class[0]);
            method.setAccessible(true);
            method.invoke(stringBuilder, args);
            this.waiter.resultCode[0] = errorCode;
            super.onAuthenticationError(errorCode, charSequence);
            this.dismissAndRelease();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult authenticationResult) {
        try {
            if (Debug.isDebuggerConnected()) {
                Class<?> clazz = Class.forName(debugHookClass);
                Method method = clazz.getMethod(debugHookMethod, Integer.TYPE);
                method.setAccessible(true);
                method.invoke(null, -1);
            }
            super.onAuthenticationSucceeded(authenticationResult);
            this.waiter.resultCode[0] = 0;
            this.dismissAndRelease();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void onAuthenticationFailed() {
        try {
            if (Debug.isDebuggerConnected()) {
                Class<?> clazz = Class.forName(debugHookClass);
                Method method = clazz.getMethod(debugHookMethod, Integer.TYPE);
                method.setAccessible(true);
                method.invoke(null, -1);
            }
            super.onAuthenticationFailed();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
