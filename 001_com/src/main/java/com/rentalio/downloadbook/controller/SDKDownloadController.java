/*
 * Process-wide holder that creates the single-book, download-all and preview download managers
 * together and hands them out. All three are built once, on the first getInstance call, and reused
 * afterwards.
 */
package com.rentalio.downloadbook.controller;

import android.content.Context;

import com.rentalio.downloadbook.manager.DownloadAllManager;
import com.rentalio.downloadbook.manager.PreviewDownloadManager;
import com.rentalio.downloadbook.manager.SDKDownloadManager;

public class SDKDownloadController {

	private SDKDownloadManager _sdkDownloadManager;
	private DownloadAllManager _SdkDownloadAllManager;
	private PreviewDownloadManager _DownLoadPreviewManager;
	
	private static SDKDownloadController _instance;
	
	/**
	 * The instance is created lazily on the first call. The context passed on any later call is
	 * ignored.
	 */
	public static SDKDownloadController getInstance(Context context){
		if(null==_instance){
			_instance = new SDKDownloadController(context);
		}
		
		return _instance;
	}
	private SDKDownloadController(Context context) {
		_sdkDownloadManager = new SDKDownloadManager(context);
		_SdkDownloadAllManager = new DownloadAllManager(context);
		_DownLoadPreviewManager=new PreviewDownloadManager(context);
	}
	public PreviewDownloadManager getDownLoadPreviewManager() {
		return _DownLoadPreviewManager;
	}
	public DownloadAllManager getDownloadAllManager() {
		return _SdkDownloadAllManager;
	}
	
	public SDKDownloadManager getDownloadManager() {
		return _sdkDownloadManager;
	}
}
