/*
 * Posts one SCORM record for a book to the server as a JSON body. The constructor builds the URL
 * from the record's device and book ids, serialises the record with buildJsonBody, and attaches
 * the body together with the content-type, accept and usertoken parameters. parseResponse keeps
 * only whether responseCode was 200. parseError fills the same response type with a
 * ServiceException for connection failures or server error bodies, and getData returns the last
 * response built, or null.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.bookreader.views.link.ScormVO;
import com.rentalio.database.dbutility.Constants;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.ServiceCallback;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.ScormActivityResponce;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves the SCORM activity data of a book.
 */
public class SaveScormDataRequest implements ServiceCallback
{
	/**
	 * Null until parseResponse or parseError runs; each of them replaces it.
	 */
	private ScormActivityResponce response;
	private NetworkRequest request = null;
		
	
	public SaveScormDataRequest(String usertoken,Context context,ScormVO scormVO) {

		// %1$s=deviceID,&2$s = deviceType,&3$s = BookID
		String root = ServiceConstant.SERVICE_SERVER_ROOT;
		long scoid = scormVO.getmSCO_ID();
		JSONObject cmiCore = scormVO.getmCMICORE();
		String classId = scormVO.getmCLASS_ID();
		long bookId = scormVO.getmBOOK_ID();
		String device_Id = scormVO.getmDEVICE_ID();
		String deviceType = "ANDROID";
		boolean isSync = scormVO.ismIsSync();
		// The device id comes from the stored record, not from the running device, so the record
		// is posted under whatever device id it carries.
		String url = root + String.format("services/api/reader/user/%1$s/%2$s/%3$s/saveScormDataForBook", device_Id, deviceType, bookId);

		request = new NetworkRequest(url, context);
		String body;
		try {
			// If serialising throws, the exception is logged and neither the body nor any
			// parameter is added, leaving a request that holds only its URL.
			body = buildJsonBody(scormVO);
			request.setBody("", body);
			request.addParameter("Content-Type", "application/json");
			request.addParameter("Accept", "application/json");
			request.addParameter("usertoken", usertoken);
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	
		
	}

	/**
	 * Wraps the single record in a one-element scormDataList array, as in
	 * {"scormDataList":[{"cmi.core":{...},"scoId":"42",...}]}. scoId is sent as a string, while
	 * cmi.core stays a nested object; a null value passed to put drops that key instead of sending
	 * null.
	 */
	private String buildJsonBody(ScormVO scormVO) throws JSONException
	{
		JSONObject scormObj = new JSONObject();
		JSONArray scormArray = new JSONArray();
		JSONObject scromObjects = null;
		JSONArray jsonArr = new JSONArray();
		boolean isSync = scormVO.ismIsSync();
		
		
		scromObjects = new JSONObject();
		scromObjects.put("cmi.core", scormVO.getmCMICORE());
		scromObjects.put("scoId", scormVO.getmSCO_ID()+"");
		scromObjects.put("classID", scormVO.getmCLASS_ID());
		scromObjects.put("pageID", scormVO.getmPageID());
		
		scromObjects.put("activityName", scormVO.getmActivityName());
		
		
		scormArray.put(scromObjects);
		scormObj.put("scormDataList", scormArray);
		
		
		return scormObj.toString();
	}
	/* (non-Javadoc)
	 * @see com.rentalio.service.Interface.ServiceCallback#getRequest()
	 */
	@Override
	public NetworkRequest getRequest() {
		return request;
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.SCORMLISTREQUEST;
	}

	/* (non-Javadoc)
	 * @see com.rentalio.service.Interface.ServiceCallback#getHttpMethod()
	 */
	@Override
	public ConnectionInfo getHttpMethod() {
		return ConnectionInfo.POST;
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
			// A missing responseCode or a body that is not JSON means failure, and "200" is
			// compared ignoring case.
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
	public void onRequestRetry() {
	}

	/* (non-Javadoc)
	 * @see com.rentalio.service.Interface.ServiceCallback#parseResponse(java.lang.String)
	 */
	@Override
	public void parseResponse(String result) 
	{
		// Only the status is kept from the reply. If the body cannot be parsed, the new response
		// is left without success being set.
		response = new ScormActivityResponce();
		try 
		{
				JSONObject jsonObject = new JSONObject(result);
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
		catch(Exception e1)
		{
			
		}
	}

	/* (non-Javadoc)
	 * @see com.rentalio.service.Interface.ServiceCallback#getData()
	 */
	@Override
	public IServiceResponse getData() {
		return response;
	}

	/* (non-Javadoc)
	 * @see com.rentalio.service.Interface.ServiceCallback#parseError(java.lang.String)
	 */
	@Override
	public void parseError(String tag) 
	{
		// Each call starts a fresh response. The three connection constants become code 1 with a
		// connectionerror entry, and any other tag is treated as a JSON error body.
		response = new ScormActivityResponce();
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
				// A tag that is not JSON throws here, before setSuccess, so response ends up with
				// no success flag and no error.
				JSONObject jsonObject = new JSONObject(tag);
				response.setSuccess(false);
				ServiceException se = buildServiceException(jsonObject);
				response.setErrorMessage(se);
			}
			catch(Exception e1)
			{
				
			}
		}
	}
	
	/**
	 * Returns null if invalidFields or responseCode cannot be read; responseMsg is optional and
	 * defaults to empty.
	 */
	private ServiceException buildServiceException(JSONObject errResp){
		ServiceException se = null;
		try 
		{
			HashMap<String, Object> objectMap = (HashMap<String, Object>) ServiceConstant.jsontoMap(errResp.getJSONObject("invalidFields"));
			int responseCode = errResp.getInt("responseCode");
			String responseMsg = "";
			if(errResp.has("responseMsg"))
				responseMsg = errResp.getString("responseMsg");
			se = new ServiceException(responseCode,responseMsg,getServiceType(),objectMap);	
		}
		catch (Exception e) 
		{
		}
		
		return se;
	}
	
}
