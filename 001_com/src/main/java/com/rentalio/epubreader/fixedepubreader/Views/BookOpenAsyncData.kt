/*
 * Carries a context, page listener, web view and path, along with viewport width, height and a
 * result string that can be reassigned later.
 */
package com.rentalio.epubreader.fixedepubreader.Views

import android.content.Context
import com.rentalio.epubreader.fixedepubreader.Interfaces.FixedEpubPageListener

data class BookOpenAsyncData(
    val context: Context, val pageListener: FixedEpubPageListener,
    val fixedEpubWebView: FixedEpubWebView,
    val path: String,
    var viewportHeight: Float,
    var viewportWidth: Float,
    var result: String
) {

}
