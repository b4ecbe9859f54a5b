/*
 * Shows the stored user ids as a list where the user can pick one, add a new one, or deactivate
 * any user except the current one, and passes each of these decisions to DeactivationPresenter.
 * The fragment builds a UserListAdapter over the presenter's userIdState, and row taps reach
 * selectUser or confirmDeactivation through UserClickListener. The presenter answers through the
 * DeactivationView methods. showDeactivationConfirmation opens a bottom sheet whose confirm button
 * calls deactivateUser, and the other methods show or dismiss a modal progress, then either
 * refresh the list or show a failure alert. The adapter reads the shared state when it binds, so
 * rows change only after notifyDataSetChanged.
 */
package at.dorrotra.securityapp.ui.login

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.deactivation.DeactivationPresenter
import app.deactivation.DeactivationView
import app.deactivation.UserIdState
import app.logging.AppLogger
import app.mvp.BaseFragment
import app.resources2.dpToPixelsInt
import at.dorrotra.securityapp.Application
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.core.sdk.UserIdInfo
import at.dorrotra.securityapp.ui.components.MessageBottomSheetDialog
import at.dorrotra.securityapp.ui.components.dismissModalProgress
import at.dorrotra.securityapp.ui.components.showModalProgress
import at.dorrotra.securityapp.utilextensions.kotterknife.bindFragmentView

class ChangeUserFragment : BaseFragment<DeactivationPresenter, DeactivationView>(), DeactivationView {
    internal val recyclerView: RecyclerView by bindFragmentView(R.id.recyclerView)
    internal val addUserBtn : Button by bindFragmentView(R.id.addNewUserBtn)
    /**
     * Assigned in onViewCreated, so refreshUserList called before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: UserListAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_change_user, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The safe call skips unregistering if the presenter is already gone.
        presenter?.unregisterDeactivationDelegate()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addUserBtn.setOnClickListener{
            onAddUserClicked(it)
        }

        recyclerView.scrollToPosition(0)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.clipChildren = false

        // Throws if no presenter is attached by now; the adapter reads userIds and currentUserId
        // from this object each time it binds a row.
        val viewModel = presenter!!.userIdState
        adapter = UserListAdapter(viewModel, object:UserClickListener {
            override fun onUserSelected(userId: UserIdInfo) {
                presenter?.selectUser(userId)
            }

            override fun onUserRemoved(userId: UserIdInfo) {
                presenter?.confirmDeactivation(userId)
            }

        })

        recyclerView.adapter = adapter

        (activity as? AppCompatActivity)?.supportActionBar?.setHomeActionContentDescription(R.string.accessibility_cancel_button)
    }

    override fun showDeactivationConfirmation(
        user : UserIdInfo,
        title : String,
        message : String,
        confirmButtonTitle : String,
        cancelButtonTitle : String
    ) {
        activity?.let {
            val bottomSheet = MessageBottomSheetDialog(
                it,
                R.layout.bottom_sheet_base_container
            )
            bottomSheet.setTitle(title)
            bottomSheet.setMessage(message)
            bottomSheet.setContentView(R.layout.bottom_sheet_content_2_buttons)
            // The confirm button deactivates the user captured when the sheet was built, while the
            // second button only dismisses the sheet.
            bottomSheet.setButton(R.id.bottomSheetBtn1, confirmButtonTitle, listener = { view->
                onRemoveUserClicked(user, view)
            })
            bottomSheet.setDismissButton(R.id.bottomSheetBtn2, cancelButtonTitle)
            bottomSheet.show()
        }
    }

    override fun showDeactivationFailed(message: String, confirmButtonTitle: String) {
        activity?.run {
            // Removes the progress shown by showDeactivationProgress before the error alert
            // appears, so the two never overlap.
            dismissModalProgress(this)
            AlertDialog.Builder(this)
                .setMessage(message)
                .setNegativeButton(confirmButtonTitle) { di, i -> ignoreDialogClick(di, i) }
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show()
        }
    }

    override fun showDeactivationProgress() {
        activity?.let{
            AppLogger.logger.info("Show progress for User Removal")
            // The progress is shown with an empty message.
            showModalProgress(it, "")
        }
    }

    override fun refreshUserList() {
        activity?.run {
            dismissModalProgress(this)
        }
        // Rebinds every row, because a removal can shift positions and move the last-row
        // separator.
        adapter.notifyDataSetChanged()
    }

    private fun onRemoveUserClicked(user : UserIdInfo, view: View){
        presenter?.deactivateUser(user)
    }

    private fun onAddUserClicked(view: View){
        presenter?.onAddUserClicked()
    }

    /// Ignore the click event of the alert's button
    private fun ignoreDialogClick(di: DialogInterface, i: Int){}

    interface UserClickListener {
        fun onUserRemoved(userId: UserIdInfo)
        fun onUserSelected(userId: UserIdInfo)
    }

    class UserListAdapter(private val viewModel: UserIdState, private val listener: UserClickListener) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Recomputed on each call, so the count follows userIds after a refresh.
         */
        override fun getItemCount() = viewModel.userIds.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is UserViewHolder) {
                val rowTitle = viewModel.getRowTitle(position)
                holder.titleView.text = rowTitle
                // The current user's row gets a tinted checkmark and every other row gets the
                // delete icon. The color filter is cleared because recycled holders may still
                // carry the tint from an earlier current-user row.
                if (viewModel.currentUserId.userId == viewModel.userIds[position].userId){
                    holder.actionButton.setImageResource(R.drawable.check_blue)
                    holder.actionButton.setColorFilter(holder.actionButton.resources.getColor(R.color.icon_tint_login_change_user_checkmark))
                }
                else{
                    holder.actionButton.setImageResource(R.drawable.delete_circle_icon)
                    holder.actionButton.clearColorFilter()
                }

                // Only the last row gets a full-width separator; with 3 users, position 2 is full
                // width and positions 0 and 1 are indented.
                holder.setSeparatorFullWidth(position == viewModel.userIds.size - 1)

                // The click handlers capture the position at bind time, so they stay correct only
                // because the whole list is rebound after each change.
                holder.itemView.setOnClickListener { notifyUserSelected(position, it) }

                //the title's content description spells out the masked user id character by character
                val maskedUserId = viewModel.getMaskedUserId(position)
                // Splits the masked id into single characters, so joinToString(" ") turns a value
                // like "ab*c" into "a b * c" and screen readers read it one character at a time.
                val maskedUserIdChars = ArrayList<String>()
                for (j in 0 until maskedUserId.length) {
                    maskedUserIdChars.add(maskedUserId[j].toString())
                }
                holder.actionButton.setOnClickListener { notifyRemoveRequested(position, it) }
                // A title containing an asterisk gets the shortened-number description; otherwise
                // the full-number string is used. Both descriptions use the same spaced
                // characters.
                if (rowTitle.contains("*", ignoreCase = true)){
                    // Throws if Application.instance returns null.
                    holder.titleView.contentDescription = Application.instance!!.getString(R.string.accessibility_user_number_shortened,
                        maskedUserIdChars.joinToString(" "))
                }
                else{
                    holder.titleView.contentDescription = Application.instance!!.getString(R.string.accessibility_user_number,
                        maskedUserIdChars.joinToString(" "))
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.user_list_item, parent, false)
            return UserViewHolder(view)
        }

        private fun notifyUserSelected(position: Int, view: View) {
            listener.onUserSelected(viewModel.userIds[position])
        }

        private fun notifyRemoveRequested(position: Int, view: View) {
            // Remove requests on the current user's row are dropped, so the active user can't be
            // deactivated from this list.
            if (viewModel.currentUserId.userId != viewModel.userIds[position].userId) {
                listener.onUserRemoved(viewModel.userIds[position])
            }
        }


    }

    class UserViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * The non-null assertions make holder creation fail at once if the item layout lacks any
         * of these ids.
         */
        val titleView = itemView.findViewById<TextView>(R.id.titleTv)!!
        private val userImageView = itemView.findViewById<ImageView>(R.id.userIv)!!
        private val bottomSeparator = itemView.findViewById<View>(R.id.signableTypeBottomSeparatorV)!!
        val actionButton = itemView.findViewById<ImageButton>(R.id.deleteOrCheckedBtn)!!

        fun setSeparatorFullWidth(fullWidth: Boolean) {
            if (fullWidth) {
                // The height is 1 pixel, not 1 dp, so the line thickness does not scale with
                // screen density.
                val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1)
                lp.setMargins(0, 0, 0, 0)
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                bottomSeparator.layoutParams = lp
            } else {
                val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1)
                // Indents the separator 71 dp from the left edge for every row except the last.
                lp.setMargins(
                    dpToPixelsInt(71).toInt(),
                    0,
                    0,
                    0
                )
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                bottomSeparator.layoutParams = lp
            }
        }
    }
}
