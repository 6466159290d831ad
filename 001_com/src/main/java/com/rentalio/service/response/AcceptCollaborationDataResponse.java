/*
 * Result holder for a shared note's accept or reject request. Its success flag and error are set
 * before it reaches the caller's listener.
 */
package com.rentalio.service.response;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

/**
 * The answer to accepting or rejecting a shared note: the note's id and the status sent.
 */
public class AcceptCollaborationDataResponse implements IServiceResponse {

	/**
	 * Stays false until setSuccess(true) is called, so a response left unfilled reads as failed.
	 */
	private boolean success = false;
	private ServiceException errorMessage;
	private int status;
	private long ugcID;

	@Override
	public SERVICETYPES getResponseRequestType() {
		// Fixed, so listeners can tell this response apart by its request type alone.
		return SERVICETYPES.ACCEPT_COLLABORATION_DATA_REQUSET;
	}

	@Override
	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	@Override
	public ServiceException getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(ServiceException errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUgcID(long ugcID) {
		this.ugcID = ugcID;
	}
}
