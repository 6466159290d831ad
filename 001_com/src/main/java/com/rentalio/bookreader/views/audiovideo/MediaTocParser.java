/*
 * Parses the JSON once in the constructor and keeps the list for the adapter to read.
 */
package com.rentalio.bookreader.views.audiovideo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentalio.bookreader.views.audiobook.model.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * The media TOC that MediaMarkupAdapter lists: a JSON array of Content entries
 * (chapterImageURL, description, seek_time, title).
 */
public class MediaTocParser {

    private final List<Content> content;

    public MediaTocParser(String tocJson) {
        List<Content> parsed = new Gson().fromJson(tocJson, new TypeToken<List<Content>>() { }.getType());
        // Gson gives null for a null or empty string, so the list is never null. Malformed JSON
        // throws from the constructor.
        content = parsed != null ? parsed : new ArrayList<Content>();
    }

    public List<Content> getContent() {
        // The same mutable list is returned each time.
        return content;
    }
}
