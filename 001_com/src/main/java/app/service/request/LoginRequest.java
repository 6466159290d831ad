/*
 * Builds and interprets a POST login call. The constructor puts three things into a
 * NetworkRequest: the authenticateUser URL, a JSON body with the user name and password, and JSON
 * Content-Type and Accept parameters. The ServiceCallback methods then use that request:
 * isResponseSuccessful checks for responseCode "200", parseResponse fills a LoginResponse from the
 * user, roles and token fields, and parseError fills one with a ServiceException. On retry,
 * onRequestRetry reads responseMsg from the request's last response as a new server root and
 * rebuilds the URL from the stored userId and clientId.
 */
package app.service.request;

import android.content.Context;
import android.text.TextUtils;

import com.rentalio.database.dbutility.Constants;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.ServiceCallback;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.LoginResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest implements ServiceCallback {
    private String userId;
    private String clientId;
    private String userName;

    private NetworkRequest request;
    private LoginResponse response;

    public LoginRequest(Context context, String userName, String password, String userId, String clientId) {
        this.userName = userName;
        this.clientId = clientId;
        this.userId = userId;
        // A null or empty clientId leaves out the query parameter. For example, userId "42" and
        // clientId "abc" give root +
        // "services/api/reader/user/42/ANDROID/authenticateUser?clientID=abc".
        if (TextUtils.isEmpty(this.clientId))
            request = new NetworkRequest(ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/user/%1$s/ANDROID/authenticateUser", this.userId), context);
        else
            request = new NetworkRequest(ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/user/%1$s/ANDROID/authenticateUser?clientID=%2$s", this.userId, this.clientId), context);
        String body = "";
        try {
            // If building the JSON throws, body stays "" and that empty body is still set on the
            // request.
            body = buildLoginJson(userName, password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setBody("", body);
        request.addParameter("Content-Type", "application/json");
        request.addParameter("Accept", "application/json");
    }

    /**
     * Produces {"user":{"userName":...,"password":...}}, with the credentials nested under a
     * "user" key.
     */
    private String buildLoginJson(String userName, String password) throws JSONException {
        String strLogin = "";
        JSONObject objLogin = new JSONObject();
        JSONObject jsonUser = new JSONObject();
        jsonUser.put("userName", userName);
        jsonUser.put("password", password);
        objLogin.put("user", jsonUser);
        strLogin = objLogin.toString();

        return strLogin;
    }

    /**
     * Uses the same two URL forms as the constructor, but with a caller-supplied root in place of
     * SERVICE_SERVER_ROOT. This is why userId and clientId are kept as fields.
     */
    private void rebuildUrl(String root) {
        if (TextUtils.isEmpty(clientId))
            request.setUrl(root + String.format("services/api/reader/user/%1$s/ANDROID/authenticateUser", userId));
        else
            request.setUrl(root + String.format("services/api/reader/user/%1$s/ANDROID/authenticateUser?clientID=%2$s", userId, this.clientId));

    }

    /**
     * Returns null when invalidFields or responseCode is missing or unreadable. responseMsg is
     * optional and defaults to "".
     */
    private ServiceException buildServiceException(JSONObject jsonResponse) {
        try {
            JSONObject jsonInvalidFields = jsonResponse.getJSONObject("invalidFields");
            HashMap<String, Integer> mapInvalidFields = (HashMap<String, Integer>) ServiceConstant.jsontoMap(jsonInvalidFields);
            int responseCode = jsonResponse.getInt("responseCode");
            String responseMassage = "";
            if (jsonResponse.has("responseMsg")) {
                responseMassage = jsonResponse.getString("responseMsg");
            }
            ServiceException serviceException = new ServiceException(responseCode, responseMassage, getServiceType(), mapInvalidFields);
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
        return SERVICETYPES.LOGINREQUEST;
    }

    @Override
    public boolean isResponseSuccessful(String response) {
        try {
            JSONObject jsonResponse = new JSONObject(response);
            // The code is compared as text, ignoring case. A missing responseCode or a body that
            // is not JSON lands in the catch and yields false.
            String responseCode = jsonResponse.getString("responseCode");
            if (responseCode.equalsIgnoreCase("200")) {
                return true;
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
        return true;
    }

    @Override
    public void onRequestRetry() {
        try
        {
            // the server may answer with a new root address; switch to it
            JSONObject jsonResponse = new JSONObject(getRequest().getResponse());
            // Without responseMsg the URL is left unchanged, so the retry goes to the same
            // address.
            if (jsonResponse.has("responseMsg"))
            {
                rebuildUrl(jsonResponse.getString("responseMsg"));
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void parseResponse(String response) {
        // A fresh LoginResponse is made on each parse, so nothing from an earlier call carries
        // over. Success is set first. If a later required field (user, id, firstName, roles,
        // clientID, userToken) is missing, the exception is swallowed and the response stays
        // partly filled.
        this.response = new LoginResponse();
        try {
            JSONObject jsonResponse = new JSONObject(response);
            String responseCode = jsonResponse.getString("responseCode");
            if (responseCode.equalsIgnoreCase("200")) {
                this.response.setSuccess(true);
            } else {
                this.response.setSuccess(false);
            }
            JSONObject jsonUserObject = jsonResponse.getJSONObject("user");
            this.response.setUserid(jsonUserObject.getInt("id"));
            // The user name given to the constructor, not a server value, is stored both here and
            // as the email ID.
            this.response.setUserName(userName);
            if (jsonUserObject.has("profilePicURL"))
                this.response.setProfilePicUrl(jsonUserObject.getString("profilePicURL"));
            this.response.setFirstName(jsonUserObject.getString("firstName"));
            if (jsonUserObject.has("lastName"))
                this.response.setLastName(jsonUserObject.getString("lastName"));
            else
                this.response.setLastName("");
            this.response.setEmailID(userName);

            if (jsonResponse.has("clientAuthToken"))
                this.response.setClientAuthToken(jsonResponse.getString("clientAuthToken"));


            JSONArray jsonArrayRoles = jsonUserObject.getJSONArray("roles");
            // The role setters are called once per array entry, in array order. An empty roles
            // array calls none of them.
            for (int i = 0; i < jsonArrayRoles.length(); i++) {
                JSONObject jsonRoleObject = jsonArrayRoles.getJSONObject(i);
                this.response.setRoleID(jsonRoleObject.getString("id"));
                this.response.setRoleName(jsonRoleObject.getString("name"));
                if (jsonRoleObject.has("desc"))
                    this.response.setRoleDescription(jsonRoleObject.getString("desc"));
            }
            // clientID and userToken are read only after the roles loop finishes, so a failure
            // inside the loop leaves both unset.
            this.response.setClientID(jsonResponse.getString("clientID"));
            this.response.setUserToken(jsonResponse.getString("userToken"));

        } catch (Exception e) {
        }
    }

    @Override
    public IServiceResponse getData() {
        // Null until parseResponse or parseError has run.
        return response;
    }

    @Override
    public void parseError(String tag) {
        // Three known tags each produce a ServiceException with code 1 and a "connectionerror"
        // entry carrying the matching error code. Any other tag is treated as a JSON error body.
        response = new LoginResponse();
        if (tag.equalsIgnoreCase(Constants.SERVER_CONNECTIONEXCEPTION)) {
            response.setSuccess(false);
            HashMap<String, Integer> mapInvalidFields = new HashMap<String, Integer>();
            mapInvalidFields.put("connectionerror", Constants.ERROR_CODE_CONNECTIONTIMEOUT);
            ServiceException serviceException =
                    new ServiceException(1, "SERVER_CONNECTIONEXCEPTION",
                            getServiceType(), mapInvalidFields);
            response.setErrorMessage(serviceException);
        } else if (tag.equalsIgnoreCase(Constants.SERVER_SOCKETTIMEOUTEXCEPTION)) {
            response.setSuccess(false);
            HashMap<String, Integer> mapInvalidFields = new HashMap<String, Integer>();
            mapInvalidFields.put("connectionerror", Constants.ERROR_CODE_SOCKETTIMEOUT);
            ServiceException serviceException =
                    new ServiceException(1, "SERVER_SOCKETTIMEOUTEXCEPTION",
                            getServiceType(), mapInvalidFields);
            response.setErrorMessage(serviceException);
        } else if (tag.equalsIgnoreCase(Constants.SERVER_UNKNOWNEXCEPTION)) {
            response.setSuccess(false);
            HashMap<String, Integer> mapInvalidFields = new HashMap<String, Integer>();
            mapInvalidFields.put("connectionerror", Constants.ERROR_CODE_UNKNOWN);
            ServiceException serviceException =
                    new ServiceException(1, "SERVER_UNKNOWNEXCEPTION",
                            getServiceType(), mapInvalidFields);
            response.setErrorMessage(serviceException);
        } else {
            // If the tag is not valid JSON, the response keeps its default state with no error
            // message. If buildServiceException returns null, that null is stored as the error
            // message.
            try {
                JSONObject jsonResponse = new JSONObject(tag);
                response.setSuccess(false);
                ServiceException serviceException =
                        buildServiceException(jsonResponse);
                response.setErrorMessage(serviceException);
            } catch (Exception e) {
            }
        }
    }
}
