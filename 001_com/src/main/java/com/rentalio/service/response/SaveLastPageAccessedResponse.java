package com.rentalio.service.response;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

/**
 * 
 *Response of the call that saves the last page accessed by the user.
 */
public class SaveLastPageAccessedResponse implements IServiceResponse  {

	
	/**
	 * Only the error is stored here; this class keeps no success state.
	 */
	private ServiceException errorMessage;


	
	/**
	 * getResponseRequestType : Gets the request type of this response.
	 * 
	 * @return request type.
	 */
	
	@Override
	public SERVICETYPES getResponseRequestType() {
		
		return SERVICETYPES.SAVE_LAST_PAGE_ACCESSED_REQUEST;
	}
	@Override
	public boolean isSuccess() {
		
		// Always returns false, whatever was passed to setSuccess, so callers cannot use this flag
		// to detect a successful save.
		return false;
	}


	/**
	 * The argument is ignored.
	 */
	public void setSuccess(boolean isSuccess) {
		
	}
	
	@Override
	public ServiceException getErrorMessage() {
		return this.errorMessage;
	}
	public void setErrorMessage(ServiceException error) {
		this.errorMessage = error;
		
	}
}
