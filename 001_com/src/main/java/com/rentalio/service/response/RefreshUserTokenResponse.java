package com.rentalio.service.response;

import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

/**
 * Carries the UserVO from a token refresh along with the request type, so the caller can resume
 * the request that required the refresh.
 */
public class RefreshUserTokenResponse implements IServiceResponse{
	
	private boolean success = false;
	private ServiceException errorMessage;
	private UserVO userVO;
	/**
	 * Stored as a plain string; this class does not check it against SERVICETYPES.
	 */
	private String callbackRequestType;
	@Override
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.REFRESH_USER_TOKEN;
	}
	/**
	 * Will return callback set request type.
	 * @return callback
	 * 			Request type String
	 */
	public String getCallbackRequestType() {
		return this.callbackRequestType;
	}
	/**
	 * Will set the Param Request type to be included as
	 * callback.
	 * @param callbackRequestType
	 * 					request type.
	 */
	public void setCallbackRequestType(String callbackRequestType) {
		this.callbackRequestType = callbackRequestType;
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
	
	/**
	 * The reference is stored as passed, so later changes to that UserVO show through this
	 * response.
	 */
	public void setUserVO(UserVO _userVO) {
		this.userVO =_userVO;
	}
	@Override
	public ServiceException getErrorMessage() {
		return this.errorMessage;
	}
	public void setErrorMessage(ServiceException _error) {
		this.errorMessage = _error;
	}
}
