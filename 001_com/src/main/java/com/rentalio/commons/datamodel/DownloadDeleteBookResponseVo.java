/*
 * Carries a book's ID, URL, file size and content ownership value as one object, with a getter and
 * setter for each field and no validation.
 */
package com.rentalio.commons.datamodel;

public class DownloadDeleteBookResponseVo
{
	private long bookId;
	private String bookUrl;
	/**
	 * The file size is kept as text, the same type IBook uses for its book file size, so callers
	 * must parse it before doing arithmetic.
	 */
	private String fileSize;
	private String contentOwnership;

	public String getBookUrl()
	{
		return bookUrl;
	}

	public void setBookUrl(String bookUrl)
	{
		this.bookUrl = bookUrl;
	}

	public String getFileSize()
	{
		return fileSize;
	}

	public void setFileSize(String fileSize)
	{
		this.fileSize = fileSize;
	}

	public String getContentOwnership()
	{
		return contentOwnership;
	}

	public void setContentOwnership(String contentOwnership)
	{
		this.contentOwnership = contentOwnership;
	}

	public long getBookId()
	{
		return bookId;
	}

	public void setBookId(long bookId)
	{
		this.bookId = bookId;
	}

}
