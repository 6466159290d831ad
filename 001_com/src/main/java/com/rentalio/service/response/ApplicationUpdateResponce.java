package com.rentalio.service.response;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

/**
 * The Class ApplicationUpdateResponce.
 */
public class ApplicationUpdateResponce   implements IServiceResponse {

	/**
	 * Stays false until a caller explicitly marks the update call as successful.
	 */
	private boolean success=false;
	private ServiceException errorMessage;
	/* Set Status Code */
	private int responseCode;
	
	/**
	 * Instantiates a new application update responce.
	 */
	public ApplicationUpdateResponce(){
	}
	
	/* (non-Javadoc)
	 * @see com.rentalio.service.Interface.IServiceResponse#getResponseRequestType()
	 */
	@Override
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.APPLICATIONUPDATE;
	}
	
	/**
	 * Sets the success status
	 *
	 * @param success the success
	 */
	 public void setSuccess(boolean success) {
	    this. success=success;
     }

	/* (non-Javadoc)
	 * @see com.rentalio.service.Interface.IServiceResponse#isSuccess()
	 */
	@Override
	public boolean isSuccess() 
	{
		return success;
	}

	/* (non-Javadoc)
	 * @see com.rentalio.service.Interface.IServiceResponse#getErrorMessage()
	 */
	@Override
	public ServiceException getErrorMessage() 
	{
	
		return errorMessage;
	}

	/**
	 * Sets the error message.
	 *
	 * @param erroeMessage the new error message
	 */
	public void setErrorMessage(ServiceException erroeMessage) {
		this.errorMessage=erroeMessage;
	}
	
	/**
	 * Sets the response code.
	 *
	 * @param code the response code
	 */
	public void setResponseCode(Integer code){
		// Unboxing a null Integer here throws a NullPointerException.
		this.responseCode=code;
	}
	
	/**
	 * Returns 0 if setResponseCode has never been called.
	 */
	public int getResponseCode(){
		return responseCode;
	}

}
