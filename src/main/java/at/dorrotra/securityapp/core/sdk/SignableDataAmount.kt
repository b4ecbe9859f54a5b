/*
 * Holds an amount as an integer value, a decimal precision and a currency code.
 */
package at.dorrotra.securityapp.core.sdk

class SignableDataAmount {
    var currency: String? = null
    var precision: Int? = null
    var value: Long? = null
}
