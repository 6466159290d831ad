/*
 * Holds per-page reading statistics as plain mutable fields: which page, time spent and timestamps
 * kept as strings, the chapter the page belongs to, and separate counters for notes, important
 * highlights and normal highlights that were created, shared, received and deleted. Every accessor
 * only reads or overwrites one field, with no validation, derivation or cross-field updates, so
 * callers must compute and set each total themselves. Unlike PageVO it keeps no change flag, so
 * setting a counter leaves no trace beyond the new value.
 */
package com.rentalio.database.datamodels;

public class PageTrackingVO {
	/**
	 * Starts at 1 rather than 0, so an object whose page is never set still reports page 1.
	 */
	private int pageID=1;
	/**
	 * Time values are stored as strings, and both of these default to "0" so they are never null
	 * before a setter runs; dateTime, openTimeStamp and the chapter fields below have no default
	 * and start null.
	 */
	private String timeSpent = "0";
	private String accessTimestamp = "0";
	private int totalNotesCreated = 0;
	private int totalImpHightlightCreated = 0;
	private int totalImpHighlightsShared=0;
	private int totalImpHighlightsReceived=0;
	private int totalNormalHightlightCreated = 0;
	private int totalNotesShared = 0;
	private int totalNotesReceived = 0;
	private int totalHighlightsShared = 0;
	private int totalHighlightsReceived = 0;
	private String dateTime;
	private String displayNum;
	private String chapterName;
	private String chapterID;
	private String openTimeStamp;
	/**
	 * Deleted counts start at zero like the other totals; nothing here lowers the created totals
	 * when these rise, so the two kinds of counter are independent.
	 */
	private int totalNotesDeleted=0; 
	private int totalImpHighlightDeleted=0; 
	private int totalNormalHighlightDeleted=0;
	
	
	

	public int getPageID() {
		return pageID;
	}

	public void setPageID(int value) {
		this.pageID = value;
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

	/**
	 * Replaces the value outright rather than adding to it; a caller recording one more note must
	 * read the total, add one and set it back, e.g. 3 becomes 4.
	 */
	public void setTotalNotesCreated(int num) {

		this.totalNotesCreated = num;
	}

	public void setTotalImpHightlightCreated(int num) {
		totalImpHightlightCreated = num;
	}

	public void setTotalNormalHightlightCreated(int num) {
		totalNormalHightlightCreated = num;
	}

	public void setTotalNotesShared(int num) {
		totalNotesShared = num;
	}

	public void setTotalNotesReceived(int num) {
		totalNotesReceived = num;
	}

	public void setTotalHighlightsShared(int num) {
		totalHighlightsShared = num;
	}

	public void setTotalHighlightsReceived(int num) {
		totalHighlightsReceived = num;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getDisplayNum() {
		return displayNum;
	}

	public void setDisplayNum(String displayNum) {
		this.displayNum = displayNum;
	}

	public int getTotalImpHighlightsReceived() {
		return totalImpHighlightsReceived;
	}

	public void setTotalImpHighlightsReceived(int totalImpHighlightsReceived) {
		this.totalImpHighlightsReceived = totalImpHighlightsReceived;
	}

	public int getTotalImpHighlightsShared() {
		return totalImpHighlightsShared;
	}

	public void setTotalImpHighlightsShared(int totalImpHighlightsShared) {
		this.totalImpHighlightsShared = totalImpHighlightsShared;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public String getChapterID() {
		return chapterID;
	}

	public void setChapterID(String chapterID) {
		this.chapterID = chapterID;
	}
	
	public String getOpenTimeStamp() {
		return openTimeStamp;
	}

	public void setOpenTimeStamp(String openTimeStamp) {
		this.openTimeStamp = openTimeStamp;
	}

	public int getTotalNotesDeleted() {
		return totalNotesDeleted;
	}

	public void setTotalNotesDeleted(int totalNotesDeleted) {
		this.totalNotesDeleted = totalNotesDeleted;
	}
	public void setTotalImpHighlightDeleted(int totalImpHighlightDeleted) {
		this.totalImpHighlightDeleted = totalImpHighlightDeleted;
	}
	public int getTotalImpHighlightDeleted() {
		return totalImpHighlightDeleted;
	}
	public void setTotalNormalHighlightDeleted(int totalNormalHighlightDeleted) {		
		this.totalNormalHighlightDeleted = totalNormalHighlightDeleted;
	}
	public int getTotalNormalHighlightDeleted() {
		return totalNormalHighlightDeleted;
	}
}
