package com.rentalio.service.response;

import com.rentalio.commons.datamodel.IBook;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

import java.util.ArrayList;

/**
 * The Class BookListServiceResponse.
 */
public class BookListServiceResponse implements IServiceResponse {

	/**
	 * Stays null until setUserBooksVo is called; the list is stored by reference, not copied.
	 */
	private ArrayList<IBook> userBooks;
	
	/**
	 * Defaults to false, so an unfinished response reads as a failure.
	 */
	private boolean success=false;
	
	private ServiceException errorMessage;
	
	public BookListServiceResponse() {
	}

	/* (non-Javadoc)
	 * @see com.rentalio.service.Interface.IServiceResponse#getResponseRequestType()
	 */
	@Override
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.BOOKLISTREQUEST;
	}
	
	/**
	 * Gets the user books vo.
	 *
	 * @return the user books vo
	 */
	public ArrayList<IBook> getUserBooksVo(){
		return userBooks;
	}
	
	/**
	 * Sets the user books vo.
	 *
	 * @param arrBookVo the new user books vo
	 */
	public void setUserBooksVo(ArrayList<IBook> arrBookVo){
		this.userBooks=arrBookVo;
	}
	
	/**
	 * Checks if is success.
	 *
	 * @return true, if is success
	 */
	@Override
	public boolean isSuccess(){
		return success;
	}
	
	/**
	 * Sets the success.
	 *
	 * @param success the new success
	 */
	public void setSuccess(boolean success){
		this.success=success;
	}
	
	@Override
	public ServiceException getErrorMessage() {
		
		return errorMessage;
	}

	/**
	 * The stored exception is returned as-is by getErrorMessage.
	 */
	public void setErrorMessage(ServiceException erroeMessage) {
		this.errorMessage=erroeMessage;
	}
	
	
}
