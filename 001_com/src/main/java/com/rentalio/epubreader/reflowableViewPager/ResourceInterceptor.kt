/*
 * Serves a reader page's image, audio and video files through a decrypting loader and wraps the
 * result as a WebResourceResponse. The result is null when the URL is null, has no listed
 * extension, or loading throws. loadResource first builds a key from the current book, then picks
 * a resource type from the URL's extension. It passes the URL's local path, the type and a key to
 * DecryptingLoader and wraps what comes back in a stream. getMimeType supplies the content type,
 * and nothing is kept between calls.
 */
package com.rentalio.epubreader.reflowableViewPager

import android.content.Context
import android.webkit.MimeTypeMap
import android.webkit.WebResourceResponse

import com.rentalio.commons.logging.AppLogger
import com.rentalio.commons.sdkDatamodel.SDKManager
import com.rentalio.bookreader.encryption.ConversionUtils
import com.rentalio.epubreader.Utility.DecryptingLoader

import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.net.URL
import java.util.Locale

import org.apache.commons.io.FileUtils

/**
 * Only a companion object is declared, so callers use ResourceInterceptor.loadResource without
 * creating an instance.
 */
class ResourceInterceptor {
    companion object {
        // Resource type codes passed to the loader: 4 = image, 0 = audio, 1 = video
        fun loadResource(url: String?, activity: Context?): WebResourceResponse? {
            // Stays null unless one branch completes without throwing, so every unmatched or
            // failed case returns null.
            var webResourceResponse: WebResourceResponse? = null
            var uid: String = SDKManager.getInstance().currentBookISBN
            // The current ISBN must have at least four characters, or substring gets a negative
            // start and throws outside any try block. For example, "9781234567897" yields "7897",
            // which the next line prefixes with a fixed literal.
            val last4Char: String = uid.substring(SDKManager.getInstance().currentBookISBN.length - 4)
            uid = "wook" + last4Char
            // Only the exact value "V3" uses this ISBN-derived key for every media type. Any other
            // value uses each file's own name as the key instead.
            if (SDKManager.getInstance().epubEncryptionType.equals("V3")) {
                // Matching lowercases the whole URL in the default locale, so ".PNG" matches.
                // Because endsWith checks the full string, "img.png?x=1" matches no branch and
                // returns null.
                if (url != null && (url.toLowerCase(Locale.getDefault()).endsWith(".png") || url.toLowerCase(Locale.getDefault()).endsWith(".jpg")
                                || url.toLowerCase(Locale.getDefault()).endsWith(".jpeg") || url.toLowerCase(Locale.getDefault()).endsWith(".bmp")
                                || url.toLowerCase(Locale.getDefault()).endsWith(".gif"))) {
                    try {
                        val url1 = URL(url)
                        val file: String = url1.file
                        // For images the loader's result is cast to File, while audio and video
                        // cast it to a String path. A wrong type throws ClassCastException, which
                        // the catch absorbs, leaving the response null.
                        val fileToLoad = DecryptingLoader.loadResource(activity, File(file).absolutePath, ConversionUtils.TYPE_IMAGE_FILE, uid) as File
                        // The whole decrypted image is read into a byte array before it is
                        // wrapped.
                        val inputStream: InputStream = ByteArrayInputStream(FileUtils.readFileToByteArray(fileToLoad))
                        webResourceResponse = WebResourceResponse(getMimeType(url), "UTF-8", inputStream)
                    } catch (e: Exception) {
                        // Image failures are logged here, while the audio and video catches below
                        // discard the exception and just return null.
                        AppLogger.getInstance().error("ReaderSDK", "", e)
                    }

                } else if (url != null && (url.toLowerCase(Locale.getDefault()).endsWith(".mp3") || url.toLowerCase(Locale.getDefault()).endsWith(".mpeg")
                                || url.toLowerCase(Locale.getDefault()).endsWith(".aac") || url.toLowerCase(Locale.getDefault()).endsWith(".ogg"))) {
                    try {
                        val fileToLoad = DecryptingLoader.loadResource(activity, File(URL(url).file).absolutePath, ConversionUtils.TYPE_AUDIO, uid) as String
                        // Audio is streamed straight from the returned path instead of being
                        // buffered, so the response holds an open FileInputStream.
                        val inputStream: InputStream = FileInputStream(File(fileToLoad))
                        webResourceResponse = WebResourceResponse(getMimeType(url), "UTF-8", inputStream)
                    } catch (e: Exception) {
                    }

                } else if (url != null && (url.toLowerCase(Locale.getDefault()).endsWith(".mp4") || url.toLowerCase(Locale.getDefault()).endsWith(".wmv")
                                || url.toLowerCase(Locale.getDefault()).endsWith(".webm") || url.toLowerCase(Locale.getDefault()).endsWith(".avi")
                                || url.toLowerCase(Locale.getDefault()).endsWith(".mov"))) {
                    try {
                        val url1 = URL(url)
                        val file: String = url1.file
                        val fileToLoad = DecryptingLoader.loadResource(activity, File(file).absolutePath, ConversionUtils.TYPE_VIDEO, uid) as String
                        // Unlike audio, video is read fully into memory first.
                        val inputStream: InputStream = ByteArrayInputStream(FileUtils.readFileToByteArray(File(fileToLoad)))
                        webResourceResponse = WebResourceResponse(getMimeType(url), "UTF-8", inputStream)
                    } catch (e: Exception) {
                    }

                }
            } else {
                if (url != null && (url.toLowerCase(Locale.getDefault()).endsWith(".png") || url.toLowerCase(Locale.getDefault()).endsWith(".jpg")
                                || url.toLowerCase(Locale.getDefault()).endsWith(".jpeg") || url.toLowerCase(Locale.getDefault()).endsWith(".bmp")
                                || url.toLowerCase(Locale.getDefault()).endsWith(".gif"))) {
                    try {
                        val url1 = URL(url)
                        val file: File = File(url1.file)
                        // In this branch the key is the file name, so "/data/book/img.png" passes
                        // "img.png".
                        val fileToLoad = DecryptingLoader.loadResource(activity, file.absolutePath, ConversionUtils.TYPE_IMAGE_FILE, file.name) as File
                        val inputStream: InputStream = ByteArrayInputStream(FileUtils.readFileToByteArray(fileToLoad))
                        webResourceResponse = WebResourceResponse(getMimeType(url), "UTF-8", inputStream)
                    } catch (e: Exception) {
                        AppLogger.getInstance().error("ReaderSDK", "", e)
                    }

                } else if (url != null && (url.toLowerCase(Locale.getDefault()).endsWith(".mp3") || url.toLowerCase(Locale.getDefault()).endsWith(".mpeg")
                                || url.toLowerCase(Locale.getDefault()).endsWith(".aac") || url.toLowerCase(Locale.getDefault()).endsWith(".ogg"))) {
                    try {
                        val file = File(URL(url).file)
                        val fileToLoad = DecryptingLoader.loadResource(activity, file.absolutePath, ConversionUtils.TYPE_AUDIO, file.name) as String
                        val inputStream: InputStream = FileInputStream(File(fileToLoad))
                        webResourceResponse = WebResourceResponse(getMimeType(url), "UTF-8", inputStream)
                    } catch (e: Exception) {
                    }

                } else if (url != null && (url.toLowerCase(Locale.getDefault()).endsWith(".mp4") || url.toLowerCase(Locale.getDefault()).endsWith(".wmv")
                                || url.toLowerCase(Locale.getDefault()).endsWith(".webm") || url.toLowerCase(Locale.getDefault()).endsWith(".avi")
                                || url.toLowerCase(Locale.getDefault()).endsWith(".mov"))) {
                    try {
                        val url1 = URL(url)
                        val file: File = File(url1.file)
                        val fileToLoad = DecryptingLoader.loadResource(activity, file.absolutePath, ConversionUtils.TYPE_VIDEO, file.name) as String
                        val inputStream: InputStream = ByteArrayInputStream(FileUtils.readFileToByteArray(File(fileToLoad)))
                        webResourceResponse = WebResourceResponse(getMimeType(url), "UTF-8", inputStream)
                    } catch (e: Exception) {
                    }

                }
            }
            return webResourceResponse
        }

        /**
         * Called only inside loadResource's try blocks, so any exception thrown here ends in a
         * null response.
         */
        private fun getMimeType(url: String): String {
            var type = ""
            val extension = MimeTypeMap.getFileExtensionFromUrl(url)
            if (extension != null) {
                val mime = MimeTypeMap.getSingleton()
                type = mime.getMimeTypeFromExtension(extension)!!
            }
            return type
        }
    }
}
