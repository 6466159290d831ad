/*
 * Wraps a single integer time and carries it across an Android Parcel as one int.
 */
package com.rentalio.bookreader.views.audiobook.model

import android.os.Parcelable
import android.os.Parcel

data class Contents(
    val time: Int
) : Parcelable {
    /**
     * Reads the one int that writeToParcel wrote, so there is no null case.
     */
    constructor(p: Parcel) : this(p.readInt())
    override fun writeToParcel(p: Parcel, flags: Int) { p.writeInt(time) }
    override fun describeContents() = 0
    companion object CREATOR : Parcelable.Creator<Contents> {
        override fun createFromParcel(p: Parcel) = Contents(p)
        override fun newArray(size: Int) = arrayOfNulls<Contents>(size)
    }
}
