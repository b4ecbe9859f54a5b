// Stand-in for the vendor SDK's banner types (the SDK is not available here).
package com.selrira.wrapper.events;

public enum BannerType {
    TRANSACTION
}
