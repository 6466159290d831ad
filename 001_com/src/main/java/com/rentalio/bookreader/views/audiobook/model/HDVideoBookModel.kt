/*
 * Holds a required Content list plus non-null description and title, writing the list first and
 * then the two strings.
 */
package com.rentalio.bookreader.views.audiobook.model

import android.os.Parcelable
import android.os.Parcel

data class HDVideoBookModel(
    val content: ArrayList<Content>,
    val description: String,
    val title: String
) : Parcelable {
    /**
     * Each value is asserted with !!, so a null list or string in the parcel throws instead of
     * building a model.
     */
    constructor(p: Parcel) : this(p.createTypedArrayList(Content.CREATOR)!!, p.readString()!!, p.readString()!!)
    override fun writeToParcel(p: Parcel, flags: Int) { p.writeTypedList(content); p.writeString(description); p.writeString(title) }
    override fun describeContents() = 0
    companion object CREATOR : Parcelable.Creator<HDVideoBookModel> {
        override fun createFromParcel(p: Parcel) = HDVideoBookModel(p)
        override fun newArray(size: Int) = arrayOfNulls<HDVideoBookModel>(size)
    }
}
