/*
 * Carries collaboration share data as a list of FetchedResponseObjectVO, together with the success
 * flag and error, under FETCH_COLLAB_SHARE_DATA_REQUEST. The element type is the one
 * FetchCollaborationMappingDataHandler accepts for its database writes.
 */
package com.rentalio.service.response;

import com.rentalio.database.datamodels.FetchedResponseObjectVO;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

import java.util.ArrayList;

public class FetchCollaborationShareDataResponse implements IServiceResponse {
	private boolean success = false;
	/**
	 * Null until setFetchCollaborationShareDataList is called, unlike the list in
	 * FetchCollaborationResponse, which its constructor creates.
	 */
	private ArrayList<FetchedResponseObjectVO> fetchCollaborationShareDataList;
	private ServiceException errorMessage;
	
	@Override
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.FETCH_COLLAB_SHARE_DATA_REQUEST;
	}
	
	public boolean isValidResponse() {
		return false;
	}
	
	public void setFetchCollaborationShareDataList(
			ArrayList<FetchedResponseObjectVO> fetchCollaborationShareData) {
		this.fetchCollaborationShareDataList = fetchCollaborationShareData;
	}
	
	public ArrayList<FetchedResponseObjectVO> getFetchCollaborationShareDataList() {
		return fetchCollaborationShareDataList;
	}
	
	@Override
	public boolean isSuccess() {
		return success;
	}
	
	public void setSuccess(boolean isSuccess) {
		this.success = isSuccess;
	}
	
	@Override
	public ServiceException getErrorMessage() {
		return errorMessage;
	}
	
	public void setErrorMessage(ServiceException errorMessage) {
		this.errorMessage = errorMessage;
	}
}
