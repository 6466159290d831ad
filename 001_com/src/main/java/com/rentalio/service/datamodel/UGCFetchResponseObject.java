/*
 * Mutable carrier for one fetched item: every field is read and written through a plain getter and
 * setter pair, with no validation, copying or derived values. String fields stay null until set,
 * while the three boolean flags start false, so callers must tell an unset string from an empty
 * one themselves.
 */
package com.rentalio.service.datamodel;

public class UGCFetchResponseObject {

  private String UGCID;
  private String localID;
  private String UGCData;
  private String type;
  private String createdOn;
  private String metaData;
  private String pageID;
  private String status;
  private String important;
  private String timestamp;
  /**
   * The explicit false matches the default for boolean fields; synced and mathView start false the
   * same way.
   */
  private boolean submited = false;
  private String folioID;
  private boolean synced;
  private String mcreatedBy;
  private boolean mathView;
  private String sharedWith;

  public String getMcreatedBy() {
    return mcreatedBy;
  }

  public void setMcreatedBy(String mcreatedBy) {
    this.mcreatedBy = mcreatedBy;
  }

  /**
   * Read and written through the lower-case issubmited and setsubmited names, which differ from
   * the isX and setX pattern of the other flags.
   */
  public boolean issubmited() {
    return submited;
  }

  public void setsubmited(boolean _issubmited) {
    submited = _issubmited;
  }

  public String getUGCID() {
    return UGCID;
  }

  public void setUGCID(String ugcID) {
    UGCID = ugcID;
  }

  public String getLocalID() {
    return localID;
  }

  public void setLocalID(String localID) {
    this.localID = localID;
  }

  public String getUGCData() {
    return UGCData;
  }

  public void setUGCData(String ugcData) {
    UGCData = ugcData;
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
    timestamp = timeStamp;
  }

  public String getFolioID() {
    return folioID;
  }

  /**
   * Stores the value as given; folioID, like the other string fields, is null until this is
   * called.
   */
  public void setFolioID(String FolioID) {
    folioID = FolioID;
  }

  public boolean isSynced() {
    return synced;
  }

  public void setSynced(boolean synced) {
    this.synced = synced;
  }

  public boolean isMathView() {
    return mathView;
  }

  public void setMathView(boolean mathView) {
    this.mathView = mathView;
  }

  /**
   * The read accessor is sharedWith() with no get prefix, while the write side uses setSharedWith.
   */
  public String sharedWith() {
    return sharedWith;
  }

  public void setSharedWith(String sharedWith) {
    this.sharedWith = sharedWith;
  }

}
