/*
 * Carries four optional strings and a required toc list of TocItem, parcelling toc between
 * description and title.
 */
package com.rentalio.bookreader.views.audiobook.model

import android.os.Parcelable
import android.os.Parcel

data class HDAudioBookModel(
    val encryption: String? = null,
    val isbn: String? = null,
    val description: String? = null,
    val toc: List<TocItem>,
    val title: String? = null
) : Parcelable {
    /**
     * Reads in writeToParcel's order, with toc fourth; !! throws NullPointerException if the
     * parcel holds a null list at that spot.
     */
    constructor(p: Parcel) : this(p.readString(), p.readString(), p.readString(), p.createTypedArrayList(TocItem.CREATOR)!!, p.readString())
    override fun writeToParcel(p: Parcel, flags: Int) { p.writeString(encryption); p.writeString(isbn); p.writeString(description); p.writeTypedList(toc); p.writeString(title) }
    override fun describeContents() = 0
    companion object CREATOR : Parcelable.Creator<HDAudioBookModel> {
        override fun createFromParcel(p: Parcel) = HDAudioBookModel(p)
        override fun newArray(size: Int) = arrayOfNulls<HDAudioBookModel>(size)
    }
}
