package com.rentalio.bookreader.views.audiobook.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Parcelable only if Contents is Parcelable too; no defaults, so every field must be supplied.
 */
@Parcelize
data class VideoTimeIndexItem(
    val chapterTitle: String,
    val content: List<Contents>,
    val title: String
): Parcelable
