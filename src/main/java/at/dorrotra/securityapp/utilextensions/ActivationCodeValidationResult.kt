/*
 * Possible outcomes of checking an activation code's format and length.
 */
package at.dorrotra.securityapp.utilextensions

enum class ActivationCodeValidationResult {
    Valid,
    Invalid,
    TooShort,
    TooLong
}
