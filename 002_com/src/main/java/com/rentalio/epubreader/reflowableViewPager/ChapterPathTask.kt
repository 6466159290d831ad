package com.rentalio.epubreader.reflowableViewPager

import android.content.Context
import android.os.AsyncTask

import com.rentalio.commons.sdkDatamodel.SDKManager
import com.rentalio.epubreader.BackgroundWorker.EpubEngine
import com.rentalio.epubreader.BackgroundWorker.EncryptedChapterLoader
import com.rentalio.epubreader.BackgroundWorker.EpubChapterLoader

/**
 * Resolves one chapter path on a background thread and reports the loaded content together with
 * that path to the listener.
 */
class ChapterPathTask(private val context: Context, private val pageListener: ChapterLoadListener, private val isbn: String,) :AsyncTask<String,Void,String>() {

    override fun doInBackground(vararg params: String?): String {

        try {
            val s= SDKManager.getInstance().baseUrlReflowableEpub + params[0]
            // The book's encryption type picks the loader, and unknown types fall back to the V1
            // loader.
            val s1=when(SDKManager.getInstance().epubEncryptionType){
                "V1"->{
                    EpubChapterLoader.loadChapterWithBase(s,context)
                }
                "V2"->{
                    EpubEngine.loadChapterHtml(s,context,isbn)
                }
                "V3"->{
                    EncryptedChapterLoader.loadChapter(s,context,isbn)
                }
                else->{
                    EpubChapterLoader.loadChapterWithBase(s,context)
                }
            }
            // Loaded content and chapter path are joined by a marker and split again in onPostExecute
            return s1+"CHAPTER_FILE_NAME"+params[0]
        }catch (e:Exception){
            e.printStackTrace()
            // On failure the listener still gets called, with empty content and an empty path.
            return ""
        }
    }

    override fun onPostExecute(result: String) {
        super.onPostExecute(result)
        val s=result.split("CHAPTER_FILE_NAME")
        // A result without the marker, such as the empty failure result, yields an empty path.
        pageListener.onChapterLoaded(s[0],if (s.size>1) s[1] else "")

    }

}
