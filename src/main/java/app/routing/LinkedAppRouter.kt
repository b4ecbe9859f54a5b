package app.routing

import android.content.Intent
import android.net.Uri

/**
 * Open routes from linked apps and routing back to them, the onboarding activation code and the
 * default user. The String? getters may return null.
 */
interface LinkedAppRouter {
    fun registerOpenRouteFromIntent(intent: Intent, referrer: Uri?): Boolean
    fun handleIntent(intent: Intent)
    fun buildRouteIntent(
        identifier: String,
        route: String,
        arguments: Map<String, String>?
    ): Intent?

    fun setDefaultUser(defaultUser: String)
    fun hasOpenRoute(): Boolean
    fun getSessionToken(): String?
    fun getOpenRouteIdentifier(): String?
    fun clearOpenRoute()
    fun clearOnboardingActivationCode()
    fun getDefaultUser(): String?
    fun hasOnboardingActivationCode(): Boolean
    fun getOnboardingActivationCode(): String?
    fun isOnboardingActivationCodeUsed(): Boolean
    fun clearDefaultUser()
    fun markOnboardingActivationCodeUsed()
    fun getNightMode(): Int
    fun getLinkedAppName(identifier: String): String?
    fun isOpenRouteFrom(identifier: String): Boolean
    fun canRouteBackTo(identifier: String): Boolean
}
