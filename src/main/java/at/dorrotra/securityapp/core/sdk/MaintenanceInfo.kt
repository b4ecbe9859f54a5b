package at.dorrotra.securityapp.core.sdk

import com.google.gson.annotations.SerializedName

class MaintenanceInfo {
    @SerializedName("maintenanceMode")
    var maintenanceMode: String? = null

    @SerializedName("contentScheduledMaintenance")
    var scheduledMaintenanceInformation: MaintenanceInfoContent? = null

    @SerializedName("contentUnscheduledMaintenance")
    var unscheduledMaintenanceInformation: MaintenanceInfoContent? = null

    @SerializedName("general_warning")
    var generalWarning: MaintenanceInfoWarningMessage? = null

    @SerializedName("call_warning")
    var callWarning: MaintenanceInfoWarningMessage? = null

    @SerializedName("signing_infos")
    var signingInfos: Map<String, MaintenanceInfoSigningInfo>? = null

    @SerializedName("minimumVersions")
    var minimumVersions: MaintenanceInfoMinimumVersions? = null

    /**
     * Retrieve the content text that matches the maintenance mode.
     *
     * @return Content text or null, if the matching content section does not exist
     */
    fun contentText(): String? {
        // Case-sensitive exact match. "scheduled", null or any other mode returns null even when
        // both sections are present.
        if (maintenanceMode == "SCHEDULED") {
            return if (scheduledMaintenanceInformation != null) scheduledMaintenanceInformation!!.contentText() else null
        }

        if (maintenanceMode == "UNSCHEDULED") {
            return if (unscheduledMaintenanceInformation != null) unscheduledMaintenanceInformation!!.contentText() else null
        }

        return null
    }

    /**
     * Retrieve the header text that matches the maintenance mode.
     *
     * @return Header text or null, if the matching content section does not exist
     */
    fun headerText(): String? {
        // Uses the same mode rule as contentText: only the section matching the mode is consulted.
        if (maintenanceMode == "SCHEDULED") {
            return if (scheduledMaintenanceInformation != null) scheduledMaintenanceInformation!!.headerText() else null
        }

        if (maintenanceMode == "UNSCHEDULED") {
            return if (unscheduledMaintenanceInformation != null) unscheduledMaintenanceInformation!!.headerText() else null
        }

        return null
    }
}
