/*
 * Tracks pending preview downloads in a synchronized, weak-keyed map from each item to its task
 * and listener. Progress messages carry a book id; the item is found by that id and, depending on
 * the reported state, marked done or failed, its entry removed and its listener told. When the map
 * becomes empty the wake lock is released. cancelAll releases the lock and cancels every pending
 * task.
 */
package com.rentalio.downloadbook.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.rentalio.commons.Constants.Constants;
import com.rentalio.commons.datamodel.IPreviewDownloadable;
import com.rentalio.commons.interfaces.IDestroyable;
import com.rentalio.downloadbook.listener.PreviewDownloadListener;
import com.rentalio.epubreader.fixedepubreader.enums.BookState;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class PreviewDownloadManager implements IDestroyable {

	private boolean keepAwake;
	
	/**
	 * With weak keys, an item that is no longer referenced elsewhere leaves the map along with its
	 * entry. Code that iterates the map holds its lock.
	 */
	private Map<IPreviewDownloadable, PreviewEntry> pendingDownloads;
	private Context context;
	PowerManager.WakeLock wakeLock;
	private class PreviewEntry{
		private AsyncTask<Void, Void, Boolean> task;
		private PreviewDownloadListener listener;
	}
	public PreviewDownloadManager(Context context) {
		String previewPath = Constants.ALLBOOKROOTPATH + "thumbnailcache" + File.separator + "preview";
		keepAwake = false;
		
		// msg.obj is expected to be an Object[] of {BookState, Long book id, Float downloaded,
		// Float total}. UNZIPPED marks the item complete and notifies, DOWNLOAD_ERROR only
		// notifies, UNZIP_ERROR marks the item failed and then notifies. Any other state does
		// nothing.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Object[] data =null;
				try{
					data= (Object[])msg.obj;
					BookState state = (BookState)data[0];
					long bookLocalid = ((Long)data[1]).longValue();
					float downloadedSize = ((Float)data[2]).floatValue();
					float totalSize = ((Float)data[3]).floatValue();
					
					IPreviewDownloadable downloadingObject = findByBookId(bookLocalid);
					// Drops messages for ids that have no pending item.
					if(downloadingObject==null||downloadingObject.getBookID()!=bookLocalid){
						return;
					}
					switch (state) {
					case UNZIPPED:
						downloadingObject.downloadPreviewCompleted();
						notifyCompleted(downloadingObject);
						break;
					case DOWNLOAD_ERROR:
						notifyError(downloadingObject);
						break;	
					case UNZIP_ERROR:
						downloadingObject.downloadPreviewError();
						notifyError(downloadingObject);
						break;	
					}
				}catch(Exception ee){
					
				}
				
			}
		};
		this.context = context;
		pendingDownloads = Collections.synchronizedMap(new WeakHashMap<IPreviewDownloadable, PreviewEntry>());
	}
	
	/**
	 * Removes the entry and notifies its listener once. keepAwake is cleared and the wake lock
	 * released when nothing remains.
	 */
	private void notifyCompleted(IPreviewDownloadable itemDownloaded) {
		synchronized (pendingDownloads) {
			PreviewEntry entry = pendingDownloads.remove(itemDownloaded);
			entry.listener.onDownloadCompleted(itemDownloaded);
		}
		
		if (pendingDownloads.size() == 0) {
			setWakeLock(false);
		}
	}
	
	/**
	 * Same sequence as notifyCompleted, but calls onDownloadError.
	 */
	private void notifyError(IPreviewDownloadable failedDownload) {
		synchronized (pendingDownloads) {
			PreviewEntry entry = pendingDownloads.remove(failedDownload);
			entry.listener.onDownloadError(failedDownload);
		}
		if (pendingDownloads.size() == 0) {
			setWakeLock(false);
		}
	}
	
	/**
	 * Linear scan that returns the first key with a matching book id, or null.
	 */
	private IPreviewDownloadable findByBookId(long bookid){
		Set<IPreviewDownloadable> keys = pendingDownloads.keySet();
		IPreviewDownloadable val = null;
		for (IPreviewDownloadable key : keys) {
			val = key;
			if(val.getBookID()==bookid){
				return val;
			}
		}
		return null;
	}
	
	public void setWakeLock(boolean flag) {
		keepAwake = flag;
		if (keepAwake) {
			acquireWakeLock();
		} else {
			releaseWakeLock();
		}
	}
	
	/**
	 * Entries stay in the map after cancelling. cancel(true) lets a running task be interrupted.
	 */
	public void cancelAll() {
		synchronized (pendingDownloads) {
			setWakeLock(false);
			Set<IPreviewDownloadable> keys = pendingDownloads.keySet();
			for (IPreviewDownloadable key : keys) {
				PreviewEntry entry = pendingDownloads.get(key);
				entry.task.cancel(true);
			}
		}
	}
	@Override
	public void destroy() {
		cancelAll();
	}
	
	@SuppressLint("InvalidWakeLockTag")
	public void acquireWakeLock() {
        // A second acquire while the lock is held does nothing, so one release call frees it
        // however many acquires came before.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running while the screen may turn off.
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WakelockTag");
            wakeLock.acquire();
        }
    }
	
	public void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
        }
        // Cleared so that the next acquire creates and takes a new lock.
        wakeLock = null;
    }
}
