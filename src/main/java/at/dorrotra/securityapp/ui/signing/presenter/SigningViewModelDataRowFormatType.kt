/*
 * Lists the three value formats a signing data row can use: standard, summary or summary amount.
 */
package at.dorrotra.securityapp.ui.signing.presenter

enum class SigningViewModelDataRowFormatType {
    standardValue,
    summaryValue,
    summaryAmountValue,
}
