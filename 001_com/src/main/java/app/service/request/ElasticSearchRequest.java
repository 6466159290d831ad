/*
 * Builds one POST search call to the elasticsearch endpoint of a distribution and turns the reply
 * into an ElasticSearchResponse. The constructor assembles the URL, headers and a JSON body from
 * paging, text, book and filter arguments. The ServiceCallback methods then expose the prepared
 * request and its method, judge success from the body's responseCode, and fill the response
 * through parseResponse or parseError; getData returns whichever of those ran last. onRequestRetry
 * keeps the same path but swaps in a server root taken from the last reply.
 */
package app.service.request;

import android.content.Context;

import app.settings.UserSettingParser;
import com.rentalio.database.dbutility.Constants;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.ServiceCallback;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.ElasticSearchResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request for Elastic search
 * 
 */
public class ElasticSearchRequest implements ServiceCallback {

	/**
	 * Built once in the constructor; onRequestRetry changes only its URL, so the headers and body
	 * carry over to a retry.
	 */
	private NetworkRequest request;

	/**
	 * Null until parseResponse or parseError runs; each of them replaces it with a fresh object.
	 */
	private ElasticSearchResponse response;

	/**
	 * Kept only so that onRequestRetry can rebuild the same path under a new server root.
	 */
	private String distributionId;

	public ElasticSearchRequest(int from, int size, String searchText,
			JSONArray bookIDs, JSONArray searchFields, String interestLevel,
			String userToken, String distributionId, Context context) {

		this.distributionId = distributionId;

		// %1$s takes the distribution id, so distribution d1 gives SERVICE_SERVER_ROOT followed by
		// services/api/elasticsearch/distribution/d1/Android/searchV2.
		String url = ServiceConstant.SERVICE_SERVER_ROOT
				+ String.format(
						"services/api/elasticsearch/distribution/%1$s/Android/searchV2", distributionId);
		this.request = new NetworkRequest(url, context);
		this.request.addParameter("usertoken", userToken);
		this.request.addParameter("Content-Type",
				"application/json");
		this.request.addParameter("Accept",
				"application/json");

		// The body is serialized to a String here, once, so later changes to the bookIDs or
		// searchFields arrays do not reach the request.
		this.request.setBody("", buildSearchBody(from, size, searchText,
				bookIDs, searchFields, interestLevel));

	}

	/**
	 * Produces the search document: from and size page the results, books and searchField carry
	 * the arrays as passed, and searchType is always partial. searchOn follows a precedence: a
	 * non-empty interestLevel adds advancedFilter {"Interest Level": {"term": level}} and uses
	 * both; otherwise a non-empty searchFields gives metadata; otherwise both. For example,
	 * interestLevel null with searchFields ["title"] gives metadata. A null searchText, bookIDs or
	 * searchFields leaves that key out, because org.json's put removes a key when given null.
	 */
	private String buildSearchBody(int from, int size, String searchText,
			JSONArray bookIDs, JSONArray searchFields, String interestLevel) {
		String body = "";

		JSONObject mainJsonObj = new JSONObject();
		JSONObject advancedFilterObj = new JSONObject();
		JSONObject interestLevelObj = new JSONObject();
		try {
			mainJsonObj.put("from", from);
			mainJsonObj.put("size", size);
			mainJsonObj.put("searchText", searchText);

			mainJsonObj.put("books", bookIDs);
			mainJsonObj.put("searchType", "partial");

			// Stays true only when neither branch below picks searchOn, so both becomes the
			// default.
			boolean addSearchOn = true;

			// check if the interest level is applied or not.
			if (interestLevel != null && !interestLevel.isEmpty()) {
				addSearchOn = false;

				interestLevelObj.put("term", interestLevel);
				advancedFilterObj.put("Interest Level",
						interestLevelObj);
				mainJsonObj.put("advancedFilter",
						advancedFilterObj);
				mainJsonObj.put("searchOn", "both");
			} else if (searchFields != null && searchFields.length() > 0) {
				// check if the search fields have some items or not.
				addSearchOn = false;
				mainJsonObj.put("searchOn", "metadata");
			}

			if (addSearchOn)
				mainJsonObj.put("searchOn", "both");

			mainJsonObj.put("searchField",
					searchFields);

		} catch (Exception e) {

			// A failed put is only printed; the partly filled object is still serialized below, so
			// the request goes out with whatever keys were set before the failure.
			e.printStackTrace();
		}
		body = mainJsonObj.toString();
		return body;
	}

	@Override
	public NetworkRequest getRequest() {
		return request;
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.ELASTIC_SEARCH_REQUEST;
	}

	@Override
	public ConnectionInfo getHttpMethod() {
		return ConnectionInfo.POST;
	}

	/**
	 * Success is read from the responseCode field of the body, compared as text to 200 ignoring
	 * case. A numeric 200 also passes because getString coerces it. Unparsable JSON or a missing
	 * field counts as failure.
	 */
	@Override
	public boolean isResponseSuccessful(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			return obj.getString("responseCode").equalsIgnoreCase("200");
		} catch (JSONException e) {
			return false;
		}
	}

	@Override
	public boolean isRetryAllowed() {
		return true;
	}

	/**
	 * Parses the last response held by the request. If it has responseMsg, that text becomes the
	 * new server root in front of the unchanged searchV2 path, so it must end with a slash. With
	 * no responseMsg or unparsable JSON, the URL stays as it was.
	 */
	@Override
	public void onRequestRetry() {
		try {
			JSONObject jsData = new JSONObject(getRequest().getResponse());
			if (jsData.has("responseMsg")) {
				String responseMsg = jsData.getString("responseMsg");
				this.request
						.setUrl(responseMsg
								+ String.format(
										"services/api/elasticsearch/distribution/%1$s/Android/searchV2", distributionId));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Despite the parameter name, this handles a normal reply. searchResult is read as text and
	 * parsed again, which works whether it is a nested object or a string holding JSON. Because it
	 * is read before responseCode, a reply without searchResult gets success false even when the
	 * code is 200.
	 */
	@Override
	public void parseResponse(String strFailureResult) {
		
		response = new ElasticSearchResponse();

		try {
			

			try {
				JSONObject data = new JSONObject(strFailureResult);
				response.setSearchResult(new JSONObject(data
						.getString("searchResult")));
				response.setSuccess(data.getString("responseCode")
						.equalsIgnoreCase("200"));
			} catch (JSONException e) {
				response.setSuccess(false);

			}
		} catch (Exception e) {
	
		}
	}

	@Override
	public IServiceResponse getData() {
		return response;
	}

	/**
	 * errorType is either one of three connection-failure markers from Constants, or a JSON error
	 * body. Each marker maps to code 1 with a connectionerror entry holding the matching error
	 * code. A JSON body goes to the private overload below. Text that matches no marker and is not
	 * JSON yields success false with no error message. A null errorType throws
	 * NullPointerException at the first equalsIgnoreCase.
	 */
	@Override
	public void parseError(String errorType) {
		response = new ElasticSearchResponse();
		if (errorType
				.equalsIgnoreCase(Constants.SERVER_CONNECTIONEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Object> invalidFields = new HashMap<String, Object>();
			invalidFields.put("connectionerror", Constants.ERROR_CODE_CONNECTIONTIMEOUT);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_CONNECTIONEXCEPTION", getServiceType(),
					invalidFields));
		} else if (errorType
				.equalsIgnoreCase(Constants.SERVER_SOCKETTIMEOUTEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Object> invalidFields = new HashMap<String, Object>();
			invalidFields.put("connectionerror", Constants.ERROR_CODE_SOCKETTIMEOUT);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(),
					invalidFields));
		} else if (errorType
				.equalsIgnoreCase(Constants.SERVER_UNKNOWNEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Object> invalidFields = new HashMap<String, Object>();
			invalidFields.put("connectionerror", Constants.ERROR_CODE_UNKNOWN);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_UNKNOWNEXCEPTION", getServiceType(),
					invalidFields));
		} else {
			try {
				try {
					JSONObject errorJson = new JSONObject(errorType);
					response.setSuccess(false);
					response.setErrorMessage(parseError(errorJson));

				} catch (JSONException e) {
					response.setSuccess(false);
				}
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Builds a ServiceException from responseCode, responseMsg (empty when absent) and
	 * invalidFields converted to a map by UserSettingParser. If invalidFields or responseCode is
	 * missing or cannot be converted, it returns null, and the response then carries a null error
	 * message.
	 */
	private ServiceException parseError(JSONObject jsonData) {
		ServiceException exception = null;

		try {
			JSONObject jsInvalid = jsonData.getJSONObject("invalidFields");
			HashMap<String, Object> invalidFields = (HashMap<String, Object>) UserSettingParser
					.parseJsonToMap(jsInvalid);

			int code = jsonData.getInt("responseCode");

			String errorMessage = "";
			if (jsonData.has("responseMsg")) {
				errorMessage = jsonData.getString("responseMsg");

			}
			exception = new ServiceException(code, errorMessage,
					getServiceType(), invalidFields);
		} catch (Exception e) {
		}
		return exception;
	}
}
