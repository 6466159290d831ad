/*
 * Holds the outcome of a request tagged EXTERNAL_LINK_SECURE_URL. It keeps a URL string, which
 * starts empty, and a success flag, which starts false.
 */
package com.rentalio.service.response;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

/**
 * The Class ExternalSecureUrlResponse.
 */
public class ExternalSecureUrlResponse implements IServiceResponse {

	
	@Override
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.EXTERNAL_LINK_SECURE_URL;
	}
	
	
	private String url = "";
	private boolean success = false;
	
	public ExternalSecureUrlResponse(){}
	
	public String getURL(){
		return url;
	}
	
	public void setURL(String url){
		this.url = url;
	}
	
	public void setSuccess(boolean isSuccess){
		this.success = isSuccess;
	}
	
	@Override
	public boolean isSuccess() {
		return success;
	}

	@Override
	public ServiceException getErrorMessage() {
		// Returns null in every case, so callers get no error object even when isSuccess is false.
		return null;
	}

	public void setErrorMessage(ServiceException mErrorMessage) {
		
	}

}
