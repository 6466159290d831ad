/*
 * Reads a synchronization XML file with SAX and writes what it finds into the shared SDKManager
 * singleton rather than returning it. Each par element starts a fresh AudioVO and word-info pair.
 * A text element then fills in the chapter source and word id. An audio element fills in the clip
 * times and audio path and publishes the pair. Words are grouped by audio source: consecutive
 * words with the same source extend the current list, and a new source starts a new list.
 */
package com.rentalio.epubreader.Parsers

import com.rentalio.commons.datamodel.AudioSyncWordInfo
import com.rentalio.commons.logging.AppLogger
import com.rentalio.commons.sdkDatamodel.SDKManager
import com.rentalio.epubreader.datamodel.AudioVO

import java.io.File
import java.io.FileReader
import java.io.IOException
import java.util.LinkedList

import javax.xml.parsers.ParserConfigurationException
import javax.xml.parsers.SAXParserFactory

import org.xml.sax.Attributes
import org.xml.sax.InputSource
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

/**
 * All per-parse state lives in fields, so a reused instance starts with lastAudioSrc left over
 * from the previous file.
 */
class AudioSyncXmlParser : DefaultHandler() {
    private var currentTagName: String? = null
    private var currentAudio: AudioVO? = null
    private var currentWordInfo: AudioSyncWordInfo? = null
    /**
     * Audio path of the group being filled; it stays empty until the first audio element sets it.
     */
    private var lastAudioSrc: String = ""

    @Throws(SAXException::class)
    override fun startDocument() {
        super.startDocument()
        AppLogger.getInstance().warn("ReaderSDK", "[CALLBACK]  startDocument()")

    }

    @Throws(SAXException::class)
    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        currentTagName = localName
         var isAudioFound = false
        val par = "par"
        val text = "text"
        val audio = "audio"

        // text and audio both dereference currentAudio with !!, so either element appearing before
        // any par throws.
        if(par.equals(localName,true)) {
            currentAudio = AudioVO()
            currentWordInfo = AudioSyncWordInfo()
            val manager = SDKManager.getInstance()
            // A list left from earlier parses is kept, and only a missing one is created.
            if (manager.getAudioSyncSrcList() == null)
                manager.setAudioSyncSrcList(LinkedList())

            val id = attributes.getValue("id")
            currentAudio!!.id = id


        }else if (text.equals(localName,true)){
            val src = attributes.getValue("src")

           if (src.isNotEmpty()) {
                // A src such as chapter.xhtml#w12 gives chapter path chapter.xhtml and word id
                // w12; with no # both fields keep their earlier values.
                val srcArray = src.split("#")
                if (srcArray.size > 1){
                    val wordId = srcArray[1]
                    currentAudio!!.chapSrc =srcArray[0]
                    currentAudio!!.wordId =wordId

                }
            }
        }else if (audio.equals(localName,true)){
            isAudioFound = true

            val clipBegin = attributes.getValue("clipBegin")
            val clipEnd = attributes.getValue("clipEnd")
            val src = attributes.getValue("src")

            currentAudio!!.clipBegin = clipBegin
            currentAudio!!.clipEnd = clipEnd
            if (src.isNotEmpty()) {
                // Only the second and third segments are kept: ../audio/ch1.mp3 splits into ..,
                // audio, ch1.mp3 and becomes audio/ch1.mp3, so the path needs at least three
                // segments.
                val astr = src.split("/")
                currentAudio!!.audioSrc = astr[1]+File.separator +astr[2]
                // Seeding with the first path sends the first word into the matching-source branch
                // below.
                if(lastAudioSrc.isEmpty()){
                    lastAudioSrc = astr[1]+ File.separator +astr[2]
                }
            }
        }

        // Records the word timing and groups it under its audio source file
        if (isAudioFound) {
            val manager = SDKManager.getInstance()
            manager.getAudioVOS().add(currentAudio)
            // Clip values must parse as plain floats such as 1.5; any other form throws
            // NumberFormatException.
            currentWordInfo!!.startPoint=currentAudio!!.clipBegin.toFloat()
            currentWordInfo!!.endPoint =currentAudio!!.clipEnd.toFloat()
            currentWordInfo!!.wordId=currentAudio!!.wordId
            currentWordInfo!!.audioSrc=currentAudio!!.audioSrc
            manager.getAudioSyncWordInfosList().add(currentWordInfo)
            if(manager.getAudioSyncSrcList()!=null){
                // On the very first word the list is empty, so its source is recorded here; the
                // word itself is added in the matching-source branch below.
                if(manager.getAudioSyncSrcList().size==0){
                    manager.getAllaudioSrcList().add(currentAudio!!.audioSrc)
                }

            }
            val previousSrc = lastAudioSrc
            // The comparison ignores case, and the map entry is put again each time with the same
            // list, so it holds every word added so far.
            if(previousSrc.equals(currentAudio!!.audioSrc,true))
            {
                manager.getAudioSyncSrcList().add(currentWordInfo)
                manager.getAudioSyncSrcMap().put(currentAudio!!.audioSrc, manager.getAudioSyncSrcList())
            }else{
                // If a source reappears after another one, it gets a new list that replaces its
                // map entry, and it is added to the all-sources list a second time.
                lastAudioSrc = currentAudio!!.audioSrc
                manager.setAudioSyncSrcList(LinkedList())
                manager.getAudioSyncSrcList().add(currentWordInfo)
                manager.getAudioSyncSrcMap()[currentAudio!!.audioSrc] = manager.getAudioSyncSrcList()
                manager.getAllaudioSrcList().add(currentAudio!!.audioSrc)
            }
        }


    }

    @Throws(SAXException::class)
    override fun characters(ch: CharArray, start: Int, length: Int) {
        val stringBuffer = StringBuffer()
        for (i in start until length + start) {
            stringBuffer.append(ch[i])
        }
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String, localName: String, qName: String) {
        AppLogger.getInstance().warn("ReaderSDK", "void endElement(uri:$uri, localName:$localName, qName:$qName)")
        if (currentTagName.equals(localName, ignoreCase = true)) {
             currentTagName =""

        }
    }

    @Throws(SAXException::class)
    override fun endDocument() {
        super.endDocument()
        AppLogger.getInstance().warn("ReaderSDK", "[CALLBACK] endDocument()")

    }

    @Throws(ParserConfigurationException::class, SAXException::class, IOException::class)
    fun parseFile(filename: String?): AudioVO? {
        val parserFactory = SAXParserFactory.newInstance()
        // Namespace awareness fills in localName, which startElement matches on instead of qName.
        parserFactory.isNamespaceAware = true
        // These settings turn off resolving external entities and loading external DTDs during the
        // parse.
        parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false)
        parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
        parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
        parserFactory.isXIncludeAware = false
        val saxParser = parserFactory.newSAXParser()
        val xmlReader = saxParser.xmlReader
        xmlReader.contentHandler = this
        // FileReader decodes with the platform default charset, and a null filename throws before
        // parsing starts.
        val isFile: InputSource = InputSource(FileReader(File(filename)))
        xmlReader.parse(isFile)
        // Returns only the AudioVO of the last par, or null if none appeared; every entry is in
        // SDKManager.
        return currentAudio
    }

}
