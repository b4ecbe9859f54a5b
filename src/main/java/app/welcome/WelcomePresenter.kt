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
     * Builds the signing route with state PENDING only when a user name exists and that user has
     * permission; otherwise nothing is opened.
     */
    fun openSigning() {
        val userName = AppComponents.mainComponent.session?.getUserName()
        val intent: Intent? = if (userName != null && AppComponents.mainComponent.session?.hasPermission(userName) == true) {
            AppComponents.mainComponent.session?.buildRouteIntent(userName, "sign", mapOf("state" to "PENDING"))
        } else {
            null
        }
        // The session is logged out before the route intent is handled; a null intent skips both
        // steps.
        if (intent != null) {
            AppComponents.mainComponent.session?.logout()
            AppComponents.mainComponent.session?.handleIntent(intent)
        }
    }

    fun onStartActivation() {
        AppComponents.mainComponent.appFlowPresenter?.showDeviceRegistration()
    }

    fun showUnactivatedUserWarning() {
        // A null facade or null debug flag shows nothing, because only an explicit false passes.
        if (AppComponents.mainComponent.session?.isLoggedIn() == true && AppComponents.mainComponent.session?.isDebugMode() == false) {
            view?.showWarningDialog(
                getStringFromResource(R.string.route_open_without_activated_user_warning_title),
                getStringFromResource(R.string.route_open_without_activated_user_warning_message),
                getStringFromResource(R.string.route_open_without_activated_user_warning_confirm_action_button_title),
            )
        }
    }
}
