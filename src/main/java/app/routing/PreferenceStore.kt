/*
 * A key-value preference contract with per-user flags keyed by a nullable user; putString and
 * putBoolean take the value before the key.
 */
package app.routing

interface PreferenceStore {
    fun putString(value: String, key: String)
    fun getBoolean(key: String, defaultValue: Boolean): Boolean
    fun setUserFlag(user: String?, value: Boolean)
    fun putBoolean(value: Boolean, key: String)
    fun getString(key: String): String?
    fun getUserFlag(user: String?, defaultValue: Boolean): Boolean
    fun remove(key: String)
}
