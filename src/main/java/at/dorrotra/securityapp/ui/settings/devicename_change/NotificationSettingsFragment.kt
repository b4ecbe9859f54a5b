/*
 * Shows the notification status screen: the presenter pushes values into its state subjects and
 * then calls refresh, which copies their current values into the StatusView. Each resume asks the
 * presenter to work out the state again. On API 33+ that can call requestNotificationPermission,
 * and the result comes back through onPermissionResult as activate or deactivate. The action
 * button goes to the presenter, which calls back openNotificationSettings to launch a system
 * settings screen.
 */
package at.dorrotra.securityapp.ui.settings.devicename_change

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.ui.components.MessageBottomSheetDialog
import at.dorrotra.securityapp.ui.components.StatusView
import at.dorrotra.securityapp.ui.settings.notifications.presenter.NotificationSettingsPresenter
import at.dorrotra.securityapp.utilextensions.kotterknife.bindFragmentView
import app.mvp.BaseFragment
import app.resources2.getStringFromResource
import app.state.NotificationSettingsView

class NotificationSettingsFragment : BaseFragment<NotificationSettingsPresenter, NotificationSettingsView>(), NotificationSettingsView {

    val statusView: StatusView by bindFragmentView(R.id.statusSv)
    /**
     * Registered in a field initializer so it exists before the fragment starts, which
     * registerForActivityResult requires.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        onPermissionResult(granted)
    }

    private fun onActionButtonClicked(view: View) {
        presenter?.openSettings()
    }

    /**
     * Creates an intent to launch this app's settings details
     * @return intent to launch this app's settings details
     */
    private fun createAppDetailsIntent(): Intent = Intent().apply {
        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        addCategory(Intent.CATEGORY_DEFAULT)
        // Without an attached context the intent gets no package URI.
        context?.let {
            data = Uri.parse("package:" + it.packageName)
        }
    }

    /**
     * Creates an intent to direct to the app notification settings.
     * @return intent to launch the notification settings
     */
    private fun createNotificationSettingsIntent(): Intent? {
        return Intent().apply {
            action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            context?.let {
                putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, it.packageName)
            }
        }
    }

    private fun onPermissionResult(granted: Boolean) {
        if (granted) {
            presenter?.activateNotifications()
        } else {
            presenter?.deactivateNotifications()
        }
    }

    /**
     * Reads the subjects' current values instead of subscribing to them, so it has to run again
     * after every state change; the presenter's setState does this.
     */
    override fun refresh() {
        activity?.let { act ->
            (act as AppCompatActivity).supportActionBar?.setTitle(presenter?.getStateSubjects()?.title?.value)
        }
        presenter?.getStateSubjects()?.icon?.value?.let { iconRes -> statusView.imageView.setImageResource(iconRes) }
        statusView.actionButton.text = presenter?.getStateSubjects()?.actionButtonTitle?.value
        statusView.titleTextView.text = presenter?.getStateSubjects()?.statusTitle?.value
        statusView.messageTextView.text = presenter?.getStateSubjects()?.statusMessage?.value
        statusView.updateLayout(false)
        statusView.show(animated = false)
        // setOnClickListener replaces the earlier listener, so repeated refreshes do not stack
        // handlers.
        statusView.actionButton.setOnClickListener(this@NotificationSettingsFragment::onActionButtonClicked)
    }

    override fun requestNotificationPermission() {
        // Request the notification permission; the result updates the presenter's state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Below API 33 nothing is launched and the presenter gets no callback.
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_notification_setting, container, false)

    override fun onResume() {
        super.onResume()
        // Runs on every resume so that changes made in system settings show when the user comes
        // back.
        presenter?.refreshState()
    }

    override fun openNotificationSettings() {
        // Tries the notification settings screen first and falls back to the app details screen
        // when that intent does not resolve. For example, on a device with no activity for
        // ACTION_APP_NOTIFICATION_SETTINGS, the details intent with a package URI is tried, and a
        // bottom sheet message appears only if neither resolves.
        var intent = createNotificationSettingsIntent()
        // When the fragment is detached nothing happens, which keeps the requireActivity calls
        // below from throwing.
        if (activity != null) {
            if (intent == null || intent.resolveActivity(requireActivity().packageManager) == null) {
                intent = createAppDetailsIntent()
            }
            if (intent.resolveActivity(requireActivity().packageManager) != null) {
                context?.startActivity(intent)
            } else {
                activity?.let { activity ->
                    MessageBottomSheetDialog.show(activity, getStringFromResource(R.string.android_notification_settings_not_resolvable_title),
                            getStringFromResource(R.string.android_notification_settings_not_resolvable_message),
                            getStringFromResource(R.string.android_notification_settings_not_resolvable_ok_button_title))
                }
            }
        }
    }
}
