/*
 * Caches the section title view that SettingsAdapter sets from each SettingsSection's title.
 */
package settings.rows

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import at.dorrotra.securityapp.R

class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val header: TextView = itemView.findViewById(R.id.headerTv)
}
