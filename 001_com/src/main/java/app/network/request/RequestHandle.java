package app.network.request;

/**
 * A running request, as its RequestCallback keeps track of it.
 */
public interface RequestHandle {
}
