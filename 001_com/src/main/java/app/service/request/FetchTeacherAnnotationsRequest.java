/*
 * Builds an authenticated GET for a group's teacher annotations since a given timestamp, and
 * flattens the reply into one list of annotation records sorted by page. getRequest and
 * getHttpMethod describe the call. parseResponse or parseError then replaces the response that
 * getData returns. parseTeacherAnnotations does the flattening, and buildServiceException turns a
 * JSON error body into a ServiceException.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.database.dbutility.Constants;
import com.rentalio.epubreader.Utility.Utils;

import com.rentalio.customui.datamodel.FetchTeacherAnnotationVO;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.ServiceCallback;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.NetworkRequest;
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

public class FetchTeacherAnnotationsRequest implements ServiceCallback {

	private NetworkRequest request;

	private FetchTeacherAnnotationsResponse response;
	
	public FetchTeacherAnnotationsRequest(Context context, long groupId,String timeStamp, String bookVersion, String usertoken) {
		// timeStamp is inserted as given, without URI encoding, after the device id and group id.
		String url = ServiceConstant.SERVICE_SERVER_ROOT + String.format(
				"services/api/reader/collab/%1$s/ANDROID/%2$s/fetchTeacherAnnotations?timestamp=%3$s&bookVersion=%4$s",
				Utils.getDeviceId(context),
				groupId,
				timeStamp,
				bookVersion);
		request = new NetworkRequest(url, context);
		// The JSON content type and accept values go through addParameter, the same way as
		// usertoken.
		request.addParameter("Content-Type", "application/json");
		request.addParameter("Accept", "application/json");
		request.addParameter("usertoken", usertoken);
	}

	@Override
	public NetworkRequest getRequest() {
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
	public boolean isResponseSuccessful(String result) {
		boolean hasData = false;
		try {
			JSONObject responseJsonObj = new JSONObject(result);
			// True only when responseCode reads as 200, ignoring case. A body that is not JSON or
			// lacks the code gives false.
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
		response = new FetchTeacherAnnotationsResponse();
		try{
			JSONObject json = new JSONObject(result);
			// If responseCode is missing, the catch skips this line and the list stays unset.
			// Otherwise the list is stored even when a failed parse returned null.
			response.setSuccess(json.getString("responseCode").equalsIgnoreCase("200"));		
			
			response.setListOfAnnotataion(parseTeacherAnnotations(new JSONObject(result)));
		}catch(Exception e){
			
		}
	}

	@Override
	public IServiceResponse getData() {
		return response;
	}

	@Override
	public void parseError(String result) {
		response = new FetchTeacherAnnotationsResponse();
		// Three sentinel strings become code 1 errors with a connectionerror entry. Any other text
		// is read as a JSON error body.
		if(result.equalsIgnoreCase(Constants.SERVER_CONNECTIONEXCEPTION)){
			response.setSuccess(false);
			HashMap <String,Integer>connectionstatus = new HashMap<String, Integer>();
			connectionstatus.put("connectionerror",Constants.ERROR_CODE_CONNECTIONTIMEOUT);
			response.setErrorMessage(new ServiceException(1,"SERVER_SOCKETTIMEOUTEXCEPTION" ,getServiceType(),connectionstatus));
		} else if(result.equalsIgnoreCase(Constants.SERVER_SOCKETTIMEOUTEXCEPTION)){
			response.setSuccess(false);
			HashMap <String,Integer>connectionstatus = new HashMap<String, Integer>();
			connectionstatus.put("connectionerror",Constants.ERROR_CODE_SOCKETTIMEOUT);
			response.setErrorMessage(new ServiceException(1,"SERVER_SOCKETTIMEOUTEXCEPTION" ,getServiceType(),connectionstatus));
		}else if(result.equalsIgnoreCase(Constants.SERVER_UNKNOWNEXCEPTION)){
			response.setSuccess(false);
			HashMap <String,Integer>connectionstatus = new HashMap<String, Integer>();
			connectionstatus.put("connectionerror",Constants.ERROR_CODE_UNKNOWN);
			response.setErrorMessage(new ServiceException(1,"SERVER_UNKNOWNEXCEPTION" ,getServiceType(),connectionstatus));
				
		}else{
			try{
				JSONObject json = new JSONObject(result);
				// Success is forced to false whatever responseCode the body holds. The stored
				// error is null when invalidFields or responseCode is absent.
				response.setSuccess(false);		
				
				response.setErrorMessage(buildServiceException(json));
			}catch(Exception e){
				
			}
		}
	}
	
	/**
	 * Returns null whenever invalidFields is not an object or responseCode is not an int.
	 * responseMsg defaults to an empty string.
	 */
	private ServiceException buildServiceException(JSONObject responseJsonObj)
	 {
	  ServiceException serviceException = null;
	  try
	  {
	   HashMap<String, Object> invalidFieldsMap = (HashMap<String, Object>) ServiceConstant.jsontoMap(responseJsonObj.getJSONObject("invalidFields"));
	   int responseCode = responseJsonObj.getInt("responseCode");
	   String responseMsg = (responseJsonObj.has("responseMsg")) ? responseJsonObj.getString("responseMsg") : "";
	   serviceException = new ServiceException(responseCode, responseMsg, getServiceType(), invalidFieldsMap);
	  }
	  catch (Exception e)
	  {
	   serviceException = null;
	  }
	  return serviceException;
	 }
	
	/**
	 * Flattens every page's ugcList into one list and stamps each record with the top-level
	 * timeStamp, or "0" when it is absent. Empty entries are skipped. An entry missing id,
	 * localId, ugcData, type, metadata, important, createdBy.id or folioID discards the whole
	 * result and returns null, while status and pageId are optional.
	 */
	private ArrayList<FetchTeacherAnnotationVO> parseTeacherAnnotations(JSONObject arg)
	{
		ArrayList<FetchTeacherAnnotationVO> listOfAnnotataion =new ArrayList<FetchTeacherAnnotationVO>();
		JSONObject TeacherDataObj;
		// status is declared once outside the loop and reset for each entry. An entry
		// without status gets an empty value.
		String ugcId,localId,ugcData,type,metadata,pageID="0",important,status = "";
		String timeStamp = "0";
		long createdBy;
		String folioID;
		try{

			if(arg.has("timeStamp")){
				timeStamp = arg.getString("timeStamp");
			}
			JSONArray arr = arg.getJSONArray("pageUgc");

			for(int i=0;i<arr.length();i++){
				JSONArray pageUgcArray = (JSONArray)(arr.getJSONObject(i).getJSONArray("ugcList"));
				for(int j=0;j<pageUgcArray.length();j++){
					TeacherDataObj = (JSONObject)pageUgcArray.getJSONObject(j);
					
					if(TeacherDataObj.length()>0){
						ugcId = TeacherDataObj.getString("id");
						localId = TeacherDataObj.getString("localId");
						ugcData = TeacherDataObj.getString("ugcData");
						type = TeacherDataObj.getString("type");
						metadata = TeacherDataObj.getString("metadata");
						important = TeacherDataObj.getString("important");
						status = "";
						if(TeacherDataObj.has("status")){
							status=TeacherDataObj.getString("status") ;
						}
						// Reset for each entry, so a missing pageId gives "0" rather than the
						// previous entry's page.
						pageID = "0";
						if(TeacherDataObj.has("pageId")){
							pageID = TeacherDataObj.getString("pageId");
						}
						createdBy=TeacherDataObj.getJSONObject("createdBy").getLong("id");
						folioID= TeacherDataObj.getString("folioID");
						
						
						
						// Only ugcData is unescaped; metadata is stored as received.
						listOfAnnotataion.add(new FetchTeacherAnnotationVO(ugcId, localId, Utils.unescapeString(ugcData), type, metadata, pageID, important, timeStamp,createdBy,status,folioID));
					}
				}
			}
	
		}catch(JSONException e){
			e.printStackTrace();
			listOfAnnotataion= null;
		}catch(Exception e){
			e.printStackTrace();
			listOfAnnotataion = null;
		}
		if(listOfAnnotataion != null && listOfAnnotataion.size()>0)
		{
			// Sorted by page; entries on one page keep the order they were parsed in.
			Collections.sort(listOfAnnotataion, new Comparator<FetchTeacherAnnotationVO>() {
				
				@Override
				public int compare(FetchTeacherAnnotationVO p1, FetchTeacherAnnotationVO p2) {
					// pageId values must be decimal integers. This runs outside the try, so a
					// value like "p4" throws NumberFormatException up to parseResponse, which then
					// stores no list. Example: pageIds "12", absent and "3" sort as "0", "3",
					// "12".
					return (Integer.parseInt(p1.getPageID()) < Integer.parseInt(p2.getPageID())? -1 : (Integer.parseInt(p1.getPageID()) > Integer.parseInt(p2.getPageID())? 1 : 0)) ;  
				}
			});
		}
		return listOfAnnotataion;
	}
}
