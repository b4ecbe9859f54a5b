/*
 * Declares 21 constants. name() and valueOf() use these exact spellings, and declaration order
 * sets each ordinal, so reordering entries changes ordinal().
 */
package at.dorrotra.securityapp.ui.appflow

enum class SelriraUseCase {
    start,
    welcome,
    jailbreakWarning,
    activation,
    activationForAdditionalUser,
    login,
    signing,
    mandatoryUpdate,
    optionalUpdate,
    scanActivationCode,
    requestPushNotificationPermission,
    changeUser,
    settings,
    notificationSettings,
    changePin,
    changeDefaultUser,
    changeDeviceName,
    information,
    briteLinActivation,
    briteLinActivationTerms,
    briteLinSettings,
}
