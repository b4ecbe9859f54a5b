/*
 * Contract for a flow screen: its use case and a screen name.
 */
package app.activation.contract

import at.dorrotra.securityapp.ui.appflow.SelriraUseCase

interface FlowStepPresenter {
    val useCase: SelriraUseCase
    fun getScreenName(): String
}
