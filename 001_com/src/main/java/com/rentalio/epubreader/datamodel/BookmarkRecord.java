/*
 * A plain mutable holder with no logic: fields are set and read independently, and nothing here
 * keeps the counts consistent with the bookmarks list or with each other.
 */
package com.rentalio.epubreader.datamodel;

import com.rentalio.customui.datamodel.BookMarkVO;

import java.util.ArrayList;

/**
 * A page (or chapter group) of the book as the reader tracks it: folio, chapter, the bookmarks on it
 * and the note and highlight counts that page tracking stores.
 */
public class BookmarkRecord {

    /**
     * Null until setFolioID runs; chapterID and serialNumber start at 0.
     */
    private String folioID;
    private int chapterID;
    private String chapterName;
    private int serialNumber;
    /**
     * Null until setBookmarks runs; the setter keeps the caller's list itself, so later changes to
     * that list show up here.
     */
    private ArrayList<BookMarkVO> bookmarks;
    /**
     * Every count is an int that starts at 0, and setters accept any value, negative ones
     * included, without checks.
     */
    private int impHighlightDeletedCount;
    private int normalHighlightDeletedCount;
    private int impHighlightCreatedCount;
    private int impHighlightSharedCount;
    private int impHighlightReceivedCount;
    private int normHighlightCreatedCount;
    private int highlightSharedCount;
    private int highlightReceivedCount;
    private int noteCreatedCount;
    private int noteSharedCount;
    private int noteDeletedCount;
    private int noteReceivedCount;
    private int groupImportantCount;
    private int groupNormalCount;

    public String getFolioID() {
        return folioID;
    }

    public void setFolioID(String folioID) {
        this.folioID = folioID;
    }

    public int getChapterID() {
        return chapterID;
    }

    public void setChapterID(int chapterID) {
        this.chapterID = chapterID;
    }

    public String getChapterName() {
        return chapterName;
    }

    /**
     * Stored as given, null included; nothing links it to chapterID.
     */
    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setBookmarks(ArrayList<BookMarkVO> bookmarks) {
        this.bookmarks = bookmarks;
    }

    public int getImpHighlightDeletedCount() {
        return impHighlightDeletedCount;
    }

    public int getNormalHighlightDeletedCount() {
        return normalHighlightDeletedCount;
    }

    public int getImpHighlightCreatedCount() {
        return impHighlightCreatedCount;
    }

    public int getImpHighlightSharedCount() {
        return impHighlightSharedCount;
    }

    public int getImpHighlightReceivedCount() {
        return impHighlightReceivedCount;
    }

    public int getNormHighlightCreatedCount() {
        return normHighlightCreatedCount;
    }

    public int getHighlightSharedCount() {
        return highlightSharedCount;
    }

    public int getHighlightReceivedCount() {
        return highlightReceivedCount;
    }

    public int getNoteCreatedCount() {
        return noteCreatedCount;
    }

    public int getNoteSharedCount() {
        return noteSharedCount;
    }

    public int getNoteDeletedCount() {
        return noteDeletedCount;
    }

    public int getNoteReceivedCount() {
        return noteReceivedCount;
    }

    /**
     * Through this class, only the two created counts and the two group counts can be written.
     */
    public void setImpHighlightCreatedCount(int impHighlightCreatedCount) {
        this.impHighlightCreatedCount = impHighlightCreatedCount;
    }

    public void setNormHighlightCreatedCount(int normHighlightCreatedCount) {
        this.normHighlightCreatedCount = normHighlightCreatedCount;
    }

    public int getGroupImportantCount() {
        return groupImportantCount;
    }

    public void setGroupImportantCount(int groupImportantCount) {
        this.groupImportantCount = groupImportantCount;
    }

    public int getGroupNormalCount() {
        return groupNormalCount;
    }

    /**
     * Setting a group count leaves the per-action counts unchanged.
     */
    public void setGroupNormalCount(int groupNormalCount) {
        this.groupNormalCount = groupNormalCount;
    }
}
