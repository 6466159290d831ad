/*
 * Builds a GET request for the teacher annotations of a collaboration and turns the reply into a
 * FetchTeacherAnnotationsResponse. The constructor puts the device id, collaboration id, last sync
 * timestamp and book id into the URL and sets JSON headers plus the user token. parseResponse
 * records whether "responseCode" is "200". It then flattens each page's "ugcList" under "pageUgc"
 * into one list of annotation value objects, sorted by numeric page id. parseError handles
 * connection sentinels and JSON error bodies in the same way as the other request classes, and
 * getData returns whatever the latest parse stored.
 */
package app.collab.service;

import android.content.Context;

import com.rentalio.database.dbutility.Constants;
import com.rentalio.epubreader.Utility.Utils;

import com.rentalio.customui.datamodel.FetchTeacherAnnotationVO;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.ServiceRequest;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.NetworkCall;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.FetchTeacherAnnotationsResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherAnnotationsRequest implements ServiceRequest {
	private NetworkCall request;
	private FetchTeacherAnnotationsResponse response;
	
	
	public TeacherAnnotationsRequest(Context context, long collaborationID, String lastSynchTimeStamp, String bookID,String userToken) {
		
	
		// The book id is sent as the "bookVersion" query parameter; the timestamp goes in the
		// lowercase "timestamp" parameter.
		String url = ServiceConstant.SERVICE_SERVER_ROOT+String.format("services/api/reader/collab/%1$s/ANDROID/%2$s/fetchTeacherAnnotations?timestamp=%3$s&bookVersion=%4$s", Utils.getDeviceId(context),collaborationID,lastSynchTimeStamp,bookID);
		this.request = new NetworkCall(url, context);

		this.request.addHeader("Content-Type", "application/json");
		this.request.addHeader("Accept", "application/json");
		this.request.addHeader("usertoken", userToken);
		

	}
	
	/**
	 * Returns null unless the body has an "invalidFields" object and an integer "responseCode"; a
	 * missing "responseMsg" leaves the message empty.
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
	
	/**
	 * Unlike an absent optional key, a missing "pageUgc", a page without "ugcList", or an entry
	 * lacking id, localId, ugcData, type, metadata, important, createdBy.id or folioID throws, and
	 * the whole result becomes null rather than partial.
	 */
	private ArrayList<FetchTeacherAnnotationVO> parseAnnotations(JSONObject jsonContent) {
		
		ArrayList<FetchTeacherAnnotationVO> listOfTeacherAnnotation = new ArrayList<FetchTeacherAnnotationVO>(); 
		
		try {
			
			String strUGCID;
			String localId;
			String ugcData;
			String ugcType;
			String metaData;
			
			String important;
			String createdOn="0";
			 String status ="";
			 long createdById;
			 String folioID;
			 // each entry's "pageId", or "0" when it has none
			 String pageID="0";
			 
			
			// The reply-level "timeStamp" is copied into every annotation's createdOn, so all
			// entries from one reply share it; "0" is used when it is absent.
			if(jsonContent.has("timeStamp")){
				createdOn = jsonContent.getString("timeStamp");
			}

			JSONArray alShareList = jsonContent.getJSONArray("pageUgc");
			for(int i=0; i<alShareList.length();i++)
			{
				JSONObject jsonJSONObject = alShareList.getJSONObject(i);
				JSONArray pageTeacherAnnotationList=jsonJSONObject.getJSONArray("ugcList");
				
				for (int iLoopIndex = 0; iLoopIndex < pageTeacherAnnotationList.length(); iLoopIndex++) {
					JSONObject objectElements = pageTeacherAnnotationList.getJSONObject(iLoopIndex);
					// Empty entry objects are skipped and produce no value object.
					if (objectElements.length()>0)
					{
						
						strUGCID = objectElements.getString("id");
						localId = objectElements.getString("localId");
						ugcData = objectElements.getString("ugcData");
						ugcType = objectElements.getString("type");
						metaData = objectElements.getString("metadata");
						
						important = objectElements.getString("important");
						
						// status is empty when an entry has none
						status = "";
						if(objectElements.has("status")){
							status = objectElements.getString("status");
						}
						
						// Reset on every entry so a previous entry's page id is not carried over
						// to one that lacks "pageId".
						pageID = "0";
						if(objectElements.has("pageId")){
							pageID = objectElements.getString("pageId");
						}
						
						// "createdBy" must be a nested object with a numeric "id".
						createdById = objectElements.getJSONObject("createdBy").getLong("id");
						folioID=objectElements.getString("folioID");
						
						// The stored ugcData is passed through Utils.unescapeString first; the
						// other fields are stored as read.
						FetchTeacherAnnotationVO vo = new FetchTeacherAnnotationVO(strUGCID, localId, Utils.unescapeString(ugcData), ugcType, metaData, pageID, important, createdOn, createdById,status,folioID);
						listOfTeacherAnnotation.add(vo);
					}
					
				}
			}
			
		} catch (JSONException e) {
			listOfTeacherAnnotation = null;
			e.printStackTrace();
		}catch (Exception e) {
			listOfTeacherAnnotation = null;
			e.printStackTrace();
		}
		// Sorting is skipped for a null result from a parse failure and for an empty list.
		if(listOfTeacherAnnotation != null && listOfTeacherAnnotation.size()>0){
			// Page ids are compared as integers, not as text, so "10", "2", "0" sort to "0", "2",
			// "10"; Collections.sort is stable, so annotations on the same page keep their reply
			// order.
			Collections.sort(listOfTeacherAnnotation, new Comparator<FetchTeacherAnnotationVO>() {
		        @Override
		        public int compare(FetchTeacherAnnotationVO  s1, FetchTeacherAnnotationVO  s2) {
		            
		        	if (Integer.parseInt(s1.getPageID()) < Integer.parseInt(s2.getPageID())) {
						return -1;
					} else if (Integer.parseInt(s1.getPageID()) > Integer.parseInt(s2.getPageID())) {
						return 1;
					}
					return 0;
		            
		        }
		    });
		}
		return listOfTeacherAnnotation;
	}
	
	@Override
	public NetworkCall getRequest() {
		return request;
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.FETCHTEACHERANNOTATIONREQUEST;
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

	@Override
	public void parseResponse(String objRawResponse) {
		this.response = new FetchTeacherAnnotationsResponse();
		
		try {
			JSONObject jsonContent = new JSONObject(objRawResponse);
			
			response.setSuccess(jsonContent.getString("responseCode")
					.equalsIgnoreCase("200"));
			
			// The raw text is parsed a second time for the list, after the success flag is set; a
			// missing "responseCode" throws before this line, leaving the list unset.
			response.setListOfAnnotataion(this.parseAnnotations(new JSONObject(objRawResponse)));
		} catch (Exception e) {
		}
	}
	
	@Override
	public IServiceResponse getData() {
		return response;
	}
	
	@Override
	public void parseError(String errorResponse) {

		this.response = new FetchTeacherAnnotationsResponse();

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

			try {
				JSONObject jsonContent = new JSONObject(errorResponse);
				response.setSuccess(false);

				response.setErrorMessage(this.parseError(jsonContent));

			} catch (Exception e) {

			}
		}
	}

}
