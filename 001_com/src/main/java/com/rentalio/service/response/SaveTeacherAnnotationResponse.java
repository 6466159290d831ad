package com.rentalio.service.response;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

/**
 * Carries only the success flag and the error for a save of teacher annotations.
 */
public class SaveTeacherAnnotationResponse implements IServiceResponse {

	/**
	 * Stays false until setSuccess is called, so an unset response reads as failed.
	 */
	private boolean success = false;
	private ServiceException errorMessage;

	@Override
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.SAVETEACHERANNOTATIONS;
	}

	@Override
	public boolean isSuccess() {
		return this.success;
	}

	/**
	 * Sets operation if it was success.
	 * 
	 * @param isSuccess response.
	 */
	public void setSuccess(boolean isSuccess) {
		this.success = isSuccess;
	}

	/**
	 * Gets error message if operation failed.
	 * 
	 * @return error message.
	 */
	@Override
	public ServiceException getErrorMessage() {
		return this.errorMessage;
	}

	/**
	 * Sets error message if operation failed.
	 * 
	 * @param exeptionFromRespose error message.
	 */
	public void setErrorMessage(ServiceException exeptionFromRespose) {
		this.errorMessage = exeptionFromRespose;
	}
}
