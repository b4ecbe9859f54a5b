/*
 * Lists where a signable data view sits in a group: top, bottom, center or single.
 */
package at.dorrotra.securityapp.ui.signing.presenter

enum class SignableDataViewPosition {
    top,
    bottom,
    center,
    single,
}
