/*
 * Reads values from the app's manifest meta-data by key and routes a few Sentry, exit and debugger
 * calls through index-based dispatch methods. The static initializer, the constructor and
 * getMetaData each end the process with status -1 when a debugger is attached, so loading this
 * class with a debugger connected already exits. Each dispatch method takes an argument array and
 * a branch index and returns the chosen call's boxed result, or null for an index it does not
 * handle. Across the class, indices 0 to 9 are split without overlap: 0–4, 5–7, 8 and 9 each go to
 * a different method.
 */
package com.selrira.androidloader.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;

import io.sentry.Attachment;
import io.sentry.Scope;
import io.sentry.ScopeCallback;
import io.sentry.Sentry;

public class ManifestHelper {

    /**
     * These are meta-data keys to pass to getMetaData, which returns each value as whatever type
     * the manifest entry produced.
     */
    public static final String SENTRY_ERROR_SAMPLE_RATIO = "selrira.sentry.error.sample.ratio";
    public static final String SENTRY_TRACE_SAMPLE_RATIO = "selrira.sentry.trace.sample.ratio";
    public static final String SELRIRA_SENTRY_DNS = "selrira.sentry.dns";
    /**
     * Manifest meta-data key of the preload libraries list.
     */
    public static final String SELRIRA_LOADER_PRELOAD_LIBRARIES_LIST = "selrira.loader.preload.librarieslist";

    static {
        //HARDENING DEBUGGER CHECK
        if (android.os.Debug.isDebuggerConnected()) System.exit(-1);
        //HARDENING DEBUGGER CHECK
    }

    public ManifestHelper() {
        //HARDENING DEBUGGER CHECK
        if (android.os.Debug.isDebuggerConnected()) System.exit(-1);
        //HARDENING DEBUGGER CHECK
    }

    /**
     * Indices 1 and 3 both exit and indices 0 and 2 both return the debugger state as a Boolean.
     * arguments[0] must match the cast for the chosen index, or a ClassCastException is thrown; a
     * null Integer fails when it is unboxed for System.exit.
     */
    public static Object dispatchConfigureScope(final Object[] arguments, final int branchIndex) {
        switch (branchIndex) {
            case 4: {
                ScopeCallback arg0 = (ScopeCallback) arguments[0];
                Sentry.configureScope(arg0);
                return null;
            }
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
     * This method handles only index 9. The same number means a different call in other dispatch
     * methods, so the index only has meaning together with the method it is passed to.
     */
    public static Object dispatchExit(final Object[] arguments, final int branchIndex) {
        switch (branchIndex) {
            case 9: {
                Integer arg0 = (Integer) arguments[0];
                System.exit(arg0);
                break;
            }
        }
        return null;
    }

    public static Object dispatchDebuggerCheck(final Object[] arguments, final int branchIndex) {
        if (branchIndex == 8) {
            return Debug.isDebuggerConnected();
        }
        return null;
    }

    /**
     * Index 7 needs a Scope at position 0 and an Attachment at position 1. Index 6 reads an
     * Integer exit status and index 5 reads no arguments.
     */
    public static Object dispatchAddAttachment(final Object[] arguments, final int branchIndex) {
        switch (branchIndex) {
            case 7: {
                Scope arg0 = (Scope) arguments[0];
                Attachment arg1 = (Attachment) arguments[1];
                arg0.addAttachment(arg1);
                return null;
            }
            case 6: {
                Integer arg0 = (Integer) arguments[0];
                System.exit(arg0);
                return null;
            }
            case 5: {
                return Debug.isDebuggerConnected();
            }
        }
        return null;
    }

    /**
     * Returns null in three cases: context is null, the package lookup throws, or the app declares
     * no meta-data (metaData is then null and the resulting exception is caught). Otherwise the
     * value's type depends on how the manifest writes it, for example an Integer or a Float for a
     * numeric value, so callers must check the type before casting.
     */
    static public Object getMetaData(final Context context, final String key) {
        //HARDENING DEBUGGER CHECK
        if (android.os.Debug.isDebuggerConnected()) System.exit(-1);
        //HARDENING DEBUGGER CHECK
        if (context == null) {
            return null;
        }
        try {
            final ApplicationInfo ai =
                context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.get returns null for a key that is not present, so a missing key and a failed
            // lookup look the same to the caller.
            return ai.metaData.get(key);
        } catch (Exception e) {
            return null;
        }
    }
}
