/*
 * Calls the annotation submission endpoint for one book and records whether the server answered
 * with responseCode 200. The constructor sets only the URL, built from the device id and book id,
 * and the usertoken parameter; getRequest hands that request to the caller. parseResponse and
 * parseError each replace response, which getData returns.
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
import com.rentalio.service.response.SubmitAnnotationResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class contains implementation of submitting notes online methods.
 * 
 */

public class SubmitAnnotationRequest implements ServiceCallback {

	/**
	 * Built once in the constructor and returned as is by getRequest.
	 */
	private NetworkRequest request;
	private SubmitAnnotationResponse response;

	public SubmitAnnotationRequest(Context context, long bookId, String userToken) {
		String rootUrl = ServiceConstant.SERVICE_SERVER_ROOT;
		// The device id comes from Utils.getDeviceId and the book id is written as a decimal
		// number in the path.
		String url = rootUrl + String.format("services/api/reader/collab/%1$s/ANDROID/%2$s/submitAnnotations", Utils.getDeviceId(context), bookId);
		request = new  NetworkRequest(url, context);
		request.addParameter("usertoken", userToken);
	}

	@Override
	public NetworkRequest getRequest() {
		return request;
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.SAVETSTUDENTANNOTATIONS;
	}

	@Override
	public ConnectionInfo getHttpMethod() {
		return ConnectionInfo.GET;
	}

	@Override
	public boolean isResponseSuccessful(String responce) {
		try {
			// A body that is not JSON, or one with no responseCode, is reported as failure.
			JSONObject jsonObject = new JSONObject(responce);
			String responceCode = jsonObject.getString("responseCode");
			if(responceCode.equalsIgnoreCase("200")) {
				return true;
			} else {
				return false;
			}
		}catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean isRetryAllowed() {
		return false;
	}
	
	@Override
	public void onRequestRetry() {
		
	}

	@Override
	public void parseResponse(String result) {
		// A new response on every call; JSON that cannot be parsed is logged, and response is left
		// with no success flag set.
		response = new SubmitAnnotationResponse();
		try {
			JSONObject jsonObject = new JSONObject(result);
			String responceCode = jsonObject.getString("responseCode");
			if(responceCode.equalsIgnoreCase("200")) {
				response.setSuccess(true);
			} else {
				response.setSuccess(false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public IServiceResponse getData() {
		return response;
	}

	@Override
	public void parseError(String tag) {
		// The three connection tags, matched ignoring case, each give code 1 with a
		// connectionerror entry; other tags are parsed as the server's JSON error body.
		response = new SubmitAnnotationResponse();

	
		if(tag.equalsIgnoreCase(Constants.SERVER_CONNECTIONEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String , Integer> invalidFields = new HashMap<String, Integer>();
			invalidFields.put("connectionerror", Constants.ERROR_CODE_CONNECTIONTIMEOUT);
			ServiceException e = new ServiceException(1, "SERVER_CONNECTIONEXCEPTION", getServiceType(), invalidFields);
			response.setErrorMessage(e);
		} else if(tag.equalsIgnoreCase(Constants.SERVER_SOCKETTIMEOUTEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String , Integer> invalidFields = new HashMap<String, Integer>();
			invalidFields.put("connectionerror", Constants.ERROR_CODE_SOCKETTIMEOUT);
			ServiceException e = new ServiceException(1, "SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(), invalidFields);
			response.setErrorMessage(e);
		}else if(tag.equalsIgnoreCase(Constants.SERVER_UNKNOWNEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String , Integer> invalidFields = new HashMap<String, Integer>();
			invalidFields.put("connectionerror", Constants.ERROR_CODE_UNKNOWN);
			ServiceException e = new ServiceException(1, "SERVER_UNKNOWNEXCEPTION", getServiceType(), invalidFields);
			response.setErrorMessage(e);
		} else {
				try {
					// If the tag is not JSON, the exception is logged and response keeps neither a
					// success flag nor an error message.
					JSONObject jsonObject = new JSONObject(tag);
					response.setSuccess(false);
					ServiceException se = buildServiceException(jsonObject);
					response.setErrorMessage(se);
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
		}
	}
	
	/**
	 * Any exception, such as a missing invalidFields or responseCode, is swallowed and null is
	 * returned.
	 */
	private ServiceException buildServiceException(JSONObject errResp) {
		ServiceException se = null;
		try {
			HashMap<String, Object> objectMap = (HashMap<String, Object>) ServiceConstant.jsontoMap(errResp.getJSONObject("invalidFields"));
			int responseCode = errResp.getInt("responseCode");
			String responseMsg = "";
			if(errResp.has("responseMsg"))
				responseMsg = errResp.getString("responseMsg");
			se = new ServiceException(responseCode,responseMsg,getServiceType(),objectMap);	
		}
		catch (Exception e) {
		}
		
		return se;
	}

}
