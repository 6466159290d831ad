/*
 * Posts collaboration data for one content item and reads back the server's timestamp and the
 * ugcIDs it assigned. The constructor builds the POST URL and headers and attaches the given JSON
 * text as the body. parseResponse checks "responseCode". On success it takes "timestamp" from the
 * reply and the ugcID list from request.getResponse(). parseError handles transport failures and
 * JSON error bodies. getCollabDataJson and buildCollabPayload build a {"collabData":[...]} string
 * from note data read through DatabaseManager.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.database.dbutility.Constants;
import com.rentalio.epubreader.Utility.Utils;

import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.ServiceCallback;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.SaveCollaborationDataResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveCollaborationDataRequest implements ServiceCallback{

	/**
	 * Kept so getCollabDataJson can reach DatabaseManager after construction.
	 */
	private Context context;
	private NetworkRequest request = null;
	private SaveCollaborationDataResponse response;
	

	public SaveCollaborationDataRequest(Context context, long contentId, long userId,
			String usertoken, String collabData) {
		
		this.context = context;
		// The path uses the device ID. The userId parameter is not used
		// here.
		String url = ServiceConstant.SERVICE_SERVER_ROOT
				+ String.format(
						"services/api/reader/collab/%1$s/ANDROID/%2$s/saveCollabData",Utils.getDeviceId(context), contentId);
		this.request = new NetworkRequest(url, context);
		request.addHeader("usertoken", usertoken);
		request.addHeader("Content-Type", "application/json");
		request.addHeader("Accept", "application/json");
		// A null or empty collabData leaves the request without a body. Otherwise the text is set
		// whole, with "" as the first setBody argument.
		if(collabData != null && collabData.length() > 0){
			request.setBody("", collabData);
		}
	}
	
	@Override
	public NetworkRequest getRequest() {
		return request;
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.SAVE_COLLAB_DATA_REQUEST;
	}

	@Override
	public ConnectionInfo getHttpMethod() {
		return ConnectionInfo.POST;
	}

	@Override
	public boolean isResponseSuccessful(String response) {

		// True only when "responseCode" reads "200", ignoring case. Malformed JSON or a missing
		// code logs the error and gives false.
		try {
			JSONObject responseJson = new JSONObject(response);
			String responseCode = responseJson.getString("responseCode");
			if (responseCode.equalsIgnoreCase("200")) {
				return true;
			} else {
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

	@Override
	public void onRequestRetry() {
		
	}

	@Override
	public void parseResponse(String response) {
		this.response = new SaveCollaborationDataResponse();
		JSONObject responseJson;
		try {
			responseJson = new JSONObject(response);
			String responseCode = responseJson.getString("responseCode");
			if (responseCode.equalsIgnoreCase("200")) {
				this.response.setSuccess(true);
				// This branch reads the raw body from the request again to collect the
				// server-assigned ugcIDs in array order. If "timestamp" or any "ugcID" is missing,
				// the JSONException marks the response unsuccessful.
				if(this.response.isSuccess()){
					// The timestamp is stored before the ugcIDs are read. If a later step throws,
					// the timestamp stays set while success is turned back to false.
					this.response.setTimestamp(responseJson.getString("timestamp").toString());
					String serverRespnse = request.getResponse();
					if(new JSONObject(serverRespnse).has("collabData")){
						JSONArray arrayJson = new JSONObject(serverRespnse).getJSONArray("collabData");
						ArrayList<Long> arr_ugcID = new ArrayList<Long>();
						
						// setUgcID runs only after the loop completes, so a single entry without a
						// numeric ugcID stores no list at all. For example,
						// [{"ugcID":11},{"ugcID":12}] gives [11, 12].
						for(int j = 0;j<arrayJson.length();j++){
							
							long ugc_id = arrayJson.getJSONObject(j).getLong("ugcID");
							
							arr_ugcID.add(ugc_id);
						}
						this.response.setUgcID(arr_ugcID);
					}
				}
				
			} else {
				this.response.setSuccess(false);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// This overrides the setSuccess(true) above when the failure happens inside the
			// success branch.
			this.response.setSuccess(false);
		}

	}

	@Override
	public IServiceResponse getData() {
		return response;
	}

	@Override
	public void parseError(String exceptionName) {
		response = new SaveCollaborationDataResponse();
		// Each Constants name, matched ignoring case, maps to a ServiceException with code 1 and a
		// "connectionerror" field set to the matching Constants error code.
		if (exceptionName.equalsIgnoreCase(Constants.SERVER_CONNECTIONEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Integer> fields = new HashMap<String, Integer>();
			fields.put("connectionerror", Constants.ERROR_CODE_CONNECTIONTIMEOUT);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_CONNECTIONEXCEPTION", getServiceType(),
					fields));
		} else if (exceptionName.equalsIgnoreCase(Constants.SERVER_SOCKETTIMEOUTEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Integer> fields = new HashMap<String, Integer>();
			fields.put("connectionerror", Constants.ERROR_CODE_SOCKETTIMEOUT);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(),
					fields));
		} else if (exceptionName.equalsIgnoreCase(Constants.SERVER_UNKNOWNEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Integer> fields = new HashMap<String, Integer>();
			fields.put("connectionerror", Constants.ERROR_CODE_UNKNOWN);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_UNKNOWNEXCEPTION", getServiceType(),
					fields));
		} else {
			JSONObject responseJson;
			try {
				// If the text is not JSON, the fresh response stays with neither setSuccess nor
				// setErrorMessage called.
				responseJson = new JSONObject(exceptionName);
				response.setSuccess(false);
				response.setErrorMessage(parseError(responseJson));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	private ServiceException parseError(JSONObject serverResponse) {
		ServiceException ex = null;
		// Needs an "invalidFields" object and an integer "responseCode", or the catch returns
		// null. The message defaults to "".
		try {
			HashMap<String, Integer> fields = (HashMap<String, Integer>) ServiceConstant
					.jsontoMap(serverResponse.getJSONObject("invalidFields"));
			int code = serverResponse.getInt("responseCode");
			String message = "";
			if (serverResponse.has("responseMsg")) {
				message = serverResponse.getString("responseMsg");
			}
			ex = new ServiceException(code, message, getServiceType(), fields);
		} catch (Exception e) {
			ex = null;
		}
		return ex;
	}
	
	public String getCollabDataJson(long contentId, long userId) throws JSONException{
		// Returns null when the database yields a null or empty array. Otherwise it returns the
		// payload wrapped as {"collabData": [...]}. A JSONException from put reaches the caller.
		String collabData_Json = null;
		
		JSONArray notesJson = DatabaseManager.getInstance(context).getAllNoteDataForCollabService(userId, contentId);
		
		JSONArray collabPayload = buildCollabPayload(notesJson);
		
		if (notesJson != null && notesJson.length()>0) {
			JSONObject jsonObject = new JSONObject();

			jsonObject.put("collabData", collabPayload);
			
			collabData_Json = jsonObject.toString();
		} 
		return collabData_Json;
	}
	
	private JSONArray buildCollabPayload(JSONArray arrNotes_Json) {
		 JSONArray arrCollabPayloadDataMerged = new JSONArray();
		try {
			// A note without a "receivers" array throws JSONException, which ends the loop, so
			// only the notes before it are returned. ugcID defaults to "" when absent.
			for(int k = 0; k<arrNotes_Json.length(); k++ ){
				JSONObject collabDataJson = new JSONObject();
				JSONObject obj = arrNotes_Json.getJSONObject(k);
			
				String ugcID ="";
				if(obj.has("ugcID")){
					ugcID = obj.getString("ugcID");
				}

				JSONArray arrReceiversData = obj.getJSONArray("receivers");

				JSONArray arrCollabPayload = new JSONArray();
				for (int i = 0; i < arrReceiversData.length(); i++) {
					JSONObject objR = arrReceiversData.getJSONObject(i);

					// A receiver without "id" counts as 0 and is dropped. For example, receivers
					// [{"id":5},{"id":0},{}] become [{"id":5}]. Kept receivers are copied whole,
					// with all their other keys.
					int id = 0;
					if (objR.has("id")) {
						id = objR.getInt("id");
					}

					/*
					 * Only receivers with a non-zero id are kept.
					 */
					if (id != 0) {
						arrCollabPayload.put(objR);
					}
				}
				
				collabDataJson.put("ugcID", ugcID);
				collabDataJson.put("receivers", arrCollabPayload);
				arrCollabPayloadDataMerged.put(collabDataJson);
			}
			} catch (JSONException e) {
			e.printStackTrace();
		}
		return arrCollabPayloadDataMerged;
	}

}
