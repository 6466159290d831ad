/*
 * Builds an authenticated GET for a subscription's user-generated content since a timestamp, and
 * flattens the reply's bookUgcList into UGCFetchResponseObject records. getRequest and
 * getHttpMethod describe the call. parseResponse or parseError replaces the response that getData
 * returns, which is null before either runs. parseUgcList maps the fields, and
 * buildServiceException turns a JSON error body into a ServiceException.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.database.dbutility.Constants;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.ServiceCallback;
import com.rentalio.service.datamodel.UGCFetchResponseObject;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.UGCSyncResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchUgcRequest implements ServiceCallback {

	private UGCSyncResponse response;
	private NetworkRequest request = null;
	private final String url;

	public FetchUgcRequest(Context m_context, String userToken,
			long subscriptionId, long userId, String bookVersion,
			String timestamp) {
		// The third path segment is always -1, and timestamp is inserted as given, without URI
		// encoding.
		url = ServiceConstant.SERVICE_SERVER_ROOT
				+ String.format(
						"services/api/reader/ugc/%1$s/ANDROID/%2$s/%3$s/fetchUGC?timestamp=%4$s&bookVersion=%5$s",
						Utils.getDeviceId(m_context), subscriptionId, -1, timestamp,
						bookVersion);
		request = new NetworkRequest(url, m_context);
		request.addParameter("usertoken", userToken);
	}

	@Override
	public NetworkRequest getRequest() {

		return this.request;
	}

	public SERVICETYPES getServiceType() {

		return SERVICETYPES.FETCHUGCREQUEST;
	}

	@Override
	public ConnectionInfo getHttpMethod() {
		return ConnectionInfo.GET;
	}

	@Override
	public boolean isResponseSuccessful(String result) {

		boolean hasData = false;
		try {
			JSONObject responseJsonObj = new JSONObject(result);
			// Reads responseCode as text and compares it with 200, ignoring case. A body that is
			// not JSON or lacks the code gives false.
			hasData = responseJsonObj.getString("responseCode").equalsIgnoreCase("200");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hasData;

	}

	@Override
	public boolean isRetryAllowed() {

		return false;
	}

	@Override
	public void onRequestRetry() {

	}

	@Override
	public void parseResponse(String result) {
		response = new UGCSyncResponse();
		try {
			JSONObject jsonObj = new JSONObject(result);
			response.setSuccess(jsonObj.getString("responseCode").equalsIgnoreCase("200"));
			// The list is parsed only for a 200 code, so for other codes it stays unset. A null
			// from parseUgcList is stored as it is.
			if(response.isSuccess()){	
				response.setListOfData(parseUgcList(jsonObj));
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
	public void parseError(String exception) {
		response = new UGCSyncResponse();
		// Three sentinel strings map to code 1 errors carrying a connectionerror entry. Any other
		// text is parsed as a JSON error body, and if that fails the response carries neither a
		// flag nor an error.
		if (exception.equalsIgnoreCase(Constants.SERVER_CONNECTIONEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Integer> connectionstatus = new HashMap<String, Integer>();
			connectionstatus.put("connectionerror", Constants.ERROR_CODE_CONNECTIONTIMEOUT);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_CONNECTIONEXCEPTION", getServiceType(),
					connectionstatus));
		} else if (exception.equalsIgnoreCase(Constants.SERVER_SOCKETTIMEOUTEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Integer> connectionstatus = new HashMap<String, Integer>();
			connectionstatus.put("connectionerror", Constants.ERROR_CODE_SOCKETTIMEOUT);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(),
					connectionstatus));
		} else if (exception.equalsIgnoreCase(Constants.SERVER_UNKNOWNEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Integer> connectionstatus = new HashMap<String, Integer>();
			connectionstatus.put("connectionerror", Constants.ERROR_CODE_UNKNOWN);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_UNKNOWNEXCEPTION", getServiceType(),
					connectionstatus));

		} else {
			try {
				JSONObject json = new JSONObject(exception);
				// Success is false here whatever responseCode the body holds, and the error comes
				// from buildServiceException.
				response.setSuccess(false);
				response.setErrorMessage(buildServiceException(json));
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Only id is required for each non-empty entry. Every other field falls back to an empty
	 * string, so a missing type becomes "". Any JSON failure, such as a missing bookUgcList,
	 * ugcList or id, makes the whole result null rather than a partial list.
	 */
	private ArrayList<UGCFetchResponseObject> parseUgcList(JSONObject obj) {

		String timestamp = "";


		boolean submited;
		
		ArrayList<UGCFetchResponseObject> fetchUgcResponseList = new ArrayList<UGCFetchResponseObject>();
		UGCFetchResponseObject ugcFetchResponseObject;
		
		JSONObject ugcListObj;

		try {
			// The top-level key is timestamp in lower case. When it is absent, every record gets
			// an empty timestamp.
			if(obj.has("timestamp")){
				timestamp = obj.getString("timestamp");
								
			}
			JSONArray ugcList = obj.getJSONArray("bookUgcList");


			for (int j = 0; j < ugcList.length(); j++) {

				JSONArray ugcListObj1 = ugcList.getJSONObject(j).getJSONArray(
						"ugcList");
				for (int k = 0; k < ugcListObj1.length(); k++) {

					ugcListObj = ugcListObj1.getJSONObject(k);

					// Empty entry objects are skipped without creating a record.
					if (ugcListObj.length() > 0) {
						ugcFetchResponseObject= new UGCFetchResponseObject();
						
						 ugcFetchResponseObject.setUGCID(ugcListObj.getString("id"));
						 ugcFetchResponseObject.setLocalID(ugcListObj.has("localId")? ugcListObj.getString("localId") :"");
						 ugcFetchResponseObject.setUGCData( ugcListObj.has("ugcData")? ugcListObj.getString("ugcData"): "");
						 ugcFetchResponseObject.setType(ugcListObj.has("type")? ugcListObj.getString("type") : "");
						 ugcFetchResponseObject.setCreatedOn(ugcListObj.has("createdOn")? ugcListObj.getString("createdOn") : "");
						 ugcFetchResponseObject.setMetaData(ugcListObj.has("metadata")? ugcListObj.getString("metadata") : "");
						 ugcFetchResponseObject.setPageID(ugcListObj.has("pageId")? ugcListObj.getString("pageId") : "");
						 ugcFetchResponseObject.setStatus(ugcListObj.has("status")? ugcListObj.getString("status") : "");
						 ugcFetchResponseObject.setImportant(ugcListObj.has("important")? ugcListObj.getString("important") : "");
						 ugcFetchResponseObject.setFolioID(ugcListObj.has("folioID")? ugcListObj.getString("folioID") : "");
						 // The submitted flag is read only for types "3" and "5". For other types
						 // setsubmited is never called and the object keeps its default. Example:
						 // a type "5" entry without submitted gets false.
						 if(ugcFetchResponseObject.getType().equalsIgnoreCase("3") || ugcFetchResponseObject.getType().equalsIgnoreCase("5"))
						 {
						 // getBoolean throws if submitted holds a value that is not a boolean, and
						 // the catch then nulls the whole list.
						 submited = ugcListObj.has("submitted")? (ugcListObj.getBoolean("submitted")? true:false):false;						 
						 ugcFetchResponseObject.setsubmited(submited);
						 }
						 ugcFetchResponseObject.setTimestamp(timestamp);
						 
						 // Records keep the order of bookUgcList and then ugcList; this list is
						 // not sorted.
						 fetchUgcResponseList.add(ugcFetchResponseObject);
						
					}
				}

			}
		} catch (JSONException e) {
			fetchUgcResponseList = null;
			e.printStackTrace();
		} catch (Exception e) {
			fetchUgcResponseList = null;
			e.printStackTrace();
		}

		return fetchUgcResponseList;

	}

	/**
	 * Returns null when invalidFields or responseCode is missing. parseError then stores that null as
	 * the error message.
	 */
	private ServiceException buildServiceException(JSONObject responseJsonObj) {
		ServiceException serviceException = null;
		try {
			HashMap<String, Object> invalidFieldsMap = (HashMap<String, Object>) ServiceConstant
					.jsontoMap(responseJsonObj.getJSONObject("invalidFields"));
			int responseCode = responseJsonObj.getInt("responseCode");
			String responseMsg = (responseJsonObj.has("responseMsg")) ? responseJsonObj
					.getString("responseMsg") : "";
			serviceException = new ServiceException(responseCode, responseMsg,
					getServiceType(), invalidFieldsMap);
		} catch (Exception e) {
			serviceException = null;
		}
		return serviceException;
	}

	

}
