/*
 * Models the stages of a signing flow and maps the four outcome states to localized titles and
 * messages. Each state is a plain class, so the equals override is what makes two separately
 * created Idle values compare equal. Equality needs the same state class. Cancelled, UserCancelled
 * and Failed also compare status. Success compares only activationCode.
 */
package app.signing

import app.resources2.getStringFromResource
import at.dorrotra.securityapp.Application
import at.dorrotra.securityapp.R
import com.selrira.wrapper.events.StatusType
import java.util.Date

/**
 * All possible states for the signing flow.
 */
sealed class SigningState {
    class Idle : SigningState()
    class Requested : SigningState()
    class Prepared : SigningState()
    /**
     * Cancelled and UserCancelled are separate subclasses, so one never equals the other, even
     * with the same status.
     */
    class Cancelled(val status: StatusType) : SigningState()
    class Failed(val status: StatusType) : SigningState()
    class Confirming : SigningState()
    class Success(val activationCode: String?, val presentationTimestamp: Date) : SigningState()
    class UserCancelled(val status: StatusType) : SigningState()
    class Unknown : SigningState()
    class Waiting : SigningState()
    class Dismissed : SigningState()

    /**
     * Same-class pairs are tested in turn; any mixed pair, such as Cancelled against Failed, falls
     * to else and is false.
     */
    override fun equals(other: Any?) = when {
        other !is SigningState -> false
        this is Waiting && other is Waiting -> true
        this is Dismissed && other is Dismissed -> true
        this is Idle && other is Idle -> true
        this is Requested && other is Requested -> true
        this is Confirming && other is Confirming -> true
        this is Prepared && other is Prepared -> true
        this is UserCancelled && other is UserCancelled -> status == other.status
        this is Cancelled && other is Cancelled -> status == other.status
        this is Unknown && other is Unknown -> true
        /**
         * presentationTimestamp is ignored, so two Success states with the same code but different
         * timestamps are equal, and two with null codes are equal too.
         */
        this is Success && other is Success -> activationCode == other.activationCode
        this is Failed && other is Failed -> status == other.status
        else -> false
    }

    // Equal states are always of the same class.
    override fun hashCode(): Int = javaClass.hashCode()

    /**
     * Only the four outcome states have a title; in-progress states such as Waiting or Confirming
     * give null.
     */
    val title: String? get() = when (this) {
        is UserCancelled -> getStringFromResource(R.string.signing_user_cancelled_title)
        is Cancelled -> getStringFromResource(R.string.signing_cancelled_title)
        is Failed -> getStringFromResource(R.string.signing_failed_title)
        is Success -> getStringFromResource(R.string.signing_success_title)
        else -> null
    }

    /**
     * With a linked app name, the message names that app, and Application.instance must be set
     * or !! throws. Without a name the generic text is used. States other than the four outcomes
     * return null.
     */
    fun buildMessage(linkedAppName: String?): String? = when (this) {
        is UserCancelled -> linkedAppName?.let {
            Application.instance!!.getString(R.string.signing_user_cancelled_message_for_app, it)
        } ?: getStringFromResource(R.string.signing_user_cancelled_message)
        is Cancelled -> linkedAppName?.let {
            Application.instance!!.getString(R.string.signing_cancelled_message_for_app, it)
        } ?: getStringFromResource(R.string.signing_cancelled_message)
        is Failed -> linkedAppName?.let {
            Application.instance!!.getString(R.string.signing_failed_message_for_app, it)
        } ?: getStringFromResource(R.string.signing_failed_message)
        is Success -> linkedAppName?.let {
            Application.instance!!.getString(R.string.signing_success_message_for_app, it)
        } ?: getStringFromResource(R.string.signing_success_message)
        else -> null
    }
}
