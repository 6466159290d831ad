/*
 * Reports to the server that a device has consumed a book licence, with one GET call whose path
 * carries the distribution, book and device ids and whose usertoken header authenticates it.
 * Retries are off, so the single reply goes either to parseResponse, which records only whether
 * responseCode is 200, or to parseError. parseError turns a failure marker or a JSON error body
 * into a ServiceException on the BookLicenceComsumeResponse that getData returns.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.ServiceCallback;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.BookLicenceComsumeResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MarkDeviceConsumedRequest implements ServiceCallback {

	private NetworkRequest request;

	private BookLicenceComsumeResponse response;

	public MarkDeviceConsumedRequest(Context context, String token,
			String distributionId, long deviceId, String bookId) {

		// The path order is distribution, book, device: d1, b7 and device 5 give
		// services/api/reader/license/d1/b7/5/markDeviceConsumed. deviceId + "" turns the long
		// into its decimal text.
		String url = ServiceConstant.SERVICE_SERVER_ROOT
				+ String.format(
						"services/api/reader/license/%1$s/%2$s/%3$s/markDeviceConsumed",
						distributionId, bookId, deviceId + "");

		this.request = new NetworkRequest(url, context);
		this.request.addParameter("Content-Type",
				"application/json");
		this.request.addParameter("Accept",
				"application/json");
		this.request.addParameter("usertoken", token);
	}

	/**
	 * Builds a ServiceException from responseCode, responseMsg (empty when absent) and
	 * invalidFields converted by ServiceConstant.jsontoMap. If any required field is missing or
	 * cannot be converted it returns null.
	 */
	private ServiceException parseError(JSONObject jsonData) {
		ServiceException exception = null;

		try {
			JSONObject jsInvalid = jsonData.getJSONObject("invalidFields");
			HashMap<String, Object> invalidFields = (HashMap<String, Object>) ServiceConstant
					.jsontoMap(jsInvalid);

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

	@Override
	public NetworkRequest getRequest() {
		return request;
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.MARK_DEVICE_CONSUMED_REQUEST;
	}

	/**
	 * Compares responseCode as text to 200, ignoring case. Unparsable JSON or a missing field is
	 * printed and returns false.
	 */
	@Override
	public boolean isResponseSuccessful(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			return obj.getString("responseCode").equalsIgnoreCase("200");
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

	/**
	 * An unparsable body or a missing responseCode is printed and leaves a fresh response with
	 * success not set here.
	 */
	@Override
	public void parseResponse(String strFailureResult) {
		response = new BookLicenceComsumeResponse();

		try {
			JSONObject obj = new JSONObject(strFailureResult);
			response.setSuccess(obj.getString("responseCode")
					.equalsIgnoreCase("200"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public IServiceResponse getData() {
		return response;
	}

	/**
	 * Matches literal exception names ignoring case, not Constants markers:
	 * ConnectTimeoutException, SocketTimeoutException and Exception, each mapped to code 1 with
	 * its own connectionerror number. Any other text is parsed as a JSON error body. Non-JSON text
	 * leaves a fresh response with nothing set, and a null errorType throws NullPointerException.
	 */
	@Override
	public void parseError(String errorType) {
		response = new BookLicenceComsumeResponse();
		if (errorType
				.equalsIgnoreCase("ConnectTimeoutException")) {
			response.setSuccess(false);
			HashMap<String, Object> invalidFields = new HashMap<String, Object>();
			invalidFields.put("connectionerror", 1001);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_CONNECTIONEXCEPTION", getServiceType(),
					invalidFields));
		} else if (errorType
				.equalsIgnoreCase("SocketTimeoutException")) {
			response.setSuccess(false);
			HashMap<String, Object> invalidFields = new HashMap<String, Object>();
			invalidFields.put("connectionerror", 1002);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(),
					invalidFields));
		} else if (errorType
				.equalsIgnoreCase("Exception")) {
			response.setSuccess(false);
			HashMap<String, Object> invalidFields = new HashMap<String, Object>();
			invalidFields.put("connectionerror", 1003);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_UNKNOWNEXCEPTION", getServiceType(),
					invalidFields));
		} else {
			try {
				JSONObject jsData = new JSONObject(errorType);

				response.setSuccess(false);
				response.setErrorMessage(parseError(jsData));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

}
