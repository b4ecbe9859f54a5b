/*
 * Extension functions that choose the German or English texts of SignableData by the language of
 * the current default locale, and that turn fields and amounts into display strings.
 * Activation-code fields are removed from the summary and authorization lists and can only be read
 * through findActivationCodeValue. getFieldDisplayText sends amounts through formatAmount, and
 * splitAmount reuses that same output to split off the fraction digits.
 */
package at.dorrotra.securityapp.core.sdk

import java.text.DateFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Currency
import java.util.Locale
import kotlin.math.pow

/**
 * The search order is the German summary, the English summary, then the German and English
 * authorization grids. The first activation-code field found ends the search, even if its
 * valueText is null.
 */
fun SignableData.findActivationCodeValue(): String? {
    dataSummaryGerman?.forEach { field ->
        if (field.isActivationCode) return field.valueText
    }
    dataSummaryEnglish?.forEach { field ->
        if (field.isActivationCode) return field.valueText
    }
    authorizationDataGerman?.flatten()?.firstOrNull { it.isActivationCode }?.let {
        return it.valueText
    }
    authorizationDataEnglish?.flatten()?.firstOrNull { it.isActivationCode }?.let {
        return it.valueText
    }
    return null
}

fun SignableData.getNonEmptyAuthorizationData(): Array<Array<SignableDataField>>? {
    // A language other than German, including French, gets the English variant. The footer, header
    // and introduction getters below choose their text in the same way.
    val isDeviceLanguageGerman = Locale.getDefault().language == Locale.GERMAN.language
    val authorizationData = if (isDeviceLanguageGerman) this.authorizationDataGerman
    else this.authorizationDataEnglish
    // Activation-code fields are dropped from each row, and any row left empty is then dropped as
    // well. For example, [[code], [a, b]] becomes [[a, b]].
    return authorizationData?.map { it.filter { field -> !field.isActivationCode }.toTypedArray() }
        ?.filter { it.isNotEmpty() }
        ?.toTypedArray()
}

fun SignableData.getAuthorizationFooterOne(): String? {
    val isDeviceLanguageGerman = Locale.getDefault().language == Locale.GERMAN.language
    return if (isDeviceLanguageGerman) this.authorizationFooterOneGerman
    else this.authorizationFooterOneEnglish
}

fun SignableData.getAuthorizationFooterTwo(): String? {
    val isDeviceLanguageGerman = Locale.getDefault().language == Locale.GERMAN.language
    return if (isDeviceLanguageGerman) this.authorizationFooterTwoGerman
    else this.authorizationFooterTwoEnglish
}

fun SignableData.getAuthorizationHeader(): String? {
    val isDeviceLanguageGerman = Locale.getDefault().language == Locale.GERMAN.language
    return if (isDeviceLanguageGerman) this.authorizationHeaderGerman
    else this.authorizationHeaderEnglish
}

fun SignableData.getDataSummaryFields(): Array<SignableDataField>? {
    val isDeviceLanguageGerman = Locale.getDefault().language == Locale.GERMAN.language
    return if (isDeviceLanguageGerman) {
        this.dataSummaryGerman?.filter { !it.isActivationCode }?.toTypedArray()
    } else {
        this.dataSummaryEnglish?.filter { !it.isActivationCode }?.toTypedArray()
    }
}

fun SignableDataAmount.formatAmount(): String? {
    if (this.precision == null || this.value == null || this.currency == null) return null
    // A value of 12345 with precision 2 gives 123.45.
    val amount = this.value!!.toDouble() / 10.0.pow(this.precision!!)
    val currencyISOString = this.currency!!

    // Unknown ISO codes fall back to a plain number prefixed with the code
    val currency: Currency? = try {
        // Currency.getInstance throws for a code it does not recognise, and that case falls back
        // to null here.
        Currency.getInstance(currencyISOString)
    } catch (e: Exception) {
        null
    }

    val numberFormat: NumberFormat = if (currency != null) {
        NumberFormat.getCurrencyInstance(Locale.getDefault()).apply {
            this.currency = currency
        }
    } else {
        NumberFormat.getNumberInstance(Locale.getDefault())
    }

    // The minimum and maximum fraction digits are both pinned to precision, so a value of 12340
    // with precision 2 prints as 123.40.
    numberFormat.minimumFractionDigits = this.precision!!
    numberFormat.maximumFractionDigits = this.precision!!
    numberFormat.minimumIntegerDigits = 1

    // Formatters that print the code EUR instead of a symbol get the euro sign.
    val formattedNumberString = numberFormat.format(amount).replace("EUR", "€")

    // For an unknown code, the result looks like "XYZ 1,234.50".
    return if (currency != null) {
        formattedNumberString
    } else {
        "$currencyISOString $formattedNumberString"
    }
}

// -- Helper for displaying amounts nicely --
fun SignableDataAmount.splitAmount(): Pair<String, String>? {
    if (this.value == null || this.precision == null) return null

    val amountFormatted = this.formatAmount() ?: return null

    // Splits off the last precision digits and what follows them: "€123.45" with precision 2 gives
    // "€123." and "45", "123,45 €" gives "123," and "45 €".
    val lengthActualAmount = amountFormatted.indexOfLast { it.isDigit() } + 1 - this.precision!!
    // A negative index would make substring throw, so that case returns null.
    if (lengthActualAmount < 0) return null

    return Pair(amountFormatted.substring(0, lengthActualAmount),
        amountFormatted.substring(lengthActualAmount))
}

/**
 * An amount takes priority, then a date, then the text.
 */
fun SignableDataField.getFieldDisplayText(): String? {
    // Currency
    if (this.valueAmount != null) return this.valueAmount!!.formatAmount()
    // Date (DateTime or just Date)
    if (this.valueDate != null) {
        val dateFormatStringsDateTime =
            arrayOf("yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ")
        val dateFormatStringsShortDate = arrayOf("yyyy-MM-dd", "yyyy-MM-ddZ")
        // The date-time patterns are tried first because SimpleDateFormat.parse(String) needs to
        // match only a prefix. A bare yyyy-MM-dd pattern would also accept a date-time string and
        // drop its time.
        for (dateFormatString in dateFormatStringsDateTime) {
            val dateFormat: DateFormat =
                SimpleDateFormat(dateFormatString, Locale.getDefault())
            try {
                // A parse failure throws and is ignored, so the loop moves on to the next pattern.
                val dateFormatted = dateFormat.parse(this.valueDate!!)
                if (dateFormatted != null)
                    return DateFormat.getDateTimeInstance(
                        DateFormat.LONG,
                        DateFormat.MEDIUM,
                        Locale.getDefault()
                    ).format(dateFormatted)
            } catch (e: Exception) {}
        }
        for (dateFormatString in dateFormatStringsShortDate) {
            val dateFormat = SimpleDateFormat(dateFormatString, Locale.getDefault())
            try {
                val dateFormatted = dateFormat.parse(this.valueDate!!)
                if (dateFormatted != null)
                    return DateFormat.getDateInstance(
                        DateFormat.LONG,
                        Locale.getDefault()
                    ).format(dateFormatted)
            } catch (e: Exception) {}
        }
        // A date that matches no pattern yields null rather than falling back to valueText.
        return null
    }
    return this.valueText
}

fun SignableData.getIntroductionTwo(): String? {
    val isDeviceLanguageGerman = Locale.getDefault().language == Locale.GERMAN.language
    return if (isDeviceLanguageGerman) this.introductionTwoGerman
    else this.introductionTwoEnglish
}
