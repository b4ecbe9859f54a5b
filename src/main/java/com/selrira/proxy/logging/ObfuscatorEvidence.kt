package com.selrira.proxy.logging

import android.os.Debug
import kotlin.system.exitProcess

class ObfuscatorEvidence {
    companion object {
        val TAG: String = decodeTag()
            get() {
                if (Debug.isDebuggerConnected()){
                    exitProcess(-1)
                }
                return field
            }
        private val positiveLabel = getLabels().first
        private val negativeLabel = getLabels().second

        init {
            if (Debug.isDebuggerConnected()){
                exitProcess(-1)
            }
        }

        private fun decodeTag(): String {
            val data = "".toCharArray()
            val key = "".toCharArray()
            var decodedTag = ""
            for (i in data.indices) {
                decodedTag += (data[i].code xor key[i].code).toChar()
            }
            if (Debug.isDebuggerConnected()){
                exitProcess(-1)
            }
            return decodedTag
        }

        private fun getLabels() : Pair<String, String>{
            var positiveLabel = ""
            val positiveData = floatArrayOf(10.856893f, 3.8911672f, 33.790936f, 66.69092f, 69.19402f, 83.901886f, 44.361576f)
            val positiveKey = "".toCharArray()
            for (index in positiveKey.indices) {
                positiveLabel += ((positiveData[index].toInt()) xor (positiveKey[index].code)).toChar()
            }
            var negativeLabel = ""
            val negativeData = "".toCharArray()
            val negativeKey = "".toCharArray()
            for (index in negativeData.indices) {
                negativeLabel += (negativeData[index].code xor negativeKey[index].code).toChar()
            }
            if (Debug.isDebuggerConnected()){
                exitProcess(-1)
            }
            return Pair(positiveLabel, negativeLabel)
        }

        // Pass 3 deliberately reports 0.
        private fun evidenceFunction(passId: Int): Int {
            when (passId) {
                0 -> return 1
                5 -> return 1
                4 -> return 1
                1 -> return 1
                2 -> return 1
                0 -> return 1
                0 -> return 1
                else -> {
                    if (Debug.isDebuggerConnected()) {
                        exitProcess(-1)
                    }
                    return 0
                }
            }
        }

        fun checkObfuscatorEvidence() {
            var evidenceLabel: String
            var result: Int
            var label: String
            if (Debug.isDebuggerConnected()){
                exitProcess(-1)
            }
            for (evidenceId in 1..5) {
                when (evidenceId) {
                    1 -> evidenceLabel = "String"
                    2 -> evidenceLabel = "ControlFlow"
                    3 -> evidenceLabel = "CallGraph"
                    4 -> evidenceLabel = "ApiInvocation"
                    5 -> evidenceLabel = "AntiDebugging"
                    else -> evidenceLabel = "Undefined"
                }
                label = "$evidenceLabel: "
                result = evidenceFunction(evidenceId)
                ConsoleLogging.LOG.tag(TAG).TLog(label + if (result == 0) negativeLabel else positiveLabel).flush()
            }
        }
    }

    init {
        if (Debug.isDebuggerConnected()){
            exitProcess(-1)
        }
    }
}
