/*
 * Fetches one book's info for a distribution with a GET call and accepts the reply only if it
 * carries a matching signed hash header. The constructor signs the request path with computeHash
 * and sends that signature with the session token. parseResponse decrypts the server's hash
 * header, checks the token and an MD5 of the body against it, and only then builds the
 * ElasticSearchFetchBookByBookIdResponse that getData returns. userToken is shared by both steps.
 * parseResponse reads headers from request's connection, so it relies on that connection holding
 * the reply.
 */
package app.service.request;

import android.content.Context;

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
import com.rentalio.service.response.ElasticSearchFetchBookByBookIdResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request for fetching a book's info from Elastic search
 * 
 */
public class FetchBookInfoRequest implements ServiceCallback {

	private NetworkRequest request;

	/**
	 * Set from sessionId before computeHash runs, because the hash embeds it; parseResponse later
	 * compares the decrypted token with it.
	 */
	private String userToken = "";

	private ElasticSearchFetchBookByBookIdResponse response;

	/**
	 * Used to read the resource string stripped in computeHash and to get the online time from
	 * CryptoUtils.
	 */
	private final Context context;
	
	/**
	 * distributionId and bookId are kept so that onRequestRetry can rebuild the same query path.
	 */
	private String distributionId;

	private long bookId;

	public FetchBookInfoRequest(long bookId,
			String type,
			String sessionId,
			String distributionId,
			Context context,
			String baseurl) {
		
		this.context = context;
		this.distributionId = distributionId;
		this.bookId = bookId;
		// For example, distribution d1 and book 42 give the path
		// services/api/reader/distribution/d1/Android/book/bookInfo?bookID=42&type=BOOK.
		String url = ServiceConstant.SERVICE_SERVER_ROOT
				+ String.format("services/api/reader/distribution/%1$s/Android/book/bookInfo?bookID=%2$s&type=BOOK", distributionId, bookId);

		this.request = new NetworkRequest(url, context);

		// Must be assigned before computeHash below, which reads this.userToken; doing it later
		// would sign an empty token.
		this.userToken = sessionId;
		this.request.addParameter("usertoken", sessionId);

		String hashValue = computeHash(url);
		this.request.addParameter("hash",
				hashValue);
	}

	/**
	 * Builds the "hash" header: md5 of the url path, online time and user token,
	 * encrypted with a key derived from the path length.
	 */
	private String computeHash(String url) {
		String result = "";
		// Removes every occurrence of the server_pointing_protoType resource text, because
		// String.replace replaces them all, so the hash covers only what remains.
		String urlTemp = url.replace(context.getResources().getString(R.string.server_pointing_protoType), "");
		int contentLength = urlTemp.length();
		// The key is the length of that remainder in decimal followed by a fixed suffix; a
		// 60-character remainder gives the key 60 plus the suffix.
		String hashKey = contentLength + "<HASH_KEY_SUFFIX>";
		String md5 = CryptoUtils.md5(urlTemp);
		long onlineTime = CryptoUtils.getOnlineTime(context);

		// The plain text is md5:onlineTime:token, three colon-separated parts, the same shape
		// parseResponse splits the server's header into.
		String str = md5 + ":" + onlineTime + ":" + this.userToken;

		result = CryptoUtils.encryptBlowfish(str, hashKey);

		return result;
	}

	/**
	 * TimeUnit.convert truncates toward zero, so 150 seconds in MINUTES gives 2. The result is
	 * negative when newDate is earlier than oldDate.
	 */
	public static long timeDiff(Date oldDate, Date newDate, TimeUnit unit) {
		long diffInMilliSeconds = newDate.getTime() - oldDate.getTime();
		return unit.convert(diffInMilliSeconds, TimeUnit.MILLISECONDS);
	}

	@Override
	public NetworkRequest getRequest() {
		return request;
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.ELASTIC_SEARCH_FETCH_BOOK_REQUEST;
	}

	@Override
	public ConnectionInfo getHttpMethod() {
		return ConnectionInfo.GET;
	}

	/**
	 * Success is read from the responseCode field of the body, compared as text to 200 ignoring
	 * case. Unparsable JSON or a missing field is printed and counts as failure.
	 */
	@Override
	public boolean isResponseSuccessful(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			return obj.getString("responseCode").equalsIgnoreCase("200");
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
	 * If the last reply has responseMsg, that text becomes the new server root in front of the
	 * same bookInfo query. Otherwise, or on unparsable JSON, the URL is left unchanged.
	 */
	@Override
	public void onRequestRetry() {
		try {
			JSONObject jsData = new JSONObject(getRequest().getResponse());
			if (jsData.has("responseMsg")) {
				String responseMsg = jsData.getString("responseMsg");
				this.request
						.setUrl(responseMsg
								+ String.format("services/api/reader/distribution/%1$s/Android/book/bookInfo?bookID=%2$s&type=BOOK", distributionId, bookId));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void parseResponse(String strFailureResult) {
		// The body's MD5 is taken after trimming. A null body throws NullPointerException here,
		// before any header check.
		String computedHash = CryptoUtils.md5(strFailureResult.trim());

		long onlineTime = CryptoUtils.getOnlineTime(context);
		Date onlineDate = new Date(onlineTime);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		String strOnlineTime = sdf.format(onlineDate);

		String headerHashKey = request.getConnection().getHeaderField(
				"hash");
		String strLength = request.getConnection().getHeaderField("content-length");
		// The decryption key mirrors computeHash: the content-length header text followed by the
		// same fixed suffix.
		String encodedKey = strLength + "<HASH_KEY_SUFFIX>";
		String decryptedHeaderHashKey = CryptoUtils.decryptBlowfish(
				headerHashKey, encodedKey);

		String decryptedMD5hashKey = "";
		long decryptedHeaderTime = 0l;
		String decryptedUserToken = "";

		// If the decrypted text is null, empty or not exactly three parts, the token and MD5 stay
		// empty, so the check below fails while userToken is non-empty. A non-numeric middle part
		// throws NumberFormatException out of this method.
		if (decryptedHeaderHashKey != null && !decryptedHeaderHashKey.isEmpty()
				&& decryptedHeaderHashKey.split(":").length == 3) {
			decryptedMD5hashKey = decryptedHeaderHashKey.split(":")[0];
			decryptedHeaderTime = Long.parseLong(decryptedHeaderHashKey
					.split(":")[1]);
			decryptedUserToken = decryptedHeaderHashKey.split(":")[2];
		}
		Date start = new Date(decryptedHeaderTime);
		Date end = new Date();
		timeDiff(start, end, TimeUnit.MINUTES);

		// Only when both the token (ignoring case) and the MD5 match is a fresh response created.
		// Otherwise response is not reassigned, and getData keeps returning the earlier value.
		if (decryptedUserToken.equalsIgnoreCase(this.userToken)
				&& computedHash.equals(decryptedMD5hashKey)) {

			response = new ElasticSearchFetchBookByBookIdResponse();
			try {
				
				try {
					JSONObject data = new JSONObject(strFailureResult);
					// Stores the body as JSONObject re-serializes it. Success additionally
					// requires responseCode 200.
					response.setmBookResponse(data.toString());
					response.setSuccess(data.getString("responseCode").equalsIgnoreCase("200"));
				} catch (JSONException e) {
					response.setSuccess(false);
				}
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}
	}

	@Override
	public IServiceResponse getData() {
		return response;
	}

	/**
	 * The three Constants markers map to code 1 with a connectionerror entry, and any other text
	 * is parsed as a JSON error body. Non-JSON text yields success false with no error message. A
	 * null errorType throws NullPointerException at the first comparison.
	 */
	@Override
	public void parseError(String errorType) {
		response = new ElasticSearchFetchBookByBookIdResponse();
		if (errorType
				.equalsIgnoreCase(Constants.SERVER_CONNECTIONEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Object> invalidFields = new HashMap<String, Object>();
			invalidFields.put("connectionerror", Constants.ERROR_CODE_CONNECTIONTIMEOUT);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_CONNECTIONEXCEPTION", getServiceType(),
					invalidFields));
		} else if (errorType
				.equalsIgnoreCase(Constants.SERVER_SOCKETTIMEOUTEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Object> invalidFields = new HashMap<String, Object>();
			invalidFields.put("connectionerror", Constants.ERROR_CODE_SOCKETTIMEOUT);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(),
					invalidFields));
		} else if (errorType
				.equalsIgnoreCase(Constants.SERVER_UNKNOWNEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Object> invalidFields = new HashMap<String, Object>();
			invalidFields.put("connectionerror", Constants.ERROR_CODE_UNKNOWN);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_UNKNOWNEXCEPTION", getServiceType(),
					invalidFields));
		} else {
			try {
				try {
					JSONObject errorJson = new JSONObject(errorType);
					response.setSuccess(false);
					response.setErrorMessage(parseError(errorJson));

				} catch (JSONException e) {
					response.setSuccess(false);
				}
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Builds a ServiceException from responseCode, responseMsg (empty when absent) and
	 * invalidFields converted by UserSettingParser. If any required field is missing it returns
	 * null.
	 */
	private ServiceException parseError(JSONObject jsonData) {
		ServiceException exception = null;

		try {
			JSONObject jsInvalid = jsonData.getJSONObject("invalidFields");
			HashMap<String, Object> invalidFields = (HashMap<String, Object>) UserSettingParser
					.parseJsonToMap(jsInvalid);

			int code = jsonData.getInt("responseCode");

			String errorMessage = "";
			if (jsonData.has("responseMsg")) {
				errorMessage = jsonData.getString("responseMsg");

			}
			exception = new ServiceException(code, errorMessage,
					getServiceType(), invalidFields);
		} catch (Exception e) {
		}
		return exception;
	}
}
