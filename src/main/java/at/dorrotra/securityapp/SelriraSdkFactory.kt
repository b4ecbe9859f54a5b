/*
 * Builds the SDK service, always returning a NativeSelriraSDKService that receives both nullable
 * delegates as they were given.
 */
package at.dorrotra.securityapp

import at.dorrotra.securityapp.core.sdk.SelriraPropertyDelegate
import at.dorrotra.securityapp.core.sdk.SelriraSDKService
import at.dorrotra.securityapp.core.sdk.SelriraSDKServiceDelegate
import at.dorrotra.securityapp.core.sdk.NativeSelriraSDKService

class SelriraSdkFactory
{
    companion object
    {
        fun createService(delegate: SelriraSDKServiceDelegate?, propertyDelegate: SelriraPropertyDelegate?): SelriraSDKService
        {
            return NativeSelriraSDKService(delegate, propertyDelegate)
        }
    }
}
