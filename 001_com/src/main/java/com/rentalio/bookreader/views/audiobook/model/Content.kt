/*
 * Chapter entry holding an image URL, a description, a seek time and a title. It passes between
 * components as a Parcelable and also exposes the seek time under a second name.
 */
package com.rentalio.bookreader.views.audiobook.model

import android.os.Parcelable

import android.os.Parcel

data class Content (val chapterImageURL: String, val description: String, val seek_time: String, val title: String) : Parcelable {
    /**
     * Must read in writeToParcel's order. Each !! throws if the parcel holds a null string.
     */
    constructor(p: Parcel) : this(p.readString()!!, p.readString()!!, p.readString()!!, p.readString()!!)
    override fun writeToParcel(p: Parcel, flags: Int) { p.writeString(chapterImageURL); p.writeString(description); p.writeString(seek_time); p.writeString(title) }
    override fun describeContents() = 0
    // The media players of links read the seek time as seekTime.
    val seekTime: String get() = seek_time
    /**
     * Android looks up the static field named CREATOR, so the companion keeps that name.
     */
    companion object CREATOR : Parcelable.Creator<Content> {
        override fun createFromParcel(p: Parcel) = Content(p)
        override fun newArray(size: Int) = arrayOfNulls<Content>(size)
    }
}
