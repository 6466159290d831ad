/*
 * Builds a signed GET request for one page of books in a category and checks the signature the
 * server puts on its reply. The constructor sends the category as Base64, along with the start and
 * end indexes and a hash over the URL. parseResponse accepts the body only when the reply's "hash"
 * header, once decrypted, names this user token and the MD5 of the body. An unverified reply
 * leaves the response field as it was, which is null before any reply, so getData may return null.
 * Retries are refused, though onRequestRetry can still rebuild the URL from a new server root.
 */
package app.service.request;

import android.content.Context;
import android.content.res.Resources;
import android.util.Base64;

import app.settings.UserSettingParser;

import com.rentalio.commons.renderClient.CryptoUtils;
import com.rentalio.database.dbutility.Constants;
import com.rentalio.epubreader.R;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.ServiceCallback;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.BooklistPerCategoryResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchCatBookListRequest  implements ServiceCallback {
	private final Context context;
	private final String deviceId;
	private final String clientId;
	private NetworkRequest request;


	private BooklistPerCategoryResponse response;

	/**
	 * Signed into the request hash and compared with the token in the reply's hash header.
	 */
	private String userToken ="";
	public FetchCatBookListRequest(Context context, String deviceId, String categoryName, int start, int end, String usertoken, String clientId) {

        this.context = context;
        this.deviceId = deviceId;
        this.clientId = clientId;

		String url = ServiceConstant.SERVICE_SERVER_ROOT
                + String.format("services/api/reader/books/%1$s/ANDROID/books/v2/fetchCatBookList?clientID=%2$s", deviceId, clientId, URLEncoder.encode(categoryName));

		 // The hash covers this URL and the token; the category and index parameters are not part
		 // of it.
		 String urlForHash = url;
		 

		request = new NetworkRequest(url,context);
		this.userToken = usertoken;
		request.addParameter("usertoken", usertoken);
		// NO_WRAP keeps the encoded text on one line, so "Art" becomes "QXJ0". The bytes come from
		// the platform default charset.
		String categoryStringBase64 = Base64
				.encodeToString(categoryName.getBytes(), Base64.NO_WRAP);
		request.addParameter("category_base64",categoryStringBase64);
		request.addParameter("startIndex", String.valueOf(start));
		request.addParameter("endIndex", String.valueOf(end));
		
	    // Must run after userToken is assigned above, since the hash embeds it.
	    String hash = computeRequestHash(urlForHash);		  
	    request.addParameter("hash", hash);
	}
	
	// Encrypts "md5(url):serverTime:userToken" with a key derived from the url length
	private String computeRequestHash(String urlForHash)
	{
		Resources res = context.getResources();		  
		// Strips the protocol prefix resource and keys the cipher with the remaining length plus a
		// fixed suffix, the same scheme FetchBookByIdRequest uses with its own suffix.
		String url = urlForHash.replace(res.getString(R.string.server_pointing_protoType), "");
		int len = url.length();
		String encryptionKey = len+"HASH_KEY_PLACEHOLDER";
		
		String md5Url = CryptoUtils.md5(url);
		long onlineTime = CryptoUtils.getOnlineTime(context);
		String encryptedKeyString = CryptoUtils.encryptBlowfish(md5Url+":"+onlineTime+":"+this.userToken, encryptionKey);
		
		return encryptedKeyString;
	}
	/**
	 * Returns d2 minus d1 in the given unit. TimeUnit.convert truncates, so 150000 ms in MINUTES
	 * gives 2, and a d1 later than d2 gives a negative value.
	 */
	public static long timeDifference(Date d1, Date d2, TimeUnit t)
	{
	 long diffInMillisec = d2.getTime() - d1.getTime();
	 return t.convert(diffInMillisec,TimeUnit.MILLISECONDS);
	}
	/**
	 * Returns null unless the error body has "invalidFields" and "responseCode"; "responseMsg" is
	 * optional.
	 */
	private ServiceException buildServiceException(JSONObject jsonResponse) {
		try {
			JSONObject jsonInvalidFields = jsonResponse
					.getJSONObject("invalidFields");
			HashMap<String, Integer> mapInvalidFields = (HashMap<String, Integer>) UserSettingParser
					.parseJsonToMap(jsonInvalidFields);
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
		return SERVICETYPES.FETCH_BOOKLIST_PER_CATEGORY_REQUREST;
	}


	@Override
	public ConnectionInfo getHttpMethod() {
		return ConnectionInfo.GET;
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
		try
		{
			// the server may answer with a new root address; switch to it
			JSONObject jsonResponse = new JSONObject(getRequest().getResponse());
			if (jsonResponse.has("responseMsg"))
			{
				// The root given in "responseMsg" is joined to the path with nothing between them.
				String url = jsonResponse.getString("responseMsg");
				 url += String.format("services/api/reader/books/%1$s/ANDROID/books/v2/fetchCatBookList?clientID=%2$s", this.deviceId, this.clientId);
				 request.setUrl(url);
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void parseResponse(String response) {

		 // The body is trimmed before hashing, so the server's hash must be over the body without
		 // surrounding whitespace.
		 String md5Response = CryptoUtils.md5(response.trim());
		 
		 long serverTime = CryptoUtils.getOnlineTime(context);
		 Date newServerDate = new Date(serverTime);

		 SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss z");
		 simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC")); // give a timezone reference for formatting 
		 String serverAsString = simpleDateFormat.format(newServerDate);
		 
		 // The reply's own content-length header value prefixes the decryption key; a missing
		 // header becomes the text "null" in the key.
		 String hashReceived = request.getConnection().getHeaderField("hash");
		 String length = request.getConnection().getHeaderField("content-length");
		 String encryptionKey = "HASH_KEY_PLACEHOLDER";
		 String decryptedString = CryptoUtils.decryptBlowfish(hashReceived, length+encryptionKey);
		 
		 String hashFromDataFile = "";
		 long oldTimeMili = 0;
		 String token = "";
		 if(decryptedString != null && !decryptedString.isEmpty()) {
			 
			 // Only a claim of exactly three colon-separated parts is used; otherwise the hash and
			 // token stay empty and the check below fails. A non-numeric time part throws out of
			 // parseResponse, as no catch covers this block.
			 if(decryptedString.split(":").length == 3) {
				  hashFromDataFile = decryptedString.split(":")[0];
				  oldTimeMili = Long.parseLong(decryptedString.split(":")[1]);
				  token = decryptedString.split(":")[2]; 
				 
			 }
		 }

		 Date newDate = new Date();
		 Date startDate = new Date(oldTimeMili);
		 
		 long difference = timeDifference(startDate,newDate,TimeUnit.MINUTES);
		 // the body is accepted only if the hash header names this user and matches the body
		 if(token.equalsIgnoreCase(this.userToken) && md5Response.equals(hashFromDataFile))
	     {

		 
		// Reached only after verification; a failed check keeps the previous response object.
		this.response = new BooklistPerCategoryResponse();
		try {
			try {
				JSONObject jsonResponse = new JSONObject(response);
				this.response.setmBookResponse(jsonResponse.toString());
				String responseCode = jsonResponse.getString("responseCode");
				// Success requires a "responseCode" of "200"; a body that is not JSON still yields
				// a response marked unsuccessful.
				if (responseCode.equalsIgnoreCase("200")) {
					this.response.setSuccess(true);
				} else {
					this.response.setSuccess(false);
				}
			} catch (JSONException e) {
				this.response.setSuccess(false);
			}
        } catch (Exception e) {
        }
		}

	}

	@Override
	public IServiceResponse getData() {
		return response;
	}

	@Override
	public void parseError(String tag) {
		// Sentinel strings from Constants become code-1 connection errors with a "connectionerror"
		// entry. Other text is parsed as a JSON error body, and if that fails only the failure
		// flag is set.
		response = new BooklistPerCategoryResponse();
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
				try {
					JSONObject jsonResponse = new JSONObject(tag);
					response.setSuccess(false);
					ServiceException serviceException = buildServiceException(jsonResponse);
					response.setErrorMessage(serviceException);
				} catch (JSONException e) {
					response.setSuccess(false);
				}
			}catch (Exception e) {
			}
		}
	}

}
