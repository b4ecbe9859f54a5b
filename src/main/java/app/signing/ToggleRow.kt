package app.signing

/**
 * Carries the show or hide details text for the details switch.
 */
class ToggleRow : SigningRow() {
    var label: String? = null
}
