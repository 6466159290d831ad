/*
 * Carries one item of user-generated content as returned by a fetch: server and local ids, the
 * content data, type, creation time, metadata, page id, status, importance, timestamp and folio
 * id, all as strings, plus a submitted flag. Each accessor only reads or replaces a single field,
 * so no parsing or conversion of the string values happens here.
 */
package com.rentalio.database.datamodels;

public class UGCFetchResponseObject {
	private String ugcID;
	private String localID;
	private String ugcData;
	private String type;
	private String createdOn;
	private String metaData;
	private String pageID;
	private String status;
	private String important;
	private String timestamp;
	/**
	 * The only non-string field; defaults to false and is read through issubmited and written
	 * through setsubmited.
	 */
	private boolean submitted=false;
	private String folioID;

	public boolean issubmited() {
		
		return submitted;
	}
	
	public void setsubmited(boolean _issubmited) {
		
		 this.submitted=_issubmited;
	}


	public String getUGCID() {
		return ugcID;
	}

	public void setUGCID(String ugcID) {
		this.ugcID = ugcID;
	}

	public String getLocalID() {
		return localID;
	}

	public void setLocalID(String localID) {
		this.localID = localID;
	}

	/**
	 * Content is kept as the raw string; nothing here interprets it by type.
	 */
	public String getUGCData() {
		return ugcData;
	}

	public void setUGCData(String ugcData) {
		this.ugcData = ugcData;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}

	public String getMetaData() {
		return metaData;
	}

	public void setMetaData(String metaData) {
		this.metaData = metaData;
	}

	public String getPageID() {
		return pageID;
	}

	public void setPageID(String pageID) {
		this.pageID = pageID;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getImportant() {
		return important;
	}

	public void setImportant(String important) {
		this.important = important;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timeStamp) {
		this.timestamp = timeStamp;
	}
	public String getFolioID() {
		return folioID;
	}
	public void setFolioID(String FolioID) {
		this.folioID = FolioID;
	}
	

}
