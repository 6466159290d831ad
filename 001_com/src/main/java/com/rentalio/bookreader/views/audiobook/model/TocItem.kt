/*
 * Holds three strings and makes them Parcelable, writing each field to a Parcel in turn and
 * rebuilding an entry by reading them back.
 */
package com.rentalio.bookreader.views.audiobook.model

import android.os.Parcelable

import android.os.Parcel

data class TocItem(
    val name: String = "",
    val description: String = "",
    val url: String = ""
): Parcelable {
    /**
     * Reads must follow the order that writeToParcel uses, name then description then url; a null
     * string in the parcel makes !! throw.
     */
    constructor(p: Parcel) : this(p.readString()!!, p.readString()!!, p.readString()!!)
    override fun writeToParcel(p: Parcel, flags: Int) { p.writeString(name); p.writeString(description); p.writeString(url) }
    override fun describeContents() = 0
    companion object CREATOR : Parcelable.Creator<TocItem> {
        override fun createFromParcel(p: Parcel) = TocItem(p)
        override fun newArray(size: Int) = arrayOfNulls<TocItem>(size)
    }
}
