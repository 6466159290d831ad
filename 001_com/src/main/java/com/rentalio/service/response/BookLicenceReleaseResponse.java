/*
 * Holds the outcome of a request tagged MARK_DEVICE_RELEASE_REQUEST. It keeps a success flag,
 * which starts false, and a ServiceException, which starts null. Callers fill both through the
 * setters and read them back through the IServiceResponse getters.
 */
package com.rentalio.service.response;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

/**
 * The Class BookLicenceReleaseResponse.
 */
public class BookLicenceReleaseResponse  implements IServiceResponse{
	
	/**
	 * Stays false until setSuccess is called, so a response that is never filled in reads as
	 * failed.
	 */
	private boolean success=false;
	private ServiceException errorMessage;
	
	public BookLicenceReleaseResponse() {
	}

	/* (non-Javadoc)
	 * @see com.rentalio.service.Interface.IServiceResponse#getResponseRequestType()
	 */
	@Override
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.MARK_DEVICE_RELEASE_REQUEST;
	}

	/* (non-Javadoc)
	 * @see com.rentalio.service.Interface.IServiceResponse#isSuccess()
	 */
	@Override
	public boolean isSuccess() {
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
		
		return this.errorMessage;
		
	}

	public void setErrorMessage(ServiceException errorObj) {
		this.errorMessage= errorObj;
		
	}

}
