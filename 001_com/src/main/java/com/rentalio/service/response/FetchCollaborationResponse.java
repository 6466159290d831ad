/*
 * Holds collaboration data fetched from the server as a list of FecthCollaborationDataVO, plus the
 * success flag and error, tagged FETCH_COLLAB_DATA_REQUEST.
 */
package com.rentalio.service.response;

import com.rentalio.database.datamodels.FecthCollaborationDataVO;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

import java.util.ArrayList;

public class FetchCollaborationResponse implements IServiceResponse {
	private boolean success = false;
	private ArrayList<FecthCollaborationDataVO> fetchCollabList;
	private ServiceException errorMessage;

	public FetchCollaborationResponse() {
		// Starts with an empty list, so getFetchCollabList returns non-null before any setter
		// call.
		fetchCollabList = new ArrayList<FecthCollaborationDataVO>();

	}

	// override function returning the service type

	public SERVICETYPES getResponseRequestType() {

		return SERVICETYPES.FETCH_COLLAB_DATA_REQUEST;
	}

	public ArrayList<FecthCollaborationDataVO> getFetchCollabList() {
		return fetchCollabList;
	}

	public void setFetchCollabList(ArrayList<FecthCollaborationDataVO> _mfetchCollabList) {
		// Replaces the list reference; passing null makes the getter return null afterwards.
		this.fetchCollabList = _mfetchCollabList;

	}

	// override function

	public boolean isSuccess() {

		return success;
	}

	public void setSuccess(boolean isSuccess) {
		this.success = isSuccess;
	}

	public ServiceException getErrorMessage() {

		return errorMessage;

	}

	public void setErrorMessage(ServiceException errormessage) {

		this.errorMessage = errormessage;

	}
}
