/*
 * A mutable record of one class: the collections are created up front and handed out live through
 * their getters, so callers change them in place, while the scalar settings are written through
 * setters.
 */
package com.rentalio.epubreader.datamodel;

import com.rentalio.customui.datamodel.UserVO;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * A class the book is read in: its id, name, members and note and highlight sharing settings,
 * with the ids of bookmarked and highlighted items.
 */
public class BookClassVO {
    /**
     * No setter replaces this list, so it is never null, and changes made through either getter
     * show up in both.
     */
    private ArrayList<UserVO> users = new ArrayList<>();
    /**
     * These are sets, so adding an id twice keeps one copy, and the iteration order is not
     * defined.
     */
    private HashSet<Integer> bookmarkedIds;
    private HashSet<Integer> highlightedIds;

    public BookClassVO() {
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

    /**
     * A live set like the highlighted ids: callers add and remove bookmark ids through it.
     */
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

    /**
     * id and name stay null until their setters run; the sharing flags start false.
     */
    private String id;
    private String name;
    private boolean notesLearnerToLearnerSharing;
    private boolean notesLearnerToInstructorSharing;
    private boolean notesInstructorToLearnerSharing;
    private boolean highlightLearnerToLearnerSharing;
    private boolean highlightLearnerToInstructorSharing;
    private boolean highlightInstructorToLearnerSharing;
    /**
     * These are lists, unlike the id sets, so the same id can appear more than once; they have no
     * setter and are never null.
     */
    private ArrayList<Integer> shareList = new ArrayList<>();
    private ArrayList<Integer> receiveList = new ArrayList<>();

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The class members: the same live list as {@link #getUsers()}. */
    public ArrayList<UserVO> getMembers() {
        return users;
    }

    /**
     * Returns the live list, so changes made through it stay in this object.
     */
    public ArrayList<Integer> getShareList() {
        return shareList;
    }

    public ArrayList<Integer> getReceiveList() {
        return receiveList;
    }

    public void setNotesLearnerToLearnerSharing(boolean sharing) {
        notesLearnerToLearnerSharing = sharing;
    }

    public void setNotesLearnerToInstructorSharing(boolean sharing) {
        notesLearnerToInstructorSharing = sharing;
    }

    public void setNotesInstructorToLearnerSharing(boolean sharing) {
        notesInstructorToLearnerSharing = sharing;
    }

    public void setHighlightLearnerToLearnerSharing(boolean sharing) {
        highlightLearnerToLearnerSharing = sharing;
    }

    public void setHighlightLearnerToInstructorSharing(boolean sharing) {
        highlightLearnerToInstructorSharing = sharing;
    }

    public void setHighlightInstructorToLearnerSharing(boolean sharing) {
        highlightInstructorToLearnerSharing = sharing;
    }
}
