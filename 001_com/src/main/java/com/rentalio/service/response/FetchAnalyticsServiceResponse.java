/*
 * Carries the outcome of the analytics fetch: a success flag, the list of analytics records and a
 * ServiceException on failure. The code that handles the reply fills these through the setters,
 * and getResponseRequestType tags the object as FETCHANALYTICSREQUEST so callers can route it.
 */
package com.rentalio.service.response;

import com.rentalio.customui.sharingSetting.AnalyticsDataVo;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

import java.util.ArrayList;

public class FetchAnalyticsServiceResponse implements IServiceResponse {
	/**
	 * Stays false until setSuccess is called, so a response that was never filled reads as failed.
	 */
	private boolean success = false;
	private ArrayList<AnalyticsDataVo> listOfdata;

	private ServiceException errorMessage;

	@Override
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.FETCHANALYTICSREQUEST;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean isSuccess) {
		this.success = isSuccess;
	}

	public ArrayList<AnalyticsDataVo> getListOfdata() {
		return listOfdata;
	}

	public void setListOfdata(ArrayList<AnalyticsDataVo> listOfdata) {
		this.listOfdata = listOfdata;
	}

	public ServiceException getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(ServiceException errorMessage) {
		this.errorMessage = errorMessage;
	}

}
