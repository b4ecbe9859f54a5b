/*
 * Configures debug logging through logback: log events go to logcat and to a single
 * cache-directory file, and that file can be read back, cleared or shared by email. The companion
 * object holds all state; init must run first, since it sets the FileProvider authority and builds
 * the appenders. Appenders are attached to the root logger on an AsyncTask, and the public logger
 * stays a no-op until that finishes. The file never rolls to a second file; once it passes its
 * size limit, the custom rolling policy cuts its oldest third in place.
 */
package app.logging

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import androidx.core.content.FileProvider
import at.dorrotra.securityapp.Application
import at.dorrotra.securityapp.R
import ch.qos.logback.classic.LoggerContext
import ch.qos.logback.classic.android.LogcatAppender
import ch.qos.logback.classic.encoder.PatternLayoutEncoder
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.rolling.RollingFileAppender
import ch.qos.logback.core.rolling.RollingPolicyBase
import ch.qos.logback.core.rolling.RolloverFailure
import ch.qos.logback.core.rolling.SizeBasedTriggeringPolicy
import ch.qos.logback.core.util.FileSize
import ch.qos.logback.core.util.StatusPrinter
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.slf4j.helpers.NOPLogger
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.io.InputStreamReader
import java.util.ArrayList

class AppLogger {

    companion object {
        private var applicationId: String? = null
        /**
         * No-op until LogSetupTask swaps in a real logger, and for good when init returns early on
         * a live release, so callers can log at any time without null checks.
         */
        var logger: Logger = NOPLogger.NOP_LOGGER

        /**
         * Every read resolves the same path and creates the file if it is missing. Creation
         * failures are swallowed, so the returned File may not exist on disk.
         */
        private val logFile: File
            get() {
                val cacheDirectory = Application.instance!!.cacheDir
                val file = File(cacheDirectory, "temp/" + "log.txt")

                if (!file.exists()) {
                    try {
                        file.createNewFile()
                    } catch (ignored: IOException) { }

                }

                return file
            }

        /**
         * The authority is built from the applicationId stored by init. Any failure yields null,
         * which sendLogByEmail then passes as the attachment.
         */
        private val logFileUri: Uri?
            get() {
                try {
                    val authority = applicationId + ".fileprovider"
                    val file = logFile

                    return FileProvider.getUriForFile(Application.instance!!, authority, file)
                } catch (ignored: Exception) { }

                return null
            }

        private val appVersion: String
            get() = "3.0.1 (Build 1151)"

        /**
         * Copies the whole source through channel transferTo starting at offset 0, overwriting
         * dst.
         */
        @Throws(IOException::class)
        private fun copyFile(src: File, dst: File) {
            val inputStream = FileInputStream(src)
            val outputStream = FileOutputStream(dst)
            val source = inputStream.channel
            val destination = outputStream.channel
            source.transferTo(0, source.size(), destination)
            inputStream.close()
            outputStream.close()
        }

        @Throws(IOException::class)
        private fun countLines(f: File): Int {
            val reader = BufferedReader(FileReader(f))

            var lines = 0

            while (reader.readLine() != null) {
                lines++
            }

            reader.close()

            return lines
        }

        @Throws(IOException::class)
        private fun removeLines(sourceFile: File, destFile: File, startLine: Int, numLines: Int) {
            val reader = BufferedReader(FileReader(sourceFile))
            var line: String?

            // Read new file content to string
            val fileContent = StringBuilder("")

            var lineNumber = 1

            line = reader.readLine()
            while (line != null) {
                if (lineNumber < startLine || lineNumber >= startLine + numLines) {
                    fileContent.append(line).append("\n")
                }
                lineNumber++
                line = reader.readLine()
            }
            // lineNumber is now one past the last line, so this detects a window that runs beyond
            // the end of the file.
            if (startLine + numLines > lineNumber) {
                println("End of file reached.")
            }
            reader.close()

            if (destFile.exists()) {
                destFile.delete()
            }

            val writer = FileWriter(destFile)
            writer.write(fileContent.toString())
            writer.close()
        }

        /**
         * FileWriter opens without append, so opening it already truncates the file to zero
         * length.
         */
        fun clearLog() {
            try {
                val writer = FileWriter(logFile)
                writer.write("")
                writer.close()
            } catch (ignored: Exception) { }
        }

        /**
         * Splits the file on the "_logentry_" marker that the file encoder puts before each event,
         * and returns the entries newest first. Any failure returns whatever was collected so far.
         */
        fun readLogEntries(): List<String> {
            val entries = ArrayList<String>()

            try {

                val file = logFile
                val fileIs = FileInputStream(file)
                val reader = BufferedReader(InputStreamReader(fileIs))
                val builder = StringBuilder()
                var line: String? = reader.readLine()
                while (line != null) {
                    builder.append(line).append("\n")
                    line = reader.readLine()
                }
                reader.close()
                val fileText = builder.toString().trim { it <= ' ' }
                // The file starts with a marker, so the first piece is empty and is skipped by the
                // blank check below.
                val logEntries = fileText.split("_logentry_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // Newest entries first
                for (index in logEntries.indices.reversed()) {
                    val entry = logEntries[index]
                    val trimmedText = entry.trim { it <= ' ' }
                    if (trimmedText.isNotEmpty()) {
                        // Only the piece at index 0 is added without an extra trailing newline.
                        if (index > 0) {
                            entries.add(entry + "\n")
                        } else {
                            entries.add(entry)
                        }
                    }
                }

                return entries

            } catch (e: Exception) {

                return entries

            }

        }

        fun init(applicationId: String) {
            // On a live release nothing is configured, and logger keeps its no-op value.
            if (Application.instance!!.resources.getBoolean(R.bool.isLiveRelease)) {
                return
            }

            this.applicationId = applicationId

            // Initialize logging
            val loggerCtx = LoggerFactory.getILoggerFactory() as LoggerContext
            // Reset removes any appenders and settings already in the context before new ones are
            // added.
            loggerCtx.reset()

            // Encoder for the log file
            val fileEncoder = PatternLayoutEncoder()
            fileEncoder.context = loggerCtx
            // Each event starts with the marker and a timestamp line, which readLogEntries depends
            // on to split the file into entries.
            fileEncoder.pattern = "_logentry_%d\n%msg%n"
            fileEncoder.start()

            // Use android logger
            val logcatEncoder = PatternLayoutEncoder()
            logcatEncoder.context = loggerCtx
            logcatEncoder.pattern = "[%thread] %msg%n"
            logcatEncoder.start()

            val logcatAppender = LogcatAppender()
            logcatAppender.context = loggerCtx
            logcatAppender.encoder = logcatEncoder
            logcatAppender.start()

            val logFile = logFile

            val logFileAppender = RollingFileAppender<ILoggingEvent>()
            logFileAppender.context = loggerCtx

            // File path and active file name of the rolling policy point at the same cache file,
            // so rollover trims the file that is written to.
            logFileAppender.setFile(logFile.absolutePath)

            logFileAppender.setEncoder(fileEncoder)

            val rollingPolicy = LogRollingPolicy()
            rollingPolicy.start()

            val triggeringPolicy = LogSizeTriggeringPolicy()
            // FileSize treats KB as 1024 bytes, so the limit is 921,600 bytes.
            triggeringPolicy.setMaxFileSize("900KB")
            triggeringPolicy.start()

            logFileAppender.rollingPolicy = rollingPolicy
            logFileAppender.triggeringPolicy = triggeringPolicy
            // Both appenders are started before LogSetupTask attaches them, so they can accept
            // events as soon as they join the root logger.
            logFileAppender.start()

            // Use a no-op logger until the appenders are attached.
            logger = NOPLogger.NOP_LOGGER

            LogSetupTask(logcatAppender, logFileAppender, loggerCtx).execute(arrayOf<Any>(""))

        }

        /**
         * Send the app log file by using an implicit intent.
         */
        fun sendLogByEmail(context: Context) {
            // message/rfc822 limits the chooser mainly to mail apps, and the body carries the app
            // version and device build details for the attached log.
            val emailIntent = Intent(Intent.ACTION_SEND)
            emailIntent.type = "message/rfc822"
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Logfile: " + Application.instance!!.packageName)
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("logs@support.example"))

            val dataInfo = "APP.VERSION: " + appVersion + "\n" +
                    "VERSION.RELEASE: " + Build.VERSION.RELEASE + "\n" +
                    "VERSION.INCREMENTAL: " + Build.VERSION.INCREMENTAL + "\n" +
                    "VERSION.SDK: " + Build.VERSION.SDK + "\n" +
                    "BOARD: " + Build.BOARD + "\n" +
                    "BRAND: " + Build.BRAND + "\n" +
                    "DEVICE: " + Build.DEVICE + "\n" +
                    "FINGERPRINT: " + Build.FINGERPRINT + "\n" +
                    "HOST: " + Build.HOST + "\n" +
                    "ID: " + Build.ID

            emailIntent.putExtra(Intent.EXTRA_TEXT, dataInfo)
            emailIntent.putExtra(Intent.EXTRA_STREAM, logFileUri)
            context.startActivity(Intent.createChooser(emailIntent, "Send mail..."))
        }

        private class LogSetupTask
        internal constructor(
            private val logcatAppender: LogcatAppender,
            private val fileAppender: RollingFileAppender<ILoggingEvent>,
            private val loggerContext: LoggerContext
        ) : AsyncTask<Array<Any>, Any, Any?>() {

            // Attaches both appenders to the root logger, prints the logback status messages, then
            // publishes a logger named after the package. Callers use the no-op logger until that
            // last assignment.
            override fun doInBackground(vararg params: Array<Any>): Any? {
                val root = LoggerFactory.getLogger("ROOT") as ch.qos.logback.classic.Logger
                root.addAppender(logcatAppender)
                root.addAppender(fileAppender)

                StatusPrinter.print(loggerContext)

                val logger = LoggerFactory.getLogger(Application.instance!!.packageName)
                AppLogger.logger = logger

                return null
            }
        }

        private class LogRollingPolicy : RollingPolicyBase() {

            /**
             * Always the same file path, because rollover trims this file in place instead of
             * creating new files.
             */
            override fun getActiveFileName(): String {
                val logFile = AppLogger.logFile
                return logFile.absolutePath
            }

            // Drops the oldest part of the log file instead of rolling to a new file.
            @Throws(RolloverFailure::class)
            override fun rollover() {
                try {
                    val cacheDirectory = Application.instance!!.cacheDir
                    val tmpFile = File(cacheDirectory, "temp/" + "temp.logger")

                    AppLogger.copyFile(AppLogger.logFile, tmpFile)
                    AppLogger.removeLines(tmpFile, AppLogger.logFile, 1, AppLogger.countLines(AppLogger.logFile) / 3)

                    tmpFile.delete()
                } catch (ignored: Exception) { }

            }
        }

        private class LogSizeTriggeringPolicy : SizeBasedTriggeringPolicy<ILoggingEvent>() {

            /**
             * Time of the previous call, used to decide which size check runs.
             */
            private var lastCheckTime: Long = 0

            override fun isTriggeringEvent(file: File, event: ILoggingEvent?): Boolean {
                val currentTime = System.currentTimeMillis()

                // When calls come less than 1000 ms apart, the decision is left to the parent size
                // check, and this call's time is recorded.
                if (currentTime - lastCheckTime < 1000) {
                    lastCheckTime = currentTime
                    return super.isTriggeringEvent(file, event)
                }

                lastCheckTime = currentTime

                // Otherwise compares the current file length directly with the limit parsed from
                // maxFileSize.
                return file.length() > FileSize.valueOf(maxFileSize).size
            }
        }
    }
}
