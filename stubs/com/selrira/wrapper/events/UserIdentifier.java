// Stand-in for the vendor SDK's user identifier (the SDK is not available here).
package com.selrira.wrapper.events;

public class UserIdentifier {

    private final String tenantId;
    private final String userId;

    public UserIdentifier(String tenantId, String userId) {
        this.tenantId = tenantId;
        this.userId = userId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getUserId() {
        return userId;
    }
}
