/*
 * Builds a signed POST asking which books changed since a given date, and wraps the reply in a
 * RefreshBookListResponse. The constructor takes the refresh time from the earliest date and puts
 * it in the URL. It writes a JSON body of state ids and book ids and signs URL plus body into the
 * "hash" header. parseResponse fills the response only when the decrypted response header matches
 * the body's MD5 and the user token; parseError maps connection failures or a JSON error body.
 * distributionId, refreshTime and clientId are kept so onRequestRetry can rebuild the URL against
 * another server root.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.commons.renderClient.CryptoUtils;
import com.rentalio.database.dbutility.Constants;
import com.rentalio.epubreader.R;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.ServiceCallback;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.RefreshBookListResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import app.settings.UserSettingParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RefreshBookListRequest implements ServiceCallback
{

    private NetworkRequest				request;
    private RefreshBookListResponse		response;
    private String						userToken	= "";

    private Context										context;

    /**
     * These three fields hold only the values onRequestRetry needs to rebuild the URL.
     */
    private String										distributionId;
    private long										refreshTime;
    private String										clientId;

    /**
     * DateList must hold at least one date; an empty list makes get(0) throw. The list is sorted
     * in place, so the caller's list order changes too.
     */
    public RefreshBookListRequest(Context context, String disID,
            ArrayList<Date> DateList, ArrayList<Long> bookStateIds,
            JSONArray bookIds, String userTokenID, String userId)
    {

        // The earliest date is sent as the "t" parameter
        Collections.sort(DateList);
        this.context = context;
        this.distributionId = disID;
        // Seconds by integer division: 5,999 ms gives 5. The URL below repeats the same
        // computation, so the two values match.
        this.refreshTime = DateList.get(0).getTime() / 1000;
        this.clientId = userId;

        String strURL = ServiceConstant.SERVICE_SERVER_ROOT
                + String.format(
                        "services/api/reader/distribution/%1$s/Android/v1/refreshBooks?t=%2$s&clientID=%3$s",
                        new Object[] { disID, DateList.get(0).getTime() / 1000,
                                userId });

        request = new NetworkRequest(strURL, context);
        this.userToken = userTokenID;
        request.addHeader("Content-Type", "application/json");
        request.addHeader("Accept", "application/json");
        request.addHeader("usertoken", userTokenID);

        // The state ids become a JSON array; the caller's bookIds array is used unchanged.
        JSONArray bookStateArray = new JSONArray();

        for (Long stateId : bookStateIds)
        {
            bookStateArray.put(stateId);
        }
        
        String URLString = "";
        try
        {

            // The signed text is the full URL followed by the body string, so the body sent must
            // be exactly what buildBody returns here.
            URLString = strURL + buildBody(bookStateArray, bookIds);
        }
        catch (JSONException e1)
        {
            e1.printStackTrace();
        }
        // The key is derived from the bare URL's length, while the MD5 covers URL plus body.
        String finalHash = buildHash(strURL, URLString);
        request.addHeader("hash", finalHash);
        try
        {
            // The body is built a second time from the same two arrays rather than reused from the
            // signed text.
            request.setBody("", buildBody(bookStateArray, bookIds));
        }
        catch (JSONException e1)
        {
            e1.printStackTrace();
        }
    }

    // Encrypts "encodedUrl:timestamp:userToken" with a key derived from the URL length
    private String buildHash(String URLString, String URL)
    {
        String checkString = context.getResources().getString(
                R.string.server_pointing_protoType);
        URLString = URLString.replace(checkString, "");
        // The key's numeric prefix counts only the URL, not the body. Example: a stripped URL of
        // 120 characters gives a key beginning with "120", however long the body is.
        int lenghtOfURL = URLString.length();
        String key = lenghtOfURL + "";
        key += "SECRET_KEY_PLACEHOLDER";
        // The resource text is removed from the combined URL-plus-body string before hashing, the
        // same way it is removed before measuring the length.
        String Base64URL = CryptoUtils.md5(URL.replace(checkString, ""));

        long timeStamp = CryptoUtils.getOnlineTime(context);
        String tempHash = Base64URL + ":" + timeStamp + ":" + userToken;

        String hashKey = CryptoUtils.encryptBlowfish(tempHash, key);
        return hashKey;
    }

    /**
     * Pairing to keep: the first argument, which the constructor fills with the state ids, goes
     * under "bookids", and the second, the caller's bookIds, goes under "type".
     */
    private String buildBody(JSONArray bookidArray, JSONArray book_Type_Array)
            throws JSONException
    {
        JSONObject params = new JSONObject();
        params.put("bookids", bookidArray);
        params.put("type", book_Type_Array);
        return params.toString();
    }

    public static long elapsed(Date a, Date b, TimeUnit tm)
    {
        long diff = b.getTime() - a.getTime(); // result in millis
        return tm.convert(diff, TimeUnit.MILLISECONDS);
    }

    /**
     * Here invalidFields is required; without it getJSONObject throws, and null is returned with
     * nothing logged.
     */
    private ServiceException parseError(JSONObject jObj)
    {
        ServiceException sex = null;
        try
        {
            JSONObject errObj = jObj.getJSONObject("invalidFields");
            HashMap<String, Integer> mapErr = (HashMap<String, Integer>) UserSettingParser.parseJsonToMap(errObj);
            int errCode = jObj.getInt("responseCode");
            String responseMessage = "";
            if (jObj.has("responseMsg"))
            {
                responseMessage = jObj.getString("responseMsg");
            }
            sex = new ServiceException(errCode, responseMessage,
                    this.getServiceType(), mapErr);
        }
        catch (Exception e)
        {
        }
        return sex;
    }

    @Override
    public NetworkRequest getRequest()
    {
        return this.request;
    }

    public SERVICETYPES getServiceType()
    {
        return SERVICETYPES.REFRESH_BOOKLIST;
    }

    @Override
    public ConnectionInfo getHttpMethod()
    {
        return ConnectionInfo.POST;
    }

    @Override
    public boolean isResponseSuccessful(String data)
    {

        try
        {
            JSONObject jObjData = new JSONObject(data);

            return jObjData.getString("responseCode").equalsIgnoreCase("200");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean isRetryAllowed()
    {
        // Retry is refused, unlike the download request.
        return false;
    }

    /**
     * Builds the new URL from responseMsg without touching the global server root, reusing the
     * stored seconds value. Headers and body stay as built in the constructor.
     */
    @Override
    public void onRequestRetry()
    {
        JSONObject jObjData;
        try
        {
            jObjData = new JSONObject(this.getRequest().getResponse());

            if (jObjData.has("responseMsg"))
            {
                String serverRoot = jObjData
                        .getString("responseMsg");

                String strURL = serverRoot
                        + String.format(
                                "services/api/reader/distribution/%1$s/Android/v1/refreshBooks?t=%2$s&clientID=%3$s",
                                new Object[] { this.distributionId, this.refreshTime, this.clientId });

                this.request.setUrl(strURL);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void parseResponse(String data)
    {
        String stringLocalHash = "";
        String hash = data.trim();
        stringLocalHash = CryptoUtils.md5(hash);

        long timeStamp = 0;
        timeStamp = CryptoUtils.getOnlineTime(context);

        Date LocalDateFormat = new Date(timeStamp);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");

        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        dateFormat.format(LocalDateFormat);

        // The server's "hash" header holds "hash:time:userToken", encrypted with a key based on the content length
        String headerHash = request.getConnection().getHeaderField("hash");

        String simpleHashKey = request.getConnection().getHeaderField(
                "content-length");
        String key = simpleHashKey;
        key += "SECRET_KEY_PLACEHOLDER";

        String decryptedHash = CryptoUtils.decryptBlowfish(headerHash, key);
        String hashInRequest = "";
        String userTokenInRequest = "";
        long time = 0;
        if (decryptedHash != null && !decryptedHash.isEmpty())
        {
            if (decryptedHash.split(":").length == 3)
            {
                String strSharhedHash = decryptedHash.split(":")[0];
                time = Long.parseLong(decryptedHash.split(":")[1]);

                String strEncodedToken = decryptedHash.split(":")[2];
                hashInRequest = strSharhedHash;
                userTokenInRequest = strEncodedToken;
            }
        }

        Date getRequestTime = new Date(time);
        Date LocalTime = new Date();

        long diffInTime = elapsed(getRequestTime, LocalTime, TimeUnit.MINUTES);
        // When the token or hash does not match, the response is left as it was, so getData can
        // return null.
        if (userTokenInRequest.equalsIgnoreCase(userToken)
                && stringLocalHash.equals(hashInRequest))
        {
            this.response = new RefreshBookListResponse();
            try
            {

                final JSONObject object = new JSONObject(data);
                // The whole reply is stored as JSON text for the response to interpret.
                this.response.setmBookResponse(object.toString());
                this.response
                        .setSuccess(object.getString("responseCode")
                                .equalsIgnoreCase("200"));

            }
            catch (JSONException e)
            {

                // A reply that is not JSON is marked unsuccessful; any other exception is
                // swallowed.
                this.response.setSuccess(false);
            }
            catch (Exception e)
            {
            }

        }

    }

    @Override
    public IServiceResponse getData()
    {
        return response;
    }

    @Override
    public void parseError(String data)
    {

        // Uses the same failure mapping as the download request, except the ServiceException code
        // is always 1; the specific Constants error code appears only in the "connectionerror"
        // entry.
        response = new RefreshBookListResponse();

        if (data.equalsIgnoreCase(Constants.SERVER_CONNECTIONEXCEPTION))
        {
            response.setSuccess(false);
            HashMap<String, Integer> mapErr = new HashMap<String, Integer>();
            mapErr.put("connectionerror", Constants.ERROR_CODE_CONNECTIONTIMEOUT);

            ServiceException serviceException = new ServiceException(1,
                    "SERVER_CONNECTIONEXCEPTION", this.getServiceType(), mapErr);

            response.setErrorMessage(serviceException);
        }
        else if (data.equalsIgnoreCase(Constants.SERVER_SOCKETTIMEOUTEXCEPTION))
        {
            response.setSuccess(false);
            HashMap<String, Integer> mapErr = new HashMap<String, Integer>();
            mapErr.put("connectionerror", Constants.ERROR_CODE_SOCKETTIMEOUT);

            ServiceException serviceException = new ServiceException(1,
                    "SERVER_SOCKETTIMEOUTEXCEPTION", this.getServiceType(),
                    mapErr);

            response.setErrorMessage(serviceException);
        }
        else if (data.equalsIgnoreCase(Constants.SERVER_UNKNOWNEXCEPTION))
        {
            response.setSuccess(false);
            HashMap<String, Integer> mapErr = new HashMap<String, Integer>();
            mapErr.put("connectionerror", Constants.ERROR_CODE_UNKNOWN);

            ServiceException serviceException = new ServiceException(1,
                    "SERVER_UNKNOWNEXCEPTION", this.getServiceType(), mapErr);

            response.setErrorMessage(serviceException);
        }
        else
        {
            try
            {
                JSONObject jObjData = new JSONObject(data);
                response.setSuccess(false);
                response.setErrorMessage(this.parseError(jObjData));
            }
            catch (JSONException e)
            {
                // Text that is not JSON still yields an unsuccessful response, with no error
                // attached.
                response.setSuccess(false);
            }
            catch (Exception e)
            {
            }

        }

    }

}
