/*
 * Fetches a caller-supplied URL with GET and cookies enabled, and wraps the body as a string
 * payload in a ToCTimeIndexResponse. isResponseSuccessful accepts a responseCode of "200".
 * parseResponse stores responseMsg, or the whole body, and marks success. parseError maps
 * connection-failure sentinels or JSON error bodies to a ServiceException. getData returns
 * whichever result was built last. isRetryAllowed declines retry; onRequestRetry and rebuildUrl
 * would format a distribution package URL from distributionPath and distributionId.
 */
package app.service.request;

import android.content.Context;
import android.text.TextUtils;

import com.rentalio.database.dbutility.Constants;
import com.rentalio.exoplayer3.util.Log;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.ServiceCallback;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.ToCTimeIndexResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ToCTimeIndexRequest implements ServiceCallback {
    private NetworkRequest request;
    private ToCTimeIndexResponse response;
    private String distributionPath;
    private long distributionId;

    /**
     * The URL is used exactly as given, with no server root prepended.
     */
    public ToCTimeIndexRequest(Context context, String url) {
        this.request = new NetworkRequest(url, context);
        this.request.setUseCookies(true);
    }

    private void rebuildUrl(String root) {
        // With root "R/", distributionPath "p" and distributionId 7, the URL becomes
        // "R/services/api/reader/distribution/p/ANDROID/7/package?state=offline".
        this.request.setUrl(root + String.format("services/api/reader/distribution/%1$s/%2$s/%3$s/package?state=offline", new Object[]{this.distributionPath, "ANDROID", Long.valueOf(this.distributionId)}));
    }

    @Override
    public NetworkRequest getRequest() {
        return this.request;
    }

    public SERVICETYPES getServiceType() {
        return SERVICETYPES.TOC_TIME_INDEX_REQUEST;
    }

    @Override
    public ConnectionInfo getHttpMethod() {
        return ConnectionInfo.GET;
    }

    @Override
    public boolean isResponseSuccessful(String response) {
        try {
            // Matching is case-insensitive on the string form of responseCode. A missing key or a
            // body that is not JSON yields false.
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
        Log.e("TAG", "fillData response");
        // A null or empty body leaves this.response as it was. A body that is not JSON does too,
        // because the response object is created only after parsing succeeds.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jObj = new JSONObject(response);
                this.response = new ToCTimeIndexResponse();
                // When responseMsg is present, its string value is the payload. Otherwise the raw
                // JSON text of the whole body is stored.
                if (jObj.has("responseMsg")) {
                    this.response.setData(jObj.getString("responseMsg"));
                } else {
                    this.response.setData(response);
                }
                this.response.setSuccess(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public IServiceResponse getData() {
        return this.response;
    }

    @Override
    public void parseError(String response) {
        this.response = new ToCTimeIndexResponse();
        // Unlike a plain code 1, each sentinel here puts its specific Constants error code both in
        // the exception and under "connectionerror". response must not be null.
        if (response.equalsIgnoreCase(Constants.SERVER_CONNECTIONEXCEPTION)) {
            this.response.setSuccess(false);
            HashMap<String, Integer> validationMap = new HashMap();
            validationMap.put("connectionerror", Integer.valueOf(Constants.ERROR_CODE_CONNECTIONTIMEOUT));
            this.response.setErrorMessage(new ServiceException(Constants.ERROR_CODE_CONNECTIONTIMEOUT, "SERVER_CONNECTIONEXCEPTION", getServiceType(), validationMap));
        } else if (response.equalsIgnoreCase(Constants.SERVER_SOCKETTIMEOUTEXCEPTION)) {
            this.response.setSuccess(false);
            HashMap<String, Integer> validationMap = new HashMap();
            validationMap.put("connectionerror", Integer.valueOf(Constants.ERROR_CODE_SOCKETTIMEOUT));
            this.response.setErrorMessage(new ServiceException(Constants.ERROR_CODE_SOCKETTIMEOUT, "SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(), validationMap));
        } else if (response.equalsIgnoreCase(Constants.SERVER_UNKNOWNEXCEPTION)) {
            this.response.setSuccess(false);
            HashMap<String, Integer> validationMap = new HashMap();
            validationMap.put("connectionerror", Integer.valueOf(Constants.ERROR_CODE_UNKNOWN));
            this.response.setErrorMessage(new ServiceException(Constants.ERROR_CODE_UNKNOWN, "SERVER_UNKNOWNEXCEPTION", getServiceType(), validationMap));
        } else {
            try {
                JSONObject jObj = new JSONObject(response);
                this.response.setSuccess(false);
                this.response.setErrorMessage(parseError(jObj));
            } catch (Exception e) {
            }
        }
    }

    private ServiceException parseError(JSONObject jObj) {
        ServiceException serviceException = null;
        try {
            // invalidFields is optional here and gives a null map when absent. A missing
            // responseCode throws, so this returns null and the response gets a null error
            // message.
            return new ServiceException(jObj.getInt("responseCode"), jObj.has("responseMsg") ? jObj.getString("responseMsg") : "", getServiceType(), jObj.has("invalidFields") ? (HashMap) ServiceConstant.jsontoMap(jObj.getJSONObject("invalidFields")) : null);
        } catch (Exception e) {
            e.printStackTrace();
            return serviceException;
        }
    }
}
