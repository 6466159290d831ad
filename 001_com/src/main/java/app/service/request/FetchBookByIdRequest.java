/*
 * Builds a signed GET request for one book's information, looked up by book id under a device path
 * segment. A hash parameter, built from the request path, an online time value and the user token,
 * is sent together with the token itself. The reply is kept as raw JSON text in
 * FetchBookByIdResponse. On retry, the URL is rebuilt against the server root named in the last
 * reply.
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
import com.rentalio.service.response.FetchBookByIdResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchBookByIdRequest implements ServiceCallback {

	private NetworkRequest request;
	private FetchBookByIdResponse response;
	private final Context context;
	private String deviceId;
	private long bookId;
	/**
	 * Read by computeHash, so it must be set before the hash is computed.
	 */
	private String userToken = "";

	public FetchBookByIdRequest(Context context, String userToken,
			String deviceId, long bookId) {

		this.context = context;
		this.deviceId = deviceId;
		this.bookId = bookId;
		String url = ServiceConstant.SERVICE_SERVER_ROOT
				+ String
						.format("services/api/reader/distribution/%1$s/Android/book/bookInfo?bookID=%2$s&type=BOOK",
								deviceId, bookId);

		request = new NetworkRequest(url, context);
		// Assigned before computeHash runs because the hash embeds this token; otherwise the
		// default empty string would be signed.
		this.userToken = userToken;
		String hashCode = computeHash(url);
		request.addParameter("hash", hashCode);
		request.addParameter("usertoken", userToken);
	}

	// Signs the request path (without protocol prefix) together with the online time and user token
	private String computeHash(String url) {
		// The protocol prefix string resource is removed, so only the rest of the URL is signed.
		url = url.replace(context.getResources().getString(
				R.string.server_pointing_protoType), "");
		int length = url.length();
		// The key is the stripped path's length in decimal followed by a fixed suffix, so a
		// 60-character path gives a key starting with "60", and any change in path length changes
		// the key.
		String password = length + "E+DL{c9P";
		url = CryptoUtils.md5(url);
		long currentTime = CryptoUtils.getOnlineTime(context);

		// The encrypted claim has the form "md5(path):time:token".
		String claim = url + ":" + currentTime + ":" + userToken;
		String key = CryptoUtils.encryptBlowfish(claim, password);

		return key;
	}

	/**
	 * Private overload used by parseError(String); it returns null unless the body has both
	 * "invalidFields" and "responseCode", with "responseMsg" defaulting to empty.
	 */
	private ServiceException parseError(JSONObject result) {
		ServiceException error = null;
		try {
			HashMap<String, Integer> invalidFields = (HashMap<String, Integer>) UserSettingParser
					.parseJsonToMap(result.getJSONObject("invalidFields"));
			int responseCode = result.getInt("responseCode");
			String responseMsg = "";
			if (result.has("responseMsg")) {
				responseMsg = result.getString("responseMsg");
			}
			error = new ServiceException(responseCode, responseMsg,
					getServiceType(), invalidFields);
		} catch (Exception e) {

		}
		return error;
	}

	@Override
	public NetworkRequest getRequest() {

		return request;
	}

	public SERVICETYPES getServiceType() {

		return SERVICETYPES.FETCH_BOOK_INFO;
	}

	@Override
	public ConnectionInfo getHttpMethod() {

		return ConnectionInfo.GET;
	}

	@Override
	public boolean isResponseSuccessful(String response) {
		try {
			JSONObject object = new JSONObject(response);
			return object.getString("responseCode").equalsIgnoreCase("200");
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
	 * Unlike BookListRequest, only this request's URL changes and the shared static root is left
	 * alone. The new root is joined to the path with nothing between them.
	 */
	@Override
	public void onRequestRetry() {

		try {
			// The response message carries a new server root; rebuild the URL against it
			JSONObject object = new JSONObject(getRequest().getResponse());
			if (object.has("responseMsg")) {
				String url = object.getString("responseMsg");
				url = url
						+ String.format(
								"services/api/reader/distribution/%1$s/Android/book/bookInfo?bookID=%2$s&type=BOOK",
								deviceId, bookId);
				request.setUrl(url);
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	@Override
	public void parseResponse(String response) {
		// The whole reply is stored as text, and success means "responseCode" reads "200"; a body
		// that is not JSON marks the response unsuccessful with no text stored.
		this.response = new FetchBookByIdResponse();

		try {
			try {
				JSONObject object = new JSONObject(response);
				this.response.setmBookResponse(object.toString());
				this.response.setSuccess(object.getString("responseCode")
						.equalsIgnoreCase("200"));
			} catch (JSONException e) {
				this.response.setSuccess(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public IServiceResponse getData() {

		return response;
	}

	@Override
	public void parseError(String tag) {

		// Sentinel strings from Constants become code-1 connection errors; other text is read as a
		// JSON error body, and text that is not JSON leaves only the failure flag.
		response = new FetchBookByIdResponse();
		if (tag.equalsIgnoreCase(Constants.SERVER_CONNECTIONEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Integer> fieldsVO = new HashMap<String, Integer>();
			fieldsVO.put("connectionerror", Constants.ERROR_CODE_CONNECTIONTIMEOUT);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_CONNECTIONEXCEPTION", getServiceType(), fieldsVO));
		} else if (tag.equalsIgnoreCase(Constants.SERVER_SOCKETTIMEOUTEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Integer> fieldsVO = new HashMap<String, Integer>();
			fieldsVO.put("connectionerror", Constants.ERROR_CODE_SOCKETTIMEOUT);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(), fieldsVO));
		} else if (tag.equalsIgnoreCase(Constants.SERVER_UNKNOWNEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Integer> fieldsVO = new HashMap<String, Integer>();
			fieldsVO.put("connectionerror", Constants.ERROR_CODE_UNKNOWN);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_UNKNOWNEXCEPTION", getServiceType(), fieldsVO));
		} else {
			JSONObject result = null;
			try {
				try {
					result = new JSONObject(tag);
					response.setSuccess(false);
					response.setErrorMessage(parseError(result));
				} catch (JSONException e) {
					response.setSuccess(false);

				}
			} catch (Exception e) {

			}
		}
	}

}
