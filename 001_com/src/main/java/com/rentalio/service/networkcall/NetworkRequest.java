package com.rentalio.service.networkcall;

import com.rentalio.epubreader.Utility.Utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.epubreader.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The Class NetworkRequest.
 */
public class NetworkRequest
{
	/**
	 * Holds the connection opened by the last request so getConnection can hand it out; it stays
	 * null until a request has run.
	 */
	HttpURLConnection connection=null;
	
	/** The service url. */
	private String serviceUrl;
	
	/** The request params. */
	private HashMap<String,String> requestParams;
	
	/** The query params. */
	private HashMap<String,String> queryParams;
	
	/** The body. */
	private String body;
	
	/** The context. */
	private Context context;
	
	/** The use cookies. */
	private boolean useCookies=false;
	
	/** The response. */
	private String response;
	
	/**
	 * These default to empty strings so the User-Agent never embeds "null"; the action type being
	 * empty selects the "/R" form of the sdk tag.
	 */
	private String appName="";
	private String appVersion="";
	private String sdkVersion="";
	private String  actionType="";
	/**
	 * Instantiates a new network request.
	 *
	 * @param url the url
	 * @param context the context
	 */
	public NetworkRequest(String url, Context context) {

		this.serviceUrl = url;
		this.context = context;
        // Both maps are created here, so the null check in addParameter only matters if a field is
        // cleared later.
        requestParams = new HashMap<String,String>();
		queryParams = new HashMap<String,String>();
		// App name, app version and SDK version are read once per request object, not per send.
		appName = KitabooSDKModel.getInstance().getAppName();
		appVersion = KitabooSDKModel.getInstance().getAppVr();
		sdkVersion = context.getResources().getString(R.string.sdk_version_name);
    }

	/**
	 * Instantiates a new network request.
	 *
	 * @param url the url
	 * @param context the context
	 * @param action the action type
	 */
	public NetworkRequest(String url, Context context,String action) {

		this.serviceUrl = url;
		this.context = context;
		requestParams = new HashMap<String,String>();
		queryParams = new HashMap<String,String>();
		actionType = action;
		appName = KitabooSDKModel.getInstance().getAppName();
		appVersion = KitabooSDKModel.getInstance().getAppVr();
		sdkVersion = context.getResources().getString(R.string.sdk_version_name);
    }
	
	/**
	 * Adds the parameter.
	 *
	 * @param paramKey the param key
	 * @param paramValue the param value
	 */
	public void addParameter(String paramKey, String paramValue) {
		if(requestParams != null) {
            // A repeated key replaces the earlier value. The same map serves as headers for POST
            // and non-cookie GET, and as the query string for GET.
            requestParams.put(paramKey, paramValue);
        }
	}
	
	/**
	 * Adds a request header; headers and parameters are one map (see addParameter).
	 */
	public void addHeader(String headerKey, String headerValue) {
		addParameter(headerKey, headerValue);
	}

	/**
	 * Sets the use cookies.
	 *
	 * @param useCookie the new use cookies
	 */
	public void setUseCookies(boolean useCookie){
		this.useCookies=useCookie;
	}
	
	/**
	 * Send.
	 *
	 * @param requestType the request type
	 * @throws Exception the exception
	 */
	public void send(ConnectionInfo requestType) throws Exception {

		// A send that fails before a body is read leaves the response null, not the last send's.
		response = null;
		performRequest(requestType);
	}

	
	
	/**
	 * Perform request.
	 *
	 * @param requestType the request type
	 * @return true, if successful
	 */
	private boolean performRequest(ConnectionInfo  requestType)
	{
		try {
			
		
		// Every request type opens its own connection to serviceUrl.
		switch(requestType){
		
		case POST:
			
			URL url = new URL(serviceUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			// Headers must be set before writeBody, because opening the output stream starts the
			// request and later header changes are not allowed.
			setUserAgent(connection);
			applyRequestProperties(connection);
			writeBody(connection);		
			break;
		case GET:
			
			// The query string is built from requestParams. It is only added when queryParams is
			// non-empty, and building it empties requestParams.
			URL getURL = new URL(serviceUrl + buildQueryString());
			connection = (HttpURLConnection) getURL.openConnection();
			connection.setRequestMethod("GET");
			// Plain GETs send the User-Agent and parameter headers. Cookie mode, or the
			// content-server URL, sends only the stored cookies, joined with ";", and only if the
			// store holds any.
			if((!useCookies)&&(!serviceUrl.startsWith("https://content.service.example/ContentServer"))){
				setUserAgent(connection);
				applyRequestProperties(connection);
			}else if(GlobalDataManager.getInstance().getCookieManager().getCookieStore().getCookies().size()>0){
				connection.setRequestProperty("Cookie", TextUtils.join(";",  GlobalDataManager.getInstance().getCookieManager().getCookieStore().getCookies()));
			}
			
			connection.setDoInput(true);
			connection.setDoOutput(false);
			
			break;
			
		case DELETE:
			connection = (HttpURLConnection) new URL(serviceUrl).openConnection();
			connection.setRequestMethod("DELETE");
			break;
			
		case PUT:
			connection = (HttpURLConnection) new URL(serviceUrl).openConnection();
			connection.setRequestMethod("PUT");
			break;

		default:
			break;
		}
		connection.connect();
		int responseCode=connection.getResponseCode();
		String responseType=connection.getContentType();
		// getInputStream throws for error status codes, so those end up in the catch block and
		// return false with the response left unset.
		response = readStream(connection.getInputStream());
			
			// A response carrying Set-Cookie, outside cookie mode, is replaced by a JSON object
			// with the HTTP code and the first cookie header. Every cookie is also stored in the
			// shared cookie store so later cookie-mode GETs can send it.
			if((!TextUtils.isEmpty(connection.getHeaderField("Set-Cookie")))&&(!useCookies)){
			
				JSONObject jsonObject=new JSONObject();
				jsonObject.put("responseCode", responseCode);
				jsonObject.put("cookie", connection.getHeaderField("Set-Cookie"));
				Map<String, List<String>> headerFields = connection.getHeaderFields();
				// Header names are case-insensitive; the map's keys keep the server's case.
				List<String> cookiesHeader = null;
				for (Map.Entry<String, List<String>> header : headerFields.entrySet()) {
					if ("Set-Cookie".equalsIgnoreCase(header.getKey()))
						cookiesHeader = header.getValue();
				}

				if(cookiesHeader != null) 
				{
					for (String cookie : cookiesHeader)
					{
						// Only the first cookie parsed from each header line is kept.
						GlobalDataManager.getInstance().getCookieManager().getCookieStore().add(null, HttpCookie.parse(cookie).get(0));
					}
				}
				// Cookie mode lasts for one request only; every path that reaches this point
				// resets it.
				useCookies=false;
				response =  jsonObject.toString();

				return true;
			
			}else if(response.isEmpty()){
			useCookies=false;	
			return false;
			}else{
				useCookies=false;	
			}
			
			// getContentType may return null, which throws here and yields false. The match is
			// exact, so "application/xml; charset=..." falls through to the JSON branches.
			if(responseType.equalsIgnoreCase("application/xml")){
				if(responseCode==200){
					JSONObject xml=new JSONObject();
					xml.put("responseCode", responseCode);
					xml.put("xmlData", response);
					response=xml.toString();
					return true;
				}else{
					return false;
				}
			
			}else if(response.startsWith("[")){
				
				JSONObject json = new JSONObject();
				json.put("responseMsg", response);
				json.put("responseCode", responseCode);
				response=json.toString();
				return true;
			}else{ 	
				
				// A body with its own "responseCode" succeeds only if that value is "200". Without
				// one, HTTP 200 gets the code added to the body; anything else returns false.
				// Non-JSON text throws and returns false.
				JSONObject json = new JSONObject(response);
			if(json.has("responseCode")&&json.getString("responseCode").equalsIgnoreCase("200")){
					return true;
				}else  if(responseCode !=200){
					return false;
				}else if(json.has("responseCode")){
					return false;
				}
				else if(responseCode ==200){
					json = new JSONObject(response);
					json.put("responseCode", responseCode);
					response=json.toString();
					return true;
				}else{
					return false;
                }
			}
				
		
			
		}catch (Exception e) {

			e.printStackTrace();
			 // If openConnection failed, connection can be null, so it is checked first.
			 if (connection != null) connection.disconnect();
			return false;
		} finally {
			
				if (connection != null) connection.disconnect();
		}
	
	}
	
	/**
	 * Gets the response.
	 *
	 * @return the response
	 */
	public String getResponse(){
		return response;
	}
	
	/**
	 * Read stream.
	 *
	 * @param in the in
	 * @return the string
	 */
	private String readStream(InputStream in) {
		
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		String line = "";
		StringBuilder sb = new StringBuilder();
		try {
			while ((line = reader.readLine()) != null) {

				// Every line, including the last, ends with "\n", so the result is never equal to
				// the raw body. An empty body stays "".
				sb.append(line + "\n");
			}
			
		} catch (IOException ioEx) {
			ioEx.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException ioEx) {
				ioEx.printStackTrace();
			}
		}
		return sb.toString();
	}
	
	
	/**
	 * Build query string.
	 *
	 * @return the string
	 */
	private String buildQueryString() {
		
		// For example, requestParams {a=1} gives "?a=1", and a second entry adds "&b=2". Values
		// are encoded with Utils.escapeString; keys are not.
		StringBuffer sb = new StringBuffer();
		if (!queryParams.isEmpty()) {
			sb.append("?");
			Iterator<Map.Entry<String, String>> iterator = requestParams
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> pair = iterator.next();
				sb.append(sb.length() > 1 ? "&" : "")
						.append(pair.getKey().toString())
						.append("=")
						.append(Utils.escapeString(pair.getValue()
								.toString()));
				iterator.remove(); // avoids a
											// ConcurrentModificationException
			}
		}
		return sb.toString();
	}
	
	/**
	 * Sets the url.
	 *
	 * @param url the new url
	 */
	public void setUrl(String url){
		this.serviceUrl = url;
	}
	
	/**
	 * Sets the body.
	 *
	 * @param contentType the content type
	 * @param body the body
	 */
	public void setBody(String contentType, String body) {
		// The contentType argument is ignored, and no Content-Type header is set from it.
		this.body = body;
	}

	/** The body set by setBody, or null. */
	public String getPostBody() {
		return body;
	}
	
	String userAgent;
	/**
	 * Sets the user agent.
	 *
	 * @param connection the connection
	 */
	private void setUserAgent(HttpURLConnection connection){
		// The only difference between the two branches is the sdk tag: "/R" when no action type is
		// set, "/A" otherwise.
		if(actionType.isEmpty()) {
			userAgent = "app(" + appVersion + "/" + appName + ")" +
					"sdk(" + sdkVersion + "/R)" + "device(android/" + Build.VERSION.RELEASE + "/" + Build.MODEL + ")action(S)";
		}else{
			userAgent = "app(" + appVersion + "/" + appName + ")" +
					"sdk(" + sdkVersion + "/A)" + "device(android/" + Build.VERSION.RELEASE + "/" + Build.MODEL + ")action(S)";
		}
		connection.setRequestProperty("User-Agent", userAgent);

	}
	
	/**
	 * Apply request properties.
	 *
	 * @param connection the connection
	 */
	private void applyRequestProperties(HttpURLConnection connection) {
		
		Iterator<Map.Entry<String, String>> iterator = requestParams.entrySet()
				.iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> pair = iterator.next();
			connection.setRequestProperty(pair.getKey().toString(), pair
					.getValue().toString());
			// Removing through the iterator empties the map, so parameters are consumed by one
			// request and must be added again before the next send.
			iterator.remove(); // avoids a
			// ConcurrentModificationException
		}

	}
	
	/**
	 * Write body.
	 *
	 * @param connection the connection
	 */
	private void writeBody(HttpURLConnection connection) {

		try {

			// A null body sends nothing. Write errors are only logged, so the request still goes
			// ahead.
			if (body != null) {
				DataOutputStream writer = new DataOutputStream(
						connection.getOutputStream());
				// The body is sent as UTF-8 bytes.
				writer.write(body.getBytes("UTF-8"));
				writer.flush();
				writer.close();
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	
	/**
	 * Gets the connection.
	 *
	 * @return the connection
	 */
	public HttpURLConnection getConnection(){
		return connection;
	}
	
}
