/*
 * Groups saved-item results under one book ID fixed at construction; addUGCItem appends to a list
 * that starts empty, keeping call order, nulls and duplicates.
 */
package com.rentalio.service.datamodel;

import java.util.ArrayList;

public class UGCSaveObject {

	long bookID;
	ArrayList<SaveUGCResponseItem> UGCResponseItems;


	public UGCSaveObject(long _bookID) {
		bookID = _bookID;
		UGCResponseItems = new ArrayList<SaveUGCResponseItem>();
	}

	public  long getBookID()
	{
		return bookID;
	}
	
	/**
	 * Returns the list itself, not a copy, so edits by the caller change this object.
	 */
	public ArrayList<SaveUGCResponseItem> getUGCResponseItems()
	{
		return UGCResponseItems;
	}
	
	public void addUGCItem(SaveUGCResponseItem item)
	{
		
		UGCResponseItems.add(item);
	}



}
