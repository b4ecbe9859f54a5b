/*
 * Shows fingerprint settings as a list whose rows come from presenter state, and passes the user's
 * actions back to the presenter. On each resume the presenter recomputes its state and a fresh
 * adapter is built, so the row count and texts reflect the new values. Toggle changes and row taps
 * go from the view holders through SettingsActionListener to presenter calls. The presenter
 * answers through the view interface, either with a confirmation bottom sheet or by launching the
 * system settings. Cancelling that sheet rebinds the list so the toggle returns to the presenter's
 * state.
 */
package app.fingerprint

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.dorrotra.securityapp.R
import app.mvp.BaseFragment
import app.resources2.getStringFromResource
import settings.rows.DetailRowViewHolder
import settings.rows.FooterViewHolder
import settings.rows.HeaderViewHolder
import at.dorrotra.securityapp.ui.components.MessageBottomSheetDialog
import at.dorrotra.securityapp.utilextensions.kotterknife.bindFragmentView

class FingerprintSettingsFragment :
    BaseFragment<FingerprintSettingsPresenter, FingerprintSettingsView>(), FingerprintSettingsView {
    /**
     * Read only from onViewCreated and onResume, after onCreateView has inflated the layout that
     * contains it.
     */
    internal val recyclerView: RecyclerView by bindFragmentView(R.id.recyclerView)

    /**
     * Replaced on every onResume; onDeactivationCancelled needs it set, which holds because the
     * toggle that leads to the dialog lives in this adapter.
     */
    lateinit var adapter: SettingsAdapter

    override fun showDeactivationDialog(
        title: String,
        message: String,
        continueButtonTitle: String,
        cancelButtonTitle: String
    ) {
        // activity!! throws if the fragment is detached when the presenter asks for the dialog.
        val dialog = MessageBottomSheetDialog(
            activity!!,
            R.layout.bottom_sheet_base_container
        )

        dialog.setTitle(title)
        dialog.setMessage(message)
        dialog.setContentView(R.layout.bottom_sheet_content_2_buttons)

        // Button 1 confirms deactivation through the presenter; button 2 only rebinds the list.
        dialog.setButton(R.id.bottomSheetBtn1, continueButtonTitle, { view -> this.onDeactivateConfirmed(view) })
        dialog.setButton(R.id.bottomSheetBtn2, cancelButtonTitle, { view -> this.onDeactivationCancelled(view) })

        dialog.show()
    }

    private fun onDeactivateConfirmed(btn: View) {
        presenter?.disableBiometrics()
    }

    private fun onDeactivationCancelled(btn: View) {
        // Rebinding makes onBindViewHolder set the toggle from presenter.isBiometricSupported
        // again, since the presenter state did not change. Example: the toggle is flipped off and
        // cancel is tapped, so the toggle returns to on when support is reported.
        adapter.notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.default_recycler_view, container, false)
    }

    override fun onResume() {
        super.onResume()

        // Must run before the adapter is built, because the adapter reads isBiometricActive,
        // rowTitle and enrollmentHint whenever it lays out or binds rows.
        presenter?.refreshState()
        // presenter!! throws if no presenter is attached at resume. Switching on starts enabling,
        // while switching off only asks for confirmation and does not disable at once.
        adapter = SettingsAdapter(presenter!!, object : SettingsActionListener {
            override fun onToggled(checked: Boolean) {
                if (checked) presenter?.enableBiometrics()
                else presenter?.showDeactivationConfirmation()
            }

            override fun onEnrollRequested() {
                presenter?.requestEnrollment()
            }
        })
        recyclerView.setAdapter(adapter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.scrollToPosition(0)
        val linearLayoutManager = LinearLayoutManager(activity)
        recyclerView.setLayoutManager(linearLayoutManager)

        // customize the nav bar
        (activity as? AppCompatActivity)?.getSupportActionBar()
            ?.setTitle(getStringFromResource(R.string.easy_access_details_android_fingerprint_row_title))
        (activity as? AppCompatActivity)?.getSupportActionBar()
            ?.setHomeActionContentDescription(R.string.accessibility_cancel_button)
    }

    /**
     * From API 28 the enroll screen is requested directly, and older versions get the general
     * security settings. Any exception from startActivity, such as no app handling the action, is
     * swallowed, so the tap does nothing.
     */
    override fun openBiometricSettings() {
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                val intent = android.content.Intent(android.provider.Settings.ACTION_FINGERPRINT_ENROLL)
                startActivity(intent)
            } else {
                val intent = android.content.Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS)
                startActivity(intent)
            }
        } catch (e: Exception) {
            // ignored
        }
    }

    interface SettingsActionListener {
        fun onToggled(checked: Boolean)

        fun onEnrollRequested()
    }

    class SettingsAdapter(private val presenter: FingerprintSettingsPresenter, listener: SettingsActionListener) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val listener: SettingsActionListener

        init {
            this.listener = listener
        }

        /**
         * Inflates the layout for the type chosen by getItemViewType; any unmatched type,
         * TYPE_FOOTER included, gets the footer layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view: View

            when (viewType) {
                TYPE_HEADER_IMAGE -> {
                    view = LayoutInflater.from(parent.context).inflate(
                        R.layout.britelin_settings_image_header_row,
                        parent, false
                    )

                    return IconViewHolder(view)
                }
                TYPE_HEADER_TITLE -> {
                    view = LayoutInflater.from(parent.context).inflate(
                        R.layout.settings_header,
                        parent, false
                    )

                    return HeaderViewHolder(view)
                }
                TYPE_DETAIL_ROW -> {
                    view = LayoutInflater.from(parent.context).inflate(
                        R.layout.settings_detail_row,
                        parent, false
                    )

                    return DetailRowViewHolder(view)
                }
                TYPE_BUTTON_ROW -> {
                    view = LayoutInflater.from(parent.context).inflate(
                        R.layout.britelin_settings_button_row,
                        parent, false
                    )

                    return TitleViewHolder(view)
                }
                else -> {
                    view = LayoutInflater.from(parent.context).inflate(
                        R.layout.settings_footer,
                        parent, false
                    )

                    return FooterViewHolder(view)
                }
            }
        }

        /**
         * Position 0 is always the image header. When active, every later position is a detail
         * row, which with a count of 2 means position 1 only. Otherwise position 1 is the button
         * row and position 2 falls through to the footer, e.g. inactive at position 2 gives
         * TYPE_FOOTER.
         */
        override fun getItemViewType(position: Int): Int {
            if (position == 0) return TYPE_HEADER_IMAGE

            if (presenter.isBiometricActive) return TYPE_DETAIL_ROW

            if (position == 1) return TYPE_BUTTON_ROW
            return TYPE_FOOTER
        }

        /**
         * Binds by holder class rather than by position, so each holder kind is filled the same
         * way wherever it appears.
         */
        override fun onBindViewHolder(rawHolder: RecyclerView.ViewHolder, position: Int) {
            if (rawHolder is IconViewHolder) {
                rawHolder.iconView.setImageResource(R.drawable.illustration_activation_touch_id)
            } else if (rawHolder is HeaderViewHolder) {
                rawHolder.header.setText("")
            } else if (rawHolder is DetailRowViewHolder) {
                rawHolder.title.setText(presenter.rowTitle)
                rawHolder.icon.setImageResource(R.drawable.fingerprint_default)
                rawHolder.subtitle.setVisibility(View.GONE)

                rawHolder.toggle.setVisibility(View.VISIBLE)
                rawHolder.toggle.setEnabled(true)
                rawHolder.detail.setVisibility(View.GONE)

                // The listener is removed before setChecked so that rebinding a reused holder does
                // not fire onToggled and start an enable or deactivation flow; it is attached
                // again right after.
                rawHolder.toggle.setOnCheckedChangeListener(null)
                rawHolder.toggle.setChecked(presenter.isBiometricSupported)
                rawHolder.toggle.setOnCheckedChangeListener { button, checked ->
                    this.onFingerprintToggled(
                        button,
                        checked
                    )
                }

                rawHolder.bottomFullSeparator.setVisibility(View.VISIBLE)
                rawHolder.bottomShortSeparator.setVisibility(View.GONE)
                rawHolder.bottomShortSeparatorWithoutIcon.setVisibility(View.GONE)
                rawHolder.navCaret.setVisibility(View.GONE)
            } else if (rawHolder is TitleViewHolder) {
                rawHolder.titleView.setText(presenter.rowTitle)

                // A tap anywhere on the row leads to presenter.requestEnrollment.
                rawHolder.itemView.setOnClickListener { view -> this.onSettingsRowClicked(view) }
            } else if (rawHolder is FooterViewHolder) {
                rawHolder.footer.setText(presenter.enrollmentHint)
            }
        }

        private fun onSettingsRowClicked(v: View) {
            listener.onEnrollRequested()
        }

        private fun onFingerprintToggled(buttonView: CompoundButton, isChecked: Boolean) {
            listener.onToggled(isChecked)
        }

        override fun getItemCount(): Int {
            // active: header image and detail row
            // otherwise: header image, button row and footer
            return if (presenter.isBiometricActive) 2 else 3
        }

        companion object {
            private const val TYPE_HEADER_IMAGE: Int = 0 // image
            private const val TYPE_HEADER_TITLE: Int = 1
            private const val TYPE_DETAIL_ROW: Int = 2
            private const val TYPE_BUTTON_ROW: Int = 3
            private const val TYPE_FOOTER: Int = 4
        }
    }
}
