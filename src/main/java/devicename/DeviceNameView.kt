/*
 * Redraws the screen whenever the presenter's state changes.
 */
package devicename

import app.mvp.BaseView

interface DeviceNameView : BaseView {
    fun refresh()
}
