/*
 * Declares no callbacks, so implementing it adds no required members.
 */
package at.dorrotra.securityapp.core.sdk

interface SelriraUpdateDelegate
