package app.resources2

import at.dorrotra.securityapp.core.sdk.MaintenanceInfo
import at.dorrotra.securityapp.ui.activation.presenter.ActivationProduct
import at.dorrotra.securityapp.utilextensions.ActivationCodeValidationResult
import at.dorrotra.securityapp.utilextensions.PinValidationResult
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

/** The input rules that activation, login, PIN change and the maintenance screens rest on. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {

    @Test
    fun pinRules() {
        assertEquals(PinValidationResult.tooShort, validatePin("123", null))
        assertEquals(PinValidationResult.tooShort, validatePin(" ", null))
        assertEquals(PinValidationResult.tooLong, validatePin("13579135791", null))
        assertEquals(PinValidationResult.invalidUsernumber, validatePin("135792", "135792"))
        assertEquals(PinValidationResult.invalidSeries, validatePin("1111", null))
        assertEquals(PinValidationResult.invalidSeries, validatePin("1234", null))
        // ascending runs wrap from 9 to 0, descending ones do not
        assertEquals(PinValidationResult.invalidSeries, validatePin("7890", null))
        assertEquals(PinValidationResult.invalidSeries, validatePin("4321", null))
        assertEquals(PinValidationResult.valid, validatePin("0987", null))
        assertEquals(PinValidationResult.valid, validatePin("13 579", null))
    }

    @Test
    fun pinMessagesAndStyle() {
        assertEquals("", PinValidationResult.valid.validationMessage(null))
        assertFalse(PinValidationResult.tooShort.inputStyleError())
        assertTrue(PinValidationResult.invalidSeries.inputStyleError())
        assertEquals(getStringFromResource(at.dorrotra.securityapp.R.string.activation_tbp_step3_disposer_pin_hint),
            PinValidationResult.tooShort.validationMessage(ActivationProduct.telebankingWithDisposer))
        assertEquals(getStringFromResource(at.dorrotra.securityapp.R.string.pin_code_validation_empty_or_too_short),
            PinValidationResult.tooShort.validationMessage(ActivationProduct.george))
    }

    @Test
    fun activationCodeRules() {
        assertEquals(ActivationCodeValidationResult.Valid, validateActivationCode("12345678901234567890"))
        assertEquals(ActivationCodeValidationResult.Valid, validateActivationCode("1234 5678 9012 3456 7890"))
        assertEquals(ActivationCodeValidationResult.Valid, validateActivationCode("ap3F9K2M7Q1X8B4N6T0Z"))
        assertEquals(ActivationCodeValidationResult.Invalid, validateActivationCode("12345A"))
        assertEquals(ActivationCodeValidationResult.Invalid, validateActivationCode("AP3F-9K"))
        assertEquals(ActivationCodeValidationResult.TooShort, validateActivationCode("A"))
        assertEquals(ActivationCodeValidationResult.TooLong, validateActivationCode("123456789012345678901"))
    }

    @Test
    fun masksAndIds() {
        assertEquals("*****6789", "123456789".maskAllButLastFour())
        assertEquals("6789", "6789".maskAllButLastFour())
        assertEquals("123456789", "123456789_ABNA_1".stripAbnaSuffix())
        assertEquals("123456789", mapOf("KS.userLoginId" to "123456789", "message" to "xx42").extractLoginId())
        assertEquals("4711", mapOf("message" to "New order\nCode xx4711 waiting").extractLoginId())
        assertNull(mapOf("sound" to "true").extractLoginId())
    }

    @Test
    fun maintenanceInfoParsing() {
        val info = Gson().fromJson("""{"maintenanceMode":"SCHEDULED",
            "contentScheduledMaintenance":{"app_header_en":"Maintenance","app_content_en":"Back at 6","app_header_de":"Wartung","app_content_de":"Ab 6 wieder da"},
            "minimumVersions":{"appAndroid":"3.1"},
            "general_warning":{"id":"w1","title_en":"Careful","timer":5}}""", MaintenanceInfo::class.java)
        val saved = Locale.getDefault()
        try {
            Locale.setDefault(Locale.ENGLISH)
            assertEquals("Maintenance", info.headerText())
            assertEquals("Back at 6", info.contentText())
            Locale.setDefault(Locale.GERMAN)
            assertEquals("Wartung", info.headerText())
        } finally {
            Locale.setDefault(saved)
        }
        assertEquals("3.1", info.minimumVersions?.appAndroid)
        assertEquals("w1", info.generalWarning?.id)
        info.maintenanceMode = "UNSCHEDULED"
        assertNull(info.headerText())
    }
}
