/*
 * Combines the seven service interfaces into one SDK service type for callers.
 */
package at.dorrotra.securityapp.core.sdk

interface SelriraSDKService : SelriraActivationService, SelriraLoginService,
    SelriraBaseService, SelriraUpdateService, SelriraPinChangeService,
    SelriraSigningService, SelriraDeactivationService
