package com.rentalio.service.response;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

/**
 * The Class ContentServerAuthResponse.
 */
public class ContentServerAuthResponse implements IServiceResponse {
	/**
	 * Starts empty, so getCookie never returns null unless null is set explicitly.
	 */
	private String cookie = "";
	private boolean success = false;
	/** Transient, so Gson (which fills this class from the reply) leaves it alone. */
	private transient ServiceException errorMessage;

	public ContentServerAuthResponse() {
	}


	/* (non-Javadoc)
	 * @see com.rentalio.service.Interface.IServiceResponse#getResponseRequestType()
	 */
	@Override
	public SERVICETYPES getResponseRequestType() {
		// Reports the same type as BookDownloadServiceResponse, so the type alone cannot tell the
		// two responses apart.
		return SERVICETYPES.DOWNLOADREQUEST;
	}
	
	/* (non-Javadoc)
	 * @see com.rentalio.service.Interface.IServiceResponse#getErrorMessage()
	 */
	@Override
	public ServiceException getErrorMessage() {
		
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
	 * Sets the cookie.
	 *
	 * @param cookie the new cookie
	 */
	public void setCookie(String cookie) {
		this.cookie = cookie;
	}
	
	/**
	 * Gets the cookie.
	 *
	 * @return the cookie
	 */
	public String getCookie() {
		return cookie;
	}

	/**
	 * Checks if is success.
	 *
	 * @return true, if is success
	 */
	@Override
	public boolean isSuccess(){
		return success;
	}
	
	/**
	 * Sets the success.
	 *
	 * @param b the new success
	 */
	public void setSuccess(boolean b){
		this.success=b;
	}

}
