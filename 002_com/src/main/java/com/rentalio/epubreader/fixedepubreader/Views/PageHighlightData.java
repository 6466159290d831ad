package com.rentalio.epubreader.fixedepubreader.Views;

import com.rentalio.epubreader.pagemodel.StringPair;

import java.util.ArrayList;

/**
 * Per-page holder for note entries, highlight texts and note texts. Setters keep the list passed
 * in, not a copy, so later changes by the caller show through the getters. Getters return null
 * until set.
 */
public class PageHighlightData {

    private ArrayList<StringPair> noteEntries;
    private ArrayList<String> highlightTexts;
    private ArrayList<String> noteTexts;

    public ArrayList<StringPair> getNoteEntries() {
        return noteEntries;
    }

    public void setNoteEntries(ArrayList<StringPair> notesHighlightsDataList) {
        this.noteEntries = notesHighlightsDataList;
    }

    public ArrayList<String> getHighlightTexts() {
        return highlightTexts;
    }

    public void setHighlightTexts(ArrayList<String> highlightTexts) {
        this.highlightTexts = highlightTexts;
    }

    public ArrayList<String> getNoteTexts() {
        return noteTexts;
    }

    public void setNoteTexts(ArrayList<String> noteTexts) {
        this.noteTexts = noteTexts;
    }
}
