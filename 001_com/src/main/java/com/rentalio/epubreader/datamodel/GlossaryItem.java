/*
 * Holds one glossary entry: a term with its definition and optional pronunciation, audio, video,
 * image, link and translation, all kept as plain strings. Only the id, definition, audio, video
 * and translation have setters; term, pronunciation, image and url have getters only and read null
 * on a new object until filled by other means.
 */
package com.rentalio.epubreader.datamodel;

/**
 * One glossary entry of an EPUB as it is kept in the Glossary table.
 */
public class GlossaryItem {

    /**
     * Identifies the entry; null until setGlossaryId is called.
     */
    private String glossaryId;
    private String term;
    private String definition;
    private String pronunciation;
    private String audio;
    private String video;
    private String image;
    private String url;
    private String translation;

    public String getGlossaryId() {
        return glossaryId;
    }

    public void setGlossaryId(String glossaryId) {
        this.glossaryId = glossaryId;
    }

    public String getTerm() {
        return term;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getPronunciation() {
        return pronunciation;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }
}
