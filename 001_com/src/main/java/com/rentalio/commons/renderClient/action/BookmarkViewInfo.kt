/*
 * Pairs a bookmark View with a folio id string in one value.
 */
package com.rentalio.commons.renderClient.action

import android.view.View

class BookmarkViewInfo(
    val bookmarkView: View,
    val folioId: String
)
