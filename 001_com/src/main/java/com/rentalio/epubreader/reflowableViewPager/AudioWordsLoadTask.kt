/*
 * Builds, off the main thread, a JSON array of {"wordID": id} objects from every audio entry the
 * SDK holds. It then stores that array's text back in the SDK and hands it to the listener on the
 * main thread. A null or empty list still produces "[]".
 */
package com.rentalio.epubreader.reflowableViewPager

import android.os.AsyncTask

import com.rentalio.commons.sdkDatamodel.SDKManager

import org.json.JSONArray
import org.json.JSONObject

class AudioWordsLoadTask(highlightListenr: HighlightListener) : AsyncTask<Void, Void, JSONArray>() {
    private val listener = highlightListenr


    override fun doInBackground(vararg params: Void?): JSONArray {
        val allAudioVO = SDKManager.getInstance().audioVOS
        val allAudioWord = JSONArray()

        // The first entry's word id is stored as the dummy word before the loop, so that call is
        // skipped when the list is empty; an entry whose put throws is left out of the array.
        if (allAudioVO != null && allAudioVO.size > 0) {
            SDKManager.getInstance().setDummyAudioWord(allAudioVO[0].wordId)
            for (audioVO in allAudioVO) {
                try {
                    val jsonObject = JSONObject()
                    jsonObject.put("wordID", audioVO.wordId)
                    allAudioWord.put(jsonObject)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

            }
        }
        return allAudioWord
    }

    /**
     * Runs on the main thread after doInBackground. The SDK is updated before the listener is
     * notified, so the listener can read the stored words.
     */
    override fun onPostExecute(allAudioWord: JSONArray) {
        super.onPostExecute(allAudioWord)
        SDKManager.getInstance().setAllAudioWord(allAudioWord.toString())
        listener.onAudioWordsLoaded(allAudioWord.toString())
    }
}
