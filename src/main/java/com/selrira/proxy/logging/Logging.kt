package com.selrira.proxy.logging

interface Logging {
    fun FLog(msg: String): Logging
    fun ILog(msg: String): Logging
    fun TLog(msg: String): Logging
    fun CLog(msg: String): Logging
    fun ELog(msg: String): Logging
    fun flush()
    fun tag(tag: String): Logging
}
