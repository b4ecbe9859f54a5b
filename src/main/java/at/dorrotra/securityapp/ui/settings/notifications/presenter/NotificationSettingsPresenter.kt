/*
 * Decides whether notifications count as activated or deactivated and publishes the matching icon
 * and texts through NotificationSettingsSubjects for the view. refreshState checks the runtime
 * permission and the system switch, while activateNotifications and deactivateNotifications take
 * the permission request result. Each path ends in setState, which fills the subjects and then
 * asks the view to refresh. openSettings forwards to the view, and onDismiss detaches this
 * presenter from the app flow presenter.
 */
package at.dorrotra.securityapp.ui.settings.notifications.presenter

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import at.dorrotra.securityapp.Application
import at.dorrotra.securityapp.AppComponents
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.ui.appflow.SelriraUseCase
import app.activation.contract.FlowStepPresenter
import app.mvp.SubscribingPresenter
import app.resources2.getStringFromResource
import app.state.NotificationSettingsView
import app.state.NotificationSettingsSubjects

class NotificationSettingsPresenter : SubscribingPresenter<NotificationSettingsView>(), FlowStepPresenter {

    /**
     * Unknown is only the starting value; no method in this class passes it to setState.
     */
    enum class NotificationSettingsState {
        Unknown,
        Activated,
        Deactivated,
    }

    override val useCase = SelriraUseCase.notificationSettings
    private var state = NotificationSettingsState.Unknown
    private var stateSubjects = NotificationSettingsSubjects()
    /**
     * Nothing in this class sets it back to false, so once it is set the prompt does not come back
     * for the life of this presenter.
     */
    private var permissionDenied: Boolean = false

    fun deactivateNotifications() {
        // Only the permission result calls this; a denial is remembered so refreshState does not
        // ask again.
        permissionDenied = true
        setState(NotificationSettingsState.Deactivated)
    }

    /**
     * Sets Activated straight from the grant without checking areNotificationsEnabled; the next
     * refreshState applies that check.
     */
    fun activateNotifications() {
        setState(NotificationSettingsState.Activated)
    }

    fun getStateSubjects(): NotificationSettingsSubjects = stateSubjects

    /**
     * On API 33+ with the permission granted, the state follows whether notifications are enabled. If it is not
     * granted and not yet denied, the view's requestNotificationPermission launches the permission request. The result
     * comes back through activate/deactivateNotifications.
     */
    fun refreshState() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The non-null assertion throws if no current Application instance exists.
            val context = Application.currentInstance()!!
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                // A granted permission alone is not enough: if notifications are switched off in
                // system settings, the state becomes Deactivated.
                when (AppComponents.mainComponent.permissionChecker!!.areNotificationsEnabled()) {
                    true -> setState(NotificationSettingsState.Activated)
                    else -> setState(NotificationSettingsState.Deactivated)
                }
            } else {
                if (permissionDenied) {
                    setState(NotificationSettingsState.Deactivated)
                } else {
                    // The state is left as it is until the permission callback arrives; with no
                    // view attached, nothing is requested.
                    view?.requestNotificationPermission()
                }
            }
        } else {
            // Below API 33 no runtime grant exists, so only whether notifications are enabled decides the
            // state.
            when (AppComponents.mainComponent.permissionChecker!!.areNotificationsEnabled()) {
                true -> setState(NotificationSettingsState.Activated)
                else -> setState(NotificationSettingsState.Deactivated)
            }
        }
    }

    fun openSettings() {
        view?.openNotificationSettings()
    }

    /**
     * Subjects are updated before refresh because the view reads their current values. Unknown
     * changes only the instruction and leaves the other subjects as they were.
     */
    fun setState(newValue: NotificationSettingsState) {
        state = newValue
        // The instruction text is the same for every state.
        stateSubjects.instruction.onNext(getStringFromResource(R.string.settings_notifications_title))
        when (newValue) {
            NotificationSettingsState.Activated -> {
                stateSubjects.icon.onNext(R.drawable.illustration_notifications_active)
                stateSubjects.statusTitle.onNext(getStringFromResource(R.string.settings_notifications_activated_title))
                stateSubjects.statusMessage.onNext(getStringFromResource(R.string.settings_notifications_activated_message))
                stateSubjects.actionButtonTitle.onNext(getStringFromResource(R.string.settings_notifications_open_settings_action_button_title))
                stateSubjects.title.onNext(getStringFromResource(R.string.settings_notifications_title))
            }
            // Both states use the same action button title and screen title; only the icon and the
            // status texts differ.
            NotificationSettingsState.Deactivated -> {
                stateSubjects.icon.onNext(R.drawable.illustration_notifications_disabled)
                stateSubjects.statusTitle.onNext(getStringFromResource(R.string.settings_notifications_deactivated_title))
                stateSubjects.statusMessage.onNext(getStringFromResource(R.string.settings_notifications_deactivated_message))
                stateSubjects.actionButtonTitle.onNext(getStringFromResource(R.string.settings_notifications_open_settings_action_button_title))
                stateSubjects.title.onNext(getStringFromResource(R.string.settings_notifications_title))
            }
            else -> {
            }
        }
        // With no view attached only the subjects change, and the view shows them once
        // refreshState runs again from its onResume.
        view?.refresh()
    }

    fun unregisterListener() {
        AppComponents.mainComponent.appFlowPresenter?.detachPresenter(this)
    }

    /**
     * Runs the base dismiss handling first, then removes this presenter from the app flow
     * presenter so that presenter no longer holds it.
     */
    override fun onDismiss() {
        super.onDismiss()
        unregisterListener()
    }
}
