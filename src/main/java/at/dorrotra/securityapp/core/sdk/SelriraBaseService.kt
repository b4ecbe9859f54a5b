/*
 * Controls the SDK service's lifecycle and device settings, and checks compatibility against a
 * locale, version and app name.
 */
package at.dorrotra.securityapp.core.sdk

interface SelriraBaseService {
     fun restart()

     fun pause()

     fun resume()

     fun stop()

     fun destroy()

     fun setDeviceName(name: String)

     fun requestDeviceName()

     fun setPushToken(token: String)

     fun checkCompatibility(locale: String, version: String, appName: String): Boolean
}
