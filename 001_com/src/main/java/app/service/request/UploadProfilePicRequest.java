/*
 * Sends a POST that uploads a profile picture with first and last names, and reads back the stored
 * picture URL and names. The constructor builds the URL from the given id, adds the JSON and token
 * values, and sets the body at once, so the request is complete before it is sent. There is no
 * retry. parseResponse fills the response from the returned user object, and parseError handles
 * sentinel strings and JSON error bodies. Both replace the response object that getData returns.
 */
package app.service.request;

import android.content.Context;

import app.settings.UserSettingParser;

import com.rentalio.database.dbutility.Constants;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.ServiceCallback;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.UploadProfilePicResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadProfilePicRequest implements ServiceCallback {
    private NetworkRequest request;
    private Context context;
    private UploadProfilePicResponse response;

    public UploadProfilePicRequest(Context context, String userToken, String urlId, String strProfilePicdata, String strFirstName, String strLastName) {
        this.context = context;
        // urlId fills the user slot of the path. The picture data goes into the body as the given
        // string, with no encoding done here.
        this.request = new NetworkRequest((ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/user/%1$s/ANDROID/uploadProfilePic", new Object[]{urlId})), this.context);
        this.request.addParameter("Content-Type", "application/json");
        this.request.addParameter("Accept", "application/json");
        this.request.addParameter("usertoken", userToken);
        this.request.setBody("", buildRequestBody(strProfilePicdata, strFirstName, strLastName));
    }

    /**
     * Produces {"user":{"profilePicData":…,"firstName":…,"lastName":…}}. org.json removes a key
     * when put is given a null value, so a null name or picture is left out of the body rather
     * than sent as null.
     */
    private String buildRequestBody(String strProfilePicdata, String strFirstName, String strLastName) {
        JSONObject jObj = new JSONObject();
        JSONObject user = new JSONObject();
        try {
            user.put("profilePicData", strProfilePicdata);
            user.put("firstName", strFirstName);
            user.put("lastName", strLastName);
            jObj.put("user", user);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObj.toString();
    }

    @Override
    public NetworkRequest getRequest() {
        return this.request;
    }

    public SERVICETYPES getServiceType() {
        return SERVICETYPES.UPLOAD_PROFILE_PIC;
    }

    @Override
    public ConnectionInfo getHttpMethod() {
        return ConnectionInfo.POST;
    }

    @Override
    public boolean isResponseSuccessful(String response) {
        try {
            if (new JSONObject(response).getString("responseCode").equalsIgnoreCase("200")) {
                return true;
            }
            return false;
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
    public void parseResponse(String response) {
        this.response = new UploadProfilePicResponse();
        try {
            JSONObject jobj = new JSONObject(response);
            // Success is set before anything else, so it keeps its value even when the user object
            // below is missing.
            this.response.setSuccess(jobj.getString("responseCode").equalsIgnoreCase("200"));
            // The user object and all three fields are required. The first missing one throws and
            // skips the setters after it, leaving those fields unset while earlier ones stay
            // filled.
            JSONObject userObj = jobj.getJSONObject("user");
            this.response.setProfilePicUrl(userObj.getString("profilePicURL"));
            this.response.setFirstName(userObj.getString("firstName"));
            this.response.setLastName(userObj.getString("lastName"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public IServiceResponse getData() {
        return this.response;
    }

    @Override
    public void parseError(String response) {
        this.response = new UploadProfilePicResponse();
        // The case-insensitive match against the three sentinel strings picks the error code
        // stored under "connectionerror". Each exception gets code 1. Any other text is parsed as
        // a JSON error body.
        if (response.equalsIgnoreCase(Constants.SERVER_CONNECTIONEXCEPTION)) {
            this.response.setSuccess(false);
            HashMap<String, Integer> validationMap = new HashMap();
            validationMap.put("connectionerror", Integer.valueOf(Constants.ERROR_CODE_CONNECTIONTIMEOUT));
            this.response.setErrorMessage(new ServiceException(1, "SERVER_CONNECTIONEXCEPTION", getServiceType(), validationMap));
        } else if (response.equalsIgnoreCase(Constants.SERVER_SOCKETTIMEOUTEXCEPTION)) {
            this.response.setSuccess(false);
            HashMap<String, Integer> validationMap = new HashMap();
            validationMap.put("connectionerror", Integer.valueOf(Constants.ERROR_CODE_SOCKETTIMEOUT));
            this.response.setErrorMessage(new ServiceException(1, "SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(), validationMap));
        } else if (response.equalsIgnoreCase(Constants.SERVER_UNKNOWNEXCEPTION)) {
            this.response.setSuccess(false);
            HashMap<String, Integer> validationMap = new HashMap();
            validationMap.put("connectionerror", Integer.valueOf(Constants.ERROR_CODE_UNKNOWN));
            this.response.setErrorMessage(new ServiceException(1, "SERVER_UNKNOWNEXCEPTION", getServiceType(), validationMap));
        } else {
            try {
                JSONObject jObj = new JSONObject(response);
                this.response.setSuccess(false);
                this.response.setErrorMessage(parseError(jObj));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private ServiceException parseError(JSONObject jObj) {
        ServiceException serviceException = null;
        try {
            // invalidFields is optional. It becomes an empty map when absent and is converted by
            // UserSettingParser when present. A missing responseCode makes this return null.
            return new ServiceException(jObj.getInt("responseCode"), jObj.has("responseMsg") ? jObj.getString("responseMsg") : "", getServiceType(), jObj.has("invalidFields") ? (HashMap) UserSettingParser.parseJsonToMap(jObj.getJSONObject("invalidFields")) : new HashMap());
        } catch (Exception e) {
            return serviceException;
        }
    }
}
