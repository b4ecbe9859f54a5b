// Stand-in for the vendor SDK's ISynchronousEventHandler (the SDK is not available here).
package com.selrira.wrapper;

import com.selrira.wrapper.events.EventFrameworkEvent;
import com.selrira.wrapper.events.StatusType;

public interface ISynchronousEventHandler {

    void forwardEvent(EventFrameworkEvent event);

    Future postEvent(EventFrameworkEvent event);

    StatusType resumeMasterController();

    void suspendMasterController();

    void executeEvent(EventFrameworkEvent event);
}
