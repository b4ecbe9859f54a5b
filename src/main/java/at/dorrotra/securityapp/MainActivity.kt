/*
 * Hosts the main screen. On creation it may close itself at once when it is brought to the front
 * again in an unchanged orientation. Otherwise it inflates the layout, hands each incoming intent
 * to the linked app router and, below Android 10, asks for the phone state permission. The
 * permission answer either reinitialises the SDK through Application or turns the status view into
 * an error screen whose button opens the app's settings. lastOrientation lives in the companion
 * object, so its value depends on the order in which instances are created.
 */
package at.dorrotra.securityapp

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat

import at.dorrotra.securityapp.ui.components.MessageBottomSheetDialog
import at.dorrotra.securityapp.ui.components.StatusView
import at.dorrotra.securityapp.utilextensions.kotterknife.bindActivityView
import app.logging.AppLogger
import app.mvp.BaseActivity
import app.resources2.getStringFromResource
import app.resources2.getZeroAnims

class MainActivity : BaseActivity()
{
    companion object
    {
        // Request code that onRequestPermissionsResult matches to recognise the answer to the
        // phone state request made in onCreate.
        const val REQUEST_READ_PHONE_STATE: Int = 100

        // Kept across instances, so a later instance can compare with the orientation of the last one.
        private var lastOrientation = 0
    }

    val statusView: StatusView by bindActivityView(R.id.statusSv)
    val loaderContent: RelativeLayout by bindActivityView(R.id.loaderRl)

    /**
     * False for a null intent, when there is no session, or when registerOpenRouteFromIntent gives null.
     */
    private fun isTrustedIntent(intent: Intent?): Boolean = ((intent != null) && (AppComponents.mainComponent.linkedAppRouter?.registerOpenRouteFromIntent(intent, referrer) == true))

    private fun onSettingsClick(@Suppress("UNUSED_PARAMETER") view: View)
    {
        openPermissionSettings()
    }

    /**
     * Sends a focus event on the status view so accessibility services read out the error screen
     * that has just been shown.
     */
    private fun announceStatus()
    {
        statusView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }

    private fun createAppSettingsIntent(): Intent = Intent().apply {
        action = Settings.ACTION_APPLICATION_SETTINGS
        addCategory(Intent.CATEGORY_DEFAULT)
    }

    private fun createAppDetailsIntent(): Intent = Intent().apply {
        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        addCategory(Intent.CATEGORY_DEFAULT)
        // The package: scheme followed by this app's package name points the details screen at
        // this app rather than at the general list.
        data = Uri.parse("package:$packageName")
    }

    override fun getStatusBarColorRes(): Int? = resources.getColor(R.color.blue300)

    override fun getTransitionAnimations(previousActivity: BaseActivity?): Pair<Int, Int> = getZeroAnims()

    fun openPermissionSettings()
    {
        val settingsIntent = createAppDetailsIntent()

        // Prefers the app's own details screen and falls back to the general application settings
        // when no activity resolves the details intent.
        val targetIntent = if (settingsIntent?.resolveActivity(packageManager) != null)
        {
            settingsIntent
        } else
        {
            createAppSettingsIntent()
        }
        // The fallback is checked as well, because starting an intent that no activity resolves
        // would throw, so a dialog with a single dismiss button is shown instead.
        if (targetIntent.resolveActivity(packageManager) != null)
        {
            startActivity(targetIntent)
        } else
        {
            MessageBottomSheetDialog(this, R.layout.bottom_sheet_base_container)?.apply {
                setTitle(R.string.android_permission_settings_not_resolvable_title)
                setMessage(R.string.android_permission_settings_not_resolvable_message)
                setContentView(R.layout.bottom_sheet_content_1_button)
                setDismissButton(R.id.bottomSheetBtn1, getStringFromResource(R.string.android_permission_settings_not_resolvable_ok_button_title))
            }?.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        AppLogger.logger.info("onCreate of application")

        // The brought-to-front flag together with the same orientation as the last instance marks
        // a relaunch into a running task, so this instance finishes before inflating any layout.
        if (((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) && (lastOrientation == resources.configuration.orientation))
        {
            // After the reset to 0, the next instance finishes here only if its orientation is
            // also 0, which is ORIENTATION_UNDEFINED.
            lastOrientation = 0
            finish()
            AppLogger.logger.info("Running into known bug of Android platform - finishing application")
            return
        }

        lastOrientation = resources.configuration.orientation

        setContentView(R.layout.activity_main)

        // The Boolean result is discarded, and the call is made only for the router's handling of
        // the intent.
        isTrustedIntent(intent)

        // Required permission on versions below Android 10 (Q)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
        {
            requestPermissions(arrayOf(Manifest.permission.READ_PHONE_STATE), REQUEST_READ_PHONE_STATE)
        }
    }

    override fun onNewIntent(intent: Intent?)
    {
        super.onNewIntent(intent)

        AppLogger.logger.info("Received onNewIntent")

        // Intents delivered to an instance that already exists go through the same router handling
        // as in onCreate.
        isTrustedIntent(intent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode)
        {
            REQUEST_READ_PHONE_STATE ->
            {
                // An empty grantResults, as when the request is interrupted, counts as a denial.
                // Only index 0 is read because a single permission was requested.
                if ((grantResults.isNotEmpty()) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
                {
                    // permission was granted
                    Application.instance?.reinitSdk()
                } else
                {
                    statusView.imageView.setImageResource(R.drawable.illustration_technical_error)
                    statusView.titleTextView.setText(R.string.android_required_permissions_missing_title)
                    statusView.messageTextView.setText(R.string.android_required_permissions_missing_message)
                    statusView.actionButton.setText(R.string.android_required_permissions_missing_open_settings_action_button_title)
                    statusView.actionButton.setOnClickListener { onSettingsClick(it) }
                    statusView.updateLayout(false)
                    statusView.fadeOut(false)
                    // Hides the loader so the error status view is the only content left on
                    // screen.
                    loaderContent.visibility = View.GONE
                    statusView.show(0L, true, true)
                    val handler = Handler(Looper.getMainLooper())
                    // The 500 ms delay lets the status view appear before its accessibility focus
                    // event is sent.
                    handler.postDelayed(
                        {
                            announceStatus()
                        }, 500
                    )

                }
                return
            }
        }
    }

    override fun onResume()
    {
        super.onResume()
    }
}
