/*
 * Carries the outcome of the SCORMLISTREQUEST call: a success flag that starts false, a
 * ServiceException for failures, and a list of ScormVO entries.
 */
package com.rentalio.service.response;

import com.rentalio.bookreader.views.link.ScormVO;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

import java.util.ArrayList;

public class ScormActivityResponce implements IServiceResponse {

	private boolean success =false;
	private ServiceException errorMessage;
	/**
	 * Null until setListOfData runs. The getter is get_listOfData, and it returns the same list
	 * the setter stored, not a copy.
	 */
	private ArrayList<ScormVO> listOfData;

	@Override
	public SERVICETYPES getResponseRequestType() {

		return SERVICETYPES.SCORMLISTREQUEST;
	}

	/**
	 * Gets response.
	 * 
	 * @return response.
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
		this.success= isSuccess;
	}

	@Override
	public ServiceException getErrorMessage() {
		return this.errorMessage;
	}

	/**
	 * Stored as given. Nothing here links it to the success flag, which must be set separately.
	 */
	public void setErrorMessage(ServiceException exception) {
		this.errorMessage = exception;
	}

	public ArrayList<ScormVO> get_listOfData(){
		return this.listOfData;
	}

	public void setListOfData(ArrayList<ScormVO> _listOfData){
		this.listOfData =_listOfData;
	}
}
