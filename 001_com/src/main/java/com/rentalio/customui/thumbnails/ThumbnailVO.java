/*
 * Plain data holder: every field has a matching getter and setter and nothing is checked or
 * derived, so a chapter entry and a page entry differ only in isChapter and in which fields the
 * caller fills in.
 */
package com.rentalio.customui.thumbnails;

/**
 * One entry of the thumbnail strip: a page of the book package (page id, folio and chapter), or a
 * chapter heading (isChapter) that groups the pages in pageColl.
 */
public class ThumbnailVO {

	private int pageID;
	private String folioID;
	private int chapterID;
	private String chapterName;
	private int chapterNumber;
	private boolean isChapter;
	/**
	 * Filled only when a caller sets it, and null until then; the array is stored as given, not
	 * copied, so later changes to it show through.
	 */
	private ThumbnailVO[] pageColl;

	public int getPageID() {
		return pageID;
	}

	public void setPageID(int pageID) {
		this.pageID = pageID;
	}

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

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public int getChapterNumber() {
		return chapterNumber;
	}

	public void setChapterNumber(int chapterNumber) {
		this.chapterNumber = chapterNumber;
	}

	public boolean getIsChapter() {
		return isChapter;
	}

	public void setIsChapter(boolean isChapter) {
		this.isChapter = isChapter;
	}

	public ThumbnailVO[] getPageColl() {
		return pageColl;
	}

	public void setPageColl(ThumbnailVO[] pageColl) {
		this.pageColl = pageColl;
	}
}
