/*
 * Builds URLs and JSON bodies for a remote book service and sends each request through a new
 * KitabooRest task as a list of named pairs. One shared instance, created lazily by getObject,
 * holds the device ID read at construction. It also keeps the last user token, client ID and
 * callback it was given. Every public request method stores its callback, and many also overwrite
 * the stored token or client ID. Helpers that read mUserToken, and methods that send it without
 * setting it, therefore depend on which call ran before.
 */
package com.rentalio.bookreader.kitabooserviceapi;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Pair;

import com.rentalio.commons.datamodel.IBook;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.service.serviceconstant.ServiceConstant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KitabooAPI {

	/**
	 * Private so that instances come only from getObject; the device ID is read once here, so
	 * every later URL uses the value taken from the first caller's context.
	 */
	private KitabooAPI(Context context) {
		mContext = context;
		mDeviceID = Utils.getDeviceId(context);
	}
	private Context mContext;
	/**
	 * Starts empty and is replaced by the token given to most request methods;
	 * registerUserWithAccessCode and forgotPasswordService send it without setting it, so they
	 * reuse whatever an earlier call stored.
	 */
	private String mUserToken = "";
	/**
	 * Set by login and forgotPasswordService and placed in their clientID query parameter;
	 * checkAppVersion uses its own argument instead.
	 */
	private String mClientID = "";
	/**
	 * The ANDROID_ID, as the other requests send in that path segment.
	 */
	private String mDeviceID;
	/**
	 * Maps each constant to its HTTP verb so toString yields the "GET" or "POST" text sent as the
	 * RequestMethod pair.
	 */
	public enum REQUEST_METHOD {
		METHOD_GET("GET"), 
		METHOD_POST("POST");

		private String text;

		REQUEST_METHOD(String text) {
			this.text = text;
		}

		@Override
		public String toString() {
			return this.text;
		}
	}
	/**
	 * Sent as the OAuth pair only by RegisterUser; no shown code assigns it after initialization.
	 */
	private String OAuth = "";
	
	/**
	 * Shared instance; stays null until the first getObject call.
	 */
	private static KitabooAPI instance = null;
	/**
	 * Overwritten by every request method, but each call hands its own callback to the KitabooRest
	 * task it creates, so a task already started keeps its callback even after the field changes.
	 */
	private apicallback mcallbck;

	/**
	 * Builds the instance on the first call with that context; later calls return the same object
	 * and ignore their context argument.
	 */
	public static KitabooAPI getObject(Context context) {
		if (instance == null) {
			instance = new KitabooAPI(context);
		}
		return instance;
	}
	public interface apicallback {
		public void onSucess(String message);

		public void onFail(String message);
	}

	/**
	 * Nests the credentials under "user", e.g. "a" and "b" give
	 * {"user":{"userName":"a","password":"b"}}.
	 */
	private String loginJsonString(String userName, String password)
			throws JSONException {
		JSONObject j_obj = new JSONObject();
		JSONObject mainobjct = new JSONObject();

		j_obj.put("userName", userName);
		j_obj.put("password", password);

		mainobjct.put("user", j_obj);
		return mainobjct.toString();
	}

	/**
	 * Puts the access code and device ID at the top level with no wrapping object.
	 */
	private String getJSonAccesscodeString(String accesscode)
			throws JSONException {
		JSONObject j_obj = new JSONObject();

		j_obj.put("accessCode", accesscode);
		j_obj.put("deviceID", mDeviceID);
		return j_obj.toString();
	}

	/**
	 * Reads mUserToken, so the caller must store the token first; the book goes under "book" while
	 * the token and email sit at the top level.
	 */
	private String getShareBookString(long bookid, String collectiontitle,
			String emailid) throws JSONException {

		JSONObject mainobject = new JSONObject();
		JSONObject innerobject = new JSONObject();

		innerobject.put("ebookID", bookid);
		innerobject.put("collectionTitle", collectiontitle);

		mainobject.put("book", innerobject);
		mainobject.put("usertoken", mUserToken);
		mainobject.put("emailId", emailid);

		return mainobject.toString();
	}

	/**
	 * Like the share body, it reads mUserToken and puts the credentials under "user" beside it.
	 */
	private String getUpdateEmailJson(String emailID, String password)
			throws JSONException {

		JSONObject mainjsn = new JSONObject();
		JSONObject jsn = new JSONObject();

		jsn.put("email", emailID);
		jsn.put("password", password);

		mainjsn.put("usertoken", mUserToken);
		mainjsn.put("user", jsn);

		return mainjsn.toString();
	}

	/**
	 * Catches JSONException itself and returns whatever keys were added before the failure, so it
	 * never throws.
	 */
	private String getRegistrationJSONOfUser(String firstname, String lastname,
			String email, String userName, String password, String role) {
		JSONObject j_obj = new JSONObject();

		try {
			j_obj.put("firstName", firstname);
			j_obj.put("lastName", lastname);
			j_obj.put("email", email);
			j_obj.put("userName", userName);
			j_obj.put("password", password);
			j_obj.put("Role", role);
			j_obj.put("authtoken", "skipOAuthEstore");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return j_obj.toString();
	}

	/**
	 * The user ID and name and picture strings all go under "user" exactly as given; no token is
	 * included.
	 */
	private String getProfileJsonData(long userid, String firstname,
			String lastname, String profilepicdata, String coverpic)
			throws JSONException {
		JSONObject j_obj = new JSONObject();

		JSONObject innner_jObj = new JSONObject();

		innner_jObj.put("id", userid);
		innner_jObj.put("profilePicData", profilepicdata);
		innner_jObj.put("coverPhotoData", coverpic);
		innner_jObj.put("firstName", firstname);
		innner_jObj.put("lastName", lastname);

		j_obj.put("user", innner_jObj);

		return j_obj.toString();
	}
	/**
	 * A JSONException is dropped and the partly built object is returned, so callers get a body
	 * without a try block.
	 */
	private String getForgotPasswordJsonData(String UserName){
		JSONObject j_obj = new JSONObject();
		
		JSONObject innner_jObj = new JSONObject();
		try {
			innner_jObj.put("userName", UserName);
			j_obj.put("user", innner_jObj);
		} catch (JSONException e) {
		}
		
		return j_obj.toString();
	}
	/**
	 * Adds one entry per book in list order, so an empty list gives "books":[]; it reads
	 * mUserToken like the single-book version.
	 */
	private String getMultipleBooksShareJsondata(ArrayList<IBook> books, String EmailID) throws JSONException
	{
		JSONObject mainobject = new JSONObject();
		
		JSONArray bookarray = new JSONArray();
		for (IBook book : books) {
			
			JSONObject innerobject = new JSONObject();
			innerobject.put("ebookID", book.getBookID());
			innerobject.put("collectionTitle", book.getBookCollectionTitle());
			bookarray.put(innerobject);
		}
		
		mainobject.put("books", bookarray);
		
		mainobject.put("usertoken", mUserToken);
		mainobject.put("emailId", EmailID);
		
		return mainobject.toString();
		
	}

	/**
	 * POSTs the credentials to a path holding the device ID, with the client ID in the query; e.g.
	 * device "abc" and client "7" give ".../user/abc/ANDROID/authenticateUser?clientID=7". No
	 * UserToken pair is sent.
	 */
	public void login(String userName, String clientid, String password,
			apicallback callback) {
		mcallbck = callback;
		mClientID = clientid;

		String url = ""; // Service URL
		String body = ""; // Service body

		url = ServiceConstant.SERVICE_SERVER_ROOT
				+ String.format(
						"services/api/reader/user/%1$s/ANDROID/authenticateUser?clientID=%2$s",
						mDeviceID, mClientID);

		// If building the body fails, it stays "" and the request is still sent.
		try {
			body = loginJsonString(userName, password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Each request is a list of name/value pairs with fixed key names, run by a new
		// KitabooRest task that gets a one-element array holding this list.
		List<Pair<Object, String>> parms = new ArrayList<Pair<Object, String>>();
		parms.add(new Pair("RequestUrl", url));
		parms.add(new Pair("RequestBody", body));
		parms.add(new Pair("RequestMethod", REQUEST_METHOD.METHOD_POST
				.toString()));

		((AsyncTask) new KitabooRest(mcallbck)).execute(new List[]{parms});
	}

	/**
	 * Sends the stored mUserToken without setting it, so the token comes from an earlier call or
	 * is still the initial value.
	 */
	public void registerUserWithAccessCode(String accesscode,
			apicallback callback) {
		mcallbck = callback;

		String url = ""; // Service URL
		String body = ""; // Service body

		url = ServiceConstant.SERVICE_SERVER_ROOT
				+ "services/api/docketZoom/registerUserWithAccessCode";

		try {
			body = getJSonAccesscodeString(accesscode);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<Pair<Object, String>> parms = new ArrayList<Pair<Object, String>>();
		parms.add(new Pair("RequestUrl", url));
		parms.add(new Pair("RequestBody", body));
		parms.add(new Pair("UserToken", mUserToken));
		parms.add(new Pair("RequestMethod", REQUEST_METHOD.METHOD_POST
				.toString()));
		((AsyncTask) new KitabooRest(mcallbck)).execute(new List[]{parms});
	}

	/**
	 * A GET with no body; the token is stored for later calls and sent as a pair, and the device
	 * type travels as its own pair rather than in the URL.
	 */
	public void fetchBookList(String usertoken, String devicetype,
			apicallback callback) {
		mcallbck = callback;
		mUserToken = usertoken;

		String url = ""; // Service URL

		url = ServiceConstant.SERVICE_SERVER_ROOT
				+ "services/api/reader/distribution/av/ANDROID/fetchBookListForDocketZoom";

		List<Pair<Object, String>> parms = new ArrayList<Pair<Object, String>>();
		parms.add(new Pair("RequestUrl", url));
		parms.add(new Pair("UserToken", mUserToken));
		parms.add(new Pair("RequestMethod", REQUEST_METHOD.METHOD_GET
				.toString()));
		parms.add(new Pair("DeviceType", devicetype));
		((AsyncTask) new KitabooRest(mcallbck)).execute(new List[]{parms});

	}

	/**
	 * Device ID, format and book ID fill the path in that order; e.g. "abc", "epub" and 42 give
	 * ".../distribution/abc/epub/42/downloadBook?state=offline".
	 */
	public void DownloadBookServicerequest(long bookid, String usertoken,
			String bookformat, apicallback callback) {
		mcallbck = callback;
		mUserToken = usertoken;

		String url = ""; // Service URL

		url = ServiceConstant.SERVICE_SERVER_ROOT
				+ String.format(
						"services/api/reader/distribution/%1$s/%2$s/%3$s/downloadBook?state=offline",
						mDeviceID, bookformat, bookid);

		List<Pair<Object, String>> parms = new ArrayList<Pair<Object, String>>();
		parms.add(new Pair("RequestUrl", url));
		parms.add(new Pair("UserToken", mUserToken));
		parms.add(new Pair("RequestMethod", REQUEST_METHOD.METHOD_GET
				.toString()));

		((AsyncTask) new KitabooRest(mcallbck)).execute(new List[]{parms});
	}

	/**
	 * The token is sent inside the JSON body instead of as a UserToken pair.
	 */
	public void shareBook(long bookid, String collectiontitle,
			String usertoken, String emailIDofUsertoshare, apicallback callback) {
		mcallbck = callback;
		mUserToken = usertoken;

		String url = ""; // Service URL
		String body = ""; // Service body

		url = ServiceConstant.SERVICE_SERVER_ROOT
				+ "services/api/docketZoom/shareBook";

		// Must run after mUserToken is assigned above, because getShareBookString reads the field.
		try {
			body = getShareBookString(bookid, collectiontitle,
					emailIDofUsertoshare);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<Pair<Object, String>> parms = new ArrayList<Pair<Object, String>>();
		parms.add(new Pair("RequestUrl", url));
		parms.add(new Pair("RequestBody", body));
		parms.add(new Pair("RequestMethod", REQUEST_METHOD.METHOD_POST
				.toString()));
		((AsyncTask) new KitabooRest(mcallbck)).execute(new List[]{parms});

	}

	/**
	 * As in shareBook, the token is carried in the body, so mUserToken has to be stored before the
	 * body is built.
	 */
	public void updateEmail(String usertoken, String emailID, String password,
			apicallback callback) {
		mcallbck = callback;
		mUserToken = usertoken;

		String url = ""; // Service URL
		String body = ""; // Service body

		url = ServiceConstant.SERVICE_SERVER_ROOT
				+ "services/api/docketZoom/updateEmail";

		try {
			body = getUpdateEmailJson(emailID, password);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<Pair<Object, String>> parms = new ArrayList<Pair<Object, String>>();
		parms.add(new Pair("RequestUrl", url));
		parms.add(new Pair("RequestBody", body));
		parms.add(new Pair("RequestMethod", REQUEST_METHOD.METHOD_POST
				.toString()));
		((AsyncTask) new KitabooRest(mcallbck)).execute(new List[]{parms});

	}

	/**
	 * Leaves the stored token and client ID untouched and adds the OAuth field as an extra pair.
	 */
	public void RegisterUser(String consumerKey, String secretKey,
			String firstname, String lastname, String email, String userName,
			String password, String role, apicallback callback) {
		mcallbck = callback;

		String url = ""; // Service URL
		String body = ""; // Service body

		url = ServiceConstant.SERVICE_SERVER_ROOT
				+ "ext/api/RegisterUser";

		try {
			// The role is sent as the fixed value "1", not the role argument; the helper swallows
			// its own JSON errors, so this catch only covers runtime exceptions.
			body = getRegistrationJSONOfUser(firstname, lastname, email,
					userName, password, "1");
		} catch (Exception e) {
			e.printStackTrace();
		}

		List<Pair<Object, String>> parms = new ArrayList<Pair<Object, String>>();
		parms.add(new Pair("RequestUrl", url));
		parms.add(new Pair("RequestBody", body));
		parms.add(new Pair("RequestMethod", REQUEST_METHOD.METHOD_POST
				.toString()));
		parms.add(new Pair("OAuth", OAuth));
		((AsyncTask) new KitabooRest(mcallbck)).execute(new List[]{parms});

	}

	/**
	 * The token is stored and sent as a pair, while the body carries only the access code.
	 */
	public void redeemAccessCode(String accesscode, String usertoken,
			apicallback callback) {
		mcallbck = callback;
		mUserToken = usertoken;

		String url = ""; // Service URL
		String body = ""; // Service body

		url = ServiceConstant.SERVICE_SERVER_ROOT
				+ String.format(
						"services/api/reader/license/%1$s/ANDROID/validateAccessCode?t=%2$s",
						mDeviceID, Uri.encode("1970-01-01 00:00:01"));

		try {
			JSONObject jsn = new JSONObject();
			jsn.put("accessCode", accesscode);
			body = jsn.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<Pair<Object, String>> parms = new ArrayList<Pair<Object, String>>();
		parms.add(new Pair("RequestUrl", url));
		parms.add(new Pair("RequestBody", body));
		parms.add(new Pair("UserToken", mUserToken));
		parms.add(new Pair("RequestMethod", REQUEST_METHOD.METHOD_POST
				.toString()));
		((AsyncTask) new KitabooRest(mcallbck)).execute(new List[]{parms});

	}

	/**
	 * The display name is sent in the firstName field; the user ID and both picture strings go
	 * into the body built by getProfileJsonData.
	 */
	public void profileDataUploadService(String usertoken, long userid,
			String displayname, String lastname, String profilepicdata,
			String coverpicdata, apicallback callback) {
		mcallbck = callback;
		mUserToken = usertoken;

		String url = ""; // Service URL
		String body = ""; // Service body

		url = ServiceConstant.SERVICE_SERVER_ROOT
				+ String
						.format("services/api/reader/user/%1$s/ANDROID/uploadProfilePicForDocketZoom",
								mDeviceID);

		try {
			body = getProfileJsonData(userid, displayname, lastname,
					profilepicdata, coverpicdata);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<Pair<Object, String>> parms = new ArrayList<Pair<Object, String>>();
		parms.add(new Pair("RequestUrl", url));
		parms.add(new Pair("RequestBody", body));
		parms.add(new Pair("UserToken", mUserToken));
		parms.add(new Pair("RequestMethod", REQUEST_METHOD.METHOD_POST
				.toString()));
		((AsyncTask) new KitabooRest(mcallbck)).execute(new List[]{parms});

	}

	/**
	 * Sets the client ID but not the token, so the UserToken pair carries whatever an earlier call
	 * stored; the body helper cannot throw, so there is no try block here.
	 */
	public void forgotPasswordService(String userName, String clientid,
			apicallback callback) {
		mcallbck = callback;
		mClientID = clientid;

		String url = ""; // Service URL
		String body = ""; // Service body

		url = ServiceConstant.SERVICE_SERVER_ROOT
				+ String.format(
						"services/api/reader/user/%1$s/ANDROID/resetPassword?clientID=%2$s",
						mDeviceID, mClientID);

		body = getForgotPasswordJsonData(userName);

		List<Pair<Object, String>> parms = new ArrayList<Pair<Object, String>>();
		parms.add(new Pair("RequestUrl", url));
		parms.add(new Pair("RequestBody", body));
		parms.add(new Pair("UserToken", mUserToken));
		parms.add(new Pair("RequestMethod", REQUEST_METHOD.METHOD_POST
				.toString()));
		((AsyncTask) new KitabooRest(mcallbck)).execute(new List[]{parms});

	}

	/**
	 * A GET with no body; the token is written into the query string as given, e.g. device "abc"
	 * and token "t1" give ".../user/abc/ANDROID/validateUserToken?usertoken=t1".
	 */
	public void refreshUserToken(String usertoken, apicallback callback) {

		mcallbck = callback;
		mUserToken = usertoken;

		String url = "";

		url = ServiceConstant.SERVICE_SERVER_ROOT
				+ String
						.format("services/api/reader/user/%1$s/ANDROID/validateUserToken?usertoken=%2$s",
								mDeviceID, mUserToken);

		List<Pair<Object, String>> parms = new ArrayList<Pair<Object, String>>();
		parms.add(new Pair("RequestUrl", url));
		parms.add(new Pair("RequestMethod", REQUEST_METHOD.METHOD_GET
				.toString()));

		((AsyncTask) new KitabooRest(mcallbck)).execute(new List[]{parms});
	}

	/**
	 * The client ID goes straight into the query without being stored in mClientID, and the app
	 * version is sent as its own pair.
	 */
	public void checkAppVersion(String appversion, String clientId,
			apicallback callback) {
		mcallbck = callback;

		String url = ""; // Service URL

		url = ServiceConstant.SERVICE_SERVER_ROOT
				+ String
						.format("services/api/docketZoom/%1$s/ANDROID/checkAppVersion?clientID=%2$s",
								mDeviceID, clientId);

		List<Pair<Object, String>> parms = new ArrayList<Pair<Object, String>>();
		parms.add(new Pair("RequestUrl", url));
		parms.add(new Pair("RequestMethod", REQUEST_METHOD.METHOD_GET
				.toString()));
		parms.add(new Pair("Appversion", appversion));

		((AsyncTask) new KitabooRest(mcallbck)).execute(new List[]{parms});
	}

	
	/**
	 * The token must be stored before the body is built, because getMultipleBooksShareJsondata
	 * copies mUserToken into the JSON.
	 */
	public void shareMultipleBook(ArrayList<IBook> books, String usertoken,
			String emailIDofUsertoshare, apicallback callback) {
		mcallbck = callback;
		mUserToken = usertoken;

		String url = ""; // Service URL
		String body = ""; // Service body

		url = ServiceConstant.SERVICE_SERVER_ROOT
				+ "services/api/docketZoom/shareDocketsWithMultipleUsers";

		try {
			body = getMultipleBooksShareJsondata(books, emailIDofUsertoshare);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<Pair<Object, String>> parms = new ArrayList<Pair<Object, String>>();
		parms.add(new Pair("RequestUrl", url));
		parms.add(new Pair("RequestBody", body));
		parms.add(new Pair("RequestMethod", REQUEST_METHOD.METHOD_POST
				.toString()));
		((AsyncTask) new KitabooRest(mcallbck)).execute(new List[]{parms});

	}
}
