/*
 * Holds the views of one settings row so SettingsAdapter can bind them without repeated lookups:
 * title, subtitle, detail text, icon, a switch, a navigation caret and three bottom separators. On
 * each bind the adapter shows either the switch or the caret, and exactly one of the separators.
 */
package settings.rows

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import at.dorrotra.securityapp.R

class DetailRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val icon: ImageView = itemView.findViewById(com.selrira.proxy.R.id.icon)
    val iconContainer: RelativeLayout = itemView.findViewById(R.id.icon_container)
    val title: TextView = itemView.findViewById(R.id.titleTv)
    val subtitle: TextView = itemView.findViewById(R.id.subtitleTv)
    val detail: TextView = itemView.findViewById(R.id.detailTv)
    val bottomFullSeparator: View = itemView.findViewById(R.id.bottomFullSeparatorV)
    val bottomShortSeparator: View = itemView.findViewById(R.id.bottomShortSeparatorV)
    val bottomShortSeparatorWithoutIcon: View = itemView.findViewById(R.id.bottomShortSeparatorWithoutIconV)
    val toggle: SwitchCompat = itemView.findViewById(R.id.toggleSw)
    val navCaret: ImageView = itemView.findViewById(R.id.navCaretIv)
}
