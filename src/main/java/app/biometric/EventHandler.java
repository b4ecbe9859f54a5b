package app.biometric;

import com.selrira.wrapper.events.EventFrameworkEvent;

import java.lang.reflect.InvocationTargetException;

public interface EventHandler {

    public void handleEvent(EventFrameworkEvent deviceEvent) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException;
}
