/*
 * Sends a signed GET for the user's recently viewed books, and keeps the reply only if its
 * signature header matches the body and the user token. The constructor builds the URL from userId
 * and clientId, then adds usertoken and a hash header that computeHash builds from the URL alone.
 * parseResponse decrypts the hash header with a key made from content-length and splits it into
 * digest, timestamp and token. On a match, it stores the whole JSON as text in a
 * RecentlyViewedBookshelfResponse. parseError records transport failures and error bodies in the
 * same field that getData returns.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.database.dbutility.Constants;
import com.rentalio.epubreader.R;
import com.rentalio.commons.renderClient.CryptoUtils;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.ServiceCallback;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.RecentlyViewedBookshelfResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import app.settings.UserSettingParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recently viewed books request class
 */
public class RecentlyViewedBooksRequest implements ServiceCallback{

	private NetworkRequest request; 
	private RecentlyViewedBookshelfResponse response;
	private final Context context;
	/**
	 * Must be set before computeHash, which signs with it; the constructor assigns it before it
	 * calls computeHash.
	 */
	private String userToken ="";
	private final String userId;
	private final String clientId;
	
	public RecentlyViewedBooksRequest(Context context,String userId,String userToken,String clientId) {

		this.context = context;
		this.userId = userId;
		this.clientId = clientId;
		// userId fills the path and clientId the query parameter; the root is read once, here.
		String url = ServiceConstant.SERVICE_SERVER_ROOT +String.format("services/api/reader/user/%1$s/ANDROID/fetchRecentlyViewedBooks?clientID=%2$s",userId,clientId);
		this.request = new NetworkRequest(url,context);
		this.userToken = userToken;
		request.addParameter("usertoken", userToken);
		
		String hash = computeHash(url);

		request.addParameter("hash", hash);
	}
	
	/**
	 * Function to create the hash for the request header from the url
	 */
	private String computeHash(String url)
	{
		// Both the key length and the digest use the URL with the resource string removed.
		url = url.replace(context.getResources().getString(R.string.server_pointing_protoType), "");

		int urlLength = url.length();
		
		// For example, a stripped URL of 60 characters gives the key "60" followed by the fixed
		// suffix.
		String headerPassword = urlLength + "HASH_KEY_SALT";

		
		String urlMd5 = CryptoUtils.md5(url);

		long onlineTime = CryptoUtils.getOnlineTime(context);
		
		// The plaintext has three colon-separated parts: URL digest, online time and user token.
		return CryptoUtils.encryptBlowfish(urlMd5 + ":" + onlineTime + ":" + userToken, headerPassword);
	}
	/**
	 * Method to calculte difference between two dates
	 */
	public static long elapsed(Date date1, Date date2, TimeUnit timeUnit) {
	    // The result is positive when date2 is later. TimeUnit.convert truncates, so 119999 ms
	    // converted to MINUTES gives 1.
	    long diffInMillies = date2.getTime() - date1.getTime();

	    return timeUnit.convert(diffInMillies,TimeUnit.MILLISECONDS);
	  }
	/**
	 * method to build an exception from the JSON object
	 */
	private ServiceException buildException(JSONObject jsonObject)
	{
		ServiceException exception = null;

		try {
			// If invalidFields is absent, getJSONObject throws, the catch ignores it, and null is
			// returned.
			HashMap<String, Object> map = (HashMap<String, Object>) UserSettingParser.parseJsonToMap(jsonObject.getJSONObject("invalidFields"));

			int statusCode = jsonObject.getInt("responseCode");

			String message = "";

			if(jsonObject.has("responseMsg"))
				message = jsonObject.getString("responseMsg");

			exception = new ServiceException(statusCode, message, getServiceType(), map);

		} catch (Exception e) {

		}
		return exception;
	}
	
	

	@Override
	public NetworkRequest getRequest() {
		return request;
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.RECENTLY_VIEWED_BOOKLIST_REQUEST;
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

		return false;
	}

	
	/**
	 * To change server: if responseMsg exists, the request url is pointed at that server
	 */
	@Override
	public void onRequestRetry() {
		JSONObject jsonResponse;
		try {
			jsonResponse = new JSONObject(getRequest().getResponse());

			if(jsonResponse.has("responseMsg")){
				String url=jsonResponse.getString("responseMsg");

				url = url +String.format("services/api/reader/user/%1$s/ANDROID/fetchRecentlyViewedBooks?clientID=%2$s",userId,clientId);

				request.setUrl(url);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void parseResponse(String response) {
		

		String computedHash =CryptoUtils.md5(response.trim());
        
		long onlineTime =  CryptoUtils.getOnlineTime(context);
		
		Date date = new Date(onlineTime);
		
		SimpleDateFormat simpl = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
		simpl.setTimeZone(TimeZone.getTimeZone("UTC"));
		simpl.format(date);
		
		
		
		
		String headerPassword =request.getConnection().getHeaderField("hash");  

		String contentLength = request.getConnection().getHeaderField("content-length");

		// The key is the content-length header value followed by the fixed suffix, mirroring the
		// length-based key in computeHash.
		String decryptedRsponse = CryptoUtils.decryptBlowfish(headerPassword,""+contentLength +"HASH_KEY_SALT" );
      
		String serverHash = "";
		
		 long timeStamp = 0;

		 String usertoken ="";

		 // The defaults stay if the decrypt result is empty or does not have exactly three parts,
		 // and the check below then compares against them.
		 if(decryptedRsponse != null && !decryptedRsponse.isEmpty())
		 {
			 String[] responseParts =  decryptedRsponse.split(":");

			 
			 if(responseParts.length==3)
			 {
				 serverHash	= responseParts[0];

				 // A middle part that is not a number throws NumberFormatException out of
				 // parseResponse before any check is made.
				 timeStamp = Long.parseLong(responseParts[1]);

				 usertoken = responseParts[2];
			 }
		 }
		 
	

		 // The timestamp is read as milliseconds since the epoch; it is 0 when no valid parts were
		 // found.
		 Date updateDate = new Date(timeStamp);
		 
		 
		 Date curDate = new Date();
		 long minutesdiff = elapsed(updateDate,curDate,TimeUnit.MINUTES);
		
		 // The token is compared ignoring case and the digest exactly; if either fails, response
		 // is left as it was.
		 if(usertoken.equalsIgnoreCase(this.userToken)&& computedHash.equals(serverHash))
		   {	
		 
		this.response = new RecentlyViewedBookshelfResponse();
		try 
		{

			JSONObject jsonobject = new JSONObject(response);

			// Stores text re-serialized from the parsed object, so the original body's whitespace
			// is not kept.
			this.response.setmBookResponse(jsonobject.toString());
			// Success is true only for responseCode "200", compared ignoring case; a missing code
			// throws, and the catch sets false.
			this.response.setSuccess(jsonobject.getString("responseCode").equalsIgnoreCase("200"));

		} 
		catch (JSONException e) 
		{
			
				this.response.setSuccess(false);

			
		}
		catch (Exception e) 
		{
			
		}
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
		 
		// Replaces any earlier response, so getData afterwards reports this error.
		response = new RecentlyViewedBookshelfResponse();

		if(data.equalsIgnoreCase(Constants.SERVER_CONNECTIONEXCEPTION))
		{
			response.setSuccess(false);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("connectionerror", Constants.ERROR_CODE_CONNECTIONTIMEOUT);
			// Status 1 is used for every sentinel, and the specific code is carried only in the
			// map under "connectionerror".
			response.setErrorMessage(new ServiceException(1, "SERVER_CONNECTIONEXCEPTION", getServiceType(), map));
		}
		else if(data.equalsIgnoreCase(Constants.SERVER_SOCKETTIMEOUTEXCEPTION))
		{
			response.setSuccess(false);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("connectionerror", Constants.ERROR_CODE_SOCKETTIMEOUT);
			response.setErrorMessage(new ServiceException(1, "SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(), map));

		}
		else if(data.equalsIgnoreCase(Constants.SERVER_UNKNOWNEXCEPTION))
		{
			response.setSuccess(false);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("connectionerror", Constants.ERROR_CODE_UNKNOWN);
			response.setErrorMessage(new ServiceException(1, "SERVER_UNKNOWNEXCEPTION", getServiceType(), map));

		}
		else
		{
			try 
			{
				JSONObject responseObj = new JSONObject(data);
				response.setSuccess(false);
				// buildException returns null when invalidFields is absent, so the error message
				// can be null even for a valid JSON error body.
				response.setErrorMessage(buildException(responseObj));
			}
			catch (JSONException e) 
			{
				
					response.setSuccess(false);

			}
			catch (Exception e) 
			{
				
			}
		}

	}

}
