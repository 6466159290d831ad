/*
 * Carries the secure URL returned by the service together with the success flag and error, tagged
 * SECURE_URL_REQUEST.
 */
package com.rentalio.service.response;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

public class FetchClientSecureUrlResponse implements IServiceResponse {

	/**
	 * Starts as an empty string, so getURL returns non-null unless setURL is given null.
	 */
	private String url = "";

	private boolean success = false;
	private ServiceException errorMessage;

	private int duration;

	@Override
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.SECURE_URL_REQUEST;
	}

	public String getURL() {
		return url;
	}

	public void setURL(String url) {
		this.url = url;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean isSuccess) {
		success = isSuccess;
	}

	public ServiceException getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(ServiceException exeptionFromRespose) {
		this.errorMessage = exeptionFromRespose;
	}

	public int getDuration() {
		return duration;
	}
}
