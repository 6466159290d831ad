/*
 * Holds what is recorded for one page of a book: page and folio identifiers, chapter, bookmark
 * state, pen strokes, links, word rectangles, highlights, opened resources, timing strings and
 * per-page note and highlight counters. The constructor creates empty collections and a fresh
 * BookMarkVO, so getters return non-null values until a setter replaces them. Word rectangles and
 * highlights are linked: setWordColl sorts the words by ID, and setHighlightColl then attaches to
 * each highlight the words its index range covers. For that reason the words must be set before
 * the highlights.
 */
package com.rentalio.database.datamodels;

import com.rentalio.epubreader.interfaces.Countable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class UserPageVO implements Countable {
    private int pageId;
    private String folioId;
    private boolean bookMarked = false;
    private ArrayList<LinkVO> linkCollection;
    private ArrayList<PentoolVO> penColl;
    private ArrayList<WordRectVO> wordRects;
    private ArrayList<HighlightVO> highlights;
    private BookMarkVO bookMarks;
    /**
     * These defaults make an unset page read as chapter "" with ID 0 and timing values "0" rather
     * than null.
     */
    private String chapterName = "";
    private int chapterId = 0;
    private String timeSpent = "0";
    private String accessTimestamp = "0";

    /**
     * Holds untyped entries, and nothing here checks what is stored in the list.
     */
    private ArrayList<Object> resourcesOpened;

    /**
     * Counters start at zero and nothing in this class increments them; callers supply the totals
     * directly through the setters.
     */
    private int totalNotesCreated = 0;
    private int totalImpHightlightCreated = 0;
    private int totalNormalHightlightCreated = 0;
    private int totalNotesShared = 0;
    private int totalNotesReceived = 0;
    private int totalHighlightsShared = 0;
    private int totalHighlightsReceived = 0;
    private int totalImpHighlightsShared = 0;
    private int totalImpHighlightsReceived = 0;


    /**
     * dateTime and resourcesJsonList start null, unlike startTimeOnPage, which starts as an empty
     * string.
     */
    private String dateTime;
    private String resourcesJsonList;
    private String startTimeOnPage = "";

    private int totalNotesDeleted = 0;


    public UserPageVO() {
        penColl = new ArrayList<PentoolVO>();
        linkCollection = new ArrayList<LinkVO>();
        highlights = new ArrayList<HighlightVO>();
        wordRects = new ArrayList<>();

        bookMarks = new BookMarkVO();
        resourcesOpened = new ArrayList<Object>();
    }

    public String getStartTimeOnPage() {
        return startTimeOnPage;
    }

    public void setStartTimeOnPage(String startTime) {
        this.startTimeOnPage = startTime;
    }

    /**
     * Returns the BookMarkVO object, which is separate from the isBookMarked flag; changing one
     * does not update the other.
     */
    public BookMarkVO getBookMark() {
        return bookMarks;
    }

    public int getPageID() {
        return this.pageId;
    }

    public void setPageID(int value) {
        this.pageId = value;
    }

    public void setLinkCollection(ArrayList<LinkVO> data) {
        linkCollection = data;
    }

    public ArrayList<LinkVO> getLinkCollection() {
        return linkCollection;
    }

    public String getFolioID() {
        return this.folioId;
    }

    public void setFolioID(String displayNum) {
        folioId = displayNum;
    }

    public boolean isBookMarked() {
        return bookMarked;
    }

    public void setBookMarked(boolean _isBookMarked) {
        bookMarked = _isBookMarked;
    }

    public ArrayList<PentoolVO> getPenColl() {
        return penColl;
    }

    public void setPenColl(ArrayList<PentoolVO> _penColl) {
        penColl = _penColl;
    }

    public ArrayList<WordRectVO> getWordColl() {
        return wordRects;
    }

    /**
     * Sorts the caller's list in place and keeps that same list, so the caller sees the new order
     * too. The comparator subtracts IDs to give ascending order; for example, word IDs 7, 2, 5
     * become 2, 5, 7.
     */
    public void setWordColl(ArrayList<WordRectVO> wordColl) {
        this.wordRects = wordColl;
        Collections.sort(wordRects, new Comparator<WordRectVO>() {
            @Override
            public int compare(WordRectVO vo, WordRectVO vo1) {
                return vo.getWordID() - vo1.getWordID();
            }
        });
    }

    public ArrayList<HighlightVO> getHighlightColl() {
        return highlights;
    }

    /**
     * For each highlight, scans every stored word rectangle and appends those whose word ID lies
     * in the inclusive range from getStartIndex to getEndIndex. For example, a range of 3 to 5
     * over word IDs 2 to 6 attaches words 3, 4 and 5. Call setWordColl first, because with the
     * constructor's empty list nothing is attached. Nothing clears the highlight's word list
     * before appending, and a null argument throws NullPointerException in the loop.
     */
    public void setHighlightColl(ArrayList<HighlightVO> _highlightColl) {
        this.highlights = _highlightColl;
        for (HighlightVO vo : _highlightColl) {
            for (WordRectVO vo1 : wordRects) {
                WordRectVO vo2 = vo1;
                if (vo2.getWordID() >= vo.getStartIndex() && vo2.getWordID() <= vo.getEndIndex()) {
                    vo.getWordRectVos().add(vo2);
                }
            }
        }
    }

    public void setBookMarks(BookMarkVO bookmarksColl) {
        this.bookMarks = bookmarksColl;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String _chapterName) {
        this.chapterName = _chapterName;

    }

    public int getChapterID() {
        return chapterId;
    }

    public void setChapterID(int _chapterID) {
        this.chapterId = _chapterID;
    }


    public String getTimeSpent() {
        return timeSpent;
    }

    public void setTimeSpent(String timeSpent) {
        this.timeSpent = timeSpent;
    }

    public String getAccessTimestamp() {
        return accessTimestamp;
    }

    public void setAccessTimestamp(String accessTimestamp) {
        this.accessTimestamp = accessTimestamp;
    }

    public ArrayList<Object> getResourcesOpened() {
        return resourcesOpened;
    }

    public int getTotalNotesCreated() {
        return totalNotesCreated;
    }

    public int getTotalImpHightlightCreated() {
        return totalImpHightlightCreated;
    }

    public int getTotalNormalHightlightCreated() {
        return totalNormalHightlightCreated;
    }

    public int getTotalNotesShared() {
        return totalNotesShared;
    }

    public int getTotalNotesReceived() {
        return totalNotesReceived;
    }

    public int getTotalHighlightsShared() {
        return totalHighlightsShared;
    }

    public int getTotalHighlightsReceived() {
        return totalHighlightsReceived;
    }

    public int getTotalImpHighlightsShared() {
        return totalImpHighlightsShared;
    }

    public int getTotalImpHighlightsReceived() {
        return totalImpHighlightsReceived;
    }

    /**
     * Keeps the caller's list reference rather than copying it.
     */
    public void setResourcesOpened(ArrayList<Object> resourcesOpenedList) {
        this.resourcesOpened = (ArrayList<Object>) resourcesOpenedList;
    }

    public void setTotalNotesCreated(int num) {
        this.totalNotesCreated = num;
    }

    public void setTotalImpHightlightCreated(int num) {
        this.totalImpHightlightCreated = num;
    }

    public void setTotalNormalHightlightCreated(int num) {
        this.totalNormalHightlightCreated = num;
    }

    public void setTotalNotesShared(int num) {
        this.totalNotesShared = num;
    }

    public void setTotalNotesReceived(int num) {
        this.totalNotesReceived = num;
    }

    public void setTotalHighlightsShared(int num) {
        this.totalHighlightsShared = num;
    }

    public void setTotalHighlightsReceived(int num) {
        this.totalHighlightsReceived = num;
    }


    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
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

    /**
     * Returns only the page ID as text; for example, page 12 gives "12".
     */
    @Override
    public String toString() {
        return pageId + "";
    }
}
