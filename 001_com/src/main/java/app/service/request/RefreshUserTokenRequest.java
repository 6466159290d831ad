/*
 * Builds a GET request that validates a user token for a distribution and, on success, returns the
 * user data with a possibly renewed token. The constructor puts the trimmed token in the query
 * string and signs the full URL with an OAuth Authorization header through OAuthSigner. The
 * consumer and secret keys come from string resources. parseResponse sets the success flag, copies
 * callbackRequestType onto the response and, on success, parses the user, also writing the token
 * to a static field. parseError maps connection failures or a JSON error body, and no retry is
 * offered.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.commons.Constants.Constants;
import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.Utility.OAuthSigner;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.ServiceCallback;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.RefreshUserTokenResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import app.settings.UserSettingParser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RefreshUserTokenRequest implements ServiceCallback {

    private NetworkRequest request;
    private RefreshUserTokenResponse response;
    /**
     * Not used in building the request; copied onto each parsed response so the receiver gets back
     * the value given at construction.
     */
    private String callbackRequestType;
    public RefreshUserTokenRequest(Context context, String distributionID, String callbackRequestType, String userToken)
    {
        // The token is trimmed both here and for signing, so the signed URL and the sent URL are
        // identical.
        String URLString = ServiceConstant.SERVICE_SERVER_ROOT
                + String.format("ext/api/user/%1$s/ANDROID/validateUserToken?usertoken=%2$s",
                        new Object[] { distributionID, userToken.trim()});
        
        request = new NetworkRequest(URLString, context);
        this.callbackRequestType =callbackRequestType;
        request.addHeader("Content-Type","application/json");
        try
        {
        // Signs the exact URL, query included, as a GET with no extra parameters. If signing
        // throws, the request goes out without an Authorization header.
        String authValue = OAuthSigner.buildAuthHeader(
                userToken.trim(),
                context.getResources().getString(R.string.authorization_consumer_key),
                context.getResources().getString(R.string.authorization_secret_key),
                URLString,
                null,
                OAuthSigner.HttpMethod.METHOD_GET
            );
        request.addHeader("Authorization", authValue);
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }
    }
    
    private UserVO parseUser(JSONObject jObjLogin)
    {
        UserVO userVo=new UserVO();
        
        try {
            if(jObjLogin.has("userToken")){
                // The new token is written to the static Constants.CUSTOME_URL_TOKEN, which other
                // code can read, before it is copied into the UserVO.
                Constants.CUSTOME_URL_TOKEN=jObjLogin.getString("userToken");
                userVo.setToken(Constants.CUSTOME_URL_TOKEN);
            }
            if(jObjLogin.has("user"))
            {
                JSONObject jObjUser=jObjLogin.getJSONObject("user");
                // The id is set only when present. A non-numeric id throws and is caught, leaving
                // a UserVO that already holds the token.
                if(jObjUser.has("id"))
                userVo.setUserID(jObjUser.getLong("id"));
            }
        } 
        catch (JSONException e) {
            e.printStackTrace();
        }
       return userVo;
    }
    
    /**
     * Two error shapes are accepted: invalidFields with responseCode and responseMsg, or code with
     * reason and no field map. Any other shape, or a missing code, returns null.
     */
    private ServiceException parseError(JSONObject jObjLogin)
    {
        ServiceException sex = null;
        try
        {
            if(jObjLogin.has("invalidFields"))
            {
              JSONObject errObj = jObjLogin.getJSONObject("invalidFields");
              HashMap<String, Integer> mapErr = (HashMap<String, Integer>) UserSettingParser.parseJsonToMap(errObj);
              int errCode = jObjLogin.getInt("responseCode");
              String responseMessage = "";
              if (jObjLogin.has("responseMsg"))
              {
                  responseMessage = jObjLogin.getString("responseMsg");
              }
              sex = new ServiceException(errCode, responseMessage, this.getServiceType(), mapErr);
            }
            else if(jObjLogin.has("reason"))
            {
                // This shape reads its code from "code", not "responseCode".
                int errCode = jObjLogin.getInt("code");
                String responseMessage = "";
                if (jObjLogin.has("reason"))
                {
                    responseMessage = jObjLogin.getString("reason");
                }
                sex = new ServiceException(errCode, responseMessage, this.getServiceType(), null);
            }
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
        return SERVICETYPES.REFRESH_USER_TOKEN;
    }

    @Override
    public ConnectionInfo getHttpMethod()
    {
        return ConnectionInfo.GET;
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
        // onRequestRetry below does nothing, in line with retry being refused.
        return false;
    }

    @Override
    public void onRequestRetry()
    {
    }

    @Override
    public void parseResponse(String data)
    {
        // Replaced on every call. If the body is not JSON, the exception is swallowed and the
        // response has neither the success flag nor callbackRequestType set.
        this.response = new RefreshUserTokenResponse();
        try
        {
            JSONObject ojbLoginData = new JSONObject(data);
            this.response.setSuccess(ojbLoginData.getString("responseCode").equalsIgnoreCase("200"));
            this.response.setCallbackRequestType(this.callbackRequestType);
            if (this.response.isSuccess() )
            {
               // The user is parsed only on success, so a failed reply carries no UserVO.
               this.response.setUserVO(parseUser(ojbLoginData));
            }
        }
        catch (Exception e)
        {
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
       // Unlike the other requests, this matches literal exception names rather than Constants
       // values. It uses code 1 for every case, with a fixed code for each case in the
       // "connectionerror" entry.
       response = new RefreshUserTokenResponse();
        
        if (data.equalsIgnoreCase("ConnectTimeoutException"))
        {
            response.setSuccess(false);
            HashMap<String, Integer> mapErr = new HashMap<String, Integer>();
            mapErr.put("connectionerror", 1001);
            
            ServiceException serviceException = new ServiceException(1,
                    "SERVER_CONNECTIONEXCEPTION", this.getServiceType(), mapErr);
            
            response.setErrorMessage(serviceException);
        }
        else if (data.equalsIgnoreCase("SocketTimeoutException"))
        {
            response.setSuccess(false);
            HashMap<String, Integer> mapErr = new HashMap<String, Integer>();
            mapErr.put("connectionerror", 1002);
            
            ServiceException serviceException = new ServiceException(1,
                    "SERVER_SOCKETTIMEOUTEXCEPTION", this.getServiceType(), mapErr);
            
            response.setErrorMessage(serviceException);
        }
        else if (data.equalsIgnoreCase("Exception"))
        {
            response.setSuccess(false);
            HashMap<String, Integer> mapErr = new HashMap<String, Integer>();
            mapErr.put("connectionerror", 1003);
            
            ServiceException serviceException = new ServiceException(1,
                    "SERVER_UNKNOWNEXCEPTION", this.getServiceType(), mapErr);
            
            response.setErrorMessage(serviceException);
        }
        else
        {
            try
            {
                // A JSON body is passed to parseError(JSONObject), which can return null for an
                // unrecognised shape.
                JSONObject jObjData = new JSONObject(data);
                response.setSuccess(false);
                response.setErrorMessage(this.parseError(jObjData));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
