/*
 * Builds a GET request for the SCORM records stored for one device, book and class. It then turns
 * the reply's "scormDataList" into ScormVO objects stamped with this request's book and device and
 * marked as synced. Retries are refused, so onRequestRetry does nothing; errors become a
 * ServiceException as in the book requests.
 */
package app.core.service.request;

import android.content.Context;

import com.rentalio.bookreader.views.link.ScormVO;
import com.rentalio.database.dbutility.Constants;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.ServiceCallback;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.ScormActivityResponce;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the SCORM activity data saved for a book and class (the list SaveScormDataRequest saves to).
 */
public class ScormListRequest implements ServiceCallback
{
	private ScormActivityResponce response;
	private NetworkRequest request;
	private Context context;
	private String deviceId;
	private long bookId;

	/**
	 * deviceId and bookId are kept because the reply items do not carry them and parseResponse
	 * fills them in. String.format writes a null classId as the text "null" in the query.
	 */
	public ScormListRequest(String usertoken, Context context, String deviceId, long bookId, String classId) {
		this.context = context;
		this.deviceId = deviceId;
		this.bookId = bookId;
		String url = ServiceConstant.SERVICE_SERVER_ROOT + String.format("services/api/reader/user/%1$s/ANDROID/%2$s/fetchScormDataForBook?classID=%3$s", deviceId, bookId, classId);
		request = new NetworkRequest(url, context);
		request.addParameter("Content-Type", "application/json");
		request.addParameter("Accept", "application/json");
		request.addParameter("usertoken", usertoken);
	}

	@Override
	public NetworkRequest getRequest() {
		return request;
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.SCORMLISTREQUEST;
	}

	@Override
	public ConnectionInfo getHttpMethod() {
		return ConnectionInfo.GET;
	}

	@Override
	public boolean isResponseSuccessful(String responce) {
		try {
			return new JSONObject(responce).getString("responseCode").equalsIgnoreCase("200");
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
	public void parseResponse(String result) {
		response = new ScormActivityResponce();
		try {
			JSONObject jsonObject = new JSONObject(result);
			response.setSuccess(jsonObject.getString("responseCode").equalsIgnoreCase("200"));
			ArrayList<ScormVO> list = new ArrayList<ScormVO>();
			// optJSONArray gives null when the list is absent, and the loop guard then yields an
			// empty list rather than an error.
			JSONArray scormArray = jsonObject.optJSONArray("scormDataList");
			for (int i = 0; scormArray != null && i < scormArray.length(); i++) {
				JSONObject item = scormArray.getJSONObject(i);
				ScormVO scormVO = new ScormVO(context);
				// scoId is required and must be numeric text. A missing key or a value like "abc"
				// throws, the items already read are discarded and no list is set, though the
				// success flag stays as set above.
				scormVO.setmSCO_ID(Long.parseLong(item.getString("scoId")));
				// The other fields are optional: optJSONObject gives null and optString gives an
				// empty string when the key is absent.
				scormVO.setmCMICORE(item.optJSONObject("cmi.core"));
				scormVO.setmCLASS_ID(item.optString("classID"));
				scormVO.setmPageID(item.optString("pageID"));
				scormVO.setmActivityName(item.optString("activityName"));
				scormVO.setmBOOK_ID(bookId);
				scormVO.setmDEVICE_ID(deviceId);
				// Records that came from the server are marked as already synced.
				scormVO.setmIsSync(true);
				list.add(scormVO);
			}
			response.setListOfData(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public IServiceResponse getData() {
		return response;
	}

	@Override
	public void parseError(String tag) {
		// Unlike the book requests, the success flag is cleared first for every branch, including
		// a body that cannot be parsed.
		response = new ScormActivityResponce();
		response.setSuccess(false);
		HashMap<String, Integer> invalidFields = new HashMap<String, Integer>();
		if (tag.equalsIgnoreCase(Constants.SERVER_CONNECTIONEXCEPTION)) {
			invalidFields.put("connectionerror", Constants.ERROR_CODE_CONNECTIONTIMEOUT);
			response.setErrorMessage(new ServiceException(1, "SERVER_CONNECTIONEXCEPTION", getServiceType(), invalidFields));
		} else if (tag.equalsIgnoreCase(Constants.SERVER_SOCKETTIMEOUTEXCEPTION)) {
			invalidFields.put("connectionerror", Constants.ERROR_CODE_SOCKETTIMEOUT);
			response.setErrorMessage(new ServiceException(1, "SERVER_SOCKETTIMEOUTEXCEPTION", getServiceType(), invalidFields));
		} else if (tag.equalsIgnoreCase(Constants.SERVER_UNKNOWNEXCEPTION)) {
			invalidFields.put("connectionerror", Constants.ERROR_CODE_UNKNOWN);
			response.setErrorMessage(new ServiceException(1, "SERVER_UNKNOWNEXCEPTION", getServiceType(), invalidFields));
		} else {
			try {
				JSONObject errResp = new JSONObject(tag);
				String responseMsg = errResp.has("responseMsg") ? errResp.getString("responseMsg") : "";
				// A JSON error body needs "responseCode" and "invalidFields"; if either is
				// missing, the exception is caught and no error message is set.
				response.setErrorMessage(new ServiceException(errResp.getInt("responseCode"), responseMsg, getServiceType(),
						(HashMap<String, Object>) ServiceConstant.jsontoMap(errResp.getJSONObject("invalidFields"))));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
