/*
 * Builds and interprets one POST call that accepts a single collaboration item, identified by
 * ugcId, with a status, for the document in docserverid. The constructor prepares the URL, the
 * JSON body and the headers on a NetworkRequest. RequestTask then sends getRequest() with
 * getHttpMethod(), tests the reply with isResponseSuccessful and calls either parseResponse or
 * parseError, after which getData returns the AcceptCollaborationDataResponse that method built.
 * Retry is turned off, so the request is sent once.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.database.dbutility.Constants;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.ServiceCallback;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.AcceptCollaborationDataResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AcceptCollaborationRequest implements ServiceCallback {
	NetworkRequest httpRequest;
	private AcceptCollaborationDataResponse response;
	/**
	 * ugcId and status are kept only so parseResponse can copy them into a successful response,
	 * because the reply itself is not read for them.
	 */
	private long ugcId;
	private int status;

	
	public AcceptCollaborationRequest(Context context, long ugcId, int status, String docserverid,
			String userToken) {

		String url = ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/collab/%1$s/ANDROID/acceptCollabData",
				docserverid);
		httpRequest = new NetworkRequest(url, context);
		this.ugcId = ugcId;
		this.status = status;
		String CollabDataJson = buildAcceptBody(ugcId, status);
		httpRequest.setBody("application/json", CollabDataJson);
		httpRequest.addParameter("Content-Type", "application/json");
		httpRequest.addParameter("Accept", "application/json");
		httpRequest.addParameter("usertoken", userToken);
	}

	/**
	 * Wraps the single item in a one-element list under acceptUgcList; for ugcId 42 and status 1
	 * the body holds acceptUgcList as [{"ugcID":42,"status":1}].
	 */
	private String buildAcceptBody(long ugcId, int status) {
		JSONObject features = null;
		try {
			features = new JSONObject();
			JSONArray array = new JSONArray();
			JSONObject jobject = new JSONObject();
			jobject.put("ugcID", ugcId);
			jobject.put("status", status);
			array.put(jobject);
			features.put("acceptUgcList", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return features.toString();
	}

	@Override
	public NetworkRequest getRequest() {
		return httpRequest;
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.ACCEPT_COLLABORATION_DATA_REQUSET;
	}

	/**
	 * Accepts only a JSON reply whose responseCode, read as text, equals 200 ignoring case. A
	 * reply that is not JSON or lacks responseCode logs the exception and counts as a failure.
	 */
	@Override
	public boolean isResponseSuccessful(String result) {
		JSONObject main_jsonObj;
		try {
			main_jsonObj = new JSONObject(result);
			String responseCode = main_jsonObj.getString("responseCode");
			if (responseCode.equalsIgnoreCase("200"))
				return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public ConnectionInfo getHttpMethod() {
		return ConnectionInfo.POST;
	}

	@Override
	public boolean isRetryAllowed() {
		return false;
	}

	@Override
	public void onRequestRetry() {
	}

	/**
	 * RequestTask runs this only after isResponseSuccessful has passed, so isSuccess is normally
	 * true. The ids are copied only when it is, and a parse failure leaves the fresh response
	 * untouched.
	 */
	@Override
	public void parseResponse(String result) {
		response = new AcceptCollaborationDataResponse();
		try {
			JSONObject main_jsonObj = new JSONObject(result);
			boolean isSuccess = main_jsonObj.getString("responseCode").equalsIgnoreCase("200");
			response.setSuccess(isSuccess);
			if (response.isSuccess()) {
				response.setStatus(status);
				response.setUgcID(ugcId);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Returns null until parseResponse or parseError has run; each call to either of them replaces
	 * the previous response.
	 */
	@Override
	public IServiceResponse getData() {
		return response;
	}

	/**
	 * The first three branches compare the whole result with fixed error markers and attach a
	 * ServiceException that carries the matching error code both as its code and under the
	 * connectionerror key. Any other text is treated as a JSON error body from the server. A null
	 * result throws at the first comparison.
	 */
	@Override
	public void parseError(String result) {
		response = new AcceptCollaborationDataResponse();
		if (result.equalsIgnoreCase(Constants.SERVER_CONNECTIONEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Integer> invalidfield = new HashMap<String, Integer>();
			invalidfield.put("connectionerror", Constants.ERROR_CODE_CONNECTIONTIMEOUT);
			ServiceException error = new ServiceException(Constants.ERROR_CODE_CONNECTIONTIMEOUT,
					"SERVER_CONNECTIONEXCEPTION",
					getServiceType(), invalidfield);
			response.setErrorMessage(error);
		} else if (result.equalsIgnoreCase(Constants.SERVER_SOCKETTIMEOUTEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Integer> invalidfield = new HashMap<String, Integer>();
			invalidfield.put("connectionerror", Constants.ERROR_CODE_SOCKETTIMEOUT);
			ServiceException error = new ServiceException(Constants.ERROR_CODE_SOCKETTIMEOUT,
					"SERVER_SOCKETTIMEOUTEXCEPTION",
					getServiceType(), invalidfield);
			response.setErrorMessage(error);
		} else if (result.equalsIgnoreCase(Constants.SERVER_UNKNOWNEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Integer> invalidfield = new HashMap<String, Integer>();
			invalidfield.put("connectionerror", Constants.ERROR_CODE_UNKNOWN);
			ServiceException error = new ServiceException(Constants.ERROR_CODE_UNKNOWN,
					"SERVER_UNKNOWNEXCEPTION", getServiceType(),
					invalidfield);
			response.setErrorMessage(error);
		} else {
			JSONObject main_jsonObj;
			try {
				// Text that is not JSON throws here and is ignored, leaving the response with
				// neither a success flag nor an error set.
				main_jsonObj = new JSONObject(result);
				response.setSuccess(false);
				response.setErrorMessage(parseError(main_jsonObj));
			} catch (Exception e) {

			}

		}
	}

	/**
	 * Needs an invalidFields object and an integer responseCode; if either is missing, the
	 * exception is ignored and null is returned, so the response ends up with a null error.
	 * responseMsg is optional and defaults to an empty message.
	 */
	private ServiceException parseError(JSONObject result) {
		ServiceException error = null;
		HashMap invalidFieldList;
		try {
			invalidFieldList = (HashMap) ServiceConstant.jsontoMap(result
					.getJSONObject("invalidFields"));
			int statusCode = result.getInt("responseCode");
			String message = "";
			if (result.has("responseMsg"))
				message = result.getString("responseMsg");
			error = new ServiceException(statusCode, message,
					getServiceType(), invalidFieldList);
		} catch (Exception e) {

		}
		return error;
	}

}
