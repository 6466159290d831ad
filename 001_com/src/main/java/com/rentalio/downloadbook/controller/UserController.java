/*
 * Process-wide holder for the current user, their settings and one BookManager. The instance is
 * created on the first getInstance call, and the user is set and read through its accessors.
 */
package com.rentalio.downloadbook.controller;

import android.content.Context;

import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.database.datamodels.UserSettingVO;

public class UserController {

	private Context _context;
	private BookManager _bookManager;
	private UserVO _user;
	private UserSettingVO _settings;
	private static UserController _instance;
	
	/**
	 * Keeps the context from the first call only.
	 */
	public static UserController getInstance(Context context) {
		if (null == _instance) {
			_instance = new UserController(context);
		}

		return _instance;
	}
	
	private UserController(Context context) {
		_context = context;		
		_bookManager = new BookManager();
	}
	
	public BookManager getBookManager() {
		return _bookManager;
	}
	
	
	public void setUserVO(UserVO user) {
		_user = user;
	}
	
	public UserVO getUserVO() {
		return _user;
	}
	
	/**
	 * When no settings are stored, a fresh default object is returned on each call and not kept,
	 * so changes to it are lost.
	 */
	public UserSettingVO getUserSettings() {
		if(_settings == null) {
			return new UserSettingVO();
		}
		return _settings;
	}	
}
