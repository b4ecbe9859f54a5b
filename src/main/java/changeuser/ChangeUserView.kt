/*
 * Receives row moves when the default user selection changes.
 */
package changeuser

import app.mvp.BaseView

interface ChangeUserView : BaseView {
    fun moveUser(oldIndex: Int, newIndex: Int);
}
