package app.routing

import android.content.Context
import app.activation.contract.AppFlow

interface AppNavigator {
    /**
     * Opens the flow of appFlowPresenter, using context to start it.
     */
    fun openFlow(context: Context, appFlowPresenter: AppFlow?)
}
