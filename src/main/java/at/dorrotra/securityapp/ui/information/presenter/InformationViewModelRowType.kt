/*
 * Enumerates four row kinds: Imprint, Terms, FAQ and Tour.
 */
package at.dorrotra.securityapp.ui.information.presenter

enum class InformationViewModelRowType {
    Imprint,
    Terms,
    FAQ,
    Tour
}
