package com.rentalio.service.response;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

import java.util.ArrayList;

/**
 * It will hold the response from the service call that will be later
 * consumed by the Handlers.
 *
 */
public class SaveCollaborationDataResponse implements IServiceResponse{
	/**
	 * Holds the ids and the server timestamp returned when collaboration data is saved.
	 */
	private boolean success = false;
	/**
	 * Starts as an empty list, so getUgcID returns an empty list rather than null until setUgcID
	 * is called; setUgcID can still replace it with null.
	 */
	private ArrayList<Long> ugcIDs = new ArrayList<Long>();
	private ServiceException errorMessage;
	/**
	 * Kept as the server sends it, as a string, and never parsed in this class.
	 */
	private String timestamp;
	@Override
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.SAVE_COLLAB_DATA_REQUEST;
	}
	public void setSuccess(boolean isSuccess) {
		this.success = isSuccess;
		
	}
	@Override
	public boolean isSuccess() {
		return this.success;
	}
	public ArrayList<Long> getUgcID() {
		return this.ugcIDs;
	}
	public void setUgcID(ArrayList<Long> ugcID) {
		// Replaces the list reference; the caller's list is shared, not copied.
		this.ugcIDs = ugcID;
	}
	@Override
	public ServiceException getErrorMessage() {
		return this.errorMessage;
	}
	public void setErrorMessage(ServiceException errorObj) {
		this.errorMessage = errorObj;
	}
	/**
	 * Will return the Timestamp pertaining to Server Current time.
	 * This timestamp will be used by the caller to set to local and subsequent
	 * calls to the server(Timestamp in comparison with modified/deleted time stamp on the server).
	 *
	 * @return Timestamp for the current Operation, pertaining the Server time.
	 */
	public String getTimestamp() {
		return this.timestamp;
	}
	/**
	 * Will set the Timestamp fetched from the server for Current Operation.
	 * @param timestamp
	 * 				Server current Time.
	 */
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
