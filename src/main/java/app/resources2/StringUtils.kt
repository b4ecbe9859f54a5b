/*
 * Collects string helpers for masking, trimming, Base64 bitmap decoding and hashing, plus parsing
 * and validation of activation codes and PINs. validateActivationCode and validatePin both start
 * from removeSpaces, so null, blank or spaced input is normalized before any rule applies, and a
 * null result falls through to TooShort or tooShort. extractLoginId passes a message body to
 * extractActivationCode when no login id entry is present.
 */
package app.resources2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import at.dorrotra.securityapp.utilextensions.ActivationCodeValidationResult
import at.dorrotra.securityapp.utilextensions.PinValidationResult
import java.security.MessageDigest

/**
 * Strings of four or fewer characters come back unchanged, e.g. "abc" stays "abc".
 */
fun String.getLastFourChars(): String {
    if (length > 4) {
        return substring(length - 4)
    } else {
        return this
    }
}

/**
 * Returns null for null or whitespace-only input. Otherwise it trims the input and removes inner
 * space characters only, e.g. " 12 34 " becomes "1234".
 */
fun removeSpaces(string: String?): String? {
    return if (string != null && !string.trim().isBlank()) {
        return string.trim().replace(" ", "")
    }
    else null
}

/**
 * Any decoding exception, such as malformed Base64, yields null. BitmapFactory can also return
 * null when the bytes are not an image.
 */
fun String?.decodeBase64Bitmap(): Bitmap? {
    if (this == null) {
        return null
    }

    return try {
        val decodedString = Base64.decode(this, Base64.DEFAULT)
        BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
    } catch (exception: Exception) {
        null
    }
}

/**
 * Uses none with a negated test, so the empty string counts as alphanumeric. Non-ASCII letters
 * also pass.
 */
fun String.isAlphanumeric(): Boolean {
    return this.none { c -> !c.isLetterOrDigit() }
}

/**
 * As with isAlphanumeric, an empty string passes. isDigit accepts Unicode digits, not just 0-9.
 */
fun String.isDigitsOnly(): Boolean {
    return this.none { c -> !c.isDigit() }
}

/**
 * Prefixes one asterisk per hidden character, e.g. "123456" becomes "**3456".
 */
fun String.maskAllButLastFour(): String {
    if(length>4) {
        var result = substring(length - 4)
        for (i in 0..(length - 4 - 1)) {
            result = "*" + result
        }
        return result
    }else{
        return this
    }
}

fun trimToNull(string: String?): String? {
    if (string != null) {
        val trimmed = string.trim()
        if (!trimmed.isBlank()) {
            return trimmed
        }
    }
    return null
}

fun String.removeAsterisks(): String{
    return replace("*", "")

}

/**
 * Scans every line and every space-separated lowercased word for a token starting with "xx". It
 * removes all x characters and keeps the rest if it parses as an Int. The last matching token
 * wins, e.g. "code xx123 then xx456" gives "456". A bare "xx" or a number too large for Int is
 * skipped.
 */
fun String.extractActivationCode(): String? {
    var code: String? = null
    val words = split("\n")
    for (word in words) {
        val splitWord = word.lowercase().split(" ")
        for (str in splitWord) {
            val s = str.trim()
            if (s.startsWith("xx")) {
                val filtered = s.replace("x", "")
                try {
                    Integer.parseInt(filtered)
                    code = filtered
                } catch (e: NumberFormatException) {
                    // not able to parse, continue
                }
            }
        }
    }

    return code
}

/**
 * A present KS.userLoginId entry takes priority. Only when it is absent is the message text
 * searched for an activation code.
 */
fun Map<String, String>.extractLoginId(): String? {
    return when {
        this["KS.userLoginId"] != null -> {
            this["KS.userLoginId"]
        }

        this["message"] != null -> {
            this["message"]!!.extractActivationCode()
        }

        else -> {
            null
        }
    }
}

/**
 * Codes starting with "ap", or the single letter "a", may hold letters and digits; all others must
 * be digits only. The character check runs before the length check, so "12a" is Invalid, while a
 * lone "a" is TooShort. Exactly 20 characters after cleaning is Valid.
 */
fun validateActivationCode(activationCode: String?): ActivationCodeValidationResult {
    val cleanedActivationCode = removeSpaces(activationCode)?.lowercase()
    cleanedActivationCode?.let { code ->
        if (code.startsWith("ap") || (code.length == 1 && code.startsWith("a"))) {
            if (!code.isAlphanumeric()) {
                return ActivationCodeValidationResult.Invalid
            }
        } else {
            if (!code.isDigitsOnly()) {
                return ActivationCodeValidationResult.Invalid
            }
        }

        if (code.length == 20) {
            return ActivationCodeValidationResult.Valid
        } else if (code.length < 20) {
            return ActivationCodeValidationResult.TooShort
        } else {
            return ActivationCodeValidationResult.TooLong
        }
    }

    // Null or blank input reaches here and counts as TooShort, not Invalid.
    return ActivationCodeValidationResult.TooShort
}

/**
 * Checks run in order: length 4 to 10 after removing spaces, not equal to userId, not one repeated
 * digit, and not a fully ascending or fully descending run.
 */
fun validatePin(pin: String?, userId: String?): PinValidationResult {
    val cleanedPin = removeSpaces(pin)
    cleanedPin?.let { pin ->
        if (pin.length < 4) {
            return PinValidationResult.tooShort

        } else if (pin.length > 10) {
            return PinValidationResult.tooLong

        } else if (pin == userId) {
            return PinValidationResult.invalidUsernumber

        } else {
            // check for invalid sequences first
            for (i in 0..9) {
                // The PIN is safe for digit i if any character differs from it. For example,
                // "7777" fails at i = 7 with invalidSeries.
                var isValidSequence = false
                for (char in pin) {
                    if (char.toString() != i.toString()) {
                        // this sequence consists of other numbers
                        isValidSequence = true
                    }
                }
                if (isValidSequence) {
                    // we are save for this sequence
                } else {
                    // invalid sequence
                    return PinValidationResult.invalidSeries

                }
            }

            // Counts steps that rise by one (9 to 0 counts as a rise) and steps that fall by one.
            // lastChar moves only on such steps, so after a non-adjacent digit the next digits are
            // compared with the last counted one.
            var lastChar: Int? = null
            var isShrinkingCount = 1
            var isGrowingCount = 1
            for (char in pin) {
                val currentChar = char.toString().toInt()
                if (lastChar == null) {
                    lastChar = currentChar
                } else if (currentChar == lastChar + 1 || (currentChar == 0 && lastChar == 9)) {
                    // current char is growing like a ...1234... series
                    isGrowingCount++
                    lastChar = currentChar
                } else if (currentChar == lastChar - 1) {
                    // current char is shrinking like a ....4321... series
                    isShrinkingCount++
                    lastChar = currentChar
                }
            }
            // Only a run over the whole PIN is rejected. "7890" reaches a growing count of 4 and
            // fails, while "1235" stops at 3 of 4 and is valid.
            if ((isShrinkingCount == pin.length) || isGrowingCount == pin.length) {
                return PinValidationResult.invalidSeries

            } else {
                return PinValidationResult.valid

            }
        }
    }
    // A null or blank PIN reaches here and is reported as tooShort.
    return PinValidationResult.tooShort
}

/**
 * Cuts at the first "_ABNA" and drops it and everything after, e.g. "id_ABNA_x" becomes "id".
 */
fun String.stripAbnaSuffix(): String {
    return if (indexOf("_ABNA") != -1) {
        substring(0, indexOf("_ABNA"))
    } else {
        this
    }
}

fun String.asString(): String {
    return toString()
}

/**
 * Hashes the UTF-8 bytes and folds each byte into two lowercase hex digits, giving a 64-character
 * string.
 */
fun String.sha256Hex(): String {
    val hashBytes = MessageDigest.getInstance("SHA-256").digest(toByteArray())
    return hashBytes.fold("") { hash, byte -> hash + String.format("%02x", byte) }
}
