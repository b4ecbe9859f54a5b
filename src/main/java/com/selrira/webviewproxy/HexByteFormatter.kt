package com.selrira.webviewproxy

import android.os.Debug
import kotlin.system.exitProcess

internal object HexByteFormatter : (Byte) -> CharSequence {
    private val hexFormat = decodeHexFormat()

    private fun decodeHexFormat(): String {
        val data = "".toCharArray()
        val key = "".toCharArray()
        var hexFormat = ""
        var index = 0
        while (index < data.size) {
            hexFormat += ((data[index].code + ( 2 shl index) ) xor key[index].code).toChar()
            index++
        }
        if (Debug.isDebuggerConnected()){
            exitProcess(-1)
        }
        return hexFormat
    }

    init {
        if (Debug.isDebuggerConnected()){
            exitProcess(-1)
        }
    }
    override fun invoke(b: Byte) = if (Debug.isDebuggerConnected()) {
        exitProcess(-1)
    } else String.format(hexFormat, b)


}
