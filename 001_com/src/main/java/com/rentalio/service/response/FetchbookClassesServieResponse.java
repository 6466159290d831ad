/*
 * Holds the classes returned for a book, with the success flag and error, tagged FETCHBOOKCLASSES.
 * Setting the class list also walks every student of every class and flags those whose id appears
 * in that class's share list or receive list. The flag is therefore ready before any caller reads
 * the list.
 */
package com.rentalio.service.response;

import com.rentalio.customui.datamodel.UserClassVO;
import com.rentalio.customui.interfaces.IClass;
import com.rentalio.customui.interfaces.IUser;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

import java.util.ArrayList;

public class FetchbookClassesServieResponse implements IServiceResponse {

	private boolean isSuccess = false;
	private ServiceException _errorMessage;

	private ArrayList<IClass> _classesList;

	@Override
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.FETCHBOOKCLASSES;
	}

	@Override
	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	@Override
	public ServiceException getErrorMessage() {
		return _errorMessage;
	}

	public void setErrorMessage(ServiceException errorMessage) {
		this._errorMessage = errorMessage;
	}

	public ArrayList<IClass> getClassesList() {
		return _classesList;
	}

	public void setClassesList(ArrayList<IClass> _classesList) {

		this._classesList = _classesList;

		// Null or empty lists are stored without the walk.
		if (_classesList != null && !_classesList.isEmpty()) {

			for (int i = 0; i < _classesList.size(); i++) {

				// Each element must be a UserClassVO; any other IClass implementation throws
				// ClassCastException here.
				UserClassVO userClassVO = (UserClassVO) _classesList.get(i);
				ArrayList<IUser> studentLIst = userClassVO.getStudentList();

				for (IUser userVO : studentLIst) {

					// Example: with share list [5] and receive list [], the student with id 5 is
					// flagged. Both loops set the same flag, so a match in either list is enough.
					for (Integer userID : userClassVO.getShareUserList()) {
						if (userID == userVO.getUserID()) {
							userVO.sethighlightRecieveWithUser(true);
						}
					}
					
					for (Integer userID : userClassVO.getRecieveUserList()) {
						if (userID == userVO.getUserID()) {
							userVO.sethighlightRecieveWithUser(true);
						}
					}
				}
			}
		}
	}
}
