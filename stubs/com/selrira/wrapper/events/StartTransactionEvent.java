// Stand-in for the vendor SDK's start-transaction request (the SDK is not available here).
package com.selrira.wrapper.events;

public class StartTransactionEvent extends EventFrameworkEvent {
}
