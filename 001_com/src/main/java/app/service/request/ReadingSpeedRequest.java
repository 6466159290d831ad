/*
 * Fetches one book's reading-speed analytics for one device over GET and turns the JSON reply into
 * a GetBookReadingResponse. The constructor builds the URL and its request parameters once.
 * getRequest() and getHttpMethod() describe the call, and parseResponse or parseError each replace
 * the shared response field that getData() hands back. Retries are switched off and onRequestRetry
 * does nothing.
 */
package app.service.request;

import android.content.Context;

import app.settings.UserSettingParser;

import com.rentalio.database.dbutility.Constants;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.ServiceCallback;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.GetBookReadingResponse;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadingSpeedRequest implements ServiceCallback{

	private String deviceId;
	private long bookId;
	private NetworkRequest request;
	private String userToken;
	/**
	 * Holds the latest parsed result; it stays null until parseResponse, or parseError with a
	 * non-null tag, has run, and each of those calls replaces it with a new object.
	 */
	private GetBookReadingResponse response ;

	public ReadingSpeedRequest(final Context context,final long bookId,final String deviceId,String usertoken) {
		this.deviceId = deviceId;
		this.bookId = bookId;
		this.userToken = usertoken;
		// Builds root + "services/api/reader/analytics/{deviceId}/ANDROID/{bookId}/readingSpeed",
		// e.g. device "D7", book 42 gives ".../analytics/D7/ANDROID/42/readingSpeed".
		String reqUrl =ServiceConstant.SERVICE_SERVER_ROOT+String.format("services/api/reader/analytics/%1$s/ANDROID/%2$s/readingSpeed", this.deviceId,bookId);
		request = new NetworkRequest(reqUrl,context);
		// The user token is sent along with the JSON Content-Type and Accept entries, so the
		// server can tie the analytics to the signed-in user.
		request.addParameter("usertoken",this.userToken);
		request.addParameter("Content-Type","application/json");
		request.addParameter("Accept","application/json");
	}


	/**
	 * Turns a server error body into a ServiceException. When invalidFields is present it becomes
	 * a nested map, otherwise null. responseMsg falls back to an empty string. A missing or
	 * non-numeric responseCode throws inside the try, so the method returns null, and parseError
	 * then stores null as the error.
	 */
	private ServiceException toServiceException(JSONObject errorJSON){
		String responseMsg = "";
		ServiceException serviceException;
		HashMap<String, Object> InvalidFields;
		try {
			if(errorJSON.has("invalidFields")){
			JSONObject InvalidFieldsJSON = errorJSON.getJSONObject("invalidFields");
			// parseJsonToMap always builds a HashMap, so this cast holds for any JSON object.
			InvalidFields =(HashMap<String, Object>) UserSettingParser.parseJsonToMap(InvalidFieldsJSON);
			}else{
				InvalidFields=null;
			}
			int responseCode = errorJSON.getInt("responseCode");
			if(errorJSON.has("responseMsg"))
				responseMsg = errorJSON.getString("responseMsg");
			serviceException = new ServiceException(
					responseCode, responseMsg, getServiceType(), InvalidFields);
			return serviceException;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/*
	 * (non-Javadoc)
	 * @see com.rentalio.service.Interface.ServiceCallback#getRequest()
	 */
	@Override
	public NetworkRequest getRequest() {
		return request;
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.BOOK_READING_SPEED;
	}

	@Override
	public ConnectionInfo getHttpMethod() {
		return ConnectionInfo.GET;
	}

	@Override
	public boolean isResponseSuccessful(String Data) {
		// A reply counts as a success only when it parses as JSON and its responseCode, read as a
		// string, equals "200" ignoring case. A numeric 200 passes too, because getString converts
		// it. A null body, bad JSON or a missing responseCode all give false.
		if (Data != null) {
			try {
				JSONObject response = new JSONObject(Data);
				String responseCodeStr = response.getString("responseCode");
				return responseCodeStr.equalsIgnoreCase("200")? true:false;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	/*
	 * (non-Javadoc)
	 * @see com.rentalio.service.Interface.ServiceCallback#isRetryAllowed()
	 */
	@Override
	public boolean isRetryAllowed() {
		return false;
	}

	@Override
	public void onRequestRetry() {	}

	@Override
	public void parseResponse(String Data) {

		// A new response is built before parsing, so a failure here never leaves an earlier result
		// behind.
		response = new GetBookReadingResponse();
		try{
			JSONObject obj = new JSONObject(Data);
			// Every field lives under "data". If that key is missing, the catch marks the response
			// unsuccessful and sets no field.
			JSONObject jsonObject = obj.getJSONObject("data");

			// Each field is copied as a string only when its key is present. Absent keys keep
			// whatever default GetBookReadingResponse gives them.
			if(jsonObject.has("completionPercentage"))
			response.setCompletionPercentage(jsonObject.getString("completionPercentage"));

			if(jsonObject.has("avgTimePerPage"))
			response.setAverageTimePerpage(jsonObject.getString("avgTimePerPage"));

			if(jsonObject.has("timeNeeded"))
			response.setTimeNeeded(jsonObject.getString("timeNeeded"));

			if(jsonObject.has("PAGES"))
			response.setPages(jsonObject.getString("PAGES"));

			if(jsonObject.has("totalTimeSpend"))
			response.setTotalTimeSpend(jsonObject.getString("totalTimeSpend"));

			if(jsonObject.has("pagesRead"))
			response.setPagesRead(jsonObject.getString("pagesRead"));

			if(jsonObject.has("completed"))
			response.setCompleted(jsonObject.getString("completed"));
			
			// Success comes from the top-level responseCode. If that key is missing, the fields
			// copied above stay set but the catch turns success to false.
			String responseCodeStr = obj.getString("responseCode");
			response.setSuccess(responseCodeStr.equalsIgnoreCase("200")? true:false);

		}catch (JSONException e) {
			response.setSuccess(false);
		}
	}

	@Override
	public IServiceResponse getData() {
		return response;

	}

	@Override
	public void parseError(String tag) {
		// A null tag leaves the response untouched, so getData() keeps returning null or an
		// earlier result.
		if (tag != null) {
			response = new GetBookReadingResponse();
			// Three known tags map to fixed error codes from Constants, and each code is also
			// stored under "connectionerror" in the invalid-fields map. Any other tag is treated
			// as a JSON error body.
			if (tag.equalsIgnoreCase(Constants.SERVER_CONNECTIONEXCEPTION)) {
				response.setSuccess(false);
				HashMap<String, Object> invalidfields = new HashMap<String, Object>();
				invalidfields.put("connectionerror", Constants.ERROR_CODE_CONNECTIONTIMEOUT);
				ServiceException exception = new ServiceException(
						Constants.ERROR_CODE_CONNECTIONTIMEOUT,
						"SERVER_CONNECTIONEXCEPTION", getServiceType(),
						invalidfields);
				response.setErrorMessage(exception);
			} else if (tag.equalsIgnoreCase(Constants.SERVER_SOCKETTIMEOUTEXCEPTION)) {
				response.setSuccess(false);
				HashMap<String, Object> invalidfields = new HashMap<String, Object>();
				invalidfields.put("connectionerror", Constants.ERROR_CODE_SOCKETTIMEOUT);
				ServiceException exception = new ServiceException(
						Constants.ERROR_CODE_SOCKETTIMEOUT,
						"SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(),
						invalidfields);
				response.setErrorMessage(exception);
			} else if (tag.equalsIgnoreCase(Constants.SERVER_UNKNOWNEXCEPTION)) {
				response.setSuccess(false);
				HashMap<String, Object> invalidfields = new HashMap<String, Object>();
				invalidfields.put("connectionerror", Constants.ERROR_CODE_UNKNOWN);
				ServiceException exception = new ServiceException(
						Constants.ERROR_CODE_UNKNOWN,
						"SERVER_UNKNOWNEXCEPTION", getServiceType(),
						invalidfields);
				response.setErrorMessage(exception);
			} else {
				// If the tag is not JSON, the exception is swallowed and the fresh response keeps
				// its default success flag with no error message.
				try {
					JSONObject obj = new JSONObject(tag);
					response.setSuccess(false);
					response.setErrorMessage(toServiceException(obj));
				} catch (Exception e) {
				}
			}
		}

	}

}
