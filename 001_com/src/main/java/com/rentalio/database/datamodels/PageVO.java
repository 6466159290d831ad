/*
 * Describes one page of a book for navigation and for tracking user-generated content: chapter
 * title and name, page and chapter indexes, list position, open and access timestamps, bookmark
 * data, and counters for highlights, notes and their sharing. Most counter setters also raise a
 * ugcUpdate flag that isUGCUpdate reports, so a caller can tell whether content counts changed
 * after the object was built. As an INavigation it maps its chapter index to the chapter id and
 * has no href, anchor, base URL or word range.
 */
package com.rentalio.database.datamodels;

import com.rentalio.customui.datamodel.INavigation;

import java.util.ArrayList;

public class PageVO implements INavigation {
	private String chapterTitle;
	private String chapterName;
	private int pageIndex;
	private int chapterIndex;
	private String accessTimestamp = "0";
	private String openTimeStamp = "0";
	private int totalNormalHightlightCreated = 0;
	private int totalNormalHightlightDeleted = 0;

	private int totalImpHightlightCreated = 0;
	private int totalImpHightlightDeleted = 0;
	private int totalHighlightsShared = 0;
	private int totalHighlightsReceived = 0;
	private int totalImpHighlightsShared = 0;
	private int totalImpHighlightsReceived = 0;
	private int totalNotesCreated = 0;
	private int totalNotesShared = 0;
	private int totalNotesReceived = 0;
	private int totalNotesDeleted = 0;
	private int position;
	/**
	 * Starts false and only ever turns true; no method here clears it, so once any flagging setter
	 * runs the object reports an update for the rest of its life.
	 */
	private boolean ugcUpdate = false;
	/**
	 * Defaults to an empty string, so getmBookMarkPath returns "" rather than null until a path is
	 * set.
	 */
	private String bookMarkPath = "";
	/**
	 * Public as well as wrapped by getBookmarkVo and setBookmarkVo, which hand over the same list
	 * reference, so changes made through either path are seen by both; it starts null.
	 */
	public ArrayList<BookMarkVO> mBookmarkVo;

	public String getChaptertittle() {
		return chapterTitle;
	}

	public void setChaptertittle(String chaptertittle) {
		this.chapterTitle = chaptertittle;
	}

	public String getChaptername() {
		return chapterName;
	}

	public void setChaptername(String chaptername) {
		this.chapterName = chaptername;
	}

	public int getPageindex() {
		return pageIndex;
	}

	public void setPageindex(int pageindex) {
		this.pageIndex = pageindex;
	}

	public int getChapterindex() {
		return chapterIndex;
	}

	public void setChapterindex(int chapterindex) {
		this.chapterIndex = chapterindex;
	}

	public int getPostion() {
		return position;
	}

	public void setPostion(int _mPostion) {
		this.position = _mPostion;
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

	public void setTotalImpHighlightsShared(int totalImpHighlightsShared) {
		this.totalImpHighlightsShared = totalImpHighlightsShared;
		// Raises the flag even when the new value equals the old one, e.g. setting 0 over 0 still
		// marks the page as updated.
		ugcUpdate = true;
	}

	public int getTotalImpHighlightsReceived() {
		return totalImpHighlightsReceived;
	}

	public void setTotalNotesCreated(int num) {
		ugcUpdate = true;
		this.totalNotesCreated = num;
	}

	public void setTotalImpHightlightCreated(int num) {
		ugcUpdate = true;
		totalImpHightlightCreated = num;
	}

	public void setTotalNormalHightlightCreated(int num) {
		ugcUpdate = true;

		totalNormalHightlightCreated = num;
	}

	public void setTotalNotesShared(int num) {
		ugcUpdate = true;
		totalNotesShared = num;
	}

	public void setTotalNotesReceived(int num) {
		ugcUpdate = true;
		totalNotesReceived = num;
	}

	public void setTotalHighlightsShared(int num) {
		ugcUpdate = true;
		totalHighlightsShared = num;
	}

	public void setTotalHighlightsReceived(int num) {
		ugcUpdate = true;
		totalHighlightsReceived = num;
	}

	public int getTotalImpHightlightDeleted() {
		return totalImpHightlightDeleted;
	}

	public int getTotalNormalHightlightDeleted() {
		return totalNormalHightlightDeleted;
	}

	/**
	 * Unlike the created, shared, received and notes-deleted setters, neither highlight-deleted
	 * setter raises ugcUpdate, so changing only these counts leaves isUGCUpdate unchanged.
	 */
	public void setTotalImpHightlightDeleted(int totalImpHightlightDeleted) {
		this.totalImpHightlightDeleted = totalImpHightlightDeleted;
	}

	public void setTotalNormalHightlightDeleted(
			int totalNormalHightlightDeleted) {
		this.totalNormalHightlightDeleted = totalNormalHightlightDeleted;
	}

	public int getTotalNotesDeleted() {
		return totalNotesDeleted;
	}

	public void setTotalNotesDeleted(int totalNotesDeleted) {
		this.ugcUpdate = true;
		this.totalNotesDeleted = totalNotesDeleted;
	}

	public boolean isUGCUpdate() {
		return ugcUpdate;
	}

	public String getOpenTimeStamp() {
		return openTimeStamp;
	}

	public void setOpenTimeStamp(String openTimeStamp) {
		this.openTimeStamp = openTimeStamp;
	}

	public String getAccessTimestamp() {
		return accessTimestamp;
	}

	public void setAccessTimestamp(String accessTimestamp) {
		this.accessTimestamp = accessTimestamp;
	}


	public ArrayList<BookMarkVO> getBookmarkVo() {
		return this.mBookmarkVo;
	}

	public void setBookmarkVo(ArrayList<BookMarkVO> mBookmarkVo) {
		this.mBookmarkVo = mBookmarkVo;
	}

	/**
	 * The page's chapter index doubles as its chapter id; the word range is fixed at 0 to 0 and
	 * the location strings below are null.
	 */
	@Override
	public int getChapterId() {
		return chapterIndex;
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

	public String getmBookMarkPath() {
		return (bookMarkPath);
	}

	public void setmBookMarkPath(String mBookMarkPath) {
		this.bookMarkPath = mBookMarkPath;
	}

}
