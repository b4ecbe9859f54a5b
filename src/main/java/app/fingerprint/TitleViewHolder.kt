/*
 * Caches the title text view of the button row; the adapter sets its text and binds clicks on the
 * whole item view.
 */
package app.fingerprint

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import at.dorrotra.securityapp.R

class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var titleView: TextView = itemView.findViewById<TextView>(R.id.titleTv)
        private set

    private var separatorView: View = itemView.findViewById<View>(R.id.bottomFullSeparatorV)
}
