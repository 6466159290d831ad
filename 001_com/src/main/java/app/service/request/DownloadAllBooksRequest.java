/*
 * Sends a signed POST that asks for download details of many books, and accepts the reply only if
 * the server's signature matches. The constructor builds the URL from userId and clientId, puts
 * the book ids into a JSON body, and adds usertoken and a hash header produced by computeHash.
 * When the reply arrives, parseResponse decrypts the server's hash header with a key taken from
 * the content length. It then checks the body's MD5 and the user token before it fills a
 * DownloadAllBooksResponse with one entry per book. parseError covers transport failures and error
 * bodies, and getData returns whatever either path left in response.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.commons.datamodel.DownloadDeleteBookResponseVo;
import com.rentalio.commons.renderClient.CryptoUtils;
import com.rentalio.database.dbutility.Constants;
import com.rentalio.epubreader.R;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.ServiceCallback;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.DownloadAllBooksResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import app.settings.UserSettingParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Download all books request class
 */
public class DownloadAllBooksRequest implements ServiceCallback{

	private NetworkRequest request; 
	private DownloadAllBooksResponse response;
	/**
	 * Needed to read the string resource that is stripped before hashing, and for
	 * CryptoUtils.getOnlineTime.
	 */
	private final Context context;
	/**
	 * Stays "" until the constructor sets it; computeHash signs with it and parseResponse compares
	 * against it, so it must be assigned before computeHash runs, as the constructor does.
	 */
	private String userToken ="";
	private final String userId;
	private final String clientId;

	public DownloadAllBooksRequest(Context context,String userId,JSONArray bookIdArr,String userToken,String clientId) {

		this.context = context;
		this.userId = userId;
		this.clientId = clientId;
		// SERVICE_SERVER_ROOT is read once here, so a later change to the root affects this
		// request only if onRequestRetry sets a new URL.
		String url = ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/distribution/%1$s/ANDROID/bulkDownloadBooks?state=offline&clientID=%2$s",userId,clientId);
		this.request = new NetworkRequest(url,context);
		
		try {
			// Content-Type and Accept are added through the same addParameter call as usertoken
			// and hash.
			request.addParameter("usertoken", userToken);
			request.addParameter("Content-Type", "application/json");
			request.addParameter("Accept", "application/json");
			
			this.userToken = userToken;
			// The hash input is the URL followed directly by the JSON body, so the signature
			// covers both. For example, the body {"bookIds":[1,2]} is appended straight after the
			// query string.
			String hash = computeHash(url, url + serializeBookIds(bookIdArr));

			request.addParameter("hash", hash);
			// serializeBookIds runs a second time on the unchanged array, which yields the same
			// text that was hashed.
			request.setBody("", serializeBookIds(bookIdArr));
		} catch (JSONException e) {

			// If building the body throws, the hash header and body are never set, and the request
			// still exists with only its first three parameters.
			e.printStackTrace();
		}
	}
	
   /**
    * Function to create the hash for the request header: the key uses the url length, the digest covers url and body
    */
	private String computeHash(String serviceUrl, String hashInput)
	{
		// The key length leaves out the resource string. For example, with an 80-character URL
		// that contains that string once and a string 8 characters long, the key is "72" followed
		// by the fixed suffix.
		int urlLength = serviceUrl.replace(context.getResources().getString(R.string.server_pointing_protoType), "").length();
		
		String headerPassword = urlLength + "HASH_KEY_SALT";

		// The digest also uses the input with the resource string removed, so the URL part matches
		// what the key length was measured on.
		String userNameMd5 = CryptoUtils.md5(hashInput.replace(context.getResources().getString(R.string.server_pointing_protoType), ""));

		long onlineTime = CryptoUtils.getOnlineTime(context);
	
		// The plaintext has three colon-separated parts: digest, online time and user token.
		// parseResponse expects the same three-part shape back from the server.
		return CryptoUtils.encryptBlowfish(userNameMd5 + ":" + onlineTime + ":" + userToken, headerPassword);
	}

	/**
	 * Wraps the array under the key bookIds; for example, [5,9] becomes {"bookIds":[5,9]}.
	 */
	private String serializeBookIds(JSONArray bookIdArr) throws JSONException{
		JSONObject bookIdObj = new JSONObject();
		
		bookIdObj.put("bookIds", bookIdArr);
		
		return bookIdObj.toString();
	}
	
	/**
	 * method to build an exception from the JSON object
	 */
	private ServiceException buildException(JSONObject jsonObject)
	{
		ServiceException exception = null;

		try {
			JSONObject invalidFields = jsonObject.optJSONObject("invalidFields");
			// An absent invalidFields gives an empty map rather than null.
			HashMap<String, Object> map = invalidFields != null ? (HashMap<String, Object>) UserSettingParser.parseJsonToMap(invalidFields) : new HashMap<String, Object>();

			// A missing responseCode throws; the catch then leaves exception null, and null is
			// returned.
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
		return SERVICETYPES.DOWNLOAD_ALL_BOOKS_REQUEST;
	}

	@Override
	public ConnectionInfo getHttpMethod() {
		return ConnectionInfo.POST;
	}
	
	/**
	 * function to return boolean value whether the responseCode return is success or not
	 */
	@Override
	public boolean isResponseSuccessful(String response) {
		
		try {
			JSONObject jsonobject = new JSONObject(response);
			String responseCode = jsonobject.getString("responseCode");

			// Only the string "200", compared ignoring case, counts as success; unparsable text
			// returns false.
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

				// The new root comes from responseMsg and the same path is appended. For example,
				// root R with userId "u1" and clientId "c" gives R +
				// "services/api/reader/distribution/u1/ANDROID/bulkDownloadBooks?state=offline&clientID=c".
				// The shared SERVICE_SERVER_ROOT is left unchanged.
				url = url +String.format("services/api/reader/distribution/%1$s/ANDROID/bulkDownloadBooks?state=offline&clientID=%2$s",userId,clientId);

				request.setUrl(url);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void parseResponse(String response) {
		// The digest of the trimmed body is later compared with the first part of the decrypted
		// header.
		String computedHash = CryptoUtils.md5(response.trim());
        
		long onlineTime =  CryptoUtils.getOnlineTime(context);
		Date date = new Date(onlineTime);
		SimpleDateFormat simpl = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
		simpl.setTimeZone(TimeZone.getTimeZone("UTC"));
		simpl.format(date);
		
		// The server's signature comes from the hash response header; it is decrypted with the
		// content-length value followed by the same fixed suffix that computeHash uses.
		String headerPassword =request.getConnection().getHeaderField("hash");  

		String contentLength = request.getConnection().getHeaderField("content-length");

		String decryptedRsponse = CryptoUtils.decryptBlowfish(headerPassword,""+contentLength +"HASH_KEY_SALT" );

		// A null or empty decrypt result gives zero parts, which fails the check below.
		String[] responseParts = (decryptedRsponse != null && !decryptedRsponse.isEmpty()) ? decryptedRsponse.split(":") : new String[0];

		// All three conditions must hold, and the middle time part is not checked. If the check
		// fails, response is left unchanged, so getData may return null or an earlier value.
		if(responseParts.length == 3 && computedHash.equals(responseParts[0]) && responseParts[2].equalsIgnoreCase(this.userToken))
		{

			this.response = new DownloadAllBooksResponse();
			try 
			{
				JSONObject jsonobject = new JSONObject(response);
				
				ArrayList<DownloadDeleteBookResponseVo> downloadBooksAllResponseObj = new ArrayList<DownloadDeleteBookResponseVo>();

				if(jsonobject.has("downloadDetails"))
				{
					JSONArray downloadAllBooks = jsonobject.getJSONArray("downloadDetails");
					// Every key in an entry is optional; a missing key leaves that field of the
					// value object unset.
					for (int i = 0; i < downloadAllBooks.length(); i++) {
						DownloadDeleteBookResponseVo downloadDeleteBooksAllDataObject = new DownloadDeleteBookResponseVo();
						JSONObject resObj = downloadAllBooks.getJSONObject(i);
						// The per-entry responseMsg is stored as the book URL.
						if(resObj.has("responseMsg")){ downloadDeleteBooksAllDataObject.setBookUrl(resObj.getString("responseMsg"));}
						if(resObj.has("fileSize")){downloadDeleteBooksAllDataObject.setFileSize(resObj.getString("fileSize"));}
						if(resObj.has("content_ownership")){downloadDeleteBooksAllDataObject.setContentOwnership(resObj.getString("content_ownership"));}
						if(resObj.has("bookid")){downloadDeleteBooksAllDataObject.setBookId(resObj.getLong("bookid"));}

						downloadBooksAllResponseObj.add(downloadDeleteBooksAllDataObject);
					}

				}
				// The list is set even when downloadDetails is absent, in which case it is empty.
				this.response.setDownloadBooksAllResponseObj(downloadBooksAllResponseObj);
				// Success is true only for responseCode "200", compared ignoring case; a missing
				// code throws JSONException, and the catch sets success to false.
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
		// Replaces any earlier response, including a successful one.
		response = new DownloadAllBooksResponse();

		if(data.equalsIgnoreCase(Constants.SERVER_CONNECTIONEXCEPTION))
		{
			response.setSuccess(false);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("connectionerror", Constants.ERROR_CODE_CONNECTIONTIMEOUT);
			// Status 1 is passed for all three sentinels, so the specific error code appears only
			// in the map under "connectionerror".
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
				// buildException may return null; text that is not JSON lands in the JSONException
				// branch and still marks failure.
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
