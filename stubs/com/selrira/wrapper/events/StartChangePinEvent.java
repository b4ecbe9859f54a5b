// Stand-in for the vendor SDK's start-PIN-change request (the SDK is not available here).
package com.selrira.wrapper.events;

public class StartChangePinEvent extends EventFrameworkEvent {
}
