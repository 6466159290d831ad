/*
 * Holds one page's reading position and counters: page, folio and chapter ids, chapter name and
 * title, page and word offsets, highlight and note counts, an open timestamp and two bookmark
 * strings. It extends BookmarkRecord and meets the IPage and INavigation contracts from these
 * fields, so some interface methods read the same state: getChapterId and getChapterID both return
 * chapterId, and getBookmark and getBookmarkPath both return bookmarkPath. Its navigation methods
 * report word ids as 0 and href, anchor and base URL as null.
 */
package com.rentalio.epubreader.datamodel;

import com.rentalio.commons.datamodel.IPage;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.interfaces.INavigation;

import java.util.ArrayList;

public class PageInfo extends BookmarkRecord implements INavigation, IPage {
    private int pageId;
    private String folioId;
    private int chapterId;
    /**
     * Public, so it can be read or written directly as well as through setChapterName and
     * getChapterName; both routes share this one value.
     */
    public String chapterName;
    /**
     * Kept as a string, so a new page reports the text "0" until setOpenTimeStamp stores another
     * value.
     */
    private String openTimeStamp = "0";
    private String chapterTitle;
    private int startPage = 0;
    private int endPage = 0;
    private int wordOffset = 0;
    private int scrollOffset = 0;
    private int chapterPosition = 0;
    private int pageCount = 0;
    private int highlightCount = 0;
    private int noteCount = 0;
    private int lastPage = 0;
    /**
     * Null until setMarkupsList is called; the list passed in is stored and later returned as the
     * same object, so changes made by either side are seen by both.
     */
    private ArrayList<LinkVO> markups;
    private int startOffset = 0;
    private int endOffset = 0;
    private int readingTime = 0;
    /**
     * Written by setBookmarkPath and setBookmark alike and read by getBookmark and
     * getBookmarkPath. The CFI path below is a separate value that neither of those setters
     * touches.
     */
    private String bookmarkPath = "";
    private String cfiBookmarkPath = "";

    public PageInfo() {
        new ArrayList<>();
    }

    @Override
    public String getCFIBookMarkPath() {
        return cfiBookmarkPath;
    }

    @Override
    public void setCFIBookMarkPath(String bookMarkPath) {
        this.cfiBookmarkPath = bookMarkPath;
    }

    @Override
    public void setBookmarkPath(String mBookMarkStr) {
        this.bookmarkPath = mBookMarkStr;
    }

    public void setLastPage(int lastPage) {
    }

    public int getLastPage() {
        return lastPage;
    }

    public int getWordOffset() {
        return wordOffset;
    }

    public int getStartPage() {
        return startPage;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public int getEndOffset() {
        return endOffset;
    }

    public int getChapterPosition() {
        return chapterPosition;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getHighlightCount() {
        return highlightCount;
    }

    public void setHighlightCount(int count) {
        this.highlightCount = count;
    }

    public int getNoteCount() {
        return noteCount;
    }

    public void setWordOffset(int offset) {
        this.wordOffset = offset;
    }

    public void setStartPage(int page) {
        this.startPage = page;
    }

    public void setChapterPosition(int position) {
        this.chapterPosition = position;
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    public int getEndPage() {
        return endPage;
    }

    public int getReadingTime() {
        return readingTime;
    }

    @Override
    public String getOpenTimeStamp() {
        return openTimeStamp;
    }

    @Override
    public void setOpenTimeStamp(String openTimeStamp) {
        this.openTimeStamp = openTimeStamp;
    }

    public void setBookMarks(ArrayList<BookMarkVO> bookMarkVOS) {
    }

    @Override
    public int getChapterId() {
        return chapterId;
    }

    @Override
    public int getStartWordId() {
        return 0;
    }

    @Override
    public int getEndWordId() {
        return 0;
    }

    @Override
    public String getHref() {
        return null;
    }

    @Override
    public String getAnchor() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        return null;
    }

    public String getBookmark() {
        return bookmarkPath;
    }

    public void setBookmark(String bookmarkPath) {
        this.bookmarkPath = bookmarkPath;
    }

    @Override
    public void setPageID(int pageID) {
        this.pageId = pageID;
    }

    @Override
    public int getPageID() {
        return pageId;
    }

    @Override
    public void setFolioID(String folioID) {
        this.folioId = folioID;
    }

    @Override
    public String getFolioID() {
        return folioId;
    }

    @Override
    public void setChapterID(int chapterId) {
        this.chapterId = chapterId;
    }

    @Override
    public int getChapterID() {
        return chapterId;
    }

    @Override
    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    @Override
    public String getChapterName() {
        return chapterName;
    }

    /**
     * Fills chapterTitle, which getChaptertittle returns; chapterName is a separate field with its
     * own accessors.
     */
    public void setChaptertittle(String chaptertittle) {
        this.chapterTitle = chaptertittle;
    }

    @Override
    public String getChaptertittle() {
        return chapterTitle;
    }

    @Override
    public String getBookmarkPath() {
        return bookmarkPath;
    }

    @Override
    public ArrayList<LinkVO> getMarkupsList() {
        return markups;
    }

    @Override
    public void setMarkupsList(ArrayList<LinkVO> markupsList) {
        this.markups = markupsList;
    }
}
