package com.rentalio.service.Interface;

/**
 * A ServiceListener that hands finished requests on to their IServiceResponseListener.
 */
public interface RequestHandler extends ServiceListener {
}
