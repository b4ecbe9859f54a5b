/*
 * Holds the signing screen's display state in BehaviorSubjects and turns the current SignableData
 * into a header, footer texts and a flat array of rows. A caller pushes data into signableData and
 * then calls buildRows, which publishes header, footerTexts, rows and, when valid, signingInfo.
 * Detail rows start hidden. Setting detailsExpanded and then calling updateRowVisibility shows
 * those rows and switches the toggle label. positionOf, visibleIndexOf and visibleRowAt all work
 * over the rows whose visible subject holds true, matching rows by identity because SigningRow
 * does not override equals.
 */
package app.signing

import at.dorrotra.securityapp.AppComponents
import at.dorrotra.securityapp.R
import at.dorrotra.securityapp.core.sdk.MaintenanceInfoSigningInfo
import at.dorrotra.securityapp.core.sdk.SignableData
import at.dorrotra.securityapp.core.sdk.getAuthorizationFooterOne
import at.dorrotra.securityapp.core.sdk.getAuthorizationFooterTwo
import at.dorrotra.securityapp.core.sdk.getAuthorizationHeader
import at.dorrotra.securityapp.core.sdk.getDataSummaryFields
import at.dorrotra.securityapp.core.sdk.getFieldDisplayText
import at.dorrotra.securityapp.core.sdk.getIntroductionTwo
import at.dorrotra.securityapp.core.sdk.getNonEmptyAuthorizationData
import at.dorrotra.securityapp.core.sdk.splitAmount
import at.dorrotra.securityapp.ui.signing.presenter.SignableDataViewPosition
import at.dorrotra.securityapp.ui.signing.presenter.SigningViewModelDataRowFormatType
import app.resources2.decodeBase64Bitmap
import app.resources2.getStringFromResource
import rx.subjects.BehaviorSubject

class SigningViewModel {
    val message = BehaviorSubject.create<String>()
    val signableData = BehaviorSubject.create<SignableData?>()
    val header = BehaviorSubject.create<SigningHeader?>()
    val signingInfo = BehaviorSubject.create<MaintenanceInfoSigningInfo>()
    val footerTexts = BehaviorSubject.create<SigningFooterTexts>()
    val rows = BehaviorSubject.create(arrayOf<SigningRow>())
    val detailsExpanded = BehaviorSubject.create(false)

    /**
     * Sets detailsExpanded back to false so the next buildRows starts collapsed; signingInfo is
     * not reset here.
     */
    fun clear() {
        message.onNext(null)
        signableData.onNext(null)
        header.onNext(null)
        footerTexts.onNext(null)
        rows.onNext(emptyArray())
        detailsExpanded.onNext(false)
    }

    /**
     * Gives a row's place in its group among visible rows. For visible [Message, Data, Separator,
     * Data]: the Message is top, the first Data is bottom because a separator follows, the
     * Separator is center, and the last Data is bottom.
     */
    fun positionOf(row: SigningRow): SignableDataViewPosition {
        val visibleRows = rows.value.filter { it.visible.value == true }
        if (!(visibleRows.contains(row))) {
            return SignableDataViewPosition.center
        }
        val rowIndex = visibleRows.indexOf(row)
        return when {
            rowIndex == -1     -> SignableDataViewPosition.center
            // Tested before the separator case, so a lone visible separator is single.
            visibleRows.size == 1  -> SignableDataViewPosition.single
            rowIndex == 0      -> SignableDataViewPosition.top
            // Tested after index 0, so a separator that comes first is top.
            row is SeparatorRow -> SignableDataViewPosition.center
            rowIndex == visibleRows.size - 1 -> SignableDataViewPosition.bottom
            // A following toggle row also closes the group, so the row before it is bottom.
            visibleRows[rowIndex + 1] is SeparatorRow ||
                    visibleRows[rowIndex + 1] is ToggleRow -> SignableDataViewPosition.bottom
            else               -> SignableDataViewPosition.center
        }
    }

    /**
     * Returns early while signableData is empty. Each call makes new rows with new UUIDs and
     * replaces the whole array.
     */
    fun buildRows() {
        val data = signableData.value ?: return
        val payloadType = data.payloadType

        payloadType?.let {
            val maintenanceInfo = AppComponents.mainComponent.maintenanceInfo
            // signingInfo is published only when the payload type has an entry that passes
            // isValid; otherwise the earlier value stays.
            val info = maintenanceInfo?.signingInfos?.get(payloadType)
            info?.let {
                if (it.isValid()) {
                    signingInfo.onNext(info)
                }
            }
        }

        val header = SigningHeader().apply {
            title = data.getAuthorizationHeader()
            logo = data.authorizationHeaderImageBase64.decodeBase64Bitmap()
            iconResId = R.drawable.countdown_default
            expirationDate = data.expirationDate
        }
        this.header.onNext(header)

        val actionTexts = SigningFooterTexts().apply {
            if (data.isLogin) {
                confirmButtonTitle = getStringFromResource(R.string.signing_login_confirm_button)
                cancelButtonTitle = getStringFromResource(R.string.signing_login_cancel_button)
            } else {
                confirmButtonTitle = getStringFromResource(R.string.signing_confirm_action_button_title)
                cancelButtonTitle = getStringFromResource(R.string.signing_cancel_action_button_title)
            }
            val footerOne = data.getAuthorizationFooterOne()
            val footerTwo = data.getAuthorizationFooterTwo()
            // Both footers are joined by a blank line. With only one, it stands alone. With
            // neither, footerText is not assigned.
            if (footerOne != null && footerTwo != null) {
                footerText = "$footerOne\n\n$footerTwo"
            } else if (footerOne != null) {
                footerText = footerOne
            } else if (footerTwo != null) {
                footerText = footerTwo
            }
        }
        footerTexts.onNext(actionTexts)

        val rowList = mutableListOf<SigningRow>()
        // Display introduction as the first message row
        val introText = data.getIntroductionTwo()
        if (!introText.isNullOrBlank()) {
            val introRow = MessageRow().apply {
                message = introText
                visible.onNext(true)
                detailField = false
            }
            rowList.add(introRow)
        }
        // 1) grouped authorization data fields, with a separator between groups
        var hasDetailField = false
        var hasGroups = false
        // A null group list adds no grouped rows and leaves hasGroups false.
        data.getNonEmptyAuthorizationData()?.forEachIndexed { groupIndex, group ->
            group.forEach { field ->
                rowList.add(DataRow().apply {
                    this.field = field
                    formatType = SigningViewModelDataRowFormatType.standardValue
                    key = field.key
                    value = field.getFieldDisplayText()
                    detailField = field.isDetailField
                    visible.onNext(!field.isDetailField)
                })
                if (field.isDetailField) hasDetailField = true
            }
            // Separators go only between groups: with three groups there is one after the first
            // and one after the second.
            if (groupIndex != data.getNonEmptyAuthorizationData()!!.lastIndex) {
                rowList.add(SeparatorRow().apply {
                    visible.onNext(true)
                    detailField = false
                })
            }
            // Assigned on every group with the same result; it is true only with two or more
            // groups.
            hasGroups = data.getNonEmptyAuthorizationData()!!.size > 1
        }
        // 2) summary fields, preceded by a separator when there were several groups
        data.getDataSummaryFields()?.let { summaryFields ->
            if (hasGroups) {
                rowList.add(SeparatorRow().apply {
                    visible.onNext(true)
                    detailField = false
                })
            }
            summaryFields.forEach { field ->
                rowList += DataRow().apply {
                    this.field = field
                    val valueAmount = field.valueAmount
                    // An amount field keeps summaryAmountValue even when splitAmount returns null;
                    // value and currency then stay null.
                    if (valueAmount != null) {
                        formatType = SigningViewModelDataRowFormatType.summaryAmountValue
                        val amountParts = valueAmount.splitAmount()
                        if (amountParts != null) {
                            this.value = amountParts.first
                            this.currency = amountParts.second
                        }
                    } else {
                        formatType = SigningViewModelDataRowFormatType.summaryValue
                        this.value = field.getFieldDisplayText()
                    }
                    this.key = field.key
                    this.detailField = field.isDetailField
                    this.visible.onNext(!field.isDetailField)
                }
                if (field.isDetailField) hasDetailField = true
            }
        }
        // 3) add a ToggleRow if there are any detailField rows
        if (hasDetailField) {
            rowList += ToggleRow().apply {
                label = if (detailsExpanded.value == true)
                    getStringFromResource(R.string.signing_hide_details_button)
                else
                    getStringFromResource(R.string.signing_show_details_button)
                 detailField = false
                visible.onNext(true)
            }
        }
        rows.onNext(rowList.toTypedArray())
        // Rows built while the details are expanded are shown at once.
        updateRowVisibility()
    }

    /**
     * A row is shown when details are expanded or when it is not a detail field. The ToggleRow
     * keeps its visibility and only gets a new label. Because label is a plain var, no subject
     * emits that change.
     */
    fun updateRowVisibility() {
        rows.value.forEach { row ->
            if (row is ToggleRow) {
                row.label = if (detailsExpanded.value == true)
                    getStringFromResource(R.string.signing_hide_details_button)
                else
                    getStringFromResource(R.string.signing_show_details_button)
            } else {
                row.visible.onNext(detailsExpanded.value == true || !row.detailField)
            }
        }
    }

    /**
     * Gives null when the row is hidden or not in the array.
     */
    fun visibleIndexOf(row: SigningRow): Int? {
        val visible = rows.value.filter { it.visible.value == true }
        return if (visible.contains(row)) visible.indexOf(row) else null
    }

    /**
     * Counts only visible rows. With visible flags [true, false, true], index 1 returns the third
     * row. A negative index, or one at or past the visible count, gives null.
     */
    fun visibleRowAt(index: Int): SigningRow? {
        var count = 0
        rows.value.forEach { row ->
            if (row.visible.value == true) {
                if (index == count) return row
                count++
            }
        }
        return null
    }
}
