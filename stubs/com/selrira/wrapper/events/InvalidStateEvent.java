// Stand-in for the vendor SDK's invalid state event (the SDK is not available here).
package com.selrira.wrapper.events;

public class InvalidStateEvent extends EventFrameworkEvent {
}
