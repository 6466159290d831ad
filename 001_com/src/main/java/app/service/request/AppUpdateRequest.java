/*
 * Builds a GET request asking the server whether the installed app version needs an update for a
 * given user and client, then turns the server's answer into an ApplicationUpdateResponce. The
 * constructor puts the URL and headers into a NetworkRequest. The service layer then calls
 * isResponseSuccessful to classify the raw body, parseResponse or parseError to fill the response,
 * and getData to read it back. The userId and clientId fields are kept so that onRequestRetry can
 * rebuild the same path under a new root read from the server's responseMsg.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.database.dbutility.Constants;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.ServiceCallback;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.ApplicationUpdateResponce;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the call back to be sent to Service layer for listening to any
 * error and receving websevice response below class contains controller of
 * message.
 */
public class AppUpdateRequest implements ServiceCallback {
    /**
     * Request instance
     */
    private NetworkRequest request;

    /**
     * Response instance
     */
    private ApplicationUpdateResponce response;

    /**
     * Client id
     */
    private String clientId;

    /**
     * User id
     */
    private String userId;

    /**
     * {@inheritDoc}
     */
    @Override
    public NetworkRequest getRequest() {
        return request;
    }

    /**
     * Returns the service type of this request.
     */
    public SERVICETYPES getServiceType() {
        return SERVICETYPES.APPLICATIONUPDATE;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isResponseSuccessful(final String response) {
        // A null body is rejected at once without any JSON parsing.
        if (response != null) {
            boolean isDataSet = false;
            try {
                JSONObject jsonobj = new JSONObject(response);

                // Status codes 200, 202 and 426 all count as a successful exchange, compared as
                // strings. For example, "426" gives true and "500" gives false. A body with no
                // responseCode throws JSONException, which leaves the result false.
                isDataSet = (jsonobj.getString("responseCode")
                                                    .equalsIgnoreCase( "200"))?true:
                                                      (jsonobj.getString("responseCode")
                                                        .equalsIgnoreCase( "202") ) ? true:
                                                    (jsonobj.getString("responseCode")
                                                    .equalsIgnoreCase("426"))?true:false;

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return isDataSet;
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ConnectionInfo getHttpMethod() {
        return ConnectionInfo.GET;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isRetryAllowed() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRequestRetry() {
        try {
            // Reads the body of the previous attempt. The URL is rewritten only when that body
            // carries responseMsg. Otherwise the request is retried unchanged.
            final JSONObject responseJsonObj = new JSONObject(getRequest().getResponse());
            if (responseJsonObj.has("responseMsg")) {
                retryRequest(responseJsonObj.getString("responseMsg"));
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void parseResponse(final String response) {
        this.response = new ApplicationUpdateResponce();
        try {
            final JSONObject jsonObj = new JSONObject(response);
            // Only 200 marks success, so 202 and 426 pass isResponseSuccessful but are stored with
            // success false and their code kept. For example, "426" gives success false and code
            // 426, so callers must tell these cases apart by the code. A parse failure leaves the
            // fresh response without these values set.
            this.response.setSuccess(jsonObj.getString("responseCode").equalsIgnoreCase("200"));
            this.response.setResponseCode(jsonObj.getInt("responseCode"));
        } catch (final Exception e) {
            // ignored
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IServiceResponse getData() {
        // Null until parseResponse or parseError has run.
        return response;
    }

    /**
     * Constructs the update request call for
     * getting latest update.
     *
     * @param context     Application's context.
     * @param strClientID Current client Id.
     */
    public AppUpdateRequest(final Context context, final String strUserID, final String strClientID) {
        clientId = strClientID;
        userId = strUserID;
        // The user id fills %1$s and the client id fills %2$s. For user "u1" and client "c9" the
        // path is services/api/reader/user/u1/ANDROID/checkAppVersion?clientID=c9, appended
        // straight to the server root.
        final String url = ServiceConstant.SERVICE_SERVER_ROOT
                + String.format("services/api/reader/user/%1$s/ANDROID/checkAppVersion?clientID=%2$s", strUserID,
                strClientID);

        request = new NetworkRequest(url, context);
        request.addParameter("Content-Type",
                "application/json");
        request.addParameter("Accept",
                "application/json");

        //To maintain app version for check app update 
        request.addParameter("app-version", KitabooSDKModel.getInstance().getAppVr());
    }

    /**
     * It will retry request with updated url
     */
    private void retryRequest(String root) {
        // The root is concatenated with no separator, so it must end with a slash for the path to
        // form a valid URL.
        final String url = root
                + String.format("services/api/reader/user/%1$s/ANDROID/checkAppVersion?clientID=%2$s", userId,
                clientId);
        request.setUrl(url);
    }

    /**
     * Parses error.
     *
     * @param jsonObj json of error.
     * @return Service exception object.
     */
    private ServiceException parseError(final JSONObject jsonObj) {
        // The cast assumes jsontoMap yields a HashMap of String to Integer. A missing
        // invalidFields object, or any other failure, makes this return null.
        try {
            //Error handling
            final HashMap<String, Integer> errorMap = (HashMap<String, Integer>) ServiceConstant.jsontoMap(jsonObj
                    .getJSONObject("invalidFields"));
            // responseMsg is optional and falls back to an empty string, while responseCode is
            // required.
            final ServiceException exception = new ServiceException(jsonObj.getInt("responseCode"),
                    (jsonObj.has("responseMsg")) ? jsonObj.getString("responseMsg") : "",
                    getServiceType(), errorMap);
            return exception;
        } catch (Exception e) {
            // ignored, no error object is returned
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void parseError(final String tag) {
        response = new ApplicationUpdateResponce();

        // Each of the three transport failure tags is matched case-insensitively. Each builds an
        // error with code 1 and a "connectionerror" entry holding its own error constant, then
        // returns before the JSON branch.
        if (tag.equalsIgnoreCase( Constants.SERVER_CONNECTIONEXCEPTION ) ) {
            response.setSuccess(false);
            final HashMap<String, Integer> errorMAP = new HashMap<String, Integer>();
            errorMAP.put("connectionerror",
                    Constants.ERROR_CODE_CONNECTIONTIMEOUT);
            response.setErrorMessage(new ServiceException(1, "SERVER_CONNECTIONEXCEPTION",
                    getServiceType(), errorMAP));
            return;
        }

        if ( tag.equalsIgnoreCase( Constants.SERVER_SOCKETTIMEOUTEXCEPTION ) )
        {
            response.setSuccess( false );
            final HashMap<String, Integer> errorMAP = new HashMap<String, Integer>();
            errorMAP.put( "connectionerror",
                    Constants.ERROR_CODE_SOCKETTIMEOUT );
            response.setErrorMessage( new ServiceException( 1, "SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(), errorMAP ) );
            return;
        }
        if ( tag.equalsIgnoreCase(Constants.SERVER_UNKNOWNEXCEPTION ) )
        {
            response.setSuccess( false );
            final HashMap<String, Integer> errorMAP = new HashMap<String, Integer>();
            errorMAP.put( "connectionerror",
                Constants.ERROR_CODE_UNKNOWN );
            response.setErrorMessage( new ServiceException( 1, "SERVER_UNKNOWNEXCEPTION", getServiceType(), errorMAP ) );
            return;
        }
        // Any other tag is treated as a JSON error body from the server. If it is not valid JSON,
        // the exception is swallowed and the response keeps no success flag or error message.
        try {
            final JSONObject jsonObj = new JSONObject(tag);
            response.setSuccess(false);
            response.setErrorMessage(parseError(jsonObj));
        } catch (Exception e) {
            // ignored
        }

    }
}
