/*
 * Uploads a book's user-generated content items in one POST and maps the server's reply back to
 * per-book results. The constructor wraps the caller's JSON array into a request body through
 * buildRequestBody and, only when a body results, attaches it with the token and JSON headers.
 * After the call, parseResponse records the success flag and uses parseUgcItems to pair each
 * item's server id with its local id under its book id, while parseError covers transport and
 * server failures. Retries are disabled, and getData returns null until one of the two parsers has
 * run.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.database.dbutility.Constants;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.ServiceCallback;
import com.rentalio.service.datamodel.SaveUGCResponseItem;
import com.rentalio.service.datamodel.UGCSaveObject;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.UGCSyncResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveUgcRequest implements ServiceCallback{
	private JSONArray ugcList;
	private Context context;
	private NetworkRequest request = null;
	private UGCSyncResponse response;
	private long bookId;
	private String bookVersion;

	
	public SaveUgcRequest(Context mContext, long bookId,String bookVersion, long userId,String usertoken,boolean isMarkFav,String folioID, JSONArray listOfUGCItems) {
		this.context = mContext;
		this.bookId = bookId;
		// bookVersion must be stored before buildRequestBody runs below, since that method reads
		// the field rather than a parameter.
		this.bookVersion = bookVersion;
		this.ugcList = listOfUGCItems;
		
		
		String serviceURL = ServiceConstant.SERVICE_SERVER_ROOT;
		
		serviceURL += String.format("services/api/reader/ugc/%1$s/ANDROID/saveUGC",
				Utils.getDeviceId(context));
		
		request = new NetworkRequest(serviceURL, mContext);
		
		String ugcBody = null;
        try {
			ugcBody = buildRequestBody(bookId,userId,isMarkFav,folioID,this.ugcList);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
        // With an empty item array buildRequestBody returns null, and if it throws the body stays
        // null too; either way no body, token or headers are attached.
        if (ugcBody != null && ugcBody.length() > 0) {
            request.setBody("", ugcBody);
            request.addParameter("usertoken",usertoken);
            request.addParameter("Content-Type", "application/json");
            request.addParameter("Accept", "application/json");
        }
	}
	
	/**
	 * Concatenates the arrays in argument order into a new array, e.g. [a] and [b, c] give [a, b,
	 * c]; no arguments give an empty array.
	 */
	private  JSONArray mergeJsonArrays(JSONArray... arrays) throws JSONException{
		JSONArray joinedArray = new JSONArray();
		for(JSONArray arry : arrays) {
			for(int index = 0 ; index < arry.length(); index++) {
					joinedArray.put(arry.get(index));
			}
		}
		return joinedArray;
	}
	/**
	 * Expects {timestamp, bookUgcList:[{bookID, ugcList:[{id, localId, type}]}]} and returns a
	 * table keyed by book id. Every item gets the reply's single top-level timestamp, and empty
	 * item objects are skipped.
	 */
	private Hashtable<Long, UGCSaveObject> parseUgcItems(JSONObject jsonObject){
		Hashtable<Long, UGCSaveObject> hashtable = new Hashtable<Long, UGCSaveObject>();
		ArrayList<UGCSaveObject> listOfUgc = new ArrayList<UGCSaveObject>();
		try{
		SaveUGCResponseItem resItem;
		String timestamp = jsonObject.getString("timestamp");
		JSONArray ugcJsonObject = jsonObject.getJSONArray("bookUgcList");
			for(int i = 0; i < ugcJsonObject.length(); i++) {
				JSONObject value = ugcJsonObject.getJSONObject(i);
				long bookId = value.getLong("bookID");
				JSONArray ugcArray = value.getJSONArray("ugcList");
				UGCSaveObject saveUgcObject = new UGCSaveObject(bookId);
				
				for(int index = 0; index < ugcArray.length(); index++){
					JSONObject jsonValue = ugcArray.getJSONObject(index);
				
					if(jsonValue.length() > 0 ){
						resItem = new SaveUGCResponseItem(jsonValue.getString("id"),
								jsonValue.getString("localId"),jsonValue.getString("type"),
								timestamp);
					
						saveUgcObject.addUGCItem(resItem);
						
					}
					
				}
				listOfUgc.add(saveUgcObject);
				// A bookID that appears twice replaces the earlier entry, so only the last set of
				// items for that book survives.
				hashtable.put(bookId, saveUgcObject);
				
				
			}
			
		}catch(JSONException e){
			// Any missing key or wrong type discards all books parsed so far and returns null
			// rather than a partial table.
			hashtable = null;
			e.printStackTrace();
		}
		catch(Exception e){
			hashtable = null;
			e.printStackTrace();
		}
		
		
		
		return hashtable;
	}
	
	/**
	 * Returns null when invalidFields is not an object or responseCode is not an integer;
	 * responseMsg defaults to an empty string.
	 */
	@SuppressWarnings("unchecked")
	private ServiceException buildServiceException(JSONObject object) {
		ServiceException mServiceException;
		try {
			JSONObject jsonObject = object.getJSONObject("invalidFields");

			HashMap<String, Object> mInvalidFieldMap = (HashMap<String, Object>) ServiceConstant
					.jsontoMap(jsonObject);

			int responseCode = object.getInt("responseCode");
			String responseMsg = "";
			if(object.has("responseMsg")){
				responseMsg = object.getString("responseMsg");
			}
			
			mServiceException = new ServiceException(responseCode, responseMsg,
					getServiceType(), mInvalidFieldMap);
			return mServiceException;
		} catch (Exception ex) {
			return null;
		}

	}
	
	public String buildRequestBody(long Id ,long userId,boolean isMarkFav,String folioID,JSONArray ugcListAppData) throws JSONException {
		JSONObject parent = new JSONObject();
		JSONArray bookUgcList = new JSONArray();
		JSONObject bookUgcObject = new JSONObject();
		JSONArray ugcList = new JSONArray();
		JSONArray resultJsonArray = new JSONArray();
		// An empty item array yields null instead of a body with an empty ugcList.
		if(ugcListAppData.length() > 0) {
			try {
				// Merging the fresh empty array with the caller's array gives a new array holding
				// the same items in order.
				resultJsonArray = mergeJsonArrays(ugcList, ugcListAppData);
			}
			catch(Exception e) {
				throw new JSONException("JSON EXCEPTION"); 
			}
			
			// The book id is sent as text, so 42 becomes "42"; the result reads
			// {"ugcBookList":[{"bookID":"42","bookVersion":...,"ugcList":[...]}]}.
			bookUgcObject.put("bookID", Id + "");
			bookUgcObject.put("bookVersion", bookVersion);
			bookUgcObject.put("ugcList", resultJsonArray);
			bookUgcList.put(bookUgcObject);
			parent.put("ugcBookList", bookUgcList);

			return parent.toString();
		}
		else{
			return null;
		}

	}
	
	@Override
	public NetworkRequest getRequest() {
		return request;
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.BOOKBACKGROUNDREQUEST;
	}

	@Override
	public ConnectionInfo getHttpMethod() {
		return ConnectionInfo.POST;
	}

	@Override
	public boolean isResponseSuccessful(String data) {
		JSONObject object;
		try {
			object = new JSONObject(data);
			if (object.getString("responseCode").equalsIgnoreCase("200")) {
				return true;
			} else {
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean isRetryAllowed() {
		return false;
	}

	@Override
	public void onRequestRetry() {

	}

	@Override
	public void parseResponse(String service_response) {
		response = new UGCSyncResponse();
		JSONObject object;
		try {
			// If the reply is not JSON or lacks responseCode, the exception is swallowed and the
			// response carries neither flag nor items.
			object = new JSONObject(service_response);
			// The flag is set before the items are parsed, so a reply with code 200 but a
			// malformed list still reports success, with a null item table.
			response.setSuccess(object.getString("responseCode").equalsIgnoreCase("200"));
			response.setListOfUGCItems(parseUgcItems(object));
		} catch (Exception e) {
			
		}
		
	}

	@Override
	public IServiceResponse getData() {
		
		return response;
	}

	@Override
	public void parseError(String error) {
		response = new UGCSyncResponse();
		
		// Transport failures arrive as fixed sentinel strings and map to code 1 with a
		// connectionerror entry; other text is parsed as a JSON error body, and a parse failure
		// leaves the response without a flag or an error.
		if (error.equalsIgnoreCase(Constants.SERVER_CONNECTIONEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Object> mInvalidFieldMap = new HashMap<String,Object>();
			mInvalidFieldMap.put("connectionerror", Constants.ERROR_CODE_CONNECTIONTIMEOUT);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_CONNECTIONEXCEPTION", getServiceType(), mInvalidFieldMap));
		} else if (error
				.equalsIgnoreCase(Constants.SERVER_SOCKETTIMEOUTEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Object> mInvalidFieldMap = new HashMap<String,Object>();
			mInvalidFieldMap.put("connectionerror", Constants.ERROR_CODE_SOCKETTIMEOUT);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(), mInvalidFieldMap));
		} else if (error.equalsIgnoreCase(Constants.SERVER_UNKNOWNEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Object> mInvalidFieldMap = new HashMap<String,Object>();
			mInvalidFieldMap.put("connectionerror", Constants.ERROR_CODE_UNKNOWN);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_UNKNOWNEXCEPTION", getServiceType(), mInvalidFieldMap));
		} else {
			try {
				JSONObject object = new JSONObject(error);
				response.setSuccess(false);
				response.setErrorMessage(buildServiceException(object));
			} catch (Exception e) {
				
			}
		}
		
	}
	
}
