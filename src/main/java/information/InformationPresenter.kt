package information

import at.dorrotra.securityapp.AppComponents
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.ui.appflow.SelriraUseCase
import at.dorrotra.securityapp.ui.information.presenter.InformationViewModelRowType
import at.dorrotra.securityapp.ui.settings.presenter.GroupedViewModelRowType
import app.activation.contract.FlowStepPresenter
import app.mvp.SubscribingPresenter
import app.resources2.getStringFromResource
import app.settings.SettingsRow
import app.settings.SettingsSection

class InformationPresenter : SubscribingPresenter<InformationView>(), FlowStepPresenter {
    override val useCase = SelriraUseCase.information
    val state = InformationState()

    init {
        state.title.onNext(getStringFromResource(R.string.information_title))

        val sections = mutableListOf<SettingsSection>()

        val section = SettingsSection().apply {
            val rows = mutableListOf<SettingsRow>()

            rows.add(InformationRow(null, getStringFromResource(R.string.information_row_imprint),
                null, null, null, GroupedViewModelRowType.Action, InformationViewModelRowType.Imprint, true))
            rows.add(InformationRow(null, getStringFromResource(R.string.information_row_terms),
                null, null, null, GroupedViewModelRowType.Action, InformationViewModelRowType.Terms, true))
            rows.add(InformationRow(null, getStringFromResource(R.string.information_row_faq),
                null, null, null, GroupedViewModelRowType.Action, InformationViewModelRowType.FAQ, true))
            rows.add(InformationRow(null, getStringFromResource(R.string.information_row_tour),
                null, null, null, GroupedViewModelRowType.Action, InformationViewModelRowType.Tour, true))
            this.rows.onNext(rows.toTypedArray())
        }

        sections.add(section)

        state.sections.onNext(sections.toTypedArray())
    }

    fun onRowSelected(row: InformationRow) {
        when (row.informationRowType) {
            InformationViewModelRowType.Imprint -> {
                view?.openLink(getStringFromResource(R.string.information_row_imprint_link), row.title.value!!)
            }
            InformationViewModelRowType.Terms -> {
                view?.openLink(getStringFromResource(R.string.information_row_terms_link), row.title.value!!)
            }
            InformationViewModelRowType.Tour -> {
                view?.openLink(getStringFromResource(R.string.information_row_tour_link), row.title.value!!)
            }
            InformationViewModelRowType.FAQ -> {
                view?.openLink(getStringFromResource(R.string.information_row_faq_link), row.title.value!!)
            }
            else -> {
            }
        }
    }

    fun unregisterListener() {
        AppComponents.mainComponent.appFlowPresenter?.detachPresenter(this)
    }

    override fun onDismiss() {
        super.onDismiss()

        unregisterListener()
    }
}
