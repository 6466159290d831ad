package com.rentalio.service.response;

import com.rentalio.commons.datamodel.IBook;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

import java.util.ArrayList;

/**
 * The Class ElasticSearchFetchBookByBookIdResponse.
 */
public class ElasticSearchFetchBookByBookIdResponse implements IServiceResponse {
		
	@Override
	public SERVICETYPES getResponseRequestType() 
	{
		return SERVICETYPES.ELASTIC_SEARCH_FETCH_BOOK_REQUEST;
	}
	
	private boolean success=false;
	private ServiceException errorMessage;
	/**
	 * Set only through setBooksObj. bookResponse holds the raw text separately, and neither field
	 * is derived from the other.
	 */
	private ArrayList<IBook> books;
	/**
	 * Null until setmBookResponse is called.
	 */
	private String bookResponse;
	
	/**
	 * Sets the success.
	 *
	 * @param isSuccess the new success
	 */
	public void setSuccess(boolean isSuccess){
		this.success=isSuccess;
	}

	/* (non-Javadoc)
	 * @see com.rentalio.service.Interface.IServiceResponse#isSuccess()
	 */
	@Override
	public boolean isSuccess() {
		return success;
	}

	@Override
	public ServiceException getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Sets the error message.
	 *
	 * @param erroeMessage the new error message
	 */
	public void setErrorMessage(ServiceException erroeMessage) {
		this.errorMessage = erroeMessage;
	}
	
	/**
	 * Sets the books obj.
	 *
	 * @param books the new books obj
	 */
	public void setBooksObj(ArrayList<IBook> books){
		
		this.books=books;
	}
	
	/**
	 * Gets the m book array list.
	 *
	 * @return the m book array list
	 */
	public ArrayList<IBook> getmBookArrayList()
	{
		return books;
	}
	
	/**
	 * Gets the m book response.
	 *
	 * @return the m book response
	 */
	public String getmBookResponse()
	{
		return bookResponse;
	}
	
	/**
	 * Sets the m book response.
	 *
	 * @param mBookResponse the new m book response
	 */
	public void setmBookResponse(String mBookResponse)
	{
		this.bookResponse=mBookResponse;
	}
}
