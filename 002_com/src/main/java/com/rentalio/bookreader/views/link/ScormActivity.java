/*
 * Runs a SCORM package in a full-screen ScormPlayer, seeding it with saved CMI core data and
 * storing what it returns. onCreate builds a query string from the index file and any stored
 * record, then loads the player page from the package folder. The page reports back through
 * onClose, which builds a ScormVO, sends it through the service adapter, inserts or updates the
 * local row and finishes with RESULT_OK. The service callbacks then reset the result, mark the row
 * synced on success and flag an expired session on one error code. Done and back both ask the page
 * to close and finish with the book id.
 */
package com.rentalio.bookreader.views.link;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.epubreader.customview.TypefaceCache;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.Interface.IServiceResponseListener;
import com.rentalio.service.adapter.KitabooServiceAdapter;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.response.ScormActivityResponce;

import java.io.File;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScormActivity extends Activity implements ScormPlayer.OnPlayerCallback,IServiceResponseListener, View.OnClickListener{
	
	/**
	 * Last segment of the destination folder path, stored as the activity name; /d/pkg1 gives
	 * "pkg1".
	 */
	private String folderName;
	/**
	 * Stays null if the page's data is not valid JSON, and is stored that way.
	 */
	private JSONObject coreData;
	private long scormId, bookId;
	private String classId;
	private boolean isSynced;
	private String queryString;
	/**
	 * Set only in onClose and read by requestCompleted; the local of the same name in onCreate
	 * shadows it.
	 */
	private ScormVO scormData;
	private String userToken;
	private TextView titleView;
	private Typeface typeface;
	private TextView doneButton;
	/**
	 * Written by the service callbacks; onClick and onBackPressed build their own local intents.
	 */
	private Intent resultIntent;
	private String bookTitle;
	private AlarmManager alarmManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Has to precede setContentView, because window features cannot be requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Utils.setSecureWindowFlags(this);

		File destinationFolder = (File) getIntent().getExtras().get("destinationFolder");
		File indexFile = (File) getIntent().getExtras().get("indexFile");
		
		String destinationPath = destinationFolder.getPath();
		folderName = destinationPath.substring(destinationPath.lastIndexOf('/') + 1);
		
		scormId = getIntent().getLongExtra("scormID", 0);
		bookId = getIntent().getLongExtra("bookID", 0);
		// Sent as a string; Boolean.parseBoolean gives true only for "true" in any case, and false
		// for null or anything else.
		isSynced = Boolean.parseBoolean(getIntent().getStringExtra("isSynced"));
		classId = getIntent().getStringExtra("classID");
		userToken = getIntent().getStringExtra("usetToken");
		bookTitle = getIntent().getStringExtra("bookTitle");
		String expiryDate = getIntent().getStringExtra("expiryDate");
		long currentTime=getIntent().getLongExtra("currentTime",0);

		
		// Installs a VM policy with no detections, which replaces any policy set earlier in the
		// process.
		StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder().build();
		StrictMode.setVmPolicy(vmPolicy);
		
		ScormVO scormData = DatabaseManager.getInstance(ScormActivity.this).getCurrentScormData(scormId);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.scorm_player);
		
		// Without a stored record or its core data, the player gets "{}", giving for example
		// "?path=/p/index.html&data={}&close=true&devicetype=Android".
		if(scormData == null){
			queryString = "?path="+indexFile+"&data="+"{}"+"&close=true&devicetype=Android";
		}
		else if(scormData.getmCMICORE() != null)
		{
			String score = scormData.getmCMICORE().toString();
			queryString = "?path="+indexFile+"&data="+score+"&close=true&devicetype=Android";
		}
		else
		{
			queryString = "?path="+indexFile+"&data="+"{}"+"&close=true&devicetype=Android";
		}
		
		
		((ScormPlayer)findViewById(R.id.scormplayer)).loadUrl("file://"+ destinationFolder + "/" + "kitabooscormplayer.html"+queryString);
		((ScormPlayer)findViewById(R.id.scormplayer)).setCallBack(this);
		
		// Falls back to the bundled font file when no font path is configured.
		String fontFile = com.rentalio.epubreader.Utility.Utils.getFontFilePath();
		if (fontFile != null && !fontFile.isEmpty()) {
			typeface = TypefaceCache.loadTypeface(this, fontFile);
		} else {
			typeface = TypefaceCache.loadTypeface(this, "kitabooread.ttf");
		}
		
		doneButton = (TextView)findViewById(R.id.buttonDone);
		doneButton.setTypeface(typeface);
		doneButton.setText("a");
		doneButton.setTextColor(getResources().getColor(R.color.kitaboo_main_color));
		doneButton.setTextSize(30.0f);
		doneButton.setOnClickListener(this);
		
		titleView = (TextView)findViewById(R.id.title);
		titleView.setTextColor(getResources().getColor(R.color.kitaboo_main_color));
		titleView.setText(bookTitle);
		
	}
	
	/**
	 * Called by the player with the page's JSON. It fills a ScormVO with ids, device id and the
	 * sync flag from the intent, then starts the upload and saves locally. It finishes without
	 * waiting for the network reply.
	 */
	@Override
	public void onClose(String data){
		try {
			
				coreData = new JSONObject(data);
			
				JSONArray cmi = new JSONArray();
				for(int i = 0; i<cmi.length(); i++)
				{
					JSONObject item = cmi.getJSONObject(i);
					
					coreData.put(item.getString("key"), item.getString("value"));
				}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		scormData = new ScormVO(ScormActivity.this);
		scormData.setmSCO_ID(scormId);
		scormData.setmCMICORE(coreData);
		scormData.setmCLASS_ID(classId);
		scormData.setmBOOK_ID(bookId);
		scormData.setmDEVICE_ID(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
		scormData.setmDEVICE_TYPE("Android");
		scormData.setmIsSync(isSynced);
        scormData.setmPageID("1");
        
		scormData.setmActivityName(folderName);
		
			KitabooServiceAdapter serviceAdapter = new KitabooServiceAdapter(this, "cHJvZi1raXRhYm9v");
			serviceAdapter.getuserScormList(userToken, scormData, this);
			
			// The existing row for scormId decides between insert and update, so repeated closes
			// keep one row per id.
			if(DatabaseManager.getInstance(ScormActivity.this).getCurrentScormData(scormId) == null)
				DatabaseManager.getInstance(ScormActivity.this).insertScormData(scormData);
			else
				DatabaseManager.getInstance(ScormActivity.this).updateCurrentScormData(scormData);
			
			GlobalDataManager.getInstance().setAnyPopupVisible(false);
			Intent resultIntent = new Intent();
			resultIntent.putExtra("Trackingdata", "");
			resultIntent.putExtra("bookID", bookId);
			setResult(RESULT_OK, resultIntent);
			finish();
	}

	/**
	 * Sets the result with SessionExpired false and calls finish() first. finish() only schedules
	 * teardown, so the sync update below still runs, using the scormData that onClose stored.
	 */
	@Override
	public void requestCompleted(IServiceResponse result) {
		try{
			resultIntent = new Intent();
			resultIntent.putExtra("Trackingdata", "");
			resultIntent.putExtra("bookID", bookId);
			resultIntent.putExtra("SessionExpired", false);
			setResult(RESULT_OK, resultIntent);
			finish();
			ScormActivityResponce loginResponse = (ScormActivityResponce)result;
			if(loginResponse.isSuccess())
			{
				scormData.setmIsSync(true);
				DatabaseManager.getInstance(ScormActivity.this).updateCurrentScormData(scormData);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Only a first invalid-field value of 103 sets SessionExpired to true. Without invalid fields,
	 * resultIntent keeps its earlier value, which is null if no callback set it before.
	 */
	@Override
	public void requestErrorOccured(ServiceException exceptionObject) {

		if(exceptionObject != null && exceptionObject.getInvalidFields()!= null && !exceptionObject.getInvalidFields().isEmpty()){
			Map.Entry<String,Integer> firstEntry = exceptionObject.getInvalidFields().entrySet().iterator().next();
	        resultIntent = new Intent();
			resultIntent.putExtra("Trackingdata", "");
			resultIntent.putExtra("bookID", bookId);
			if(firstEntry.getValue()==103) {
				resultIntent.putExtra("SessionExpired", true);
			} else {
				resultIntent.putExtra("SessionExpired", false);
			}
		}
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	/**
	 * Asks the page to run close() and finishes at once; the result carries the book id but no
	 * SessionExpired extra.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() ==  R.id.buttonDone){
			 ((ScormPlayer)findViewById(R.id.scormplayer)).loadUrl("javascript:close()");
			 GlobalDataManager.getInstance().setAnyPopupVisible(false);
			 Intent resultIntent = new Intent();
             resultIntent.putExtra("Trackingdata", "");
		     resultIntent.putExtra("bookID", bookId);
             setResult(RESULT_OK, resultIntent);
			 finish();
		}
		
	}

	/**
	 * Rebuilds the broadcast PendingIntent with the same receiver and request code 1, because
	 * cancel only matches an alarm registered with an equal intent and code.
	 */
	private void cancelExpiryAlarm() {
		if (alarmManager != null) {
			Intent intent = new Intent(getApplicationContext(), ScormBookExpiryReceiver.class);
			PendingIntent pIntent = PendingIntent.getBroadcast(getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			alarmManager.cancel(pIntent);
		}
	}

	@Override
	protected void onDestroy() {
		cancelExpiryAlarm();
		super.onDestroy();
		// The null check covers the case where the layout was never set.
		if (this.findViewById(R.id.scormplayer) != null) {
			((ScormPlayer)this.findViewById(R.id.scormplayer)).removeAllViews();
			((ScormPlayer)this.findViewById(R.id.scormplayer)).clearCache(true);
			((ScormPlayer)this.findViewById(R.id.scormplayer)).destroy();
		}
	}

	/**
	 * Does not call super, so the default back handling never runs; it closes the page and
	 * finishes the same way as Done.
	 */
	@Override
	public void onBackPressed() {
		 ((ScormPlayer)findViewById(R.id.scormplayer)).loadUrl("javascript:close()");
		 GlobalDataManager.getInstance().setAnyPopupVisible(false);
		 Intent resultIntent = new Intent();
         resultIntent.putExtra("Trackingdata", "");
	     resultIntent.putExtra("bookID", bookId);
         setResult(RESULT_OK, resultIntent);
		 finish();
	}

}
