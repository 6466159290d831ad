/*
 * Posts the user's collaboration data for one book as JSON and, on a 200 reply, records the server
 * timestamp and the ugcIDs that were sent. buildCollabPayload reads note data from the local
 * database, strips receivers without an id and wraps the result under collabData. That string has
 * the shape the constructor takes as its body and that parseResponse reads back. parseResponse
 * learns the saved ugcIDs from the request's own post body rather than from the reply, so both
 * must belong to the same instance.
 */
package app.collab.service;

import android.content.Context;

import com.rentalio.database.dbutility.Constants;
import com.rentalio.epubreader.Utility.Utils;

import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.service.Interface.ServiceCallback;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.SaveCollaborationDataResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveCollabDataRequest implements ServiceCallback
{

	/**
	 * Holds the POST body that parseResponse parses again after a successful reply.
	 */
	private com.rentalio.service.networkcall.NetworkRequest request = null;;

	/**
	 * Used only for the DatabaseManager lookup in buildCollabPayload.
	 */
	private Context context;
	
	private SaveCollaborationDataResponse response;

	public SaveCollabDataRequest(Context context,long bookID, long userID, String token, String collabData)
	{
		// The path segments are the device id, ANDROID and bookID.
		String serviceUrl = ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/collab/%1$s/ANDROID/%2$s/saveCollabData",Utils.getDeviceId(context),bookID);
		
		this.context = context;
		
		request = new com.rentalio.service.networkcall.NetworkRequest(
				serviceUrl, context);
		request.addHeader("usertoken", token);
		request.addHeader("Content-Type", "application/json");
		request.addHeader("Accept", "application/json");

		// setting post body
		if (collabData != null && collabData.length() > 0)
		{
			// A null or empty collabData leaves the request without a body.
			request.setBody("", collabData);
		}
	}


	/**
	 * Rebuilds each entry with only ugcID and receivers, dropping every other field. A missing
	 * ugcID becomes "". Receivers whose id is 0 or absent are removed, so [{id:5},{id:0},{}]
	 * becomes [{id:5}]. An entry without a receivers array throws a JSONException, which ends the
	 * loop and returns only the entries finished before it.
	 */
	private JSONArray filterCollabReceivers(JSONArray collabData)
	{
		JSONArray filtercollabData = new JSONArray();

		try
		{
			for (int i = 0; i < collabData.length(); i++)
			{
				String ugcId = "";

				JSONObject collabDataObj = collabData.getJSONObject(i);
				JSONObject filertedCollabDataObj = new JSONObject();
				if (collabDataObj.has("ugcID"))
				{
					ugcId = collabDataObj.getString("ugcID");
				}
				JSONArray receivers = collabDataObj.getJSONArray("receivers");
				JSONArray receiversJSONArray = new JSONArray();
				for (int j = 0; j < receivers.length(); j++)
				{
					JSONObject receiversObj = receivers.getJSONObject(j);
					int id = 0;
					if (receiversObj.has("id"))
					{
						id = receiversObj.getInt("id");
					}

					if (id != 0)
					{
						receiversJSONArray.put(receiversObj);
					}
				}

				filertedCollabDataObj.put("ugcID", ugcId);
				filertedCollabDataObj.put("receivers", receiversJSONArray);

				filtercollabData.put(filertedCollabDataObj);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return filtercollabData;
	}


	/**
	 * Returns null when invalidFields or an integer responseCode is missing. responseMsg defaults
	 * to an empty string.
	 */
	private ServiceException parseServiceError(JSONObject body)
	{
		ServiceException data = null;

		try {
			
			HashMap<String, Object> map = (HashMap) ServiceConstant.jsontoMap(body.getJSONObject("invalidFields"));
		    int responseCode =  body.getInt("responseCode");
		    String responseMsg ="";
		    if(body.has("responseMsg")){
		    	responseMsg = body.getString("responseMsg");
			}
		    data =  new ServiceException(responseCode, responseMsg, getServiceType(), map);

		} catch (Exception e) {
			return null;
		}

		return data;
	}

	/**
	 * Returns null when the database gives an empty array for this user and book; passing that
	 * null to the constructor sends no body. Otherwise the result is {"collabData":[...]} with the
	 * filtered entries. A JSONException from put is declared, not caught.
	 */
	public String buildCollabPayload(long bookId,long userId) throws JSONException
	{
		JSONArray collabJsonArray = null;
		JSONArray collabFilteredData = null;
		JSONObject collabJsonObject = new JSONObject();

		collabJsonArray = DatabaseManager.getInstance(context).getAllNoteDataForCollabService(userId, bookId);
		// The emptiness check below looks at the unfiltered array. Filtering removes receivers,
		// not whole entries, so an entry left with no receivers is still sent.
		collabFilteredData = filterCollabReceivers(collabJsonArray);

		if (collabJsonArray != null && collabJsonArray.length() > 0)
		{
			collabJsonObject.put("collabData", collabFilteredData);

			return collabJsonObject.toString();
		}

		return null;
	}

	/**
	 * Method to return the NetworkRequest object
	 */
	@Override
	public NetworkRequest getRequest() {

		return request;
	}

	/**
	 * Method to return the service type
	 * @return
	 */
	public SERVICETYPES getServiceType()
	{
		return SERVICETYPES.SAVE_COLLAB_DATA_REQUEST;

	}

	@Override
	public ConnectionInfo getHttpMethod() {

		return ConnectionInfo.POST;
	}

	@Override
	public boolean isResponseSuccessful(String response) {
		try{
			JSONObject jSonResponse = new JSONObject(response);
			if (jSonResponse.getString("responseCode").equalsIgnoreCase("200")){
				//success response
				return true;
			}
		}catch(JSONException jsonException){
			jsonException.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean isRetryAllowed() {

		return false;
	}

	@Override
	public void onRequestRetry() 
    {

	}

	/**
	 * Method to parse the JSON response from service
	 * @param response JSON string
	 */
	@Override
	public void parseResponse(String response) {
		
		this.response = new SaveCollaborationDataResponse();

		try{
			JSONObject jSonResponse = new JSONObject(response);
			if (jSonResponse.getString("responseCode").equalsIgnoreCase("200")){
				this.response.setSuccess(true);

				if(this.response.isSuccess()){
					// A missing timestamp throws before any ugcIDs are read, and the response is
					// then marked unsuccessful.
					this.response.setTimestamp(jSonResponse.getString("timestamp"));//timestamp

					// The ugcIDs come from what was sent, in send order, not from the reply.
					String requestBody = this.request.getPostBody();
					JSONObject collabJSONObject = new JSONObject(requestBody);

					// A body without collabData leaves the ugcID list unset while success stays
					// true.
					if(collabJSONObject.has("collabData")){

						JSONArray collabJSONArray = new JSONObject(requestBody).getJSONArray("collabData");

						ArrayList<Long> ugcList = new ArrayList<Long>();
						for(int index =0; index< collabJSONArray.length();index++){

							JSONObject ugcObj = collabJSONArray.getJSONObject(index);

							// Every ugcID must be numeric. One "" or non-numeric value throws,
							// setUgcID is never called, and the response is marked unsuccessful.
							long noteUgcID = ugcObj.getLong("ugcID");  //ugcID 

							ugcList.add(noteUgcID);

						}
						this.response.setUgcID(ugcList);//ugcID list.
					}
				}
			}else{
				this.response.setSuccess(false);
			}

		}catch(JSONException jsonException){
			// Only a JSONException is caught. It resets success to false even after it was set to
			// true above.
			jsonException.printStackTrace();
			this.response.setSuccess(false);
		}

	}

	/**
	 * Method to get the IService Response data
	 * @return
	 */
	@Override
	public IServiceResponse getData() {

		return this.response;
	}

	@Override
	public void parseError(String errorID)
	{
		// errorID must be non-null. The three known names map to ServiceException code 1 with a
		// "connectionerror" entry. Other values must be JSON; if not, only the stack trace is
		// printed and the new response has no success flag or message.
		response = new SaveCollaborationDataResponse();
		// error exception
		if (errorID.equalsIgnoreCase(Constants.SERVER_CONNECTIONEXCEPTION))
		{
			response.setSuccess(false);
			HashMap<String, Object> errorMap = new HashMap<String, Object>();
			errorMap.put("connectionerror",Constants.ERROR_CODE_CONNECTIONTIMEOUT);
			response.setErrorMessage(new ServiceException(1,"SERVER_CONNECTIONEXCEPTION", getServiceType(), errorMap));
		}
		else if(errorID.equalsIgnoreCase(Constants.SERVER_SOCKETTIMEOUTEXCEPTION))
		{

			response.setSuccess(false);
			HashMap<String, Object> errorMap = new HashMap<String, Object>();
			errorMap.put("connectionerror", Constants.ERROR_CODE_SOCKETTIMEOUT);
			response.setErrorMessage(new ServiceException(1,"SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(), errorMap));

		}
		else if (errorID.equalsIgnoreCase(Constants.SERVER_UNKNOWNEXCEPTION))
		{
			response.setSuccess(false);
			HashMap<String, Object> errorMap = new HashMap<String, Object>();
			errorMap.put("connectionerror", Constants.ERROR_CODE_UNKNOWN);
			response.setErrorMessage(new ServiceException(1,"SERVER_UNKNOWNEXCEPTION", getServiceType(), errorMap));
		}
		else
		{

			try{
				JSONObject errorResponse = new JSONObject(errorID);
				response.setSuccess(false);
				response.setErrorMessage(parseServiceError(errorResponse));
			}catch(JSONException jsonException){
				jsonException.printStackTrace();
			}

		}
	}

}
