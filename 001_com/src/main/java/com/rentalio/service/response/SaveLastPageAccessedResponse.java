package com.rentalio.service.response;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

/**
 * 
 *Response of the call that saves the last page accessed by the user.
 */
public class SaveLastPageAccessedResponse implements IServiceResponse  {

	
	private boolean success = false;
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
		return success;
	}


	public void setSuccess(boolean isSuccess) {
		this.success = isSuccess;
	}
	
	@Override
	public ServiceException getErrorMessage() {
		return this.errorMessage;
	}
	public void setErrorMessage(ServiceException error) {
		this.errorMessage = error;
		
	}
}
