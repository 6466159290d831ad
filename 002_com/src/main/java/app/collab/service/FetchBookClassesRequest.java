/*
 * Fetches the classes tied to one book for this device and turns the server's JSON into
 * UserClassVO objects, each with sharing flags, a member list and the current user's share and
 * receive id lists. The constructor fixes the GET URL and the token header and keeps the user id
 * for later parsing. getData returns the object built by the most recent parseResponse or
 * parseError call, and null before either runs. currentUserId decides which member entry supplies
 * the share and receive ids instead of being added to the member list.
 */
package app.collab.service;

import android.content.Context;

import com.rentalio.database.dbutility.Constants;
import com.rentalio.epubreader.Utility.Utils;

import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.customui.datamodel.UserClassVO;
import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.customui.interfaces.IClass;
import com.rentalio.service.Interface.ServiceCallback;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.FetchbookClassesServieResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchBookClassesRequest implements ServiceCallback
{

	/**
	 * Built once in the constructor with the URL and token header; getRequest hands out this same
	 * instance.
	 */
	private com.rentalio.service.networkcall.NetworkRequest request;

	/**
	 * Replaced on every parseResponse or parseError call; null until one of them has run.
	 */
	private FetchbookClassesServieResponse response;
	
	/**
	 * Compared with each learner's and instructor's id in parseBookClasses; it is not part of the
	 * URL.
	 */
	private long currentUserId;

	public FetchBookClassesRequest(Context context, long userID, long bookID, String token)
	{
	 	// The path segments are the device id, the fixed label ANDROID, then bookID. For example,
	 	// device "abc" and book 42 give .../distribution/abc/ANDROID/42/fetchBookClassInfo.
	 	String serviceUrl = ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/distribution/%1$s/ANDROID/%2$s/fetchBookClassInfo",Utils.getDeviceId(context), bookID);
	 	
		this.currentUserId = userID;
	 	
		request = new com.rentalio.service.networkcall.NetworkRequest(
				serviceUrl, context);
		
		// The token is sent as a header; no body is set for this GET request.
		request.addHeader("usertoken", token);
	}

	/**
	 * {"responseCode":"400","responseMsg":"Invalid fields found","invalidFields":{"serviceStatus":"User is Invalid"}}
	 * @param body
	 * @return
	 */
	private ServiceException parseServiceError(JSONObject body)
	{
		ServiceException data = null;

		try {
			
			// Requires an invalidFields object and an integer responseCode. If either is missing
			// or malformed, the catch returns null, so the caller's error message becomes null.
			// responseMsg is optional and defaults to an empty string.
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
	 * Builds one UserClassVO per classInfo entry under each bookClassList item. A class is
	 * appended only after its learners and instructors are fully read. Any exception in the outer
	 * try stops all parsing and returns the classes finished so far. For example, a missing
	 * learners array in the third class returns only the first two. If bookClassList itself is
	 * absent, the result is an empty list, never null.
	 */
	private ArrayList<IClass> parseBookClasses(JSONObject jsonObj,long currentUserID)
	{
		ArrayList<IClass> classList = new ArrayList<IClass>();

		try
		{
			JSONArray bookClassList = jsonObj.getJSONArray("bookClassList");

			for (int i = 0; i < bookClassList.length(); i++)
			{
				JSONObject bookClasObj = bookClassList.getJSONObject(i);

				JSONArray classInfoArray = bookClasObj.getJSONArray("classInfo");

				for (int j = 0; j < classInfoArray.length(); j++)
				{
					JSONObject classObj = classInfoArray.getJSONObject(j);

					UserClassVO classVO = new UserClassVO();

					classVO.setID(classObj.getString("id"));
					classVO.setName(classObj.getString("name"));
					
					// Per-class settings take precedence over the global ones. Each of the six
					// keys is optional, and an absent key leaves that flag as UserClassVO
					// initialises it. Values are read as strings, and only a case-insensitive
					// "true" enables a flag; "yes" or "1" give false.
					if(classObj.has("sharingSetting")){
						//set sharing setting data
						JSONObject sharingSettingobj = classObj.getJSONObject("sharingSetting");
						
						if(sharingSettingobj.has("NOTES-Learner-Learner Sharing")){
							String strNoteStudentStudentEnabled = sharingSettingobj.getString("NOTES-Learner-Learner Sharing");
							boolean isNoteStudentStudentEnable = (strNoteStudentStudentEnabled.equalsIgnoreCase("true")? true: false);
							classVO.setNoteStudentStudentSharing(isNoteStudentStudentEnable);
						}
						if(sharingSettingobj.has("NOTES-Learner-Instructor Sharing")){
							String strIsNoteTeacherStudentEnabled = sharingSettingobj.getString("NOTES-Learner-Instructor Sharing");
							boolean isNoteTeacherStudentEnable = (strIsNoteTeacherStudentEnabled.equalsIgnoreCase("true")? true: false);
							classVO.setNoteStudentTeacherSharing(isNoteTeacherStudentEnable);
						}
						if(sharingSettingobj.has("NOTES-Instructor-Learner Sharing")){
							String strIsNoteTeacherStudentEnabled = sharingSettingobj.getString("NOTES-Instructor-Learner Sharing");
							boolean isNoteTeacherStudentEnable = (strIsNoteTeacherStudentEnabled.equalsIgnoreCase("true")? true: false);
							classVO.setNoteTeacherStudentSharing(isNoteTeacherStudentEnable);
						}
						if(sharingSettingobj.has("HIGHLIGHT-Learner-Learner Sharing")){
							String strIsHighLightStudentStudentEnabled = sharingSettingobj.getString("HIGHLIGHT-Learner-Learner Sharing");
							boolean isHighLightStudentStudentEnable = (strIsHighLightStudentStudentEnabled.equalsIgnoreCase("true")? true: false);
							classVO.setHighLightStudentStudentSharing(isHighLightStudentStudentEnable);
						}
						if(sharingSettingobj.has("HIGHLIGHT-Learner-Instructor Sharing")){
							String strisHighLightStudentTeacherEnabled = sharingSettingobj.getString("HIGHLIGHT-Learner-Instructor Sharing");
							boolean isHighLightStudentTeacherEnable = (strisHighLightStudentTeacherEnabled.equalsIgnoreCase("true")? true: false);
							classVO.setHighLightStudentTeacherSharing(isHighLightStudentTeacherEnable);
						}
						if(sharingSettingobj.has("HIGHLIGHT-Instructor-Learner Sharing")){
							String strisHighLightTeacherStudenttEnabled = sharingSettingobj.getString("HIGHLIGHT-Instructor-Learner Sharing");
							boolean isHighLightTeacherStudentEnable = (strisHighLightTeacherStudenttEnabled.equalsIgnoreCase("true")? true: false);
							classVO.setHighLightTeacherStudentSharing(isHighLightTeacherStudentEnable);
						}
						
					}else{
						
						//set globalSharing setting data if classSharing not available
						
						classVO.setNoteStudentStudentSharing(GlobalDataManager.getInstance().is_NoteStudentStudentEnable());
						classVO.setNoteStudentTeacherSharing(GlobalDataManager.getInstance().is_isNoteTeacherStudentEnable());
						classVO.setNoteTeacherStudentSharing(GlobalDataManager.getInstance().is_isNoteTeacherStudentEnable());
						classVO.setHighLightStudentStudentSharing(GlobalDataManager.getInstance().is_isHighlightStudentStudentEnable());
						classVO.setHighLightStudentTeacherSharing(GlobalDataManager.getInstance().is_isHighlightTeacherStudentEnable());
						classVO.setHighLightTeacherStudentSharing(GlobalDataManager.getInstance().is_isHighlightTeacherStudentEnable());
						
					}

										
					// Both learners and instructors are required arrays. A missing one throws to
					// the outer catch and drops this class and every class after it.
					JSONArray learnerInfo = classObj.getJSONArray("learners");
					
					for (int k = 0; k < learnerInfo.length(); k++)
					{
						
						JSONObject userInfo = learnerInfo.getJSONObject(k);
						
						JSONObject userData = userInfo.getJSONObject("user");
						
						UserVO uservo = new UserVO();

						uservo.setUserID(userData.getLong("id"));
						uservo.setUserName(userData.getString("userName"));
						uservo.setFirstName(userData.getString("firstName"));
						uservo.setLastName(userData.getString("lastName"));
						
						// The display name is first and last name joined by one space, e.g. "X"
						// and "Y" give "X Y".
						uservo.setDisplayName(uservo.getFirstName() + " " + uservo.getLastName());
						uservo.setRoleName("LEARNER");
						
						// The current user is kept out of the member list. Only the current user's
						// own entry is read for share and receive ids.
						if(currentUserID != uservo.getUserID()){
							//to not put current user in list
							classVO.getStudentList().add(uservo);
						}else{
							// share/receive lists are read only from the current user's entry
							try{
								// Each list is read in its own try, so a missing or malformed
								// shareList does not stop recieveList from being read. If one
								// element fails, the ids added before it stay. Ids are appended
								// without removing duplicates, so a user listed as both learner
								// and instructor contributes ids twice.
								JSONArray shareList = learnerInfo.getJSONObject(k).getJSONArray("shareList");
				    			for(int shareCount=0;shareCount<shareList.length();shareCount++){
					    			classVO.getShareUserList().add(shareList.getInt(shareCount));
					    		}
							}catch(Exception e){
				               
							}
							try{
								JSONArray recieveList = learnerInfo.getJSONObject(k).getJSONArray("recieveList");
				    			for(int recieveCount=0;recieveCount<recieveList.length();recieveCount++){
					    			classVO.getRecieveUserList().add(recieveList.getInt(recieveCount));
					    		}
							}catch(Exception e){
				               
							}
						}
					}
					
					// Instructors are parsed like learners except for the role name. Other
					// instructors go into the same getStudentList as learners, so only the role
					// name tells them apart.
					JSONArray instructorInfo = classObj.getJSONArray("instructors");

					for (int l = 0; l < instructorInfo.length(); l++)
					{
						JSONObject userInfoObj = instructorInfo.getJSONObject(l);
						
						JSONObject userData = userInfoObj.getJSONObject("user");
						
						UserVO uservo = new UserVO();

						uservo.setUserID(userData.getLong("id"));
						uservo.setUserName(userData.getString("userName"));
						uservo.setFirstName(userData.getString("firstName"));
						uservo.setLastName(userData.getString("lastName"));
						
						uservo.setDisplayName(uservo.getFirstName() + " " + uservo.getLastName());
						uservo.setRoleName("INSTRUCTOR");
						
						if(currentUserID != uservo.getUserID()){
							//put only other user not current user
							classVO.getStudentList().add(uservo);
						}else{
							try{
								JSONArray shareList = instructorInfo.getJSONObject(l).getJSONArray("shareList");
				    			for(int shareCount=0;shareCount<shareList.length();shareCount++){
					    			classVO.getShareUserList().add(shareList.getInt(shareCount));
					    		}
							}catch(Exception e){
				               
							}
							try{
								JSONArray recieveList = instructorInfo.getJSONObject(l).getJSONArray("recieveList");
				    			for(int recieveCount=0;recieveCount<recieveList.length();recieveCount++){
					    			classVO.getRecieveUserList().add(recieveList.getInt(recieveCount));
					    		}
							}catch(Exception e){
				               
							}
							
						}
					}
				
					// Reached only if every step above succeeded for this class.
					classList.add(classVO);
				}
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return classList;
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
		// Attached to every ServiceException this class creates.
		return SERVICETYPES.FETCHBOOKCLASSES;
	}

	/**
	 * Method to return the enum constant for this service
	 * @return
	 */
	@Override
	public ConnectionInfo getHttpMethod() {
	
		return ConnectionInfo.GET;
	}

	@Override
	public boolean isResponseSuccessful(String response) {
		
		try{
			JSONObject jSonResponse = new JSONObject(response);
			// Success means responseCode equals "200", ignoring case. Invalid JSON or a missing
			// responseCode returns false.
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
	public void onRequestRetry() {
	
		
	}

	/**
	 * Method to parse the JSON response from service
	 * @param response JSON string
	 */
	@Override
	public void parseResponse(String response) {
		
		// Created before parsing, so getData returns an object even when the body is not JSON. In
		// that case, success is never set and no class list is attached.
		this.response = new FetchbookClassesServieResponse();

		try{
			JSONObject jSonResponse = new JSONObject(response);
				// The class list below is parsed whatever the code. A non-200 body still gets a
				// list, which is empty when bookClassList is absent.
				if(jSonResponse.getString("responseCode").equalsIgnoreCase("200")){
					this.response.setSuccess(true);
				}else{
					this.response.setSuccess(false);
				}
				
				//parse the data here 
				this.response.setClassesList(parseBookClasses(jSonResponse,currentUserId));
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
		// errorID must be non-null because equalsIgnoreCase is called on it. Each of the three
		// known transport failure names maps to ServiceException code 1 with a "connectionerror"
		// entry holding the matching error code. Any other value is treated as a JSON error body.
		response = new FetchbookClassesServieResponse();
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
				// new response has no success flag or error message. If the JSON lacks
				// invalidFields or responseCode, the error message is null.
				JSONObject errorResponse = new JSONObject(errorID);
				response.setSuccess(false);
				response.setErrorMessage(parseServiceError(errorResponse));
			}catch(Exception jsonException){
				
			}
		}
	}
}
