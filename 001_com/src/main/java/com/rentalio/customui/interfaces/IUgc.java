/*
 * Common fields of user-generated content: server and local ids, mode, sync status, timestamp
 * string and folio id.
 */
package com.rentalio.customui.interfaces;

public interface IUgc {

	long getUGCID();

	String getMode();

	boolean getSyncStatus();

	void setSyncStatus(boolean isSync);

	long getLocalID();

	void setLocalID(long localID);
	
	String getDateTime();

	void setDateTime(String dateTime);
	
	String getFolioID();

	void setFolioID(String folioID);

}
