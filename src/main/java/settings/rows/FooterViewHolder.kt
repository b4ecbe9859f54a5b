/*
 * Caches the footer text view that SettingsAdapter fills at the list's final position.
 */
package settings.rows

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import at.dorrotra.securityapp.R

class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val footer: TextView = itemView.findViewById(R.id.footerTv)
}
