/*
 * Builds a GET request for a collaboration's share data and turns the server's JSON reply or error
 * text into a FetchCollaborationShareDataResponse. The constructor fixes the URL and headers. The
 * caller then hands the reply body to parseResponse, or an error string to parseError. Each of
 * those replaces the stored response object, which getData returns, so getData gives null until
 * one of them has run. A reply counts as successful only when its "responseCode" string equals
 * "200", ignoring case.
 */
package app.collab.service;

import android.content.Context;

import com.rentalio.database.dbutility.Constants;
import com.rentalio.epubreader.Utility.Utils;

import com.rentalio.database.datamodels.FetchedResponseObjectVO;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.ServiceRequest;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.NetworkCall;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.FetchCollaborationShareDataResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollabShareDataRequest implements ServiceRequest {
	private NetworkCall request = null;
	private FetchCollaborationShareDataResponse response;

	public CollabShareDataRequest(Context context, long collaborationID,String timeStamp,String userToken) {
		
		
		// The device id, collaboration id and timestamp fill the three positional slots in that
		// order; for collaboration 42 the path ends
		// ".../ANDROID/42/fetchCollabShareData?timeStamp=" followed by the timestamp.
		String url = ServiceConstant.SERVICE_SERVER_ROOT+String.format("services/api/reader/user/%1$s/ANDROID/%2$s/fetchCollabShareData?timeStamp=%3$s", Utils.getDeviceId(context),collaborationID,timeStamp);
		this.request = new NetworkCall(url, context);
		this.request.addHeader("Content-Type", "application/json");
		this.request.addHeader("Accept", "application/json");
		this.request.addHeader("usertoken", userToken);

	}

	@Override
	public NetworkCall getRequest() {
		return request;
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.FETCH_COLLAB_SHARE_DATA_REQUEST;
	}

	@Override
	public ConnectionInfo getHttpMethod() {
		return ConnectionInfo.GET;
	}

	@Override
	public boolean isResponseSuccessful(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			
			if (jsonObject.getString("responseCode").equalsIgnoreCase("200")) {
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
	public boolean isCacheable() {
		return false;
	}

	@Override
	public void onRequestRetry() {

	}

	
	/**
	 * Returns an empty list when "ugcSharelist" is absent and null when anything outside the inner
	 * try fails, for example an entry without "ugcID"; empty entry objects are skipped, so
	 * {"ugcID":"7","shareList":[3,5]} becomes one value object holding "7" and [3, 5].
	 */
	private ArrayList<FetchedResponseObjectVO> parseShareList(JSONObject jsonContent){
		
		ArrayList<FetchedResponseObjectVO> alSharedObjectList = new ArrayList<FetchedResponseObjectVO>();
		
		try
		{

			if(!jsonContent.has("ugcSharelist")){
				return alSharedObjectList;
			}
			JSONArray alShareList = jsonContent.getJSONArray("ugcSharelist");
			
			for (int iLoopIndex = 0; iLoopIndex < alShareList.length(); iLoopIndex++) {
				JSONObject objectElements = alShareList.getJSONObject(iLoopIndex);
				if (objectElements.length()>0)
				{
					
					ArrayList<Integer> alUserIds = new ArrayList<Integer>(); 
					
					String strUGCID = objectElements.getString("ugcID");
					
					// A missing or malformed "shareList" only ends this inner loop; the ids read
					// before the failure are kept and the entry is still added.
					try{
						
						JSONArray alUserShareList = objectElements.getJSONArray("shareList");
						for (int iElements = 0; iElements < alUserShareList.length(); iElements++) {
							
							// Ids are read as long and narrowed to int by the cast.
							alUserIds.add((int) alUserShareList.getLong(iElements));
						}
					}catch (JSONException e) {
						e.printStackTrace();
					}
					FetchedResponseObjectVO vo = new FetchedResponseObjectVO(strUGCID, alUserIds);
					alSharedObjectList.add(vo);
					
				}
			}
			
		}catch(Exception e){
			alSharedObjectList = null;
			e.printStackTrace();
		}
		
		return alSharedObjectList;
	}
	
	@Override
	public void parseResponse(String objRawResponse) {
		// A new object on every call, so no result from an earlier parse survives.
		this.response = new FetchCollaborationShareDataResponse();
		
		try {
			JSONObject jsonContent = new JSONObject(objRawResponse);
			
			response.setSuccess(jsonContent.getString("responseCode")
					.equalsIgnoreCase("200"));
			
			// Runs whether or not the code was 200; if "responseCode" is missing, getString throws
			// first and the response keeps neither flag nor list.
			response.setFetchCollaborationShareDataList(this.parseShareList(jsonContent));
			
		} catch (Exception e) {
		}
	}
	
	@Override
	public IServiceResponse getData() {
		return response;
	}

	/**
	 * Needs an "invalidFields" object and an integer "responseCode"; "responseMsg" is optional and
	 * defaults to an empty string, and a missing required key makes this return null.
	 */
	private ServiceException parseError(JSONObject errorResponse){
		
		
		try {
			HashMap<String, String> invalidFields = (HashMap<String, String>) ServiceConstant
					.jsontoMap(errorResponse
							.getJSONObject("invalidFields"));
			
			
			int responsecode = errorResponse
					.getInt("responseCode");
			String responsemessage = "";

			if (errorResponse.has("responseMsg")) {
				responsemessage = errorResponse
						.getString("responseMsg");
			}
			return new ServiceException(responsecode,
					responsemessage, getServiceType(), invalidFields);
		} catch (Exception e) {
			
		}
		return null;
		
	}

	@Override
	public void parseError(String errorResponse) {

		this.response = new FetchCollaborationShareDataResponse();

		if (errorResponse.equalsIgnoreCase(Constants.SERVER_CONNECTIONEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Integer> hsmErrorDesc = new HashMap<String, Integer>();
			hsmErrorDesc.put("connectionerror", Constants.ERROR_CODE_CONNECTIONTIMEOUT);

			response.setErrorMessage(new ServiceException(1,
					"SERVER_CONNECTIONEXCEPTION", getServiceType(),hsmErrorDesc));
		} 
		else if (errorResponse.equalsIgnoreCase(Constants.SERVER_SOCKETTIMEOUTEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Integer> hsmErrorDesc = new HashMap<String, Integer>();
			hsmErrorDesc.put("connectionerror", Constants.ERROR_CODE_SOCKETTIMEOUT);

			response.setErrorMessage(new ServiceException(1,
					"SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(),hsmErrorDesc));
		} 
		else if (errorResponse.equalsIgnoreCase(Constants.SERVER_UNKNOWNEXCEPTION)){
			response.setSuccess(false);
			HashMap<String, Integer> hsmErrorDesc = new HashMap<String, Integer>();
			hsmErrorDesc.put("connectionerror", Constants.ERROR_CODE_UNKNOWN);

			response.setErrorMessage(new ServiceException(1,
					"SERVER_UNKNOWNEXCEPTION", getServiceType(),hsmErrorDesc));
		}
		else {
				// If the text is not JSON, the exception is swallowed and the fresh response keeps
				// no success flag or error.
				try {
					JSONObject jsonContent = new JSONObject(errorResponse);
					response.setSuccess(false);
					
					response.setErrorMessage(this.parseError(jsonContent));

				} catch (Exception e) {

				}
			}
		
		}
	}
