/*
 * Describes one book resource by its href, media type and properties, all kept as strings.
 * TableOfContent holds these in its resources list.
 */
package com.rentalio.epubreader.datamodel;

import com.rentalio.epubreader.interfaces.Reference;

public class Resource implements Reference {
    private String href;
    private String mediaType;
    private String properties;

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String contentType) {
        this.mediaType = contentType;
    }

    public String getProperties() {
        return properties;
    }

    /**
     * The argument is stored unchanged as the properties value; every field starts as null until
     * set.
     */
    public void setProperties(String encoding) {
        this.properties = encoding;
    }
}
