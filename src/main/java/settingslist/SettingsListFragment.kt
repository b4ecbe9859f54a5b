/*
 * Shows the presenter's InformationState as a RecyclerView of section headers and setting rows,
 * and opens links in WebViewActivity. onViewCreated sets the layout manager and the action bar
 * title. onResume builds a new SettingsAdapter over the current state, with a listener that
 * forwards row taps to the presenter. The adapter picks a view type per item, binds each row's
 * text, switch or caret, icon, separators and opacity, and reports clicks and toggles through
 * RowListener. recyclerView is bound lazily through the fragment's view, so it can only be read
 * after onCreateView has inflated the layout.
 */
package settingslist

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mvp.BaseFragment
import app.resources2.trimToNull
import app.settings.SettingsRow
import app.settings.SettingsSection
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.ui.components.WebViewActivity
import at.dorrotra.securityapp.ui.settings.presenter.GroupedViewModelRowType
import at.dorrotra.securityapp.utilextensions.kotterknife.bindFragmentView
import information.InformationPresenter
import information.InformationRow
import information.InformationState
import information.InformationView
import settings.rows.DetailRowViewHolder
import settings.rows.HeaderViewHolder

class SettingsListFragment : BaseFragment<InformationPresenter, InformationView>(), InformationView {

    /**
     * The first read looks the view up and caches it. Reading it before the view exists throws.
     */
    internal val recyclerView by bindFragmentView<RecyclerView>(R.id.recyclerView)

    /**
     * Replaced with a new instance on every onResume.
     */
    lateinit var adapter: SettingsAdapter

    /**
     * attachToRoot is false because the fragment manager attaches the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.default_recycler_view, container, false)


   /**
    * Asks viewModel for the count and the items on every call instead of keeping its own list.
    */
   class SettingsAdapter(private val viewModel: InformationState, private val listener: RowListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        // View type 1 gives a detail row, and any other value gives a header, matching
        // getItemViewType.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

            val layout = if (viewType == 1) R.layout.settings_detail_row else R.layout.settings_header
            val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)

            return if (viewType == 1) DetailRowViewHolder(view) else HeaderViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = viewModel.getItemAt(position)
            val max = viewModel.getCount()

            // Both the holder type and the item type must match. On a mismatch nothing is bound.
            if (holder is HeaderViewHolder && item is SettingsSection) {
                holder.header.text = item.title.value
            } else if (holder is DetailRowViewHolder && item is SettingsRow) {
                holder.title.text = item.title.value

                // The trimmed value only decides visibility, and the untrimmed subtitle is what is
                // displayed.
                val subtitle = trimToNull(item.subtitle.value)

                if (subtitle != null) {
                    holder.subtitle.text = item.subtitle.value
                    holder.subtitle.visibility = View.VISIBLE
                } else {
                    holder.subtitle.visibility = View.GONE
                }

                // Detail and Action rows show detail text and a navigation caret. Every other row
                // type shows a switch instead.
                if (item.rowType == GroupedViewModelRowType.Detail || item.rowType == GroupedViewModelRowType.Action) {

                    val detail = trimToNull(item.detailTitle.value)

                    if (detail != null) {
                        holder.detail.text = item.detailTitle.value
                        holder.detail.visibility = View.VISIBLE
                    } else {
                        holder.detail.visibility = View.GONE
                    }
                    holder.toggle.visibility = View.GONE
                    holder.navCaret.visibility = View.VISIBLE

                } else {
                    holder.toggle.visibility = View.VISIBLE
                    holder.navCaret.visibility = View.GONE
                    holder.toggle.isEnabled = item.isEnabled

                    holder.detail.visibility = View.GONE
                    // For switch rows, detailValue must hold a Boolean, or this cast throws.
                    holder.toggle.isChecked = item.detailValue.value as Boolean
                    // Each bind sets a new listener, so toggles report the item now bound to this
                    // holder.
                    holder.toggle.setOnCheckedChangeListener { _, isChecked -> onSwitchChanged(item, isChecked) }
                }

                // icon.value is an image resource ID. Null hides the whole icon container.
                if (item.icon.value != null) {
                    holder.icon.setImageResource(item.icon.value!!)
                    holder.iconContainer.visibility = View.VISIBLE
                } else {
                    holder.iconContainer.visibility = View.GONE
                }

                // The || short-circuits, so getItemAt(max) is never read. Example: with 5 items,
                // the row at position 4 is last and gets the full separator. A row followed by a
                // section also gets it. Any other row gets a short separator, picked by whether
                // the row has an icon.
                if (position == max - 1 || viewModel.getItemAt(position + 1) is SettingsSection) {
                    holder.bottomFullSeparator.visibility = View.VISIBLE
                    holder.bottomShortSeparator.visibility = View.GONE
                    holder.bottomShortSeparatorWithoutIcon.visibility = View.GONE
                } else {
                    holder.bottomFullSeparator.visibility = View.GONE

                    if (item.icon.value != null) {
                        holder.bottomShortSeparator.visibility = View.VISIBLE
                        holder.bottomShortSeparatorWithoutIcon.visibility = View.GONE
                    } else {
                        holder.bottomShortSeparator.visibility = View.GONE
                        holder.bottomShortSeparatorWithoutIcon.visibility = View.VISIBLE
                    }
                }

                // Disabled rows are drawn at half opacity. The switch itself is disabled through
                // isEnabled above.
                if (item.isEnabled) {
                    holder.title.alpha = 1f
                    holder.subtitle.alpha = 1f
                    holder.icon.alpha = 1f
                    holder.detail.alpha = 1f
                } else {
                    holder.title.alpha = 0.5f
                    holder.subtitle.alpha = 0.5f
                    holder.icon.alpha = 0.5f
                    holder.detail.alpha = 0.5f
                }

                // Every detail row, including switch rows, routes its taps to onRowClicked.
                holder.itemView.setOnClickListener { onRowClicked(item) }
            }
        }

        // Sections map to 0 and rows to 1. Any other item maps to 0 and is laid out as a header,
        // but binds nothing.
        override fun getItemViewType(position: Int) = when (viewModel.getItemAt(position)) {
            is SettingsSection -> 0
            is SettingsRow -> 1
            else -> 0
        }

        override fun getItemCount(): Int {
            return viewModel.getCount()
        }

        // Only InformationRow items reach the listener; anything else is dropped.
        private fun onSwitchChanged(item: Any, isChecked: Boolean) {
            if (item is InformationRow)
                listener.onRowToggled(item, isChecked)
        }

        private fun onRowClicked(item: Any) {
            if (item is InformationRow)
                listener.onRowSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()

        // Throws if no presenter is attached when the fragment resumes.
        val viewModel = presenter!!.state

        val listener = object : RowListener {


            override fun onRowToggled(row: InformationRow, isChecked: Boolean) {

            }


            // presenter is looked up again at tap time, so a tap after detachment is ignored.
            override fun onRowSelected(row: InformationRow) {
                presenter?.onRowSelected(row)
            }
        }

        // Building the adapter here picks up whatever state object the presenter holds at each
        // resume.
        adapter = SettingsAdapter(viewModel, listener)
        recyclerView.adapter = adapter
    }

    /**
     * Passes the URL and the title under the keys WebViewActivity defines for them.
     */
    override fun openLink(url: String, title: String) {
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra(WebViewActivity.urlKey(), url)
        intent.putExtra(WebViewActivity.titleKey(), title)
        startActivity(intent)
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.scrollToPosition(0)
        recyclerView.layoutManager = LinearLayoutManager(activity)

        val appCompatActivity = activity as? AppCompatActivity
        // Nothing is set if the activity is not an AppCompatActivity or has no action bar. A
        // missing presenter or title sets the title to null.
        appCompatActivity?.supportActionBar?.title = presenter?.state?.title?.value
    }

    /**
     * Contract through which the adapter reports row taps and switch changes to its owner.
     */
    interface RowListener {
        fun onRowSelected(row: InformationRow)
        fun onRowToggled(row: InformationRow, isChecked: Boolean)
    }

}
