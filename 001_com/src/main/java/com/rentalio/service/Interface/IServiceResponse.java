/*
 * Reports a service call's outcome: success flag, failing ServiceException, and the SERVICETYPES
 * request answered.
 */
package com.rentalio.service.Interface;

import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

public interface IServiceResponse {
	public boolean isSuccess();
    public ServiceException getErrorMessage();
    SERVICETYPES getResponseRequestType();
}
