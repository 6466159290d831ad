/*
 * Carries the last reading position fetched for a book, namely the chapter id, position identifier
 * and page, together with a response code, a success flag and an error. The object reports itself
 * as FETCHBOOKLASTVISITEDFOLIO.
 */
package com.rentalio.service.response;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

public class FetchBookLastVisitedFolioResponce implements IServiceResponse {

	private boolean success = false;
	private ServiceException errorMessage;

	/**
	 * Zero until setResponseCode is called.
	 */
	private int responseCode;
	
	// THIS IS CURRENT CHAPTER ID
	private int mChapterid;
	/**
	 * Position and page start as empty strings rather than null, so a response that never received
	 * a position still returns non-null values.
	 */
	private String mPositionIdentifier = "";
	private String mPage = "";

	public int getResponseCode() {
		return responseCode;
	}

	@Override
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.FETCHBOOKLASTVISITEDFOLIO;
	}

	public void setSuccess(boolean isSuccess) {
		this.success = isSuccess;

	}

	public boolean isSuccess() {

		return success;
	}

	@Override
	public ServiceException getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(ServiceException error) {
		this.errorMessage = error;
	}

	/**
	 * Takes an Integer and unboxes it into the int field, so passing null throws
	 * NullPointerException.
	 */
	public void setResponseCode(Integer responseCode) {
		this.responseCode = responseCode;
	}

	public int getmChapterid() {
		return mChapterid;
	}

	public void setmChapterid(int mChapterid) {
		this.mChapterid = mChapterid;
	}

	public String getmPositionIdentifier() {
		return mPositionIdentifier;
	}

	public void setmPositionIdentifier(String mPositionIdentifier) {
		this.mPositionIdentifier = mPositionIdentifier;
	}

	public String getmPage() {
		return mPage;
	}

	public void setmPage(String mPage) {
		this.mPage = mPage;
	}
}
