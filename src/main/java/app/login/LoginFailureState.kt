/*
 * Models why a login failed and maps each failure to the texts of a status screen. Equality goes
 * by subtype, and for StatusFailure also by its status, so two separately created instances can
 * compare equal. The text getters return strings only for StatusFailure and null for every other
 * subtype, which leaves those cases to the caller.
 */
package app.login

import at.dorrotra.securityapp.R
import app.resources2.getStringFromResource
import com.selrira.wrapper.events.StatusType

sealed class LoginFailureState {
    class ConnectionFailure : LoginFailureState()
    class StatusFailure(val status: StatusType) : LoginFailureState()
    class LockoutFailure : LoginFailureState()
    class GenericFailure : LoginFailureState()

    /**
     * Subtypes other than StatusFailure have no fields, so any two instances of the same subtype
     * are equal. For example, StatusFailure(LOCKED_USER) equals another StatusFailure(LOCKED_USER)
     * but not StatusFailure(PIN_BLOCKED), and different subtypes never match.
     */
    override fun equals(other: Any?): Boolean {
        if (other is LoginFailureState) {
            if (this is GenericFailure && other is GenericFailure) {
                return true
            } else if (this is ConnectionFailure && other is ConnectionFailure) {
                return true
            } else if (this is LockoutFailure && other is LockoutFailure) {
                return true
            } else if (this is StatusFailure && other is StatusFailure) {
                return this.status == other.status
            }
        }
        return false
    }

    // Equal failures are always of the same class.
    override fun hashCode(): Int = javaClass.hashCode()

    fun getTitle(): String? {
        return when(this) {
            is StatusFailure -> {
                when (this.status) {
                    StatusType.LOCKED_USER, StatusType.PIN_BLOCKED -> getStringFromResource(R.string.login_failed_title_user_locked)
                    StatusType.INVALID_USER_ID -> getStringFromResource(R.string.login_failed_title_invalid_user)
                    else -> getStringFromResource(R.string.login_failed_title_generic)
                }
            }
            else -> null
        }
    }

    fun getMessage(): String? {
        return when(this) {
            is StatusFailure -> {
                when (this.status) {
                    StatusType.LOCKED_USER, StatusType.PIN_BLOCKED -> getStringFromResource(R.string.login_failed_message_user_locked)
                    StatusType.INVALID_USER_ID -> getStringFromResource(R.string.login_failed_message_invalid_user)
                    else -> getStringFromResource(R.string.login_failed_message_generic)
                }
            }
            else -> null
        }
    }

    /**
     * LOCKED_USER, INVALID_USER_ID and PIN_BLOCKED all point the primary button at restarting
     * activation; any other status restarts the login instead.
     */
    fun getActionButtonText(): String? {
        return when(this) {
            is StatusFailure -> {
                when (this.status) {
                    StatusType.LOCKED_USER, StatusType.INVALID_USER_ID, StatusType.PIN_BLOCKED -> getStringFromResource(R.string.login_failed_action_button_restart_activation)
                    else -> getStringFromResource(R.string.login_failed_action_button_restart_login)
                }
            }
            else -> null
        }
    }

    /**
     * Only LOCKED_USER and INVALID_USER_ID get a secondary restart-login button. PIN_BLOCKED
     * shares their primary text but yields null here, so StatusFailure(PIN_BLOCKED) offers only
     * restart activation.
     */
    fun getSecondaryButtonText(): String? {
        return when(this) {
            is StatusFailure -> {
                when (this.status) {
                    StatusType.LOCKED_USER, StatusType.INVALID_USER_ID -> getStringFromResource(R.string.login_failed_action_button_restart_login)
                    else -> null
                }
            }
            else -> null
        }
    }
}
