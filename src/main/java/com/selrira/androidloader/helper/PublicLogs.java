/*
 * Builds three static strings when the class loads, by XOR-combining string literals with float
 * masks. It also offers logging entry points and index-based dispatch methods for string, enum,
 * exit and debugger calls. The logging overloads and the constructor only check for an attached
 * debugger and exit with status -1; none of them reads its message or throwable. Dispatch indices
 * 0 to 39 are split without overlap across the five dispatch methods (0–3, 4–24, 25–28, 29–38,
 * 39), and each returns the boxed result of the selected call or null.
 */
package com.selrira.androidloader.helper;

import android.os.Debug;

public class PublicLogs {
    static{
        // Decodes the stored values when the class is loaded
        final float[] keyMask = {
                53.35096F, 29.059813F, 42.091713F, 67.16495F, 44.984287F, 25.30042F,
                17.574434F, 20.12911F, 44.776257F, 33.208294F, 59.683426F, 71.85143F,
                52.868423F, 14.859146F, 49.32156F, 94.251274F, 68.225395F, 42.48103F
        };
        // Each key character is the truncated integer part of the keyMask entry at the same
        // position, XORed with the literal's character. The (int) cast drops the fraction, so a
        // mask entry of 5.9F would contribute 5.
        String key = "";
        // The loop bound comes from the literal's length, not the mask's. A literal longer than
        // keyMask would throw ArrayIndexOutOfBoundsException during class initialization.
        for (int index = 0; index < "".length(); index++) {
            key = key + (char) ((int) keyMask[index] ^ "".charAt(index));
        }
        xorKey = key;
        final float[] valueMask = {
                1.9879225F, 99.14763F, 88.5635F, 4.280619F, 84.18802F, 49.56007F
        };
        // The value is built the same way as the key, but with valueMask and a separate literal.
        String encoded = "";
        for (int index = 0; index < "".length(); index++) {
            encoded = encoded + (char) ((int) valueMask[index] ^ "".charAt(index));
        }
        encodedValue = encoded;
        String decoded = "";
        // Decoding walks encoded and reads key at the same index, so key must be at least as long
        // as encoded. Otherwise charAt throws and the class fails with
        // ExceptionInInitializerError. XOR is its own inverse, so XORing decodedValue with the key
        // again gives encodedValue back.
        for (int index = 0; index < encoded.length(); index++) {
            decoded = decoded + (char) (encoded.charAt(index) ^ key.charAt(index));
        }
        decodedValue = decoded;
        //HARDENING DEBUGGER CHECK
        if (android.os.Debug.isDebuggerConnected())System.exit(-1);
        //HARDENING DEBUGGER CHECK
    }

    /**
     * Each log, loge, dlog and dloge overload has the same body: its only effect is exiting with
     * status -1 when a debugger is attached.
     */
    static public void log(final String message){
        //HARDENING DEBUGGER CHECK
        if (android.os.Debug.isDebuggerConnected())System.exit(-1);
        //HARDENING DEBUGGER CHECK
    }

    static public void log(final String message, final Throwable throwable){
        //HARDENING DEBUGGER CHECK
        if (android.os.Debug.isDebuggerConnected())System.exit(-1);
        //HARDENING DEBUGGER CHECK
    }

    static public void loge(final String message){
        //HARDENING DEBUGGER CHECK
        if (android.os.Debug.isDebuggerConnected())System.exit(-1);
        //HARDENING DEBUGGER CHECK
    }

    static public void loge(final String message, final Throwable throwable) {
        //HARDENING DEBUGGER CHECK
        if (android.os.Debug.isDebuggerConnected()) System.exit(-1);
        //HARDENING DEBUGGER CHECK
    }

    static public void dlog(final String message){
        //HARDENING DEBUGGER CHECK
        if (android.os.Debug.isDebuggerConnected())System.exit(-1);
        //HARDENING DEBUGGER CHECK
    }

    static public void dloge(final String message){
        //HARDENING DEBUGGER CHECK
        if (android.os.Debug.isDebuggerConnected())System.exit(-1);
        //HARDENING DEBUGGER CHECK
    }

    static public void dloge(final String message, final Throwable throwable) {
        //HARDENING DEBUGGER CHECK
        if (android.os.Debug.isDebuggerConnected()) System.exit(-1);
        //HARDENING DEBUGGER CHECK
    }

    /**
     * These fields are declared after the static block but still assigned by it, because all
     * static fields exist before the initializer runs. They are public and not final, so other
     * code can replace them after loading.
     */
    public static String xorKey;
    public static String encodedValue;
    public static String decodedValue;


    public PublicLogs() {
        //HARDENING DEBUGGER CHECK
        if (android.os.Debug.isDebuggerConnected())System.exit(-1);
        //HARDENING DEBUGGER CHECK
    }

    /**
     * Indices 25 and 28 both return the string's length as an Integer, and 26 returns a boxed
     * Character. The (int) cast on arguments[1] unboxes an Integer, so a Long or null there
     * throws.
     */
    public static Object dispatchStringOps(final Object[] arguments, final int branchIndex) {
        switch (branchIndex) {
            case 28:
            case 25: {
                String arg0 = (String) arguments[0];
                return arg0.length();
            }
            case 27: {
                StringBuilder arg0 = (StringBuilder) arguments[0];
                return arg0.toString();
            }
            case 26: {
                String arg0 = (String) arguments[0];
                int arg1 = (int) arguments[1];
                return arg0.charAt(arg1);
            }
        }
        return null;
    }

    /**
     * Every index from 4 to 24 is handled here. Five indices return StringBuilder text, eight
     * return charAt, five return length, and 4, 5 and 6 handle enum lookup, the debugger check and
     * exit.
     */
    public static Object dispatchStringAndEnumOps(final Object[] arguments, final int branchIndex) {
        switch (branchIndex) {
            case 24:
            case 21:
            case 18:
            case 14:
            case 10: {
                StringBuilder arg0 = (StringBuilder) arguments[0];
                return arg0.toString();
            }
            case 23:
            case 20:
            case 17:
            case 16:
            case 13:
            case 12:
            case 9:
            case 8: {
                String arg0 = (String) arguments[0];
                int arg1 = (int) arguments[1];
                return arg0.charAt(arg1);
            }
            case 22:
            case 19:
            case 15:
            case 11:
            case 7: {
                String arg0 = (String) arguments[0];
                return arg0.length();
            }
            case 6: {
                Integer arg0 = (Integer) arguments[0];
                System.exit(arg0);
                return null;
            }
            case 5: {
                return Debug.isDebuggerConnected();
            }
            case 4: {
                Class arg0 = (Class) arguments[0];
                String arg1 = (String) arguments[1];
                // The raw Class lets any enum type through without a compile-time check.
                // Enum.valueOf throws IllegalArgumentException when no constant has that exact
                // name, and throws ClassCastException-free but wrong results only if arguments[0]
                // is not an enum class (it then throws IllegalArgumentException too).
                return Enum.valueOf(arg0, arg1);
            }
        }
        return null;
    }

    /**
     * Same layout as ManifestHelper.dispatchConfigureScope's exit and debugger cases: 1 and 3 exit
     * with the Integer status, 0 and 2 return the debugger state.
     */
    public static Object dispatchExitOrDebug(final Object[] arguments, final int branchIndex) {
        switch (branchIndex) {
            case 3:
            case 1: {
                Integer arg0 = (Integer) arguments[0];
                System.exit(arg0);
                return null;
            }
            case 2:
            case 0: {
                return Debug.isDebuggerConnected();
            }
        }
        return null;
    }

    /**
     * Only index 39 is handled; every other index returns null without reading arguments.
     */
    public static Object dispatchExit(final Object[] arguments, final int branchIndex) {
        switch (branchIndex) {
            case 39: {
                Integer arg0 = (Integer) arguments[0];
                System.exit(arg0);
                break;
            }
        }
        return null;
    }

    /**
     * Covers indices 29 to 38. For example, index 31 reads one String and returns its length
     * boxed, while 32 reads a String and an Integer position and returns a Character.
     */
    public static Object dispatchStringOrDebug(final Object[] arguments, final int branchIndex) {
        switch (branchIndex) {
            case 38: {
                return Debug.isDebuggerConnected();
            }
            case 37:
            case 33:
            case 30: {
                StringBuilder arg0 = (StringBuilder) arguments[0];
                return arg0.toString();
            }
            case 36:
            case 35:
            case 32:
            case 29: {
                String arg0 = (String) arguments[0];
                int arg1 = (int) arguments[1];
                return arg0.charAt(arg1);
            }
            case 34:
            case 31: {
                String arg0 = (String) arguments[0];
                return arg0.length();
            }
        }
        return null;
    }

}
