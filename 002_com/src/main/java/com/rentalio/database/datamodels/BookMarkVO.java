package com.rentalio.database.datamodels;

import com.rentalio.customui.datamodel.INavigation;
import com.rentalio.epubreader.interfaces.IBookmark;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** 
 * 
 * @see IBookmark 
 */
public class BookMarkVO implements IBookmark,  Comparable<BookMarkVO>, INavigation{

		/**
		 * Plain data holder for one bookmark. dateTime is stored as text and parsed only when
		 * sorting, so a value that does not match the pattern in parseBookmarkDate is accepted
		 * here and fails later.
		 */
		private int bookmarkPageId = 0;
		private String bookmarkTitle;
		private String bookmarkUserId;
		private String mode;
		private boolean syncStatus;
		private String dateTime;
		private String chapterName;
		
		private long localId;
		private long ugcId=0;
		private int chapterId;
		private int wordId; 
		private String folioId;
	
	
	/**
	 * Expects the pattern yyyy-MM-dd HH:mm:ss in the device's default time zone. Text in any other
	 * shape throws ParseException. A fresh SimpleDateFormat is built per call because instances
	 * are not thread-safe.
	 */
	private Date parseBookmarkDate(final String dateTimeString) throws ParseException {
		
		System.out.println("BookMark : " +dateTimeString);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dt=sdf.parse(dateTimeString);
		System.out.println("Date : " +dt);
		return dt;
	}
	
	public String getBookmarkTitle() {
		return bookmarkTitle;
	}

	/**
	 * Setter of the property <tt>bookmarkTitle</tt>
	 * @param  _mBookmarkTitle  the bookmarkTitle to set.
	 */
	public void setBookmarkTitle(String _mBookmarkTitle) {
		this.bookmarkTitle = _mBookmarkTitle;
	}

	public String getBookmarkUserID() {
		return bookmarkUserId;
	}

	/**
	 * Setter of the property <tt>bookmarkUserId</tt>
	 * @param  _mBookmarkID  the bookmarkUserId to set.
	 */
	public void setBookmarkUserID(String _mBookmarkID) {
		this.bookmarkUserId = _mBookmarkID;
	}

	public int getBookmarkPageID() {
		System.out.println("BookMark : "  + this.bookmarkPageId);
		return bookmarkPageId;
	}

	/**
	 * Setter of the property <tt>bookmarkPageId</tt>
	 * @param  _mBookmarkPageID  the bookmarkPageId to set.
	 */
	public void setBookmarkPageID(int _mBookmarkPageID) {
		this.bookmarkPageId = _mBookmarkPageID;
	}

	public long getUGCID() {
		return ugcId;
	}

	/**
	 * Setter of the property <tt>ugcId</tt>
	 * @param value  the ugcId to set.
	 */
	public void setUGCID(long value) {
		this.ugcId = value;
	}

	public String getMode() {
		return mode;
	}

	/**
	 * Setter of the property <tt>mode</tt>
	 * @param mode  the mode to set.
	 */
	public void setMode(String mode) {
		this.mode = mode;
	}

	public boolean getSyncStatus() {
		return syncStatus;
	}

	/**
	 * Setter of the property <tt>syncStatus</tt>
	 * @param status  the syncStatus to set.
	 */
	public void setSyncStatus(boolean status) {
		this.syncStatus = status;
	}

	public String getDateTime() {
		return dateTime;
	}

	/**
	 * Setter of the property <tt>dateTime</tt>
	 * @param  _dateTime  the dateTime to set.
	 */
	public void setDateTime(String _dateTime) {
		System.out.println("BookMark : " +_dateTime);
		this.dateTime = _dateTime;
	}

	public long getLocalID() {
		return localId;
	}

	/**
	 * Setter of the property <tt>localId</tt>
	 * @param  _localID  the localId to set.
	 */
	public void setLocalID(long _localID) {
		this.localId = _localID;
	}

	public String getChaptername() {
		return chapterName;
	}

	/**
	 * Setter of the property <tt>chapterName</tt>
	 * @param chaptername  the chapterName to set.
	 */
	public void setChaptername(String chaptername) {
		this.chapterName = chaptername;
	}

	public int getChapterID() {
		return this.chapterId;
	}

	/**
	 * Setter of the property <tt>chapterId</tt>
	 * @param  _chapterID  the chapterId to set.
	 */
	public void setChapterID(int _chapterID) {
		this.chapterId = _chapterID;
	}
	
	/**
	 * Returns null when dateTime does not match the pattern. The stack trace is printed and the
	 * exception goes no further.
	 */
	public Date getSortedDate() {

		try{
		return parseBookmarkDate(this.dateTime);
		}
		catch(ParseException e){
			e.printStackTrace();
		}
		return null;
	}

    /**
     * Sorts newest first: another's date is compared against this one, which reverses Date's
     * natural order. A bookmark whose dateTime cannot be parsed sorts after those that can.
     */
    @Override
    public int compareTo(BookMarkVO another){
        Date anotherDate = another.getSortedDate();
        Date thisDate = this.getSortedDate();
        if (anotherDate == null || thisDate == null) {
            return anotherDate == null ? (thisDate == null ? 0 : -1) : 1;
        }
        return anotherDate.compareTo(thisDate);

    }

	public int getWordID() {
		return wordId;
	}

	public void setWordID(int _wordID) {
		this.wordId = _wordID;
	}

	public String getFolioID() {
		return this.folioId;
	}

	public void setFolioID(String folioID) {
		this.folioId=folioID;
	}

	/**
	 * These INavigation accessors return fixed 0 or null. The real chapter and word positions are
	 * read through getChapterID and getWordID, which are separate members.
	 */
	@Override
	public int getChapterId() {
		return 0;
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
}
