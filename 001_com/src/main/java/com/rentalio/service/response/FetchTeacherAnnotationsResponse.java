/*
 * Holds teacher annotations fetched from the service as a list of FetchTeacherAnnotationVO, with
 * the success flag and error, tagged FETCHTEACHERANNOTATIONREQUEST.
 */
package com.rentalio.service.response;

import com.rentalio.customui.datamodel.FetchTeacherAnnotationVO;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

import java.util.ArrayList;

public class FetchTeacherAnnotationsResponse implements IServiceResponse {
	private boolean success = false;
	private ServiceException errorMessage;
	private ArrayList<FetchTeacherAnnotationVO> listOfAnnotataion;

	public FetchTeacherAnnotationsResponse() {

		// The empty list passed here skips the clear in the setter, which matters because the
		// field is still null at this point.
		setListOfAnnotataion(new ArrayList<FetchTeacherAnnotationVO>());
	}

	@Override
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.FETCHTEACHERANNOTATIONREQUEST;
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

	public ArrayList<FetchTeacherAnnotationVO> getListOfAnnotataion() {
		return listOfAnnotataion;
	}

	public void setListOfAnnotataion(ArrayList<FetchTeacherAnnotationVO> listOfAnnotataion) {

		// When the new list has items, the current list is emptied before the field points at the
		// new one; with an empty new list the old list is left as it was. Passing null throws
		// NullPointerException at size().
		if (listOfAnnotataion.size() > 0) {
			this.listOfAnnotataion.clear();
		}

		this.listOfAnnotataion = listOfAnnotataion;
	}

}
