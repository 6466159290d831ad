/*
 * Fetches the collaboration entries for one book from the server and turns the JSON reply into a
 * FetchCollaborationResponse. The constructor builds the request URL and the token header. A
 * caller then runs the NetworkCall from getRequest, passes the body to parseResponse on success or
 * to parseError on failure, and reads the result through getData. Both parse methods replace the
 * shared collabResponse field, so getData returns null until one of them has run. parseResponse
 * hands the root object to parseCollabData, which builds one value object per element of the
 * "ugcList" array.
 */
package app.collab.service;

import android.content.Context;

import com.rentalio.database.dbutility.Constants;
import com.rentalio.epubreader.Utility.Utils;

import com.rentalio.database.datamodels.FecthCollaborationDataVO;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.ServiceRequest;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.NetworkCall;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.FetchCollaborationResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollabDataService implements ServiceRequest {

	/**
	 * Built once in the constructor and returned unchanged by getRequest.
	 */
	private NetworkCall request = null;
	/**
	 * Holds the result of the latest parseResponse or parseError call; it is null before either
	 * runs.
	 */
	private FetchCollaborationResponse collabResponse = null;
	
	
	public CollabDataService(Context context, long bookId, String timeStamp , String bookVersion , String usertoken) {
		
// The positional arguments are 1 the device id, 2 the book id, 3 the timestamp and 4 the book
// version; the version segment in the path is fixed text, not a parameter.
final String URI = "services/api/reader/collab/%1$s/ANDROID/%2$s/v3.9.4/fetchCollabData?timestamp=%3$s&bookVersion=%4$s";
		
		// For bookId 42, timestamp "t" and bookVersion "v", the URL ends with
		// "/ANDROID/42/v3.9.4/fetchCollabData?timestamp=t&bookVersion=v".
		String serverUrl = ServiceConstant.SERVICE_SERVER_ROOT + String.format(URI, Utils.getDeviceId(context), bookId ,timeStamp, bookVersion);
		
		request = new NetworkCall(serverUrl, context);
		// The user token is sent as a header rather than as part of the URL.
		request.addHeader("usertoken", usertoken);
	}
	
	
	/**
	 * Returns an empty list when "ugcList" is empty. Returns null when the root lacks that array
	 * or an element is not a JSON object, because getJSONArray and getJSONObject then throw and
	 * the outer handlers clear the list.
	 */
	private ArrayList<FecthCollaborationDataVO> parseCollabData(JSONObject rootObject){
	
		ArrayList<FecthCollaborationDataVO> fecthCollabList = new ArrayList<FecthCollaborationDataVO>();
		String timeStamp = "";
		// These are declared outside the loop, so a field keeps the previous element's value
		// unless it is reassigned; every field that is passed to the value object is reassigned
		// for each element.
		String ID = "", uGcData = "", type = "", createdOn = "", createdBy = "",
				metadata = "", pageId = "0", status = "", important = "",
				actionTaken = "", noteShared = "", folioId = "";
		try {
			
			
			// One timestamp is shared by every entry; when the reply has none, Utils.getDateTime
			// supplies it instead.
			if(rootObject.has("timestamp")){
				timeStamp = rootObject.getString("timestamp"); 
			}else{
				timeStamp = Utils.getDateTime();
			}
			
			
			JSONArray collabList = rootObject.getJSONArray("ugcList");
			
			
			JSONObject collabObj = null;
		   for(int i = 0; i < collabList.length(); i++){
			   collabObj = collabList.getJSONObject(i);

			   // Empty objects are skipped, so an element such as {} adds nothing to the list.
			   if(collabObj != null && collabObj.length()>0){
			   
				   
					
				   // An exception while reading or building one entry drops only that entry; the
				   // remaining elements are still parsed.
				   try{

						// optString yields "" for a missing key, so absent fields become empty
						// strings rather than errors.
						ID = collabObj.optString("id");
						uGcData  = collabObj.optString("ugcData");
						type =     collabObj.optString("type");
						createdOn = collabObj.optString("createdOn");
						createdBy = collabObj.optString("createdBy");
						metadata = collabObj.optString("metadata");
						
						// A missing pageId becomes "0" rather than the "" that optString would
						// give.
						if(collabObj.has("pageId")){
							pageId = collabObj.optString("pageId");
						}else{
							pageId = "0";
						}
						status   = collabObj.optString("status");
						important = collabObj.optString("important");
						actionTaken = collabObj.optString("actionTaken");
						if(collabObj.has("noteShared")){
						noteShared = collabObj.optString("noteShared");
						}
						folioId = collabObj.optString("folioID");
							

				 

						FecthCollaborationDataVO responsefecthCollabData = new FecthCollaborationDataVO(ID, uGcData, type, createdOn, createdBy, metadata, pageId, status, important, actionTaken, timeStamp,folioId);


						fecthCollabList.add(responsefecthCollabData);

					
						
					}catch (Exception e) {
						e.printStackTrace();
					}
					
					
					
					
				
			   }
		   }
					
	    	
			
		} catch (JSONException e) {
			fecthCollabList = null;
			e.printStackTrace();
		}catch (Exception e) {
			fecthCollabList = null;
			e.printStackTrace();
		}
		
		
		return fecthCollabList;

	}
	
	
	/**
	 * Builds a ServiceException from the reply's "invalidFields" map, its "responseCode" and an
	 * optional "responseMsg". It returns null when "invalidFields" or "responseCode" is missing or
	 * unreadable, so parseError may store a null error.
	 */
	private ServiceException parseServiceException( JSONObject pJsonObj )
	{
		try
		{
			JSONObject invalidFields = pJsonObj.getJSONObject( "invalidFields" );
			HashMap<String, Integer> errorList = (HashMap<String, Integer>) ServiceConstant.jsontoMap( invalidFields );
			int responseCode = pJsonObj.getInt( "responseCode" );
			
			String errorMessage = "";
			
			if ( pJsonObj.has( "responseMsg" ) )
				errorMessage = pJsonObj.getString( "responseMsg" ); 
			
			return new ServiceException( responseCode, errorMessage, getServiceType(), errorList );
		}
		
		catch ( Exception e )
		{
			return null;
		}
	}	
	
	public SERVICETYPES getServiceType(){
		return SERVICETYPES.FETCH_COLLAB_DATA_REQUEST;
	}
	
	@Override
	public NetworkCall getRequest(){
		return this.request;
	}
	
	@Override
	public ConnectionInfo getHttpMethod() {
		return ConnectionInfo.GET;
	}

	/**
	 * Returns true only when "responseCode" equals "200", ignoring case; text that does not parse
	 * or lacks a code gives false.
	 */
	@Override
	public boolean isResponseSuccessful(String pResponse) {
		try
		{
			JSONObject jsonObj = new JSONObject( pResponse );		
			return ( jsonObj.getString( "responseCode" ).equalsIgnoreCase( "200" ) );
		}
		
		catch ( JSONException exce )
		{
			exce.printStackTrace();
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
	public void parseResponse(String JsonData) {
		
		collabResponse = new FetchCollaborationResponse();
		try
		{
			JSONObject jsonObj = new JSONObject(JsonData);
			// If "responseCode" is missing, the exception skips both setters and the new response
			// carries no list.
			collabResponse.setSuccess( jsonObj.getString( "responseCode" ).equalsIgnoreCase( "200" ) );
			
			ArrayList<FecthCollaborationDataVO> collabList  = parseCollabData(jsonObj);

			// The list may be null, because parseCollabData returns null when "ugcList" is
			// malformed.
			collabResponse.setFetchCollabList(collabList);

			
		}catch (Exception e) {
		}
		
	}

	@Override
	public IServiceResponse getData() {
		return collabResponse;
	}

	@Override
	public void parseError(String JsonData) {
		
		collabResponse = new FetchCollaborationResponse();
		
		// The three Constants strings are compared case-insensitively before any JSON parsing.
		// Each one gives ServiceException code 1, with its own error code under the
		// "connectionerror" key.
		if ( JsonData.equalsIgnoreCase( Constants.SERVER_CONNECTIONEXCEPTION ) )
		{
			collabResponse.setSuccess( false );
			HashMap<String, Integer> errorList = new HashMap<String, Integer>();
			errorList.put( "connectionerror", Constants.ERROR_CODE_CONNECTIONTIMEOUT );
			collabResponse.setErrorMessage( new ServiceException( 1, "SERVER_CONNECTIONEXCEPTION", getServiceType(), errorList ) );
		}
		
		else if ( JsonData.equalsIgnoreCase( Constants.SERVER_SOCKETTIMEOUTEXCEPTION ) )
		{
			collabResponse.setSuccess( false );
			HashMap<String, Integer> errorList = new HashMap<String, Integer>();
			errorList.put( "connectionerror", Constants.ERROR_CODE_SOCKETTIMEOUT );
			collabResponse.setErrorMessage( new ServiceException( 1, "SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(), errorList ) );
		}
		
		else if ( JsonData.equalsIgnoreCase( Constants.SERVER_UNKNOWNEXCEPTION ) )
		{
			collabResponse.setSuccess( false );
			HashMap<String, Integer> errorList = new HashMap<String, Integer>();
			errorList.put( "connectionerror", Constants.ERROR_CODE_UNKNOWN );
			collabResponse.setErrorMessage( new ServiceException( 1, "SERVER_UNKNOWNEXCEPTION", getServiceType(), errorList ) );
		}
		
		else
		{
			// Any other text is parsed as a JSON error body; if it is not valid JSON, the fresh
			// response is left with neither a success flag nor an error set.
			try
			{
				JSONObject jsonObj = new JSONObject( JsonData );
				collabResponse.setSuccess( false );
				collabResponse.setErrorMessage( parseServiceException( jsonObj ) );
			}
			
			catch ( Exception e )
			{
				
			}
		}
		
	}

}
