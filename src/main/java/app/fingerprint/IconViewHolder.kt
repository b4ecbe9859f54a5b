/*
 * Holds the image view of the header image row, looked up once when the holder is created.
 */
package app.fingerprint

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import at.dorrotra.securityapp.R

class IconViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var iconView: ImageView = itemView.findViewById<ImageView>(R.id.iconIv)
        private set
}
