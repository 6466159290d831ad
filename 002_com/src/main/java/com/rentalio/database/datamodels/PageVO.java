/*
 * Holds one page's place in a book (chapter title and name, page and chapter index, position), its
 * access and open timestamps, counts of highlights and notes, an optional list of bookmarks and a
 * bookmark path. It also answers the ResourceDescriptor calls, using the chapter index as the
 * chapter ID. Most count setters also raise ugcUpdate, which isUGCUpdate reports. Nothing here
 * clears that flag, so once raised it stays true. The two highlight-deleted setters change only
 * their count and leave the flag alone.
 */
package com.rentalio.database.datamodels;

import com.rentalio.epubreader.interfaces.ResourceDescriptor;

import java.util.ArrayList;

/** 
 * 
 * @see ResourceDescriptor
 */
public class PageVO implements ResourceDescriptor{
private String chaptertittle;
private String chapterName;
private int pageindex; 
private int chapterindex;
private int postion;
/**
 * Timestamps are kept as strings and read "0" until set.
 */
private String accessTimestamp = "0" ;
private String openTimeStamp ="0";

private int totalNormalHightlightCreated = 0;
private int totalNormalHightlightDeleted = 0;
private int totalImpHightlightCreated = 0;
private int totalImpHightlightDeleted = 0;
private int totalHighlightsShared = 0;
private int totalHighlightsReceived = 0;
private int totalImpHighlightsShared = 0;
private int totalImpHighlightsReceived = 0;
private int mTotalNotesCreated = 0;
private int mTotalNotesShared = 0;
private int mTotalNotesReceived = 0;
private int mTotalNotesDeleted = 0;
/**
 * Raised by most count setters and never reset here, so it records that at least one such setter
 * has been called.
 */
private boolean ugcUpdate = false;

/**
 * Public and null until setBookmarkVo is called; the getter returns this same list.
 */
public ArrayList<BookMarkVO> mBookmarkVo;

public ArrayList<BookMarkVO> getBookmarkVo() {
	return mBookmarkVo;
}

public void setBookmarkVo(ArrayList<BookMarkVO> mBookmarkVo) {
	this.mBookmarkVo = mBookmarkVo;
}
	
public String getChaptertittle() {
	return chaptertittle;
}

public void setChaptertittle(String chaptertittle) {
	this.chaptertittle = chaptertittle;
}

public String getChaptername() {
	return chapterName;
}

public void setChaptername(String chaptername) {
	this.chapterName = chaptername;
}

public int getPageindex() {
	return pageindex;
}

public void setPageindex(int pageindex) {
	this.pageindex = pageindex;
}

public int getChapterindex() {
	return chapterindex;
}

public void setChapterindex(int chapterindex) {
	this.chapterindex = chapterindex;
}

public int getPostion() {
	return postion;
}

public void setPostion(int _mPostion) {
	this.postion = _mPostion;
}

public int getTotalNotesCreated() {
	return mTotalNotesCreated;
}

public int getTotalImpHightlightCreated() {
	return totalImpHightlightCreated;
}

public int getTotalNormalHightlightCreated() {
	return totalNormalHightlightCreated;
}

public int getTotalNotesShared() {
	return mTotalNotesShared;
}

public int getTotalNotesReceived() {
	return mTotalNotesReceived;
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
	ugcUpdate = true;
}

public int getTotalImpHighlightsReceived() {
	return totalImpHighlightsReceived;
}

public void setTotalNotesCreated(int num) {
	ugcUpdate = true;	
	this.mTotalNotesCreated = num;
}

public void setTotalImpHightlightCreated(int num) {
	ugcUpdate = true;
	this.totalImpHightlightCreated = num;
}

public void setTotalNormalHightlightCreated(int num) {
	ugcUpdate = true;
	this.totalNormalHightlightCreated = num;
}

public void setTotalNotesShared(int num) {
	ugcUpdate = true;
	this.mTotalNotesShared = num;
}

public void setTotalNotesReceived(int num) {
	ugcUpdate = true;
	this.mTotalNotesReceived = num;
}

public void setTotalHighlightsShared(int num) {
	ugcUpdate = true;
	this.totalHighlightsShared = num;
}

public void setTotalHighlightsReceived(int num) {
	ugcUpdate = true;
	this.totalHighlightsReceived = num;
}

public int getTotalImpHightlightDeleted() {
	return totalImpHightlightDeleted;
}

public int getTotalNormalHightlightDeleted() {
	return totalNormalHightlightDeleted;
}

/**
 * This setter and the normal-highlight one below it change only the count; they do not raise
 * ugcUpdate.
 */
public void setTotalImpHightlightDeleted(int totalImpHightlightDeleted) {
	this.totalImpHightlightDeleted = totalImpHightlightDeleted;
}

public void setTotalNormalHightlightDeleted(int totalNormalHightlightDeleted) {
	this.totalNormalHightlightDeleted = totalNormalHightlightDeleted;
}

public int getTotalNotesDeleted() {
	return mTotalNotesDeleted;
}

public void setTotalNotesDeleted(int totalNotesDeleted) {
	ugcUpdate = true;
	this.mTotalNotesDeleted = totalNotesDeleted;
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

/**
 * The chapter index doubles as the chapter ID; for example, a page with chapterindex 3 reports
 * chapter ID 3.
 */
public int getChapterId() {
	return this.chapterindex;
}

/**
 * The word range is always 0 to 0, and href, anchor and base URL are always null, so the chapter
 * index is the only location this object gives through ResourceDescriptor.
 */
public int getStartWordId() {
	return 0;
}

public int getEndWordId() {
	return 0;
}

public String getHref() {
	return null;
}

public String getAnchor() {
	return null;
}

public String getBaseUrl() {
	return null;
}


/**
 * Starts as "" rather than null; its accessors carry an extra "m" in their names.
 */
private String bookMarkPath = "";
/**
 * @return the bookMarkPath
 */
public String getmBookMarkPath() {
	return bookMarkPath;
}

/**
 * @param mBookMarkPath the bookMarkPath to set
 */
public void setmBookMarkPath(String mBookMarkPath) {
	this.bookMarkPath = mBookMarkPath;
}

}
