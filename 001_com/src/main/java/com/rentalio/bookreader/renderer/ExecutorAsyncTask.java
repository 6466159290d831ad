/*
 * AsyncTask base that runs on a caller-chosen executor, uses plain execute() when the executor is
 * null, and does the work synchronously on the calling thread if the executor rejects it.
 */
package com.rentalio.bookreader.renderer;

import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

import com.rentalio.commons.threadpool.PriorityThreadPool;

public abstract class ExecutorAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> implements PriorityThreadPool.Prioritized
{ 
	public void executeWithExecutor(Executor exec,  Params... params)
	{
		try
		{
			if(exec!=null)
			{
				executeOnExecutor(exec, params);
			}
			else
			{
				execute(params); 
			}   
		}
		catch (RejectedExecutionException e)
		{  
			// Run the task on the calling thread when the executor refuses it
			e.printStackTrace();   
			onPreExecute();
            if (isCancelled())
            {
                onCancelled();
            }
            else
            {
                // The background work blocks the calling thread here, the UI thread included,
                // until it finishes.
                onPostExecute(doInBackground(params));
            }      
		}
		catch (Exception e) {
			// Any other failure, such as executing the same task twice, is printed and swallowed.
			e.printStackTrace();
		}
	}
}
