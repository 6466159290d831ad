/*
 * Deserializes a search-index JSON file with Gson on a background task into SearchVos, which it
 * stores on SDKManager. Each entry is then converted into a SearchItemVO, numbered in order, saved
 * through DatabaseManager under bookID, and the full list is published as allSearchData.
 * onPostExecute then notifies GlobalDataManager first and the supplied SearchParseStatus listener
 * second. Parse and database failures are logged and swallowed, so doInBackground returns normally
 * even when nothing was stored.
 */
package com.rentalio.epubreader

import android.content.Context
import androidx.annotation.RequiresApi
import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.rentalio.bookreader.utils.BackgroundTask
import com.rentalio.commons.notifier.GlobalDataManager
import com.rentalio.commons.sdkDatamodel.SDKManager
import com.rentalio.customui.datamodel.SearchItemVO
import com.rentalio.epubreader.database.DatabaseManager
import com.rentalio.epubreader.datamodel.SearchVos
import com.rentalio.exoplayer3.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.FileReader

class SearchParserAsync(private val mContext: Context, private val searchJsonPath: String, var listner: SearchParseStatus, val bookID: Long) : BackgroundTask<Void?, Void?, Void?>() {
    @RequiresApi(26)
    override fun doInBackground(vararg params: Void?): Void? {
        readSearchJsonFile(searchJsonPath)
        return null
    }

    override fun onPostExecute(result: Void?) {
        super.onPostExecute(result)
        GlobalDataManager.getInstance().onSearchParseComletedListers()
        listner.IsearchParseCompleted()
        Log.e("Search Parse", "End")
    }

    @RequiresApi(26)
    fun readSearchJsonFile(file: String?) {
        var inputStream: FileInputStream? = null
        var reader: JsonReader? = null
        try {
            val searchFile = File(file)
            // A missing file returns early, without touching SDKManager or the database.
            if (!searchFile.exists()) return
            inputStream = FileInputStream(searchFile)
            // Gson reads through this JsonReader, which streams the file instead of loading it as
            // a single string.
            reader = JsonReader(FileReader(searchFile))
            try {
                Log.e("Inside try block", "start")
                val gson = Gson()
                val mySearchObject = gson.fromJson<SearchVos>(reader, SearchVos::class.java)
                Log.e("Inside try block", "json end")
                inputStream?.close()
                // The raw object is stored before conversion, so if a later step throws it stays
                // set while allSearchData keeps its previous value.
                SDKManager.getInstance().setSearchItemVos(mySearchObject)

                var allSearhVo: MutableList<SearchItemVO>? = ArrayList<SearchItemVO>()
                Log.e("start", "blowfish")
                if (mySearchObject != null) {
                    for (searchItem in mySearchObject) {
                        val searchData = SearchItemVO()
                        searchData._pageTextData = searchItem!!.textData
                        searchData.chapterName = searchItem.pagename
                        searchData.tocTitle = searchItem.toctitle
                        searchData.chapterTitleEpub = searchItem.toctitle
                        searchData.chapterIdEpub = searchItem.pagename
                        // The index lists the book's pages in reading order: the page (chapter) index, and its
                        // number that the search list shows.
                        searchData._pageNumber = allSearhVo!!.size.toString()
                        // Worked example: the first entry gets page "0" and display "1", and the
                        // third gets "2" and "3".
                        searchData._displayNumber = (allSearhVo.size + 1).toString()
                        allSearhVo!!.add(searchData)
                        // Rows are written as each entry is built, so a failing insert leaves the
                        // earlier rows in place, skips the rest and leaves allSearchData
                        // unchanged.
                        DatabaseManager.getInstance(mContext).insertEncryptedSearch(bookID, searchData)
                    }
                }
                // A null result from Gson publishes an empty list here.
                SDKManager.getInstance().allSearchData = allSearhVo!!
                Log.e("end", "blowfish")
            } catch (e: Exception) {
                try {
                    android.util.Log.e("error parsing", e.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
