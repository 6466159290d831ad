/*
 * Keeps one process-wide RequestManager that wraps each ServiceCallback in a RequestTask, attaches
 * the given listeners and starts the task on the shared thread pool. submitRequest also records
 * the task in pendingRequests until the task reports back through onRequestFinished, while
 * runRequest starts the task without recording it.
 */
package app.network.manager;

import app.network.request.RequestCallback;
import app.network.request.RequestHandle;
import app.network.request.RequestTask;

import android.content.Context;

import com.rentalio.service.Interface.IServiceResponseListener;
import com.rentalio.service.Interface.ServiceCallback;
import com.rentalio.service.Interface.ServiceListener;

import java.util.ArrayList;

public class RequestManager implements RequestCallback {

    private Context context;
    private ArrayList<RequestHandle> pendingRequests;
    /**
     * Created by the first getInstance call; the Context passed then is the one every later task
     * receives, and the Contexts of later calls are ignored.
     */
    private static RequestManager instance;

    private RequestManager(Context context) {
        this.context = context;
        pendingRequests = new ArrayList<RequestHandle>();
    }

    public static RequestManager getInstance(Context context) {
        if (instance == null)
            instance = new RequestManager(context);
        return instance;
    }

    public void submitRequest(ServiceCallback request, ServiceListener serviceListener,IServiceResponseListener responseListener) {
        RequestTask task = new RequestTask(context, this,responseListener);
        task.setRequest(request);
        task.addListener(serviceListener);
        // The task is added before execute so that it is already in the list when
        // onRequestFinished tries to remove it.
        synchronized (pendingRequests) {
            pendingRequests.add(task);
        }
        task.execute();
    }

    /**
     * Works like submitRequest, but the task never enters pendingRequests, so onRequestFinished
     * finds nothing to remove for it.
     */
    public void runRequest(ServiceCallback request, ServiceListener serviceListener,IServiceResponseListener responseListener) {
        RequestTask task = new RequestTask(context, this,responseListener);
        task.setRequest(request);
        task.addListener(serviceListener);
        task.execute();
    }

    @Override
    public void onRequestFinished(RequestHandle request, boolean success) {
        if (pendingRequests.contains(request)) {
            synchronized (pendingRequests) {
                pendingRequests.remove(request);
            }
        }
    }
}
