// Stand-in for the vendor SDK's runtime error event (the SDK is not available here).
package com.selrira.wrapper.events;

public class RuntimeErrorEvent extends EventFrameworkEvent {
}
