package com.selrira.proxy.logging

interface LoggingCallBackInterface {
    fun logMessage(logLevel: Int, logMessage: String)
}
