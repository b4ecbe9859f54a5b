/*
 * A key and value row; currency is filled only when a summary amount is split.
 */
package app.signing

import at.dorrotra.securityapp.ui.signing.presenter.SigningViewModelDataRowFormatType

class DataRow : SigningRow() {
    var key: String? = null
    var value: String? = null
    var currency: String? = null
    var formatType: SigningViewModelDataRowFormatType = SigningViewModelDataRowFormatType.standardValue
}
