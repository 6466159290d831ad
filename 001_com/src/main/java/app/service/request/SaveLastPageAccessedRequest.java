/*
 * Builds and interprets the network call that saves the last page accessed in a book, as a
 * callback object that a network layer drives. The constructor builds the full URL from the
 * service root and the IDs, and attaches the user token. The callback reports POST and allows
 * retries; on a retry it rebuilds the URL against a root read from the previous response. Replies
 * become a SaveLastPageAccessedResponse whose success flag is whether responseCode equals "200".
 * Failures produce the same response type carrying a ServiceException, chosen by an error tag or
 * parsed from a JSON error body.
 */
package app.service.request;

import android.content.Context;
import android.text.TextUtils;

import com.rentalio.database.dbutility.Constants;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.ServiceCallback;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.SaveLastPageAccessedResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveLastPageAccessedRequest implements ServiceCallback {
	private NetworkRequest request;
	private SaveLastPageAccessedResponse response;
	private String folioId;
	private String clientId;
	private String bookId;
	private long userId;

	public SaveLastPageAccessedRequest(Context context, String token,
			String folioId, String serverURL, String clientId,
			long userId) {
		String url = null;
		this.bookId = serverURL;
		this.clientId = clientId;
		this.folioId = folioId;
		this.userId = userId;

		// For example, bookId "b1", userId 7, folioId "f2" and clientId "c3" give root +
		// "services/api/reader/books/b1/ANDROID/7/saveLastPageAccessed?folioId=f2&clientID=c3".
		url = ServiceConstant.SERVICE_SERVER_ROOT
				+ String.format(
						"services/api/reader/books/%1$s/ANDROID/%2$s/saveLastPageAccessed?folioId=%3$s&clientID=%4$s",
						bookId, userId, folioId, clientId);

		request = new NetworkRequest(url, context);
		// The token travels as a request parameter, not in the URL, so a later setUrl call does
		// not need to rebuild it.
		request.addParameter("usertoken", token);
	}

	/**
	 * The path is appended directly to root, so root must end with a separator for the URL to be
	 * well formed.
	 */
	private void sendRequest(String root) {
		String url;
		if (TextUtils.isEmpty(clientId)) {
			url = root
					+ String.format(
							"services/api/reader/books/%1$s/ANDROID/%2$s/saveLastPageAccessed?folioId=%3$s&clientID=%4$s",
							bookId, userId, folioId, clientId);
		} else {
			url = root
					+ String.format(
							"services/api/reader/books/%1$s/ANDROID/%2$s/saveLastPageAccessed?folioId=%3$s&clientID=%4$s",
							bookId, userId, folioId, clientId);
		}
		request.setUrl(url);
	}

	/**
	 * Returns null when invalidFields or responseCode is missing or malformed, because every
	 * exception is swallowed; responseMsg is optional and defaults to an empty string.
	 */
	private ServiceException parseError(JSONObject result) {
		ServiceException error = null;
		try {
			HashMap<String, Integer> invalidFields = (HashMap<String, Integer>) ServiceConstant
					.jsontoMap(result.getJSONObject("invalidFields"));
			int responseCode = result.getInt("responseCode");
			String responseMsg = "";
			if (result.has("responseMsg")) {
				responseMsg = result.getString("responseMsg");
			}
			error = new ServiceException(responseCode, responseMsg,
					getServiceType(), invalidFields);
		} catch (Exception e) {

		}
		return error;
	}

	@Override
	public NetworkRequest getRequest() {
		return request;
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.SAVE_LAST_PAGE_ACCESSED_REQUEST;
	}

	@Override
	public ConnectionInfo getHttpMethod() {
		return ConnectionInfo.POST;
	}

	@Override
	public boolean isResponseSuccessful(String response) {
		try {
			JSONObject object = new JSONObject(response);
			// responseCode is read as a string and compared case-insensitively with "200"; invalid
			// JSON is caught here, so it yields false.
			return object.getString("responseCode").equalsIgnoreCase("200");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return false;
	}

	@Override
	public boolean isRetryAllowed() {
		return true;
	}

	@Override
	public void onRequestRetry() {
		try {
			// The response message carries a new server root; rebuild the URL against it
			JSONObject object = new JSONObject(getRequest().getResponse());
			// When the response has no responseMsg, the URL is left unchanged and the retry reuses
			// the old one.
			if (object.has("responseMsg")) {
				sendRequest(object.getString("responseMsg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void parseResponse(String response) {
		// A new response object is created before parsing, so getData returns non-null even when
		// the JSON is bad; in that case the success flag is never set.
		this.response = new SaveLastPageAccessedResponse();
		JSONObject result = null;
		try {
			result = new JSONObject(response);
			this.response.setSuccess(result.getString("responseCode")
					.equalsIgnoreCase("200"));
		} catch (Exception e) {

		}
	}

	@Override
	public IServiceResponse getData() {
		return response;
	}

	@Override
	public void parseError(String tag) {
		// The three known transport tags each map to code 1, with the matching error code under
		// the key "connectionerror"; any other tag is treated as a JSON error body.
		response = new SaveLastPageAccessedResponse();
		if (tag.equalsIgnoreCase(Constants.SERVER_CONNECTIONEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Integer> fieldsVO = new HashMap<String, Integer>();
			fieldsVO.put("connectionerror", Constants.ERROR_CODE_CONNECTIONTIMEOUT);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_CONNECTIONEXCEPTION", getServiceType(), fieldsVO));
		} else if (tag.equalsIgnoreCase(Constants.SERVER_SOCKETTIMEOUTEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Integer> fieldsVO = new HashMap<String, Integer>();
			fieldsVO.put("connectionerror", Constants.ERROR_CODE_SOCKETTIMEOUT);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(), fieldsVO));
		} else if (tag.equalsIgnoreCase(Constants.SERVER_UNKNOWNEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Integer> fieldsVO = new HashMap<String, Integer>();
			fieldsVO.put("connectionerror", Constants.ERROR_CODE_UNKNOWN);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_UNKNOWNEXCEPTION", getServiceType(), fieldsVO));
		} else {
			JSONObject result = null;
			try {
				// If the tag is not valid JSON, the response keeps neither a success flag nor an
				// error message. The error message can also be null when parseError(JSONObject)
				// fails.
				result = new JSONObject(tag);
				response.setSuccess(false);
				response.setErrorMessage(parseError(result));
			} catch (Exception e) {

			}
		}
	}

}
