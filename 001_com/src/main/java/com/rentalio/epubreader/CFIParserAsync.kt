/*
 * Reads a JSON array of items from the file at bookPath on a background task and flattens every
 * item's content entries into numbered CFI records. doInBackground calls parseCfiFile, which
 * delegates to readCfiJson. That method builds an id-to-record map and a CFI-string-to-id map,
 * then stores the total count in shared preferences and on the SDKManager singleton. When a
 * listener is set, it also replaces the singleton's two maps and passes the id map to the
 * listener. After the background work, onPostExecute signals GlobalDataManager.
 */
package com.rentalio.epubreader

import android.content.Context
import android.util.Log
import com.rentalio.bookreader.utils.BackgroundTask
import com.rentalio.commons.Constants.Constants
import com.rentalio.commons.notifier.GlobalDataManager
import com.rentalio.commons.renderClient.OnPlayerEventsListener
import com.rentalio.commons.sdkDatamodel.SDKManager
import com.rentalio.epubreader.Utility.Utils
import com.rentalio.customui.datamodel.CFIContentVO
import com.rentalio.customui.datamodel.CFIItemVO
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader
import com.rentalio.epubreader.Utility.BookOpenException
import org.json.JSONArray
import org.json.JSONObject

/**
 * bookPath is the path of the CFI JSON file itself and is passed unchanged to readCfiJson.
 */
class CFIParserAsync(
    private val context: Context,
    bookID: Long,
    private val bookPath: String,
    var playerEventsListener: OnPlayerEventsListener? = null) :
    BackgroundTask<Void?, Void?, Void?>() {

    private fun parseCfiFile(filePathVar: String) {
        try {
            readCfiJson(filePathVar)
        } catch (e: BookOpenException) {
            e.printStackTrace()
        }
    }

    private fun readCfiJson(filePathVar: String) {
        val fileInputStream: FileInputStream
        fileInputStream = try {
            val cfiJsonFile = File(filePathVar)
            // A missing file returns early, so the count, the SDKManager maps and the listener are
            // all left untouched.
            if (!cfiJsonFile.exists()) return
            FileInputStream(cfiJsonFile)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        try {
            var cfiDataArray: JSONArray? = null
            try {
                // The whole file is read into memory as one string before JSONArray parses it.
                val jsonString = fileInputStream.bufferedReader().use { it.readText() }
                cfiDataArray = JSONArray(jsonString)
            } catch (e: Exception) {
                Log.e("error parsing", e.toString())
            }
            // cfiId is incremented before it is used, so ids start at 1 and run on across items:
            // items with 3 and 2 content entries get ids 1 to 3 and 4 to 5.
            var cfiId = 0
            var totalNumberOfCFI = 0

            val allCfiHashMap = HashMap<Int, CFIContentVO>()
            // This map is keyed by CFI string, so a CFI that appears twice keeps only its later
            // id, while allCfiHashMap keeps both records.
            val allCfiPositionHashMap = HashMap<String, Int>()

            // A failed parse leaves the array null; the resulting exception is reported below
            for (j in 0 until cfiDataArray!!.length()) {
                val arrayItem = cfiDataArray!!.get(j) as JSONObject

                val cfiItemVO = CFIItemVO()
                cfiItemVO.idref = arrayItem["idref"].toString()
                cfiItemVO.href = arrayItem["href"].toString()
                // Every item needs idref, href and an array under content; a missing key or a
                // wrong type throws, and the outer catch ends the parse before anything is
                // published.
                cfiItemVO.content = arrayItem["content"] as JSONArray

                for (i in 0 until cfiItemVO.content.length()) {

                    val data = cfiItemVO.content[i] as JSONObject
                    val contentObject = CFIContentVO()
                    contentObject.idref = cfiItemVO.idref
                    contentObject.href = cfiItemVO.href
                    contentObject.cfi = data["cfi"].toString()
                    cfiId++
                    allCfiHashMap[cfiId] = contentObject
                    allCfiPositionHashMap[contentObject.cfi] = cfiId

                }
                // After the loop the total equals the last cfiId, that is, the number of content
                // entries across all items.
                totalNumberOfCFI += cfiItemVO.content.length()
            }
            Utils.insertSharedPrefernceStringValues(
                context,
                "kitabooSDKPreference",
                Constants.NUMBER_OF_CFI,
                "$totalNumberOfCFI"
            )
            SDKManager.getInstance().totalNumberOfCFI = totalNumberOfCFI

            // Without a listener only the count is published, and the singleton maps keep whatever
            // they held before.
            if (playerEventsListener != null) {
                if (SDKManager.getInstance().allPositionCfiMap != null) {
                    SDKManager.getInstance().allPositionCfiMap.clear()
                }
                // Clearing first makes putAll replace the earlier entries instead of merging with
                // them.
                SDKManager.getInstance().allPositionCfiMap.putAll(allCfiPositionHashMap)

                if (SDKManager.getInstance().allCfiMap != null) {
                    SDKManager.getInstance().allCfiMap.clear()
                }
                SDKManager.getInstance().allCfiMap.putAll(allCfiHashMap)
                playerEventsListener!!.onCFIParseCompleted(allCfiHashMap)
            }
            com.rentalio.exoplayer3.util.Log.e("TAG", "totalNumberOfCFI :$totalNumberOfCFI")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            fileInputStream.close()
        }
    }

    override fun doInBackground(vararg params: Void?): Void? {
        parseCfiFile(bookPath)
        return null
    }

    override fun onPostExecute(result: Void?) {
        super.onPostExecute(result)
        GlobalDataManager.getInstance().onCFIParseComletedListers()
    }

    /**
     * Reads the stream line by line and appends a newline after each line, so non-empty output
     * always ends with one; the reader is closed when it finishes.
     */
    fun convertStreamToString(`is`: InputStream?): String? {
        val reader = BufferedReader(InputStreamReader(`is`))
        val sb = StringBuilder()
        var line: String? = null
        while (reader.readLine().also { line = it } != null) {
            sb.append(line).append("\n")
        }
        reader.close()
        return sb.toString()
    }
}
