/*
 * Shows a mandatory-update screen whose single action button opens this app's store listing. All
 * content is set once in onViewCreated, with no presenter and no state. The only behavior is the
 * click handler, which builds a market intent in openPlayStore and ignores the case where no app
 * can open it.
 */
package app.update

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import at.dorrotra.securityapp.R
import app.resources2.getStringFromResource
import at.dorrotra.securityapp.ui.components.StatusView
import at.dorrotra.securityapp.utilextensions.kotterknife.bindFragmentView

class UpdateRequiredFragment : Fragment() {

    val statusView: StatusView by bindFragmentView(R.id.statusSv)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_update, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        statusView.imageView.setImageResource(R.drawable.illustration_update_warning)

        statusView.titleTextView.setText(R.string.update_mandatory_title)
        statusView.messageTextView.setText(R.string.update_mandatory_message)
        // Unlike the title and message, the button text goes through getStringFromResource and is
        // assigned as a String. updateLayout(false) below lays out the view without the secondary
        // button.
        statusView.actionButton.text = getStringFromResource(R.string.update_perform_button_title)
        statusView.actionButton.setOnClickListener {
            openPlayStore(it)
        }
        statusView.updateLayout(false)
        statusView.show(animated = false)
    }

    private fun openPlayStore(v: View) {
        val intent = Intent(Intent.ACTION_VIEW)
        // The market scheme targets the store app's listing for this package id. If no installed
        // app handles the ACTION_VIEW intent, startActivity throws ActivityNotFoundException and
        // the tap does nothing.
        intent.setData(Uri.parse("market://details?id=" + "at.dorrotra.securityapp"))
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }
}
