/*
 * Only these four verbs can be chosen for a request.
 */
package com.rentalio.service.networkcall;

/**
 * The HTTP method a ServiceCallback asks NetworkRequest to send with.
 */
public enum ConnectionInfo {
	GET,
	POST,
	PUT,
	DELETE
}
