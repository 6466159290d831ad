/*
 * Reports only whether the highlight setting request succeeded and, if not, the ServiceException,
 * tagged HIGHLIGHTSETTING. It carries no payload.
 */
package com.rentalio.service.response;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

public class HighlightSettingServiceResponse implements IServiceResponse {
	/**
	 * False until setSuccess(true) is called by the code that handles the reply.
	 */
	private boolean success = false;
	private ServiceException errorMessage;

	@Override
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.HIGHLIGHTSETTING;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean isSuccess) {
		this.success = isSuccess;

	}

	public ServiceException getErrorMessage() {
		return errorMessage;

	}

	public void setErrorMessage(ServiceException exeptionFromRespose) {
		this.errorMessage = exeptionFromRespose;
	}
}
