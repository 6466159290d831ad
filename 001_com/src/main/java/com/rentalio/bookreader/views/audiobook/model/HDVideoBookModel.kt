package com.rentalio.bookreader.views.audiobook.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * All fields are required and non-null; content must be an ArrayList, not any List.
 */
@Parcelize
data class HDVideoBookModel(
    val content: ArrayList<Content>,
    val description: String,
    val title: String
) : Parcelable
