/*
 * Builds a GET request for the class information of a book and turns the JSON reply into a list of
 * classes, each with its members and its note and highlight sharing flags. The request and its
 * token parameter are fixed in the constructor, and isResponseSuccessful judges a reply by its
 * responseCode. parseResponse handles a successful body and parseError handles a failure tag or
 * error body. Both parse methods replace the response field, and getData returns that field, so
 * getData gives null until one of them has run.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.database.dbutility.Constants;
import com.rentalio.epubreader.Utility.Utils;

import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.customui.datamodel.UserClassVO;
import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.customui.interfaces.IClass;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.ServiceCallback;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.FetchbookClassesServieResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchBookClassesRequest implements ServiceCallback {
	private NetworkRequest request;
	/**
	 * Stays null until parseResponse or parseError assigns a fresh response object.
	 */
	private FetchbookClassesServieResponse response;
	private long userId;

	public FetchBookClassesRequest(Context mContext, long bookId,
			long loginUserId, String userToken) {
		// The device id and the login user id fill the two path slots, so a login user id of 42
		// puts /ANDROID/42/fetchBookClassInfo at the end of the URL after the device id; the token
		// travels as a request parameter rather than in the path.
		String url = ServiceConstant.SERVICE_SERVER_ROOT
				+ String.format(
						"services/api/reader/distribution/%1$s/ANDROID/%2$s/fetchBookClassInfo",
						Utils.getDeviceId(mContext), loginUserId);
		this.userId = bookId;
		request = new NetworkRequest(url, mContext);
		request.addParameter("usertoken", userToken);
	}

	/**
	 * Turns a server error body into a ServiceException. invalidFields and responseCode are
	 * required: if either is absent or cannot be converted, the exception is swallowed and null is
	 * returned. A missing responseMsg only leaves the message empty.
	 */
	private ServiceException parseError(JSONObject result) {
		ServiceException error = null;
		try {
			HashMap<String, Integer> invalidFields = (HashMap<String, Integer>) ServiceConstant
					.jsontoMap(result.getJSONObject("invalidFields"));
			int responseCode = result.getInt("responseCode");
			String responseMsg = "";
			if (result.has("responseMsg")) {
				responseMsg = result.getString("responseMsg");
			}
			error = new ServiceException(responseCode, responseMsg,
					getServiceType(), invalidFields);
		} catch (Exception e) {

		}
		return error;
	}

	/**
	 * Walks bookClassList, then each entry's classInfo array, and builds one UserClassVO per class
	 * in reply order. Any exception outside the inner share and receive blocks ends the whole
	 * walk, and the classes already finished are still returned. A malformed class therefore drops
	 * itself and every class after it.
	 */
	private ArrayList<IClass> parseClasses(JSONObject result, long loginUserId) {
		ArrayList<IClass> classesList = new ArrayList<IClass>();
		JSONArray classesRoot;
		JSONArray classItems;
		JSONObject classJsonObj;

		try {
			classesRoot = result.getJSONArray("bookClassList");

			for (int i = 0; i < classesRoot.length(); i++) {

				classItems = classesRoot.getJSONObject(i).getJSONArray(
						"classInfo");

				for (int j = 0; j < classItems.length(); j++) {

					JSONArray shareList, recieveList;

					classJsonObj = classItems.getJSONObject(j);

					UserClassVO clObj = new UserClassVO();
					clObj.setID(classJsonObj.getString("id"));
					clObj.setName(classJsonObj.getString("name"));

					// A flag is set only when its key is present, and absent keys keep the
					// UserClassVO default. The value is read as a string, so only a
					// case-insensitive "true" (for example "TRUE") gives true, while "1" or "yes"
					// gives false.
					if (classJsonObj.has("sharingSetting")) {
						JSONObject shareObj = classJsonObj
								.getJSONObject("sharingSetting");
						if (shareObj.has("NOTES-Learner-Learner Sharing")) {
							boolean sharingStatus = shareObj.getString(
									"NOTES-Learner-Learner Sharing")
									.equalsIgnoreCase("true") ? true : false;
							clObj.setNoteStudentStudentSharing(sharingStatus);
						}
						if (shareObj.has("NOTES-Learner-Instructor Sharing")) {
							boolean sharingStatus = shareObj.getString(
									"NOTES-Learner-Instructor Sharing")
									.equalsIgnoreCase("true") ? true : false;
							clObj.setNoteStudentTeacherSharing(sharingStatus);
						}
						if (shareObj.has("NOTES-Instructor-Learner Sharing")) {
							boolean sharingStatus = shareObj.getString(
									"NOTES-Instructor-Learner Sharing")
									.equalsIgnoreCase("true") ? true : false;
							clObj.setNoteTeacherStudentSharing(sharingStatus);
						}

						if (shareObj.has("HIGHLIGHT-Learner-Learner Sharing")) {
							boolean sharingStatus = shareObj.getString(
									"HIGHLIGHT-Learner-Learner Sharing")
									.equalsIgnoreCase("true") ? true : false;
							clObj.setHighLightStudentStudentSharing(sharingStatus);
						}
						if (shareObj
								.has("HIGHLIGHT-Learner-Instructor Sharing")) {
							boolean sharingStatus = shareObj.getString(
									"HIGHLIGHT-Learner-Instructor Sharing")
									.equalsIgnoreCase("true") ? true : false;
							clObj.setHighLightStudentTeacherSharing(sharingStatus);
						}
						if (shareObj
								.has("HIGHLIGHT-Instructor-Learner Sharing")) {
							boolean sharingStatus = shareObj.getString(
									"HIGHLIGHT-Instructor-Learner Sharing")
									.equalsIgnoreCase("true") ? true : false;
							clObj.setHighLightTeacherStudentSharing(sharingStatus);
						}
					} else {
						clObj.setNoteStudentStudentSharing(GlobalDataManager
								.getInstance().is_NoteStudentStudentEnable());
						clObj.setNoteStudentTeacherSharing(GlobalDataManager
								.getInstance().is_isNoteTeacherStudentEnable());
						clObj.setNoteTeacherStudentSharing(GlobalDataManager
								.getInstance().is_isNoteTeacherStudentEnable());

						clObj.setHighLightStudentStudentSharing(GlobalDataManager
								.getInstance()
								.is_isHighlightStudentStudentEnable());

						clObj.setHighLightStudentTeacherSharing(GlobalDataManager
								.getInstance()
								.is_isHighlightTeacherStudentEnable());

						clObj.setHighLightTeacherStudentSharing(GlobalDataManager
								.getInstance()
								.is_isHighlightTeacherStudentEnable());
					}
					// learners is required, because a missing array makes getJSONArray throw and
					// ends parsing for this class and all later ones. Each entry's nested user
					// object must carry id, userName, firstName and lastName. For example,
					// firstName "X" and lastName "Y" give the display name "X Y".
					for (int k = 0; k < classJsonObj.getJSONArray("learners")
							.length(); k++) {
						UserVO uObj = null;
						JSONObject userJson = classJsonObj
								.getJSONArray("learners").getJSONObject(k)
								.getJSONObject("user");
						uObj = new UserVO();
						uObj.setUserID(userJson.getLong("id"));
						uObj.setUserName(userJson.getString("userName"));
						uObj.setFirstName(userJson.getString("firstName"));
						uObj.setLastName(userJson.getString("lastName"));
						uObj.setDisplayName(uObj.getFirstName() + " "
								+ uObj.getLastName());
						uObj.setRoleName("LEARNER");

						// An entry whose id differs from loginUserId is added to the member list;
						// a matching entry is never added there.
						if (loginUserId != uObj.getUserID()) {
							clObj.getStudentList().add(uObj);
						} else {
							// Share and receive lists are read only from the logged-in user's own entry
							try {
								// Each list is optional and has its own guard, so a missing
								// shareList does not stop recieveList from being read. Ids are
								// read with getInt, so a non-integer element ends that loop where
								// it stands and keeps the ids already added.
								shareList = classJsonObj.getJSONArray("learners")
										.getJSONObject(k).getJSONArray("shareList");
								for (int sl = 0; sl < shareList.length(); sl++) {
									clObj.getShareUserList().add(
											shareList.getInt(sl));
								}
							} catch (Exception e) {

							}

							try {
								recieveList = classJsonObj
										.getJSONArray("learners")
										.getJSONObject(k)
										.getJSONArray("recieveList");
								for (int rl = 0; rl < recieveList.length(); rl++) {
									clObj.getRecieveUserList().add(
											recieveList.getInt(rl));

								}
							} catch (Exception e) {

							}
						}
					}
					// instructors is required as well and is read the same way as learners, except
					// that the role name is INSTRUCTOR.
					for (int k = 0; k < classJsonObj.getJSONArray("instructors")
							.length(); k++) {
						UserVO uObj = null;
						JSONObject userJson = classJsonObj
								.getJSONArray("instructors").getJSONObject(k)
								.getJSONObject("user");
						uObj = new UserVO();
						uObj.setUserID(userJson.getLong("id"));
						uObj.setUserName(userJson.getString("userName"));
						uObj.setFirstName(userJson.getString("firstName"));
						uObj.setLastName(userJson.getString("lastName"));
						uObj.setDisplayName(uObj.getFirstName() + " "
								+ uObj.getLastName());
						uObj.setRoleName("INSTRUCTOR");

						if (loginUserId != uObj.getUserID()) {
							clObj.getStudentList().add(uObj);
						} else {
							try {
								shareList = classJsonObj
										.getJSONArray("instructors").getJSONObject(k)
										.getJSONArray("shareList");
								for (int sl = 0; sl < shareList.length(); sl++) {
									clObj.getShareUserList().add(
											shareList.getInt(sl));
								}
							} catch (Exception e) {

							}

							try {
								recieveList = classJsonObj
										.getJSONArray("instructors")
										.getJSONObject(k)
										.getJSONArray("recieveList");
								for (int rl = 0; rl < recieveList.length(); rl++) {
									clObj.getRecieveUserList().add(
											recieveList.getInt(rl));

								}
							} catch (Exception e) {

							}
						}
					}

					// Reached only when every required field of the class parsed, so a half-built
					// class is never added.
					classesList.add(clObj);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return classesList;
	}

	@Override
	public NetworkRequest getRequest() {
		return request;
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.FETCHBOOKCLASSES;
	}

	@Override
	public ConnectionInfo getHttpMethod() {
		return ConnectionInfo.GET;
	}

	/**
	 * A reply that is not JSON, or that has no responseCode, counts as a failure instead of
	 * throwing.
	 */
	@Override
	public boolean isResponseSuccessful(String response) {
		try {
			JSONObject object = new JSONObject(response);
			return object.getString("responseCode").equalsIgnoreCase("200");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Retry is switched off, so onRequestRetry below is left empty.
	 */
	@Override
	public boolean isRetryAllowed() {
		return false;
	}

	@Override
	public void onRequestRetry() {

	}

	@Override
	public void parseResponse(String response) {
		// The response is created before parsing, so even a body that fails to parse leaves
		// getData with a non-null response whose fields keep their defaults.
		this.response = new FetchbookClassesServieResponse();
		JSONObject result = null;
		try {
			result = new JSONObject(response);
			this.response.setSuccess(result.getString("responseCode")
					.equalsIgnoreCase("200"));
			// The class list is parsed whatever the response code is, so a non-200 reply that
			// still carries bookClassList fills it.
			this.response.setClassesList(parseClasses(result, userId));
		} catch (Exception e) {

		}
	}

	@Override
	public IServiceResponse getData() {
		return response;
	}

	/**
	 * The tag is either one of three connection-failure constants or a raw error body. Each
	 * constant maps to a ServiceException with code 1 and its own connectionerror value. Any other
	 * tag is parsed as JSON: if that fails, the error message stays unset, and if the body lacks
	 * required fields, it is set to null. A null tag throws at the first equalsIgnoreCase.
	 */
	@Override
	public void parseError(String tag) {
		response = new FetchbookClassesServieResponse();
		if (tag.equalsIgnoreCase(Constants.SERVER_CONNECTIONEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Integer> fieldsVO = new HashMap<String, Integer>();
			fieldsVO.put("connectionerror", Constants.ERROR_CODE_CONNECTIONTIMEOUT);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_CONNECTIONEXCEPTION", getServiceType(), fieldsVO));
		} else if (tag.equalsIgnoreCase(Constants.SERVER_SOCKETTIMEOUTEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Integer> fieldsVO = new HashMap<String, Integer>();
			fieldsVO.put("connectionerror", Constants.ERROR_CODE_SOCKETTIMEOUT);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(), fieldsVO));
		} else if (tag.equalsIgnoreCase(Constants.SERVER_UNKNOWNEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Integer> fieldsVO = new HashMap<String, Integer>();
			fieldsVO.put("connectionerror", Constants.ERROR_CODE_UNKNOWN);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_UNKNOWNEXCEPTION", getServiceType(), fieldsVO));
		} else {
			JSONObject result = null;
			try {
				result = new JSONObject(tag);
				response.setSuccess(false);
				response.setErrorMessage(parseError(result));
			} catch (Exception e) {

			}
		}
	}

}
