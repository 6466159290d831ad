/*
 * Saves the user's sharing choices by posting the share and receive ids of every given class,
 * flattened into one JSON body. The constructor builds the whole body up front as a string, so
 * changes made to the class list afterwards are not sent. The reply handling records only whether
 * responseCode was 200. parseError turns known transport failures or a JSON error body into a
 * ServiceException on the response.
 */
package app.collab.service;

import android.content.Context;

import com.rentalio.database.dbutility.Constants;
import com.rentalio.epubreader.Utility.Utils;

import com.rentalio.customui.datamodel.UserClassVO;
import com.rentalio.customui.interfaces.IClass;
import com.rentalio.service.Interface.ServiceCallback;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.HighlightSettingServiceResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveHighlightSettingRequest implements ServiceCallback
{

	private com.rentalio.service.networkcall.NetworkRequest request;

	private HighlightSettingServiceResponse response;
	
	public SaveHighlightSettingRequest(Context context, String token,long userID, ArrayList<IClass> classList)
	{
		// The path segments are the device id, ANDROID and userID.
		String serviceUrl = ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/user/%1$s/ANDROID/%2$s/saveHighlightSetting",Utils.getDeviceId(context), userID);

		
		request = new com.rentalio.service.networkcall.NetworkRequest(serviceUrl, context);

		// classList must be non-null and hold only UserClassVO objects. Otherwise a
		// NullPointerException or ClassCastException escapes the constructor, because
		// buildSharingJson catches only JSONException.
		String body = buildSharingJson(classList);
		
		request.setBody("", body);

		request.addHeader("Content-Type", "application/json");
		request.addHeader("Accept", "application/json");
		request.addHeader("usertoken", token);
		
	}

    /**
     * Ids from all classes are concatenated in list order without removing duplicates. For
     * example, classes sharing [3,4] and [4] give shareList [3,4,4]. The body is
     * {"recieveList":[...],"shareList":[...]}, with the key spelled recieveList.
     */
    private String buildSharingJson(ArrayList<IClass> classList)
    {
    	JSONObject jsonObj = null;
    	try{
    		jsonObj = new JSONObject();
    		JSONArray shareList = new JSONArray();
    		JSONArray recieveList = new JSONArray();
    		
    		for(IClass classVO : classList){
    			for(int shareID : ((UserClassVO) classVO).getShareUserList()){
    				shareList.put(shareID);
    			}
		    }
    		
    		for(IClass classVO : classList){
    			for(int recieveID : ((UserClassVO) classVO).getRecieveUserList()){
    				recieveList.put(recieveID);
    			}
		    }    		
    		jsonObj.put("recieveList",recieveList);
    		jsonObj.put("shareList",shareList);
    	} catch (JSONException e) {
			e.printStackTrace();
		}
    	
    	return jsonObj.toString();
    	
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
	 * Method to return the NetworkRequest object
	 * @return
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
		return SERVICETYPES.HIGHLIGHTSETTING;
	}

	@Override
	public boolean isResponseSuccessful(String response) {
		
		try{
			JSONObject jSonResponse = new JSONObject(response);
			// Success means responseCode equals "200", ignoring case. Unparsable input returns
			// false.
			if (jSonResponse.getString("responseCode").equalsIgnoreCase("200")){
				//success response
				return true;
			}
		}catch(JSONException jsonException){
			jsonException.printStackTrace();
		}
		return false;
	}

	/**
	 * Method to return the enum constant for this service
	 * @return
	 */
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
	 * Method to parse the JSON response from service
	 * @param response JSON string
	 */
	@Override
	public void parseResponse(String response) {
		
		// Only the success flag is recorded. A reply that is not JSON, or has no responseCode,
		// leaves the flag unset.
		this.response = new HighlightSettingServiceResponse();
		
		try{
			JSONObject jSonResponse = new JSONObject(response);
				if(jSonResponse.getString("responseCode").equalsIgnoreCase("200")){
					this.response.setSuccess(true);
				}else{
					this.response.setSuccess(false);
				}

		}catch(Exception jsonException){
			
		}

	}

	@Override
	public IServiceResponse getData() {
		
		return this.response;
	}

	/**
	 * Method invoked if error occurs during service call
	 * @param errorID error name or JSON error body
	 */
	@Override
	public void parseError(String errorID)
	{
		// errorID must be non-null. Each known transport failure name maps to ServiceException
		// code 1 with a "connectionerror" entry.
		response = new HighlightSettingServiceResponse();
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
				// If errorID is neither a known name nor JSON, the exception is swallowed and the
				// new response has no success flag or error message.
				JSONObject errorResponse = new JSONObject(errorID);
				response.setSuccess(false);
				response.setErrorMessage(parseServiceError(errorResponse));
			}catch(Exception jsonException){
				
			}
		}
	}
}
