// Stand-in for the vendor SDK's fatal error event (the SDK is not available here).
package com.selrira.wrapper.events;

public class FatalErrorEvent extends EventFrameworkEvent {
}
