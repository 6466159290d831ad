/*
 * Plain holder for one comment: its date-time as an unparsed string, its text, the author's
 * numeric user ID and the display name. All of these are set through setters after construction,
 * and userID reads 0 until it is set.
 */
package com.rentalio.customui.datamodel;

public class CommentsVO {

	private String dateTime;
	private String commentData;
	private long userID;
	private String displayName;

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String _dateTime) {
		this.dateTime = _dateTime;
	}

	public String getCommentData() {
		return commentData;
	}

	public void setCommentData(String _commentData) {
		this.commentData = _commentData;
	}

	public long getUserID() {
		return userID;
	}

	public void setUserID(long _userID) {
		this.userID = _userID;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String _displayName) {
		this.displayName = _displayName;
	}

}
