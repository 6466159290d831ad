/*
 * Mutable holder pairing a success flag with a message; until the setters run they keep the Java
 * defaults false and null.
 */
package com.rentalio.bookreader.kitabooserviceapi;

public class ServiceResponse 
{

	private boolean _responseStatus;
	private String _responseMsg;
	
	
	public boolean getResposeStatus() {
		return _responseStatus;
	}
	public void setResponseStatus(boolean _responseStatus) {
		this._responseStatus = _responseStatus;
	}
	public String getResponseMsg() {
		return _responseMsg;
	}
	public void setResponseMsg(String _responseMsg) {
		this._responseMsg = _responseMsg;
	}
}
