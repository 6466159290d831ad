/*
 * Carries per-user page data for student annotations as a list of UserPageVO, plus the success
 * flag and error, tagged FETCHSTUDENTANNOTATIONS.
 */
package com.rentalio.service.response;

import com.rentalio.commons.datamodel.UserPageVO;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

import java.util.ArrayList;

public class FetchStudentDataServiceResponse implements IServiceResponse {
	
	private boolean success = false;
	private ArrayList<UserPageVO> userpageList;
	
	private ServiceException errorMessage;
	
	public FetchStudentDataServiceResponse() {
		
		// Goes through the setter so the list is non-null from the start, and callers can add to
		// it without a null check.
		setUserpageList(new ArrayList<UserPageVO>());
		
	}
	
	
	
	@Override
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.FETCHSTUDENTANNOTATIONS;
	}

	public void setSuccess(boolean isSuccess) {
		this.success = isSuccess;
		
	}

	public boolean isSuccess() {

		return success;
	}

	
	public ServiceException getErrorMessage() {

		return errorMessage;
	}

	public void setErrorMessage(ServiceException exeptionFromRespose) {

		errorMessage = exeptionFromRespose;
	}
	
	
	public void setUserpageList(ArrayList<UserPageVO> _userpageList) {
		
		// Swaps in the given list reference without copying it.
		this.userpageList = _userpageList;
	}
	
	public ArrayList<UserPageVO> getUserpageList(){
		
		return userpageList;
	}



}
