/*
 * Fetches a book's collaboration items changed since a given timestamp and turns the reply into a
 * list of value objects. The constructor puts the device id, book id, timestamp and book version
 * into the URL and sends the user token as a parameter. parseResponse sets success from
 * responseCode and then always runs parseCollabList, so a reply that is not 200 can still yield a
 * list. parseError replaces response for failure tags, and getData returns the last response
 * built, or null if neither method has run yet.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.database.dbutility.Constants;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.database.datamodels.FecthCollaborationDataVO;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.ServiceCallback;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.FetchCollaborationResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the collaboration data (user generated content) of a book.
 */
public class FetchCollaborationRequest implements ServiceCallback
{
	/**
	 * Replaced on each call to parseResponse or parseError.
	 */
	private FetchCollaborationResponse response;
	private NetworkRequest request = null;

	public FetchCollaborationRequest(Context context, long bookId, String timeStamp, String bookversion, String userToken)
	{
		String root = ServiceConstant.SERVICE_SERVER_ROOT;
		// String.format inserts timeStamp and bookversion into the query string as given, with no
		// URL encoding.
		String url = root + String.format("services/api/reader/collab/%1$s/ANDROID/%2$s/v3.9.4/fetchCollabData?timestamp=%3$s&bookVersion=%4$s", Utils.getDeviceId(context), bookId, timeStamp, bookversion);

		request = new NetworkRequest(url,context);
		request.addParameter("usertoken", userToken);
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
		return SERVICETYPES.FETCH_COLLAB_DATA_REQUEST;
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
			// A missing or non-JSON responseCode is reported as failure, and only "200", in any
			// case or as a number, counts as success.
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
	}

	/* (non-Javadoc)
	 * @see com.rentalio.service.Interface.ServiceCallback#parseResponse(java.lang.String)
	 */
	@Override
	public void parseResponse(String result) 
	{
		// Created before parsing starts, so after this call getData never returns an earlier
		// result, even if parsing throws.
		response = new FetchCollaborationResponse();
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
				// Runs whatever the responseCode; if parseCollabList returns null, that null is
				// stored as the list.
				ArrayList<FecthCollaborationDataVO> mFetchCollabList = parseCollabList(jsonObject);
				response.setFetchCollabList(mFetchCollabList);
		} 
		catch(Exception e1)
		{
			
		}
	}
	
	private ArrayList<FecthCollaborationDataVO> parseCollabList(JSONObject jsonObject)
	{
		String id = "";
		String ugcData = "";
		String type = "";
		String createdOn = "";
		String createdBy = "";
		String metadata = "";
		// pageId starts at "0" and is reset to "0" for every item that has no pageId key, because
		// the variables are declared outside the loop and would otherwise keep the previous item's
		// value.
		String pageId = "0";
		String status = "";
		String important = "";
		String actionTaken = "";
		String noteShared = "";
		String local = "";
		String timeStamp = "";
		String folioId = "";
		JSONArray ugcListObj = null;
		
		ArrayList<FecthCollaborationDataVO> collabList = new ArrayList<FecthCollaborationDataVO>();
		FecthCollaborationDataVO collaboraionVO;
		
		try
		{
			JSONObject secondObj;
			
			// A single top-level timestamp is stamped on every item; if it is absent, the current
			// time from Utils.getDateTime is used instead.
			if(jsonObject.has("timestamp"))
			{
				timeStamp = jsonObject.getString("timestamp");
			}
			else
			{
				timeStamp = Utils.getDateTime();
			}
			
			// A missing or non-array ugcList throws JSONException, which makes the method return
			// null rather than an empty list.
			ugcListObj = jsonObject.getJSONArray("ugcList");
			
			for (int i = 0; i < ugcListObj.length(); i++)
			{
				
				secondObj = ugcListObj.getJSONObject(i);
				
				// Empty objects are skipped; optString turns any missing key into an empty string,
				// so a sparse item still becomes a value object.
				if(secondObj.length() > 0)
				{
					try
					{
		        		local= secondObj.optString("localId");
		        		id = secondObj.optString("id");
		         		ugcData= secondObj.optString("ugcData");
		        		type= secondObj.optString("type");
		        		createdOn = secondObj.optString("createdOn");
		        		createdBy = secondObj.optString("createdBy");
		        		metadata = secondObj.optString("metadata");
		        		if(secondObj.has("pageId"))
		        		{
		        			pageId = secondObj.optString("pageId");
		        		}
		        		else
		        		{
		        			pageId = "0";
		        		}
		        		status = secondObj.optString("status");
		        		important = secondObj.optString("important");
						actionTaken = secondObj.optString("actionTaken");
						if(secondObj.has("noteShared"))
		        		{
							noteShared = secondObj.optString("noteShared");
		        		}
						// The key is spelled folioID, with a capital ID.
						folioId=secondObj.optString("folioID");
						
						collaboraionVO = new FecthCollaborationDataVO(id, ugcData, type, createdOn, createdBy, metadata, pageId, status, important, actionTaken, timeStamp, folioId);
				 		collabList.add(collaboraionVO);
					}
					catch (Exception e) 
					{
						// A failure on one item is logged, that item is dropped, and the loop
						// moves on to the next.
						e.printStackTrace();
					}
				}
			}
		} 
		catch (JSONException e) 
		{
			// A failure outside the per-item block throws away the items already collected and
			// returns null.
			e.printStackTrace();
			return null;
		}
		catch(Exception e1)
		{
			e1.printStackTrace();
			return null;
		}
		
		return collabList;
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
		// Known connection tags are matched ignoring case and mapped to code 1 with a
		// connectionerror entry; anything else is parsed as the server's JSON error.
		response = new FetchCollaborationResponse();
		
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
				// If the tag is not JSON, the constructor throws before setSuccess, so response is
				// left with neither success nor an error message set.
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
	 * Returns null when invalidFields or responseCode is absent or of the wrong type, since the
	 * catch swallows every exception.
	 */
	private ServiceException buildServiceException(JSONObject errResp){
		ServiceException se = null;
		try {
			HashMap<String, Object> objectMap = (HashMap<String, Object>) ServiceConstant.jsontoMap(errResp.getJSONObject("invalidFields"));
			int responseCode = errResp.getInt("responseCode");
			String responseMsg = "";
			if(errResp.has("responseMsg"))
				responseMsg = errResp.getString("responseMsg");
			se = new ServiceException(responseCode,responseMsg,getServiceType(),objectMap);	
		}catch (Exception e) {
		}
		
		return se;
	}
}
