package com.rentalio.bookreader.views.audiobook.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Every field defaults to null, and content may also hold null entries.
 */
@Parcelize
data class FolioTimeIndex(
    val audio: String? = null,
    val chapterTitle: String? = null,
    val title: String? = null,
    val content: List<ContentItem?>? = null
) : Parcelable
