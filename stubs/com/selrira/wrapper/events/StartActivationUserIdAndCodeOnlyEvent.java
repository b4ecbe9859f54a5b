// Stand-in for the vendor SDK's activation request to the app (the SDK is not available here).
package com.selrira.wrapper.events;

public class StartActivationUserIdAndCodeOnlyEvent extends EventFrameworkEvent {
}
