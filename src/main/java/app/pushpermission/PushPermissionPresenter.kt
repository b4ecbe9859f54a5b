/*
 * Runs a setup-flow step that asks for notification permission and publishes its icon, title,
 * message and button texts through BehaviorSubjects the view observes. The state moves from
 * Initial to Request on the first attach. It moves to Disabled when the view reports a denial, or
 * to Activated when an onboarding activation code exists. setState pushes the content first and
 * then records the state. requestPermissionIfNeeded asks the view for the system request at most
 * once; every other case goes to resolveNextStep, which requests a push token, marks the
 * permission as requested, and then either shows Activated or finishes setup.
 */
package app.pushpermission

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.activation.contract.FlowStepPresenter
import app.mvp.SubscribingPresenter
import app.resources2.getStringFromResource
import at.dorrotra.securityapp.AppComponents
import at.dorrotra.securityapp.Application
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.ui.appflow.SelriraUseCase

class PushPermissionPresenter : SubscribingPresenter<PushPermissionView>(), FlowStepPresenter {

    val subjects = PushPermissionSubjects()

    /**
     * Starts as Initial so that attachView can tell a fresh screen from a re-attach.
     */
    private var state: PushPermissionState = PushPermissionState.Initial()
    /**
     * Once this is set, a later call that still lacks the permission moves on instead of asking
     * the view again.
     */
    private var notificationsRequested = false

    /**
     * A denial keeps the user on this step with Disabled content and does not finish setup.
     */
    fun onPermissionDenied() {
        showDisabled()
    }

    fun onPermissionGranted() {
        resolveNextStep()
    }

    override val useCase: SelriraUseCase
        get() = SelriraUseCase.requestPushNotificationPermission

    override fun attachView(view: PushPermissionView) {
        super.attachView(view)
        // The first view attach shows the Request content; later attaches (e.g. after the system
        // permission dialog) keep the state reached meanwhile.
        if (state is PushPermissionState.Initial) {
            setState(PushPermissionState.Request())
        }
    }

    fun requestPermissionIfNeeded() {
        // Below API 33 there is no runtime notification permission to request. Outside Request (in
        // Disabled or Activated), a call skips the check and resolves the next step directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && state is PushPermissionState.Request) {
            // Application.instance!! throws if the instance is null.
            if (ContextCompat.checkSelfPermission(Application.instance!!, Manifest.permission.POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED) {
                resolveNextStep()
            } else {
                // For example, the first call without the grant sets the flag and shows the
                // request. A second call while still in Request resolves the next step with the
                // permission still missing.
                if (notificationsRequested) {
                    resolveNextStep()
                } else {
                    notificationsRequested = true
                    view?.showPermissionRequest()
                }
            }
        } else {
            resolveNextStep()
        }
    }

    /**
     * Every path that leaves Request comes through here, except a denial.
     */
    private fun resolveNextStep() {
        // The push token is requested only while still in Request. Later calls skip this and go
        // straight to marking the permission as requested.
        if (state is PushPermissionState.Request)
            AppComponents.mainComponent.pushTokenProvider?.requestPushToken(Application.instance!!, AppComponents.mainComponent.appFlowPresenter)
        AppComponents.mainComponent.permissionChecker?.markNotificationPermissionRequested()
        AppComponents.mainComponent.permissionChecker?.markAndroid13NotificationPermissionRequested()
        // A null router counts as having no activation code, so setup finishes.
        val facade = AppComponents.mainComponent.linkedAppRouter
        // With an onboarding activation code, the first pass shows the Activated screen. From
        // Activated, or without such a code or facade, it finishes the setup instead.
        if (facade?.hasOnboardingActivationCode() == true && state !is PushPermissionState.Activated) {
            setState(PushPermissionState.Activated())
        } else {
            AppComponents.mainComponent.appFlowPresenter?.finishSetup()
        }
    }

    fun showDisabled() {
        setState(PushPermissionState.Disabled())
    }

    /**
     * Initial emits nothing. The other states rewrite every subject, so a late subscriber never
     * sees a mix of two screens.
     */
    fun setState(newValue: PushPermissionState) {
        when (newValue) {
            is PushPermissionState.Initial -> Unit
            is PushPermissionState.Request -> {
                subjects.iconSubject.onNext(R.drawable.illustration_notifications_active)
                subjects.titleSubject.onNext(getStringFromResource(R.string.push_notification_permission_request_title))
                subjects.messageSubject.onNext(getStringFromResource(R.string.push_notification_permission_request_message))

                subjects.buttonSubject.onNext(getStringFromResource(R.string.push_notification_permission_request_activate_notification_button_title))
                subjects.secondaryButtonSubject.onNext(getStringFromResource(R.string.push_notification_permission_request_delay_permission_request_button_title))
                // Only Request shows the secondary button.
                subjects.showSecondaryButtonSubject.onNext(true)
            }
            is PushPermissionState.Disabled -> {
                subjects.iconSubject.onNext(R.drawable.illustration_notifications_disabled)
                subjects.titleSubject.onNext(getStringFromResource(R.string.push_notification_permission_request_not_activated_title))
                subjects.messageSubject.onNext(getStringFromResource(R.string.push_notification_permission_request_not_activated_message))

                // The button label depends on whether a setup-finished intent can be created.
                if (AppComponents.mainComponent.appFlowPresenter?.createSetupFinishedIntent() != null) {
                    // The same label is used for Activated when the setup-finished intent exists.
                    subjects.buttonSubject.onNext(getStringFromResource(R.string.george_onboarding_action_back_to_george))
                } else {
                    subjects.buttonSubject.onNext(getStringFromResource(R.string.push_notification_permission_request_not_activated_continue_button_title))
                }
                // The null clears any label left over from Request.
                subjects.secondaryButtonSubject.onNext(null)
                // The secondary button shows only in Request.
                subjects.showSecondaryButtonSubject.onNext(false)
            }
            is PushPermissionState.Activated -> {
                subjects.iconSubject.onNext(R.drawable.illustration_notifications_active)
                subjects.titleSubject.onNext(getStringFromResource(R.string.push_notification_permission_request_activated_title))
                subjects.messageSubject.onNext(getStringFromResource(R.string.push_notification_permission_request_activated_message))

                if (AppComponents.mainComponent.appFlowPresenter?.createSetupFinishedIntent() != null) {
                    subjects.buttonSubject.onNext(getStringFromResource(R.string.george_onboarding_action_back_to_george))
                } else {
                    subjects.buttonSubject.onNext(getStringFromResource(R.string.push_notification_permission_request_activated_continue_button_title))
                }
                subjects.secondaryButtonSubject.onNext(null)
                subjects.showSecondaryButtonSubject.onNext(false)
            }
        }
        // The state is stored after the emissions, so the checks in resolveNextStep and attachView
        // see the state whose content is already shown.
        state = newValue
    }
}
