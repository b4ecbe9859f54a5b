package com.selrira.webviewproxy

import android.os.Debug
import android.webkit.WebView
import androidx.annotation.Keep
import kotlin.system.exitProcess

@Suppress("FunctionName")
@Keep
class NativeProxy {
    @Keep
    external fun cp1(certificate: String)

    @Keep
    external fun cp2(certificate: String)


    @Keep
    external fun cp3(mWebView: WebView)

    @Keep
    external fun cp4(mWebView: WebView)

    @Keep
    external fun cp5(domain: String) : Boolean

    @Keep
    val cp6: ByteArray
        external get

    @Keep
    val version: String
        external get

    @Keep
    val versionNumber: String
        external get

    @Keep
    external  fun cp9()

    external  fun cp12(encryptedCookies: String): String

    external  fun cp11(cookieLine: String, hostName: String)

    external  fun cp13(e: Boolean)

    @Keep
    val cp7: Int
        external get

    companion object {
        init {
            if (Debug.isDebuggerConnected()){
                exitProcess(-1)
            }
        }
    }

    init {
        if (Debug.isDebuggerConnected()){
            exitProcess(-1)
        }
    }


}
