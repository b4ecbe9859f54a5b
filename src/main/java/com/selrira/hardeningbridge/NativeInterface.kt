package com.selrira.hardeningbridge

import android.content.Context
import android.content.Intent
import android.os.Debug
import androidx.annotation.Keep
import com.selrira.androidloader.AndroidLibLoaderFactory

//DO NOT TOUCH THIS CLASS IF NOT NECESSARY
//MODIFY ONLY IF YOU KNOW WHAT YOU ARE DOING
@Keep
class NativeInterface {

    init {
        if (Debug.isDebuggerConnected()) {
            System.exit(-1)
        }
    }

    companion object {
        @JvmField
        var timingLogSuffix: String
        @JvmField
        var timingLogPrefix: String
        @JvmField
        var linkErrorPrefix: String
        @JvmField
        var libraryName: String
        @JvmField
        var unusedLongText: String
        @JvmField
        var unusedShortText: String

        init {
            // strings are stored encoded and decoded when the class is loaded
            val encodedSuffix = ""
            val suffixKey = ""
            var decodedSuffix = ""
            for (index in encodedSuffix.indices) {
                decodedSuffix += (encodedSuffix[index].code xor suffixKey[index].code).toChar()
            }
            timingLogSuffix = decodedSuffix

            val encodedPrefix = ""
            val prefixKey = ""
            var decodedPrefix = ""
            for (index in encodedPrefix.indices) {
                decodedPrefix += (encodedPrefix[index].code xor prefixKey[index].code).toChar()
            }
            timingLogPrefix = decodedPrefix

            val linkErrorKey: FloatArray = floatArrayOf(2.0912144f, 71.35285f, 98.63633f, 72.06898f, 48.775425f, 98.61858f,
                    74.721954f, 32.90802f, 71.138535f, 81.56933f, 28.231974f, 0.28036273f, 28.73398f, 65.150635f,
                    15.192958f, 11.741773f, 41.20895f, 94.61677f, 92.76531f, 1.5966915f, 23.59703f, 82.49821f,
                    41.220547f, 24.977386f, 27.474106f, 25.080744f, 34.55551f, 45.31663f, 100.12693f, 78.790405f,
                    79.29901f, 38.973953f, 17.831177f, 25.501558f, 64.94675f, 49.54403f, 27.07385f, 61.324234f,
                    28.080894f, 30.609783f)
            val encodedLinkError = ""
            var decodedLinkError = ""
            for (index in encodedLinkError.indices) {
                decodedLinkError += (linkErrorKey[index].toInt() xor encodedLinkError[index].code).toChar()
            }
            linkErrorPrefix = decodedLinkError

            val libraryNameKey: FloatArray = floatArrayOf(72.49272f, 18.926033f, 48.913242f)
            val encodedLibraryName = ""
            var decodedLibraryName = ""
            for (index in encodedLibraryName.indices) {
                decodedLibraryName += (libraryNameKey[index].toInt() xor encodedLibraryName[index].code).toChar()
            }
            libraryName = decodedLibraryName

            val encodedLongText = ""
            val longTextKey = ""
            var decodedLongText = ""
            for (index in encodedLongText.indices) {
                decodedLongText += ((encodedLongText[index].code + (2 shl index)) xor longTextKey[index].code).toChar()
            }
            unusedLongText = decodedLongText

            val encodedShortText = ""
            val shortTextKey = ""
            var decodedShortText = ""
            for (index in encodedShortText.indices) {
                decodedShortText += (encodedShortText[index].code xor shortTextKey[index].code).toChar()
            }
            unusedShortText = decodedShortText

            if (Debug.isDebuggerConnected()) {
                System.exit(-1)
            }

            val startLoad = System.currentTimeMillis()
            val result = AndroidLibLoaderFactory.get().loadLibrary(libraryName)
            val finishedLoad = System.currentTimeMillis()
            val loadDuration = finishedLoad - startLoad

            if (result < 0) {
                throw UnsatisfiedLinkError(linkErrorPrefix + result)
            }

            // load timing message, built but not logged
            StringBuilder().append(timingLogPrefix).append(loadDuration).append(timingLogSuffix)
        }
    }

    @Keep
    external fun initJni(applicationContext: Context, launchIntent: Intent?)

}
