/*
 * Asks the server for a video's configuration over GET and pulls one playable file URL out of it
 * into a FetchVimeoUrlResponse. The constructor reads the video id and a duration from the
 * parameter list, builds the URL and request parameters, and keeps the duration so parseResponse
 * can copy it into the result. parseResponse and parseError each replace the response field that
 * getData() returns. Retries are off.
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
import com.rentalio.service.response.FetchVimeoUrlResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class VimeoUrlRequest implements ServiceCallback {
	private FetchVimeoUrlResponse response;
	private NetworkRequest request;

	/**
	 * Duration read from the second parameter. It is passed unchanged into the response when
	 * parsing succeeds.
	 */
	private int duration=0;


	public VimeoUrlRequest(final Context context, String userId, String userToken,
            ArrayList<NameValuePair> paramsData) {

		// The first parameter is the video's id ("/123"), which names the video's player
		// configuration at the service; the list must still hold at least two entries or get() throws.
		String url   = ServiceConstant.SERVICE_SERVER_ROOT + String.format("video%s/config", paramsData.get(0).getValue());
		// parseInt throws NumberFormatException on a non-integer value, so construction fails
		// instead of storing a bad duration.
		duration = Integer.parseInt(paramsData.get(1).getValue());

		request = new NetworkRequest(url,context);
		request.addParameter("Content-Type","application/json");
		request.addParameter("Accept","application/json");
		request.addParameter("usertoken", userToken);



	}


	/**
	 * Here invalidFields is required: an error body without it throws, and the method returns
	 * null. The map comes from ServiceConstant.jsontoMap rather than UserSettingParser.
	 */
	private ServiceException toServiceException(JSONObject errorJSON){
		String responseMsg = "";
		ServiceException serviceException;
		HashMap<String, Object> InvalidFields;
		try {
			JSONObject InvalidFieldsJSON = errorJSON.getJSONObject("invalidFields");
			InvalidFields = (HashMap<String, Object>) ServiceConstant.jsontoMap(InvalidFieldsJSON);
			int responseCode = errorJSON.getInt("responseCode");

			if(errorJSON.has("responseMsg"))
				responseMsg = errorJSON.getString("responseMsg");

			serviceException = new ServiceException(
					responseCode, responseMsg, getServiceType(), InvalidFields);
			return serviceException;
		} catch (Exception e) {

			return null;
		}

	}

	/*
	 * (non-Javadoc)
	 * @see com.rentalio.service.Interface.ServiceCallback#getRequest()
	 */
	@Override
	public NetworkRequest getRequest() {
		return request;
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.VIMEO_URL_REQUEST;
	}

	@Override
	public ConnectionInfo getHttpMethod() {
		return ConnectionInfo.GET;
	}

	@Override
	public boolean isResponseSuccessful(String Data) {

		try {
			JSONObject response = new JSONObject(Data);
			// Success only needs a top-level "request" key in valid JSON; no response code is
			// looked at.
			if(response.has("request")){
				return true;
			}else{
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.rentalio.service.Interface.ServiceCallback#isRetryAllowed()
	 */
	@Override
	public boolean isRetryAllowed() {
		return false;
	}

	@Override
	public void onRequestRetry() {
	}

	@Override
	public void parseResponse(String Data) {
		response = new FetchVimeoUrlResponse();
		// responseCode starts at "500" and becomes "200" only when isResponseSuccessful passes.
		// Otherwise the response keeps its defaults and gets no URL.
		String responseCode = "500";

		try{

			JSONObject obj = new JSONObject(Data);
			if(isResponseSuccessful(Data))
				responseCode = "200";

			if(responseCode.equalsIgnoreCase("200")){
				response.setSuccess(true);

				response.setDuration(duration);

				// Takes the url of the first entry in request.files.progressive. For example,
				// {"request":{"files":{"progressive":[{"url":"U"}]}}} gives U. Success and
				// duration are set before this lookup, so they stay set if the lookup throws.
				response.setURL(obj.getJSONObject("request").getJSONObject("files").getJSONArray("progressive").getJSONObject(0).getString("url"));

			}

		}catch (JSONException e) {

		}
	}

	@Override
	public IServiceResponse getData() {
		return response;
	}

	@Override

	public void parseError(String tag) {
		// tag is dereferenced at once, so callers must pass a non-null value.
		response = new FetchVimeoUrlResponse();
		if(tag.equalsIgnoreCase(Constants.SERVER_CONNECTIONEXCEPTION)){
			response.setSuccess(false);

			HashMap<String, Object> invalidfields = new HashMap<String, Object>();
			invalidfields.put("connectionerror", Constants.ERROR_CODE_CONNECTIONTIMEOUT);

			// All three known tags use 1 as the exception's code. The specific Constants code
			// appears only in the "connectionerror" entry.
			int cedoErrorCode=1;
			ServiceException exception = new ServiceException(
					cedoErrorCode, "SERVER_CONNECTIONEXCEPTION",getServiceType(), invalidfields);
			response.setErrorMessage(exception);
		}else if(tag.equalsIgnoreCase(Constants.SERVER_SOCKETTIMEOUTEXCEPTION)){
			response.setSuccess(false);

			HashMap<String, Object> invalidfields = new HashMap<String, Object>();
			invalidfields.put("connectionerror", Constants.ERROR_CODE_SOCKETTIMEOUT);

			int cedoErrorCode=1;
			ServiceException exception = new ServiceException(
					cedoErrorCode, "SERVER_SOCKETTIMEOUTEXCEPTION",getServiceType(), invalidfields);
			response.setErrorMessage(exception);
		}else if(tag.equalsIgnoreCase(Constants.SERVER_UNKNOWNEXCEPTION)){
			response.setSuccess(false);

			HashMap<String, Object> invalidfields = new HashMap<String, Object>();
			invalidfields.put("connectionerror", Constants.ERROR_CODE_UNKNOWN);

			int cedoErrorCode=1;
			ServiceException exception = new ServiceException(
					cedoErrorCode, "SERVER_UNKNOWNEXCEPTION",getServiceType(), invalidfields);
			response.setErrorMessage(exception);
		}else{

			// Any other tag is parsed as a JSON error body. Invalid JSON is ignored, leaving a
			// fresh response with no error message.
			try {
				JSONObject obj = new JSONObject(tag);
				response.setSuccess(false);
				response.setErrorMessage(toServiceException(obj));
			} catch (JSONException e) {

			}
		}

	}



}
