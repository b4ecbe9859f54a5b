/*
 * Shows a settings screen as a RecyclerView list and acts as the view side of a presenter.
 * onResume asks the presenter to build its sections, then wraps the presenter's view model in
 * SettingsAdapter, which draws headers, detail or switch rows and one trailing footer. Taps and
 * switch changes travel from the adapter through RowListener back into this fragment, which
 * forwards them to the presenter and refreshes the list. Bottom sheets handle the additional-user
 * prompt and the light, dark or system appearance choice.
 */
package settings.rows

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.Button
import android.widget.CompoundButton

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.mvp.BaseFragment
import app.resources2.getStringFromResource
import app.resources2.trimToNull
import app.routing.NightModeManager
import app.settings.SettingsPresenter
import app.settings.SettingsRow
import app.settings.SettingsRowItem
import app.settings.SettingsSection
import app.settings.SettingsView
import app.settings.SettingsViewModel

import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.ui.components.MessageBottomSheetDialog
import at.dorrotra.securityapp.ui.settings.presenter.GroupedViewModelRowType
import at.dorrotra.securityapp.ui.settings.presenter.SettingsViewModelRowType
import at.dorrotra.securityapp.utilextensions.kotterknife.bindFragmentView

class SettingsFragment : BaseFragment<SettingsPresenter, SettingsView>(), SettingsView {

    /**
     * Assigned only in onResume, and only when the presenter and its view model are non-null; the
     * appearance buttons read it, so a click before that assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: SettingsAdapter

    internal val recyclerView by bindFragmentView<RecyclerView>(R.id.recyclerView)

    override fun showHelpdeskAlert(
        title: String,
        message: String,
        cancelButtonTitle: String,
        actionButtonTitle: String,
        phoneNumber: String
    ) {
        showCallDialog(title, message, cancelButtonTitle, actionButtonTitle, phoneNumber)
    }

    override fun showAdditionalUserDeactivationAlert(
        message: String,
        continueButtonTitle: String,
        cancelButtonTitle: String
    ) {
        // Untitled two-button sheet: the first button asks the presenter to activate the
        // additional user, and the second only dismisses.
        MessageBottomSheetDialog(requireActivity(), R.layout.bottom_sheet_base_container).apply {
            setContentView(R.layout.bottom_sheet_content_2_buttons)
            setTitle(null)
            setMessage(message)
            setButton(R.id.bottomSheetBtn1, continueButtonTitle, {
                presenter?.activateAdditionalUser()
            })
            setDismissButton(R.id.bottomSheetBtn2, cancelButtonTitle)
        }.show()
    }

    override fun showAppearanceDialog() {
        MessageBottomSheetDialog(requireActivity(), R.layout.bottom_sheet_base_container).apply {
            setContentView(R.layout.bottom_sheet_content_display_appearance)
            setTitle(getStringFromResource(R.string.change_display_appearance_dialog_title))
            setMessage(getStringFromResource(R.string.change_display_appearance_dialog_message))

            setupDialogButton(
                R.id.displayAppearanceLightBtn,
                getStringFromResource(R.string.change_display_appearance_dialog_light_mode_button),
                AppCompatDelegate.MODE_NIGHT_NO
            )
            setupDialogButton(
                R.id.displayAppearanceDarkBtn,
                getStringFromResource(R.string.change_display_appearance_dialog_dark_mode_button),
                AppCompatDelegate.MODE_NIGHT_YES
            )
            // The follow-system choice is hidden when NightModeManager.isAndroid10OrLater is
            // false, leaving only light and dark.
            setupDialogButton(
                R.id.displayAppearanceSystemBtn,
                getStringFromResource(R.string.change_display_appearance_dialog_device_settings_button),
                AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM,
                hide = !NightModeManager.isAndroid10OrLater
            )
        }.show()
    }

    /**
     * The !! throws NullPointerException if the id is absent from the dialog's content layout, so
     * every id passed in must exist in bottom_sheet_content_display_appearance.
     */
    private fun MessageBottomSheetDialog.setupDialogButton(id: Int, title: String, selectionValue: Int, hide: Boolean = false) {
        findViewById<Button>(id)!!.apply {
            text = title
            if (hide) visibility = View.GONE
            setOnClickListener {
                dismiss()
                // Nothing else happens unless updateNightMode returns true; then the presenter
                // records the mode and the list rebinds at once, while the mode is applied and the
                // presenter restarted 500 ms later on the main looper.
                if (NightModeManager.updateNightMode(context, selectionValue)) {
                    presenter?.applyAppearanceMode(selectionValue)

                    adapter.notifyDataSetChanged()

                    // Apply the selected night mode after a short delay
                    Handler(Looper.getMainLooper()).postDelayed({
                        NightModeManager.applyNightMode(context, selectionValue)
                        presenter?.onStart()
                    }, 500L)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.default_recycler_view, container, false)
    }

    override fun onResume() {
        super.onResume()

        // Sections are rebuilt and a fresh adapter and listener installed on every resume, so
        // changes made elsewhere show when returning here.
        presenter?.buildSections()

        presenter?.viewModel?.let { viewModel ->

            val listener = object : RowListener {
                override fun onRowToggled(row: SettingsRowItem, checked: Boolean, rowClick: Boolean) {

                    // A tap on a switch row's body acts only when accessibility is enabled;
                    // otherwise it is ignored and the switch itself is the input. A null manager
                    // gives null == false, which is false, so the tap proceeds.
                    if (rowClick) {
                        val accessibilityManager = activity?.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?
                        if (accessibilityManager?.isEnabled == false) {
                            return
                        }
                    }

                    // Only TwoStepConfirmation changes state; every other row type falls to the
                    // empty branch.
                    when (row.settingsRowType) {
                        SettingsViewModelRowType.TwoStepConfirmation -> {
                            if (checked) {
                                presenter?.enableTwoStepConfirmation()
                            } else {
                                presenter?.disableTwoStepConfirmation()
                            }
                            // Switch changes refresh here and row taps refresh below, so this row
                            // rebinds exactly once either way.
                            if (!rowClick) {
                                adapter.notifyDataSetChanged()
                            }
                        }


                        else -> {}
                    }

                    // Row taps always rebind, even for ignored row types, so each switch redraws
                    // from the view model's current value.
                    if (rowClick) {
                        adapter.notifyDataSetChanged()
                    }
                }

                override fun onRowSelected(row: SettingsRowItem) {
                    presenter?.onRowSelected(row)
                }
            }

            adapter = SettingsAdapter(viewModel, listener)
            recyclerView.adapter = adapter
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sets up a vertical linear list, then labels the action bar with the view model's title
        // as it stands now and gives the home button the cancel description.
        recyclerView.scrollToPosition(0)
        recyclerView.layoutManager = LinearLayoutManager(activity)

        (activity as? AppCompatActivity)?.supportActionBar?.setTitle(presenter?.viewModel?.title?.value)
        (activity as? AppCompatActivity)?.supportActionBar?.setHomeActionContentDescription(R.string.accessibility_cancel_button)
    }

    /**
     * Positions 0 to itemCount - 1 come from viewModel.getItem and one extra position holds the
     * footer; the view model is re-read on every bind and no row state is kept here.
     */
    class SettingsAdapter(private val viewModel: SettingsViewModel, private val listener: RowListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Reports rowClick = false, marking the change as coming from the switch; data that is not
         * a SettingsRowItem is ignored.
         */
        private fun onToggleChanged(data: Any?, adapter: SettingsAdapter, buttonView: CompoundButton, isChecked: Boolean) {
            if (data is SettingsRowItem) {
                adapter.listener.onRowToggled(data, isChecked, false)
            }
        }

        private fun onRowClicked(data: Any?, adapter: SettingsAdapter, view: View) {
            if (data is SettingsRowItem) {
                // Throws ClassCastException if a SettingsRowItem is not also a SettingsRow. Toggle
                // rows report the inverse of the stored Boolean, e.g. stored true arrives as
                // checked = false with rowClick = true; other rows count as selections.
                val row = data as SettingsRow
                if (row.rowType == GroupedViewModelRowType.Toggle) {
                    adapter.listener.onRowToggled(data, !(row.detailValue.value as Boolean), true)
                } else {
                    adapter.listener.onRowSelected(data)
                }
            }
        }

        override fun getItemCount(): Int {
            // One slot for the footer; e.g. itemCount 5 gives 6 positions, position 5 being the
            // footer.
            return viewModel.itemCount + 1
        }

        override fun getItemViewType(position: Int): Int {
            if (position == viewModel.itemCount) {
                return VIEW_TYPE_FOOTER
            }

            // A null or unrecognised item falls back to the header type.
            val item = viewModel.getItem(position)
            if (item != null && item is SettingsSection) {
                return VIEW_TYPE_HEADER
            } else if (item != null && item is SettingsRow) {
                return VIEW_TYPE_ITEM
            } else {
                return VIEW_TYPE_HEADER
            }
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

            if (viewHolder is FooterViewHolder) {
                viewHolder.footer.text = viewModel.footer.value
                return
            }

            val item = viewModel.getItem(position)

            val totalItemCount = viewModel.itemCount

            // A null item, or a holder and item of mismatched kinds, binds nothing and keeps the
            // recycled holder's old contents.
            if (viewHolder is HeaderViewHolder && item is SettingsSection) {
                viewHolder.header.text = item.title.value
            } else if (viewHolder is DetailRowViewHolder && item is SettingsRow) {
                viewHolder.title.text = item.title.value
                // trimToNull treats a blank subtitle as absent; the accessibility text is then the
                // title alone instead of title and subtitle on two lines.
                if (trimToNull(item.subtitle.value) != null) {
                    viewHolder.itemView.contentDescription = "${item.title.value}\n${item.subtitle.value}"
                    viewHolder.subtitle.text = item.subtitle.value
                    viewHolder.subtitle.visibility = View.VISIBLE
                } else {
                    viewHolder.itemView.contentDescription = item.title.value
                    viewHolder.subtitle.visibility = View.GONE
                }

                if (item.rowType == GroupedViewModelRowType.Detail) {
                    // E.g. title PIN, detail On and subtitle Required give the spoken text PIN:
                    // On, a line break, then Required.
                    if (trimToNull(item.detailTitle.value) != null) {
                        viewHolder.detail.text = item.detailTitle.value
                        viewHolder.detail.visibility = View.VISIBLE
                        if (trimToNull(item.subtitle.value) != null) {
                            viewHolder.itemView.contentDescription =
                                "${item.title.value}: ${item.detailTitle.value}\n${item.subtitle.value}"
                        } else {
                            viewHolder.itemView.contentDescription = "${item.title.value}: ${item.detailTitle.value}"
                        }
                    } else {
                        viewHolder.detail.visibility = View.GONE
                    }
                    viewHolder.toggle.visibility = View.GONE
                    viewHolder.navCaret.visibility = View.VISIBLE
                } else {
                    // Every non-Detail row is drawn as a switch, so detailValue must hold a
                    // Boolean or the cast below throws.
                    viewHolder.toggle.visibility = View.VISIBLE
                    viewHolder.navCaret.visibility = View.GONE
                    viewHolder.toggle.isEnabled = item.isEnabled

                    viewHolder.detail.visibility = View.GONE
                    // The old listener is cleared first because the holder may be recycled;
                    // otherwise setting isChecked would report this programmatic change as a user
                    // toggle of the previous row.
                    viewHolder.toggle.setOnCheckedChangeListener(null)
                    viewHolder.toggle.isChecked = item.detailValue.value as Boolean
                    viewHolder.toggle.setOnCheckedChangeListener { buttonView, isChecked ->
                        onToggleChanged(
                            item,
                            this,
                            buttonView,
                            isChecked
                        )
                    }
                }

                // A row without a resource id shows no icon.
                if (item.icon.value != null) viewHolder.icon.setImageResource(item.icon.value!!) else viewHolder.icon.setImageDrawable(null)
                // The full-width separator closes a group: on the last row or before a section.
                // Otherwise the short one is chosen by whether the row has an icon. With itemCount
                // 4, position 3 short-circuits, so getItem(position + 1) is read only below
                // itemCount.
                if (position == totalItemCount - 1 || viewModel.getItem(position + 1) is SettingsSection) {
                    viewHolder.bottomFullSeparator.visibility = View.VISIBLE
                    viewHolder.bottomShortSeparator.visibility = View.GONE
                    viewHolder.bottomShortSeparatorWithoutIcon.visibility = View.GONE
                } else {
                    viewHolder.bottomFullSeparator.visibility = View.GONE
                    if (item.icon.value != null) {
                        viewHolder.bottomShortSeparator.visibility = View.VISIBLE
                        viewHolder.bottomShortSeparatorWithoutIcon.visibility = View.GONE
                    } else {
                        viewHolder.bottomShortSeparator.visibility = View.GONE
                        viewHolder.bottomShortSeparatorWithoutIcon.visibility = View.VISIBLE
                    }
                }

                // Disabled rows are dimmed to half opacity yet keep their click listener; the
                // switch is disabled separately above.
                if (item.isEnabled) {
                    viewHolder.title.alpha = 1f
                    viewHolder.subtitle.alpha = 1f
                    viewHolder.icon.alpha = 1f
                    viewHolder.title.alpha = 1f
                } else {
                    viewHolder.title.alpha = 0.5f
                    viewHolder.subtitle.alpha = 0.5f
                    viewHolder.icon.alpha = 0.5f
                    viewHolder.title.alpha = 0.5f
                }

                // Replaced on every bind so the listener captures the item now at this position.
                viewHolder.itemView.setOnClickListener { view -> onRowClicked(item, this, view) }
            }
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

            // Any unknown view type builds a header, matching getItemViewType's fallback.
            when (viewType) {
                VIEW_TYPE_ITEM -> {
                    val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.settings_detail_row, viewGroup, false)
                    return DetailRowViewHolder(view)
                }

                VIEW_TYPE_FOOTER -> {
                    val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.settings_footer, viewGroup, false)
                    return FooterViewHolder(view)
                }

                else -> {
                    val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.settings_header, viewGroup, false)
                    return HeaderViewHolder(view)
                }
            }
        }

        companion object {
            private const val VIEW_TYPE_HEADER = 0
            private const val VIEW_TYPE_ITEM = 1
            private const val VIEW_TYPE_FOOTER = 2
        }
    }

    /**
     * onRowToggled carries the requested checked state and whether it came from a row tap (true)
     * or the switch (false); onRowSelected receives taps on non-toggle rows.
     */
    interface RowListener {
        fun onRowToggled(row: SettingsRowItem, checked: Boolean, rowClick: Boolean)
        fun onRowSelected(row: SettingsRowItem)
    }
}
