/*
 * Enumerates the ten row kinds a settings view model can show, from PIN change to dark mode.
 */
package at.dorrotra.securityapp.ui.settings.presenter

enum class SettingsViewModelRowType {
    ChangePin,
    TwoStepConfirmation,
    Notifications,
    MainUser,
    DeviceName,
    Information,
    Helpdesk,
    BriteLin,
    ActivateAdditionalUser,
    DarkMode,
}
