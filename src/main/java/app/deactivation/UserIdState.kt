/*
 * Mutable user ID list and selection, with per-row text built from masked display values.
 */
package app.deactivation

import app.resources2.maskAllButLastFour
import at.dorrotra.securityapp.Application
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.core.sdk.UserIdInfo

class UserIdState(
    var userIds: Array<UserIdInfo>,
    var currentUserId: UserIdInfo
) {

    fun getRowTitle(row: Int): String {
        // Throws if Application.instance is unset or row is out of range.
        return Application.instance!!.getString(
            R.string.user_change_row_userId_prefix,
            userIds[row].displayValue.maskAllButLastFour()
        )
    }

    fun getMaskedUserId(row: Int): String {
        // Every asterisk is removed from the masked value.
        return userIds[row].displayValue.maskAllButLastFour().replace("*", "")
    }
}
