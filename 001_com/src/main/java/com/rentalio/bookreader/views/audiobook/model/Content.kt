package com.rentalio.bookreader.views.audiobook.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * seek_time is kept as a String and has to be parsed before seeking.
 */
@Parcelize
data class Content (val chapterImageURL: String, val description: String, val seek_time: String, val title: String) : Parcelable
