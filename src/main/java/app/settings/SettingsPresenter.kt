/*
 * Builds and updates the settings screen model: buildSections puts security, device and help
 * sections of rows into the view model, whose subjects the view observes. Taps arrive through
 * onRowSelected, which sends each row type to the app flow presenter or to a dialog on the view.
 * The two-step and appearance methods write new values into rows that are already published, so
 * they rely on buildSections having run first. Shared state comes from
 * AppComponents.mainComponent, whose preferences, device security and flow presenter may each be
 * null and are checked before use.
 */
package app.settings

import android.content.pm.PackageInfo
import androidx.appcompat.app.AppCompatDelegate
import app.activation.contract.FlowStepPresenter
import app.mvp.SubscribingPresenter
import app.resources2.getStringFromResource
import app.routing.NightModeManager
import at.dorrotra.securityapp.AppComponents
import at.dorrotra.securityapp.Application
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.core.sdk.UserIdInfo
import at.dorrotra.securityapp.ui.appflow.SelriraUseCase
import at.dorrotra.securityapp.ui.settings.presenter.GroupedViewModelRowType
import at.dorrotra.securityapp.ui.settings.presenter.SettingsViewModelRowType

/**
 * activatedUsers is read only for its size, to decide whether the main-user row is shown.
 */
class SettingsPresenter(private val activatedUsers: Array<UserIdInfo>):
    SubscribingPresenter<SettingsView>(), FlowStepPresenter {
  override val useCase: SelriraUseCase
    get() = SelriraUseCase.settings

  /**
   * The title and footer are set at construction; the sections are set only by buildSections.
   */
  val viewModel = SettingsViewModel()

  init {
    viewModel.title.onNext(getStringFromResource(R.string.settings_title))
    // Prefixing with "" turns versionCode into text.
    val appInfo: PackageInfo? = Application.instance!!.packageManager.getPackageInfo(Application.instance!!.packageName, 0)
    // If appInfo is null, the format gets a null version name and the literal text "null" as the
    // code.
    viewModel.footer.onNext(Application.instance!!.getString(
        R.string.settings_footer_copyright_version, appInfo?.versionName,
        "" + appInfo?.versionCode))
  }

  /**
   * Any mode other than MODE_NIGHT_NO or MODE_NIGHT_YES, such as follow-system, gets the
   * device-settings label.
   */
  private fun getAppearanceLabel(selectedMode: Int): String? {
    return when (selectedMode) {
      AppCompatDelegate.MODE_NIGHT_NO -> getStringFromResource(R.string.settings_row_display_appearance_light_mode)
      AppCompatDelegate.MODE_NIGHT_YES -> getStringFromResource(R.string.settings_row_display_appearance_dark_mode)
      else -> getStringFromResource(R.string.settings_row_display_appearance_device_settings)
    }
  }

  /**
   * With no flow presenter, the request is dropped without any effect.
   */
  fun activateAdditionalUser() {
    val mainComponent = AppComponents.mainComponent
    if (mainComponent.appFlowPresenter != null) {
      mainComponent.appFlowPresenter!!.requestAdditionalUser()
    }
  }

  /**
   * Changes only the DarkMode row in place, so MODE_NIGHT_YES sets its detailTitle to the
   * dark-mode text; it reads sections.value, so buildSections must have published the sections
   * first.
   */
  fun applyAppearanceMode(selectedMode: Int) {
    for (viewModelSection in viewModel.sections.value) {
      for (viewModelSectionRow in viewModelSection.rows.value) {
        if (viewModelSectionRow is SettingsRowItem) {
          val row = viewModelSectionRow
          if (row!!.settingsRowType === SettingsViewModelRowType.DarkMode) {
            row.detailValue.onNext(true)
            row.detailTitle.onNext(
                getAppearanceLabel(selectedMode))
          }
        }
      }
    }
  }

  /**
   * Stores false for the current user's hash, then updates the TwoStepConfirmation row to match
   * what buildSections would build: detailValue holds the toggle state and the subtitle switches
   * to the disabled text. The row is updated even when preferences is null, so the screen can show
   * a state that was never stored.
   */
  fun disableTwoStepConfirmation() {
    val mainComponent = AppComponents.mainComponent
    if (mainComponent.preferences != null) {
      // Without a flow presenter, the user hash passed here is null.
      mainComponent.preferences!!.setUserFlag(mainComponent.appFlowPresenter?.currentUserIdHash(), false)
    }
    for (viewModelSection in viewModel.sections.value) {
      for (viewModelSectionRow in viewModelSection.rows.value) {
        if (viewModelSectionRow is SettingsRowItem) {
          val row = viewModelSectionRow
          if (row!!.settingsRowType === SettingsViewModelRowType.TwoStepConfirmation) {
            row.detailValue.onNext(false)
            row.subtitle.onNext(getStringFromResource(
                R.string.settings_row_two_step_confirmation_disabled_subtitle))
          }
        }
      }
    }
  }

  /**
   * Works like disableTwoStepConfirmation but stores true and shows the enabled subtitle; the two
   * must keep the stored flag and the row in step.
   */
  fun enableTwoStepConfirmation() {
    val mainComponent = AppComponents.mainComponent
    if (mainComponent.preferences != null) {
      mainComponent.preferences!!.setUserFlag(mainComponent.appFlowPresenter?.currentUserIdHash(), true)
    }
    for (viewModelSection in viewModel.sections.value) {
      for (viewModelSectionRow in viewModelSection.rows.value) {
        if (viewModelSectionRow is SettingsRowItem) {
          val row = viewModelSectionRow
          if (row!!.settingsRowType === SettingsViewModelRowType.TwoStepConfirmation) {
            row.detailValue.onNext(true)
            row.subtitle.onNext(getStringFromResource(
                R.string.settings_row_two_step_confirmation_enabled_subtitle))
          }
        }
      }
    }
  }

  /**
   * Reads the current state on each call and publishes the sections in the order security, device
   * settings, help, with a single final onNext, so observers get the whole list at once.
   */
  fun buildSections() {
    val sections = ArrayList<SettingsSection>()
    // Only the two-step row uses Toggle, and it is the only row whose detailValue is a Boolean;
    // all other rows pass null.
    val rowTypeWithDetail: GroupedViewModelRowType = GroupedViewModelRowType.Detail
    val rowTypeWithToggle: GroupedViewModelRowType = GroupedViewModelRowType.Toggle
    val securitySection = SettingsSection()
    securitySection.title.onNext(
        getStringFromResource(R.string.settings_section_security_title)
    )
    val securityRows = ArrayList<SettingsRow>()
    // Enabled only when a flow presenter exists and reports no pending signing; a null presenter
    // fails the == true check, so the row is disabled.
    securityRows.add(
        SettingsRowItem(R.drawable.pin_default,
            getStringFromResource(R.string.settings_row_change_pin_title), null, null, null,
            rowTypeWithDetail, SettingsViewModelRowType.ChangePin,
            AppComponents.mainComponent.appFlowPresenter?.hasNoPendingSigning() == true)
    )
    val pinBasedSecurityManager = AppComponents.mainComponent.deviceSecurity
    // The easy-access row exists only when a PIN security manager is present and has strong biometric hardware.
    if (pinBasedSecurityManager != null) {
      if (pinBasedSecurityManager.hasStrongBiometricHardware()) {
        val multiUserMode = AppComponents.mainComponent.appFlowPresenter?.hasMultipleUsers()
        var briteLinRowDetailText: String? = null
        // Single user with PIN enabled shows activated or deactivated, depending on isSupported.
        // PIN disabled, several users, or no flow presenter (multiUserMode null) all show not
        // available.
        if (multiUserMode == false) {
          if (pinBasedSecurityManager.isPinEnabled()) {
            briteLinRowDetailText = if (pinBasedSecurityManager.isSupported())
              getStringFromResource(R.string.settings_row_easy_access_activated_detail)
            else
              getStringFromResource(R.string.settings_row_easy_access_deactivated_detail)
          } else
            briteLinRowDetailText = getStringFromResource(R.string.settings_row_easy_access_not_available_detail)
        } else
          briteLinRowDetailText = getStringFromResource(R.string.settings_row_easy_access_not_available_detail)

        // This row is always enabled, even when its detail says not available.
        securityRows.add(
          SettingsRowItem(R.drawable.fingerprint_default,
            getStringFromResource(R.string.settings_row_easy_access_android_fingerprint_title),
            null, briteLinRowDetailText, null, rowTypeWithDetail,
            SettingsViewModelRowType.BriteLin, true
          )
        )
      }
    }
    val mainComponent = AppComponents.mainComponent
    // The flag is read for the current user's hash with false as the default; without preferences
    // it is false, so the toggle starts off.
    val isTwoStepConfirmationActivated = if ((mainComponent.preferences != null)) mainComponent.preferences!!.getUserFlag(mainComponent.appFlowPresenter?.currentUserIdHash(), false) else false
    val twoStepConfirmationSubtitle = if (isTwoStepConfirmationActivated)
      getStringFromResource(R.string.settings_row_two_step_confirmation_enabled_subtitle)
    else
      getStringFromResource(R.string.settings_row_two_step_confirmation_disabled_subtitle)
    securityRows.add(
        SettingsRowItem(R.drawable.checkmark_default,
            getStringFromResource(R.string.settings_row_two_step_confirmation_title),
            twoStepConfirmationSubtitle, null, isTwoStepConfirmationActivated,
            rowTypeWithToggle, SettingsViewModelRowType.TwoStepConfirmation, true)
    )
    securitySection.rows.onNext(securityRows.toTypedArray())
    sections.add(securitySection)
    val deviceSettingsSection = SettingsSection()
    deviceSettingsSection.title.onNext(
        getStringFromResource(R.string.settings_section_device_settings_title)
    )
    val deviceSettingsRows = ArrayList<SettingsRow>()
    val deviceState = mainComponent.permissionChecker
    var pushRegistrationRowDetailText: String? = null
    // A missing deviceState, or a null notifications value, shows the deactivated text.
    if ((deviceState != null) && deviceState.areNotificationsEnabled() == true) {
      pushRegistrationRowDetailText = getStringFromResource(R.string.settings_row_notifications_activated_detail)
    } else {
      pushRegistrationRowDetailText = getStringFromResource(R.string.settings_row_notifications_deactivated_detail)
    }
    deviceSettingsRows.add(
        SettingsRowItem(R.drawable.notification_default,
            getStringFromResource(R.string.settings_row_notifications_title), null,
            pushRegistrationRowDetailText, null, rowTypeWithDetail,
            SettingsViewModelRowType.Notifications, true)
    )
    // The main-user row appears only with two or more activated users. With one user, the device
    // section has three rows, or four when night mode is supported.
    if (activatedUsers.size > 1) {
      deviceSettingsRows.add(
          SettingsRowItem(R.drawable.group_default,
              getStringFromResource(R.string.settings_row_set_main_user_title), null, null,
              null, rowTypeWithDetail, SettingsViewModelRowType.MainUser, true)
      )
    }
    // Like the change-PIN row, this one is disabled while a signing is pending.
    deviceSettingsRows.add(
        SettingsRowItem(R.drawable.phone_mobile_default,
            getStringFromResource(R.string.settings_row_device_name_title), null, null, null,
            rowTypeWithDetail, SettingsViewModelRowType.DeviceName,
            AppComponents.mainComponent.appFlowPresenter?.hasNoPendingSigning() == true)
    )
    deviceSettingsRows.add(
        SettingsRowItem(R.drawable.user_default,
            getStringFromResource(R.string.settings_row_activate_additional_user_title), null, null, null,
            rowTypeWithDetail, SettingsViewModelRowType.ActivateAdditionalUser, true)
    )
    if (NightModeManager.isSupported) {
      deviceSettingsRows.add(
          SettingsRowItem(R.drawable.palette_default,
              getStringFromResource(R.string.settings_row_display_appearance_title), null,
              getAppearanceLabel(NightModeManager.readNightMode(Application.instance!!)), null, rowTypeWithDetail,
              SettingsViewModelRowType.DarkMode, true)
      )
    }
    deviceSettingsSection.rows.onNext(deviceSettingsRows.toTypedArray())
    sections.add(deviceSettingsSection)
    val helpSection = SettingsSection()
    helpSection.title.onNext(getStringFromResource(R.string.settings_section_help_title))
    val helpRows = ArrayList<SettingsRow>()
    helpRows.add(
        SettingsRowItem(R.drawable.info_default,
            getStringFromResource(R.string.settings_row_information_title), null, null, null,
            rowTypeWithDetail, SettingsViewModelRowType.Information, true)
    )
    helpRows.add(
        SettingsRowItem(R.drawable.phone_hotline_default,
            getStringFromResource(R.string.settings_row_helpdesk_title), null, null, null,
            rowTypeWithDetail, SettingsViewModelRowType.Helpdesk, true)
    )
    helpSection.rows.onNext(helpRows.toTypedArray())
    sections.add(helpSection)
    // Replaces any sections published before; getItem and itemCount read this value.
    viewModel.sections.onNext(sections.toTypedArray())
  }

  /**
   * Chooses the action by settingsRowType. Row types not listed do nothing on tap, and so does the
   * two-step row, whose state is changed through enableTwoStepConfirmation and
   * disableTwoStepConfirmation.
   */
  fun onRowSelected(row: SettingsRowItem) {
    val mainComponent = AppComponents.mainComponent
    when (row.settingsRowType) {
      SettingsViewModelRowType.Notifications -> mainComponent.appFlowPresenter?.showNotificationSettings()
      // Checks for pending signing again, matching the row's enabled flag, so a disabled row cannot
      // open the PIN change.
      SettingsViewModelRowType.ChangePin -> if (mainComponent.appFlowPresenter?.hasNoPendingSigning() == true) {
        mainComponent.appFlowPresenter?.showPinChange()
      }
      SettingsViewModelRowType.TwoStepConfirmation -> {}
      SettingsViewModelRowType.MainUser -> mainComponent.appFlowPresenter?.showChangeMainUser()
      SettingsViewModelRowType.DeviceName -> if (mainComponent.appFlowPresenter?.hasNoPendingSigning() == true) {
        mainComponent.appFlowPresenter?.showDeviceName()
      }
      // All alert texts, including the phone number, come from resources, so the view only
      // displays them.
      SettingsViewModelRowType.Helpdesk -> view?.showHelpdeskAlert(
        getStringFromResource(R.string.settings_contact_helpdesk_alert_title),
          getStringFromResource(
              R.string.settings_contact_helpdesk_alert_message),
          getStringFromResource(
              R.string.settings_contact_helpdesk_alert_cancel_button_title),
          getStringFromResource(
              R.string.settings_contact_helpdesk_alert_call_button_title),
          getStringFromResource(
              R.string.settings_contact_helpdesk_alert_phone_number_android)
      )
      SettingsViewModelRowType.Information -> mainComponent.appFlowPresenter?.showInformation()
      // When device security is supported, the user first sees an alert about easy-access
      // deactivation for multiple users; otherwise the additional-user request starts at once.
      SettingsViewModelRowType.ActivateAdditionalUser -> if (mainComponent.deviceSecurity?.isSupported() == true) {
        view?.showAdditionalUserDeactivationAlert(
          getStringFromResource(
              R.string.settings_easy_access_multiuser_android_fingerprint_deactivation_message),
          getStringFromResource(
              R.string.easy_access_multiuser_deactivation_continue_button_title),
          getStringFromResource(
              R.string.easy_access_multiuser_deactivation_cancel_button_title)
        )
      } else {
        activateAdditionalUser()
      }
      SettingsViewModelRowType.BriteLin -> mainComponent.appFlowPresenter?.showBriteLinSettings()
      SettingsViewModelRowType.DarkMode -> view?.showAppearanceDialog()
      else -> {}
    }
  }

  fun onStart() {
    // Does nothing when there is no flow presenter.
    AppComponents.mainComponent.appFlowPresenter?.resetLogin()
  }

  public override fun onDismiss() {
    // Runs the base dismissal before closing the settings.
    super.onDismiss()
    AppComponents.mainComponent.appFlowPresenter?.closeSettings()
  }
}
