package app.state

import app.mvp.BaseView

/**
 * View contract for a PIN form that is told when it is shown, hidden or validated.
 */
interface PinFormObserver : BaseView {
    fun onShow()
    fun onHide()
    fun onValidate()
}
