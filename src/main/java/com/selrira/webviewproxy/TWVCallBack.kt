package com.selrira.webviewproxy

interface TWVCallBack {
    fun sendWebViewAction(url: String)
    fun sendOnPageStarted(url: String)
    fun sendOnPageFinished(url: String)
    fun sendOnHTTPError(errorCode: Int, errorDescription: String, failingUrl: String)
    fun sendOnWebPageTitleFetched(title: String)
    fun sendOnUrlBlocked(url: String, reason: AstUrlBlockedReason)
    //Return Callbacks
    fun sendWebToNativeCommand(url: String)
    fun sendOnSpecialCommand(specialCommand: Pair<SelriraSpecialCommands, String>)
    fun sendOpenIdRedirectUriCode(url: String)
}
