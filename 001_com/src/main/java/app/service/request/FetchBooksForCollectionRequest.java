/*
 * Builds a signed GET request for one page of books in a category collection, and accepts the
 * reply only after checking a signed header. The constructor puts together the URL and the query
 * parameters, then appends a hash from computeUrlHash, which reads the userToken and context
 * fields, so those must be set first. After the call, parseResponse decrypts the server's hash
 * header and fills response only when that header carries this user's token and the MD5 of the
 * body. parseError fills response for failure tags instead, and getData returns whichever of the
 * two ran last, or null.
 */
package app.service.request;

import android.content.Context;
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
import com.rentalio.service.response.FetchBooksForCollectionResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the books of a category collection. The request carries a signed hash
 * and the response is only accepted when its hash header matches.
 */
public class FetchBooksForCollectionRequest implements ServiceCallback
{
	/**
	 * Set only by parseResponse, once both header checks pass, or by parseError; until then it
	 * stays null.
	 */
	private FetchBooksForCollectionResponse response;
	private NetworkRequest request = null;
	private final String deviceId;
	private final String clientId;
	/**
	 * Sent as the usertoken parameter, signed into the request hash, and later compared with the
	 * token in the response hash header.
	 */
	private String userToken = "";
	private final Context context;

	public FetchBooksForCollectionRequest(Context context, String deviceId, String category, String collection, int startIndex, int endIndex, String userToken, String clientId)
	{
		this.context = context;
		this.deviceId = deviceId;
		this.clientId = clientId;
		String root = ServiceConstant.SERVICE_SERVER_ROOT;
		
		
		// Only this string is signed by computeUrlHash, so deviceId and clientId are covered by
		// the hash, while the parameters added below are not.
		String url = root + String.format("services/api/reader/books/%1$s/ANDROID/books/fetchCatCollectionBooks?clientID=%2$s",deviceId, clientId);
					
		request = new NetworkRequest(url, context);
		this.userToken = userToken;
		request.addParameter("usertoken", userToken);
		// NO_WRAP keeps line breaks out of the encoded value; getBytes uses the platform default
		// charset.
		request.addParameter("category_base64", Base64.encodeToString(category.getBytes(), Base64.NO_WRAP));
		request.addParameter("collection_base64", Base64.encodeToString(collection.getBytes(), Base64.NO_WRAP));
		request.addParameter("startIndex",String.valueOf(startIndex));
		request.addParameter("endIndex", String.valueOf(endIndex));
		
		// Must run after userToken is assigned, because computeUrlHash reads the field, not the
		// constructor argument.
		String urlHash = computeUrlHash(url);
		request.addParameter("hash", urlHash);
	}

	/* (non-Javadoc)
	 * @see com.rentalio.service.Interface.ServiceCallback#getRequest()
	 */
	@Override
	public NetworkRequest getRequest() 
	{
		return request;
	}

	public SERVICETYPES getServiceType() 
	{
		return SERVICETYPES.FETCH_BOOKS_FOR_COLLECTION;
	}

	/* (non-Javadoc)
	 * @see com.rentalio.service.Interface.ServiceCallback#getHttpMethod()
	 */
	@Override
	public ConnectionInfo getHttpMethod() 
	{
		return ConnectionInfo.GET;
	}

	/* (non-Javadoc)
	 * @see com.rentalio.service.Interface.ServiceCallback#isResponseSuccessful(java.lang.String)
	 */
	@Override
	public boolean isResponseSuccessful(String responce) 
	{
		try
		{
			JSONObject jsonObject = new JSONObject(responce);
			String responceCode = jsonObject.getString("responseCode");
			// A missing key or a body that is not JSON throws and counts as failure; getString
			// reads a numeric 200 as the text "200", so both forms pass.
			if(responceCode.equalsIgnoreCase("200"))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		catch (JSONException e) 
		{
			e.printStackTrace();
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see com.rentalio.service.Interface.ServiceCallback#isRetryAllowed()
	 */
	@Override
	public boolean isRetryAllowed() 
	{
		return false;
	}

	/* (non-Javadoc)
	 * @see com.rentalio.service.Interface.ServiceCallback#onRequestRetry()
	 */
	@Override
	public void onRequestRetry() 
	{
		try {
			// Uses responseMsg from the last response as a new server root and rebuilds the same
			// path on it; without that key the URL stays unchanged.
			JSONObject jsonObject = new JSONObject(getRequest().getResponse());
			if(jsonObject.has("responseMsg"))
			{
				String serviceExecuted = jsonObject.getString("responseMsg");
				String root = serviceExecuted;
				
				request.setUrl(root + String.format("services/api/reader/books/%1$s/ANDROID/books/fetchCatCollectionBooks?clientID=%2$s",deviceId, clientId));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see com.rentalio.service.Interface.ServiceCallback#parseResponse(java.lang.String)
	 */
	@Override
	public void parseResponse(String result) 
	{
		// This digest of the trimmed body must equal the first field of the decrypted header for
		// the body to be accepted.
		String body = CryptoUtils.md5(result.trim());
		
		long currentTime = CryptoUtils.getOnlineTime(context);
		Date date = new Date(currentTime);
		
		SimpleDateFormat dfDate  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
		dfDate.setTimeZone(TimeZone.getTimeZone("UTC"));
		
		String currentTimeStr = dfDate.format(date);
							
		String WSToken = this.userToken;
		
		String headerHash = request.getConnection().getHeaderField("hash");
		String cotentLenght = request.getConnection().getHeaderField("content-length");
		// The decryption key is the Content-Length header value followed by the literal suffix, so
		// a length of 512 gives "512HASH_KEY_SUFFIX"; the server has to sign with the same rule.
		String key = cotentLenght+"HASH_KEY_SUFFIX";
		
		String hash = CryptoUtils.decryptBlowfish(headerHash, key);
		
		String urlResponse = "";
		String wsToken = "";
		Date currentResponseTime = new Date();
		
		long startTime = 0;
	
		// Only a value with exactly three colon-separated fields is split: "ab12:5000:tk" gives
		// urlResponse "ab12", startTime 5000 and wsToken "tk". Any other shape leaves all three at
		// their initial values.
		if(hash!=null && !hash.isEmpty() && hash.split(":").length == 3)
		{
			urlResponse = hash.split(":")[0];
			startTime = Long.parseLong(hash.split(":")[1]);
			wsToken = hash.split(":")[2];
		}
		
		Date start = new Date(startTime);
		
		long diff = elapsedTime(start,currentResponseTime,TimeUnit.MINUTES);
		
		// the body is only accepted when the signed header carries this user's token and the body's digest
		if(wsToken.equalsIgnoreCase(WSToken))
		{
			if(body.equals(urlResponse))
			{
				response = new FetchBooksForCollectionResponse();
				try 
				{
						JSONObject jsonObject = new JSONObject(result);
						// Keeps the body as re-serialised JSON text; success follows responseCode
						// by the same rule as isResponseSuccessful.
						response.setmBookResponse(jsonObject.toString());
						String responceCode = jsonObject.getString("responseCode");
						if(responceCode.equalsIgnoreCase("200"))
						{
							response.setSuccess(true);
						}
						else
						{
							response.setSuccess(false);
						}
				} 
				catch (JSONException e) 
				{
					response.setSuccess(false);
				}
				catch(Exception e1)
				{
					
				}
			}
		}
	}
	
	/**
	 * Subtracts the millisecond values and converts them with TimeUnit.convert, which truncates:
	 * 150000 ms in MINUTES gives 2. A start later than the end gives a negative result.
	 */
	public static long elapsedTime(Date startDate,Date endDate, TimeUnit timeUnit)
	{
		long timeElapsed = endDate.getTime()-startDate.getTime();
		return timeUnit.convert(timeElapsed, TimeUnit.MILLISECONDS);
	}	

	/* (non-Javadoc)
	 * @see com.rentalio.service.Interface.ServiceCallback#getData()
	 */
	@Override
	public IServiceResponse getData() 
	{
		return response;
	}

	/* (non-Javadoc)
	 * @see com.rentalio.service.Interface.ServiceCallback#parseError(java.lang.String)
	 */
	@Override
	public void parseError(String tag) 
	{
		// Each call replaces response. The three connection tags are matched ignoring case and
		// each becomes a ServiceException with code 1 and one connectionerror entry; any other tag
		// is read as the server's JSON error body.
		response = new FetchBooksForCollectionResponse();

		if(tag.equalsIgnoreCase(Constants.SERVER_CONNECTIONEXCEPTION))
		{
			response.setSuccess(false);
			HashMap<String , Integer> invalidFields = new HashMap<String, Integer>();
			invalidFields.put("connectionerror", Constants.ERROR_CODE_CONNECTIONTIMEOUT);
			ServiceException e = new ServiceException(1, "SERVER_CONNECTIONEXCEPTION", getServiceType(), invalidFields);
			response.setErrorMessage(e);
		}
		else if(tag.equalsIgnoreCase(Constants.SERVER_SOCKETTIMEOUTEXCEPTION))
		{
			response.setSuccess(false);
			HashMap<String , Integer> invalidFields = new HashMap<String, Integer>();
			invalidFields.put("connectionerror", Constants.ERROR_CODE_SOCKETTIMEOUT);
			ServiceException e = new ServiceException(1, "SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(), invalidFields);
			response.setErrorMessage(e);
		}
		else if(tag.equalsIgnoreCase(Constants.SERVER_UNKNOWNEXCEPTION))
		{
			response.setSuccess(false);
			HashMap<String , Integer> invalidFields = new HashMap<String, Integer>();
			invalidFields.put("connectionerror", Constants.ERROR_CODE_UNKNOWN);
			ServiceException e = new ServiceException(1, "SERVER_UNKNOWNEXCEPTION", getServiceType(), invalidFields);
			response.setErrorMessage(e);
		}
		else
		{
			try
			{
				// A tag that is neither a known constant nor valid JSON leaves response with
				// success false and no error message.
				JSONObject jsonObject = new JSONObject(tag);
				response.setSuccess(false);
				ServiceException se = buildServiceException(jsonObject);
				response.setErrorMessage(se);
			}
			catch (JSONException e) 
			{
				response.setSuccess(false);
			}
			catch(Exception e1)
			{
				
			}
		}
	}
	
	/**
	 * Returns null when invalidFields or responseCode is missing or unreadable, because every
	 * exception is caught here; responseMsg defaults to empty.
	 */
	private ServiceException buildServiceException(JSONObject errResp){
		ServiceException se = null;
		try {
			HashMap<String, Object> objectMap = (HashMap<String, Object>) UserSettingParser.parseJsonToMap(errResp.getJSONObject("invalidFields"));
			int responseCode = errResp.getInt("responseCode");
			String responseMsg = "";
			if(errResp.has("responseMsg"))
				responseMsg = errResp.getString("responseMsg");
			se = new ServiceException(responseCode,responseMsg,getServiceType(),objectMap);	
		}catch (Exception e) {
		}
		
		return se;
	}

	// signs the url path together with the server time and the user token
	private String computeUrlHash(String url)
	{
		// Strips the server_pointing_protoType string resource from the URL, so the digest and the
		// key length cover only what remains; a remainder of 87 characters gives the key
		// "87HASH_KEY_SUFFIX".
		String url2 =  url.replace(context.getResources().getString(R.string.server_pointing_protoType), "");
		int length = url2.length();
		String key = length+"HASH_KEY_SUFFIX";
		
		String urlHash = CryptoUtils.md5(url2);
		long serverTime = CryptoUtils.getOnlineTime(context);
		// The plain text is digest:serverTime:userToken, the same three-field shape that
		// parseResponse expects back in the response hash header.
		String urlHash1 = urlHash+":"+serverTime+":"+userToken;
		
		String urlHash2 = CryptoUtils.encryptBlowfish(urlHash1, key);
		
		return urlHash2;
	}

}
