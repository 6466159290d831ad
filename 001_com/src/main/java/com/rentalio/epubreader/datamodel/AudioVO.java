/*
 * A plain mutable holder: every field is a String that starts as null, and the setters store
 * values as given without checks, so nothing here parses or validates clip times.
 */
package com.rentalio.epubreader.datamodel;

/**
 * One clip of a media overlay (SMIL par): the word it reads, the chapter file, and the audio file
 * with the clip's begin and end.
 */
public class AudioVO {
    private String id;
    private String chapSrc;
    private String wordId;
    /**
     * Clip times are kept as text; turning them into times is up to the code that plays the clip.
     */
    private String clipBegin;
    private String clipEnd;
    private String audioSrc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChapSrc() {
        return chapSrc;
    }

    public void setChapSrc(String chapSrc) {
        this.chapSrc = chapSrc;
    }

    public String getWordId() {
        return wordId;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    public String getClipBegin() {
        return clipBegin;
    }

    public void setClipBegin(String clipBegin) {
        this.clipBegin = clipBegin;
    }

    public String getClipEnd() {
        return clipEnd;
    }

    public void setClipEnd(String clipEnd) {
        this.clipEnd = clipEnd;
    }

    public String getAudioSrc() {
        return audioSrc;
    }

    public void setAudioSrc(String audioSrc) {
        this.audioSrc = audioSrc;
    }
}
