/*
 * Fetches reading analytics for one book and class, for the class as a whole and for each student,
 * and turns the JSON into AnalyticsDataVo objects. The constructor builds a GET URL from the user,
 * content and class ids, with a usertoken header. parseResponse sets success from "responseCode"
 * and fills the list through parseClassAnalytics. That method parses the class block and nests the
 * result of parseStudentAnalytics inside it. getStringOrDefault supplies defaults for absent keys,
 * and secondsToMinutes converts the two time fields. Transport failures and error bodies go
 * through parseError, which passes JSON bodies to parseErrorResponse.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.database.dbutility.Constants;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.customui.sharingSetting.AnalyticsDataVo;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.ServiceCallback;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.FetchAnalyticsServiceResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchAnalyticsRequest implements ServiceCallback {
	private final NetworkRequest request;
	private FetchAnalyticsServiceResponse response;

	public FetchAnalyticsRequest(Context context, String userid,
			long contentId, String classID, String usertoken) {
		// contentId is formatted as its decimal text, and the platform segment is fixed to
		// ANDROID. For example, userid "u1", contentId 42 and classID "c7" give
		// .../analytics/u1/ANDROID/42/c7/fetchBookClassAnalytics.
		String url = ServiceConstant.SERVICE_SERVER_ROOT
				+ String
						.format("services/api/reader/analytics/%1$s/ANDROID/%2$s/%3$s/fetchBookClassAnalytics",
								userid, contentId, classID);

		this.request = new NetworkRequest(url, context);
		request.addHeader("usertoken", usertoken);
	}

	@Override
	public NetworkRequest getRequest() {
		return request;
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.FETCHANALYTICSREQUEST;
	}

	@Override
	public ConnectionInfo getHttpMethod() {
		return ConnectionInfo.GET;
	}

	@Override
	public boolean isResponseSuccessful(String response) {
		JSONObject responseJson;
		// Any JSON failure is swallowed without logging and yields false.
		try {
			responseJson = new JSONObject(response);
			String responseCode = responseJson.getString("responseCode");
			if (responseCode.equalsIgnoreCase("200")) {
				return true;
			} else {
				return false;
			}
		} catch (JSONException e) {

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

	@Override
	public void parseResponse(String response) {
		this.response = new FetchAnalyticsServiceResponse();
		JSONObject responseJson;
		try {
			responseJson = new JSONObject(response);

			String responseCode = responseJson.getString("responseCode");

			if (responseCode.equalsIgnoreCase("200")) {
				this.response.setSuccess(true);
			} else {
				this.response.setSuccess(false);
			}
			// The list is parsed whatever the responseCode, so a non-200 body that still holds
			// "analytics" gives data with success false. If "responseCode" is missing, the
			// exception skips both steps and the response keeps only its defaults.
			this.response.setListOfdata(parseClassAnalytics(responseJson));
		} catch (Exception e) {

		}

	}

	@Override
	public IServiceResponse getData() {
		return response;
	}

	public ArrayList<AnalyticsDataVo> parseClassAnalytics(
			JSONObject responseJson) {
		// Holds at most one element, the class entry. It is added last, so a missing "analytics",
		// "classAnalytics" or "studentAnalytics" returns an empty list.
		ArrayList<AnalyticsDataVo> list = new ArrayList<AnalyticsDataVo>();
		try {
			JSONObject Json = responseJson.getJSONObject("analytics");

			JSONObject classAnalytics = Json.getJSONObject("classAnalytics");

			AnalyticsDataVo classDataVo = new AnalyticsDataVo();

			// Name and id default to "", and every counter defaults to "0" when its key is absent.
			classDataVo.setName(getStringOrDefault(classAnalytics, "name", ""));
			classDataVo.setID(getStringOrDefault(classAnalytics, "id", ""));
			classDataVo.setTotalPages(getStringOrDefault(classAnalytics,
					"totalPages", "0"));
			classDataVo.setbookOpened(getStringOrDefault(classAnalytics,
					"bookOpened", "0"));
			classDataVo.setbookAssigned(getStringOrDefault(classAnalytics,
					"bookAssigned", "0"));
			classDataVo.settotalSession(getStringOrDefault(classAnalytics,
					"totalSession", "0"));
			classDataVo.setnoteCreated(getStringOrDefault(classAnalytics,
					"noteCreated", "0"));
			classDataVo.setnoteShared(getStringOrDefault(classAnalytics,
					"noteShared", "0"));
			// The time fields are read as text, turned into an int by Utils.Donullcheck, and
			// stored as whole minutes rounded up. For example, "125" seconds becomes 3.
			classDataVo.settotalTime(secondsToMinutes(Utils.Donullcheck( getStringOrDefault(classAnalytics,"totalTime","0"))));
			classDataVo.setavgSessionTime(secondsToMinutes(Utils.Donullcheck( getStringOrDefault(classAnalytics,"avgSessionTime","0"))));
			classDataVo.sethighLightCreated(getStringOrDefault(classAnalytics,
					"highLightCreated", "0"));
			classDataVo.sethighLightShared(getStringOrDefault(classAnalytics,
					"highLightShared", "0"));
			classDataVo.setpagesRead(getStringOrDefault(classAnalytics,
					"pagesRead", "0"));
			classDataVo
					.setavgPageReadPerSession(getStringOrDefault(
							classAnalytics, "avgPageReadPerSession", "0"));
			classDataVo.setresourcesViewed(getStringOrDefault(classAnalytics,
					"resourcesViewed", "0"));
			classDataVo.setresourcesCreated(getStringOrDefault(classAnalytics,
					"resourcesCreated", "0"));
			// The per-student list is nested inside the class entry instead of being added to the
			// returned list.
			classDataVo.setUserColl(parseStudentAnalytics(Json
					.getJSONArray("studentAnalytics")));

			list.add(classDataVo);

		} catch (Exception e) {

		}

		return list;
	}

	/**
	 * array must be non-null, since length() is called outside the try. Each element is parsed on
	 * its own, so an element that is not a JSONObject fails the cast and is skipped. The output
	 * can therefore be shorter than the input, but order is kept.
	 */
	public ArrayList<AnalyticsDataVo> parseStudentAnalytics(JSONArray array) {
		ArrayList<AnalyticsDataVo> list = new ArrayList<AnalyticsDataVo>();

		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject studentAnalytics = (JSONObject) array.get(i);
				AnalyticsDataVo studentDataVo = new AnalyticsDataVo();

				studentDataVo.setName(getStringOrDefault(studentAnalytics,
						"name", ""));
				studentDataVo.setID(getStringOrDefault(studentAnalytics, "id",
						""));
				studentDataVo.setTotalPages(getStringOrDefault(
						studentAnalytics, "totalPages", "0"));
				studentDataVo.setbookOpened(getStringOrDefault(
						studentAnalytics, "bookOpened", "0"));
				studentDataVo.setbookAssigned(getStringOrDefault(
						studentAnalytics, "bookAssigned", "0"));
				studentDataVo.settotalSession(getStringOrDefault(
						studentAnalytics, "totalSession", "0"));
				studentDataVo.setnoteCreated(getStringOrDefault(
						studentAnalytics, "noteCreated", "0"));
				studentDataVo.setnoteShared(getStringOrDefault(
						studentAnalytics, "noteShared", "0"));
				studentDataVo.settotalTime(secondsToMinutes(Utils.Donullcheck( getStringOrDefault(studentAnalytics,"totalTime","0"))));
				studentDataVo.setavgSessionTime(secondsToMinutes(Utils.Donullcheck( getStringOrDefault(studentAnalytics,"avgSessionTime","0"))));
				studentDataVo.sethighLightCreated(getStringOrDefault(
						studentAnalytics, "highLightCreated", "0"));
				studentDataVo.sethighLightShared(getStringOrDefault(
						studentAnalytics, "highLightShared", "0"));
				studentDataVo.setpagesRead(getStringOrDefault(studentAnalytics,
						"pagesRead", "0"));
				studentDataVo.setavgPageReadPerSession(getStringOrDefault(
						studentAnalytics, "avgPageReadPerSession", "0"));
				studentDataVo.setresourcesViewed(getStringOrDefault(
						studentAnalytics, "resourcesViewed", "0"));
				studentDataVo.setresourcesCreated(getStringOrDefault(
						studentAnalytics, "resourcesCreated", "0"));

				list.add(studentDataVo);
			} catch (Exception e) {

			}
		}
		return list;
	}

	@Override
	public void parseError(String exceptionName) {
		response = new FetchAnalyticsServiceResponse();
		// The names from Constants are matched ignoring case. Each maps to a ServiceException with
		// code 1 and a "connectionerror" field taken from the matching Constants error code.
		if (exceptionName.equalsIgnoreCase(Constants.SERVER_CONNECTIONEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Integer> fields = new HashMap<String, Integer>();
			fields.put("connectionerror", Constants.ERROR_CODE_CONNECTIONTIMEOUT);

			response.setErrorMessage(new ServiceException(1,
					"SERVER_CONNECTIONEXCEPTION", getServiceType(),
					fields));
		} else if (exceptionName.equalsIgnoreCase(Constants.SERVER_SOCKETTIMEOUTEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Integer> fields = new HashMap<String, Integer>();
			fields.put("connectionerror", Constants.ERROR_CODE_SOCKETTIMEOUT);

			response.setErrorMessage(new ServiceException(1,
					"SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(),
					fields));
		} else if (exceptionName.equalsIgnoreCase(Constants.SERVER_UNKNOWNEXCEPTION)) {
			response.setSuccess(false);
			HashMap<String, Integer> fields = new HashMap<String, Integer>();
			fields.put("connectionerror", Constants.ERROR_CODE_UNKNOWN);
			response.setErrorMessage(new ServiceException(1,
					"SERVER_UNKNOWNEXCEPTION", getServiceType(),
					fields));
		} else {
			JSONObject responseJson;
			try {
				// Any other text is parsed as a JSON error body. If it is not JSON, the fresh
				// response stays with neither setter called.
				responseJson = new JSONObject(exceptionName);
				response.setSuccess(false);
				response.setErrorMessage(parseErrorResponse(responseJson));
			} catch (Exception e) {
			}
		}
	}

	private ServiceException parseErrorResponse(JSONObject response) {
		ServiceException error = null;
		try {
			// There are three outcomes. With "invalidFields", the exception carries the code, the
			// message and the field map. With only "responseMsg", the field map is null. With
			// neither key, the result is null. A missing or non-integer "responseCode" also gives
			// null through the catch.
			if (response.has("invalidFields")) {
				HashMap<String, Integer> fields = (HashMap<String, Integer>) ServiceConstant
						.jsontoMap(response.getJSONObject("invalidFields"));
				int code = response.getInt("responseCode");
				String message = "";
				if (response.has("responseMsg")) {
					message = response.getString("responseMsg");
				}
				return new ServiceException(code, message, getServiceType(),
						fields);
			} else if (response.has("responseMsg")) {
				int code = response.getInt("responseCode");
				String message = "";
				if (response.has("responseMsg")) {
					message = response.getString("responseMsg");
				}
				return new ServiceException(code, message, getServiceType(),
						null);
			}
		} catch (Exception nullE) {
			nullE.printStackTrace();
			return null;
		}
		return error;
	}

	private String getStringOrDefault(JSONObject obj, String key,
			String defaultVal) {
		// Returns "" when obj or key is null, defaultVal when the key is absent, and otherwise the
		// stored value. defaultVal is assigned before getString, so if getString throws, the
		// default is returned.
		String result = "";
		try {
			if (obj != null && key != null) {
				result = defaultVal;
				if (obj.has(key)) {
					result = obj.getString(key);
				}
			}
		} catch (JSONException e) {
		}
		return result;
	}
	
	/**
	 * Divides in double and rounds up. For example, 0 gives 0, 60 gives 1 and 61 gives 2. -30
	 * gives ceil(-0.5), which is -0.0 and casts to 0.
	 */
	public int secondsToMinutes(int seconds)
	{
		return (int) Math.ceil((double) seconds / 60);
		
	}

}
