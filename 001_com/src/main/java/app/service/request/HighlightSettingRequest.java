/*
 * Builds and interprets a POST call that saves a user's highlight sharing settings: the user ids
 * that highlights are shared with and received from, gathered from a list of UserClassVO entries.
 * The URL carries the device id from Utils and the userId. RequestTask drives it like the other
 * ServiceCallback requests: it sends getRequest(), checks isResponseSuccessful, then lets
 * parseResponse or parseError fill the HighlightSettingServiceResponse that getData returns. No
 * retry is made.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.database.dbutility.Constants;
import com.rentalio.epubreader.Utility.Utils;

import com.rentalio.customui.datamodel.UserClassVO;
import com.rentalio.customui.interfaces.IClass;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.ServiceCallback;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.HighlightSettingServiceResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HighlightSettingRequest implements ServiceCallback {

	private NetworkRequest httpRequest;
	private HighlightSettingServiceResponse response;

	/**
	 * userClassVOList must be non-null and hold only UserClassVO objects, because buildSaveBody
	 * casts each element and catches only JSONException, so any other failure leaves the
	 * constructor.
	 */
	public HighlightSettingRequest(Context context,
			String userToken, long userId, ArrayList<IClass> userClassVOList) {

		String url = ServiceConstant.SERVICE_SERVER_ROOT
				+ String.format(
						"services/api/reader/user/%1$s/ANDROID/%2$s/saveHighlightSetting",
						Utils
								.getDeviceId(context),
						userId);
		
		this.httpRequest = new NetworkRequest(url, context);
		String body = buildSaveBody(userClassVOList);
		this.httpRequest.setBody("", body);
		this.httpRequest.addParameter("Content-Type", "application/json");
		this.httpRequest.addParameter("Accept", "application/json");
		this.httpRequest.addParameter("usertoken", userToken);
	}

	/**
	 * Merges the ids of all classes into two flat arrays. Each class's HashSet removes duplicates
	 * only within that class, so classes with share ids {1,2} and {2,3} give a shareList holding
	 * 1, 2, 2, 3, with the order inside each set left to HashSet. An empty list yields two empty
	 * arrays.
	 */
	private String buildSaveBody(ArrayList<IClass> userClassVOList) {
		JSONObject features = null;
		try {
			features = new JSONObject();

			JSONArray shareList = new JSONArray();
			JSONArray recieveList = new JSONArray();
			
			for (IClass userClassVO : userClassVOList) {
				HashSet<Integer> shareUserList = ((UserClassVO) userClassVO).getShareUserList();
				
				for (int shareUserId : shareUserList) {
					shareList.put(shareUserId); 
				}
			}
			
			// A second pass over the same list collects the receive ids, keeping them apart from
			// the share ids.
			for (IClass userClassVO : userClassVOList) {
				HashSet<Integer> recieveUserList = ((UserClassVO) userClassVO).getRecieveUserList();
				
				for (int recieveUserId : recieveUserList) {
					recieveList.put(recieveUserId); 
				}
			}
			
			features.put("recieveList", recieveList);
			features.put("shareList", shareList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return features.toString();
	}

	@Override
	public NetworkRequest getRequest() {
		return httpRequest;
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.HIGHLIGHTSETTING;
	}

	/**
	 * Success means a responseCode of 200 compared as text, ignoring case. A reply that cannot be
	 * parsed, or that lacks the key, counts as failure after the exception is logged.
	 */
	@Override
	public boolean isResponseSuccessful(String result) {
		JSONObject main_jsonObj;
		try {
			main_jsonObj = new JSONObject(result);
			String responseCode = main_jsonObj.getString("responseCode");
			if (responseCode.equalsIgnoreCase("200"))
				return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public ConnectionInfo getHttpMethod() {
		return ConnectionInfo.POST;
	}

	@Override
	public boolean isRetryAllowed() {
		return false;
	}

	@Override
	public void onRequestRetry() {
	}

	/**
	 * RequestTask calls this when isResponseSuccessful is true, so it builds the success
	 * response.
	 */
	@Override
	public void parseResponse(String result) {
		response = new HighlightSettingServiceResponse();
		// Only the success flag is recorded, since nothing else in the reply is read. A parse
		// failure leaves the flag unset.
		try {
			JSONObject main_jsonObj = new JSONObject(result);
			boolean isSuccess = main_jsonObj.getString("responseCode").equalsIgnoreCase(
					"200");
			response.setSuccess(isSuccess);

		} catch (Exception e) {

		}
	}

	/**
	 * Returns null until parseResponse or parseError has run, and each call to either replaces the
	 * earlier response.
	 */
	@Override
	public IServiceResponse getData() {
		return response;
	}

	/**
	 * Each ServiceException built in the three fixed-marker branches gets code 1, while the
	 * specific error constant is stored only under the connectionerror key. Callers must therefore
	 * read that map to tell a connection timeout, a socket timeout and an unknown error apart. A
	 * null result throws at the first comparison.
	 */
	@Override
	public void parseError(String result) {
		response = new HighlightSettingServiceResponse();
		if (result
				.equalsIgnoreCase(Constants.SERVER_CONNECTIONEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Integer> invalidfield = new HashMap<String, Integer>();
			invalidfield.put("connectionerror", Constants.ERROR_CODE_CONNECTIONTIMEOUT);
			ServiceException error = new ServiceException(
					1,
					"SERVER_CONNECTIONEXCEPTION",
					getServiceType(), invalidfield);
			response.setErrorMessage(error);
		} else if (result
				.equalsIgnoreCase(Constants.SERVER_SOCKETTIMEOUTEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Integer> invalidfield = new HashMap<String, Integer>();
			invalidfield.put("connectionerror", Constants.ERROR_CODE_SOCKETTIMEOUT);
			ServiceException error = new ServiceException(
					1,
					"SERVER_SOCKETTIMEOUTEXCEPTION",
					getServiceType(), invalidfield);
			response.setErrorMessage(error);
		} else if (result.equalsIgnoreCase(Constants.SERVER_UNKNOWNEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Integer> invalidfield = new HashMap<String, Integer>();
			invalidfield.put("connectionerror", Constants.ERROR_CODE_UNKNOWN);
			ServiceException error = new ServiceException(
					1,
					"SERVER_UNKNOWNEXCEPTION", getServiceType(),
					invalidfield);
			response.setErrorMessage(error);
		} else {
			// Any other text is read as the server's JSON error body; text that is not JSON is
			// ignored, leaving the response without a success flag or error.
			JSONObject main_jsonObj;
			try {
				main_jsonObj = new JSONObject(result);
				response.setSuccess(false);
				response.setErrorMessage(parseError(main_jsonObj));
			} catch (Exception e) {

			}

		}
	}

	/**
	 * Requires an invalidFields object and a responseCode readable as an int. If either is absent,
	 * the exception is ignored and null is returned, so the response carries a null error.
	 * responseMsg is optional and defaults to an empty message.
	 */
	private ServiceException parseError(JSONObject result) {
		ServiceException error = null;
		HashMap invalidFieldList;
		try {
			invalidFieldList = (HashMap) ServiceConstant.jsontoMap(result
					.getJSONObject("invalidFields"));
			int statusCode = result.getInt("responseCode");
			String message = "";
			if (result.has("responseMsg")) {
				message = result.getString("responseMsg");
			}
			error = new ServiceException(statusCode, message,
					getServiceType(), invalidFieldList);
		} catch (Exception e) {

		}
		return error;
	}

}
