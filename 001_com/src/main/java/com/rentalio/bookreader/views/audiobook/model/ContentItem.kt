package com.rentalio.bookreader.views.audiobook.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Both fields are nullable strings defaulting to null; callers must handle missing folio or time.
 */
@Parcelize
data class ContentItem(
    val folio: String? = null,
    val time: String? = null
):Parcelable {
}
