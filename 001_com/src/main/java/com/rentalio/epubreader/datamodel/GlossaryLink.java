/*
 * Holds one link's text, href, source, type and label as plain strings;
 * TableOfContent.ChapterEntry keeps these as the values of its termLinks map.
 */
package com.rentalio.epubreader.datamodel;

public class GlossaryLink {
    /**
     * All five fields start as null and are stored and returned exactly as given, with no checks.
     */
    private String text;
    private String href;
    private String source;
    private String type;
    private String label;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
