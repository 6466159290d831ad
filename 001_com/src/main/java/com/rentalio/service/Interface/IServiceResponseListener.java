/*
 * One callback pair per request: requestCompleted receives the parsed response, and
 * requestErrorOccured receives the failure.
 */
package com.rentalio.service.Interface;

import com.rentalio.service.exception.ServiceException;

/**
 * Receives the outcome of one KitabooServiceAdapter call on the UI thread.
 */
public interface IServiceResponseListener {
	public void requestCompleted(IServiceResponse response);
	public void requestErrorOccured(ServiceException exception);
}
