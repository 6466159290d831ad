/*
 * Holds optional folio and time strings and flattens them into an Android Parcel in a fixed order.
 */
package com.rentalio.bookreader.views.audiobook.model

import android.os.Parcelable
import android.os.Parcel

data class ContentItem(
    val folio: String? = null,
    val time: String? = null
):Parcelable {
    /**
     * Reads folio before time to mirror writeToParcel, since swapping the order would exchange the
     * two fields; a null written string reads back as null.
     */
    constructor(p: Parcel) : this(p.readString(), p.readString())
    override fun writeToParcel(p: Parcel, flags: Int) { p.writeString(folio); p.writeString(time) }
    override fun describeContents() = 0
    companion object CREATOR : Parcelable.Creator<ContentItem> {
        override fun createFromParcel(p: Parcel) = ContentItem(p)
        override fun newArray(size: Int) = arrayOfNulls<ContentItem>(size)
    }
}
