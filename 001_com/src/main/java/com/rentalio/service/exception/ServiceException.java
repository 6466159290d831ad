/*
 * Carries the failure details through to IServiceResponseListener.requestErrorOccured.
 */
package com.rentalio.service.exception;

import com.rentalio.service.networkcall.SERVICETYPES;

import java.util.Map;

/**
 * A rejected or failed request: the server's response code and message, the request type, and the
 * server's invalid fields (name to code), or the local "connectionerror" code.
 */
public class ServiceException extends Exception {

	private int responseCode;
	private SERVICETYPES serviceType;
	/**
	 * Stored as a raw Map, but the getter presents it as Map<String, Integer>, so non-Integer
	 * values only fail when a caller reads them.
	 */
	private Map invalidFields;

	public ServiceException(int responseCode, String message, SERVICETYPES serviceType, Map<String, ?> invalidFields) {
		super(message);
		this.responseCode = responseCode;
		this.serviceType = serviceType;
		this.invalidFields = invalidFields;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public SERVICETYPES getServiceType() {
		return serviceType;
	}

	@SuppressWarnings("unchecked")
	public Map<String, Integer> getInvalidFields() {
		return invalidFields;
	}
}
