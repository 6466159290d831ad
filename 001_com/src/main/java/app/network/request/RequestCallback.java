/*
 * Callback contract reporting which request finished and whether it succeeded.
 */
package app.network.request;

/**
 * Told when a request it started has finished.
 */
public interface RequestCallback {
	public void onRequestFinished(RequestHandle request, boolean success);
}
