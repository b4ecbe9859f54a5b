/*
 * Fills a shared status view with a fixed no-internet illustration, title and message, and shows
 * no usable buttons, so the screen only informs. All content is set once in onViewCreated, after
 * onCreateView has inflated the layout that holds the statusSv view.
 */
package app.connectivity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.ui.components.StatusView
import at.dorrotra.securityapp.utilextensions.kotterknife.bindFragmentView

class MissingConnectionFragment : Fragment() {

    val statusView: StatusView by bindFragmentView(R.id.statusSv)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_missing_internet_connection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        statusView.titleTextView.setText(R.string.internet_missing_title)
        statusView.messageTextView.setText(R.string.internet_missing_message)

        statusView.imageView.setImageResource(R.drawable.illustration_network_error)
        // INVISIBLE hides the primary button but keeps its space in the layout, while GONE removes
        // the secondary button entirely; this matches the false passed to updateLayout below.
        statusView.actionButton.visibility = View.INVISIBLE
        statusView.secondaryActionButton.visibility = View.GONE

        statusView.updateLayout(false)
        statusView.show(animated = false)
    }
}
