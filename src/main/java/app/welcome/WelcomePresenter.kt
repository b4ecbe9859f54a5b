package app.welcome

import android.content.Intent
import app.activation.contract.FlowStepPresenter
import app.mvp.BasePresenter
import app.resources2.getStringFromResource
import at.dorrotra.securityapp.AppComponents
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.ui.appflow.SelriraUseCase

class WelcomePresenter :
    BasePresenter<WelcomeView>(),
    FlowStepPresenter {
    override val useCase: SelriraUseCase
        get() = SelriraUseCase.welcome

    val welcomeTexts = WelcomeTexts()

    /**
     * Builds the signing route with state PENDING only when a route is open and its app can be
     * routed back to; otherwise nothing is opened.
     */
    fun openSigning() {
        val routeIdentifier = AppComponents.mainComponent.linkedAppRouter?.getOpenRouteIdentifier()
        val intent: Intent? = if (routeIdentifier != null && AppComponents.mainComponent.linkedAppRouter?.canRouteBackTo(routeIdentifier) == true) {
            AppComponents.mainComponent.linkedAppRouter?.buildRouteIntent(routeIdentifier, "sign", mapOf("state" to "PENDING"))
        } else {
            null
        }
        // The open route is cleared before the route intent is handled; a null intent skips both
        // steps.
        if (intent != null) {
            AppComponents.mainComponent.linkedAppRouter?.clearOpenRoute()
            AppComponents.mainComponent.linkedAppRouter?.handleIntent(intent)
        }
    }

    fun onStartActivation() {
        AppComponents.mainComponent.appFlowPresenter?.showDeviceRegistration()
    }

    fun showUnactivatedUserWarning() {
        // A null facade or null activation code check shows nothing, because only an explicit false passes.
        if (AppComponents.mainComponent.linkedAppRouter?.hasOpenRoute() == true && AppComponents.mainComponent.linkedAppRouter?.hasOnboardingActivationCode() == false) {
            view?.showWarningDialog(
                getStringFromResource(R.string.route_open_without_activated_user_warning_title),
                getStringFromResource(R.string.route_open_without_activated_user_warning_message),
                getStringFromResource(R.string.route_open_without_activated_user_warning_confirm_action_button_title),
            )
        }
    }
}
