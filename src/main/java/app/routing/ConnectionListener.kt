/*
 * Receives connectivity changes; NetworkConnectivityMonitor sets the second flag when a network
 * returns after a loss.
 */
package app.routing

interface ConnectionListener {
    fun onConnectionChanged(isConnected: Boolean, firstSessionCallback: Boolean)
}
