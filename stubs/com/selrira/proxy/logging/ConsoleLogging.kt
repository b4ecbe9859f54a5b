// Stand-in for the vendor proxy's console logger (the vendor SDK is not available here): the lines
// of one message are collected and written to logcat on flush.
package com.selrira.proxy.logging

import android.util.Log

class ConsoleLogging private constructor() : Logging {

    private var currentTag = "ConsoleLogging"
    private val lines = mutableListOf<Pair<Int, String>>()

    override fun FLog(msg: String): Logging = add(Log.ASSERT, msg)

    override fun ILog(msg: String): Logging = add(Log.INFO, msg)

    override fun TLog(msg: String): Logging = add(Log.VERBOSE, msg)

    override fun CLog(msg: String): Logging = add(Log.DEBUG, msg)

    override fun ELog(msg: String): Logging = add(Log.ERROR, msg)

    @Synchronized
    override fun flush() {
        lines.forEach { (level, msg) -> Log.println(level, currentTag, msg) }
        lines.clear()
    }

    @Synchronized
    override fun tag(tag: String): Logging {
        currentTag = tag
        return this
    }

    @Synchronized
    private fun add(level: Int, msg: String): Logging {
        lines.add(level to msg)
        return this
    }

    companion object {
        @JvmField
        val LOG: Logging = ConsoleLogging()
    }
}
