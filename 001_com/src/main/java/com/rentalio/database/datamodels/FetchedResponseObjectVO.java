/*
 * Read-only holder. getUserList returns the very list passed in, so changes by the creator or a
 * reader show through both.
 */
package com.rentalio.database.datamodels;

import java.util.ArrayList;

/**
 * The sharing of one UGC item as the collaboration service returns it: its UGC id and the ids of
 * the users it is shared with.
 */
public class FetchedResponseObjectVO {

	private String ugcID;
	private ArrayList<Integer> userList;

	public FetchedResponseObjectVO(String ugcID, ArrayList<Integer> userList) {
		this.ugcID = ugcID;
		this.userList = userList;
	}

	public String getUGCID() {
		return ugcID;
	}

	public ArrayList<Integer> getUserList() {
		return userList;
	}
}
