/*
 * Remembers which external app opened this one (the "open route") and builds intents that send the
 * user back to it. registerOpenRouteFromIntent inspects an incoming intent and its referrer.
 * registerOpenRoute stores the identifier together with the current time in the shared
 * preferences. getOpenRouteIdentifier, hasOpenRoute and isOpenRouteFrom read both values back and
 * treat the route as expired after OPEN_ROUTE_TIMEOUT_MS. canRouteBackTo and buildRouteIntent try
 * the same three intent shapes in the same order, so a true from the first means the second will
 * return an intent. The same preferences also hold an onboarding activation code with its used
 * flag and a default signing user.
 */
package app.routing

import android.content.Intent
import android.net.Uri
import app.logging.AppLogger
import app.resources2.getStringFromResource
import app.resources2.removeAsterisks
import app.resources2.stripAbnaSuffix
import at.dorrotra.securityapp.AppComponents
import at.dorrotra.securityapp.Application
import at.dorrotra.securityapp.R

class LinkedAppRouterImpl : LinkedAppRouter {
    /**
     * These are preference keys; renaming one makes values already stored under the old key
     * unreachable.
     */
    companion object {
        private const val OPEN_ROUTE_IDENTIFIER = "openRouteIdentifier"
        private const val OPEN_ROUTE_TIMESTAMP = "openRouteTimestamp"
        private const val ONBOARDING_ACTIVATIONCODE = "onboardingActivationCode"
        private const val ONBOARDING_ACTIVATIONCODEUSED = "onboardingActivationCodeUsed"
        private const val SIGNING_DEFAULT_USER_ID = "defaultLoginUserIdFromPushNotification"

        // an open route is valid for five minutes
        private const val OPEN_ROUTE_TIMEOUT_MS = 300000.0
    }

    override fun getOpenRouteIdentifier(): String? {
        val openRouteIdentifier =
            AppComponents.mainComponent.preferences?.getString(OPEN_ROUTE_IDENTIFIER)
        val openRouteTimestamp =
            AppComponents.mainComponent.preferences?.getString(OPEN_ROUTE_TIMESTAMP)
        if (openRouteIdentifier != null && openRouteTimestamp?.toDouble() != null) {
            if ((System.currentTimeMillis() - openRouteTimestamp.toDouble()) < OPEN_ROUTE_TIMEOUT_MS) {
                return openRouteIdentifier
            }
        }

        return null
    }

    override fun getSessionToken(): String {
        return "3.0.1"
    }

    override fun getOnboardingActivationCode(): String? {
        return AppComponents.mainComponent.preferences?.getString(ONBOARDING_ACTIVATIONCODE)
    }

    /**
     * Returns the cleaned form written by setDefaultUser, not the exact string the caller passed.
     */
    override fun getDefaultUser(): String? {
        return AppComponents.mainComponent.preferences?.getString(
            SIGNING_DEFAULT_USER_ID
        )
    }

    /**
     * The value passes through stripAbnaSuffix and then removeAsterisks before it is stored, so
     * lookups by the raw string will not match.
     */
    override fun setDefaultUser(defaultUser: String) {
        defaultUser?.let {
            AppComponents.mainComponent.preferences?.putString(
                it.stripAbnaSuffix().removeAsterisks(),
                SIGNING_DEFAULT_USER_ID
            )
        }
    }

    override fun getNightMode(): Int {
        return 1151
    }

    /**
     * Returns true only when an open route was registered from this intent. When it returns false,
     * any earlier route stays stored unchanged.
     */
    override fun registerOpenRouteFromIntent(intent: Intent, referrer: Uri?): Boolean {
        AppLogger.logger.info("Application received intent: $intent with referrer $referrer")
        // A launcher start from this app's own package is only logged, with a new Exception
        // attached to capture the stack. Processing then continues with the checks below.
        if (referrer.toString() == "android-app://at.dorrotra.securityapp" ||
            referrer.toString() == "android-app://at.dorrotra.securityapp.test"
        ) {
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                try {
                    AppLogger.logger
                        .info("Caught launch from application itself", Exception())
                } catch (easyLoggable: Exception) {
                }
            }
        }

        // Only the key names are logged, never the extra values.
        if (intent.extras != null) {
            AppLogger.logger
                .info("Received intent-extra keys: " + intent.extras?.keySet()?.joinToString(", "))
        }

        // The signing-specific extra takes precedence; the generic SOURCE_APPLICATION extra is
        // read only when it is absent.
        val sourceApplication =
            intent.getStringExtra("SID_SIGNING_SOURCE_APPLICATION") ?: intent.getStringExtra(
                "SID_SOURCE_APPLICATION"
            )

        // Only the calling app itself may name itself as the source application.
        if (sourceApplication != null && sourceApplication == referrer?.host) {
            // A matching extra returns true before the referrer-package check below runs, even
            // when no setup data follows.
            registerOpenRoute(sourceApplication)
            AppLogger.logger
                .info("Registering open route from source application intent extra: " + sourceApplication)

            // SID_STATE takes precedence over STATE. A setup route is registered only when the
            // state is exactly "setup" and an authorization code is present. registerSetupRoute
            // calls registerOpenRoute again, which refreshes the timestamp.
            val sidState = intent.getStringExtra("SID_STATE") ?: intent.getStringExtra(
                "STATE"
            )
            val sidSetupAuthorizationCode =
                intent.getStringExtra("SID_SETUP_AUTHORIZATION_CODE")

            if (sidState != null && sidSetupAuthorizationCode != null) {
                if (sidState == "setup") {
                    registerSetupRoute(sourceApplication, sidSetupAuthorizationCode)
                }
            }

            return true
        }

        if (intent.`package` != null && referrer?.host != null) {
            if (referrer?.scheme != null && referrer?.scheme == "android-app") {
                // referrers from Android system, Google and package installer packages are ignored
                if (!referrer.host!!.startsWith("com.android") && !referrer.host!!.startsWith("com.google")) {
                    // The contains check matches "packageinstaller" anywhere in the host, not only
                    // as a prefix.
                    if (!referrer.host!!.contains("packageinstaller")) {
                        AppLogger.logger
                            .info("Registering open route from application: " + referrer.host)
                        registerOpenRoute(referrer.host!!)
                        return true
                    }
                }
            }
        }

        AppLogger.logger.info("App started with intent $intent")

        return false
    }

    /**
     * Live builds resolve only the identifiers in the outer when. Other builds also resolve the
     * extra identifiers listed in the inner when. Anything else returns null.
     */
    override fun getLinkedAppName(identifier: String): String? {
        return when (identifier) {
            "at.dorrotra.vicky", "at.dorrotra.vicky.test", "at.dorrotra.vicky.debug" -> getStringFromResource(
                R.string.linked_app_name_telebanking
            )
            "at.spardat.quickcheck" -> getStringFromResource(R.string.linked_app_name_quickcheck)
            "at.dorrotra.cardcontrol" -> getStringFromResource(R.string.linked_app_name_cardcontrol)

            "at.dorrotra.george" -> getStringFromResource(
                R.string.linked_app_name_george
            )

            else -> {
                // builds that are not live releases resolve further identifiers
                if (Application.instance?.resources?.getBoolean(R.bool.isLiveRelease) == false) {
                    // Only identifiers that no outer branch matched can reach this when.
                    when (identifier) {
                        "at.dorrotra.vicky", "at.dorrotra.vicky.test", "at.dorrotra.vicky.debug" -> getStringFromResource(
                            R.string.linked_app_name_telebanking
                        )
                        "at.spardat.quickcheck" -> getStringFromResource(R.string.linked_app_name_quickcheck)
                        "at.dorrotra.cardcontrol", "at.erste.mycards" -> getStringFromResource(R.string.linked_app_name_cardcontrol)

                        "at.beeone.george", "at.beeone.george.dev",
                        "at.dorrotra.george", "at.beeone.george.qa" -> getStringFromResource(
                            R.string.linked_app_name_george
                        )

                        else -> null
                    }
                } else {
                    null
                }
            }
        }
    }

    /**
     * Delegates to the Application; nothing happens when its instance is null.
     */
    override fun handleIntent(intent: Intent) {
        Application.instance?.startExternalIntent(intent)
    }

    /**
     * Tries three intents in turn: the action "<identifier>.finish_sidentity_sign", then an action
     * equal to the identifier, then the package's launch intent. The first that resolves is
     * returned with extras for the route and the source application. A Throwable in one attempt is
     * logged and the next is tried; null means all three failed.
     */
    override fun buildRouteIntent(
        identifier: String,
        route: String,
        arguments: Map<String, String>?
    ): Intent? {
        // the dedicated signing action is tried first
        try {
            val intent = Intent("$identifier.finish_sidentity_sign").also {
                it.setPackage(identifier)
                it.categories?.also { c -> c.addDefaultCategory() }
            }

            // test if app is installed or not.
            if (intent.resolveActivity(Application.instance!!.packageManager) != null) {
                // Assigning flags replaces any flags already set rather than adding to them.
                // NEW_TASK lets the intent be started from a non-activity context.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("action", route)
                intent.putExtra("SOURCE_APPLICATION", "at.dorrotra.securityapp")

                if (arguments != null) {
                    // Arguments are added after the fixed extras, so an argument with key "action"
                    // or "SOURCE_APPLICATION" overrides them.
                    for (key in arguments.keys) {
                        intent.putExtra(key, arguments[key])
                    }
                }

                AppLogger.logger.info("Routing back to special intent action to $identifier")
                return intent
            }
        } catch (error: Throwable) {
            AppLogger.logger
                .error("Failed routing back to special intent action to $identifier", error)
        }

        // Reached when the signing action did not resolve or threw. This attempt uses the bare
        // identifier as the action, again restricted to that package.
        try {
            val intent = Intent(identifier).also {
                it.setPackage(identifier)
                it.categories?.also { c -> c.addDefaultCategory() }
            }

            // test if app is installed or not.
            if (intent.resolveActivity(Application.instance!!.packageManager) != null) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("action", route)
                intent.putExtra("SOURCE_APPLICATION", "at.dorrotra.securityapp")

                if (arguments != null) {
                    for (key in arguments.keys) {
                        intent.putExtra(key, arguments[key])
                    }
                }

                AppLogger.logger.info("Routing back to special intent action to $identifier")
                return intent
            }
        } catch (error: Throwable) {
            AppLogger.logger
                .error("Failed routing back to special intent action to $identifier", error)
        }

        // Last resort: the launcher intent from PackageManager is used as returned. Unlike the
        // attempts above, it gets no flag assignment here.
        try {
            // This is null when the package has no launchable activity or the PackageManager
            // cannot see it; that null falls through to the final null.
            val intent = Application.instance!!.packageManager.getLaunchIntentForPackage(identifier)
            intent?.apply {
                this.putExtra("action", route)
                this.putExtra("SOURCE_APPLICATION", "at.dorrotra.securityapp")
                if (arguments != null) {
                    for (key in arguments.keys) {
                        this.putExtra(key, arguments[key])
                    }
                }
            }

            if (intent != null) {
                AppLogger.logger.info("Routing back to launch intent to $identifier")
                return intent
            }
        } catch (error: Throwable) {
            AppLogger.logger
                .error("Failed routing back to launch intent to $identifier", error)
        }

        return null
    }

    /**
     * Uses the same identifier-plus-timeout test as getOpenRouteIdentifier, returning a Boolean
     * instead of the identifier.
     */
    override fun hasOpenRoute(): Boolean {
        val openRouteIdentifier =
            AppComponents.mainComponent.preferences?.getString(OPEN_ROUTE_IDENTIFIER)
        val openRouteTimestamp =
            AppComponents.mainComponent.preferences?.getString(OPEN_ROUTE_TIMESTAMP)
        if (openRouteIdentifier != null && openRouteTimestamp?.toDouble() != null) {
            if ((System.currentTimeMillis() - openRouteTimestamp.toDouble()) < OPEN_ROUTE_TIMEOUT_MS) {
                return true
            }
        }

        return false
    }

    /**
     * An expired route returns false even when the stored identifier matches.
     */
    override fun isOpenRouteFrom(identifier: String): Boolean {
        val openRouteIdentifier =
            AppComponents.mainComponent.preferences?.getString(OPEN_ROUTE_IDENTIFIER)
        val openRouteTimestamp =
            AppComponents.mainComponent.preferences?.getString(OPEN_ROUTE_TIMESTAMP)
        if (openRouteIdentifier != null && openRouteTimestamp?.toDouble() != null) {
            if ((System.currentTimeMillis() - openRouteTimestamp.toDouble()) < OPEN_ROUTE_TIMEOUT_MS) {
                if (openRouteIdentifier == identifier) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Tries the same three intent shapes, in the same order, as buildRouteIntent. It returns true
     * at the first that resolves, so both methods agree on reachability.
     */
    override fun canRouteBackTo(identifier: String): Boolean {
        var intent: Intent? = null

        // the dedicated signing action is tried first
        try {
            intent = Intent("$identifier.finish_sidentity_sign").also {
                it.setPackage(identifier)
                it.categories?.also { c -> c.addDefaultCategory() }
            }

            // test if app is installed or not.
            if (intent?.resolveActivity(Application.instance!!.packageManager) != null) {
                AppLogger.logger
                    .info("Successfully determined special intent for route back to $identifier")
                return true
            }

        } catch (error: Throwable) {
            AppLogger.logger
                .error("Cannot determine route back to special intent action to $identifier", error)
            intent = null
        }

        try {
            intent = Intent(identifier).also {
                it.setPackage(identifier)
                it.categories?.also { c -> c.addDefaultCategory() }
            }

            // test if app is installed or not.
            if (intent?.resolveActivity(Application.instance!!.packageManager) != null) {
                AppLogger.logger
                    .info("Successfully determined generic intent for route back to $identifier")
                return true
            }

        } catch (error: Throwable) {
            AppLogger.logger
                .error("Cannot determine route back to special intent action to $identifier", error)
            intent = null
        }

        try {
            intent = Application.instance!!.packageManager.getLaunchIntentForPackage(identifier)
        } catch (error: Throwable) {
            intent = null
            AppLogger.logger
                .error("Cannot determine route back to launch intent for $identifier", error)
        }

        // Only the launch-intent attempt decides the result here, because either earlier success
        // has already returned.
        return intent != null
    }

    /**
     * False when preferences are unavailable or the flag was never written.
     */
    override fun isOnboardingActivationCodeUsed(): Boolean {
        return AppComponents.mainComponent.preferences?.getBoolean(
            ONBOARDING_ACTIVATIONCODEUSED,
            false
        ) ?: false
    }

    /**
     * Checks presence only: the used flag is ignored, and a stored empty string still counts as a
     * code.
     */
    override fun hasOnboardingActivationCode(): Boolean {
        val activationCode =
            AppComponents.mainComponent.preferences?.getString(ONBOARDING_ACTIVATIONCODE)

        return activationCode != null
    }

    override fun clearDefaultUser() {
        AppComponents.mainComponent.preferences?.remove(SIGNING_DEFAULT_USER_ID)
    }

    /**
     * Removing both keys makes every open-route check false immediately, regardless of the time.
     */
    override fun clearOpenRoute() {
        AppComponents.mainComponent.preferences?.remove(OPEN_ROUTE_IDENTIFIER)
        AppComponents.mainComponent.preferences?.remove(OPEN_ROUTE_TIMESTAMP)
    }

    /**
     * The used flag goes with the code, so the next stored code starts out unused.
     */
    override fun clearOnboardingActivationCode() {
        AppComponents.mainComponent.preferences?.remove(ONBOARDING_ACTIVATIONCODE)
        AppComponents.mainComponent.preferences?.remove(ONBOARDING_ACTIVATIONCODEUSED)
    }

    override fun markOnboardingActivationCodeUsed() {
        AppComponents.mainComponent.preferences?.putBoolean(
            true,
            ONBOARDING_ACTIVATIONCODEUSED
        )
    }

    /**
     * Registers the route first, then stores the code; hasOnboardingActivationCode reads it back.
     */
    fun registerSetupRoute(identifier: String, activationCode: String) {
        registerOpenRoute(identifier)
        AppComponents.mainComponent.preferences?.putString(
            activationCode,
            ONBOARDING_ACTIVATIONCODE
        )
    }

    fun registerOpenRoute(identifier: String) {
        AppComponents.mainComponent.preferences?.putString(
            System.currentTimeMillis().toString(),
            OPEN_ROUTE_TIMESTAMP
        )

        AppComponents.mainComponent.preferences?.putString(
            identifier,
            OPEN_ROUTE_IDENTIFIER
        )
    }
}
