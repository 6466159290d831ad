package com.rentalio.epubreader.datamodel;

import com.rentalio.customui.datamodel.UserVO;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Holds user records and the ids of bookmarked and highlighted items.
 */
public class BookState2 {
    private ArrayList<UserVO> users = new ArrayList<>();
    private HashSet<Integer> bookmarkedIds;
    private HashSet<Integer> highlightedIds;

    public BookState2() {
        new ArrayList<>();
        // Both id sets are created here, so their getters never return null on a new instance.
        bookmarkedIds = new HashSet<>();
        highlightedIds = new HashSet<>();
    }

    /**
     * Returns the live set. Adding or removing ids through it changes this state directly.
     */
    public HashSet<Integer> getHighlightedIds() {
        return highlightedIds;
    }

    public HashSet<Integer> getBookmarkedIds() {
        return bookmarkedIds;
    }

    /**
     * Returns the live list, which starts empty.
     */
    public ArrayList<UserVO> getUsers() {
        return users;
    }

    public void setText(String text) {
    }

    public void setSelectedWord(String selectedWord) {
    }

    public void setForceSearchWeb(boolean forceSearchWeb) {
    }

    public void setPageFitEnable(boolean pageFitEnable) {
    }

    public void setFullScreen(boolean fullScreen) {
    }

    public void setNightMode(boolean nightMode) {
    }

    public void setSelectionEnable(boolean selectionEnable) {
    }

    public void setColumnRowEnabled(boolean columnRowEnabled) {
    }
}
