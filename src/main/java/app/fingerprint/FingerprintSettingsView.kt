/*
 * Lets the presenter ask its screen to confirm deactivation or open biometric settings.
 */
package app.fingerprint

import app.mvp.BaseView

interface FingerprintSettingsView : BaseView {
    fun showDeactivationDialog(
        title: String,
        message: String,
        continueButtonTitle: String,
        cancelButtonTitle: String
    )

    fun openBiometricSettings()
}
