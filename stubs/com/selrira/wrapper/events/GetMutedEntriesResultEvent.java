// Stand-in for the vendor SDK's GetMutedEntriesResultEvent (the SDK is not available here). The
// tree uses it only as the host of the outlined operations that BiometricHandler calls: each
// dispatchFromN answers the operations from N up to the next N. Every operation number is unique,
// so one switch serves them all.
package com.selrira.wrapper.events;

import android.app.Activity;
import android.content.Context;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import app.biometric.BiometricDialogFragment;

import com.selrira.wrapper.logger.Log;

import java.util.concurrent.CountDownLatch;

public class GetMutedEntriesResultEvent extends EventFrameworkEvent {

    public static Object dispatchFrom0(Object[] args, int op) {
        return run(args, op);
    }

    public static Object dispatchFrom17(Object[] args, int op) {
        return run(args, op);
    }

    public static Object dispatchFrom20(Object[] args, int op) {
        return run(args, op);
    }

    public static Object dispatchFrom31(Object[] args, int op) {
        return run(args, op);
    }

    public static Object dispatchFrom35(Object[] args, int op) {
        return run(args, op);
    }

    public static Object dispatchFrom40(Object[] args, int op) {
        return run(args, op);
    }

    public static Object dispatchFrom56(Object[] args, int op) {
        return run(args, op);
    }

    public static Object dispatchFrom62(Object[] args, int op) {
        return run(args, op);
    }

    public static Object dispatchFrom67(Object[] args, int op) {
        return run(args, op);
    }

    public static Object dispatchFrom71(Object[] args, int op) {
        return run(args, op);
    }

    public static Object dispatchFrom73(Object[] args, int op) {
        return run(args, op);
    }

    public static Object dispatchFrom79(Object[] args, int op) {
        return run(args, op);
    }

    public static Object dispatchFrom81(Object[] args, int op) {
        return run(args, op);
    }

    public static Object dispatchFrom105(Object[] args, int op) {
        return run(args, op);
    }

    public static Object dispatchFrom110(Object[] args, int op) throws InterruptedException {
        return run(args, op);
    }

    public static Object dispatchFrom123(Object[] args, int op) {
        return run(args, op);
    }

    public static Object dispatchFrom127(Object[] args, int op) {
        return run(args, op);
    }

    public static Object dispatchFrom132(Object[] args, int op) {
        return run(args, op);
    }

    public static Object dispatchFrom135(Object[] args, int op) {
        return run(args, op);
    }

    public static Object dispatchFrom137(Object[] args, int op) {
        return run(args, op);
    }

    public static Object dispatchFrom143(Object[] args, int op) {
        return run(args, op);
    }

    public static Object dispatchFrom146(Object[] args, int op) {
        return run(args, op);
    }

    public static Object dispatchFrom148(Object[] args, int op) {
        return run(args, op);
    }

    public static Object dispatchFrom149(Object[] args, int op) {
        return run(args, op);
    }

    public static Object dispatchFrom150(Object[] args, int op) {
        return run(args, op);
    }

    public static Object dispatchFrom157(Object[] args, int op) {
        return run(args, op);
    }

    public static Object dispatchFrom158(Object[] args, int op) {
        return run(args, op);
    }

    public static Object dispatchFrom166(Object[] args, int op) {
        return run(args, op);
    }

    public static Object dispatchFrom171(Object[] args, int op) {
        return run(args, op);
    }

    public static Object dispatchFrom173(Object[] args, int op) {
        return run(args, op);
    }

    public static Object dispatchFrom187(Object[] args, int op) {
        return run(args, op);
    }

    public static Object dispatchFrom188(Object[] args, int op) {
        return run(args, op);
    }

    public static Object dispatchFrom189(Object[] args, int op) {
        return run(args, op);
    }

    public static Object dispatchFrom211(Object[] args, int op) {
        return run(args, op);
    }

    public static Object dispatchFrom224(Object[] args, int op) {
        return run(args, op);
    }

    public static Object dispatchFrom228(Object[] args, int op) {
        return run(args, op);
    }

    public static Object dispatchFrom232(Object[] args, int op) {
        return run(args, op);
    }

    public static Object dispatchFrom237(Object[] args, int op) {
        return run(args, op);
    }

    public static Object dispatchFrom239(Object[] args, int op) {
        return run(args, op);
    }

    public static Object dispatchFrom245(Object[] args, int op) {
        return run(args, op);
    }

    public static Object dispatchFrom251(Object[] args, int op) {
        return run(args, op);
    }

    private static Object run(Object[] args, int op) {
        try {
            switch (op) {
                case 0: case 6: case 15: case 41: case 78: case 155: case 250:
                    return OutlinedCalls.call(OutlinedCalls.DEBUGGER, args);
                case 1: case 7: case 16: case 42: case 79: case 156: case 251:
                    return OutlinedCalls.call(OutlinedCalls.INT_VALUE, args);
                case 2: case 8: case 17: case 22: case 28: case 34: case 43: case 48:
                case 58: case 64: case 71: case 80: case 106: case 111: case 121: case 122:
                case 126: case 130: case 131: case 135: case 140: case 141: case 146: case 150:
                case 157: case 252:
                    return OutlinedCalls.call(OutlinedCalls.FOR_NAME, args);
                case 3: case 9: case 18: case 23: case 29: case 35: case 44: case 49:
                case 59: case 65: case 72: case 81: case 107: case 112: case 123: case 127:
                case 132: case 136: case 142: case 147: case 151: case 158: case 253:
                    return OutlinedCalls.call(OutlinedCalls.GET_METHOD, args);
                case 4: case 10: case 19: case 24: case 30: case 36: case 45: case 50:
                case 60: case 66: case 73: case 82: case 108: case 113: case 124: case 128:
                case 133: case 137: case 143: case 148: case 152: case 159: case 254:
                    return OutlinedCalls.call(OutlinedCalls.SET_ACCESSIBLE, args);
                case 5: case 11: case 20: case 25: case 31: case 37: case 46: case 51:
                case 61: case 67: case 74: case 83: case 109: case 114: case 125: case 129:
                case 134: case 138: case 144: case 149: case 153: case 160: case 255:
                    return OutlinedCalls.call(OutlinedCalls.INVOKE, args);
                case 14: case 21: case 47: case 54: case 55: case 57: case 84: case 110:
                case 116: case 117: case 119: case 139: case 154:
                    Log.i((String) args[0], (String) args[1]);
                    return null;
                case 12: case 13: case 52:
                    return ((Context) args[0]).getApplicationContext();
                case 53:
                    return BiometricManager.from((Context) args[0]);
                case 56:
                    return ((BiometricManager) args[0]).canAuthenticate((Integer) args[1]);
                case 26: case 32: case 38: case 62: case 68: case 75:
                    return ((Activity) args[0]).getString((Integer) args[1]);
                case 27: case 63:
                    return ((BiometricPrompt.PromptInfo.Builder) args[0]).setTitle((CharSequence) args[1]);
                case 33: case 69:
                    return ((BiometricPrompt.PromptInfo.Builder) args[0]).setDescription((CharSequence) args[1]);
                case 39: case 76:
                    return ((BiometricPrompt.PromptInfo.Builder) args[0]).setNegativeButtonText((CharSequence) args[1]);
                case 70:
                    return ((BiometricPrompt.PromptInfo.Builder) args[0]).setAllowedAuthenticators((Integer) args[1]);
                case 40: case 77:
                    return ((BiometricPrompt.PromptInfo.Builder) args[0]).build();
                case 105:
                    return BiometricDialogFragment.create();
                case 115:
                    return ((FragmentActivity) args[0]).getSupportFragmentManager();
                case 118:
                    ((Activity) args[0]).runOnUiThread((Runnable) args[1]);
                    return null;
                case 120:
                    ((CountDownLatch) args[0]).await();
                    return null;
                case 145:
                    return Boolean.valueOf((Boolean) args[0]);
                case 161: case 164: case 168: case 172: case 176: case 180: case 184: case 187:
                case 191: case 194: case 197: case 200: case 203: case 207: case 211: case 215:
                case 218: case 221: case 225: case 229: case 233: case 236: case 240: case 243:
                case 247:
                    return OutlinedCalls.call(OutlinedCalls.LENGTH, args);
                case 162: case 165: case 166: case 169: case 170: case 173: case 174: case 177:
                case 178: case 181: case 182: case 185: case 188: case 189: case 192: case 195:
                case 198: case 201: case 204: case 205: case 208: case 209: case 212: case 213:
                case 216: case 219: case 222: case 223: case 226: case 227: case 230: case 231:
                case 234: case 237: case 238: case 241: case 244: case 245: case 248:
                    return OutlinedCalls.call(OutlinedCalls.CHAR_AT, args);
                case 163: case 167: case 171: case 175: case 179: case 183: case 186: case 190:
                case 193: case 196: case 199: case 202: case 206: case 210: case 214: case 217:
                case 220: case 224: case 228: case 232: case 235: case 239: case 242: case 246:
                case 249:
                    return OutlinedCalls.call(OutlinedCalls.TO_STRING, args);
                default:
                    return null;
            }
        } catch (Throwable thrown) {
            throw OutlinedCalls.rethrow(thrown);
        }
    }
}
