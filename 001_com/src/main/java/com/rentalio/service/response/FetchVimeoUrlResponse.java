/*
 * Carries a video URL and its duration returned for a VIMEO_URL_REQUEST, with the success flag and
 * error.
 */
package com.rentalio.service.response;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

public class FetchVimeoUrlResponse implements IServiceResponse {

	/**
	 * The defaults, an empty URL and a duration of 0, hold until the setters fill them, so the
	 * getters never return null on a fresh object.
	 */
	private String url = "";
	private int duration = 0;

	private boolean success = false;
	private ServiceException errorMessage;

	@Override
	public SERVICETYPES getResponseRequestType() {

		return SERVICETYPES.VIMEO_URL_REQUEST;
	}

	@Override
	public boolean isSuccess() {

		return success;
	}

	public String getURL() {
		return url;
	}

	public void setURL(String url) {
		this.url = url;
	}

	public void setSuccess(boolean isSuccess) {
		this.success = isSuccess;
	}

	public void setDuration(int mDuration) {
		this.duration = mDuration;
	}

	public int getDuration() {
		return duration;
	}

	public ServiceException getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(ServiceException exeptionFromRespose) {
		this.errorMessage = exeptionFromRespose;
	}

}
