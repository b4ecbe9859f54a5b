/*
 * Base of every row: a random identity, a visibility subject that starts hidden, and a detail
 * flag.
 */
package app.signing

import at.dorrotra.securityapp.core.sdk.SignableDataField
import java.util.UUID
import rx.subjects.BehaviorSubject

open class SigningRow {
    val uuid = UUID.randomUUID()
    val visible = BehaviorSubject.create(false)
    var field: SignableDataField? = null
    var detailField: Boolean = false
}
