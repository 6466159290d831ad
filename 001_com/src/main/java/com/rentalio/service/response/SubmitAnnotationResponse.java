/*
 * Reports the outcome of the SAVETSTUDENTANNOTATIONS request with only a success flag and a
 * ServiceException, and no payload.
 */
package com.rentalio.service.response;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

public class SubmitAnnotationResponse implements IServiceResponse {

	/**
	 * Starts false, so a response whose setter is never called reads as failed.
	 */
	private boolean success = false;
	
	private ServiceException errorMessage;
	
	@Override
	public SERVICETYPES getResponseRequestType() {
	    return SERVICETYPES.SAVETSTUDENTANNOTATIONS;
	  }
	  
	  @Override
	  public boolean isSuccess() {
	    return this.success;
	  }
	  
	  public void setSuccess(boolean isSuccess) {
	    this.success = isSuccess;
	  }
	  
	  @Override
	  public ServiceException getErrorMessage() {
	    return this.errorMessage;
	  }
	  
	  /**
	   * Kept independent of success: setting an error does not clear or change the flag.
	   */
	  public void setErrorMessage(ServiceException exeptionFromRespose) {
	    this.errorMessage = exeptionFromRespose;
	  }
}
