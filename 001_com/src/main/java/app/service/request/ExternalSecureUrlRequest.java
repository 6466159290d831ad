/*
 * Sends one POST call that exchanges a link's URL for a secured URL, which the reply returns as
 * secUrl. The constructor writes {"originalUrl": url} as the body and sends the access token in
 * the x-at header. Retries are disabled, so the single reply is handled by parseResponse or
 * parseError, which build the ExternalSecureUrlResponse that getData returns.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.database.dbutility.Constants;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.ServiceCallback;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.ExternalSecureUrlResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ExternalSecureUrlRequest implements ServiceCallback {

	NetworkRequest request;
	/**
	 * Null until parseResponse, or parseError with a non-null argument, assigns a fresh object.
	 */
	ExternalSecureUrlResponse response;

	public ExternalSecureUrlRequest(Context context, String accesToken,LinkVO linkObj) {
		// Stays empty if building the JSON fails, and the POST is still sent with that empty body.
		String body = "";
		try {
			body = buildRequestBody(linkObj).toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request = new NetworkRequest(ServiceConstant.SERVICE_SERVER_ROOT + "reading/acid/81/raid/13/external-resource/url", context);
		request.addParameter("x-at", accesToken);
		request.setBody("", body);
		
		this.request.addParameter("Content-Type",
				"application/json");
		this.request.addParameter("Accept",
				"application/json");
	}



	/**
	 * Builds a ServiceException from responseCode, responseMsg (empty when absent) and
	 * invalidFields converted to a map by ServiceConstant.jsontoMap. If any required field is
	 * missing or cannot be converted, it returns null instead.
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

	/**
	 * linkObj must not be null. A null getUrl() leaves originalUrl out, because org.json's put
	 * removes a key when given null.
	 */
	private String buildRequestBody(LinkVO linkObj) throws JSONException{
		JSONObject json = new JSONObject();
		json.put("originalUrl", linkObj.getUrl());
		return json.toString();
	}

	@Override
	public NetworkRequest getRequest() {
		return request;
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.EXTERNAL_LINK_SECURE_URL;
	}

	/**
	 * A null result, unparsable JSON or a missing responseCode counts as failure. Otherwise the
	 * code is compared as text to 200, ignoring case.
	 */
	@Override
	public boolean isResponseSuccessful(String result) {
		try {
			if (result != null) {
				JSONObject obj = new JSONObject(result);
				return obj.getString("responseCode").equalsIgnoreCase("200");
			}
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
	 * Only a responseCode of 200 sets success and copies secUrl. Any other code leaves a fresh
	 * response with nothing set here. A 200 reply without secUrl keeps success true but has no
	 * URL, because success is set before secUrl is read.
	 */
	@Override
	public void parseResponse(String strFailureResult) {
		response = new ExternalSecureUrlResponse();
		try {
			JSONObject json = new JSONObject(strFailureResult);
			if (json.getString("responseCode").equalsIgnoreCase("200")) {
				response.setSuccess(true);
				response.setURL(json.getString("secUrl"));
			}
		} catch (JSONException e) {
		}
	}

	@Override
	public IServiceResponse getData() {
		return response;
	}

	/**
	 * A null errorType leaves response untouched, so getData still returns the earlier value, or
	 * null if none was set. Otherwise the three Constants markers map to code 1 with a
	 * connectionerror entry, and any other text is parsed as a JSON error body. Non-JSON text
	 * leaves a fresh response with nothing set.
	 */
	@Override
	public void parseError(String errorType) {
		if (errorType != null) {
			response = new ExternalSecureUrlResponse();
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
					JSONObject errorJson = new JSONObject(errorType);
					response.setSuccess(false);
					response.setErrorMessage(parseError(errorJson));
				} catch (JSONException e) {
				}
			}
		}
	}

}
