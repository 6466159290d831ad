/*
 * Groups the audio, chapterTitle and title strings with a list of ContentItem entries and parcels
 * them in that order, handing each entry to ContentItem's own CREATOR.
 */
package com.rentalio.bookreader.views.audiobook.model

import android.os.Parcelable
import android.os.Parcel

data class FolioTimeIndex(
    val audio: String? = null,
    val chapterTitle: String? = null,
    val title: String? = null,
    val content: List<ContentItem?>? = null
) : Parcelable {
    /**
     * Rebuilds content through ContentItem.CREATOR; null entries and a null list both read back as
     * null.
     */
    constructor(p: Parcel) : this(p.readString(), p.readString(), p.readString(), p.createTypedArrayList(ContentItem.CREATOR))
    override fun writeToParcel(p: Parcel, flags: Int) { p.writeString(audio); p.writeString(chapterTitle); p.writeString(title); p.writeTypedList(content) }
    override fun describeContents() = 0
    companion object CREATOR : Parcelable.Creator<FolioTimeIndex> {
        override fun createFromParcel(p: Parcel) = FolioTimeIndex(p)
        override fun newArray(size: Int) = arrayOfNulls<FolioTimeIndex>(size)
    }
}
