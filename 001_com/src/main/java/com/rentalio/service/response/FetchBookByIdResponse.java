/*
 * Holds the result of fetching books by id: a success flag, an error, the parsed book list and the
 * raw response string. The type tag ELASTIC_SEARCH_FETCH_BOOK_REQUEST lets callers route it. The
 * list setter stores the reference it is given, so the caller and this response share one list.
 */
package com.rentalio.service.response;

import com.rentalio.commons.datamodel.IBook;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

import java.util.List;

public class FetchBookByIdResponse implements IServiceResponse {
	private boolean success = false;
	private ServiceException errorMessage;

	/**
	 * Filled by setBooksObj and read by getmBookArrayList; null until set.
	 */
	private List<IBook> mBookArrayList;
	private String mBookResponse;

	@Override
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.ELASTIC_SEARCH_FETCH_BOOK_REQUEST;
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

	public void setBooksObj(List<IBook> bookArrayList) {
		this.mBookArrayList = bookArrayList;

	}

	public List<IBook> getmBookArrayList() {
		return mBookArrayList;
	}

	public String getmBookResponse() {
		return mBookResponse;
	}

	public void setmBookResponse(String mBookResponse) {
		this.mBookResponse = mBookResponse;
	}
}
