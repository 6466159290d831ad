/*
 * Builds a POST that changes a user's password and turns the server's reply, or a transport
 * failure, into a ChangePasswordResponse. The constructor puts the URL, headers and JSON body into
 * a NetworkRequest, which a caller reads through getRequest and getHttpMethod. After the call,
 * either parseResponse or parseError fills the response that getData returns. Both
 * isResponseSuccessful and parseResponse judge success only by whether the reply's responseCode
 * matches "200". Retries are never allowed, so onRequestRetry does nothing.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.database.dbutility.Constants;
import com.rentalio.epubreader.R;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.ServiceCallback;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.ChangePasswordResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import app.settings.UserSettingParser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordRequest implements ServiceCallback {
	private NetworkRequest request;
	private Context context;
   /**
    * Null until parseResponse or parseError runs. Each of them replaces it with a new instance, so
    * getData returns null if called before either.
    */
   private ChangePasswordResponse response;

   public ChangePasswordRequest(Context context,String userId,String usertoken,String jsonBody, String password, String changepassword) {
       super();
       this.context = context;
       // The shared server root is read once here, and the string built from it is what
       // NetworkRequest receives.
       String url = ServiceConstant.SERVICE_SERVER_ROOT;
       // userId fills %1$s, so "17" gives services/api/reader/user/17/ANDROID/changePassword after
       // the root.
       url += String.format("services/api/reader/user/%1$s/ANDROID/changePassword"
               , userId, context.getResources().getString(R.string.clientid));

       request = new NetworkRequest(url, this.context,"A");

       // The user token goes through the same addParameter call as the JSON Content-Type and
       // Accept values.
       request.addParameter("usertoken", usertoken);
       request.addParameter("Content-Type", "application/json");
       request.addParameter("Accept", "application/json");
       // The jsonBody argument supplies the user name rather than a body: buildChangePasswordJson
       // stores it under user.userName.
       String jsonSource = buildChangePasswordJson(jsonBody, password,
               changepassword);
       request.setBody("", jsonSource);

   }

   /**
    * Nests the current credentials under "user" and puts the new password beside them. For
    * example, ("ann", "old", "new") gives
    * {"user":{"userName":"ann","password":"old"},"newPassword":"new"}. If a put throws, whatever
    * has been built so far is still returned.
    */
   private String buildChangePasswordJson(String jsonObject,
                                          String password,
                                          String changepassword) {
       JSONObject objPassword = new JSONObject();
       JSONObject jsonUser = new JSONObject();
       try {
           jsonUser.put("userName", jsonObject);
           jsonUser.put("password", password);
           objPassword.put("user", jsonUser);
           objPassword.put("newPassword", changepassword);
       } catch (Exception e) {
       }


       return objPassword.toString();
   }

	
	/**
	 * Turns an error reply into a ServiceException carrying responseCode, responseMsg (empty when
	 * absent), the service type and the invalidFields map. A reply missing invalidFields or
	 * responseCode, or any failure in the map conversion or the cast, gives null, and parseError
	 * stores that null as the error.
	 */
	private ServiceException buildServiceException(JSONObject jsonResponse) {
        try {
            JSONObject jsonInvalidFields = jsonResponse
                    .getJSONObject("invalidFields");
            HashMap<String, Integer> mapInvalidFields = (HashMap<String, Integer>) UserSettingParser
                    .parseJsonToMap(jsonInvalidFields);
            int responseCode = jsonResponse.getInt("responseCode");
            String responseMassage = "";
            if (jsonResponse.has("responseMsg")) {
                responseMassage = jsonResponse.getString("responseMsg");
            }
            ServiceException serviceException = new ServiceException(
                    responseCode, responseMassage, getServiceType(),
                    mapInvalidFields);
            return serviceException;
        } catch (Exception ex) {
            return null;
        }
    }

	@Override
	public NetworkRequest getRequest() {
		return request;
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.CHANGE_PASSEORD_REQUEST;
	}

	@Override
	public ConnectionInfo getHttpMethod() {
		return ConnectionInfo.POST;
	}

	/**
	 * Parses the raw reply and compares its responseCode as text, ignoring case, with "200". So
	 * {"responseCode":"200"} gives true, while {"responseCode":"500"}, a missing code or a
	 * non-JSON string gives false.
	 */
	@Override
	public boolean isResponseSuccessful(String response) {
		try {
			JSONObject jsonResponse = new JSONObject(response);
			String responseCode = jsonResponse.getString("responseCode");
			if (responseCode.equalsIgnoreCase("200")) {
				return true;
			}
		} catch (JSONException e) {
			return false;
		}
		return false;
	}

	@Override
	public boolean isRetryAllowed() {
		return false;
	}

	@Override
	public void onRequestRetry() {

	}

	@Override
	public void parseResponse(String response) {
		// A new response is made on every call, so nothing carries over from an earlier parse.
		// Only the success flag is set; no error detail is attached here.
		this.response = new ChangePasswordResponse();
        try {
            JSONObject jsonResponse = new JSONObject(response);
                String responseCode = jsonResponse.getString("responseCode");
                if (responseCode.equalsIgnoreCase("200")) {
                    this.response.setSuccess(true);
                } else {
                    this.response.setSuccess(false);
                }
        } catch (JSONException e) {
            this.response.setSuccess(false);
        }

	} 

	@Override
	public IServiceResponse getData() {
		return response;
	}

	@Override
	public void parseError(String tag) {
		// tag is either one of three transport-failure constants or the server's error body. Each
		// constant yields a ServiceException with code 1 and a connectionerror entry holding the
		// matching error code.
		response = new ChangePasswordResponse();
		if (tag.equalsIgnoreCase(Constants.SERVER_CONNECTIONEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Integer> mapInvalidFields = new HashMap<String, Integer>();
			mapInvalidFields.put("connectionerror",
					Constants.ERROR_CODE_CONNECTIONTIMEOUT);
			ServiceException serviceException = new ServiceException(1,
					"SERVER_CONNECTIONEXCEPTION",
					getServiceType(), mapInvalidFields);
			response.setErrorMessage(serviceException);
		} else if (tag.equalsIgnoreCase(Constants.SERVER_SOCKETTIMEOUTEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Integer> mapInvalidFields = new HashMap<String, Integer>();
			mapInvalidFields.put("connectionerror",
					Constants.ERROR_CODE_SOCKETTIMEOUT);
			ServiceException serviceException = new ServiceException(1,
					"SERVER_SOCKETTIMEOUTEXCEPTION",
					getServiceType(), mapInvalidFields);
			response.setErrorMessage(serviceException);
		} else if (tag.equalsIgnoreCase(Constants.SERVER_UNKNOWNEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Integer> mapInvalidFields = new HashMap<String, Integer>();
			mapInvalidFields.put("connectionerror",
					Constants.ERROR_CODE_UNKNOWN);
			ServiceException serviceException = new ServiceException(1,
					"SERVER_UNKNOWNEXCEPTION",
					getServiceType(), mapInvalidFields);
			response.setErrorMessage(serviceException);
		} else {
			try {
				// A tag that is not JSON still ends with success false, but with no error
				// attached.
				JSONObject jsonResponse = new JSONObject(tag);
				response.setSuccess(false);
				ServiceException serviceException = buildServiceException(jsonResponse);
				response.setErrorMessage(serviceException);
			} catch (JSONException e) {
				response.setSuccess(false);
			}
		}
	}

}
