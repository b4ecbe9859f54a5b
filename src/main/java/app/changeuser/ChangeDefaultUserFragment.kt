/*
 * Shows the available users in a RecyclerView as one header row followed by one row per user, with
 * a radio icon marking the selected user. Row data comes from the presenter's view model. Tapping
 * a row sends its UserItemViewModel through OnUserSelectedListener to presenter.setDefaultUser. A
 * presenter must already be attached when onViewCreated runs, because the adapter is built from
 * presenter!!.viewModel. onDestroy unregisters the presenter.
 */
package app.changeuser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mvp.BaseFragment
import app.resources2.dpToPixels
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.utilextensions.kotterknife.bindFragmentView
import changeuser.ChangeUserPresenter
import changeuser.ChangeUserView
import changeuser.ChangeUserViewModel
import changeuser.UserItemViewModel

class ChangeDefaultUserFragment : BaseFragment<ChangeUserPresenter, ChangeUserView>(), ChangeUserView {

    internal val recyclerView by bindFragmentView<RecyclerView>(R.id.recyclerView)
    /**
     * Assigned only in onViewCreated, so calling moveUser before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: UserListAdapter

    /**
     * Ignores index and to and rebinds every row, header included, instead of animating a single
     * move.
     */
    override fun moveUser(index: Int, to: Int) {
        adapter.notifyDataSetChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.default_recycler_view, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.unregister()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.scrollToPosition(0)
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        val lm = LinearLayoutManager(activity)
        recyclerView.layoutManager = lm

        // The adapter keeps a reference to the view model rather than a snapshot, so each bind
        // reads the current values.
        adapter = UserListAdapter(presenter!!.viewModel, object: OnUserSelectedListener {
            override fun onUserSelected(user: UserItemViewModel) {
                presenter?.setDefaultUser(user)
            }
        })
        recyclerView.adapter = adapter
    }

    class UserListAdapter(private val viewModel: ChangeUserViewModel, private val listener: OnUserSelectedListener) :
            RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private fun onRowClicked(row: UserItemViewModel, view: View) {
            listener.onUserSelected(row)
        }

        // One header row precedes the user rows
        override fun getItemCount(): Int {
            // For example, three users give four rows: position 0 is the header and positions 1 to
            // 3 are users.
            return viewModel.availableUsers.value.size+1
        }

        /**
         * Type 1 marks the header and type 0 a user row; onCreateViewHolder relies on these same
         * two values to choose the layout.
         */
        override fun getItemViewType(position: Int): Int {
            return if (position == 0)
                1
            else 0
        }

        override fun onBindViewHolder(vh: RecyclerView.ViewHolder, position: Int) {
            if (vh is UserViewHolder) {
                // Subtracts one to skip the header, so position 1 reads user index 0.
                val row = viewModel.availableUsers.value[position-1]

                vh.titleView.text = row.label.value

                if (row.selected.value) {
                    vh.deleteOrCheckedButton.setImageResource(R.drawable.radio_on)
                    vh.deleteOrCheckedButton.setColorFilter(vh.deleteOrCheckedButton.resources.getColor(R.color.icon_tint_settings_change_user_radio_active))
                } else {
                    vh.deleteOrCheckedButton.setImageResource(R.drawable.radio_off)
                    vh.deleteOrCheckedButton.setColorFilter(vh.deleteOrCheckedButton.resources.getColor(R.color.icon_tint_settings_change_user_radio_inactive))
                }

                // The last user row sits at position size, for example position 3 of 3 users, so
                // only that row gets a full-width separator.
                vh.setSeparatorFullWidth(position == viewModel.availableUsers.value.size)

                // The listener is replaced on every bind, so a recycled holder always reports the
                // row it currently shows.
                vh.itemView.setOnClickListener { view -> onRowClicked(row, view) }
                if (row.hint.value != null) {
                    // When a hint exists, the accessibility label and the hint are joined by a
                    // newline, and the label is asserted non-null.
                    vh.itemView.contentDescription = "${row.accessibilityLabel.value!!}\n${row.hint.value}"
                } else {
                    vh.itemView.contentDescription = row.accessibilityLabel.value
                }

            } else if (vh is HeaderViewHolder) {
                vh.headerView.text = viewModel.listHeader.value
                vh.footerView.text = viewModel.footer.value
            }


        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Any view type other than 0 falls through to the header layout.
            return if (viewType == 0) {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.user_list_item, parent, false)
                UserViewHolder(v)
            } else {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.change_default_user_header, parent, false)
                HeaderViewHolder(v)
            }
        }
    }

    class HeaderViewHolder(itemView: View) :  RecyclerView.ViewHolder(itemView) {
        val headerView: TextView = itemView.findViewById(R.id.headerTv)
        val footerView: TextView = itemView.findViewById(R.id.footerTv)
    }

    class UserViewHolder(itemView: View) :  RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.titleTv)
        val separatorView: View = itemView.findViewById(R.id.signableTypeBottomSeparatorV)
        val deleteOrCheckedButton: ImageView = itemView.findViewById(R.id.deleteOrCheckedBtn)

        /**
         * New layout params are built on each call because holders are recycled and may have
         * carried the other variant. Both variants use a 1-pixel-high line anchored to the bottom;
         * the inset variant starts 71dp from the left, converted with dpToPixels.
         */
        fun setSeparatorFullWidth(fullWidth: Boolean) {
            if (fullWidth) {
                var layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1)
                layoutParams.setMargins(0, 0, 0, 0)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                separatorView.layoutParams = layoutParams
            } else {
                var layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1)
                layoutParams.setMargins(dpToPixels(71f).toInt(), 0, 0, 0)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                separatorView.layoutParams = layoutParams
            }
        }
    }

    /**
     * Lets the adapter report taps without depending on the presenter; the fragment's
     * implementation forwards them to setDefaultUser.
     */
    interface OnUserSelectedListener {
        fun onUserSelected(user: UserItemViewModel)
    }
}
