/*
 * Shows a static maintenance notice in a StatusView. The title and message come from the arguments
 * under MaintenanceActivity's keys and are paired with the technical-error illustration. No action
 * is offered.
 */
package at.dorrotra.securityapp.ui.maintenance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.ui.components.StatusView
import at.dorrotra.securityapp.utilextensions.kotterknife.bindFragmentView

class MaintenanceFragment : Fragment() {

    val statusView: StatusView by bindFragmentView(R.id.statusSv)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
            View? {
        return inflater.inflate(R.layout.fragment_missing_internet_connection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing key gives the empty-string default, while null arguments set the text to null.
        statusView.titleTextView.text = arguments?.getString(MaintenanceActivity.titleKey, "")
        statusView.messageTextView.text = arguments?.getString(MaintenanceActivity.messageKey, "")
        statusView.imageView.setImageResource(R.drawable.illustration_technical_error)
        // INVISIBLE keeps the primary button's space in the layout, while GONE removes the
        // secondary button entirely.
        statusView.actionButton.visibility = View.INVISIBLE
        statusView.secondaryActionButton.visibility = View.GONE

        statusView.updateLayout(false)
        // Shown without animation, so the notice appears at once.
        statusView.show(animated = false)
    }
}
