/*
 * Holds one annotation record whose eleven values are all supplied to the constructor and can only
 * be read afterwards, since the class has no setters. Every value is a string except the numeric
 * createdByID.
 */
package com.rentalio.customui.datamodel;

public class FetchTeacherAnnotationVO {

	private String ugcID;
	private String localID;
	private String ugcData;
	private String type;
	private String metaData;
	private String pageID;
	private String important;
	private String timestamp;
	private String status;
	private String folioID;
	private long createdByID;

	/**
	 * Parameter order differs from field order: createdByID comes after timestamp and before
	 * status and folioID. Ten of the parameters are strings, so a swapped argument still compiles,
	 * and callers must match positions exactly.
	 */
	public FetchTeacherAnnotationVO(String uGCID, String localID, String ugcData, String type, String metaData, String pageID,
			String important, String timestamp, long createdByID, String status, String folioID) {
		this.ugcID = uGCID;
		this.localID = localID;
		this.ugcData = ugcData;
		this.type = type;
		this.metaData = metaData;
		this.pageID = pageID;
		this.important = important;
		this.timestamp = timestamp;
		this.createdByID = createdByID;
		this.status = status;
		this.folioID = folioID;
	}

	public long getCreatedByID() {
		return createdByID;
	}

	public String getUGCID() {
		return ugcID;
	}

	public String getLocalID() {
		return localID;
	}

	public String getUGCData() {
		return ugcData;
	}

	public String getType() {
		return type;
	}

	public String getMetaData() {
		return metaData;
	}

	public String getPageID() {
		return pageID;
	}

	public String getImportant() {
		return important;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getStatus() {
		return status;
	}

	public String getFolioID() {
		return folioID;
	}
}
