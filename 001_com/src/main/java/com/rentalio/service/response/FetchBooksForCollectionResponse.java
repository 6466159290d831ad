/*
 * Holds the result of fetching the books of a collection. Besides plain setters for the book list,
 * the count and the raw response, it turns a JSON reply into a BooksPerCategoryVO.
 * setBooklistPerCategoryResult serialises the JSONObject to text, re-reads it as UTF-8 through
 * toUtf8String and hands that text to Gson, and getFetchCategoryResult returns the parsed object.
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

public class FetchBooksForCollectionResponse implements IServiceResponse {

	private boolean success = false;
	private ServiceException errorMessage;

	private BooksPerCategoryVO fetchCategoryResult;

	private ArrayList<IBook> bookArrayList_;
	
	private long collectionCount;
	
	private String bookResponse;
	
	/**
	 * Converts the JSON to a string, encodes it with the platform default charset and decodes
	 * those bytes as UTF-8. On an IOException it prints the trace and returns the empty string.
	 */
	private String toUtf8String(JSONObject json) {
		String strUTFRes = "";
		try {

			String strRes = json.toString();
			final InputStream bis = new ByteArrayInputStream(strRes.getBytes());
			// For a ByteArrayInputStream, available() is the full remaining length, so a single
			// read fills the whole buffer.
			final byte[] bytes = new byte[bis.available()];
			bis.read(bytes);
			bis.close();
			strUTFRes = new String(bytes, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}

		return strUTFRes;
	}

	@Override
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.FETCH_BOOKS_FOR_COLLECTION;
	}

	public BooksPerCategoryVO getFetchCategoryResult() {

		return fetchCategoryResult;

	}

	public void setBooklistPerCategoryResult(JSONObject booksperCategoryResult) {
		Gson gson = new Gson();

		// Replaces any earlier result, and a new Gson is built on each call.
		this.fetchCategoryResult = gson.fromJson(toUtf8String(booksperCategoryResult), BooksPerCategoryVO.class);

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

	/**
	 * Stored as given; stays 0 unless set.
	 */
	public void setCollectionCountIfGroupColl(long collectionCountIfGroupColl) {
		this.collectionCount = collectionCountIfGroupColl;
	}

	public long getCollectionCountIfGroupColl() {
		return this.collectionCount;
	}

	public String getmBookResponse() {
		return bookResponse;
	}

	public void setmBookResponse(String mBookResponse) {
		this.bookResponse = mBookResponse;
	}
}
