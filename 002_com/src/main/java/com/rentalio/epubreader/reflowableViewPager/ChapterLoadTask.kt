package com.rentalio.epubreader.reflowableViewPager

import android.content.Context
import android.os.AsyncTask

import com.rentalio.commons.sdkDatamodel.SDKManager
import com.rentalio.epubreader.BackgroundWorker.EpubHtmlLoader
import com.rentalio.epubreader.BackgroundWorker.EpubHtmlLoaderLegacy
import com.rentalio.epubreader.BackgroundWorker.ReflowableLoader

/**
 * Loads the HTML for one page item in the background and hands the same item back with its content
 * filled in.
 */
class ChapterLoadTask(private val context: Context, private val pageListener: ContentListener,
                               private val isbn: String,) :AsyncTask<PageContent,Void,PageContent>() {
    override fun doInBackground(vararg params: PageContent): PageContent {

        try {
            val chapterUrl= SDKManager.getInstance().baseUrlReflowableEpub + params[0].originalUrl
            // An empty type, V1 and any unknown type all share the reflowable loader.
            val html=when(SDKManager.getInstance().epubEncryptionType){
                "" ->{
                    ReflowableLoader.loadChapter(chapterUrl,context)
                }
                "V1" ->{
                    ReflowableLoader.loadChapter(chapterUrl,context)
                }
                "V2" ->{
                    EpubHtmlLoader.loadChapter(chapterUrl,context,isbn)
                }
                "V3" ->{
                    EpubHtmlLoaderLegacy.loadChapter(chapterUrl,context,isbn)
                }
                else->{
                    ReflowableLoader.loadChapter(chapterUrl,context)
                }
            }
            // The loaded chapter content is stored in the html field, which onPostExecute checks.
            params[0].html=html
            return params[0]
        }catch (e:Exception){
            e.printStackTrace()
            // On failure the item comes back unchanged, so the listener fires only if its html
            // was already set.
            return params[0]
        }
    }

    override fun onPostExecute(result: PageContent) {
        super.onPostExecute(result)
        // Items with a null or empty html never reach the listener.
        if (!result.html.isNullOrEmpty() &&result.html?.length!=0) {
            pageListener.onContentLoaded(result)
        }
    }

}
