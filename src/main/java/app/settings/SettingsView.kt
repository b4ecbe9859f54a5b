/*
 * Lists what the settings presenter asks its view to show; every text arrives already resolved
 * from resources.
 */
package app.settings

import app.mvp.BaseView

interface SettingsView: BaseView {
  fun showHelpdeskAlert(title: String, message: String, cancelButtonTitle: String, actionButtonTitle: String,
                        phoneNumber: String)

  fun showAppearanceDialog()
  fun showAdditionalUserDeactivationAlert(message: String, continueButtonTitle: String, cancelButtonTitle: String)
}
