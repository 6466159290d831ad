/*
 * Holds a string payload plus the success flag and ServiceException of IServiceResponse. Its
 * request type is DOWNLOADREQUEST.
 */
package com.rentalio.service.response;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

public class ToCTimeIndexResponse implements IServiceResponse{

	private boolean success = false;
	private ServiceException errorMessage;
	/**
	 * Stored and returned as given, and null until setData runs.
	 */
	private String data;

	@Override
	public SERVICETYPES getResponseRequestType() {
		// Reports DOWNLOADREQUEST rather than a type of its own, so it shares that tag with any
		// other response that returns it.
		return SERVICETYPES.DOWNLOADREQUEST;
	}

	@Override
	public ServiceException getErrorMessage() {
		return this.errorMessage;
	}

	public void setErrorMessage(ServiceException exception) {
		this.errorMessage = exception;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getData() {
		return this.data;
	}

	@Override
	public boolean isSuccess() {
		return this.success;
	}

	public void setSuccess(boolean isSuccess) {
		this.success = isSuccess;
	}
}
