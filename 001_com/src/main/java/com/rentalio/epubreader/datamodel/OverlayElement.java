/*
 * Carries one media-overlay par as plain strings: its id, the marked text, the audio file and the
 * clip's start and end, each with a getter and setter.
 */
package com.rentalio.epubreader.datamodel;

/**
 * One media-overlay element of a chapter (a SMIL par): the text it marks and the audio clip read
 * for it.
 */
public class OverlayElement {

    private String parId;
    private String text;
    private String audio;
    /**
     * Start and end stay the strings they were set with, so no unit or format is checked when they
     * are stored.
     */
    private String clipStart;
    private String clipEnd;

    public String getParId() {
        return parId;
    }

    public void setParId(String parId) {
        this.parId = parId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getClipStart() {
        return clipStart;
    }

    public void setClipStart(String clipStart) {
        this.clipStart = clipStart;
    }

    public String getClipEnd() {
        return clipEnd;
    }

    public void setClipEnd(String clipEnd) {
        this.clipEnd = clipEnd;
    }
}
