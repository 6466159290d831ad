/*
 * Opens a password-protected PDF with PdfiumCore when constructed, publishes the document and core
 * through GlobalDataManager, and draws pages into new ARGB_8888 bitmaps. renderPage is the entry
 * point: it routes ordinary views to renderPageAndCache, which stores each bitmap in
 * GlobalDataManager, and routes updates and printing to renderPageToBitmap, which skips the cache.
 * Both render paths open the page with Pdfium before drawing it at the requested size. A failure
 * to open the document notifies the global event listener and throws IllegalArgumentException out
 * of the constructor.
 */
package com.rentalio.bookreader.renderer

import android.content.Context
import android.graphics.Bitmap
import android.os.ParcelFileDescriptor
import com.rentalio.commons.notifier.GlobalDataManager
import com.rentalio.commons.renderClient.OnPlayerEventsListener
import com.rentalio.commons.sdkDatamodel.SDKManager
import com.shockwave.pdfium.PdfDocument
import com.shockwave.pdfium.PdfPasswordException
import com.shockwave.pdfium.PdfiumCore
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

class PdfiumRenderer constructor(
    context: Context, fileName: String?,
    keyString: String, file: File
) {
    /**
     * Created on first open and reused afterwards; the render methods skip drawing while it is
     * null.
     */
    private var pdfiumCore: PdfiumCore? = null
    var pdfDocument: PdfDocument? = null
        private set
    private var cancelled = false
    /**
     * Assigned in openDocument and kept in a field once the document has been opened from it.
     */
    private lateinit var fileDescriptor: ParcelFileDescriptor
    private fun openDocument(context: Context, keyString: String, file: File) {
        try {
            if ((!file.exists())) {
                val assetFileDescriptor = FileInputStream(file)
                val outStream = FileOutputStream(file)
                val buf = ByteArray(1024)
                var len: Int
                while ((assetFileDescriptor.read(buf).also { len = it }) != -1) {
                    outStream.write(buf, 0, len)
                }
                assetFileDescriptor.close()
                outStream.close()
            }
            // open the file as a read-only ParcelFileDescriptor
            fileDescriptor = ParcelFileDescriptor.open(
                file,
                ParcelFileDescriptor.MODE_READ_ONLY
            )
            // Only created if absent, so a repeated open keeps the same core.
            if (pdfiumCore == null) pdfiumCore = PdfiumCore(context)
            try {
                // Any other Throwable from opening the document is turned into reportError, which
                // notifies the listener and then throws. A password error is left to the retry below.
                pdfDocument = pdfiumCore!!.newDocument(fileDescriptor, keyString)
            } catch (e: PdfPasswordException) {
                // handled by the retry below
            } catch (e: Throwable) {
                reportError("Example" + "Fixed" + " Book Not Supported, Kindly Contact our Sales Team")
            }
            // This is reached only after success or a PdfPasswordException, because any other
            // Throwable above has already thrown through reportError. The same key is then tried
            // once more.
            try {
                if (pdfDocument == null) {
                    pdfDocument = pdfiumCore!!.newDocument(fileDescriptor, keyString)
                }
            } catch (e: PdfPasswordException) {
                //if wrong password or password has more than 20 letters chop to 20 letters
                var passString = keyString
                // For example, a 32-character key is retried as its first 20 characters, while a
                // key of 20 characters or fewer is retried unchanged.
                if (keyString.length > 20) {
                    passString = passString.substring(0, 20)
                }
                // A key refused again is reported like any other error.
                try {
                    pdfDocument = pdfiumCore!!.newDocument(fileDescriptor, passString)
                } catch (e: Throwable) {
                    reportError("Example" + "Fixed" + " Book Not Supported, Kindly Contact our Sales Team")
                }
            }
            // Other components read the document and core from here rather than from this
            // renderer.
            GlobalDataManager.getInstance().setPdfiumDoc(pdfDocument, pdfiumCore)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun renderPageAndCache(
        index: Int, left: Int, top: Int, right: Int, bottom: Int, width: Int,
        height: Int, scaleVal: Float, paintToCache: Boolean
    ): Bitmap? {
        var createdBitmap: Bitmap? = null
        cancelled = false
        // Only when both sizes are negative does this return a blank 600x800 bitmap, which is
        // still cached if paintToCache is set. If just one size is negative, createBitmap throws
        // in the branch below and the method returns null.
        if ((width < 0) && (height < 0)) {
            try {
                createdBitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        } else {
            try {
                createdBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val sdkManager = SDKManager.getInstance()
                // The scale is recorded globally before drawing, whether or not a document is
                // open.
                sdkManager.setCurrentScale(scaleVal)
                if (pdfDocument != null) {
                    pdfiumCore!!.openPage(
                        pdfDocument,
                        index
                    )
                }
                // Without a core, the empty bitmap is returned and may be cached.
                if (pdfiumCore != null) {
                    pdfiumCore?.renderPageBitmap(
                        pdfDocument, createdBitmap,
                        index, 0, 0, width, height
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        try {
            // The cache key is 1-based: index 4 is stored as page 5.
            if (paintToCache) {
                GlobalDataManager.getInstance()
                    .setBitMap(index + 1, createdBitmap)
            }
            return createdBitmap
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * The page for a page view: pageNumber is its index in the PDF and pageId its ID in the book.
     * A printable page, or an update of a page already shown, is drawn again without the cache.
     */
    fun renderPage(
        document: PdfDocument?, pageNumber: Int, pageId: Int, width: Int, height: Int,
        regionWidth: Int, regionHeight: Int, fontMag: Float, printable: Boolean
    ): Bitmap? = renderPage(document, pageNumber, pageId, width, height, regionWidth, regionHeight, fontMag, false, printable)

    fun renderPage(
        document: PdfDocument?, pageNumber: Int, pageId: Int, width: Int, height: Int,
        regionWidth: Int, regionHeight: Int, fontMag: Float, isBitmapUpdate: Boolean, printable: Boolean
    ): Bitmap? {
        // regionWidth and regionHeight become the right and bottom arguments, while width and
        // height set the bitmap size. For example, printable=true gives an uncached bitmap of
        // width×height.
        return if (isBitmapUpdate || printable) {
            renderPageToBitmap(pageNumber, 0, 0, regionWidth, regionHeight, width, height, fontMag, false, printable)
        } else {
            renderPageAndCache(pageNumber, 0, 0, regionWidth, regionHeight, width, height, fontMag, true)
        }
    }

    /**
     * This locks on the renderer instance, so only this path is serialized; renderPageAndCache is
     * not.
     */
    @Synchronized
    fun renderPageToBitmap(
        index: Int, left: Int, top: Int, right: Int, bottom: Int, width: Int,
        height: Int, scaleVal: Float, isThumbnail: Boolean, forPrint: Boolean
    ): Bitmap? {
        // The flag is cleared at the start of every renderPageAndCache call.
        if (!cancelled) {
            try {
                if (pdfDocument != null) pdfiumCore!!.openPage(pdfDocument, index)
                val currBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                if (pdfiumCore != null) pdfiumCore?.renderPageBitmap(
                    pdfDocument, currBitmap, index,
                    0, 0, width, height
                )
                return currBitmap
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }
        return null
    }

    /**
     * The Nothing return type lets callers use this as a final step in a catch. Because only
     * IOException is caught around openDocument, the exception leaves the constructor.
     */
    fun reportError(message: String): Nothing {
        val listner: OnPlayerEventsListener? = GlobalDataManager.getInstance().eventListner
        listner?.onBookLoadingFailed(IllegalArgumentException(message))
        throw IllegalArgumentException(message)
    }

    /**
     * This block follows the property declarations, so those fields are initialized before
     * openDocument assigns them.
     */
    init {
        try {
            openDocument(context, keyString, file)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
