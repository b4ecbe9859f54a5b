package app.state

import app.mvp.BaseView

/**
 * View contract for the notification settings screen: it shows the subjects' values, asks for the
 * notification permission and opens the system notification settings.
 */
interface NotificationSettingsView : BaseView {
    fun refresh()
    fun requestNotificationPermission()
    fun openNotificationSettings()
}
