package com.rentalio.service.Interface;

import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.NetworkRequest;

/**
 * One request that RequestTask sends through a NetworkRequest: its HTTP method, the check and
 * parsing of what comes back, and the response built from it.
 */
public interface ServiceCallback {
	public NetworkRequest getRequest();
    public ConnectionInfo getHttpMethod();
    /**
     * Runs before the request is sent once more, after the server answered with code 300 and a
     * message.
     */
    public void onRequestRetry();
    /**
     * Whether RequestTask may send the request once more when the server answers with code 300.
     */
    public boolean isRetryAllowed();
    /**
     * Builds the error response from a rejected reply or from the name of the exception that ended
     * the call.
     */
    public void parseError(String response);
    /**
     * Checks whether the reply counts as a success.
     */
    public boolean isResponseSuccessful(String response);
    /**
     * Builds the success response from the reply.
     */
    public void parseResponse(String response);
    public IServiceResponse getData();
}
