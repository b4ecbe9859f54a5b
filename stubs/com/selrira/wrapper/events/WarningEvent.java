// Stand-in for the vendor SDK's warning event (the SDK is not available here).
package com.selrira.wrapper.events;

public class WarningEvent extends EventFrameworkEvent {
}
