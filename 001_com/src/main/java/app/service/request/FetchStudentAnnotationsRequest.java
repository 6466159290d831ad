/*
 * Builds an authenticated GET for one content item and subscription, and turns the reply into a
 * list of pages, each holding its pen strokes and links. getRequest and getHttpMethod describe the
 * call. parseResponse takes a reply body and parseError takes a failure text; each replaces the
 * response that getData returns, so getData gives null before either has run. parseUserPages walks
 * the pageUgc entries, handing pen metadata to applyPentoolData and parsePointArray, and link
 * metadata to applyLinkData.
 */
package app.service.request;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;

import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.UserPageVO;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.database.dbutility.Constants;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.ServiceCallback;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.FetchStudentDataServiceResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the fetchStudentAnnotations GET call and parses its reply into per-page pen and link
 * annotations. The reply body arrives through parseResponse, which fills the response that getData
 * returns.
 */
public class FetchStudentAnnotationsRequest implements ServiceCallback {
	
	private NetworkRequest request;
	private FetchStudentDataServiceResponse response;
	/**
	 * Kept only so parseUserPages can construct LinkVO objects.
	 */
	Context context;

	public FetchStudentAnnotationsRequest(Context context, long contentId, long subscriptionId, String bookVersion, String userToken, String userType) 
	{
		

		// The timestamp segment is always Constants.DEFAULT_TIME_STAMP, URI-encoded. The ids
		// follow in the order device id, content id, subscription id.
		String url = ServiceConstant.SERVICE_SERVER_ROOT
				+ String.format(
						"services/api/reader/collab/%1$s/ANDROID/%2$s/%3$s/fetchStudentAnnotations?timestamp=%4$s&bookVersion=%5$s",
						Utils.getDeviceId(context),contentId,subscriptionId,Uri.encode(Constants.DEFAULT_TIME_STAMP),bookVersion);
		
		this.context=context;
		request = new NetworkRequest(url, context);
		request.addParameter("usertoken", userToken);
	}
	/**
	 * Needs invalidFields as an object and responseCode as an int, while responseMsg defaults to
	 * an empty string. If a required key is missing or invalid, the catch returns null, and
	 * parseError stores that null as the error.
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
	 * Setters run in order, so a failure part-way, such as a non-numeric LineWidth, leaves the
	 * style already set and the rest untouched. The error is only printed, so the caller still
	 * adds the pen.
	 */
	private void applyPentoolData(PentoolVO takenote,
			String dataJsonString) {
		JSONObject dataJsonObj;
		try {
			dataJsonString = Utils.unescapeString(dataJsonString);
			dataJsonObj = new JSONObject(dataJsonString);

			takenote.setStyle(Integer.parseInt(dataJsonObj
					.getString("LineStyle")));
			takenote.setThickness(Integer.parseInt(dataJsonObj
					.getString("LineWidth")));
			takenote.setColor(dataJsonObj.getString("LineColor"));
			// PathPoints holds a JSON array written as a string, so it is read with getString and
			// parsed again.
			takenote.setPointarray(parsePointArray(new JSONArray(dataJsonObj
					.getString("PathPoints"))));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Metadata is either a JSON object or a plain link id.
	private void applyLinkData(LinkVO link,String dataJsonString){

		JSONObject dataJsonObj;
		try {
			dataJsonObj = new JSONObject(Utils.unescapeString(dataJsonString));
			link.setLinkID(Integer.parseInt(dataJsonObj.getString("LinkID")));
			if(dataJsonObj.has("type") || dataJsonObj.has("Type")){// It is used for mathplayer.
				link.setmIsMathView(true);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Fallback for the plain-id form: if the JSON parse fails or LinkID is absent, the raw
			// text must itself be an integer such as "42". Otherwise this parseInt throws
			// NumberFormatException out of the method, and parseUserPages drops the link.
			link.setLinkID(Integer.parseInt(dataJsonString));
		}
	
	}
	
	
	/**
	 * Turns [{"x":10,"y":20},{"x":"a"}] into one Point (10,20). Any element that is not an object
	 * with int x and y is skipped silently, so the result can be shorter than the input, and it is
	 * empty for an empty array.
	 */
	private ArrayList<Point> parsePointArray(JSONArray jsonArry) {
		ArrayList<Point> points = new ArrayList<Point>();
		Point pointVo;
		for ( int i = 0; i < jsonArry.length(); i++) {
			pointVo = new Point();
			try {
				pointVo.set(jsonArry.getJSONObject(i).getInt("x"),
						jsonArry.getJSONObject(i).getInt("y"));
				points.add(pointVo);
			} catch (Exception e) {
			}
		}
		return points;
	}

	@Override
	public NetworkRequest getRequest() {
		return request;
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.FETCHSTUDENTANNOTATIONS;
	}

	@Override
	public ConnectionInfo getHttpMethod() {
		return ConnectionInfo.GET;
	}

	@Override
	public boolean isResponseSuccessful(String data) {
		boolean hasData = false;
		try {
			JSONObject responseJsonObj = new JSONObject(data);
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
		// If the body is not JSON or lacks responseCode, the new object keeps its defaults and no
		// page list is set.
		response = new FetchStudentDataServiceResponse();
		try {
			JSONObject jsonobj =new JSONObject(result);
			response.setSuccess(jsonobj.getString("responseCode").equalsIgnoreCase("200"));
			response.setUserpageList(parseUserPages(jsonobj));
		}catch(Exception e){
			
		}
		
	}

	@Override
	public IServiceResponse getData() {
		return response;
	}

	@Override
	public void parseError(String exception) {
		response = new FetchStudentDataServiceResponse();
		// The three sentinel strings from Constants become ServiceException code 1 with a single
		// connectionerror entry. Any other text is read as a JSON error body, and the argument
		// must not be null.
		if(exception.equalsIgnoreCase(Constants.SERVER_CONNECTIONEXCEPTION))
		{
			response.setSuccess(false);
			HashMap <String,Integer>connectionstatus = new HashMap<String, Integer>();
			connectionstatus.put("connectionerror",Constants.ERROR_CODE_CONNECTIONTIMEOUT);
			response.setErrorMessage(new ServiceException(1,"SERVER_CONNECTIONEXCEPTION" ,getServiceType(),connectionstatus));
		}
		else if(exception.equalsIgnoreCase(Constants.SERVER_SOCKETTIMEOUTEXCEPTION))
		{
			response.setSuccess(false);
			HashMap <String,Integer>connectionstatus = new HashMap<String, Integer>();
			connectionstatus.put("connectionerror",Constants.ERROR_CODE_SOCKETTIMEOUT);
			response.setErrorMessage(new ServiceException(1,"SERVER_SOCKETTIMEOUTEXCEPTION" ,getServiceType(),connectionstatus));
		}
		else if(exception.equalsIgnoreCase(Constants.SERVER_UNKNOWNEXCEPTION))
		{
			response.setSuccess(false);
			HashMap <String,Integer>connectionstatus = new HashMap<String, Integer>();
			connectionstatus.put("connectionerror",Constants.ERROR_CODE_UNKNOWN);
			response.setErrorMessage(new ServiceException(1,"SERVER_UNKNOWNEXCEPTION" ,getServiceType(),connectionstatus));
			
		}
		else{
			try{
				// Here success follows the body's responseCode. If the text is not JSON, the
				// response is left with no flag or error set.
				JSONObject jsonobj =new JSONObject(exception);
				response.setSuccess(jsonobj.getString("responseCode").equalsIgnoreCase("200"));
				response.setErrorMessage(buildServiceException(jsonobj));
			}catch(Exception e){
				
			}
		}
		
	}
	
	/**
	 * Keeps only pages with a non-empty folioID, and within them only type 3 (pen) and type 5
	 * (link) entries; other types are ignored. A failing field inside one entry drops just that
	 * entry. A missing ugcList or type jumps to the outer catch, which returns the pages built so
	 * far without sorting.
	 */
	public ArrayList<UserPageVO> parseUserPages(JSONObject jsonobj)
	{
		
		ArrayList<UserPageVO> pagelist = new ArrayList<UserPageVO>();
		try{
			JSONArray pageUgc = jsonobj.getJSONArray("pageUgc");
			JSONObject pageObj;
			JSONArray ugclist;
			JSONObject ugcobj;
			PentoolVO pentoolVo;
			LinkVO linkVo;
			for(int i=0;i<pageUgc.length();i++)
			{
				pageObj=(JSONObject)pageUgc.get(i);
			 	UserPageVO pagevo = new UserPageVO();
			 	String folioId = "";
				 if (pageObj.has("folioID")) {
					 folioId = (pageObj.getString("folioID"));
					}
				 if (!folioId.equals("")){
				 pagevo.setFolioID(folioId);
				 ugclist = pageObj.getJSONArray("ugcList");
				 ArrayList<PentoolVO> listOfpentool = new ArrayList<PentoolVO>();
				 ArrayList<LinkVO> listOfLink= new ArrayList<LinkVO>();
				 for(int j=0;j<ugclist.length();j++)
				 {
					 ugcobj=ugclist.getJSONObject(j);
					 // an entry without creator aborts the parsing
					 ugcobj.getJSONObject("createdBy");
					
					 switch (ugcobj.getInt("type")) {
					 case 3:
					     // Add -/ Update
						 pentoolVo = new PentoolVO();
						 try {
							// The page id is always "0" here, and the pen's folioID comes from the
							// entry, not from the enclosing page.
							pentoolVo.setPageId("0");
						 pentoolVo.setFolioID(ugcobj.getString("folioID"));
						 pentoolVo.setDateTime(ugcobj.getString("createdOn"));
						 pentoolVo.setUgcID(Utils.Donullcheck(ugcobj.getString("id")));
						 applyPentoolData(
									pentoolVo,
									Utils.unescapeString(ugcobj
											.getString("metadata")));
						 pentoolVo.setSyncStatus(true);
						 
						 // Entries with status DELETE are parsed but not added. Any other status
						 // becomes the pen's mode.
						 if (!(ugcobj.getString("status").equalsIgnoreCase("DELETE"))){
							 	pentoolVo.setMode(ugcobj.getString("status"));
						 listOfpentool.add(pentoolVo);
					 }
						 } catch (Exception e) {
						 }
					         break;
					     case 5:
					    	  // Add -/ Update
					    	 linkVo = new LinkVO(context);
					    	 try {
								linkVo.setPageID(0);
							    linkVo.setFolioID(ugcobj.getString("folioID"));
							    linkVo.setDateTime(ugcobj.getString("createdOn"));
							    linkVo.setUGCID(Utils.Donullcheck(ugcobj.getString("id")));
							   linkVo.setUserAnswer(Utils.unescapeString(ugcobj.getString("ugcData")));
							    linkVo.setSyncStatus(true);
							    // If both metadata forms fail, this throws, the add below is
							    // skipped and the link is dropped.
							    applyLinkData(linkVo, ugcobj.getString("metadata"));

							    if (!(ugcobj.getString("status").equalsIgnoreCase("DELETE"))){
							    	listOfLink.add(linkVo);
							    }
					    	 } catch (Exception e) {
					    	 }
					    	 
					         break;
					}
				 }
				 pagevo.setPenColl(listOfpentool);
				 pagevo.setLinkCollection(listOfLink);
				 pagelist.add(pagevo);
				
				 }			 
			 
			 
			}
		}catch(Exception e){
			return pagelist;
		}
		if(pagelist.size()>0)
		{
			// Sorts ascending by getPageID using comparisons, not subtraction, so large ids cannot
			// overflow the result.
			Collections.sort(pagelist, new Comparator<UserPageVO>() {
				
				@Override
				public int compare(UserPageVO p1, UserPageVO p2) {
					return (p1.getPageID()< p2.getPageID() ? -1 : (p1.getPageID() > p2.getPageID()? 1 : 0)) ;  
				}
			});
		}
		return pagelist;
	}

	

}
