package com.selrira.hardeningbridge

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Debug

//DO NOT TOUCH THIS CLASS IF NOT NECESSARY
//MODIFY ONLY IF YOU KNOW WHAT YOU ARE DOING
class HardeningBridgeInitProvider : ContentProvider() {

    companion object {
        @JvmField
        var mimeType: String
        @JvmField
        var nullCheckMessage: String

        init {
            // strings are stored encoded and decoded when the class is loaded
            val encodedMimeType = ""
            val mimeTypeKey = ""
            var decodedMimeType = ""
            for (index in encodedMimeType.indices) {
                decodedMimeType += ((encodedMimeType[index].code + (2 shl index)) xor mimeTypeKey[index].code).toChar()
            }
            mimeType = decodedMimeType

            val encodedMessage = ""
            val messageKey = ""
            var decodedMessage = ""
            for (index in encodedMessage.indices) {
                decodedMessage += ((encodedMessage[index].code + (2 shl index)) xor messageKey[index].code).toChar()
            }
            nullCheckMessage = decodedMessage

            if (Debug.isDebuggerConnected()) {
                System.exit(-1)
            }
        }

    }

    init {
        if (Debug.isDebuggerConnected()) {
            System.exit(-1)
        }
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        if (Debug.isDebuggerConnected()) {
            System.exit(-1)
        }

        return 0
    }

    override fun getType(uri: Uri): String {
        if (Debug.isDebuggerConnected()) {
            System.exit(-1)
        }

        return mimeType
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        if (Debug.isDebuggerConnected()) {
            System.exit(-1)
        }

        return null
    }

    override fun onCreate(): Boolean {

        if (Debug.isDebuggerConnected()) {
            System.exit(-1)
        }

        val nativeInterface = NativeInterface()

        val context = context ?: return true

        val intent: Intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
                ?: return true

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        nativeInterface.initJni(context, intent)

        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        if (Debug.isDebuggerConnected()) {
            System.exit(-1)
        }
        return null
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        if (Debug.isDebuggerConnected()) {
            System.exit(-1)
        }
        return 0
    }
}
