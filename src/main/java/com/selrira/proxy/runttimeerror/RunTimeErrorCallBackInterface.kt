package com.selrira.proxy.runttimeerror

interface RunTimeErrorCallBackInterface {
    fun runTimeErrorOccurred(url: String, errorCode: Int)
}
