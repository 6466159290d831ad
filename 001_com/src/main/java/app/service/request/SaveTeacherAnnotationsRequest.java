/*
 * Posts teacher annotations for a book to the collaboration service and turns the reply into a
 * SaveTeacherAnnotationResponse. The constructor fixes the URL and headers but sets no body, so
 * sendBody must be called before the request is sent. The network layer then checks
 * isResponseSuccessful and hands the text to parseResponse or parseError, and getData returns
 * whatever object the last of those built. Retries are turned off, so a failed call goes straight
 * to parseError.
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
import com.rentalio.service.response.SaveTeacherAnnotationResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service request that saves teacher annotations.
 */
public class SaveTeacherAnnotationsRequest implements ServiceCallback {

	private NetworkRequest request;
	private SaveTeacherAnnotationResponse response;

	
	public SaveTeacherAnnotationsRequest(Context context,
			long bid, long basid, String usertoken) {
		
		String serviceURL = ServiceConstant.SERVICE_SERVER_ROOT;
		
		// Device id, then bid, then basid fill the path, e.g. device "abc", bid 42 and basid 7
		// give ".../collab/abc/ANDROID/42/7/saveTeacherAnnotations".
		serviceURL += String.format("services/api/reader/collab/%1$s/ANDROID/%2$s/%3$s/saveTeacherAnnotations",
				Utils.getDeviceId(context), bid, basid);
		
		// Add the parameters.
		request = new NetworkRequest(serviceURL, context);

		request.addParameter("usertoken",usertoken);	
		request.addParameter("Content-Type", "application/json");
		request.addParameter("Accept", "application/json");

	}
	/**
	 * Builds the error from invalidFields, responseCode and an optional responseMsg; a missing or
	 * wrongly typed invalidFields or responseCode makes it return null.
	 */
	@SuppressWarnings("unchecked")
	private ServiceException buildServiceException(JSONObject object) {
		ServiceException mServiceException;
		try {
			JSONObject jsonObject = object.getJSONObject("invalidFields");

			HashMap<String, Object> mInvalidFieldMap = (HashMap<String, Object>) ServiceConstant
					.jsontoMap(jsonObject);

			int responseCode = object.getInt("responseCode");
			String responseMsg = "";
			if(object.has("responseMsg")){
				responseMsg = object.getString("responseMsg");
			}
			
			mServiceException = new ServiceException(responseCode, responseMsg,
					getServiceType(), mInvalidFieldMap);
			return mServiceException;
		} catch (Exception ex) {
			return null;
		}

	}

	/**
	 * Only the body text is passed, with an empty first argument; if the request was never built
	 * the call does nothing.
	 */
	public void sendBody(String body) {
		if (request != null) {
			request.setBody("", body);
		}
	}

	@Override
	public NetworkRequest getRequest() {
		return request;
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.SAVETEACHERANNOTATIONS;
	}

	@Override
	public ConnectionInfo getHttpMethod() {
		return ConnectionInfo.POST;
	}

	@Override
	public boolean isResponseSuccessful(String data) {
		JSONObject object;
		try {
			object = new JSONObject(data);
			if (object.getString("responseCode").equalsIgnoreCase("200")) {
				return true;
			} else {
				return false;
			}
		} catch (JSONException e) {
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
	public void parseResponse(String mResponse) {
		response = new SaveTeacherAnnotationResponse();
		JSONObject object;
		try {
			object = new JSONObject(mResponse);
			// The same responseCode test as isResponseSuccessful decides the flag; if the body is
			// not JSON or lacks responseCode, success is never set.
			if (object.getString("responseCode").equalsIgnoreCase("200")) {
				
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
	
		// Null until parseResponse or parseError has run.
		return response;
	}

	@Override
	public void parseError(String error) {
		response = new SaveTeacherAnnotationResponse();
		
		// Transport failures come as fixed sentinel strings, each mapped to code 1 with a
		// connectionerror entry; anything else is parsed as a JSON error body, and if that parse
		// fails only a stack trace is printed.
		if (error.equalsIgnoreCase(Constants.SERVER_CONNECTIONEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Object> mInvalidFieldMap = new HashMap<String,Object>();
			mInvalidFieldMap.put("connectionerror", Constants.ERROR_CODE_CONNECTIONTIMEOUT);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_CONNECTIONEXCEPTION", getServiceType(), mInvalidFieldMap));
		} else if (error
				.equalsIgnoreCase(Constants.SERVER_SOCKETTIMEOUTEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Object> mInvalidFieldMap = new HashMap<String,Object>();
			mInvalidFieldMap.put("connectionerror", Constants.ERROR_CODE_SOCKETTIMEOUT);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(), mInvalidFieldMap));
		} else if (error.equalsIgnoreCase(Constants.SERVER_UNKNOWNEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Object> mInvalidFieldMap = new HashMap<String,Object>();
			mInvalidFieldMap.put("connectionerror", Constants.ERROR_CODE_UNKNOWN);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_UNKNOWNEXCEPTION", getServiceType(), mInvalidFieldMap));
		} else {
			try {
				JSONObject object = new JSONObject(error);
				response.setSuccess(false);
				response.setErrorMessage(buildServiceException(object));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	
}
