/*
 * Ties a tenant ID and a user ID to their display text.
 */
package at.dorrotra.securityapp.core.sdk

data class UserIdInfo(
    val tenantId: String,
    val userId: String,
    val displayValue: String
)
