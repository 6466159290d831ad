/*
 * Carries the id that the service assigns for a collection request, along with an error holder,
 * tagged FETCH_COLLECTION_CBMID_REQUEST.
 */
package com.rentalio.service.response;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

public class FetchCollectionCBMIdResponse implements IServiceResponse {

	private  ServiceException errorMessage;
	/**
	 * Null until setAssignedKitabooId is called, and stored exactly as passed.
	 */
	private  String assignedKitabooId;


	@Override
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.FETCH_COLLECTION_CBMID_REQUEST;
	}

	@Override
	public boolean isSuccess() {
		return false;
	}

	public void setSuccess(boolean isSuccess) {
		
	}

	@Override
	public ServiceException getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(ServiceException error) {
		this.errorMessage = error;
	}


	public void setAssignedKitabooId(String assignedkitabooId)
	{
		this.assignedKitabooId = assignedkitabooId;
	}
	public String getAssignedKitabooId()
	{   
		return assignedKitabooId;
	}
}
