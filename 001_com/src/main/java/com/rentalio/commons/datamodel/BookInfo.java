/*
 * Plain holder for one book's numeric ID, ISBN, encryption flag and the paths of its database file
 * and PDF file, with a getter and setter for each field and no checks on the values.
 */
package com.rentalio.commons.datamodel;

public class BookInfo {
	private long bookID;
	private String bookDbPath;
	private String bookPdfPath;
	private String isbnNO;
	/**
	 * Defaults to false until setEncryted stores a value.
	 */
	private boolean encryted;

	public long getBookID() {
		return bookID;
	}

	public void setBookID(long bookID) {
		this.bookID = bookID;
	}

	public String getIsbnNO() {
		return isbnNO;
	}

	public void setIsbnNO(String isbnNO) {
		this.isbnNO = isbnNO;
	}

	public boolean isEncryted() {
		return encryted;
	}

	public void setEncryted(boolean encryted) {
		this.encryted = encryted;
	}

	public String getBookDbPath() {
		return bookDbPath;
	}

	public void setBookDbPath(String bookDbPath) {
		this.bookDbPath = bookDbPath;
	}

	public String getBookPdfPath() {
		return bookPdfPath;
	}

	public void setBookPdfPath(String bookPdfPath) {
		this.bookPdfPath = bookPdfPath;
	}

}
