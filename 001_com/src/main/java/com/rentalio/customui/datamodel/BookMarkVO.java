/*
 * Holds one bookmark as a serializable record. It stores where the bookmark points (page, chapter,
 * word, path, CFI path and fixed-EPUB page number) and sync values (UGC id, local id, mode and
 * sync flag). It also keeps a file name, an int currentTime and a date-time string. compareTo
 * orders bookmarks newest first by parsing that string through getSortedDate and parseDate. Fields
 * start null, 0 or false, except localID, which starts at -1, and both paths, which start as empty
 * strings.
 */
package com.rentalio.customui.datamodel;

import com.rentalio.customui.interfaces.IUgc;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BookMarkVO implements IUgc, Comparable<BookMarkVO>, Serializable {
	private String bookmarkTitle;
	private String bookmarkUserID;
	private int bookmarkPageID = 0;
	private String mode;
	private boolean syncStatus;
	private String dateTime;
	private long ugcId = 0;
	private int chapterID;
	private String chapterName;
	private int wordID;
	private String folioID;
	private long localID = -1;
	private String bookmarkPath = "";
	private String pageNoFixedEpub;
	private String cfiBookMarkPath = "";
	private String fileName;
	private int currentTime;

	private Date parseDate(String date) throws ParseException {
		System.out.println("BookMark : "+date);
		// A new formatter is made on each call. The text must start in the 24-hour form
		// "yyyy-MM-dd HH:mm:ss" and is read in the default time zone; otherwise ParseException is
		// thrown.
		SimpleDateFormat sb = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date1 = sb.parse(date);
		System.out.println("Date : "+date1);
		return date1;
	}
	
	public String getCFIBookMarkPath() {
		return cfiBookMarkPath;
	}

	public void setCFIBookMarkPath(String mCFIBookMarkPath) {
		cfiBookMarkPath = mCFIBookMarkPath;
	}

	public String getBookmarkTitle() {
		return bookmarkTitle;
	}

	public void setBookmarkTitle(String _mBookmarkTitle) {
		this.bookmarkTitle = _mBookmarkTitle;
	}

	public String getBookmarkUserID() {
		return bookmarkUserID;
	}

	public void setBookmarkUserID(String _mBookmarkID) {
		this.bookmarkUserID = _mBookmarkID;
	}

	public int getBookmarkPageID() {
		System.out.println("BookMark : "+bookmarkPageID);
		return bookmarkPageID;
	}

	public void setBookmarkPageID(int _mBookmarkPageID) {
		this.bookmarkPageID = _mBookmarkPageID;
	}

	public long getUGCID() {
		return ugcId;

	}

	public void setUGCID(long value) {
		this.ugcId = value;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String _mode) {
		this.mode = _mode;
	}

	public boolean getSyncStatus() {
		return syncStatus;
	}

	public void setSyncStatus(boolean value) {
		this.syncStatus = value;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String _dateTime) {
		System.out.println("BookMark : "+_dateTime);
		this.dateTime = _dateTime;
	}

	public long getLocalID() {
		return localID;
	}

	public void setLocalID(long localid) {
		this.localID = localid;
	}

	public String getChaptername() {
		return chapterName;
	}

	public void setChaptername(String chaptername) {
		this.chapterName = chaptername;
	}

	public int getChapterID() {
		return chapterID;
	}

	public void setChapterID(int _chapterID) {
		chapterID = _chapterID;

	}

	public Date getSortedDate() {
		if (dateTime == null) {
			return null;
		}
		try {
			// Returns null both for an unset date and for an unparseable one, so callers cannot
			// tell the two apart. A parse failure only prints its stack trace.
			return parseDate(dateTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Two bookmarks with the same parsed time, or with no parseable time at all, compare as 0 even
	 * when their other fields differ.
	 */
	@Override
	public int compareTo(BookMarkVO another) {

		// A date that fails to parse, which getSortedDate reports as null, sorts after all
		// parsed dates.
		Date mine = getSortedDate();
		Date theirs = another.getSortedDate();
		if (mine == null || theirs == null) {
			return mine == theirs ? 0 : (mine == null ? 1 : -1);
		}
		// Comparing theirs to mine reverses the natural order: when this bookmark is later, the
		// result is negative and this one sorts first. Both strings are parsed again on every
		// comparison.
		return theirs.compareTo(mine);

	}

	public int getWordID() {
		return wordID;

	}

	public void setWordID(int _wordID) {
		this.wordID = _wordID;
	}

	public void setBookMarkPath(String path) {
		this.bookmarkPath = path;
	}

	public String getBookmarkPath() {
		return bookmarkPath;
	}

	public String getFolioID() {
		return folioID;
	}

	public void setFolioID(String folioID) {
		this.folioID = folioID;
	}

	public String getPageNoFixedEpub() {
		return pageNoFixedEpub;
	}

	public void setPageNoFixedEpub(String mPageNoFixedEpub) {
		this.pageNoFixedEpub = mPageNoFixedEpub;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
		
	}

	public void setCurrentTime(int currentTime) {
		this.currentTime = currentTime;
		
	}
	public String getFileName()
	{
		return fileName;
	}
	public int getCurrentTime()
	{
		return currentTime;
	}
}
