/*
 * Gathers one tracked page visit as setter-filled fields: identifiers and times as strings, and
 * twelve highlight and note action counts as ints. Times and time spent stay strings, so no unit
 * or format is checked here. The int counts default to zero, so any count never set reads as zero
 * actions rather than missing.
 */
package com.rentalio.epubreader.datamodel;

/**
 * One row of the page-tracking (reading analytics) table as DatabaseManager reads it back: the
 * page, its chapter, the time spent and the note and highlight counts.
 */
public class PageTrackingData {

    /**
     * The page this row belongs to; chapterID and chapterName below tie it to its chapter.
     */
    private String folioID;
    /**
     * When the row was last synced, kept as the stored string without parsing.
     */
    private String lastSyncedOn;
    private String chapterID;
    private String chapterName;
    /**
     * When the page was opened; timeSpent below holds how long it stayed open, also unparsed.
     */
    private String openTimeStamp;
    private String timeSpent;
    /**
     * Highlight counts are kept apart by prefix: the imp ones, the normal and norm ones, and
     * highlightShared and highlightReceived, which carry neither prefix.
     */
    private int impHighlightDeletedCount;
    private int normalHighlightDeletedCount;
    private int impHighlightCreatedCount;
    private int impHighlightSharedCount;
    private int impHighlightReceivedCount;
    private int normHighlightCreatedCount;
    private int highlightSharedCount;
    private int highlightReceivedCount;
    /**
     * Note counts for created, shared, deleted and received notes, each zero until its setter
     * runs.
     */
    private int noteCreatedCount;
    private int noteSharedCount;
    private int noteDeletedCount;
    private int noteReceivedCount;

    public void setFolioID(String folioID) {
        this.folioID = folioID;
    }

    public void setLastSyncedOn(String lastSyncedOn) {
        this.lastSyncedOn = lastSyncedOn;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setOpenTimeStamp(String openTimeStamp) {
        this.openTimeStamp = openTimeStamp;
    }

    public void setTimeSpent(String timeSpent) {
        this.timeSpent = timeSpent;
    }

    public void setImpHighlightDeletedCount(int impHighlightDeletedCount) {
        this.impHighlightDeletedCount = impHighlightDeletedCount;
    }

    public void setNormalHighlightDeletedCount(int normalHighlightDeletedCount) {
        this.normalHighlightDeletedCount = normalHighlightDeletedCount;
    }

    public void setImpHighlightCreatedCount(int impHighlightCreatedCount) {
        this.impHighlightCreatedCount = impHighlightCreatedCount;
    }

    public void setImpHighlightSharedCount(int impHighlightSharedCount) {
        this.impHighlightSharedCount = impHighlightSharedCount;
    }

    public void setImpHighlightReceivedCount(int impHighlightReceivedCount) {
        this.impHighlightReceivedCount = impHighlightReceivedCount;
    }

    public void setNormHighlightCreatedCount(int normHighlightCreatedCount) {
        this.normHighlightCreatedCount = normHighlightCreatedCount;
    }

    public void setHighlightSharedCount(int highlightSharedCount) {
        this.highlightSharedCount = highlightSharedCount;
    }

    public void setHighlightReceivedCount(int highlightReceivedCount) {
        this.highlightReceivedCount = highlightReceivedCount;
    }

    public void setNoteCreatedCount(int noteCreatedCount) {
        this.noteCreatedCount = noteCreatedCount;
    }

    public void setNoteSharedCount(int noteSharedCount) {
        this.noteSharedCount = noteSharedCount;
    }

    public void setNoteDeletedCount(int noteDeletedCount) {
        this.noteDeletedCount = noteDeletedCount;
    }

    public void setNoteReceivedCount(int noteReceivedCount) {
        this.noteReceivedCount = noteReceivedCount;
    }
}
