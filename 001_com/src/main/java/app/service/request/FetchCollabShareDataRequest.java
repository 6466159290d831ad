/*
 * Builds an authenticated GET call that fetches collaboration share data for one collection after
 * a given timestamp. It turns the reply into a list of item ids, each paired with an integer share
 * list. The constructor fixes the URL and header values once. isRetryAllowed is false and
 * onRequestRetry does nothing, so the URL never changes. isResponseSuccessful tests responseCode,
 * and then parseResponse or parseError replaces the single response object that getData returns;
 * until one of them runs, getData returns null.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.database.dbutility.Constants;
import com.rentalio.epubreader.Utility.Utils;

import com.rentalio.database.datamodels.FetchedResponseObjectVO;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.ServiceCallback;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.FetchCollaborationShareDataResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchCollabShareDataRequest implements ServiceCallback {
    private NetworkRequest request = null;
    private FetchCollaborationShareDataResponse response;

    public FetchCollabShareDataRequest(Context context, long collectionId, String time, String userToken) {
        // The first path slot takes the device id from Utils, then the collection id and the time
        // text as given. For collection 42 and time "1700", the URL ends in
        // "/ANDROID/42/fetchCollabShareData?timeStamp=1700". The time is not URL-encoded here, so
        // it must hold no characters that need escaping.
        this.request = new NetworkRequest((ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/user/%1$s/ANDROID/%2$s/fetchCollabShareData?timeStamp=%3$s", new Object[]{Utils.getDeviceId(context), Long.valueOf(collectionId), time})), context);
        this.request.addParameter("Content-Type", "application/json");
        this.request.addParameter("Accept", "application/json");
        this.request.addParameter("usertoken", userToken);
    }

    @Override
    public NetworkRequest getRequest() {
        return this.request;
    }

    public SERVICETYPES getServiceType() {
        return SERVICETYPES.FETCH_COLLAB_SHARE_DATA_REQUEST;
    }

    @Override
    public ConnectionInfo getHttpMethod() {
        return ConnectionInfo.GET;
    }

    @Override
    public boolean isResponseSuccessful(String response) {
        try {
            // responseCode is read with getString, so both a numeric 200 and the string "200"
            // pass. A missing key or a body that is not JSON throws, and the result is false.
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
        this.response = new FetchCollaborationShareDataResponse();
        try {
            JSONObject jObj = new JSONObject(response);
            // Success and the list are set in that order. A missing responseCode throws before the
            // list is set, and the catch leaves the fresh object at its defaults.
            this.response.setSuccess(jObj.getString("responseCode").equalsIgnoreCase("200"));
            this.response.setFetchCollaborationShareDataList(parseShareList(jObj));
        } catch (Exception e) {
        }
    }

    @Override
    public IServiceResponse getData() {
        return this.response;
    }

    @Override
    public void parseError(String response) {
        this.response = new FetchCollaborationShareDataResponse();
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
                // The overload below returns null when responseCode or invalidFields is absent, so
                // the response can have success false and no error message.
                this.response.setErrorMessage(parseError(jObj));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Walks ugcSharelist and adds one entry for each non-empty object. For example,
     * {"ugcSharelist":[{"ugcID":"a","shareList":[3,5]},{}]} gives one entry, ("a",[3,5]), and the
     * empty object is skipped. If the key is absent, the result is an empty list. A non-empty
     * entry without ugcID makes the whole method return null.
     */
    private ArrayList<FetchedResponseObjectVO> parseShareList(JSONObject jObj) {
        ArrayList<FetchedResponseObjectVO> fetchShareList = new ArrayList();
        try {
            if (jObj.has("ugcSharelist")) {
                JSONArray jsonArrayugcSharelist = jObj.getJSONArray("ugcSharelist");
                for (int i = 0; i < jsonArrayugcSharelist.length(); i++) {
                    JSONObject jsonObjectForUserSharedListData = jsonArrayugcSharelist.getJSONObject(i);
                    if (jsonObjectForUserSharedListData.length() > 0) {
                        ArrayList<Integer> intList = new ArrayList();
                        String strUgcId = jsonObjectForUserSharedListData.getString("ugcID");
                        // A missing or malformed shareList only ends this inner loop. The item is
                        // still added with the ids read before the failure, possibly none.
                        try {
                            JSONArray jsonArray = jsonObjectForUserSharedListData.getJSONArray("shareList");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                // Each id is read as a long and narrowed to int, which keeps only
                                // the low 32 bits; for example, 4294967301 becomes 5.
                                intList.add(Integer.valueOf((int) jsonArray.getLong(j)));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        fetchShareList.add(new FetchedResponseObjectVO(strUgcId, intList));
                    }
                }
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
            return null;
        } catch (Exception e3) {
            e3.printStackTrace();
            return null;
        }
        return fetchShareList;
    }

    private ServiceException parseError(JSONObject jObj) {
        ServiceException serviceException = null;
        try {
            return new ServiceException(jObj.getInt("responseCode"), jObj.has("responseMsg") ? jObj.getString("responseMsg") : "", getServiceType(), (HashMap) ServiceConstant.jsontoMap(jObj.getJSONObject("invalidFields")));
        } catch (Exception e) {
            return serviceException;
        }
    }
}
