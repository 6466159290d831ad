/*
 * Sends one HTTP request per call through HttpURLConnection and turns the reply into a string kept
 * on the instance, usually JSON with a responseCode field added. Callers queue headers, set a body
 * or the cookie-skip flag, and call execute with a method. executeRequest then opens the
 * connection, applies the User-Agent and queued headers, writes the body for POST, and reads the
 * whole stream with readStream. It then wraps the text according to Set-Cookie, content type and
 * body shape. The connection, response, headers and skipCookies flag are shared instance state, so
 * one instance serves one request at a time.
 */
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
 * This is base class of network call to handle network methods like - GET, POST,
 * PUT and DELETE
 */
public class NetworkCall
{
    /**
     * Replaced on each request and disconnected in executeRequest's finally block, but kept
     * afterwards so getConnection can still return it.
     */
    HttpURLConnection connection = null;
    private String    serverUrl;
    private String    response;
    private HashMap<String, String> requestProperties;
    private HashMap<String, String> queryParams;
    private String body;
    private Context context;
    /**
     * When true, a GET sends only the stored cookies, and Set-Cookie headers in the reply are not
     * stored; executeRequest resets it to false once a body has been read.
     */
    private boolean skipCookies = false;
    private String appName = "";
    private String appVersion = "";
    private String sdkVersion = "";
    /**
     * Any non-empty value switches the sdk tag in the User-Agent from R to A.
     */
    private String mode = "";
    String userAgent;

    /**
     * App name and version come from the SDK model singleton and the SDK version from string
     * resources, so the context must carry that resource.
     */
    public NetworkCall(String serverUrl, Context context)
    {
        this.serverUrl = serverUrl;
        this.context = context;
        requestProperties = new HashMap<>();
        queryParams = new HashMap<>();
        appName = KitabooSDKModel.getInstance().getAppName();
        appVersion = KitabooSDKModel.getInstance().getAppVr();
        sdkVersion = context.getResources().getString(R.string.sdk_version_name);
    }
    /**
     * Same setup as the two-argument constructor, plus the mode that selects the User-Agent sdk
     * tag.
     */
    public NetworkCall(String serverUrl, Context context,String mode)
    {
        this.serverUrl = serverUrl;
        this.context = context;
        requestProperties = new HashMap<>();
        queryParams = new HashMap<>();
        this.mode = mode;
        appName = KitabooSDKModel.getInstance().getAppName();
        appVersion = KitabooSDKModel.getInstance().getAppVr();
        sdkVersion = context.getResources().getString(R.string.sdk_version_name);
    }




/**
 * Each header is removed from the map as it is applied, so headers added for one request are not
 * sent again with the next.
 */
private void applyHeaders(HttpURLConnection connection)
    {
        Iterator it = requestProperties.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry pair = (Map.Entry) it.next();
            connection.setRequestProperty(pair.getKey().toString(), pair.getValue().toString());
            it.remove(); // avoids a ConcurrentModificationException
        }
    }

/**
 * getOutputStream needs setDoOutput(true) first; a null body writes nothing, and write errors are
 * printed and swallowed, so the request still connects and reads a response.
 */
private void writeBody(HttpURLConnection connection)
    {
        try
        {

            if (body != null)
            {
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.write(body.getBytes("UTF-8"));
                wr.flush();
                wr.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
             * Builds GET request Query string from <Key, value> of data
    */

private String buildQueryString()
    {
        StringBuffer sb = new StringBuffer();
        // With no query params the result is an empty string and the URL is used unchanged.
        if (!queryParams.isEmpty())
        {
            sb.append("?");
            Iterator it = requestProperties.entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry pair = (Map.Entry) it.next();
                // The first pair follows the question mark directly because the buffer length is
                // then 1; later pairs get an ampersand, so a=1 then b=2 gives ?a=1&b=2.
                sb.append((sb.length() > 1 ? "&" : "") + pair.getKey().toString() + "=" +
                        Utils.escapeString(pair.getValue().toString()));
                it.remove(); // avoids a ConcurrentModificationException
            }
        }

        return sb.toString();
    }

    /**
    * This method adds headers to connection
*/
public void addHeader(String key, String value)
    {

        if (requestProperties != null)
        {
            requestProperties.put(key, value);
        }
    }

    public  void setSkipCookies(boolean skipCookies)
    {
        this.skipCookies = skipCookies;
    }
/**
 * The body is not cleared after sending, so a later POST on this instance resends it unless it is
 * replaced.
 */
public void setBody (String dataType, String data)
    {
        body = data;
    }

/**
 * Produces text such as app(1.0/MyApp)sdk(2.3/R)device(android/13/ModelX)action(S); it runs before
 * applyHeaders, so a queued User-Agent header replaces it.
 */
private void setUserAgent(HttpURLConnection connection){
        if (mode.isEmpty()) {
            userAgent = "app(" + appVersion + "/" + appName + ")sdk(" + sdkVersion + "/" + "R" +
                    ")device(android/" + Build.VERSION.RELEASE + "/" + Build.MODEL + ")action(S)";
        }else {
            userAgent = "app(" + appVersion + "/" + appName + ")sdk(" + sdkVersion + "/" + "A" +
                    ")device(android/" + Build.VERSION.RELEASE + "/" + Build.MODEL + ")action(S)";
        }
            connection.setRequestProperty("User-Agent", userAgent);
    }

    /**
     * * This method performs web service call, can be used for every method.
*/

private boolean executeRequest(ConnectionInfo httpMethod)
    {
     // Returns true only when a body was read and one of the branches below accepts it; any
     // exception, including a JSON parse failure, returns false.
     try
        {

            switch (httpMethod)
            {
                case GET:
                    connection = (HttpURLConnection) new URL(serverUrl + (buildQueryString())).openConnection();
                    connection.setRequestMethod("GET");
                    // Headers queued by the caller are not applied on this path, so they stay in
                    // the map for the next request.
                    if (skipCookies || serverUrl.startsWith("https://books.example/ContentServer")) {
                        // only the stored cookies are sent here, no user agent or other headers
                        if (GlobalDataManager.getInstance().getCookieManager().getCookieStore().getCookies().size()>0){
                            // The string form of each stored cookie is joined with semicolons into
                            // a single Cookie header.
                            connection.setRequestProperty("Cookie",TextUtils.join(";",GlobalDataManager.getInstance().getCookieManager().getCookieStore().getCookies()));
                        }
                    } else {
                        setUserAgent(connection);

                        applyHeaders(connection);
                    }
                    connection.setDoInput(true);
                    connection.setDoOutput(false);
                    break;
                case POST:
                    connection = (HttpURLConnection) new URL(serverUrl).openConnection();
                    connection.setRequestMethod("POST");
                    // Output mode and all request properties must be set before writeBody, because
                    // opening the output stream connects and properties can no longer be changed.
                    connection.setDoOutput(true);
                    setUserAgent(connection);
                    applyHeaders(connection);
                    writeBody(connection);
                    break;
                case PUT:
                    // PUT and DELETE send no User-Agent, queued headers or body.
                    connection = (HttpURLConnection) new URL(serverUrl).openConnection();
                    connection.setRequestMethod("PUT");
                    break;
                case DELETE:
                    connection = (HttpURLConnection) new URL(serverUrl).openConnection();
                    connection.setRequestMethod("DELETE");
                    break;
            }
            connection.connect();
            // The status is read before the body. For a status of 400 or above, getInputStream
            // throws, so the catch returns false and response stays null (see execute).
            int responseCode = connection.getResponseCode();
            String contentType = connection.getContentType(); //eg text/html, application/xml
            // readStream(getInputStream()) should be called before connection.disconnect()
            response = readStream(connection.getInputStream());
            // When the reply sets cookies and skipCookies is off, the body is discarded for JSON
            // holding the status and the first Set-Cookie value. Only the first cookie parsed from
            // each header is added to the shared store, with no URI.
            if (!TextUtils.isEmpty(connection.getHeaderField("Set-Cookie")) && !skipCookies ){
                JSONObject jsonObject = new JSONObject() ;
                jsonObject.put("responseCode", responseCode);
                jsonObject.put("cookie",connection.getHeaderField("Set-Cookie"));
                List<String> cookies = connection.getHeaderFields().get("Set-Cookie");
                if(cookies!=null)
                    for(String cookie : cookies) {
                        GlobalDataManager.getInstance().getCookieManager().getCookieStore().add(null,HttpCookie.parse(cookie).get(0));

                    }
                skipCookies = false;
                response = jsonObject.toString();
                return true;
            }
            // An empty body returns false with response set to an empty string, not null.
            if(response.isEmpty()){
                skipCookies = false;
                return false;
            }
            skipCookies = false;
            // else attach the response code to JSON or XML data and return the same
            if(contentType.equalsIgnoreCase("application/xml")){
                if(responseCode == 200){
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("responseCode", responseCode);
                    jsonObject.put("xmlData", response);
                    response = jsonObject.toString();
                    return true;
                }else{
                        //return xml error but content type would be xml
                    return false;
                }
            }else if(response.startsWith("[")){       //JSON array
                // A JSON array cannot take an extra field, so the raw text is stored under
                // responseMsg next to the status.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("responseMsg", response);
                jsonObject.put("responseCode", responseCode);
                response = jsonObject.toString();
                return true;
            }else{                                  //JSON Object
                JSONObject returnObject =new JSONObject(response);
                // A body that carries its own responseCode of 200 is returned as it is, whatever
                // the HTTP status.
                if (returnObject.has("responseCode")) {
                    String errorCode = returnObject.getString("responseCode");
                    if (errorCode.equalsIgnoreCase("200")) {
                        return true;
                    }
                }

                // Otherwise only an HTTP 200 whose body has no responseCode field succeeds:
                // {"a":1} gains responseCode 200 and reaches the final return true.
                if(responseCode == 200){
                    if((returnObject.has("responseCode"))){
                        return false;
                    }
                    if(responseCode == 200){
                        JSONObject jsonObject = new JSONObject(response);
                        jsonObject.put("responseCode", responseCode);
                        response = jsonObject.toString();
                    }else
                        {
                        return false;
                    }
                }else{
                    return false;
                }
            }
        }
catch (Exception e)
        {
            e.printStackTrace();
            if (connection != null) connection.disconnect();
            // If the failure comes after readStream, response still holds the raw body text, so
            // getResponse can return unwrapped text after a failed call.
            return false;
        }
        finally
        {
           // Runs after every return above, so each connection is closed once the body has been
           // read.
           if (connection != null) connection.disconnect();
        }
        return true;
    }

    /**
             * before calling this method , connection.disconnect() should not be called
    */

private String readStream(InputStream inputStream)
    {
        // Decodes with the platform default charset, since no charset is passed to
        // InputStreamReader.
        BufferedReader reader = new BufferedReader
                (new InputStreamReader(inputStream));
        StringBuilder response = new StringBuilder();
        String line;
        try
        {
            while ((line = reader.readLine()) != null)
            {
                // Every line, including the last, gets a trailing newline, so a non-empty body
                // always ends with one and CRLF endings become LF.
                response.append(line + "\n");
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        } finally
        {
            try
            {
                inputStream.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

        }
        return response.toString();
    }

/**
 * The success flag is dropped. Callers read getResponse, which holds the wrapped JSON, the raw
 * body, or null when the call failed before a body was read.
 */
public void execute(final ConnectionInfo httpMethod) throws Exception {
        // Cleared first so a result from an earlier call on this instance never survives a failed
        // one.
        response = null;
        executeRequest(httpMethod);
    }
    public void setServerUrl(String serverUrl)
    {
        this.serverUrl = serverUrl;
    }

    public String getResponse()
    {
        return response;
    }

    /**
     * Returns the most recently opened connection, which execute has already disconnected, or null
     * if no request has run yet.
     */
    public HttpURLConnection getConnection(){
        return  connection;
    }
}
