/*
 * Builds and interprets a GET call that releases one device from a licence on the server. The
 * constructor fixes the URL and headers on a NetworkRequest, which getRequest and getHttpMethod
 * hand out. A reply body goes to isResponseSuccessful and parseResponse. A failure name or JSON
 * error body goes to parseError(String). Both parse paths replace the response field, so getData
 * returns null until one of them has run.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.ServiceCallback;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.BookLicenceReleaseResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * {@link BookLicenceReleaseRequest} class sends request to
 * release a device from a book licence on the web server
 *
 */
public class BookLicenceReleaseRequest implements ServiceCallback {
	/**
	 * Set once in the constructor and kept only for building the request.
	 */
	private String url = null;
	private final NetworkRequest request;
	private BookLicenceReleaseResponse response;

	/**
	 * 
	 * @param context
	 *            The context to resolve service call.
	 * @param usertoken
	 *            usertoken for request.
	 * @param licenseID
	 *            licenseId for the request.
	 * @param userId
	 *            userId for the request.
	 * @param deviceName
	 *            deviceName for the request.
	 */

	public BookLicenceReleaseRequest(Context context, String usertoken,
			String licenseID, long userId, String deviceName) {

		// deviceName must be non-null because equalsIgnoreCase is called on it. Any value other
		// than ANDROID, in any letter case, selects the PC segment. For example, "android" gives
		// .../ANDROID/42/releaseDevice for userId 42, and "iOS" gives .../PC/42/releaseDevice.
		if (deviceName.equalsIgnoreCase("ANDROID")) {
			url = ServiceConstant.SERVICE_SERVER_ROOT
					+ String.format("services/api/reader/license/%1$s/%2$s/%3$s/releaseDevice",
							licenseID,"ANDROID",""+userId);
		} else{
			url = ServiceConstant.SERVICE_SERVER_ROOT
					+ String.format("services/api/reader/license/%1$s/%2$s/%3$s/releaseDevice",
							licenseID,"PC",""+userId);
		}  
		// Headers are added after the URL is fixed. The usertoken header carries the caller's
		// token as given, with no checks.
		request = new NetworkRequest(url, context);
		request.addHeader("Content-Type", "application/json");
		request.addHeader("Accept", "application/json");
		request.addHeader("usertoken", usertoken);

	}

	/**
	 * return detail error object after error response is recived from server.
	 * 
	 * @param serverResponse
	 *            response from server contanint error message.
	 * @return return a {@link ServiceException}
	 */
	private ServiceException parseError(JSONObject serverResponse) {
		ServiceException ex = null;
		// Needs an "invalidFields" object and an integer "responseCode". If either is missing, the
		// catch returns null, and that null becomes the response's error message. The message
		// defaults to "" when "responseMsg" is absent.
		try {
			HashMap<String, Integer> fields = (HashMap<String, Integer>) ServiceConstant
					.jsontoMap(serverResponse.getJSONObject("invalidFields"));
			int code = serverResponse.getInt("responseCode");
			String message = "";
			if (serverResponse.has("responseMsg")) {
				message = serverResponse.getString("responseMsg");
			}
			ex = new ServiceException(code, message, getServiceType(), fields);
		} catch (Exception e) {
			ex = null;
		}
		return ex;
	}

	@Override
	public void onRequestRetry() {

	}

	@Override
	public IServiceResponse getData() {
		return response;
	}

	@Override
	public NetworkRequest getRequest() {
		return request;
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.MARK_DEVICE_RELEASE_REQUEST;
	}

	@Override
	public boolean isRetryAllowed() {
		return false;
	}

	@Override
	public boolean isResponseSuccessful(String response) {
		// True only when the "responseCode" text equals "200", ignoring case. An unparsable body
		// or a missing code prints the stack trace and gives false.
		try {
			JSONObject responseJson = new JSONObject(response);
			String responseCode = responseJson.getString("responseCode");
			if (responseCode.equalsIgnoreCase("200")) {
				return true;
			} else {
				return false;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void parseResponse(String response) {
		// Each call creates a new response, so earlier results never leak through. If the body is
		// not JSON or has no "responseCode", the new object is left with whatever defaults it has.
		this.response = new BookLicenceReleaseResponse();
		JSONObject responseJson;
		try {
			responseJson = new JSONObject(response);
			String responseCode = responseJson.getString("responseCode");
			if (responseCode.equalsIgnoreCase("200")) {
				((BookLicenceReleaseResponse) this.response).setSuccess(true);
			} else {
				((BookLicenceReleaseResponse) this.response).setSuccess(false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void parseError(String exceptionName) {
		response = new BookLicenceReleaseResponse();
		// Each of the three exception names, matched ignoring case, maps to a ServiceException
		// with code 1 and a "connectionerror" field: 1001 for connect timeout, 1002 for socket
		// timeout, 1003 for a generic exception. Any other text is treated as a JSON error body.
		if (exceptionName.equalsIgnoreCase("ConnectTimeoutException")) {
			response.setSuccess(false);
			HashMap<String, Integer> fields = new HashMap<String, Integer>();
			fields.put("connectionerror", 1001);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_CONNECTIONEXCEPTION", getServiceType(),
					fields));
		} else if (exceptionName.equalsIgnoreCase("SocketTimeoutException")) {
			response.setSuccess(false);
			HashMap<String, Integer> fields = new HashMap<String, Integer>();
			fields.put("connectionerror", 1002);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(),
					fields));
		} else if (exceptionName.equalsIgnoreCase("Exception")) {
			response.setSuccess(false);
			HashMap<String, Integer> fields = new HashMap<String, Integer>();
			fields.put("connectionerror", 1003);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_UNKNOWNEXCEPTION", getServiceType(),
					fields));
		} else {
			JSONObject responseJson;
			try {
				// If the text is not JSON, the fresh response remains with neither setSuccess nor
				// setErrorMessage called.
				responseJson = new JSONObject(exceptionName);
				response.setSuccess(false);
				response.setErrorMessage(parseError(responseJson));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public ConnectionInfo getHttpMethod() {
		// The release is sent as GET, and no body is ever set on the request.
		return ConnectionInfo.GET;
	}
}
