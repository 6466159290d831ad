/*
 * Builds one signed GET request that asks the server where to download a given book, then checks
 * and reads the server's answer. Each constructor builds the URL from the user id, tenant and book
 * id, and adds a usertoken header and a hash header made by buildHash. The network layer then
 * drives the ServiceCallback methods: getRequest and getHttpMethod, isResponseSuccessful, and then
 * parseResponse or parseError. onRequestRetry may point the same request at a new root first.
 * parseResponse accepts a body when the server's hash header, once decrypted, carries the md5 of
 * that body and the same user token. The online flag set by the chosen constructor also lets a
 * plain 200 reply through. getData returns whatever response the parse step left.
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
import com.rentalio.service.response.BookDownloadServiceResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class BookDownloadRequest implements ServiceCallback
{

    /**
     * Created in the constructor and kept for the object's life. downloadPackage may swap its URL,
     * and parseResponse reads response headers from its connection.
     */
    private NetworkRequest		request;
    /**
     * Stays null until parseResponse accepts a body or parseError runs, so getData can return
     * null.
     */
    private BookDownloadServiceResponse		response;
    private long							bookId;
    /**
     * buildHash puts this value into the signed string, so both constructors must assign it before
     * calling buildHash.
     */
    private String							userToken	= "";
    private String							userId;
    private String							tenant;

    private Context							context;
    /**
     * Fixed by the constructor chosen: false for the offline package call, true for the online
     * download call.
     */
    private boolean online;

    public BookDownloadRequest(Context context, long bookId, String userToken,
            String userId, String tenant)
    {

        this.bookId = bookId;
        this.userId = userId;
        this.tenant = tenant;
        this.context = context;
        this.online = false;
        
        // For example, userId "u1", tenant "t1" and bookId 42 give root +
        // "services/api/reader/distribution/u1/t1/42/package?state=offline".
        String URLString = ServiceConstant.SERVICE_SERVER_ROOT
                + String.format(
                        "services/api/reader/distribution/%1$s/%2$s/%3$s/package?state=offline",
                        new Object[] { userId, tenant, bookId });

        request = new NetworkRequest(URLString, context);
        request.addHeader("usertoken", userToken);

        // Assigned here, before buildHash on the next step, because the hash embeds the token.
        this.userToken = userToken;

        String finalHash = buildHash(URLString);

        request.addHeader("hash", finalHash);
    }

    /**
     * The value of onlineStatus is never read; passing it only selects this overload and the
     * downloadBook path.
     */
    public BookDownloadRequest(Context context, long bookId, String userToken, String userId, String tenant,String onlineStatus)
    {

        this.bookId = bookId;
        this.userId = userId;
        this.tenant = tenant;
        this.context = context;
        this.online = true;
        
        String URLString = ServiceConstant.SERVICE_SERVER_ROOT
                + String.format(
                        "services/api/reader/distribution/%1$s/%2$s/%3$s/downloadBook?state=online",
                        new Object[] { userId, tenant, bookId });
       
        // As in the other constructor, the token is set before buildHash runs.
        this.userToken = userToken;
        request = new NetworkRequest(URLString, context);
        
        request.addHeader("usertoken", userToken);
        
        String finalHash = buildHash(URLString);

        request.addHeader("hash", finalHash);
    }
    
    // Encrypts "encodedUrl:timestamp:userToken" with a key derived from the URL length
    private String buildHash(String URLString)
    {
        String checkString = this.context.getResources().getString(
                R.string.server_pointing_protoType);
        // Every occurrence of the resource prefix is removed, so both the md5 and the key length
        // cover only the rest of the URL.
        URLString = URLString.replace(checkString, "");
        int lenghtOfURL = URLString.length();
        // The key is the stripped URL's length as decimal text plus a fixed suffix: a 60-character
        // path gives a key starting with "60".
        String key = lenghtOfURL + "";
        key += "SECRET_KEY_PLACEHOLDER";
        String Base64URL = CryptoUtils.md5(URLString);

        // This time value sits between the md5 and the token, joined with colons, so the server
        // can read all three parts back.
        long timeStamp = CryptoUtils.getOnlineTime(this.context);
        String tempHash = Base64URL + ":" + timeStamp + ":" + userToken;

        String hashKey = CryptoUtils.encryptBlowfish(tempHash, key);
        return hashKey;
    }

    /**
     * Used on retry. It rebuilds the offline package path under a new root and leaves the headers
     * that the constructor added unchanged.
     */
    private void downloadPackage(String root)
    {
        String URLString = root
                + String.format(
                        "services/api/reader/distribution/%1$s/%2$s/%3$s/package?state=offline",
                        new Object[] { userId, tenant, bookId });

        this.request.setUrl(URLString);

    }

    /**
     * Computes b minus a in milliseconds, then converts with truncation, so 119999 ms in MINUTES
     * gives 1. If b is before a, the result is negative.
     */
    public static long elapsed(Date a, Date b, TimeUnit tm)
    {
        long diff = b.getTime() - a.getTime(); // result in millis
        return tm.convert(diff, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns null when responseCode is missing or not an int, because the thrown exception is
     * caught here. The field map stays null when invalidFields is absent.
     */
    private ServiceException parseError(JSONObject jObj)
    {
        ServiceException sex = null;
        try
        {
            HashMap<String, Integer> mapErr=null;
            if(jObj.has("invalidFields"))
            {
            JSONObject errObj = jObj.getJSONObject("invalidFields");
            mapErr = (HashMap<String, Integer>) ServiceConstant.jsontoMap(errObj);
            }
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
            e.printStackTrace();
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
        return SERVICETYPES.DOWNLOADREQUEST;
    }

    @Override
    public ConnectionInfo getHttpMethod()
    {
        return ConnectionInfo.GET;
    }

    /**
     * True only when the body parses as JSON and its responseCode reads as "200", ignoring case.
     * Bad JSON or a missing key gives false.
     */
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
        return true;
    }

    /**
     * Reads the last response's responseMsg as a new server root and resends to the package path
     * there. Nothing changes if that key is absent or the body is not JSON.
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
                downloadPackage(jObjData.getString("responseMsg"));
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
        // The md5 is taken of the trimmed body, while the JSON below is parsed from the untrimmed
        // data.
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

        // The key is the content-length header text plus the same fixed suffix. For example, "512"
        // gives a key starting with "512"; a missing header makes it start with "null".
        String simpleHashKey = request.getConnection().getHeaderField("content-length");
        String key = simpleHashKey;
        key += "SECRET_KEY_PLACEHOLDER";

        String decryptedHash = CryptoUtils.decryptBlowfish(headerHash, key);
        String hashInRequest = "";
        String userTokenInRequest = "";
        long time = 0;
        if (decryptedHash != null && !decryptedHash.isEmpty())
        {
            // Exactly three colon-separated parts are needed. Otherwise the hash and token stay
            // empty, and the check further down rejects them.
            if (decryptedHash.split(":").length == 3)
            {
                String strSharhedHash = decryptedHash.split(":")[0];
                // A middle part that is not a number throws here, before the try block further
                // down.
                time = Long.parseLong(decryptedHash.split(":")[1]);

                String strEncodedToken = decryptedHash.split(":")[2];
                hashInRequest = strSharhedHash;
                userTokenInRequest = strEncodedToken;
            }
        }

        Date getRequestTime = new Date(time);
        Date LocalTime = new Date();

        long diffInTime = elapsed(getRequestTime, LocalTime, TimeUnit.MINUTES);

        try
        {
            JSONObject object = new JSONObject(data);
            // The token is compared ignoring case, but the body hash must match exactly.
            if (userTokenInRequest.equalsIgnoreCase(userToken) && stringLocalHash.equals(hashInRequest))
            {
              
                    this.response = new BookDownloadServiceResponse();
                    // When the hash matches but the code is not 200, the response is still stored,
                    // with success false and no URL.
                    this.response.setSuccess(object.getString("responseCode").equalsIgnoreCase("200"));
                    if (this.response.isSuccess())
                    {
                        this.response.setBookURL(object.getString("responseMsg"));
                        if (object.has("fileSize"))
                        {
                            this.response.setFileSize(object.getString("fileSize"));
                        }
                    }
             
            }
            else
            {
                // Online downloads are accepted without a matching hash
                if(this.online && object.getString("responseCode").equalsIgnoreCase("200"))
                {
                    // Here success is always true, because the condition above already required
                    // code 200.
                    this.response = new BookDownloadServiceResponse();
                    this.response.setSuccess(object.getString("responseCode").equalsIgnoreCase("200"));
                    if (this.response.isSuccess())
                    {
                        this.response.setBookURL(object.getString("responseMsg"));
                        if (object.has("fileSize"))
                        {
                            this.response.setFileSize(object.getString("fileSize"));
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Returns null if neither parse method has stored a response yet, or if parseResponse rejected
     * the body.
     */
    @Override
    public IServiceResponse getData()
    {
        return response;
    }

    /**
     * Three connection sentinels, matched ignoring case, each become a ServiceException with a
     * fixed code, also stored under "connectionerror". Any other text is treated as a JSON error
     * body.
     */
    @Override
    public void parseError(String data)
    {

        // Each call replaces any earlier response, so success or data from parseResponse is
        // discarded.
        response = new BookDownloadServiceResponse();

        if (data.equalsIgnoreCase(Constants.SERVER_CONNECTIONEXCEPTION))
        {
            response.setSuccess(false);
            HashMap<String, Integer> mapErr = new HashMap<String, Integer>();
            mapErr.put("connectionerror", Constants.ERROR_CODE_CONNECTIONTIMEOUT);

            ServiceException serviceException = new ServiceException(Constants.ERROR_CODE_CONNECTIONTIMEOUT,
                    "SERVER_CONNECTIONEXCEPTION", this.getServiceType(), mapErr);

            response.setErrorMessage(serviceException);
        }
        else if (data.equalsIgnoreCase(Constants.SERVER_SOCKETTIMEOUTEXCEPTION))
        {
            response.setSuccess(false);
            HashMap<String, Integer> mapErr = new HashMap<String, Integer>();
            mapErr.put("connectionerror", Constants.ERROR_CODE_SOCKETTIMEOUT);

            ServiceException serviceException = new ServiceException(Constants.ERROR_CODE_SOCKETTIMEOUT,
                    "SERVER_SOCKETTIMEOUTEXCEPTION", this.getServiceType(),
                    mapErr);

            response.setErrorMessage(serviceException);
        }
        else if (data.equalsIgnoreCase(Constants.SERVER_UNKNOWNEXCEPTION))
        {
            response.setSuccess(false);
            HashMap<String, Integer> mapErr = new HashMap<String, Integer>();
            mapErr.put("connectionerror", Constants.ERROR_CODE_UNKNOWN);

            ServiceException serviceException = new ServiceException(Constants.ERROR_CODE_UNKNOWN,
                    "SERVER_UNKNOWNEXCEPTION", this.getServiceType(), mapErr);

            response.setErrorMessage(serviceException);
        }
        else
        {
            // If the body is not JSON, the exception is swallowed and the new response carries no
            // error message.
            try
            {
                JSONObject jObjData = new JSONObject(data);
                response.setSuccess(false);
                response.setErrorMessage(this.parseError(jObjData));
            }
            catch (Exception e)
            {
            }

        }
    }
}
