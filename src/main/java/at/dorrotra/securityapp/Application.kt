/*
 * Connects the app's presenter-driven flow to Android activities. It also runs the app-wide checks
 * that can block the flow: SDK start-up, the maintenance and minimum-version fetch, and the
 * connectivity state. ActivityTracker reports foreground and background changes, and the process
 * lifecycle reports start and stop. Entering the foreground sets isInForeground first, then starts
 * the connectivity monitor, schedules the delayed SDK init and fetches the maintenance JSON. The
 * flow presenter calls showPresenter, which maps each presenter type to an activity and picks
 * intent flags from the currently started activity. While a maintenance, mandatory-update or
 * missing-internet screen is flagged, a non-stack presenter is parked in pendingPresenter and
 * shown once every flag is clear.
 */
package at.dorrotra.securityapp

import android.Manifest
import android.app.Activity
import android.app.ActivityOptions
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.Intent.FLAG_ACTIVITY_NO_ANIMATION
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.TrafficStats
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import at.dorrotra.securityapp.core.sdk.MaintenanceInfo
import at.dorrotra.securityapp.core.sdk.MaintenanceInfoWarningMessage
import at.dorrotra.securityapp.ui.activation.ActivationActivity
import at.dorrotra.securityapp.ui.activation.qr.ScanActivationCodeActivity
import at.dorrotra.securityapp.ui.changeuser.ChangeUserActivity
import at.dorrotra.securityapp.ui.components.dismissModalProgress
import at.dorrotra.securityapp.ui.britelin.activation.BriteLinActivationActivity
import at.dorrotra.securityapp.ui.britelin.activation.BriteLinActivationTermsActivity
import at.dorrotra.securityapp.ui.information.InformationActivity
import at.dorrotra.securityapp.ui.login.LoginActivity
import at.dorrotra.securityapp.ui.maintenance.MaintenanceActivity
import at.dorrotra.securityapp.ui.maintenance.MandatoryUpdateActivity
import at.dorrotra.securityapp.ui.networkconnection.MissingInternetConnectionActivity
import at.dorrotra.securityapp.ui.requestpush.RequestPushNotificationPermissionActivity
import at.dorrotra.securityapp.ui.settings.SettingsActivity
import at.dorrotra.securityapp.ui.settings.defaultuser_change.ChangeDefaultUserActivity
import at.dorrotra.securityapp.ui.settings.devicename_change.ChangeDeviceNameActivity
import at.dorrotra.securityapp.ui.settings.devicename_change.NotificationSettingsActivity
import at.dorrotra.securityapp.ui.settings.britelin.BriteLinSettingsActivity
import at.dorrotra.securityapp.ui.settings.notifications.presenter.NotificationSettingsPresenter
import at.dorrotra.securityapp.ui.settings.pin_change.ChangePinActivity
import at.dorrotra.securityapp.ui.signing.SigningActivity
import at.dorrotra.securityapp.ui.update.UpdateActivity
import at.dorrotra.securityapp.ui.warning.WarningMessageActivity
import at.dorrotra.securityapp.ui.welcome.WelcomeActivity
import app.activation.ActivationPresenter
import activation.ActivationCodePresenter
import app.activation.contract.FlowPresenter
import app.activation.contract.FlowView
import app.activation.contract.FlowStepPresenter
import app.mvp.BaseActivity
import changeuser.ChangeUserPresenter
import app.deactivation.DeactivationPresenter
import devicename.DeviceNamePresenter
import britelin.FingerprintActivationPresenter
import britelin.TermsActivationPresenter
import app.fingerprint.FingerprintSettingsPresenter
import information.InformationPresenter
import app.lifecycle.ActivityTracker
import app.lifecycle.LifecycleListener
import app.logging.AppLogger
import app.login.LoginPresenter
import app.pinchange.PinChangePresenter
import app.settings2.UserConfirmationSettings
import app.pushpermission.PushPermissionPresenter
import app.routing.AppComponents
import app.routing.BiometricAuthenticatorImpl
import app.routing.ConnectionListener
import app.routing.DeviceNameDelegateHolder
import app.routing.LinkedAppRouterImpl
import app.routing.NetworkConnectivityMonitor
import app.routing.NightModeManager
import app.routing.PermissionCheckerImpl
import app.routing.PushTokenFetcher
import app.settings.SettingsPresenter
import app.signing.SigningPresenter
import app.activation.flow.ActivationStartStep
import update.UpdatePresenter
import app.welcome.WelcomePresenter
import com.google.gson.GsonBuilder
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

/**
 * Serves as the flow's view, the ActivityTracker listener, the process lifecycle observer and the
 * connectivity listener, so every app-wide callback meets the same shared flags.
 */
open class Application : android.app.Application(), FlowView, LifecycleListener, LifecycleEventObserver, ConnectionListener {

    /**
     * Started in onEnterForeground and stopped in onEnterBackground, so connectivity callbacks
     * reach onConnectionChanged only while foregrounded.
     */
    private var connectivityMonitor = NetworkConnectivityMonitor(this)

    /**
     * Set by showing a LoginPresenter, left unchanged by ActivationStartStep and cleared by any
     * other presenter. While it is true, every activity started by showPresenter carries
     * EXTRA_LOGIN_RESTART.
     */
    private var loginPending = false
    /**
     * Holds the last non-stack presenter that arrived while a blocking screen was flagged.
     * dismissMaintenanceInfo and updateNetworkState replay it, and any successful start sets it
     * back to null.
     */
    private var pendingPresenter: FlowStepPresenter? = null

    /**
     * Each flag is set when its blocking screen is started. It is cleared when that screen is
     * finished or when the app goes to the background. The three flags together form
     * isBlockingScreenShown.
     */
    private var maintenanceShown = false
    private var mandatoryUpdateShown = false
    private var networkActivityShown = false

    /**
     * Set in onEnterForeground and cleared in onEnterBackground and startExternalIntent. Most
     * presenting paths return early while it is false. isStarted follows the process lifecycle and
     * is only logged.
     */
    private var isInForeground = false
    private var isStarted = false

    /**
     * Kept so that onEnterBackground can dismiss an open dialog, and cleared when the dialog's
     * button is pressed.
     */
    private var fatalErrorDialog: AlertDialog? = null

    /**
     * Built once at the end of onCreate. Callbacks use null-safe access because listeners are
     * registered before it exists.
     */
    private var components: AppComponents? = null
    /**
     * Rebuilds the notification channel when the locale changes, so the channel name and
     * description follow the new language. It is registered only while the app is in the
     * foreground.
     */
    private var localeReceiver: BroadcastReceiver? = null

    companion object {
        /**
         * Assigned in onCreate so that static code such as MaintenanceFetchTask.onPostExecute can
         * reach the live application.
         */
        var instance: Application? = null
            private set

        fun currentInstance(): Application? { return instance }

        /**
         * Initialize the SDK if the app is in foreground
         *
         * @param [updateApplicationActive] Marks the app flow session as active before initializing
         */
        private fun initSdk(application: Application, updateApplicationActive: Boolean) {
            // Returns early when not in the foreground, so neither the session flag nor the
            // compatibility check is touched in the background.
            if (!application.isInForeground()) {
                AppLogger.logger.info("Avoid presenting because app is in background")
                return
            }
            if (updateApplicationActive) {
                application.components?.appFlowPresenter?.setSessionActive(true)
            }
            if (!updateApplicationActive && !application.isInForeground()) {
                AppLogger.logger.info("Not reinitializing SDK because application is not in foreground")
                return
            }

            // Read the SDK application name from the manifest meta-data
            var disguisedAppName: String? = ""
            // Any failure reading the meta-data leaves the empty default in place.
            try {
                val app = application.packageManager.getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
                val bundle = app.metaData

                disguisedAppName = bundle.getString("at.dorrotra.securityapp.sdk_application_name")
            } catch (e: Exception) {}

            AppLogger.logger.info("Initializing Selrira SDK")
            val selriraSdkService = application.components?.selriraSdkService
            // This is true only when the service exists and checkCompatibility returns false. A
            // null service yields null, which does not equal false.
            val mustShowMainActivity = selriraSdkService?.checkCompatibility(
                Locale.getDefault().language,
                "3.0.1",
                disguisedAppName!!
            ) == false

            // MainActivity is needed for the SDK initialization, shown after a short delay
            if (mustShowMainActivity) {
                // The retry is posted on the main looper, 200 ms later, because
                // showMainActivityForSdk inspects activity state.
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        showMainActivityForSdk(application)
                    },
                    200
                )
            }
        }

        /**
         * Acts only while in foreground with MainActivity started. reinitializeSdk schedules another
         * init without marking the session active, so this repeats for as long as
         * checkCompatibility keeps returning false.
         */
        private fun showMainActivityForSdk(application: Application) {
            if (application.isInForeground()) {
                AppLogger.logger.info("Application is in foreground - showing MainActivity for SDK initialization")
                // Nothing happens unless MainActivity is the started activity, so the retry chain
                // stops once another screen is in front.
                if (ActivityTracker.startedActivity is MainActivity) {
                    application.reinitializeSdk()
                }
            }
        }

        /**
         * Clears the field before destroying the SDK service, so a later onEnterBackground does
         * not dismiss an already closed dialog.
         */
        private fun onFatalErrorConfirmed(app: Application, dialog: DialogInterface, id: Int) {
            app.fatalErrorDialog = null
            app.components?.selriraSdkService?.destroy()
        }
    }

    /**
     * Compares major, minor and bugfix numbers in order, treating a missing minor or bugfix part
     * as "0". For example, "3.0.1" against "3.1" gives 0 < 1 on minor, so true. "3.0.1" against
     * "3.0" gives 1 < 0 on bugfix, so false. Empty input on either side returns false, and a
     * non-numeric part makes parseInt throw.
     */
    private fun isVersionLower(installedVersionNumber: String, versionString: String): Boolean {
        if (installedVersionNumber.isEmpty() || versionString.isEmpty()) return false

        val installedVersions = installedVersionNumber.split(".")
        val minimumVersions = versionString.split(".")
        if (Integer.parseInt(installedVersions[0]) > Integer.parseInt(minimumVersions[0])) return false
        if (Integer.parseInt(installedVersions[0]) < Integer.parseInt(minimumVersions[0])) return true

        val minor1 = if (installedVersions.size > 1) installedVersions[1] else "0"
        val minor2 = if (minimumVersions.size > 1) minimumVersions[1] else "0"
        if (Integer.parseInt(minor1) > Integer.parseInt(minor2)) return false
        if (Integer.parseInt(minor1) < Integer.parseInt(minor2)) return true

        val bugfix1 = if (installedVersions.size > 2) installedVersions[2] else "0"
        val bugfix2 = if (minimumVersions.size > 2) minimumVersions[2] else "0"
        return Integer.parseInt(bugfix1) < Integer.parseInt(bugfix2)
    }

    /**
     * The fetch runs off the main thread, and its result is handled in onPostExecute on the main
     * thread. A URL saved in preferences wins over the resource default.
     */
    private fun fetchMaintenanceInfo() {
        val maintenanceFetchTask = MaintenanceFetchTask()
        // The resource is the default address; the app's settings may hold another one.
        maintenanceFetchTask.execute(getSharedPreferences("at.dorrotra.securityapp.settings", MODE_PRIVATE)
            .getString("maintenance_info_url", getString(R.string.maintenance_info_url)))
    }

    /**
     * Performs one GET of the maintenance JSON and parses it into MaintenanceInfo. A null result
     * means "no maintenance data" to onPostExecute.
     */
    class MaintenanceFetchTask : AsyncTask<String, String, MaintenanceInfo?>() {

        override fun doInBackground(vararg params: String): MaintenanceInfo? {
            try {
                // Tags this thread's socket traffic with its thread id so that traffic statistics
                // can attribute it.
                val id = Thread.currentThread().id.toInt()
                TrafficStats.setThreadStatsTag(id)

                val urlToFetch = URL(params[0])
                val urlConnection = urlToFetch.openConnection()
                // A connection that is not HTTP falls through to return null.
                if (urlConnection is HttpURLConnection) {
                    urlConnection.requestMethod = "GET"
                    urlConnection.addRequestProperty("Accept", "application/json")
                    // Caching is disabled so that each foreground entry sees the server's current
                    // state rather than a stored copy.
                    urlConnection.setRequestProperty("Cache-Control", "no-cache")
                    urlConnection.useCaches = false
                    urlConnection.defaultUseCaches = false
                    val responseCode = urlConnection.responseCode

                    // Any other status code, and any exception (including JSON parse errors), ends
                    // in null.
                    if (responseCode == 200) { // success
                        val inputStream = urlConnection.inputStream

                        val json = readResponse(inputStream)

                        val gson = GsonBuilder().create()

                        val maintenanceInfo = gson.fromJson(json, MaintenanceInfo::class.java)

                        return maintenanceInfo
                    }
                }
            } catch (expected: Exception) {
            }

            return null
        }

        /**
         * A non-null result is stored on the components before it is handled, so other code can
         * read the latest info. A null result finishes any blocking maintenance or update screen.
         */
        override fun onPostExecute(result: MaintenanceInfo?) {
            super.onPostExecute(result)
            if (result != null) {
                currentInstance()?.components?.maintenanceInfo = result
                currentInstance()?.handleMaintenanceInfo(result)
            } else {
                currentInstance()?.dismissMaintenanceInfo()
            }
        }

        /**
         * Joins the lines without separators, which is enough for JSON. A read error returns
         * whatever text was read before it.
         */
        private fun readResponse(input: InputStream): String {
            val sb = StringBuffer()
            var br1 : BufferedReader? = null
            var line : String?
            try {
                br1 = BufferedReader(InputStreamReader(input))
                line = br1.readLine()
                while (line != null) {
                    sb.append(line)
                    line = br1.readLine()
                }
            } catch (expected: Exception) {
            } finally {
                br1?.close()
            }
            return sb.toString()
        }

    }

    /**
     * A screen is finished, and its flag reset, only when it is the tracked current activity.
     * Otherwise the flag stays set. The parked presenter is replayed only if no flag remains, so a
     * missing-internet screen keeps it parked.
     */
    private fun dismissMaintenanceInfo() {
        if (!isInForeground()) {
            AppLogger.logger.info("Dismissing maintenance info, but application is in background")
            return
        }
        getMaintenanceActivity()?.let {
            AppLogger.logger.info("Dismissing maintenance info")
            maintenanceShown = false
            it.finish()
        }
        getMandatoryUpdateActivity()?.let {
            AppLogger.logger.info("Dismissing mandatory update info")
            mandatoryUpdateShown = false
            it.finish()
        }
        if (!isBlockingScreenShown()) {
            pendingPresenter?.let {
                showPresenter(it, false)
            }
        }
    }

    /**
     * Closes any current maintenance or update screen first, so a newer fetch replaces it. A
     * mandatory update takes precedence over maintenance mode. A mode other than SCHEDULED or
     * UNSCHEDULED, or no mode at all, goes to dismissMaintenanceInfo.
     */
    private fun handleMaintenanceInfo(maintenanceInfo: MaintenanceInfo) {
        if (!isInForeground()) {
            AppLogger.logger.info("Handling maintenance info, but application is in background")
            return
        }
        getMaintenanceActivity()?.let {
            AppLogger.logger.info("Dismissing maintenance info")
            maintenanceShown = false
            it.finish()
        }
        getMandatoryUpdateActivity()?.let {
            AppLogger.logger.info("Dismissing mandatory update info")
            mandatoryUpdateShown = false
            it.finish()
        }

        // The literal "3.0.1" is passed as the installed version. A missing minimum version never
        // forces an update, because isVersionLower returns false for empty input.
        val shouldForceUpdate = isVersionLower("3.0.1", maintenanceInfo.minimumVersions?.appAndroid ?: "")

        if (shouldForceUpdate) {
            mandatoryUpdateShown = true
            val intent = Intent(this, MandatoryUpdateActivity::class.java)
            val currentActivity = ActivityTracker.startedActivity as? BaseActivity
            val transAnimations = BaseActivity.getTransitionAnimationsFor(currentActivity, MandatoryUpdateActivity::class.java)
            val enterAnim = transAnimations.first
            val exitAnim = transAnimations.second
            val options: Bundle? = currentActivity?.let {
                ActivityOptions.makeCustomAnimation(it, enterAnim, exitAnim).toBundle()
            }
            // NEW_TASK allows the start to happen from the application context when no
            // BaseActivity is started. CLEAR_TOP removes activities above an existing instance.
            intent.addFlags(FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_NEW_TASK)
            AppLogger.logger.info("Present mandatory update info")
            // Starts from the started BaseActivity when there is one. Otherwise it starts from the
            // application, and options is then null.
            currentActivity?.startActivity(intent, options) ?: startActivity(intent, options)
        } else if (maintenanceInfo.maintenanceMode != null && ( maintenanceInfo.maintenanceMode.equals("SCHEDULED") || maintenanceInfo.maintenanceMode.equals("UNSCHEDULED"))) {
            maintenanceShown = true
            val intent = Intent(this, MaintenanceActivity::class.java)
            intent.putExtra(MaintenanceActivity.titleKey, maintenanceInfo.headerText())
            intent.putExtra(MaintenanceActivity.messageKey, maintenanceInfo.contentText())
            val currentActivity = ActivityTracker.startedActivity as? BaseActivity
            val transAnimations = BaseActivity.getTransitionAnimationsFor(currentActivity, MaintenanceActivity::class.java)
            val enterAnim = transAnimations.first
            val exitAnim = transAnimations.second
            val options: Bundle? = currentActivity?.let {
                ActivityOptions.makeCustomAnimation(it, enterAnim, exitAnim).toBundle()
            }
            intent.addFlags(FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_NEW_TASK)
            AppLogger.logger.info("Present maintenance info")
            currentActivity?.startActivity(intent, options) ?: startActivity(intent, options)
        } else {
            dismissMaintenanceInfo()
        }
    }

    /**
     * When the connection returns, the missing-internet screen is finished only if it is current,
     * and then the parked presenter is replayed if nothing else blocks. When the connection is
     * lost, the flag stops a second start during the gap before the new screen becomes current.
     */
    private fun updateNetworkState(isConnected: Boolean) {
        if (!isInForeground()) {
            AppLogger.logger.info("Updating network state, but application is in background")
            return
        }

        if (isConnected) {
            getMissingInternetActivity()?.let {
                networkActivityShown = false
                AppLogger.logger.info("Dimisssing network activity")
                it.finish()
                if (!isBlockingScreenShown()) {
                    pendingPresenter?.let {
                        showPresenter(it, false)
                    }
                }
            }
        } else if (getMissingInternetActivity() == null && !networkActivityShown) {
            networkActivityShown = true
            val intent = Intent(this, MissingInternetConnectionActivity::class.java)
            val currentActivity = ActivityTracker.startedActivity as? BaseActivity
            val transAnimations = BaseActivity.getTransitionAnimationsFor(currentActivity, MissingInternetConnectionActivity::class.java)
            val enterAnim = transAnimations.first
            val exitAnim = transAnimations.second
            val options: Bundle? = currentActivity?.let {
                ActivityOptions.makeCustomAnimation(it, enterAnim, exitAnim).toBundle()
            }
            intent.addFlags(FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_NEW_TASK)
            AppLogger.logger.info("presenting network activity")
            currentActivity?.startActivity(intent, options) ?: startActivity(intent, options)
        }
    }

    /**
     * Below Android Q, SDK init is skipped entirely without READ_PHONE_STATE. Otherwise initSdk
     * runs 100 ms later on the calling thread's looper. updateApplicationActive is true from the
     * foreground and reinitSdk paths, and false from reinitializeSdk.
     */
    private fun scheduleSdkInit(updateApplicationActive: Boolean) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
        }

        Handler().postDelayed(
            {
                initSdk(this, updateApplicationActive)
            },
            100
        )
    }

    /**
     * Creating a channel with an existing id updates its name and description, which is why the
     * locale receiver calls this method again.
     */
    fun createNotificationChannel() {
        val name = getString(R.string.android_notification_channel_name)
        val description = getString(R.string.android_notification_channel_description)
        val channel = NotificationChannel("sid_notification_channel_1",
            name,
            NotificationManager.IMPORTANCE_HIGH
        )
        channel.description = description
        channel.enableLights(true)
        channel.enableVibration(true)
        channel.lightColor = getColor(R.color.colorPrimaryLegacy)
        channel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        // Register the channel with the system
        val notificationManager = NotificationManagerCompat.from(this)
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * The same FlowPresenter instance is stored on the components and given to the SDK factory.
     * The SDK service therefore drives the flow that showPresenter renders. The same holds for the
     * delegate holder.
     */
    private fun setUpComponents() {
        components = AppComponents().apply {
            val appFlowPresenter = FlowPresenter()
            this.appFlowPresenter = appFlowPresenter
            this.pushTokenProvider = PushTokenFetcher()
            this.selriraDelegate = DeviceNameDelegateHolder()
            this.selriraSdkService = SelriraSdkFactory.createService(appFlowPresenter, this.selriraDelegate)
            this.preferences = UserConfirmationSettings("s Identity", "s\u00a0Identity")
            this.permissionChecker = PermissionCheckerImpl()
            this.linkedAppRouter = LinkedAppRouterImpl()
            this.deviceSecurity = BiometricAuthenticatorImpl()
        }
    }

    /**
     * Public entry that schedules SDK init and marks the flow session active.
     */
    fun reinitSdk() {
        scheduleSdkInit(true)
    }

    /**
     * Open so that a subclass can supply different components.
     */
    open fun getComponents(): AppComponents? = components

    /**
     * Logs both the foreground flag and the process-started flag on every call, but returns only
     * the foreground flag.
     */
    fun isInForeground(): Boolean {
        AppLogger.logger.info("Application state: " + this.isInForeground + " || " + this.isStarted)
        return isInForeground
    }

    /**
     * Marks the app as background and the session as inactive before handing off to another app.
     * Presenter requests that arrive meanwhile are then dropped until onEnterForeground runs
     * again.
     */
    fun startExternalIntent(intent: Intent) {
        this.isInForeground = false
        components?.run {
            appFlowPresenter?.setSessionActive(false)
        }

        val currentActivity = ActivityTracker.startedActivity
        if (currentActivity != null) {
            AppLogger.logger.info("Starting intent to other application from currently visible activity")
            currentActivity.startActivity(intent)
        } else {
            AppLogger.logger.info("Starting intent to other application from application")
            startActivity(intent)
        }
    }


    /**
     * The order matters: instance is set first for static callers, the locale receiver is only
     * created here and registered on foreground, and the components are built last.
     */
    override fun onCreate() {
        super.onCreate()

        instance = this

        AppLogger.init("at.dorrotra.securityapp")

        try {
            // A failure restoring night mode is swallowed so that start-up continues.
            NightModeManager.restoreNightMode(this)
        } catch (e: Throwable) {
        }

        localeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
               createNotificationChannel()
            }
        }


        AppLogger.logger.info("Starting application")

        ActivityTracker.addListener(this)
        try {
            // A failure to observe the process lifecycle is swallowed. onStateChanged then never
            // runs, and the SDK service is not resumed or paused by it.
            ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        } catch (unexpected: Throwable) {
        }

        setUpComponents()
    }

    /**
     * Must be paired with onEnterBackground, because the receiver registered here is unregistered
     * there.
     */
    override fun onEnterForeground() {
        localeReceiver?.let {
            val intentFilter = IntentFilter("android.intent.action.LOCALE_CHANGED")
            registerReceiver(it, intentFilter)
        }

        AppLogger.logger.info("applicationWillEnterForeground")

        val appFlowPresenter = components?.appFlowPresenter
        // Attaches this application as the flow view only when no view is attached yet, so
        // repeated foreground entries do not re-attach.
        if (appFlowPresenter is FlowPresenter && appFlowPresenter.view == null) {
            appFlowPresenter.attachView(this)
        }

        // Set before the monitor, SDK init and fetch start, because all of their handlers check
        // isInForeground.
        this.isInForeground = true

        connectivityMonitor.start(this)

        // The permission check repeats scheduleSdkInit's own check. Without the permission below
        // Q, no init is scheduled.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
               scheduleSdkInit(true)
            }
        } else {
            scheduleSdkInit(true)
        }

        fetchMaintenanceInfo()

        components?.let {
            // Requests a push token on each foreground entry, with the flow presenter passed to
            // the provider.
            it.pushTokenProvider?.requestPushToken(this, it.appFlowPresenter)
        }

        // Removes all of this app's posted notifications once the app is visible.
        NotificationManagerCompat.from(this).cancelAll()

    }

    /**
     * Resets the blocking flags so that the next foreground entry re-evaluates them from fresh
     * fetch and connectivity results. Any fatal error dialog is closed and the session is marked
     * inactive.
     */
    override fun onEnterBackground() {
        connectivityMonitor.stop(this)

        localeReceiver?.let {
            unregisterReceiver(it)
        }

        AppLogger.logger.info("applicationDidEnterBackground")

        maintenanceShown = false
        mandatoryUpdateShown = false
        networkActivityShown = false

        this.isInForeground = false

        fatalErrorDialog?.dismiss()
        fatalErrorDialog = null

        components?.run {
            appFlowPresenter?.setSessionActive(false)
        }
    }

    /**
     * Closes any modal progress and shows the non-cancelable fatal SDK
     * error dialog. A started activity is required, because the builder is given
     * ActivityTracker.startedActivity!!.
     */
    override fun showFatalErrorDialog() {
        (ActivityTracker.startedActivity as? FragmentActivity)?.let {
            dismissModalProgress(it)
        }

        val builder = AlertDialog.Builder(ActivityTracker.startedActivity!!)
        builder.setTitle(R.string.sdk_fatal_error_title)
            .setMessage(R.string.sdk_fatal_error_message)
            .setNegativeButton(R.string.sdk_fatal_error_confirmation_button_title) { dialog, id -> onFatalErrorConfirmed(this, dialog, id) }
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setCancelable(false)
        fatalErrorDialog = builder.show()
    }

    /**
     * Unlike reinitSdk, this does not mark the session active. It is used by the flow, by
     * showMainActivityForSdk and by the first connectivity callback.
     */
    override fun reinitializeSdk() {
        scheduleSdkInit(false)
    }

    /**
     * Resumes the SDK service on the process ON_START event and pauses it on ON_STOP. All other
     * events are ignored.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_START) {
            isStarted = true
            components?.run {
                selriraSdkService?.resume()
            }
        } else if (event == Lifecycle.Event.ON_STOP) {
            isStarted = false
            components?.run {
                selriraSdkService?.pause()
            }
        }
    }

    /**
     * Drops the request while in the background. A presenter without an entry in the mapping
     * starts nothing, but it still updates loginPending.
     */
    override fun showPresenter(presenter: FlowStepPresenter, addingToStack: Boolean) {
        if (!isInForeground()) {
            try {
                AppLogger.logger.info("Presenting view for presenter $presenter, but application is in background", Exception().stackTrace.toString())
            } catch (unexpected: Exception) {
            }
            return
        }
        var activity: Class<*>? = null
        // ActivationStartStep marks the root flow. It maps to MainActivity and leaves loginPending
        // unchanged.
        val rootFlow = presenter is ActivationStartStep
        when {
            rootFlow -> {
                activity = MainActivity::class.java
            }
            presenter is WelcomePresenter -> {
                activity = WelcomeActivity::class.java
            }
            presenter is ActivationPresenter -> {
                activity = ActivationActivity::class.java
            }
            presenter is LoginPresenter -> {
                activity = LoginActivity::class.java
            }
            presenter is UpdatePresenter -> {
                activity = UpdateActivity::class.java
            }
            presenter is SigningPresenter -> {
                activity = SigningActivity::class.java
            }
            presenter is ActivationCodePresenter -> {
                activity = ScanActivationCodeActivity::class.java
            }
            presenter is PushPermissionPresenter -> {
                activity = RequestPushNotificationPermissionActivity::class.java
            }
            presenter is DeactivationPresenter -> {
                activity = ChangeUserActivity::class.java
            }
            presenter is SettingsPresenter -> {
                activity = SettingsActivity::class.java
            }
            presenter is DeviceNamePresenter -> {
                activity = ChangeDeviceNameActivity::class.java
            }
            presenter is NotificationSettingsPresenter -> {
                activity = NotificationSettingsActivity::class.java
            }
            presenter is PinChangePresenter -> {
                activity = ChangePinActivity::class.java
            }
            presenter is ChangeUserPresenter -> {
                activity = ChangeDefaultUserActivity::class.java
            }
            presenter is InformationPresenter -> {
                activity = InformationActivity::class.java
            }
            presenter is FingerprintActivationPresenter -> {
                activity = BriteLinActivationActivity::class.java
            }
            presenter is TermsActivationPresenter -> {
                activity = BriteLinActivationTermsActivity::class.java
            }
            presenter is FingerprintSettingsPresenter -> {
                activity = BriteLinSettingsActivity::class.java
            }
        }

        if (activity != null) {
            val intent = Intent(this, activity)
            // Lets the started activity match itself with the presenter
            intent.putExtra(BaseActivity.getUuidKey(), presenter.getScreenName())
            // Tells the login screen that it is being shown again after an earlier login step.
            if (loginPending) {
                intent.putExtra(LoginActivity.EXTRA_LOGIN_RESTART, true)
            }
            val currentActivity = ActivityTracker.startedActivity as? BaseActivity
            val transAnimations = BaseActivity.getTransitionAnimationsFor(currentActivity, activity as Class<BaseActivity>)
            val enterAnim = transAnimations.first
            val exitAnim = transAnimations.second

            var options: Bundle? = currentActivity?.let {
                ActivityOptions.makeCustomAnimation(it, enterAnim, exitAnim).toBundle()
            }
            // Welcome and Main always open without a visible transition, replacing the animation
            // pair chosen above.
            if (activity == WelcomeActivity::class.java || activity == MainActivity::class.java) {
                options = currentActivity?.let {
                    ActivityOptions.makeCustomAnimation(
                        it,
                        R.anim.activity_zero_animation,
                        R.anim.activity_zero_animation
                    ).toBundle()
                }
            }

            // Stack presenters are started on top even while a blocking screen is flagged, and
            // they clear any parked presenter.
            if (addingToStack) {
                pendingPresenter = null
                AppLogger.logger.info("Starting activity and adding it to the backstack")

                currentActivity?.startActivity(intent, options) ?: startActivity(intent, options)
            } else {

                // The presenter is parked instead of shown. The last arrival wins, because a newer
                // one overwrites the field.
                if (isBlockingScreenShown()) {
                    pendingPresenter = presenter
                    return
                }

                pendingPresenter = null

                currentActivity?.let {
                    // Starts nothing when Welcome is requested while Welcome is already in front.
                    if (it is WelcomeActivity && activity == WelcomeActivity::class.java) {
                        AppLogger.logger.info("Do not start welcome because it is already presented")
                    } else if (it is LoginActivity || it is MainActivity) {
                        if (activity == WelcomeActivity::class.java || activity == MainActivity::class.java) {
                            intent.addFlags(FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_NO_ANIMATION or FLAG_ACTIVITY_NEW_TASK)
                        } else {
                            intent.addFlags(FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_NEW_TASK)
                        }
                        it.startActivity(intent, options)
                        it.finish()
                        AppLogger.logger.info("Starting new activity after Login or Main and finishing the currently visible activity")
                    } else {
                        // From any other screen, CLEAR_TASK wipes the whole task, so the new
                        // activity becomes its only entry.
                        if (activity == WelcomeActivity::class.java || activity == MainActivity::class.java) {
                            intent.addFlags(FLAG_ACTIVITY_CLEAR_TASK or FLAG_ACTIVITY_NO_ANIMATION or FLAG_ACTIVITY_NEW_TASK)

                        } else {
                            intent.addFlags(FLAG_ACTIVITY_CLEAR_TASK or FLAG_ACTIVITY_NEW_TASK)
                        }
                        it.startActivity(intent, options)
                        AppLogger.logger.info("Starting new activity and clearing task stack")
                    }
                } ?: run {
                    // With no started BaseActivity, the start happens from the application
                    // context, with NEW_TASK and no animation.
                    intent.addFlags(FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_NO_ANIMATION or FLAG_ACTIVITY_NEW_TASK)

                    AppLogger.logger.info("No current activity was found")

                    startActivity(intent, options)
                }
            }
        }

        // For example: Login sets loginPending to true, ActivationStartStep keeps it true, and
        // Welcome then sets it to false.
        if (!rootFlow && presenter !is LoginPresenter) {
            loginPending = false
        } else if (presenter is LoginPresenter) {
            loginPending = true
        }
    }

    /**
     * Only finishes the started activity. The presenter argument is not used.
     */
    override fun pushPresenter(presenter: FlowStepPresenter) {
        ActivityTracker.startedActivity?.finish()
    }

    /**
     * Updates the blocking network screen first. The first callback of a session then triggers SDK
     * init without marking the session active.
     */
    override fun onConnectionChanged(isConnected: Boolean, firstSessionCallback: Boolean) {
        updateNetworkState(isConnected)
        if (firstSessionCallback) {
            reinitializeSdk()
        }
    }

    /**
     * True while any of the three blocking screens is flagged as shown, even if it is not yet the
     * current activity.
     */
    private fun isBlockingScreenShown(): Boolean {
        return maintenanceShown || mandatoryUpdateShown || networkActivityShown
    }

    /**
     * Returns the activity only when the tracked current activity is a MaintenanceActivity.
     * Otherwise it returns null, and callers leave the flag untouched.
     */
    private fun getMaintenanceActivity(): Activity? {
        val currentActivity = ActivityTracker.currentActivity
        return if (currentActivity is MaintenanceActivity) {
            currentActivity
        } else {
            null
        }
    }

    /**
     * Same rule as getMaintenanceActivity, applied to MandatoryUpdateActivity.
     */
    private fun getMandatoryUpdateActivity(): Activity? {
        val currentActivity = ActivityTracker.currentActivity
        return if (currentActivity is MandatoryUpdateActivity) {
            currentActivity
        } else {
            null
        }
    }

    /**
     * Same rule as getMaintenanceActivity, applied to MissingInternetConnectionActivity.
     */
    private fun getMissingInternetActivity(): Activity? {
        val currentActivity = ActivityTracker.currentActivity
        return if (currentActivity is MissingInternetConnectionActivity) {
            currentActivity
        } else {
            null
        }
    }

    /**
     * Not gated by foreground state or the blocking flags. A missing timer is passed as 0, and the
     * call-warning flag is forwarded unchanged.
     */
    override fun showMaintenanceWarning(warningMessage: MaintenanceInfoWarningMessage, isCallWarning: Boolean) {
        val intent = Intent(this, WarningMessageActivity::class.java)
        intent.putExtra(WarningMessageActivity.titleKey, warningMessage.title())
        intent.putExtra(WarningMessageActivity.messageKey, warningMessage.message())
        intent.putExtra(WarningMessageActivity.buttonKey, warningMessage.button())
        intent.putExtra(WarningMessageActivity.timerKey, warningMessage.timer ?: 0)
        intent.putExtra(WarningMessageActivity.callWarningKey, isCallWarning)
        val currentActivity = ActivityTracker.startedActivity as? BaseActivity
        val transAnimations = BaseActivity.getTransitionAnimationsFor(currentActivity, WarningMessageActivity::class.java)
        val enterAnim = transAnimations.first
        val exitAnim = transAnimations.second
        val options: Bundle? = currentActivity?.let {
            ActivityOptions.makeCustomAnimation(it, enterAnim, exitAnim).toBundle()
        }
        AppLogger.logger.info("Present warning")
        currentActivity?.startActivity(intent, options) ?: startActivity(intent, options)
    }

}
