package com.rentalio.bookreader.views.audiobook.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Parcelable so instances can travel in an Intent or Bundle; every field defaults to empty,
 * allowing a no-argument construction.
 */
@Parcelize
data class TocItem(
    val name: String = "",
    val description: String = "",
    val url: String = ""
): Parcelable
