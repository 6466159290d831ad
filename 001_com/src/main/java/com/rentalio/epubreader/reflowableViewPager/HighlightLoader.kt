/*
 * Builds the JSON array of highlights for the key passed as params[0] on a background thread,
 * including the colors to show them with, and returns it to the listener on the main thread.
 * doInBackground reads the list from SDKManager, serializes each entry and resolves its background
 * color. onPostExecute forwards the string together with the isRefresh flag given at construction,
 * unchanged.
 */
package com.rentalio.epubreader.reflowableViewPager

import android.content.Context
import android.os.AsyncTask

import com.rentalio.commons.sdkDatamodel.SDKManager
import com.rentalio.customui.datamodel.HighlightVO
import com.rentalio.epubreader.R
import com.rentalio.epubreader.Utility.ReaderSession

import org.json.JSONArray
import org.json.JSONObject

class HighlightLoader(
    private var isRefresh: Boolean,
    private val context: Context,
    private val highlightListenr: PageHighlightsListener
) :
    AsyncTask<String, Void, String>() {

    override fun doInBackground(vararg params: String?): String {

        // Get all highlights
        val book = ReaderSession.getInstance().book
        val user = ReaderSession.getInstance().user
        val highlightList: List<HighlightVO>? = SDKManager.getInstance().getAllHighlightVO(params[0])
        val jsonArray = JSONArray()
        // A null or empty list yields "[]".
        if (highlightList != null && highlightList.size > 0) {
            for (highlightVO in highlightList) {

                // The try wraps each highlight separately. An entry whose serialization fails is
                // left out entirely, because it is added to the array only at the end, and the
                // remaining highlights are still sent.
                try {
                    val mHighlightVO = JSONObject()
                    mHighlightVO.put("mUSerShareColl", highlightVO.userShareColl)
                    mHighlightVO.put("mNoteData", highlightVO.noteData)
                    mHighlightVO.put("mMode", highlightVO.actionTakenStatus)
                    mHighlightVO.put("mHighlightedText", highlightVO.highlightedText)
                    mHighlightVO.put("mChapterName", highlightVO.chapterName)
                    mHighlightVO.put("mColor", highlightVO.color)
                    mHighlightVO.put("mCommentVos", highlightVO.commentVos)
                    mHighlightVO.put("mCreatedByUserVO", highlightVO.createdByUserVO)
                    mHighlightVO.put("mDateTime", highlightVO.dateTime)
                    mHighlightVO.put("mFolioID", highlightVO.folioID)
                    mHighlightVO.put("mEndWordId", highlightVO.endWordId)
                    mHighlightVO.put("mUgcID", highlightVO.ugcid)
                    mHighlightVO.put("mIsImportant", highlightVO.isImportant)
                    mHighlightVO.put("mIsSharedDataChanged", highlightVO.isSharedDataChanged)
                    // This sets textColor on the HighlightVO object itself, not only in the JSON,
                    // and it happens before textColor is written below.
                    highlightVO.textColor = "#ffffff"
                    mHighlightVO.put("mIsSynced", highlightVO.syncStatus)
                    mHighlightVO.put("isNoteShared", highlightVO.isNoteShared)
                    mHighlightVO.put("id", highlightVO.localID)
                    mHighlightVO.put("mStartWordId", highlightVO.startWordId)
                    mHighlightVO.put("mChapterId", highlightVO.chapterId)
                    mHighlightVO.put("firstHighlightNote", highlightVO.isFirstHighlightNote)
                    mHighlightVO.put("mXPos", highlightVO.x)
                    mHighlightVO.put("mYPos", highlightVO.y)

                    val highLightColor: String
                    // Color priority: a highlight created by another user always gets the
                    // read-only color. The user's own highlight uses its stored color only if that
                    // color is non-empty and ColorValidator accepts it. Otherwise an important
                    // highlight is "#cd3a3a" and any other is "#F4D631". Example: own highlight,
                    // color "", isImportant true gives "#cd3a3a".
                    if (highlightVO.createdByUserVO.userID != ReaderSession.getInstance().user.userID)
                        // The "#" is prepended here, so the resource string is expected to hold
                        // only the hex digits.
                        highLightColor = "#" + context.resources.getString(R.string.highlight_read_only_color)
                    else if (highlightVO.color.isNotEmpty() && ColorValidator().isValid(highlightVO.color))
                        highLightColor = highlightVO.color
                    else
                        if (highlightVO.isImportant)
                            highLightColor = "#cd3a3a"
                        else
                            highLightColor = "#F4D631"

                    mHighlightVO.put("textColor", highlightVO.textColor)
                    // backgroundColor is the resolved color from above and can differ from mColor,
                    // which always carries the stored value.
                    mHighlightVO.put("backgroundColor", highLightColor)
                    jsonArray.put(mHighlightVO)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return jsonArray.toString()
    }

    override fun onPostExecute(allHighlight: String?) {
        super.onPostExecute(allHighlight)

        // doInBackground never returns null, so the !! does not fail here.
        highlightListenr.onHighlightsLoaded(allHighlight!!, isRefresh)

    }


}
