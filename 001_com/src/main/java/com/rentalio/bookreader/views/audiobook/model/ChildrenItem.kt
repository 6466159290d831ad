package com.rentalio.bookreader.views.audiobook.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Recursive tree node; a null children list marks a leaf.
 */
@Parcelize
data class ChildrenItem(val children: List<ChildrenItem>? = null, val name: String? = null, val description: String? = null, val url: String? = null) : Parcelable
