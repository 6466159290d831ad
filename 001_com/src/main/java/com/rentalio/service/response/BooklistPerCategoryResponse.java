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

/**
 * The Class BooklistPerCategoryResponse.
 */
public class BooklistPerCategoryResponse implements IServiceResponse {

	/**
	 * Json to string.
	 *
	 * @param jsonObject the json object
	 * @return the string, or an empty string if reading fails
	 */
	private String jsonToString(JSONObject jsonObject) {
		// On an IOException this returns "", and Gson parses "" to null, so categoryResult becomes
		// null.
		String json = "";
		try {
			json = jsonObject.toString();
			InputStream inputStream = new ByteArrayInputStream(
					json.getBytes());

			// available() on a ByteArrayInputStream is the full byte count, so the single read
			// below takes the whole buffer.
			int size = inputStream.available();
			byte[] buffer = new byte[size];
			inputStream.read(buffer);
			inputStream.close();
			// The bytes come from getBytes() in the platform charset but are decoded as UTF-8; the
			// two only match when the default charset is UTF-8.
			json = new String(buffer, "UTF-8");
		} catch (IOException e) {

			e.printStackTrace();
			json = "";
		}
		return json;
	}

	/* (non-Javadoc)
	 * @see com.rentalio.service.Interface.IServiceResponse#getResponseRequestType()
	 */
	@Override
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.FETCH_BOOKLIST_PER_CATEGORY_REQUREST;
	}
	
	private boolean success=false;
	private ServiceException errorMessage;
	private BooksPerCategoryVO categoryResult;
	/**
	 * Kept separate from categoryResult; this list is only filled through setBooksObj.
	 */
	private ArrayList<IBook> books;
	private String bookResponse;

	/**
	 * Gets the fetch category result.
	 *
	 * @return the fetch category result
	 */
	public BooksPerCategoryVO getFetchCategoryResult() {
		return categoryResult;
	}

	/**
	 * Sets the booklist per category result.
	 *
	 * @param jsonObject the new booklist per category result
	 */
	public void setBooklistPerCategoryResult(JSONObject jsonObject){
		
		Gson gson = new Gson();
		// Every call replaces the previous result. A JSON shape that does not fit
		// BooksPerCategoryVO makes Gson throw.
		categoryResult = gson.fromJson(jsonToString(jsonObject), BooksPerCategoryVO.class);
		
		
	}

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
