/*
 * A row holding free text, used for the introduction.
 */
package app.signing

class MessageRow : SigningRow() {
    var message: String? = null
}
