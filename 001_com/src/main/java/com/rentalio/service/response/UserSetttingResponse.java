/*
 * Carries the result of the user setting request: a UserSettingVO, a JSONArray of pen colors, and
 * the success flag and ServiceException of IServiceResponse. Both payload fields are stored and
 * returned by reference, and each stays null until its setter runs.
 */
package com.rentalio.service.response;

import com.rentalio.database.datamodels.UserSettingVO;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

import org.json.JSONArray;

public class UserSetttingResponse implements IServiceResponse {
	/**
	 * False by default, so only an explicit setSuccess(true) marks the request as succeeded.
	 */
	private boolean success = false;

	private ServiceException errorMessage;
	private UserSettingVO settingVO;
	private JSONArray penColors;

	@Override
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.USER_SETTING_REQUEST;
	}
	public UserSettingVO getSettingVO() {
		return this.settingVO;
	}
	public void setSettingVO(UserSettingVO _settingVO) {
		this.settingVO = _settingVO;
	}
	/**
	 * @return the success
	 */
	@Override
	public boolean isSuccess() {
		return this.success;
	}

	/**
	 * @param isSuccess the success to set
	 */
	public void setSuccess(boolean isSuccess) {
		this.success = isSuccess;
	}

	/**
	 * @return the errorMessage
	 */
	@Override
	public ServiceException getErrorMessage() {
		return this.errorMessage;
	}

	/**
	 * @param error the errorMessage to set
	 */
	public void setErrorMessage(ServiceException error) {
		this.errorMessage = error;
	}
	public JSONArray getPenColors() {
		return this.penColors;
	}
	/**
	 * The array is kept as a raw JSONArray. Nothing here converts it or merges it into settingVO.
	 */
	public void setPenColors(JSONArray penColors) {
		this.penColors = penColors;
	}

}
