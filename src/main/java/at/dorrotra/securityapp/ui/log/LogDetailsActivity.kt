/*
 * Shows one log entry, received as the "Text" extra, with its first line as the title and the
 * remaining lines as a scrollable value. The up arrow returns to the previous screen.
 */
package at.dorrotra.securityapp.ui.log

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.MenuItem
import android.widget.TextView
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.utilextensions.kotterknife.bindActivityView
import app.mvp.BaseActivity

class LogDetailsActivity : BaseActivity() {

    val titleTextView: TextView by bindActivityView(R.id.titleTv)

    val valueTextView: TextView by bindActivityView(R.id.valueTv)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_log_details)

        // When the extra is missing, the let block is skipped and both views keep their layout
        // text.
        val text = intent.extras?.getString("Text")
        text?.let {
            val parts = it.split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // For "A\nB\nC\n", the trailing empty line is dropped, the title becomes "A" and the
            // value becomes "B\nC". Unlike the list row, every remaining line is shown.
            if (parts.size > 2) {
                titleTextView.text = parts[0]
                valueTextView.text = parts.sliceArray(1 until parts.size).joinToString("\n")
            } else if (parts.size > 1) {
                titleTextView.text = parts[0]
                valueTextView.text = parts[1]
            } else {
                titleTextView.text = it
                valueTextView.text = ""
            }
        }
        // This lets a long value scroll inside the TextView itself.
        valueTextView.setMovementMethod(ScrollingMovementMethod())

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setTitle("Log Details")
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(menuItem)
        }
    }
}
