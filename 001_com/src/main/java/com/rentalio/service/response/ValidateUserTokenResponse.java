/*
 * Holds the result of the token validation request: a UserVO from the database data model, the raw
 * JSONObject of the user, and the success flag and ServiceException of IServiceResponse. userVO
 * and userJson are set independently, so one may be filled while the other is null.
 */
package com.rentalio.service.response;

import com.rentalio.database.datamodels.UserVO;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

import org.json.JSONObject;

public class ValidateUserTokenResponse implements IServiceResponse{
	
	private boolean success = false;
	private ServiceException errorMessage;
	private UserVO userVO;
	/**
	 * Kept alongside userVO but not derived from it. The getter returns the same JSONObject the
	 * setter stored.
	 */
	private JSONObject userJson;
	@Override
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.VALID_USER_TOKEN;
	}
	
	@Override
	public boolean isSuccess() {
		return this.success;
	}

	public void setSuccess(boolean isSuccess) {
		this.success= isSuccess;
	}
	public UserVO getUserVO() {
		return this.userVO;
	}
	public void setUserVO(UserVO _userVO) {
		this.userVO =_userVO;
	}
	/**
	 * Sets the JSON response ofUser Object.
	 * @param userJson
	 */
	public void setUserJson(JSONObject userJson) {
		this.userJson = userJson;
	}
	/**
	 * Gets the JSON Response obtained from the Validation Token Call.
	 * @return JSONObject
	 */
	public JSONObject getUserJson() {
		return this.userJson;
	}
	@Override
	public ServiceException getErrorMessage() {
		return this.errorMessage;
	}
	public void setErrorMessage(ServiceException _error) {
		this.errorMessage = _error;
	}

}
