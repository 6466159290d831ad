/*
 * Loads one chapter off the main thread and reports it to a ChapterLoadListener on the main
 * thread. The chapter path is appended to the SDK's reflowable base URL, a loader is chosen by the
 * SDK's encryption type, and content and path travel together as one string.
 */
package com.rentalio.epubreader.reflowableViewPager

import android.content.Context
import android.os.AsyncTask

import com.rentalio.commons.sdkDatamodel.SDKManager
import com.rentalio.epubreader.BackgroundWorker.EpubEngine
import com.rentalio.epubreader.BackgroundWorker.EncryptedChapterLoader
import com.rentalio.epubreader.BackgroundWorker.EpubChapterLoader

class ChapterPathTask(private val context: Context, private val pageListener: ChapterLoadListener, private val isbn: String,) :AsyncTask<String,Void,String>() {

    override fun doInBackground(vararg params: String?): String {

        try {
            val chapterUrl= SDKManager.getInstance().baseUrlReflowableEpub + params[0]
            // Only "V2" and "V3" use the isbn; "V1" and every other value fall through to the same
            // base loader.
            val html=when(SDKManager.getInstance().epubEncryptionType){
                "V1"->{
                    EpubChapterLoader.loadChapterWithBase(chapterUrl,context)
                }
                "V2"->{
                    EpubEngine.loadChapterHtml(chapterUrl,context,isbn)
                }
                "V3"->{
                    EncryptedChapterLoader.loadChapter(chapterUrl,context,isbn)
                }
                else->{
                    EpubChapterLoader.loadChapterWithBase(chapterUrl,context)
                }
            }
            // Loaded content and chapter path are joined by a marker and split again in onPostExecute
            return html+"CHAPTER_FILE_NAME"+params[0]
        }catch (e:Exception){
            e.printStackTrace()
            return ""
        }
    }

    override fun onPostExecute(result: String) {
        super.onPostExecute(result)
        val parts=result.split("CHAPTER_FILE_NAME")
        // After a failure the empty result splits into a single empty part, so the listener still
        // fires, with empty content and an empty path.
        pageListener.onChapterLoaded(parts[0],if (parts.size>1) parts[1] else "")

    }

}
