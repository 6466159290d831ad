/*
 * Runs the audio sync XML parse off the main thread: onPreExecute tells the callback that work
 * began, doInBackground parses the path in the first argument, and onPostExecute reports
 * completion without passing the parsed result on.
 */
package com.rentalio.epubreader.Parsers

import android.os.AsyncTask

import com.rentalio.epubreader.datamodel.AudioVO
import com.rentalio.epubreader.interfaces.IAudioParseCallBack

class AudioSyncDataAsynTask(
    private val audioParseCallBack: IAudioParseCallBack
) : AsyncTask<String, Void, AudioVO>() {
    private var audioVo: AudioVO? = AudioVO()
    override fun onPreExecute() {
        super.onPreExecute()
        audioParseCallBack.onTaskStarted()
    }

    protected override fun doInBackground(vararg param: String): AudioVO? {
        try {

            // When the parser returns null, the default AudioVO is used instead, and any exception
            // caught below falls back to it too.
            return AudioSyncXmlParser().parseFile(param[0]) ?: audioVo

        } catch (e: Exception) {
            e.printStackTrace()

        }
        return audioVo
    }

    override fun onPostExecute(result: AudioVO) {
        super.onPostExecute(result)
        if (audioVo != null) {
            audioParseCallBack.onTaskCompleted()
        }
    }
}
