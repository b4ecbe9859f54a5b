/*
 * Asks Firebase Cloud Messaging for the registration token when Google Play services are
 * available, and passes it to the given AppFlow's registerPushToken once the asynchronous task
 * completes. Without Play services nothing is requested, and a failed task or a null flow means no
 * token is delivered.
 */
package app.routing

import android.content.Context
import app.activation.contract.AppFlow
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging

class PushTokenFetcher: PushTokenProvider {
    override fun requestPushToken(context: Context, flow: AppFlow?) {
        if (isPlayServicesAvailable(context)) {
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                deliverToken(flow, task)
            }
        }
    }

    /**
     * Only ConnectionResult.SUCCESS counts, so states such as an outdated Play services version
     * are treated as unavailable.
     */
    private fun isPlayServicesAvailable(context: Context): Boolean {
        val apiAvailability = GoogleApiAvailability.getInstance()
        val resultCode = apiAvailability.isGooglePlayServicesAvailable(context)
        return resultCode == ConnectionResult.SUCCESS
    }

    private fun deliverToken(appFlow: AppFlow?, task: Task<String>) {
        if (task.isSuccessful) {
            task.result.let {
                appFlow?.registerPushToken(it)
            }
        } 
    }
}
