/*
 * A plain holder for one SCORM record, with a getter and setter for each field and no checks on
 * the values set. Until a setter runs, the ids are 0, the strings and the JSON are null, and
 * mIsSync is false, because the constructor sets nothing.
 */
package com.rentalio.bookreader.views.link;

import android.content.Context;

import org.json.JSONObject;

/**
 * The state of one SCORM activity of a book (its cmi.core data), as saved locally and synced.
 */
public class ScormVO {

	private long mSCO_ID;
	/**
	 * Held by reference: the setter keeps the caller's JSONObject and the getter returns that same
	 * object, so edits through either are seen by both.
	 */
	private JSONObject mCMICORE;
	private String mCLASS_ID;
	private long mBOOK_ID;
	private String mDEVICE_ID;
	private String mDEVICE_TYPE;
	private boolean mIsSync;
	private String mPageID;
	private String mActivityName;

	public ScormVO(Context context) {
	}

	public long getmSCO_ID() {
		return mSCO_ID;
	}

	public void setmSCO_ID(long mSCO_ID) {
		this.mSCO_ID = mSCO_ID;
	}

	public JSONObject getmCMICORE() {
		return mCMICORE;
	}

	public void setmCMICORE(JSONObject mCMICORE) {
		this.mCMICORE = mCMICORE;
	}

	public String getmCLASS_ID() {
		return mCLASS_ID;
	}

	public void setmCLASS_ID(String mCLASS_ID) {
		this.mCLASS_ID = mCLASS_ID;
	}

	public long getmBOOK_ID() {
		return mBOOK_ID;
	}

	public void setmBOOK_ID(long mBOOK_ID) {
		this.mBOOK_ID = mBOOK_ID;
	}

	public String getmDEVICE_ID() {
		return mDEVICE_ID;
	}

	public void setmDEVICE_ID(String mDEVICE_ID) {
		this.mDEVICE_ID = mDEVICE_ID;
	}

	public String getmDEVICE_TYPE() {
		return mDEVICE_TYPE;
	}

	public void setmDEVICE_TYPE(String mDEVICE_TYPE) {
		this.mDEVICE_TYPE = mDEVICE_TYPE;
	}

	public boolean ismIsSync() {
		return mIsSync;
	}

	public void setmIsSync(boolean mIsSync) {
		this.mIsSync = mIsSync;
	}

	public String getmPageID() {
		return mPageID;
	}

	public void setmPageID(String mPageID) {
		this.mPageID = mPageID;
	}

	public String getmActivityName() {
		return mActivityName;
	}

	public void setmActivityName(String mActivityName) {
		this.mActivityName = mActivityName;
	}
}
