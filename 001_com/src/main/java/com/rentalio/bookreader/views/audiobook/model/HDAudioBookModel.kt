package com.rentalio.bookreader.views.audiobook.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Only toc lacks a default, so every construction must supply it; other fields may be null.
 */
@Parcelize
data class HDAudioBookModel(
    val encryption: String? = null,
    val isbn: String? = null,
    val description: String? = null,
    val toc: List<TocItem>,
    val title: String? = null
) : Parcelable
