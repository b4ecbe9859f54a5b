/*
 * The presenter calls showPermissionRequest to start the notification permission request.
 */
package app.pushpermission

import app.mvp.BaseView

interface PushPermissionView : BaseView {
    fun showPermissionRequest()
}
