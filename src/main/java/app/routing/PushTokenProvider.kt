package app.routing

import android.content.Context
import app.activation.contract.AppFlow

interface PushTokenProvider {
    /**
     * Requests the push token and hands it to appFlowPresenter, using context to check for Google
     * Play services.
     */
    fun requestPushToken(context: Context, appFlowPresenter: AppFlow?)
}
