/*
 * Recursive tree node that can hold child items; the whole subtree is written to and rebuilt from
 * a Parcel field by field.
 */
package com.rentalio.bookreader.views.audiobook.model

import android.os.Parcelable

import android.os.Parcel

data class ChildrenItem(val children: List<ChildrenItem>? = null, val name: String? = null, val description: String? = null, val url: String? = null) : Parcelable {
    /**
     * Reads in the same order writeToParcel writes: the children list first, then the three
     * nullable strings.
     */
    constructor(p: Parcel) : this(p.createTypedArrayList(ChildrenItem.CREATOR), p.readString(), p.readString(), p.readString())
    /**
     * writeTypedList writes each child through this same method, so nested levels are flattened
     * recursively.
     */
    override fun writeToParcel(p: Parcel, flags: Int) { p.writeTypedList(children); p.writeString(name); p.writeString(description); p.writeString(url) }
    override fun describeContents() = 0
    companion object CREATOR : Parcelable.Creator<ChildrenItem> {
        override fun createFromParcel(p: Parcel) = ChildrenItem(p)
        override fun newArray(size: Int) = arrayOfNulls<ChildrenItem>(size)
    }
}
