package at.dorrotra.securityapp.core.sdk

import com.selrira.wrapper.events.DeleteUserResultEvent
import com.selrira.wrapper.events.EventFrameworkEvent

import app.resources2.stripAbnaSuffix

internal class DeleteUserListHandler(
    private val event: EventFrameworkEvent,
    private val service: NativeSelriraSDKService
) {
    // Maps each SDK user to UserIdInfo: tenantId, the raw userId and the userId with the suffix stripped.
    fun handle() {
        // Unlike the other handlers, the cast runs even when no deactivation delegate is set; an
        // empty user list yields an empty array.
        val deleteInfo = (event as DeleteUserResultEvent).userList.map {
            UserIdInfo(
                tenantId = it.tenantId,
                userId = it.userId,
                displayValue = it.userId.stripAbnaSuffix()
            )
        }.toTypedArray()
        service.delegate?.onUsersDeactivated(deleteInfo)
    }
}
