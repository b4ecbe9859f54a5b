package information

import app.settings.SettingsRow
import at.dorrotra.securityapp.ui.information.presenter.InformationViewModelRowType
import at.dorrotra.securityapp.ui.settings.presenter.GroupedViewModelRowType

class InformationRow (
    icon: Int?, title: String?, subtitle: String?,
    detailTitle: String?, detailValue: Any?, rowType: GroupedViewModelRowType, val informationRowType: InformationViewModelRowType,
    enabled: Boolean)
    : SettingsRow(icon, title, subtitle, detailTitle, detailValue, rowType, enabled)
