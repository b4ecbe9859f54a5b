/*
 * Builds the selectable list of activated users for picking the default login user. The
 * constructor maps each UserIdInfo to a UserItemViewModel with labels and a selected flag taken
 * from a stored hash, then publishes everything on viewModel. setDefaultUser later moves that flag
 * within the same array and tells the attached view which rows changed.
 */
package changeuser

import app.activation.contract.FlowStepPresenter
import app.mvp.SubscribingPresenter
import app.resources2.getLastFourChars
import app.resources2.getStringFromResource
import app.resources2.maskAllButLastFour
import app.resources2.sha256Hex
import at.dorrotra.securityapp.AppComponents
import at.dorrotra.securityapp.Application
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.core.sdk.UserIdInfo
import at.dorrotra.securityapp.ui.appflow.SelriraUseCase

class ChangeUserPresenter(private var activatedUsers: Array<UserIdInfo>) : SubscribingPresenter<ChangeUserView>(), FlowStepPresenter {
    override val useCase = SelriraUseCase.changeDefaultUser
    val viewModel = ChangeUserViewModel()

    init {
        val list = ArrayList<UserItemViewModel>()

        // Null when no preferences component exists, so no item starts selected.
        val defaultUserHash = AppComponents.mainComponent.preferences?.getString("defaultloginuseridhash")
        for (user in activatedUsers) {
            val item = UserItemViewModel()
            item.icon.onNext(R.drawable.user_default)
            item.userInfo.onNext(user)
            item.label.onNext(Application.instance!!.getString(R.string.change_main_user_entry, user.displayValue.getLastFourChars()))
            val maskedUserId = user.displayValue.maskAllButLastFour()
            val userIconText = ArrayList<String>()
            // Splits the masked ID into single characters so the accessibility text spaces them
            // out, e.g. a masked value "ab12" is joined as "a b 1 2".
            for (char in maskedUserId) {
                userIconText.add("$char")
            }
            if(maskedUserId.contains("*", ignoreCase = true)) {
                item.accessibilityLabel.onNext(Application.instance!!.getString(R.string.accessibility_user_number_shortened, userIconText.joinToString(" ")))
            } else {
                item.accessibilityLabel.onNext(Application.instance!!.getString(R.string.accessibility_user_number, userIconText.joinToString(" ")))
            }
            // Selection is matched on the SHA-256 hex of userId; every item whose hash equals the
            // stored one starts selected.
            if(defaultUserHash != null && user.userId.sha256Hex() == defaultUserHash) {
                item.selected.onNext(true)
                item.hint.onNext(getStringFromResource(R.string.accessibility_default_user_currently_selected_hint))
            }
            list.add(item)
        }

        viewModel.availableUsers.onNext(list.toTypedArray())
        viewModel.title.onNext(getStringFromResource(R.string.change_main_user_title))
        viewModel.listHeader.onNext(getStringFromResource(R.string.change_main_user_list_header))
        viewModel.footer.onNext(getStringFromResource(R.string.change_main_user_list_footer))
    }

    fun setDefaultUser(user: UserItemViewModel) {
        var previousUserIndex = -1
        // Finds the first item currently selected; previousUserIndex stays -1 when none is.
        for((i, userItem) in viewModel.availableUsers.value.withIndex()) {
            if(userItem.selected.value == true) {
                previousUserIndex = i
                break
            }
        }
        if(previousUserIndex != -1) {
            viewModel.availableUsers.value[previousUserIndex].selected.onNext(false)
            viewModel.availableUsers.value[previousUserIndex].hint.onNext(null)
        }

        // If user is the item that was already selected, it is cleared above and reselected here,
        // and moveUser gets the same index twice.
        user.selected.onNext(true)
        user.hint.onNext(getStringFromResource(R.string.accessibility_default_user_currently_selected_hint))
        // indexOf uses equality, which UserItemViewModel does not override, so an item not in the
        // current array yields -1.
        val newIndex = viewModel.availableUsers.value.indexOf(user)
        view?.moveUser(previousUserIndex, newIndex)

        if (user.userInfo.value != null) {
            AppComponents.mainComponent.preferences?.putString("${user.userInfo.value!!.userId.sha256Hex()}", "defaultloginuseridhash")
        }
    }

    fun unregister() {
        (AppComponents.mainComponent.appFlowPresenter)?.detachPresenter(this)
    }
}
