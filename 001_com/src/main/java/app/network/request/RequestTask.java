package app.network.request;

import android.content.Context;
import android.os.AsyncTask;

import com.rentalio.commons.threadpool.GlobalThreadPool;
import com.rentalio.service.Interface.IServiceResponseListener;
import com.rentalio.service.Interface.ServiceCallback;
import com.rentalio.service.Interface.ServiceListener;

import java.lang.ref.SoftReference;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one ServiceCallback on the shared thread pool and reports the outcome to its listeners and
 * then to the RequestCallback that created it.
 */
public class RequestTask implements RequestHandle {

    private ServiceCallback request;
    private IServiceResponseListener responseListener;
    private ArrayList<ServiceListener> listeners;
    /**
     * Starts as "Exception" so that a failure before any response is read still maps to the
     * unknown-error branch of parseError.
     */
    private String lastResult = "Exception";
    private RequestCallback manager;

    public RequestTask(Context context, RequestCallback manager,
    		IServiceResponseListener responseListener) {
        this.manager = manager;
        this.responseListener = responseListener;
        listeners = new ArrayList<ServiceListener>();
    }

    public void setRequest(ServiceCallback request) {
        this.request = request;
    }

    public void execute() {
        ExecuteTask task = new ExecuteTask();
        task.executeOnExecutor(GlobalThreadPool.THREAD_POOL_EXECUTOR, request);
    }
    
    private class ExecuteTask extends AsyncTask<ServiceCallback, Void, Boolean> {
        @Override
        protected Boolean doInBackground(ServiceCallback... params) {
            return sendRequest(params[0]);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Listeners run before the manager is told, so the task is still in pendingRequests
            // while they run.
            if (result) {
                notifySuccess(lastResult);
            } else
                notifyError(lastResult);

            manager.onRequestFinished(RequestTask.this, result);
        }
    }

    /**
     * Returns true only when isResponseSuccessful accepts the response; each timeout or other
     * exception passes its name to parseError and returns false, so onPostExecute takes the error
     * path.
     */
    public boolean sendRequest(ServiceCallback serviceRequest) {
        boolean isSuccessful = false;
        try {
            serviceRequest.getRequest().send(serviceRequest.getHttpMethod());
            lastResult = serviceRequest.getRequest().getResponse();
            // Sends the request once more when the server answers with code 300 and a message
            if (serviceRequest.isRetryAllowed() && isRetryResponse(lastResult)) {
                serviceRequest.onRequestRetry();
                serviceRequest.getRequest().send(serviceRequest.getHttpMethod());
                lastResult = serviceRequest.getRequest().getResponse();
            }
            // On success the response goes to parseResponse, which builds the success response; on a
            // rejected response it goes to parseError, which builds the error.
            isSuccessful = serviceRequest.isResponseSuccessful(lastResult);
            if (!isSuccessful)
                serviceRequest.parseError(lastResult);
            else
                serviceRequest.parseResponse(lastResult);
        } catch (ConnectTimeoutException e) {
            lastResult = "ConnectTimeoutException";
            // The null check guards only the parseError call; a null request already threw inside the
            // try block and ended up in the generic Exception branch.
            if (serviceRequest != null)
                serviceRequest.parseError(lastResult);
            e.printStackTrace();
            return false;
        } catch (SocketTimeoutException e) {
            lastResult = "SocketTimeoutException";
            if (serviceRequest != null)
                serviceRequest.parseError(lastResult);
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            lastResult = "Exception";
            if (serviceRequest != null)
                serviceRequest.parseError(lastResult);
            e.printStackTrace();
            return false;
        }
        return isSuccessful;
    }

    public void addListener(ServiceListener listener) {
        listeners.add(listener);
    }

    private void notifySuccess(String result) {
        for (ServiceListener listener : listeners) {
            listener.requestCompleted(new SoftReference<ServiceCallback>(request), responseListener);
        }
    }

    private void notifyError(String result) {
        for (ServiceListener listener : listeners) {
            listener.requestErrorOccured(new SoftReference<ServiceCallback>(request), responseListener);
        }
    }

    /**
     * True only for JSON with responseCode "300" and a non-empty responseMsg; null, non-JSON or
     * missing keys give false.
     */
    private boolean isRetryResponse(String result) {
        JSONObject jsonMain;
        boolean isRetryText = false;
        if (result != null) {
            try {
                jsonMain = new JSONObject(result);
                String responseCode = jsonMain.getString("responseCode");
                if (responseCode.equalsIgnoreCase("300"))
                    if (!jsonMain.getString("responseMsg").isEmpty())
                        isRetryText = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return isRetryText;
    }

}
