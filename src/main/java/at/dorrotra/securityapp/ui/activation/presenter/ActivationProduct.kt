/*
 * Four constants, and valueOf must match these exact lowercase spellings.
 */
package at.dorrotra.securityapp.ui.activation.presenter

enum class ActivationProduct {
    george,
    telebanking,
    telebankingWithUsernumer,
    telebankingWithDisposer
}
