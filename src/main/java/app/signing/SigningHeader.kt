package app.signing

import android.graphics.Bitmap
import java.util.Date

/**
 * buildRows creates a new header for each signable data and sends it through header.
 */
class SigningHeader {
    var logo: Bitmap? = null
    var title: String? = null
    var iconResId: Int? = null
    var expirationDate: Date?= null

}
