package com.rentalio.service.Interface;

import com.rentalio.service.networkcall.ConnectionInfo;
import com.rentalio.service.networkcall.NetworkRequest;

/**
 * Handle for one network request, used to query its state, cancel it or fetch its data.
 */
public interface ServiceCallback {
	public NetworkRequest getRequest();
    public ConnectionInfo getConnectionInfo();
    public void cancel();
    public boolean isRunning();
    public void setTag(String tag);
    /**
     * Checks whether data stored under the given tag is present.
     */
    public boolean hasData(String tag);
    /**
     * Receives the failure text when the request does not succeed.
     */
    public void onFailure(String string);
    public IServiceResponse getData();
}
