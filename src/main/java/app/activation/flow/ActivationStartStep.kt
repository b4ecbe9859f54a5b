package app.activation.flow

import app.activation.contract.FlowPresenter2
import app.mvp.BaseView
import app.mvp.SubscribingPresenter
import at.dorrotra.securityapp.ui.appflow.SelriraUseCase

class ActivationStartStep : SubscribingPresenter<BaseView>(), FlowPresenter2 {
    /**
     * This step always reports SelriraUseCase.start as its use case.
     */
    override val useCase: SelriraUseCase
        get() = SelriraUseCase.start
}
