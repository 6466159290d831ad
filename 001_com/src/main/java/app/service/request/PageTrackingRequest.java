/*
 * Sends reading-tracking data for a book as a POST and records whether the server accepted it in a
 * PageTrackingServiceResponse tagged with that book's ID. The constructor builds the URL from the
 * user ID and attaches a body the caller has already prepared. The book ID is kept only so that
 * both parseResponse and parseError can stamp it on their result. Success depends only on a
 * responseCode of "200", retries are never allowed, and transport failures or error bodies become
 * ServiceExceptions through parseError.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.database.dbutility.Constants;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.ServiceCallback;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.PageTrackingServiceResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PageTrackingRequest implements ServiceCallback {

    private NetworkRequest request;
    /**
     * Copied onto every response this class creates, whether success or error.
     */
    private long bookId;
    private PageTrackingServiceResponse response;

    public PageTrackingRequest(Context context,long bookid,String userToken,String userId,String requestBody) {

        bookId = bookid;
        String url = ServiceConstant.SERVICE_SERVER_ROOT;
        // For example, userId "17" appends
        // services/api/reader/analytics/17/ANDROID/saveTrackingData to the current root.
        url += String.format("services/api/reader/analytics/%1$s/ANDROID/saveTrackingData",userId);
        request = new NetworkRequest(url, context );
        // The body and all headers, including usertoken, are set only for a non-null, non-empty
        // body. With null or "", the request keeps just its URL.
        if(requestBody != null && requestBody.length() > 0)        {
        request.setBody("", requestBody);
        request.addParameter("usertoken", userToken);
        request.addParameter("Content-Type", "application/json");
        request.addParameter("Accept", "application/json");
        }
    }

    /**
     * Returns a ServiceException built from responseCode, responseMsg (empty if absent) and the
     * invalidFields map. Any exception along the way, such as a missing invalidFields or
     * responseCode, gives null.
     */
    private ServiceException buildServiceException(JSONObject jsonResponse) {
        try {
            JSONObject jsonInvalidFields = jsonResponse
                    .getJSONObject("invalidFields");
            HashMap<String, Integer> mapInvalidFields = (HashMap<String, Integer>) ServiceConstant
                    .jsontoMap(jsonInvalidFields);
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
        return SERVICETYPES.PAGETRACKINGREQUEST;
    }

    @Override
    public ConnectionInfo getHttpMethod() {
        return ConnectionInfo.POST;
    }

    @Override
    public boolean isResponseSuccessful(String response) {
        try {
            JSONObject jsonResponse = new JSONObject(response);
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
    public boolean isRetryAllowed() {
        return false;
    }

    @Override
    public void onRequestRetry() {

    }

    @Override
    public void parseResponse(String response) {

        // The book ID is set before parsing, so even a reply that fails to parse yields a response
        // naming the book. Such a reply gets no success flag from this method.
        this.response = new PageTrackingServiceResponse();
        this.response.setBookID(bookId);
        try {
            JSONObject jsonResponse = new JSONObject(response);

            String responseCode = jsonResponse.getString("responseCode");
            if (responseCode.equalsIgnoreCase("200")) {
                this.response.setSuccess(true);
            } else {
                this.response.setSuccess(false);
            }

        } catch (Exception e) {
        }

    }

    @Override
    public IServiceResponse getData() {
        return response;
    }

    @Override
    public void parseError(String tag) {
        // The book ID is stamped before branching, so every error outcome still names the book.
        response = new PageTrackingServiceResponse();
        response.setBookID(bookId);
        // Each transport constant maps to a ServiceException with code 1 and a connectionerror
        // entry holding the matching error code.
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
                // A tag that is not JSON throws before setSuccess, so the response carries only
                // the book ID.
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
