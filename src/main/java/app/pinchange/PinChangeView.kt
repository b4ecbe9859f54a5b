/*
 * This is the screen contract for the PIN change flow. setStep calls refresh after each step
 * change so the view can redraw from the presenter.
 */
package app.pinchange

import app.mvp.BaseView

interface PinChangeView : BaseView {
    fun refresh()
}
