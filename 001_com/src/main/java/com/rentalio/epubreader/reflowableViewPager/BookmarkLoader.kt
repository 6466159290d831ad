/*
 * Turns the bookmarks stored for the selected page's folio into a JSON array string on a
 * background thread and hands it to the listener on the main thread. doInBackground looks up the
 * folio's list in SDKManager's bookmark map and writes one JSON object per bookmark, and
 * onPostExecute passes the serialized array on. ReaderSession must have a selected page before the
 * task runs.
 */
package com.rentalio.epubreader.reflowableViewPager

import android.os.AsyncTask

import com.rentalio.commons.sdkDatamodel.SDKManager
import com.rentalio.customui.datamodel.BookMarkVO
import com.rentalio.epubreader.Utility.ReaderSession

import org.json.JSONArray
import org.json.JSONObject

class BookmarkLoader(private val listener: BookmarkListener) :
    AsyncTask<Void, Void, String>() {

    override fun doInBackground(vararg params: Void?): String {
        val jsonArray = JSONArray()
        try {

            // The map is keyed by folio ID, so a folio with no entry gives null and the listener
            // receives "[]".
            val highlightVOList = SDKManager.getInstance()
                .getmListOfBookMarkByFolio()[ReaderSession.getInstance().selectedPage.folioID] as ArrayList<BookMarkVO>?
            if (highlightVOList != null) {
                for (bookMarkVO in highlightVOList) {
                    val mHighlightVO = JSONObject()
                    mHighlightVO.put("mlocalID", bookMarkVO.localID)
                    mHighlightVO.put("mFolioID", bookMarkVO.folioID)
                    mHighlightVO.put("mBookmarkUserID", bookMarkVO.bookmarkUserID)
                    mHighlightVO.put("mBookmarkTitle", bookMarkVO.bookmarkTitle)
                    mHighlightVO.put("mChapterName", bookMarkVO.chaptername)
                    mHighlightVO.put("mBookmarkPageID", bookMarkVO.bookmarkPageID)
                    mHighlightVO.put("mDateTime", bookMarkVO.dateTime)
                    mHighlightVO.put("mUgcID", bookMarkVO.ugcid)
                    mHighlightVO.put("mchapterID", bookMarkVO.chapterID)
                    mHighlightVO.put("mBookMarkPath", bookMarkVO.bookmarkPath)
                    mHighlightVO.put("getCFIBookMarkPath", bookMarkVO.cfiBookMarkPath)


                    jsonArray.put(mHighlightVO)
                }
            }


        } catch (e: Exception) {

        }

        // Any exception is swallowed. The listener still gets a valid array holding only the
        // bookmarks added before the failure, which may be none.
        return jsonArray.toString()
    }

    override fun onPostExecute(result: String?) {
        super.onPostExecute(result)

        listener.onBookmarksLoaded(result!!)
    }

}
