/*
 * A settings row that passes its display fields unchanged to SettingsRow and adds a
 * settingsRowType property alongside the GroupedViewModelRowType given to the base class.
 */
package app.settings

import at.dorrotra.securityapp.ui.settings.presenter.GroupedViewModelRowType
import at.dorrotra.securityapp.ui.settings.presenter.SettingsViewModelRowType

class SettingsRowItem(
    icon: Int?,
    title: String?,
    subtitle: String?,
    detailTitle: String?,
    detailValue: Any?,
    rowType: GroupedViewModelRowType,
    val settingsRowType: SettingsViewModelRowType,
    enabled: Boolean
) : SettingsRow(
    icon,
    title,
    subtitle,
    detailTitle,
    detailValue,
    rowType,
    enabled
)
