/*
 * Builds a GET request asking the reader service for the last page a device accessed in a book,
 * then turns the server's reply into a FetchBookLastVisitedFolioResponce. The constructor
 * assembles the URL from the service root, device id and book id, and attaches JSON, app-version
 * and user-token values to one NetworkRequest, which every later method reuses. A reply counts as
 * successful only when its responseCode reads "200". parseResponse publishes the parsed position
 * through GlobalDataManager, while parseError records connection failures or an error body as a
 * ServiceException on the response. On retry, only the URL root is replaced, with a value read
 * from the previous reply.
 */
package app.service.request;

import android.content.Context;

import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.database.dbutility.Constants;
import com.rentalio.exoplayer3.util.Log;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.ServiceCallback;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.NetworkRequest;
import com.rentalio.service.networkcall.SERVICETYPES;
import com.rentalio.service.response.FetchBookLastVisitedFolioResponce;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchBookLastVisitedFolioRequest implements ServiceCallback {
	private long bookId;
	private NetworkRequest request;
	private String deviceId;
	private String userToken;
	private FetchBookLastVisitedFolioResponce response;

	
	public FetchBookLastVisitedFolioRequest(Context mContext, String userToken,String deviceId, long bookId) {
		this.userToken = userToken;
		this.bookId = bookId;
		this.deviceId = deviceId;
		String serviceURL = ServiceConstant.SERVICE_SERVER_ROOT;
		// The device id fills the first slot and the book id the second, so device "d1" with book
		// 42 yields ".../books/d1/ANDROID/42/getLastPageAccessed".
		serviceURL += String.format(
				"services/api/reader/books/%1$s/ANDROID/%2$s/getLastPageAccessed", this.deviceId,
				bookId);
		// Add the parameters.
		request = new NetworkRequest(serviceURL, mContext);
		request.addParameter("Content-Type", "application/json");
		request.addParameter("Accept", "application/json");
		request.addParameter("app-version", KitabooSDKModel.getInstance().getAppVr());
		request.addParameter("usertoken", this.userToken);
		Log.e("Tag","FetchBookLastVisitedFolioRequest : "+ System.currentTimeMillis()+ " &url : "+serviceURL);

	}

	/**
	 * The path is appended straight onto root, so root must end with a slash. Headers added in the
	 * constructor stay on the reused request.
	 */
	private void retryRequest(String root){
		String serviceURL = root;
		serviceURL += String.format(
				"services/api/reader/books/%1$s/ANDROID/%2$s/getLastPageAccessed", this.deviceId,
				bookId);
		// add the URL.
		request.setUrl(serviceURL);
	}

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

	@Override
	public NetworkRequest getRequest() {
		return request;
	}

	public SERVICETYPES getServiceType() {
		return SERVICETYPES.FETCHBOOKLASTVISITEDFOLIO;
	}


	@Override
	public boolean isResponseSuccessful(String data) {
		JSONObject object;
		try {
			object = new JSONObject(data);
			// A missing responseCode throws JSONException and is treated as failure. The
			// comparison ignores case.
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
	public ConnectionInfo getHttpMethod() {
		return ConnectionInfo.GET;
	}

	@Override
	public boolean isRetryAllowed() {
		return true;
	}

	@Override
	public void onRequestRetry() {
		try {
			// Reads the body of the failed attempt. Without a "responseMsg" key, the URL is left
			// unchanged and the retry hits the same address.
			JSONObject object = new JSONObject(getRequest().getResponse());
			if(object.has("responseMsg")){
				// The response carries a new server root; point the request at it.
				retryRequest(object.getString("responseMsg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void parseResponse(String mResponse) {
		response = new FetchBookLastVisitedFolioResponce();
		// The flag is set before any parsing, so it stays true even when the body cannot be
		// parsed.
		SDKManager.getInstance().setBookLastVisitedSuccess(true);
		String responseStr = null;
		try {
			JSONObject object = new JSONObject(mResponse);	
			
			if (object.has("LastPageFolio")) {

				responseStr = object.getString("LastPageFolio");

				// "LastPageFolio" holds JSON encoded as a string, so it is parsed a second time.
				// Keys missing from it leave those fields unset.
				JSONObject responseObject = new JSONObject(responseStr);

				if (responseObject.has("positionIdentifier")) {
					response.setmPositionIdentifier(responseObject
							.getString("positionIdentifier"));
				}
				if (responseObject.has("chapterid")) {
					response.setmChapterid(responseObject.getInt("chapterid"));
				}

				if (responseObject.has("page")) {
					response.setmPage(responseObject.getString("page"));
				}
			}

			// Published even when "LastPageFolio" was absent, in which case all its fields are
			// unset.
			GlobalDataManager.getInstance().setLastVisitedPageVO(response);
			Log.e("Tag","FetchBookLastVisitedFolioResponse :  NoOfPage : "+response.getmPage());
		}
		catch (Exception e) {
			// On any parse failure, the raw "LastPageFolio" string is stored instead; it is null
			// if the failure came before that key was read. The response object is not published
			// in this case.
			GlobalDataManager.getInstance().setLastVisitedFolioID(
					responseStr);
			Log.e("Tag","FetchBookLastVisitedFolioResponse Exception:  NoOfPage : "+responseStr);
		}
	}

	@Override
	public IServiceResponse getData() {
	
		// Null until parseResponse or parseError has run.
		return response;
	}

	@Override
	public void parseError(String error) {
		// Each error replaces any earlier response. The three sentinel strings map to a
		// ServiceException with code 1, carrying a "connectionerror" code.
		response = new FetchBookLastVisitedFolioResponce();
		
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
				// Any other error is treated as a JSON body. buildServiceException may return
				// null, leaving no usable error. A non-JSON body is swallowed, so the response
				// keeps its default state with no error message.
				JSONObject object = new JSONObject(error);
				response.setSuccess(false);
				response.setErrorMessage(buildServiceException(object));
			} catch (Exception e) {
			}
		}
		
	}

}
