/*
 * Holds the four string values for one saved item, assigned once by the constructor; with no
 * setters, a changed value means building a new instance, and nulls are stored as given.
 */
package com.rentalio.service.datamodel;

public class SaveUGCResponseItem {

	private String ugcID;
	private String localID;
	private String ugcType;
	private String lastSyncedOn;

	public SaveUGCResponseItem(String _ugcId, String _localId,
			String _ugctype, String _lastSyncedOn) {
		ugcID = _ugcId;
		localID = _localId;
		ugcType = _ugctype;
		lastSyncedOn = _lastSyncedOn;

	}

	public String get_ugcType() {
		return ugcType;
	}

	/**
	 * @return the localID
	 */
	public String getlocalID() {
		return localID;
	}

	/**
	 * @return the lastSyncedOn
	 */
	public String getlastSyncedOn() {
		return lastSyncedOn;
	}

	public String getUgcID() {
		return ugcID;
	}
}
