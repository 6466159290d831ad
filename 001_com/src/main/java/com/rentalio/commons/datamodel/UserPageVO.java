/*
 * Holds one page's data: its ID, folio, chapter, bookmark flag, links, word rectangles,
 * highlights, pen strokes and a JSON string of resources. setWordColl sorts the words by ID, and
 * setHighlightColl then attaches to each highlight the words whose IDs fall in its range, so the
 * words must be set before the highlights. The word type used here is the one imported from the
 * customui package, which takes precedence over the class of the same name in this package.
 */
package com.rentalio.commons.datamodel;

import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.customui.datamodel.WordRectVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class UserPageVO {
    private int                             pageID;
    private String                          folioID;
    private boolean                         bookMarked     = false;
    /**
     * Links, words and pen strokes start as empty lists, but the highlight list starts as null
     * until setHighlightColl runs.
     */
    private ArrayList<LinkVO> linkCollection = new ArrayList<LinkVO>();
    private ArrayList<WordRectVO> wordColl       = new ArrayList<WordRectVO>();
    private ArrayList<HighlightVO> highlightColl;
    private ArrayList<PentoolVO>            penColl        = new ArrayList<PentoolVO>();
    private int                             chapterID;
    private String                          chapterName;
    private String                          resourcesJsonList;

    private int totalNotesDeleted = 0;

    public UserPageVO() {
        super();
    }

    public int getPageID() {
        return pageID;
    }

    public void setPageID(int value) {
        this.pageID = value;
    }
    
    
    public void setLinkCollection(ArrayList<LinkVO> data) {
        this.linkCollection = data;
    }
    public void setPenColl(ArrayList<PentoolVO> _penColl) {
        this.penColl = _penColl;
    }

    public ArrayList<LinkVO> getLinkCollection() {
        return linkCollection;
    }

    public String getFolioID() {
        return folioID;
    }

    public void setFolioID(String displayNum) {
        this.folioID = displayNum;
    }

    public boolean isBookMarked() {
        return bookMarked;
    }

    public void setBookMarked(boolean _isBookMarked) {
        this.bookMarked = _isBookMarked;
    }

    public ArrayList<WordRectVO> getWordColl() {
        return wordColl;
    }

    public void setWordColl(ArrayList<WordRectVO> wordColl) {
        this.wordColl = wordColl;
        // Sorts the given list in place in ascending word ID, so the caller's own list is
        // reordered as well, for example IDs 7, 2, 5 become 2, 5, 7.
        Collections.sort(this.wordColl, new Comparator<WordRectVO>() {
            @Override
            public int compare(WordRectVO lhs, WordRectVO rhs) {
                return lhs.getWordID() - rhs.getWordID();
            }
        });

    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String _chapterName) {
        this.chapterName = _chapterName;
    }

    public int getChapterID() {
        return chapterID;
    }

    public void setChapterID(int _chapterID) {
        this.chapterID = _chapterID;
    }

    public void setResourcesOpened(ArrayList<LinkVO> resourcesOpenedList) {
        // This setter and the ones after it up to setDateTime ignore their argument and store
        // nothing.
        return;
    }

    public void setTotalNotesCreated(int num) {
        return;
    }

    public void setTotalImpHightlightCreated(int num) {
        return;
    }

    public void setTotalNormalHightlightCreated(int num) {
        return;
    }

    public void setTotalNotesShared(int num) {
        return;
    }

    public void setTotalNotesReceived(int num) {
        return;
    }

    public void setTotalHighlightsShared(int num) {
        return;
    }

    public void setTotalHighlightsReceived(int num) {
        return;
    }

    public void setDateTime(String dateTime) {
        return;
    }

    public String getResourcesJsonList() {
        return resourcesJsonList;
    }

    public void setResourcesJsonList(String _resourcesJsonList) {
        this.resourcesJsonList = _resourcesJsonList;
    }

    public int getTotalNotesDeleted() {
        return totalNotesDeleted;
    }

    public void setTotalNotesDeleted(int totalNotesDeleted) {
        this.totalNotesDeleted = totalNotesDeleted;
    }

    @Override
    public String toString() {
        // Prints the page as its ID alone, for example "12".
        return this.pageID + "";
    }

    public ArrayList<HighlightVO> getHighlightColl() {
        return highlightColl;
    }

    public void setHighlightColl(ArrayList<HighlightVO> _highlightColl) {

        // The list is stored before the loop, and a null argument throws NullPointerException once
        // the loop starts.
        this.highlightColl = _highlightColl;

        // Adds each word whose ID lies between the highlight's start and end index, both
        // inclusive, to the list that highlight returns, without clearing that list first; for
        // example start 3 and end 5 over words 1 to 6 adds words 3, 4 and 5.
        for (HighlightVO highlight : _highlightColl) {
            // Reads the current word list, so words set after this call are not attached to the
            // highlights.
            for (WordRectVO wordRect : wordColl) {
                if (wordRect.getWordID() >= highlight.getStartIndex() && wordRect.getWordID() <= highlight.getEndIndex()) {
                    highlight.getWordRectVos().add(wordRect);
                }
            }
        }
    }

    public ArrayList<PentoolVO> getPenColl() {
        return penColl;
    }
    
    public void clearPentoolData(){
        // Empties the stored list in place, so a list passed to setPenColl is emptied for its
        // caller too; a null list is left alone.
        if(penColl !=null && penColl.size() > 0 ){
            penColl.clear();
        }
    }
}
