/*
 * Prepares the update prompt. The constructor flag picks mandatory or optional texts, and init
 * pushes them once into the UpdateState subjects, together with the illustration, for the view to
 * read. The same flag decides whether "later" may skip the update and which use case the presenter
 * reports.
 */
package update

import app.activation.contract.FlowStepPresenter
import app.mvp.SubscribingPresenter
import app.resources2.getStringFromResource
import at.dorrotra.securityapp.AppComponents
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.ui.appflow.SelriraUseCase

class UpdatePresenter(private var mandatoryUpdate: Boolean) : SubscribingPresenter<UpdateView>(), FlowStepPresenter {

    val state = UpdateState()

    init {
        if (mandatoryUpdate) {
            state.title.onNext(getStringFromResource(R.string.update_mandatory_title))
            state.message.onNext(getStringFromResource(R.string.update_mandatory_message))
            state.performButtonTitle.onNext(getStringFromResource(R.string.update_perform_button_title))
            // The mandatory branch hides the later button and never sets laterButtonTitle, so that
            // subject holds no value.
            state.laterButtonVisible.onNext(false)
        } else {
            state.title.onNext(getStringFromResource(R.string.update_optional_title))
            state.message.onNext(getStringFromResource(R.string.update_optional_message))
            state.performButtonTitle.onNext(getStringFromResource(R.string.update_perform_button_title))
            state.laterButtonTitle.onNext(getStringFromResource(R.string.update_perform_later_button_title))
            state.laterButtonVisible.onNext(true)
        }
        state.illustration.onNext(R.drawable.illustration_update_warning)
    }

    fun onLaterClicked() {
        // Even if the button were shown, a mandatory update cannot be skipped.
        if (!mandatoryUpdate) {
            AppComponents.mainComponent.appFlowPresenter?.skipUpdate()
        }
    }

    override val useCase: SelriraUseCase
        get() = if (mandatoryUpdate) {
            SelriraUseCase.mandatoryUpdate
        } else {
            SelriraUseCase.optionalUpdate
        }



}
