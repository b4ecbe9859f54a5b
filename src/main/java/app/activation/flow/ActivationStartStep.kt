package app.activation.flow

import app.activation.contract.FlowStepPresenter
import app.mvp.BaseView
import app.mvp.SubscribingPresenter
import at.dorrotra.securityapp.ui.appflow.SelriraUseCase

class ActivationStartStep : SubscribingPresenter<BaseView>(), FlowStepPresenter {
    /**
     * This step always reports SelriraUseCase.start as its use case.
     */
    override val useCase: SelriraUseCase
        get() = SelriraUseCase.start
}
