// Stand-in for the vendor SDK's WrapperManager (the SDK is not available here). Like the real one it
// reaches the native interface through the tree's NativeReflectionDispatcher; behind that interface
// the stand-in's SDK is the in-memory engine core.SdkEngine.
package core;

import android.content.Context;

import app.biometric.EventHandler;
import app.biometric.NativeReflectionDispatcher;

import com.selrira.wrapper.Future;
import com.selrira.wrapper.events.EventFrameworkEvent;
import com.selrira.wrapper.events.StatusType;

import java.lang.reflect.InvocationTargetException;

public class WrapperManager {

    private static WrapperManager instance;

    private WrapperManager() {
    }

    /**
     * One manager per process; the stand-in needs no context.
     */
    public static synchronized WrapperManager getInstance(Context context) {
        if (instance == null) {
            instance = new WrapperManager();
        }
        return instance;
    }

    /**
     * Every SDK event for the app goes to this listener; a new one replaces the old one.
     */
    public void setListener(EventHandler listener) {
        NativeReflectionDispatcher.registerNativeCallback(new Object[]{listener}, 58);
    }

    /**
     * Sends an event that gets no answer on a future (one-way, or the answer to an SDK request).
     */
    public void dispatchEvent(EventFrameworkEvent event) throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        NativeReflectionDispatcher.sendNativeEvent(new Object[]{event}, 31);
    }

    /**
     * Sends an event and returns the future that the SDK completes with its answer.
     */
    public Future postEvent(EventFrameworkEvent event) throws ClassNotFoundException {
        NativeReflectionDispatcher.getEventFuture(new Object[]{event}, 24);
        return (Future) NativeReflectionDispatcher.getEventFuture(new Object[]{event}, 23);
    }

    /**
     * The stand-in logs to logcat only, so there is no log directory.
     */
    public String getLogsPath() {
        return null;
    }

    public String getWrapperVersion() {
        return (String) NativeReflectionDispatcher.getWrapperVersion(new Object[0], 65);
    }

    public StatusType resumeMasterController() throws IllegalAccessException, InvocationTargetException {
        return (StatusType) NativeReflectionDispatcher.resumeOrInvoke(new Object[0], 51);
    }

    public void suspendMasterController() throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        NativeReflectionDispatcher.suspendOrInvoke(new Object[0], 44);
    }
}
