package app.routing

import android.content.Intent
import android.net.Uri

/**
 * Session, deep-link routing and app-setting operations the routing code relies on. The String?
 * getters may return null.
 */
interface SecurityAppFacade {
    fun isDeepLinkReferrer(intent: Intent, referrer: Uri?): Boolean
    fun handleIntent(intent: Intent)
    fun buildRouteIntent(
        identifier: String,
        route: String,
        arguments: Map<String, String>?
    ): Intent?

    fun setDefaultUser(defaultUser: String)
    fun isLoggedIn(): Boolean
    fun getSessionToken(): String?
    fun getUserName(): String?
    fun logout()
    fun lock()
    fun getLanguage(): String?
    fun isDebugMode(): Boolean
    fun getVersion(): String?
    fun isFirstStart(): Boolean
    fun clearSession()
    fun resetState()
    fun getNightMode(): Int
    fun resolveValue(identifier: String): String?
    fun isFeatureEnabled(identifier: String): Boolean
    fun hasPermission(identifier: String): Boolean
}
