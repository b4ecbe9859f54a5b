/*
 * Tracks the default network through ConnectivityManager and passes each change to a
 * ConnectionListener. start registers a network callback and reports the current state right away,
 * and stop unregisters it. The connected field holds the last known state, so a network that comes
 * back after a loss is reported with the second flag set to true.
 */
package app.routing

import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.os.Handler
import android.os.Looper

class NetworkConnectivityMonitor constructor(
    private val delegate: ConnectionListener?
) {
    private var networkCallback: NetworkCallback? = null
    /**
     * Starts as true, so the first onAvailable after start passes false as the flag. For example,
     * after onLost sets this to false, the next onAvailable passes !false = true.
     */
    private var connected = true

    fun start(context: Context) {
        this.register(context)
    }

    fun stop(context: Context) {
        this.unregister(context)
    }

    private fun register(context: Context) {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The system calls these methods off the main thread, so each one posts to the main looper
        // before it reads or writes connected or calls the delegate.
        val networkCallback: NetworkCallback = object : NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                Handler(Looper.getMainLooper()).post {
                    this@NetworkConnectivityMonitor.dispatchConnectionState(
                        !this@NetworkConnectivityMonitor.connected,
                        true
                    )
                    this@NetworkConnectivityMonitor.connected = true
                }
            }

            // onLosing counts as a disconnect right away instead of waiting for onLost.
            override fun onLosing(network: Network, maxMsToLive: Int) {
                super.onLosing(network, maxMsToLive)
                Handler(Looper.getMainLooper()).post {
                    this@NetworkConnectivityMonitor.dispatchConnectionState(
                        false,
                        false
                    )
                    this@NetworkConnectivityMonitor.connected = false
                }
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                Handler(Looper.getMainLooper()).post {
                    this@NetworkConnectivityMonitor.dispatchConnectionState(
                        false,
                        false
                    )
                    this@NetworkConnectivityMonitor.connected = false
                }
            }

            override fun onUnavailable() {
                super.onUnavailable()
                Handler(Looper.getMainLooper()).post {
                    this@NetworkConnectivityMonitor.dispatchConnectionState(
                        false,
                        false
                    )
                    this@NetworkConnectivityMonitor.connected = false
                }
            }
        }

        this.networkCallback = networkCallback
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
        // Right after registering, the current state is checked synchronously. If the active
        // network has no capabilities, it is reported as disconnected and connected is set to
        // false.
        if (connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) == null) {
            this.dispatchConnectionState(
                reinitSDK = false,
                isConnected = false
            )
            this.connected = false
            return
        }

        // Reports connected without changing connected, so it keeps its previous value.
        this.dispatchConnectionState(
            reinitSDK = false,
            isConnected = true
        )
    }

    private fun unregister(context: Context) {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Resets the state so the next start begins as connected.
        this.connected = true
        this.networkCallback?.let { connectivityManager.unregisterNetworkCallback(it) }
        this.networkCallback = null
    }

    /**
     * The arguments are swapped here: isConnected goes first, and reinitSDK becomes
     * firstSessionCallback.
     */
    private fun dispatchConnectionState(reinitSDK: Boolean, isConnected: Boolean) {
        this.delegate?.onConnectionChanged(isConnected, reinitSDK)
    }
}
