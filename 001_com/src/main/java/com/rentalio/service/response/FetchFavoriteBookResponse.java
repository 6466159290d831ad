/*
 * Holds the user's favourite books fetched from the service in two forms, a parsed IBook list and
 * a raw response string, with the success flag and error, tagged FAVOURITE_BOOK_LIST. Its
 * accessors mirror those of FetchBookByIdResponse, except that the list is an ArrayList here.
 */
package com.rentalio.service.response;

import com.rentalio.commons.datamodel.IBook;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

import java.util.ArrayList;

public class FetchFavoriteBookResponse implements IServiceResponse {
	private boolean success = false;
	private ServiceException errorMessage;
	private ArrayList<IBook> bookArrayList_;
	/**
	 * Set separately from the list, so either one may be filled without the other.
	 */
	private String bookResponse;

	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.FAVOURITE_BOOK_LIST;
	}

	public void setSuccess(boolean isSuccess) {
		this.success = isSuccess;

	}

	public boolean isSuccess() {

		return success;
	}

	@Override
	public ServiceException getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(ServiceException erroeMessage) {
		this.errorMessage = erroeMessage;
	}

	public void setBooksObj(ArrayList<IBook> bookArrayList) {
		this.bookArrayList_ = bookArrayList;

	}

	public ArrayList<IBook> getmBookArrayList() {
		return bookArrayList_;
	}

	public String getmBookResponse() {
		return bookResponse;
	}

	public void setmBookResponse(String mBookResponse) {
		this.bookResponse = mBookResponse;
	}
}
