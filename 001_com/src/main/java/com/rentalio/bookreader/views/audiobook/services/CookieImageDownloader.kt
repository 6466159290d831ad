/*
 * Opens each Picasso image connection as the base downloader does, then adds a Cookie header with
 * whatever the WebView cookie store holds for that exact URL.
 */
package com.rentalio.bookreader.views.audiobook.services

import android.content.Context
import android.net.Uri
import android.webkit.CookieManager
import com.squareup.picasso.UrlConnectionDownloader
import java.net.HttpURLConnection

/**
 * Picasso downloader that sends the cookies held for the content server with each image request.
 */
class CookieImageDownloader(context: Context) : UrlConnectionDownloader(context) {

    override fun openConnection(path: Uri): HttpURLConnection {
        val connection = super.openConnection(path)
        // When no cookie is stored, the request goes without the header.
        CookieManager.getInstance().getCookie(path.toString())?.let { connection.setRequestProperty("Cookie", it) }
        return connection
    }
}
