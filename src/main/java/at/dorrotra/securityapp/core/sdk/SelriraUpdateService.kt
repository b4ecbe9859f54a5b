package at.dorrotra.securityapp.core.sdk

/**
 * Has no members, yet it is part of SelriraSDKService.
 */
interface SelriraUpdateService
