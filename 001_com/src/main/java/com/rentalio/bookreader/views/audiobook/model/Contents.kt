package com.rentalio.bookreader.views.audiobook.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Time is a non-null Int here, unlike the nullable string time in ContentItem.
 */
@Parcelize
data class Contents(
    val time: Int
) : Parcelable
