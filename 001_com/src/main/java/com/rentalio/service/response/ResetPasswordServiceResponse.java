/*
 * Holds only the outcome of a password reset request: a success flag that starts false and a
 * ServiceException for failures, with RESET_PASSWORD_REQUEST as its request type.
 */
package com.rentalio.service.response;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

public class ResetPasswordServiceResponse implements IServiceResponse{
	
	/**
	 * Stays false until setSuccess(true) is called.
	 */
	private boolean success = false;
	private ServiceException errorMessage;
	
	@Override
	public SERVICETYPES getResponseRequestType() {
		
		return SERVICETYPES.RESET_PASSWORD_REQUEST;
	}
	
	public void setSuccess(boolean isSuccess) {
		this.success=isSuccess;
	}
	
	@Override
	public boolean isSuccess() {
		return this.success;
	}
	
	@Override
	public ServiceException getErrorMessage() {
		return this.errorMessage;
	}
	
	public void setErrorMessage(ServiceException erroeMessage) {
		this.errorMessage = erroeMessage;
	}

}
