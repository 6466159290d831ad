/*
 * Builds a GET call to the reader API that asks for the ID assigned to one collection for a given
 * user on the ANDROID platform, and turns the reply into a FetchCollectionCBMIdResponse. The
 * constructor fixes the URL from the server root, user name and collection ID, and adds the user
 * token as the "usertoken" parameter. getRequest and getHttpMethod expose the call.
 * isResponseSuccessful, parseResponse and parseError turn a body into the result that getData
 * returns. Retry is allowed, and onRequestRetry can point the same request object at a new server
 * root taken from the last response.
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
import com.rentalio.service.response.FetchCollectionCBMIdResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchCollectionCbmIdRequest implements ServiceCallback {
    /**
     * userName and collectionId are kept so rebuildUrl can recreate the path against another root.
     */
    private String userName;
    private String email;
    private long collectionId;
    private NetworkRequest request;
    /**
     * Null until parseResponse or parseError runs, so getData returns null before either is
     * called.
     */
    private FetchCollectionCBMIdResponse response;

    public FetchCollectionCbmIdRequest(Context context, String userToken, String userName, String email, long collectionId) {
        this.userName = userName;
        this.email = email;
        this.collectionId = collectionId;
        // With userName "u1" and collectionId 42, the URL is SERVICE_SERVER_ROOT +
        // "services/api/reader/user/u1/ANDROID/42/fetchCollectionCBMId".
        this.request = new NetworkRequest((ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/user/%1$s/ANDROID/%2$s/fetchCollectionCBMId", new Object[]{this.userName, Long.valueOf(collectionId)})), context);
        this.request.addParameter("usertoken", userToken);
    }

    /**
     * root is joined to the path with no separator, so it must end with "/" for a well-formed URL.
     */
    private void rebuildUrl(String root) {
        String url = null;
        if (TextUtils.isEmpty(this.email)) {
            url = root + String.format("services/api/reader/user/%1$s/ANDROID/%2$s/fetchCollectionCBMId", new Object[]{this.userName, Long.valueOf(this.collectionId)});
        } else {
            url = root + String.format("services/api/reader/user/%1$s/ANDROID/%2$s/fetchCollectionCBMId", new Object[]{this.userName, Long.valueOf(this.collectionId)});
        }
        this.request.setUrl(url);
    }

    @Override
    public NetworkRequest getRequest() {
        return this.request;
    }

    public SERVICETYPES getServiceType() {
        return SERVICETYPES.FETCH_COLLECTION_CBMID_REQUEST;
    }

    @Override
    public ConnectionInfo getHttpMethod() {
        return ConnectionInfo.GET;
    }

    @Override
    public boolean isResponseSuccessful(String response) {
        try {
            // The responseCode is read as a string, so a JSON number 200 or a string "200" both
            // pass. A missing key or a body that is not JSON throws JSONException and counts as
            // failure.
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
        return true;
    }

    @Override
    public void onRequestRetry() {
        // Takes the new server root from the response and rebuilds the request URL
        try {
            JSONObject jObj = new JSONObject(getRequest().getResponse());
            if (jObj.has("responseMsg")) {
                rebuildUrl(jObj.getString("responseMsg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void parseResponse(String response) {
        this.response = new FetchCollectionCBMIdResponse();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Only assignedkitabooId is read, and success is not set here. If the key is absent or
            // the body is not JSON, the response object exists with no ID set.
            if (jsonObject.has("assignedkitabooId")) {
                this.response.setAssignedKitabooId(jsonObject.getString("assignedkitabooId"));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public IServiceResponse getData() {
        return this.response;
    }

    @Override
    public void parseError(String response) {
        this.response = new FetchCollectionCBMIdResponse();
        // response must not be null, since equalsIgnoreCase is called on it. Each of the three
        // sentinel strings yields a ServiceException with code 1 and a "connectionerror" entry
        // holding the matching timeout or unknown code.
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
            // Any other body is treated as a JSON error payload. If it is not JSON, the response
            // stays without a success flag or error message.
            try {
                JSONObject jObj = new JSONObject(response);
                this.response.setSuccess(false);
                this.response.setErrorMessage(parseError(jObj));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Needs both responseCode and an invalidFields object, because a missing one throws and null
     * is returned. responseMsg is optional and defaults to "".
     */
    private ServiceException parseError(JSONObject jObj) {
        ServiceException serviceException = null;
        try {
            return new ServiceException(jObj.getInt("responseCode"), jObj.has("responseMsg") ? jObj.getString("responseMsg") : "", getServiceType(), (HashMap) ServiceConstant.jsontoMap(jObj.getJSONObject("invalidFields")));
        } catch (Exception e) {
            return serviceException;
        }
    }
}
