/*
 * Builds and handles a GET request that authenticates access to one content item for one user,
 * acting as the ServiceCallback that the network layer drives. The constructor sets the first URL
 * from the content id and user id. On a retry, onRequestRetry reads the last response body and,
 * when it carries responseMsg, points the same request at a package URL under that value as the
 * root. A response counts as successful only when its responseCode is "200". Successful bodies are
 * mapped by Gson into ContentServerAuthResponse, while errors become a failed response holding a
 * ServiceException, and getData returns whichever was stored.
 */
package app.service.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rentalio.database.dbutility.Constants;
import com.rentalio.exoplayer3.util.Log;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.ServiceCallback;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.ContentServerAuthResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Content server authentication request class
 */
public class ContentServerAuthRequest implements ServiceCallback{
	
	private NetworkRequest request; 
	private ContentServerAuthResponse response;
	private long contentId;
	private String userId;
	
	public ContentServerAuthRequest(Context context,long bookId,String userId)
	{   
		this.contentId=bookId;
		this.userId=userId;
		// The format arguments are bookId then userId, so their order must match the placeholders
		// in SERVICE_AUTH_CONTENT_SERVER.
		String url = ServiceConstant.SERVICE_AUTH_CONTENT_ROOT + String.format(ServiceConstant.SERVICE_AUTH_CONTENT_SERVER,bookId,userId);
		this.request = new NetworkRequest(url,context);
	} 
	
	private void requestPackage(String root){
		// The root is concatenated directly, so it needs a trailing slash; for example, userId
		// "u1" and contentId 42 give root +
		// "services/api/reader/distribution/u1/ANDROID/42/package?state=offline".
		String url = root + String.format("services/api/reader/distribution/%1$s/%2$s/%3$s/package?state=offline",userId,"ANDROID",contentId);
		request.setUrl(url);
	}
	/**
	 * method to build exception from Json Object
	 */
	private ServiceException buildException(JSONObject jsonObject)
	{
		// Stays null if parsing throws, for example when responseCode is missing, so callers can
		// receive a null error message.
		ServiceException exception = null;

		try {
			HashMap<String, Object> map=null;
			
			// The invalidFields object is optional; without it, the exception carries a null map.
			if(jsonObject.has("invalidFields"))
			{
				map = (HashMap<String, Object>) ServiceConstant.jsontoMap(jsonObject.getJSONObject("invalidFields"));
			}

			int statusCode = jsonObject.getInt("responseCode");

			String message = "";

			if(jsonObject.has("responseMsg"))
				message = jsonObject.getString("responseMsg");

			exception = new ServiceException(statusCode, message, getServiceType(), map);

		} catch (Exception e) {

			e.printStackTrace();
		}
		return exception;
	}

	@Override
	public NetworkRequest getRequest() {
		return request;
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.CONTENT_SERVER_AUTH_REQUEST;
	}

	@Override
	public ConnectionInfo getHttpMethod() {
		return ConnectionInfo.GET;
	}
	/**
	 * function to return boolean value whether the responseCode return is success or not
	 */
	@Override
	public boolean isResponseSuccessful(String response) {
		
		try {
			JSONObject jsonobject = new JSONObject(response);
			// A missing responseCode or a body that is not JSON lands in the catch and yields
			// false.
			String responseCode = jsonobject.getString("responseCode");

			if(responseCode.equalsIgnoreCase("200"))
			{
				return true;

			}
			else
			{
				return false;
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean isRetryAllowed() {

		return true;
	}
/**
 * To change server: if responseMsg exists, the package url is set again on that server root.
 */
	@Override
	public void onRequestRetry() {

		JSONObject jsonResponse;
		try {
			// Relies on the request still holding the previous body; if that body is not JSON, the
			// URL is unchanged and the retry repeats the same address.
			jsonResponse = new JSONObject(getRequest().getResponse());

			if(jsonResponse.has("responseMsg")){
				requestPackage(jsonResponse.getString("responseMsg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void parseResponse(String response) {

          Log.e("TAG", "fillData response");
		// A null or empty body leaves the response field as it was, so getData may return null.
		if (!TextUtils.isEmpty(response))  
		{
			Gson gson = new Gson();
			this.response = gson.fromJson(response,
					ContentServerAuthResponse.class);


		}

	}

	@Override
	public IServiceResponse getData() {
		return response;
	}
	/**
	 * To set data for exception
	 */
	@Override
	public void parseError(String data) {
		
        // Every error replaces any earlier response with a fresh one.
        response = new ContentServerAuthResponse();
		
		// The three sentinel strings map to the connection-timeout, socket-timeout and unknown
		// codes; any other text is parsed as a JSON error body.
		if(data.equalsIgnoreCase(Constants.SERVER_CONNECTIONEXCEPTION))
		{
			response.setSuccess( false);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("connectionerror", Constants.ERROR_CODE_CONNECTIONTIMEOUT);
			response.setErrorMessage(new ServiceException(Constants.ERROR_CODE_CONNECTIONTIMEOUT, "SERVER_CONNECTIONEXCEPTION", getServiceType(), map));
		}
		else if(data.equalsIgnoreCase(Constants.SERVER_SOCKETTIMEOUTEXCEPTION)){
			response.setSuccess(false);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("connectionerror", Constants.ERROR_CODE_SOCKETTIMEOUT);
			response.setErrorMessage(new ServiceException(Constants.ERROR_CODE_SOCKETTIMEOUT, "SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(), map));
		}
		else if(data.equalsIgnoreCase(Constants.SERVER_UNKNOWNEXCEPTION)){
			response.setSuccess( false);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("connectionerror", Constants.ERROR_CODE_UNKNOWN);
			response.setErrorMessage(new ServiceException(Constants.ERROR_CODE_UNKNOWN, "SERVER_UNKNOWNEXCEPTION", getServiceType(), map));
		}
		else
		{
			try {
				// If data is not JSON, the exception is swallowed and neither success nor an error
				// message is set on the new response.
				JSONObject responeObj = new JSONObject(data);
				
				response.setSuccess(false);

				response.setErrorMessage(buildException(responeObj));
			} catch (Exception e) {
			}
		}
		
	}

}
