/*
 * Lets the presenter ask its fragment to open system fingerprint settings.
 */
package britelin

import app.mvp.BaseView

interface FingerprintActivationView : BaseView {

    fun openFingerprintSettings()
}
