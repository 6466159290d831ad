/*
 * Loads a chapter's HTML off the main thread, using the loader that matches the book's encryption
 * type, and delivers the HTML together with the chapter file name. AsyncTask gives only one String
 * result, so both values are joined with the marker CHAPTER_FILE_NAME, and onPostExecute splits
 * them apart again.
 */
package com.rentalio.epubreader.reflowableViewPager

import android.content.Context
import android.os.AsyncTask

import com.rentalio.commons.sdkDatamodel.SDKManager
import com.rentalio.epubreader.BackgroundWorker.EpubEngine
import com.rentalio.epubreader.BackgroundWorker.ReflowablePageLoader
import com.rentalio.epubreader.BackgroundWorker.WookPageLoader

/**
 *  ChapterPathLoader class is responsible to load the chapter .
 */
class ChapterPathLoader(
    private val context: Context,
    private val pageListener: ChapterLoadListener,
    private val isbn: String
) : AsyncTask<String, Void, String>() {

    override fun doInBackground(vararg params: String?): String {
        try {
            var epubEncryptionType: String?
            val chapterPath = SDKManager.getInstance().baseUrlReflowableEpub + params[0]
            epubEncryptionType = SDKManager.getInstance().getEpubEncryptionType()
            // The V2 and V3 loaders also receive the ISBN. V1, any other value and null all use
            // ReflowablePageLoader.
            when (epubEncryptionType) {
                "V1" -> return ReflowablePageLoader.loadChapterHtml(
                    chapterPath,
                    context
                ) + "CHAPTER_FILE_NAME" + params[0]
                "V2" -> return EpubEngine.loadChapterHtml(
                    chapterPath,
                    context, isbn
                ) + "CHAPTER_FILE_NAME" + params[0]
                "V3" -> return WookPageLoader.loadChapterHtml(
                    chapterPath,
                    context, isbn
                ) + "CHAPTER_FILE_NAME" + params[0]
                else -> return ReflowablePageLoader.loadChapterHtml(
                    chapterPath,
                    context
                ) + "CHAPTER_FILE_NAME" + params[0]
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }
        // This is reached only after an exception, and the empty string makes onPostExecute report
        // two empty strings.
        return ""
    }

    override fun onPostExecute(result: String?) {
        super.onPostExecute(result)


        // Example: "<p>Hi</p>CHAPTER_FILE_NAMEch2.xhtml" splits into "<p>Hi</p>" and "ch2.xhtml".
        // A result without the marker has one part, so the name passed on is "".
        val chapterContent = result!!.split("CHAPTER_FILE_NAME")
        if (chapterContent.size > 1) pageListener.onChapterLoaded(chapterContent[0], chapterContent[1])
        else pageListener.onChapterLoaded(chapterContent[0], "")

    }
}
