/*
 * Pairs two strings with a list of Contents and makes the whole value Parcelable, so the nested
 * list is flattened into the same Parcel as the strings.
 */
package com.rentalio.bookreader.views.audiobook.model

import android.os.Parcelable

import android.os.Parcel

data class VideoTimeIndexItem(
    val chapterTitle: String,
    val content: List<Contents>,
    val title: String
): Parcelable {
    /**
     * Reads must mirror writeToParcel: chapterTitle, then the list rebuilt through
     * Contents.CREATOR, then title; any change in order shifts every later read.
     */
    constructor(p: Parcel) : this(p.readString()!!, p.createTypedArrayList(Contents.CREATOR)!!, p.readString()!!)
    override fun writeToParcel(p: Parcel, flags: Int) { p.writeString(chapterTitle); p.writeTypedList(content); p.writeString(title) }
    override fun describeContents() = 0
    companion object CREATOR : Parcelable.Creator<VideoTimeIndexItem> {
        override fun createFromParcel(p: Parcel) = VideoTimeIndexItem(p)
        override fun newArray(size: Int) = arrayOfNulls<VideoTimeIndexItem>(size)
    }
}
