package com.rentalio.service.response;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

/**
 * The Class BookLicenceComsumeResponse.
 */
public class BookLicenceComsumeResponse   implements IServiceResponse{
	
	/**
	 * Stays false until the consume call is explicitly marked successful.
	 */
	private boolean success=false;
	/**
	 * This field is package-private, so classes in the same package can set it directly without
	 * the setter.
	 */
	ServiceException errorMessage;
	
	/**
	 * Instantiates a new book licence comsume response.
	 */
	public BookLicenceComsumeResponse() {
	}

	/* (non-Javadoc)
	 * @see com.rentalio.service.Interface.IServiceResponse#getResponseRequestType()
	 */
	@Override
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.MARK_DEVICE_CONSUMED_REQUEST;
	}
	
	/**
	 * Sets the success.
	 *
	 * @param isSuccess the new success
	 */
	public void setSuccess(boolean isSuccess){
		success=isSuccess;
	}

	/* (non-Javadoc)
	 * @see com.rentalio.service.Interface.IServiceResponse#isSuccess()
	 */
	@Override
	public boolean isSuccess() {
		return success;
	}
	
	@Override
	public ServiceException getErrorMessage() {
		
		return errorMessage;
	}

	public void setErrorMessage(ServiceException mErrorMessage) {
		this.errorMessage=mErrorMessage;
	}
}
