/*
 * An immutable value: the constructor sets all twelve fields once and only getters read them.
 * Nothing is parsed, so ids, flags such as important, and times stay strings, and the caller
 * converts them.
 */
package com.rentalio.database.datamodels;

/**
 * One shared UGC item (note or highlight) as the collaboration service returns it; all values are
 * kept as the strings read from the response.
 */
public class FecthCollaborationDataVO {

	private String ugcID;
	private String ugcData;
	private String type;
	private String createdOn;
	private String createdBy;
	private String metaData;
	private String pageID;
	private String status;
	private String important;
	private String actionTaken;
	/**
	 * Stored as received; no format is checked or enforced, and the same holds for createdOn.
	 */
	private String timestamp;
	private String folioID;

	/**
	 * Twelve string parameters with no type help, so swapping two of them, such as pageID and
	 * folioID, still compiles; keep the argument order exactly.
	 */
	public FecthCollaborationDataVO(String ugcID, String ugcData, String type, String createdOn, String createdBy,
			String metaData, String pageID, String status, String important, String actionTaken, String timestamp,
			String folioID) {
		this.ugcID = ugcID;
		this.ugcData = ugcData;
		this.type = type;
		this.createdOn = createdOn;
		this.createdBy = createdBy;
		this.metaData = metaData;
		this.pageID = pageID;
		this.status = status;
		this.important = important;
		this.actionTaken = actionTaken;
		this.timestamp = timestamp;
		this.folioID = folioID;
	}

	public String getUGCID() {
		return ugcID;
	}

	public String getUGCData() {
		return ugcData;
	}

	public String getType() {
		return type;
	}

	public String getCreatedOn() {
		return createdOn;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public String getMetaData() {
		return metaData;
	}

	public String getPageID() {
		return pageID;
	}

	public String getStatus() {
		return status;
	}

	public String getImportant() {
		return important;
	}

	public String getActionTaken() {
		return actionTaken;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getFolioID() {
		return folioID;
	}
}
