/*
 * Two stateless Android helpers that each need a caller's Context. One builds a WebView only to
 * read its default user agent and reports whether the text contains "Mobile". The other asks
 * ConnectivityManager for the active network and reports whether it is connected or connecting.
 */
package com.rentalio.renderer.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class Utility {
	///////////////////////////////////////////////////////////////////////
	//方法名称：public static boolean isDeviceTypeMobile(Context objContext)
	//      
	//功能：判断mobile type
	//输入参数：Context objContext
	//       
	//返回值：boolean
	//       
	///////////////////////////////////////////////////////////////////////
	public static boolean isDeviceTypeMobile(Context objContext){
		WebView objWebView = new WebView(objContext);
		WebSettings objWebSettings = objWebView.getSettings();
		String strUserAgentString =  objWebSettings.getUserAgentString();
		// The match is case-sensitive, so a user agent holding only "mobile" in lowercase returns
		// false.
		if(strUserAgentString.contains("Mobile"))
			return true;
		else
			return false;
	}
	///////////////////////////////////////////////////////////////////////
	//方法名称：public static boolean isOnline(Context objContext)
	//      
	//功能：检查网络连接状态
	//输入参数：Context objContext
	//       
	//返回值：boolean
	//       
	///////////////////////////////////////////////////////////////////////
	public static boolean isOnline(Context objContext) {
		 ConnectivityManager objConnectivityManager = (ConnectivityManager)objContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo objNetworkInfo = objConnectivityManager.getActiveNetworkInfo();
		    // A null NetworkInfo means no active network; a network still connecting already
		    // counts as online.
		    if (objNetworkInfo != null && objNetworkInfo.isConnectedOrConnecting()) {
		        return true;
		    }
		    return false;

	}
}
