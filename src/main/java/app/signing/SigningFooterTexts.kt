package app.signing

/**
 * Button titles and footer text of a signing request, sent through SigningViewModel.footerTexts.
 */
class SigningFooterTexts {
    var confirmButtonTitle: String? = null
    var cancelButtonTitle: String? = null
    var footerText: String? = null
}
