package com.rentalio.service.response;

import com.google.gson.Gson;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.ElasticSearchPojo.ElasticSearchResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * The Class ElasticSearchResponse.
 */
public class ElasticSearchResponse implements IServiceResponse {

	/**
	 * Json to string.
	 *
	 * @param jsonObject the json object
	 * @return the string, or an empty string if reading fails
	 */
	private String jsonToString(JSONObject jsonObject) {
		String json = "";
		try {
			json = jsonObject.toString();
			// getBytes() uses the platform charset while the decode below uses UTF-8. Non-ASCII
			// text survives only if these match.
			InputStream inputStream = new ByteArrayInputStream(json.getBytes());

			// For a ByteArrayInputStream, available() is the full length, so one read fills the
			// buffer.
			int size = inputStream.available();
			byte[] buffer = new byte[size];
			inputStream.read(buffer);
			inputStream.close();
			json = new String(buffer, "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();
			// Returning "" makes Gson produce null, so searchResult can end up null after a failed
			// read.
			json = "";
		}
		return json;
	}

	/* (non-Javadoc)
	 * @see com.rentalio.service.Interface.IServiceResponse#getResponseRequestType()
	 */
	@Override
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.ELASTIC_SEARCH_REQUEST;
	}
	
	private boolean success=false;
	private ServiceException errorMessage;
	private ElasticSearchResult searchResult;

	/**
	 * Gets the search result.
	 *
	 * @return the search result
	 */
	public ElasticSearchResult getSearchResult() {
		return searchResult;
	}

	/**
	 * Sets the search result.
	 *
	 * @param jsonObject the new search result
	 */
	public void setSearchResult(JSONObject jsonObject){
    	Gson gson = new Gson();
		// Replaces any earlier result. A JSON shape that does not match ElasticSearchResult makes
		// Gson throw.
		searchResult = gson.fromJson(jsonToString(jsonObject), ElasticSearchResult.class);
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
	
}
