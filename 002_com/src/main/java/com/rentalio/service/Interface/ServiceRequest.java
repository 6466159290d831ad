/*
 * Implementers supply the call and its method, judge a response, parse it as data or as an error,
 * say whether it may be cached and react to a retry. getData returns the parsed result.
 */
package com.rentalio.service.Interface;

import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.NetworkCall;

/**
 * One request sent through a NetworkCall: its call and method, and the parsing of what comes back.
 */
public interface ServiceRequest {
	public NetworkCall getRequest();
	public ConnectionInfo getHttpMethod();
	public boolean isResponseSuccessful(String response);
	public boolean isCacheable();
	public void onRequestRetry();
	public void parseResponse(String response);
	public IServiceResponse getData();
	public void parseError(String response);
}
