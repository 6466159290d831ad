/*
 * Runs one HTTP request on a background thread and hands the server's reply text to a callback on
 * the UI thread. The request is described by a list of name/value pairs, which doInBackground
 * collects and passes to fireRequest. fireRequest builds either a JSON request or, when an OAuth
 * value is given, a form-encoded request, then reads the response into a ServiceResponse.
 * onPostExecute sends that response to onSucess or onFail based on the status flag.
 */
package com.rentalio.bookreader.kitabooserviceapi;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Pair;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * As an AsyncTask, each instance is meant to be executed once, and the connection and response
 * fields belong to that one run.
 */
public class KitabooRest extends AsyncTask<List<Pair<String, String>>, Void, ServiceResponse> {

    private HttpURLConnection urlConnection = null;
    /**
     * Both timeouts are in milliseconds, so each is 30 seconds; a timeout surfaces as
     * SocketTimeoutException in fireRequest.
     */
    int CONNECTION_TIMEOUT = 30000;
    int DATARETRIEVAL_TIMEOUT = 30000;
    private KitabooAPI.apicallback mCallback;
    /**
     * Holds the JSON body between setJSONString and the POST write in fireRequest.
     */
    private String jsonBody;
    private ServiceResponse mResponse;

    public KitabooRest(KitabooAPI.apicallback cb) {
        super();

        this.mCallback = cb;
    }

    // UTILITY
    @SuppressWarnings("unused")
    private String getResponseText(InputStream inStream) {
        // Reads the whole stream as a single token.
        return new Scanner(inStream).useDelimiter("\\A").next();
    }

    /**
     * Closing the writer and then the stream ends the request body; the response can only be read
     * after this.
     */
    private void sendPostParams(OutputStream os, String pstrValue)
            throws IOException {
        BufferedWriter writer = null;
        writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
        writer.write(pstrValue);
        writer.flush();
        writer.close();
        os.close();
    }

    /**
     * Only the first list in params is read. Keys match case-insensitively, unknown keys are
     * ignored, and a repeated key keeps its last value.
     */
    @Override
    protected ServiceResponse doInBackground(List<Pair<String, String>>... params) {

        // Any key not supplied stays empty. An empty RequestUrl makes new URL throw
        // MalformedURLException, which fireRequest turns into a failed response.
        String RequestUrl = "";
        String RequestBody = "";
        String UserToken = "";
        String RequestMethod = "";
        String OAuth = "";
        String DeviceType = "";
        String Appversion = "";

        if (params.length > 0) {

            for (Pair<String, String> eachNamv : params[0]) {
                if (eachNamv.first.equalsIgnoreCase("RequestUrl"))
                    RequestUrl = eachNamv.second;
                else if (eachNamv.first.equalsIgnoreCase("RequestBody"))
                    RequestBody = eachNamv.second;
                else if (eachNamv.first.equalsIgnoreCase("UserToken"))
                    UserToken = eachNamv.second;
                else if (eachNamv.first.equalsIgnoreCase("RequestMethod"))
                    RequestMethod = eachNamv.second;
                else if (eachNamv.first.equalsIgnoreCase("OAuth"))
                    OAuth = eachNamv.second;
                else if (eachNamv.first.equalsIgnoreCase("DeviceType"))
                    DeviceType = eachNamv.second;
                else if (eachNamv.first.equalsIgnoreCase("Appversion"))
                    Appversion = eachNamv.second;
            }
        }

        return fireRequest(RequestUrl, RequestBody, UserToken, RequestMethod,
                OAuth, DeviceType, Appversion);
    }

    @Override
    protected void onPostExecute(ServiceResponse result) {

        super.onPostExecute(result);
        // With no callback, the result is dropped silently.
        if (mCallback != null) {
            if (result.getResposeStatus())
                mCallback.onSucess(result.getResponseMsg());
            else
                mCallback.onFail(result.getResponseMsg());

        }

    }

    /**
     * Never throws: every exception is caught and stored as status false with the exception
     * message as the response text.
     */
    public ServiceResponse fireRequest(String url, String jsonstring,
                                       String usertoken, String requestMtd, String oAuth,
                                       String devicetype, String appversion) {
        InputStream in = null;

        BufferedReader inputReader = null;
        StringBuffer output = new StringBuffer();
        try {

            mResponse = new ServiceResponse();
            URL httpUrl = new URL(url);

            urlConnection = (HttpURLConnection) httpUrl.openConnection();
            urlConnection.setConnectTimeout(CONNECTION_TIMEOUT);
            urlConnection.setReadTimeout(DATARETRIEVAL_TIMEOUT);

            // Request headers must be set before connect or the body write, so the optional ones
            // are added first.
            if (!usertoken.isEmpty()) {
                urlConnection.setRequestProperty("usertoken", usertoken);
            }
            if (!devicetype.isEmpty()) {
                urlConnection.setRequestProperty("mode", devicetype);
            }

            // An empty oAuth value selects the JSON mode. A non-empty value selects the form mode
            // with an Authorization header.
            if (oAuth.isEmpty()) {

                // The body is stored only when non-empty, so an empty jsonstring leaves the field
                // as it was before this call.
                if (!jsonstring.isEmpty()) {
                    setJSONString(jsonstring);
                }
                if (!appversion.isEmpty()) {
                    urlConnection.setRequestProperty("app-version", appversion);
                }

                urlConnection.setRequestProperty("Content-Type",
                        "application/json");
                urlConnection.setRequestProperty("Accept", "application/json");

                urlConnection.setRequestMethod(requestMtd);
                // Output is enabled only for POST; for GET or other methods, no body is written.
                urlConnection.setDoOutput("POST".equals(requestMtd));
                urlConnection.connect();

                if ("POST".equals(requestMtd)) {
                    // Send the received JSON body as is to the server.
                    OutputStream out = urlConnection.getOutputStream();
                    OutputStreamWriter wr = new OutputStreamWriter(out, "UTF-8");
                    wr.write(getJSONString());
                    wr.flush();
                    wr.close();
                }
            } else {
                // addRequestProperty is used here, while the JSON branch uses setRequestProperty,
                // which replaces any earlier value of the same header.
                urlConnection.addRequestProperty("Authorization", oAuth);

                urlConnection.addRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=UTF-8");
                urlConnection.addRequestProperty("Accept", "*/*");

                urlConnection.setRequestMethod(requestMtd);

                if ("POST".equals(requestMtd)) {
                    // Send the user fields from the JSON body as form-encoded parameters.

                    JSONObject jBody = new JSONObject(jsonstring);

                    // getString throws JSONException if any of the seven keys is missing, so every
                    // field must be present. For example, userName ann and lastName lee produce an
                    // encoded query that starts with userName=ann&lastName=lee.
                    Uri.Builder builder = new Uri.Builder()
                            .appendQueryParameter("userName",
                                    jBody.getString("userName"))
                            .appendQueryParameter("lastName",
                                    jBody.getString("lastName"))
                            .appendQueryParameter("firstName",
                                    jBody.getString("firstName"))
                            .appendQueryParameter("password",
                                    jBody.getString("password"))
                            .appendQueryParameter("email",
                                    jBody.getString("email"))
                            .appendQueryParameter("Role",
                                    jBody.getString("Role"))
                            .appendQueryParameter("authtoken",
                                    jBody.getString("authtoken"));

                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    OutputStream os = urlConnection.getOutputStream();
                    sendPostParams(os, builder.build().getEncodedQuery());
                }
            }

            // Any non-200 code reads the error stream instead, and the status is set false
            // below. A 404 therefore reaches onFail carrying the server's error body.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = new BufferedInputStream(urlConnection.getInputStream());

            } else {
                in = new BufferedInputStream(urlConnection.getErrorStream());
            }

            // readLine drops line breaks, so a body of two lines, "a" and "b", is returned as
            // "ab".
            inputReader = new BufferedReader(new InputStreamReader(in));
            String line = null;
            while ((line = inputReader.readLine()) != null) {
                output.append(line);
            }

            // The second getResponseCode call returns the code already cached from the first call;
            // it does not make a new request.
            mResponse.setResponseStatus(
                    urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK);
            mResponse.setResponseMsg(output.toString());
        } catch (MalformedURLException e) {

            // MalformedURLException and SocketTimeoutException are subclasses of IOException, so
            // they must be caught before it. All four handlers record the failure the same way.
            mResponse.setResponseStatus(false);
            mResponse.setResponseMsg(e.getMessage());
        } catch (SocketTimeoutException e) {

            mResponse.setResponseStatus(false);
            mResponse.setResponseMsg(e.getMessage());
        } catch (IOException e) {

            mResponse.setResponseStatus(false);
            mResponse.setResponseMsg(e.getMessage());
        } catch (Exception e) {

            mResponse.setResponseStatus(false);
            mResponse.setResponseMsg(e.getMessage());
        } finally {
            // Closing the stream and then disconnecting runs on both success and failure; an
            // exception from close is ignored so the response already built is still returned.
            if (in != null) {
                try {
                    in.close();
                } catch (final IOException e) {
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        // Returns the field, which was created fresh at the start of this call.
        return mResponse;
    }

    /**
     * Returns null until setJSONString has been called with a non-empty body.
     */
    public String getJSONString() {
        return jsonBody;
    }

    public void setJSONString(String body) {
        jsonBody = body;
    }
}
