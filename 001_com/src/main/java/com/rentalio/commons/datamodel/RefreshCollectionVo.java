/*
 * Carries a collection's identifier, title, thumbnail, operation value and book total as plain
 * strings, with a getter and setter for each field and no validation.
 */
package com.rentalio.commons.datamodel;

public class RefreshCollectionVo
{
	/**
	 * The identifier is a String here, while IBook exposes the book collection ID as an int, so a
	 * conversion is needed between the two.
	 */
	private String collectionID;
	private String collectionTitle;
	private String collectionThumbnail;
	private String operation;
	/**
	 * The book total is kept as text, so it must be parsed before any arithmetic; nothing here
	 * checks that it is numeric.
	 */
	private String totalbooks;

	public String getTotalbooks()
	{
		return totalbooks;
	}

	public void setTotalbooks(String totalbooks)
	{
		this.totalbooks = totalbooks;
	}

	public String getCollectionID()
	{
		return collectionID;
	}

	public void setCollectionID(String collectionID)
	{
		this.collectionID = collectionID;
	}

	public String getCollectionTitle()
	{
		return collectionTitle;
	}

	public void setCollectionTitle(String collectionTitle)
	{
		this.collectionTitle = collectionTitle;
	}

	public String getCollectionThumbnail()
	{
		return collectionThumbnail;
	}

	public void setCollectionThumbnail(String collectionThumbnail)
	{
		this.collectionThumbnail = collectionThumbnail;
	}

	public String getOperation()
	{
		return operation;
	}

	public void setOperation(String operation)
	{
		this.operation = operation;
	}
}
