/*
 * Holds the result of the recently viewed bookshelf request: the success flag and ServiceException
 * required by IServiceResponse, a BooksPerCategoryVO built from a JSONObject, a list of books and
 * a raw response string. setBooklistPerCategoryResult passes the JSONObject through toJsonString
 * and then Gson to fill the result that getFetchCategoryResult returns.
 */
package com.rentalio.service.response;

import com.google.gson.Gson;
import com.rentalio.bookreader.views.link.BooksPerCategoryVO;
import com.rentalio.commons.datamodel.IBook;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONObject;

public class RecentlyViewedBookshelfResponse implements IServiceResponse{
	private boolean success = false;
	private ServiceException errorMessage;
	/**
	 * Null until setBooklistPerCategoryResult runs.
	 */
	private BooksPerCategoryVO booksPerCategory;
	private ArrayList<IBook> bookArrayList;
	private String bookResponse;
	
	@Override
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.RECENTLY_VIEWED_BOOKLIST_REQUEST;
	}
	
	public BooksPerCategoryVO getFetchCategoryResult() {
		return this.booksPerCategory;
	}
	/**
	 * This method will de-serialize the JSONObject to BooksPerCategoryVO
	 * @param booksperCategoryResult
	 * 				JSONobject.
	 */
	public void setBooklistPerCategoryResult(JSONObject booksperCategoryResult) {
		// A new Gson instance is made on each call, and the text from toJsonString is mapped by
		// field name onto BooksPerCategoryVO.
		Gson gson = new Gson();
		this.booksPerCategory = gson.fromJson(toJsonString(booksperCategoryResult), BooksPerCategoryVO.class);
	}
	/**
	 * This method will serialize the JSONObject to String
	 * @param json
	 * 			JSONobject.
	 * @return
	 * 		String formated JSON Data, or an empty string on failure.
	 */
	private String toJsonString(JSONObject json) {
		InputStream is;
		byte[] buffer;
		String jsonString = "";
		try {
			// A null argument throws NullPointerException here, which the IOException catch below
			// does not handle.
			jsonString = json.toString();
			is = new ByteArrayInputStream(jsonString.getBytes());
			// For a ByteArrayInputStream, available() is the full remaining byte count, so the
			// buffer is sized to the whole text and the single read fills it.
			int size = is.available();
			buffer = new byte[size];
			is.read(buffer);
			is.close();
			jsonString = new String(buffer, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			// A read failure gives an empty string rather than partial text.
			return "";
		}
		return jsonString;
	}
	public void setSuccess(boolean isSuccess) {
		this.success = isSuccess;
	}
	@Override
	public boolean isSuccess() {
		return this.success;
	}
	@Override
	public ServiceException getErrorMessage() {
		return this.errorMessage;
	}
	public void setErrorMessage(ServiceException erroeMessage) {
		this.errorMessage = erroeMessage;
	}
	public void setBooksObj(ArrayList<IBook> bookArrayList) {
		this.bookArrayList = bookArrayList;
	}
	public ArrayList<IBook> getmBookArrayList(){
		return this.bookArrayList;
	}
	
	public String getmBookResponse() {
		return this.bookResponse;
	}
	public void setmBookResponse(String mBookResponse) {
		this.bookResponse = mBookResponse;
	}
}
