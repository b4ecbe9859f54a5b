/*
 * Combines six delegate interfaces; SelriraUpdateDelegate and SelriraPropertyDelegate are not
 * among them.
 */
package at.dorrotra.securityapp.core.sdk

interface SelriraSDKServiceDelegate : SelriraActivationDelegate, SelriraLoginDelegate,
    SelriraPinChangeDelegate, SelriraSigningDelegate,SelriraBaseDelegate, SelriraDeactivationDelegate
