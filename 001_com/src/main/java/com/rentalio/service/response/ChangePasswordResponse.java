/*
 * Holds the outcome of a request tagged CHANGE_PASSEORD_REQUEST. Each setter stores its value, and
 * the matching getter returns it unchanged.
 */
package com.rentalio.service.response;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

/**
 * The Class ChangePasswordResponse.
 */
public class ChangePasswordResponse implements IServiceResponse {

	@Override
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.CHANGE_PASSEORD_REQUEST;
	}

	/**
	 * Has no initializer, so it is false until setSuccess runs, and errorMessage stays null until
	 * setErrorMessage runs.
	 */
	private boolean success;
	ServiceException errorMessage;
	
	/* (non-Javadoc)
	 * @see com.rentalio.service.Interface.IServiceResponse#isSuccess()
	 */
	@Override
	public boolean isSuccess(){
		return success;
	}
	
	/**
	 * Sets the success.
	 *
	 * @param isSuccess the new success
	 */
	public void setSuccess(boolean isSuccess){
		success = isSuccess;
	}

	@Override
	public ServiceException getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(ServiceException error) {
		
	this.errorMessage = error;
	
	}

}
