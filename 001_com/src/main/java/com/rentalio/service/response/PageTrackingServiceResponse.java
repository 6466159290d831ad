package com.rentalio.service.response;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

/**
 * Holds only the status, the error and the id of the book whose page tracking was sent.
 */
public class PageTrackingServiceResponse implements IServiceResponse{

	/**
	 * Gets response request type.
	 * 
	 * @return response request type.
	 */
	@Override
	public SERVICETYPES getResponseRequestType() {
		// Handlers use this value to tell which request produced the response.
		return SERVICETYPES.PAGETRACKINGREQUEST;
	}

	/**
	 * Gets request status.
	 * 
	 * @return status.
	 */
	@Override
	public boolean isSuccess() {
		return this.success;
	}

	/**
	 * Sets response.
	 * 
	 * @param isSuccess response.
	 */
	public void setSuccess(boolean isSuccess) {
		this.success = isSuccess;
	}

	/**
	 * Gets error message.
	 * 
	 * @return error message.
	 */
	@Override
	public ServiceException getErrorMessage() {
		return this.errorMessage;
	}

	/**
	 * Sets error message.
	 * 
	 * @param errorMessage error message.
	 */
	public void setErrorMessage(ServiceException errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * Gets book id.
	 * 
	 * @return book id.
	 */
	public long getBookID() {
		return this.bookID;
	}

	/**
	 * Sets book id.
	 * 
	 * @param mBookID book id.
	 */
	public void setBookID(long mBookID) {
		this.bookID = mBookID;
	}

	/**
	 * Stays false until setSuccess is called, so a response that was never filled in reads as
	 * failed.
	 */
	private boolean success = false;

	private ServiceException errorMessage;

	private long bookID;
}
