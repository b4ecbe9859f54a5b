/*
 * Gson model for the minimumVersions section of MaintenanceInfo; each version string stays null
 * when its key is absent.
 */
package at.dorrotra.securityapp.core.sdk

import com.google.gson.annotations.SerializedName

class MaintenanceInfoMinimumVersions {
    @SerializedName("appAndroid")
    var appAndroid: String? = null

    @SerializedName("appAndroidHuawei")
    var appAndroidHuawei: String? = null
}
