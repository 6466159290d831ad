/*
 * Sends the submit-annotations call for one book and records in a SubmitAnnotationResponse whether
 * the server accepted it. The constructor fixes the URL and the token header, and the caller runs
 * the NetworkCall from getRequest. Then parseResponse or parseError fills the submitResponse field
 * that getData returns. On success only the response code is read, and no payload is kept.
 */
package app.collab.service;

import android.content.Context;

import com.rentalio.database.dbutility.Constants;
import com.rentalio.epubreader.Utility.Utils;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.ServiceRequest;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.NetworkCall;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.SubmitAnnotationResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitAnnotationService implements ServiceRequest {

    /**
     * Created once in the constructor; getRequest hands out this same instance.
     */
    private NetworkCall request;
    /**
     * Stays null until parseResponse or parseError runs; each of those calls replaces it with a
     * new object.
     */
    private SubmitAnnotationResponse submitResponse;

    public SubmitAnnotationService(Context context, long bookId, String usertoken) {

        // Arguments 1 and 2 are the device id and the book id; for bookId 42 the path ends with
        // "/ANDROID/42/submitAnnotations".
        final String URI = "services/api/reader/collab/%1$s/ANDROID/%2$s/submitAnnotations";
        String serverUrl = ServiceConstant.SERVICE_SERVER_ROOT + String.format(URI, Utils.getDeviceId(context), bookId);

        request = new NetworkCall(serverUrl, context);
        request.addHeader("usertoken", usertoken);
    }

    /**
     * Returns null when "invalidFields" or "responseCode" is absent or unreadable, so parseError
     * can store a null error. "responseMsg" is optional and defaults to "".
     */
    private ServiceException parseServiceException(JSONObject rootObject) {
        try {
            JSONObject invalidFields = rootObject.getJSONObject("invalidFields");
            HashMap<String, Integer> errorList = (HashMap<String, Integer>) ServiceConstant
                    .jsontoMap(invalidFields);
            int responseCode = rootObject.getInt("responseCode");

            String errorMessage = "";

            if (rootObject.has("responseMsg"))
                errorMessage = rootObject.getString("responseMsg");

            return new ServiceException(responseCode, errorMessage,
                    getServiceType(), errorList);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public NetworkCall getRequest() {
        return this.request;
    }

    public SERVICETYPES getServiceType() {
        return SERVICETYPES.SAVETSTUDENTANNOTATIONS;
    }

    /**
     * Accepts only a "responseCode" equal to "200", ignoring case; malformed JSON or a missing
     * code yields false.
     */
    @Override
    public boolean isResponseSuccessful(String JsonData) {

        try {
            JSONObject rootObj = new JSONObject(JsonData);
            return (rootObj.getString("responseCode").equalsIgnoreCase("200"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public ConnectionInfo getHttpMethod() {
        return ConnectionInfo.GET;
    }

    @Override
    public boolean isCacheable() {
        return false;
    }

    @Override
    public void onRequestRetry() {
    }

    @Override
    public void parseResponse(String JsonData) {
        submitResponse = new SubmitAnnotationResponse();

        try {
            JSONObject rootObj = new JSONObject(JsonData);
            // If "responseCode" is missing, setSuccess is skipped and only the stack trace is
            // printed.
            submitResponse.setSuccess(rootObj.getString("responseCode").equalsIgnoreCase("200"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public IServiceResponse getData() {
        return submitResponse;
    }

    @Override
    public void parseError(String JsonData) {
        submitResponse = new SubmitAnnotationResponse();

        // The Constants strings are compared case-insensitively before any JSON parsing. Each one
        // gives ServiceException code 1, with its error code stored under the "connectionerror"
        // key.
        if (JsonData.equalsIgnoreCase(Constants.SERVER_CONNECTIONEXCEPTION)) {
            submitResponse.setSuccess(false);
            HashMap<String, Integer> errorList = new HashMap<String, Integer>();
            errorList.put("connectionerror", Constants.ERROR_CODE_CONNECTIONTIMEOUT);
            submitResponse.setErrorMessage(new ServiceException(1, "SERVER_CONNECTIONEXCEPTION", getServiceType(), errorList));

        } else if (JsonData.equalsIgnoreCase(Constants.SERVER_SOCKETTIMEOUTEXCEPTION)) {
            submitResponse.setSuccess(false);
            HashMap<String, Integer> errorList = new HashMap<String, Integer>();
            errorList.put("connectionerror", Constants.ERROR_CODE_SOCKETTIMEOUT);
            submitResponse.setErrorMessage(new ServiceException(1, "SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(), errorList));

        } else if (JsonData.equalsIgnoreCase(Constants.SERVER_UNKNOWNEXCEPTION)) {
            submitResponse.setSuccess(false);
            HashMap<String, Integer> errorList = new HashMap<String, Integer>();
            errorList.put("connectionerror", Constants.ERROR_CODE_UNKNOWN);
            submitResponse.setErrorMessage(new ServiceException(1, "SERVER_UNKNOWNEXCEPTION", getServiceType(), errorList));

        } else {
            // Any remaining text is parsed as a JSON error body; when parsing fails, the fresh
            // response is left with neither a success flag nor an error set.
            try {
                JSONObject jsonDataObj = new JSONObject(JsonData);
                submitResponse.setSuccess(false);
                submitResponse.setErrorMessage(parseServiceException(jsonDataObj));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
