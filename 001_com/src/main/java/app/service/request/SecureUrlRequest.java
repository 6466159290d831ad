/*
 * Builds an authenticated GET request for a user's secure reader URL and interprets the JSON reply
 * through the ServiceCallback contract. The constructor assembles the URL, adds an escaped query
 * string and attaches JSON and user-token headers to a NetworkRequest, which callers obtain
 * through getRequest. After the call, either parseResponse or parseError replaces the shared
 * response field, which getData returns; before either runs, getData returns null. A responseCode
 * of "200" means success, and responseMsg then carries the URL itself.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.database.dbutility.Constants;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.ServiceCallback;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.FetchClientSecureUrlResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to get secure url for particular epub through webservice
 * 
 */
public class SecureUrlRequest implements ServiceCallback {

	NetworkRequest request;
	FetchClientSecureUrlResponse response;

	public SecureUrlRequest(Context context, String userId, String userToken, ArrayList<NameValuePair> params) {
		/*
		 * Constructor responsible for Preparing URL and setting up the headers
		 */
		String url = ServiceConstant.SERVICE_SERVER_ROOT
				+ String.format("services/api/reader/secure/%1$s/ANDROID/getSecureURL?", userId);
		// The format string already ends in "?", so the query is appended directly; with an empty
		// list the URL ends in a bare "?". For example, pairs a=1 and b=2 produce
		// "...getSecureURL?a=1&b=2".
		url = url.concat(buildQuery(params));
		request = new NetworkRequest(url, context);

		request.addParameter("Content-Type", "application/json");
		request.addParameter("Accept", "application/json");
		request.addParameter("usertoken", userToken);

	}

	/**
	 * This method is used to create key value pair for get parameter in URL
	 * 
	 * @param params
	 *            ArrayList list of key value pair.
	 * @return String query of the escaped key value pairs joined by '&'
	 */
	private String buildQuery(ArrayList<NameValuePair> params) {
		String query = "";
		if (!params.isEmpty()) {
			for (NameValuePair pair : params) {
				// The "&" goes only before the second and later pairs. Only values pass through
				// Utils.escapeString, while names are appended as given.
				if (!query.isEmpty())
					query = query.concat("&");
				query = query.concat(pair.getName() + "=" + Utils.escapeString(pair.getValue()));
			}
		}
		return query;
	}

	/**
	 * This method is used to get value and build exception from the Response,
	 * if having error code from service
	 * 
	 * @param json
	 *            JSONObject contains service response
	 * @return ServiceException service exception with code and message
	 */
	private ServiceException buildException(JSONObject json) {

		HashMap<String, Integer> invaildfields = null;
		try {
			// The invalidFields object is required, and so is responseCode. If either is absent or
			// unreadable, the catch returns null, so parseError can store a null exception.
			invaildfields = (HashMap<String, Integer>) ServiceConstant.jsontoMap(json.getJSONObject("invalidFields"));
			int errorcode = json.getInt("responseCode");
			String msg = "";
			if (json.has("responseMsg"))
				msg = json.getString("responseMsg");
			return new ServiceException(errorcode, msg, getServiceType(), invaildfields);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public NetworkRequest getRequest() {
		return request;
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.SECURE_URL_REQUEST;
	}

	@Override
	public boolean isResponseSuccessful(String data) {
		JSONObject json;
		try {
			json = new JSONObject(data);
			// Success is decided by a case-insensitive string match on "200". Unparsable data or a
			// missing responseCode counts as failure.
			return json.getString("responseCode").equalsIgnoreCase("200");
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public ConnectionInfo getHttpMethod() {
		return ConnectionInfo.GET;
	}

	@Override
	public boolean isRetryAllowed() {
		return false;
	}

	@Override
	public void onRequestRetry() {

	}

	@Override
	public void parseResponse(String data) {
		response = new FetchClientSecureUrlResponse();
		JSONObject json;
		try {
			json = new JSONObject(data);
			// For any other code, the fresh response keeps its default state: setSuccess and
			// setURL are never called, and no error is attached.
			if (json.getString("responseCode").equalsIgnoreCase("200")) {
				response.setSuccess(true);
				response.setURL(json.getString("responseMsg"));
			}
		} catch (JSONException e) {
		}
	}

	@Override
	public IServiceResponse getData() {
		return response;
	}

	@Override
	public void parseError(String errMsg) {
		response = new FetchClientSecureUrlResponse();
		// The three transport failures are matched against fixed constants. Each one records its
		// own error code under the "connectionerror" key. The connection and unknown cases use
		// exception code 1, and the socket timeout uses 1001.
		if (errMsg.equalsIgnoreCase(Constants.SERVER_CONNECTIONEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Integer> invaildfields = new HashMap<>();
			invaildfields.put("connectionerror", Constants.ERROR_CODE_CONNECTIONTIMEOUT);
			response.setErrorMessage(new ServiceException(1, "SERVER_CONNECTIONEXCEPTION", getServiceType(),
					invaildfields));
		} else if (errMsg.equalsIgnoreCase(Constants.SERVER_SOCKETTIMEOUTEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Integer> invaildfields = new HashMap<>();
			invaildfields.put("connectionerror", Constants.ERROR_CODE_SOCKETTIMEOUT);
			response.setErrorMessage(new ServiceException(1001, "SERVER_CONNECTIONEXCEPTION", getServiceType(),
					invaildfields));
		} else if (errMsg.equalsIgnoreCase(Constants.SERVER_UNKNOWNEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Integer> invaildfields = new HashMap<>();
			invaildfields.put("connectionerror", Constants.ERROR_CODE_UNKNOWN);
			response.setErrorMessage(new ServiceException(1, "SERVER_UNKNOWNEXCEPTION", getServiceType(),
					invaildfields));
		} else
			try {
				// Any other message is treated as a JSON error body from the server. If it does
				// not parse, the response is left with neither a success flag nor an error set.
				JSONObject jsonResponse = new JSONObject(errMsg);
				response.setSuccess(false);
				response.setErrorMessage(buildException(jsonResponse));
			} catch (JSONException e) {
			}
	}

}
