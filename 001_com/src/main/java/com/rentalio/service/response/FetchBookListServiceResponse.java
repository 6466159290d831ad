/*
 * Holds the reply to the user's book-list request in two forms, the parsed IBook list and the raw
 * JSON object, alongside the success flag and error. getResponseRequestType tags it as
 * BOOKLISTREQUEST.
 */
package com.rentalio.service.response;

import com.rentalio.commons.datamodel.IBook;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

import java.util.ArrayList;

import org.json.JSONObject;

public class FetchBookListServiceResponse implements IServiceResponse {
	private boolean success = false;

	private ArrayList<IBook> userBooksVo;
	private ServiceException errorMessage;

	/**
	 * Set independently of userBooksVo; nothing here keeps the JSON and the parsed list in step.
	 */
	private JSONObject userBooksData;

	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.BOOKLISTREQUEST;
	}

	public ArrayList<IBook> getUserBooksVo() {
		return userBooksVo;
	}

	public void setUserBooksVo(ArrayList<IBook> arrBookVo) {
		this.userBooksVo = arrBookVo;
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

	public void setErrorMessage(ServiceException exception) {
		this.errorMessage = exception;
	}

	public JSONObject getUserBooksData() {
		return userBooksData;
	}

	public void setUserBooksData(JSONObject userBooksData) {
		this.userBooksData = userBooksData;
	}

}
