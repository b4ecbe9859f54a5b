/*
 * A row without data that ends the group of rows before it.
 */
package app.signing

class SeparatorRow : SigningRow()
