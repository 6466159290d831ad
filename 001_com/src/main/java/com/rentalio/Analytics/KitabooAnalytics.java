/*
 * Turns one batch of reader event JSON into a single reading-analytics tracking JSON string for a
 * book. getKitabooAnalytics reads deletions first, then notes, highlights and resource clicks into
 * per-page count maps held in fields. getPagetrackingModel folds those counts into one
 * ReaderSettings per page, and createTrackingPostJSON builds the payload from those records and
 * the book-open data. ReaderSettings serves as a generic per-page record whose fields carry page
 * id, timestamp, chapter, time spent and counts. The maps and the running time total are instance
 * state, so a second call on the same instance builds on what the first left, and
 * checkForHighlight can add to the deleted maps before a parse.
 */
package com.rentalio.Analytics;

import android.content.Context;
import android.util.Log;

import com.rentalio.commons.Constants.Constants;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.datamodel.ReaderSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KitabooAnalytics {

	/**
	 * Keys written into the outgoing tracking JSON; most incoming event keys appear as literal
	 * strings in the parsing code.
	 */
	private final String ACEESSTIMESTAMPTAG = "accessTimestamp";
	private final String USERSESSIONID = "userSessionId";
	private final String BOOKIDTAG = "bookID";
	private final String CLASSIDTAG = "classID";
	private final String TIMESPENTTAG = "timeSpent";
	private final String PAGEIDTAG = "pageID";
	private final String CHAPTERNAME = "chapterName";
	private final String CHAPTERID = "chapterID";
	private final String TOTALNOTESCREATEDTAG = "totalNotesCreated";
	private final String TOTALIMPHIGHTLIGHTCREATEDTAG = "totalImpHightlightCreated";
	private final String TOTALNORMALHIGHTLIGHTCREATEDTAG = "totalNormalHightlightCreated";
	private final String TOTALHIGHTLIGHTCREATEDTAG = "totalHightlightCreated";
	private final String TOTALNOTESSHAREDTAG = "totalNotesShared";
	private final String TOTALNOTESRECEIVEDTAG = "totalNotesReceived";
	private final String TOTALHIGHLIGHTSSHAREDTAG = "totalHighlightsShared";
	private final String TOTALHIGHLIGHTSRECEIVEDTAG = "totalHighlightsReceived";
	private final String PAGETRACKINGTAG = "pageTracking";
	private final String TRACKINGTAG = "trackings";
	private final String LASTPAGEFOLIOTAG = "lastPageFolio";
	private final String SUSPENDDATATAG = "SuspendData";
	private final String TOTALNORMALHIGHLIGHTDELETED = "totalNormalHighlightDeleted";
	private final String TOTALIMPHIGHLIGHTDELETED = "totalImpHighlightDeleted";
	private final String UGCTAG = "ugc";
	private final String UGC_TYPE_TAG = "type";
	private final String UGC_TYPE_NOTE_VALUE = "note";
	private final String UGC_TYPE_HIGHLIGHT_IMPORTANT_VALUE = "important-highlight";
	private final String UGC_TYPE_HIGHLIGHT_NORMAL_VALUE = "normal-highlight";
	private final String UGC_TYPE_HIGHLIGHT_VALUE = "highlight";
	private final String UGC_TYPE_CREATED_TAG = "created";
	private final String UGC_TYPE_SHARED_TAG = "shared";
	private final String UGC_TYPE_RECEIVED_TAG = "received";
	private final String UGC_TYPE_DELETED_TAG = "deleted";
	public static final String PAGE_TRACKING_RESOURCE_TAG = "resources";
	private final String PAGEID = "pageID";
	private final String OPENTIMESTAMPTAG = "bookOpenTimestamp";

	/**
	 * One record per page id in first-seen order; a LinkedHashMap's values() keeps insertion
	 * order, and that list sets the order of the pageTracking entries in the output.
	 */
	LinkedHashMap<String, ReaderSettings> pagetrackObj = new LinkedHashMap<String, ReaderSettings>();
	/**
	 * Counts keyed by page id. A created item whose local id is also in the matching deleted map
	 * is not counted; instead its deletion is dropped.
	 */
	HashMap<String, Integer> normalHighlightCreated = new HashMap<>();
	HashMap<String, Integer> impHighlightCreated = new HashMap<>();
	HashMap<String, Integer> noteCreated = new HashMap<>();
	HashMap<String, Integer> noteShared = new HashMap<>();
	HashMap<String, Integer> normalHighlightShared = new HashMap<>();
	HashMap<String, Integer> impHighlightShared = new HashMap<>();
	/**
	 * Local ids of every created and shared note, cancelled or not; highlight entries carrying one
	 * of these ids are removed before highlight counting.
	 */
	ArrayList<String> noteLocalids = new ArrayList<>();
	/**
	 * Deletion events keyed by local id, so a repeated id keeps only the last event. Entries are
	 * removed when a created item with the same id cancels them, and getDeleteCount counts
	 * whatever remains for each page.
	 */
	HashMap<String, Event> noteDeleted = new HashMap<>();
	HashMap<String, Event> normalHighlightDeleted = new HashMap<>();
	HashMap<String, Event> impHighlightDeleted = new HashMap<>();
	/**
	 * Clicked resources grouped by page id, each value a JSON array of objects with id, title,
	 * type and category.
	 */
	HashMap<String, JSONArray> resourcedata = new HashMap<>();

	/**
	 * Sum of timeSpent over pages written to the output; nothing here resets it, so it grows
	 * across calls on one instance.
	 */
	private int  mTotalTimeSpent;



	/**
	 * Book-level values read from the Bookopen events; class id, book id and folio start at "0"
	 * and keep that when the batch supplies nothing.
	 */
	public class BookOpen {

		private String classID = "0";
		private String bookID = "0";
		private String suspenData;
		private String bookOpenTimeStamp;
		private String lastPageFolio = "0";
		private String accessTimeStamp;

		public String getAccessTimeStamp() {
			return accessTimeStamp;
		}

		public void setAccessTimeStamp(String accessTimeStamp) {
			this.accessTimeStamp = accessTimeStamp;
		}

		public String getClassID() {
			return classID;
		}

		public void setClassID(String classID) {
			this.classID = classID;
		}

		public String getBookID() {
			return bookID;
		}

		public void setBookID(String bookID) {
			this.bookID = bookID;
		}

		public String getSuspenData() {
			return suspenData;
		}

		public void setSuspenData(String suspenData) {
			this.suspenData = suspenData;
		}

		public String getBookOpenTimeStamp() {
			return bookOpenTimeStamp;
		}

		public void setBookOpenTimeStamp(String bookOpenTimeStamp) {
			this.bookOpenTimeStamp = bookOpenTimeStamp;
		}

		public String getLastPageFolio() {
			return lastPageFolio;
		}

		public void setLastPageFolio(String lastPageFolio) {
			this.lastPageFolio = lastPageFolio;
		}
	}

	/**
	 * One deletion record: the page (folio) it belongs to, its raw eventInfo string, and the local
	 * id used as its map key.
	 */
	public class Event {
		private String folioId;
		private String eventInfo;
		private String localId;

		public String getFolioId() {
			return folioId;
		}

		public void setFolioId(String folioId) {
			this.folioId = folioId;
		}

		public String getEventInfo() {
			return eventInfo;
		}

		public void setEventInfo(String eventInfo) {
			this.eventInfo = eventInfo;
		}

		public String getLocalId() {
			return localId;
		}

		public void setLocalId(String localId) {
			this.localId = localId;
		}
	}

	/**
	 * Builds page records from the TimeSpentOnPage array. The first entry for a page id creates a
	 * ReaderSettings from its eventInfo and the count maps, so those maps must already be filled.
	 * Later entries for the same id only add their timeSpent: entries of 7 and 5 seconds for page
	 * "p1" leave "12", and that record's counts are not refreshed.
	 */
	private void getPagetrackingModel(JSONObject mainobj) throws JSONException {
		if (mainobj.has("TimeSpentOnPage")) {

			JSONArray array = mainobj.getJSONArray("TimeSpentOnPage");


			for (int i = 0; i < array.length(); i++) {

				JSONObject json_data = (JSONObject) array.get(i);
				// eventInfo may arrive as a JSON object or as a string holding JSON; toString
				// followed by re-parsing handles both.
				JSONObject json_data_eventinfo = new JSONObject(
						json_data.get("eventInfo").toString());
				// An entry without pageid is grouped under the empty-string key.
				String keyname = "";
				if (json_data.has("pageid")) {

					keyname = json_data.getString("pageid");

				}
				if (!pagetrackObj.containsKey(keyname)) {
					ReaderSettings p = new ReaderSettings();
					// fontScale holds the page id and is the key for every map lookup below;
					// fontFamily holds the access timestamp and backgroundColor the chapter id.
					p.setFontScale(keyname);

					if (json_data_eventinfo.has("accessTimeStamp")) {
						p.setFontFamily(json_data_eventinfo
								.getString("accessTimeStamp"));
					}
					if (json_data_eventinfo.has("chapterID")) {

						p.setBackgroundColor(json_data_eventinfo
								.getString("chapterID"));
					}
					if (json_data_eventinfo.has(CHAPTERNAME)) {
						// The suffix is stripped before escaping, so "ch02.xhtml" reaches
						// Utils.escapeStringForChapterName as "ch02"; the result is kept in
						// highlightColor.
						String chapterName=""+json_data_eventinfo.getString(CHAPTERNAME);
						chapterName=Utils.escapeStringForChapterName(chapterName.replace(".xhtml","").replace(".html", ""));
						
						p.setHighlightColor(chapterName);
						 
					}
					if (json_data_eventinfo.has(TIMESPENTTAG)) {

						// Time spent is kept as a string in pageMode and parsed as an int later; a
						// non-numeric value throws NumberFormatException, which no catch here
						// handles.
						p.setPageMode(json_data_eventinfo.getString(TIMESPENTTAG));
					}
					// The important-highlight count goes into both marginTop and spacing; the
					// output reads marginTop.
					if (impHighlightCreated.get(p.getFontScale()) != null) {

						p.setMarginTop(impHighlightCreated.get(p.getFontScale()));

						p.setSpacing(impHighlightCreated
								.get(p.getFontScale()));
					}
					// The normal-highlight count goes into marginLeft and theme; the output reads
					// marginLeft.
					if (normalHighlightCreated.get(p.getFontScale()) != null) {

						p.setMarginLeft(normalHighlightCreated
								.get(p.getFontScale()));

						p.setTheme(normalHighlightCreated
								.get(p.getFontScale()));
					}

					// The notes-created count lives in columns.
					if (noteCreated.get(p.getFontScale()) != null) {

						p.setColumns(noteCreated.get(p.getFontScale()));
					}

					// If note deleted
					p.setScrollSpeed(getDeleteCount(noteDeleted,
							p.getFontScale()));

					// If impHighlightDeleted
					p.setColumnGap(getDeleteCount(impHighlightDeleted,
							p.getFontScale()));

					// If normalHighlightDeleted
					p.setAnimationSpeed(getDeleteCount(normalHighlightDeleted,
							p.getFontScale()));

					// The notes-shared count lives in marginRight.
					if (noteShared.get(p.getFontScale()) != null) {

						p.setMarginRight(noteShared.get(p.getFontScale()));
					}

					// Stored under the page id, so later entries for the same page take the else
					// branch.
					pagetrackObj.put(p.getFontScale(), p);
				} else {
					ReaderSettings p = pagetrackObj.get(keyname);

					// pageMode holds an integer string here. An entry created without
					// "timeSpent" keeps the default "0".
					int timespent = Integer.parseInt(p.getPageMode());
					if (json_data_eventinfo.has("timeSpent")) {

						// Both the stored value and the new timeSpent must parse as ints for the
						// sum.
						timespent = timespent + Integer.parseInt(json_data_eventinfo.getString("timeSpent"));
						p.setPageMode(timespent+"");

					}
				}
			}
		}

	}

    /**
     * Scans the whole map and counts events whose folio id equals the page id, ignoring case. For
     * example, deleted notes with folios "p5", "P5" and "p7" give 2 for "p5".
     */
    private int getDeleteCount(HashMap<String, Event> appDeleted, String pageid) {
            
    	int count = 0;
    	
    	if(appDeleted.entrySet()!=null){
	     for (Map.Entry<String, Event> entry : appDeleted.entrySet()) {
			  if(entry.getValue().getFolioId().equalsIgnoreCase(pageid)){
				  count++;
			  }
		  }
    	}
    	
    	return count;
    }

	/**
	 * Returns null for a null or empty list. Otherwise it returns a trackings array holding one
	 * object with book ids, timestamps and one pageTracking entry per kept page. On a
	 * JSONException it returns what was built so far, because mobj exists before any put. It also
	 * writes the total time, the pages read and the average time to shared preferences and
	 * SDKManager, using mContext.
	 */
	private String createTrackingPostJSON(
			ArrayList<ReaderSettings> pageTrackingCol, BookOpen bookdata) {
		ArrayList<Date> dateols = new ArrayList<Date>();
		if (pageTrackingCol == null || pageTrackingCol.size() <= 0) {

			return null;
		}

		String bookOpenTimeStamp = bookdata.getBookOpenTimeStamp();
		JSONObject mobj = null;
		try {
			mobj = new JSONObject();
			JSONArray m_jary = new JSONArray();
			JSONObject jobj = new JSONObject();
			jobj.put("bookID", bookdata.getBookID());
	
			// Values from the four-argument overload win, and only an empty string falls back to
			// the book data; a null stays null, and org.json's put with a null value leaves the
			// key out.
			if(mClassid!=null && mClassid.isEmpty()){
				mClassid = bookdata.getClassID();
			}
			if(mCurrFolioId!=null && mCurrFolioId.isEmpty()){
				mCurrFolioId = bookdata.getLastPageFolio();
			}
			jobj.put("classID", mClassid);
			jobj.put("lastPageFolio", mCurrFolioId);
			jobj.put("bookOpenTimestamp", bookOpenTimeStamp);
			// SuspendData is always the literal "data", not the suspend data parsed from Bookopen.
			jobj.put(SUSPENDDATATAG, "data");

			JSONArray pageTrackingary = new JSONArray();
			for (ReaderSettings p : pageTrackingCol) {

				// Every page's timestamp is collected whether or not the page is kept, so the
				// access timestamp is the latest over all pages.
				dateols.add(Utils.convertDateTime(p.getFontFamily()));

				// Pages read under 10 seconds without any notes or highlights are skipped
				if (Integer.parseInt(p.getPageMode()) >= 10
					|| ((p.getColumns()> 0 
							|| p.getScrollSpeed()> 0 
							|| (p.getMarginLeft()
							+ p.getMarginTop()) > 0 
							|| (p.getAnimationSpeed() 
							+ p.getColumnGap()) > 0))) {
					
					// Only created and deleted counts keep a short page; notes shared alone do
					// not. For example, timeSpent "4" with one important highlight (marginTop 1)
					// is kept.
					JSONObject pagetrockobj = new JSONObject();
					pagetrockobj.put(TIMESPENTTAG, p.getPageMode());
					// The total sums only kept pages, while the page count written below is the
					// size of the whole list.
					mTotalTimeSpent	+= Integer.parseInt(p.getPageMode());
					// This pageID is replaced by the later put of the page id, since
					// JSONObject.put overwrites an existing key.
					pagetrockobj.put(PAGEIDTAG, p.getWritingMode());
					pagetrockobj.put(CHAPTERNAME, p.getHighlightColor());
					pagetrockobj.put(CHAPTERID, p.getBackgroundColor());
					JSONArray ugc = new JSONArray();
					JSONObject ugcnoteobj = new JSONObject();
					ugcnoteobj.put(UGC_TYPE_TAG, UGC_TYPE_NOTE_VALUE);
					ugcnoteobj.put(UGC_TYPE_CREATED_TAG, p.getColumns());

					ugcnoteobj.put(UGC_TYPE_SHARED_TAG, p.getMarginRight());

					ugcnoteobj.put(UGC_TYPE_DELETED_TAG, p.getScrollSpeed());
	
					// Brightness, volume and marginBottom are read for the received counts but are
					// never set in this class.
					ugcnoteobj.put(UGC_TYPE_RECEIVED_TAG, p.getBrightness());
					ugc.put(ugcnoteobj);

					JSONObject ugcnormalHighlightObject = new JSONObject();
					ugcnormalHighlightObject.put(UGC_TYPE_TAG,
							UGC_TYPE_HIGHLIGHT_NORMAL_VALUE);
					// Created normal highlights report normal plus important counts: 2 normal and
					// 1 important give 3.
					ugcnormalHighlightObject.put(UGC_TYPE_CREATED_TAG,
							p.getMarginLeft() + p.getMarginTop());
					
					// Shared highlights equal the created total for a LEARNER, or for an
					// INSTRUCTOR when SDKManager reports a student with share permission; any
					// other role reports 0.
					if(SDKManager.getInstance().getRoleName().equals("INSTRUCTOR")==true && 
							(SDKManager.getInstance().isAnyStudentHvPermissionToShareData() == true)){
					ugcnormalHighlightObject.put(UGC_TYPE_SHARED_TAG,p.getMarginTop() + p.getMarginLeft());
					}else if(SDKManager.getInstance().getRoleName().equals("LEARNER")==true){
					ugcnormalHighlightObject.put(UGC_TYPE_SHARED_TAG,p.getMarginTop() + p.getMarginLeft());
					}else{
						ugcnormalHighlightObject.put(UGC_TYPE_SHARED_TAG,0);	
					}
					
					ugcnormalHighlightObject.put(UGC_TYPE_RECEIVED_TAG,	p.getVolume() + p.getMarginBottom());
					ugcnormalHighlightObject.put(UGC_TYPE_DELETED_TAG, p.getAnimationSpeed()	+ p.getColumnGap());

					ugc.put(ugcnormalHighlightObject);
					pagetrockobj.put(UGCTAG, ugc);
					
					JSONArray array = new JSONArray();
					// A page with no clicked resources gets an empty array rather than a missing
					// key.
					if(resourcedata.get(p.getFontScale())!=null){
						array = resourcedata.get(p.getFontScale());
						
					}
					pagetrockobj.put(PAGE_TRACKING_RESOURCE_TAG, array);

					pagetrockobj.put(TOTALNOTESCREATEDTAG, p.getColumns()
							);
					// Always 0 here, because important highlights are already folded into the
					// normal-highlight total.
					pagetrockobj.put(TOTALIMPHIGHTLIGHTCREATEDTAG,
							0);
					pagetrockobj.put(TOTALNORMALHIGHTLIGHTCREATEDTAG,p.getMarginLeft() + p.getMarginTop());
					
					pagetrockobj.put(TOTALNOTESSHAREDTAG,p.getMarginRight());
					pagetrockobj.put(TOTALNOTESRECEIVEDTAG, p.getBrightness());
					// The same role rule as the shared count inside the ugc entry.
					if(SDKManager.getInstance().getRoleName().equals("INSTRUCTOR")==true && 
							(SDKManager.getInstance().isAnyStudentHvPermissionToShareData() == true)){
					pagetrockobj.put(TOTALHIGHLIGHTSSHAREDTAG,p.getMarginTop() + p.getMarginLeft());
					}else if(SDKManager.getInstance().getRoleName().equals("LEARNER")==true){
					pagetrockobj.put(TOTALHIGHLIGHTSSHAREDTAG,p.getMarginTop() + p.getMarginLeft());	
					}else{
					pagetrockobj.put(TOTALHIGHLIGHTSSHAREDTAG,0);		
					}
					
					pagetrockobj.put(TOTALHIGHLIGHTSRECEIVEDTAG,p.getVolume());
					// The final pageID is the page id taken from TimeSpentOnPage.
					pagetrockobj.put(PAGEIDTAG, p.getFontScale());

					pageTrackingary.put(pagetrockobj);

				}
				
			} 
			// Store total time spent and number of pages read in SharedPreference
			com.rentalio.epubreader.Utility.Utils.insertSharedPrefernceStringValues(mContext, "kitabooSDKPreference", Constants.TOTAL_TIME_SPENT, mTotalTimeSpent+"");
			SDKManager.getInstance().setTotalTimeSpent(mTotalTimeSpent);
			// Pages read counts every record in the list, including the ones skipped above.
			com.rentalio.epubreader.Utility.Utils.insertSharedPrefernceStringValues(mContext, "kitabooSDKPreference", Constants.NUMBER_OF_CFID_READ, pageTrackingCol.size()+"");
			SDKManager.getInstance().setNumberOfCFIDRead(pageTrackingCol.size());
	
			// Integer division, so 95 seconds over 4 pages stores 23; the guard avoids dividing by
			// zero.
			if(SDKManager.getInstance().getNumberOfCFIDRead() != 0){
				SDKManager.getInstance().setCalculatedAverageTime(SDKManager.getInstance().getTotalTimeSpent()/SDKManager.getInstance().getNumberOfCFIDRead());
				Log.d("ALEXDOE-AverageTime",SDKManager.getInstance().getCalculatedAverageTime()+"");
				com.rentalio.epubreader.Utility.Utils.insertSharedPrefernceStringValues(mContext, "kitabooSDKPreference", Constants.CALCULATED_AVERAGE_TIME, SDKManager.getInstance().getCalculatedAverageTime()+"");
			}
			 
			// The latest collected page timestamp, formatted by calculateMaxTimestamp.
			jobj.put(ACEESSTIMESTAMPTAG, calculateMaxTimestamp(dateols));
			jobj.put(PAGETRACKINGTAG, pageTrackingary);
			m_jary.put(jobj);
			mobj.put(TRACKINGTAG, m_jary);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mobj.toString();
	}

	/**
	 * Returns the latest date, formatted as yyyy-MM-dd HH:mm:ss.SSS in the default time zone;
	 * dates of 10:00:00 and 10:05:30 on one day give the 10:05:30 value. The caller adds one date
	 * per page and returns early on an empty list, so get(0) has an element.
	 */
	private String calculateMaxTimestamp(ArrayList<Date> dateols) {

		Date maxDate = null;
		if (dateols.size() > 1) {
			maxDate = dateols.get(0);
			for (int i = 1; i <= dateols.size() - 1; i++) {
				if (maxDate.compareTo(dateols.get(i)) < 0)
					maxDate = dateols.get(i);
			}
		} else {
			maxDate = dateols.get(0);
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		return sdf.format(maxDate);
	}
	
	/**
	 * Class id and current folio from the four-argument overload; an empty string means the book
	 * data supplies them.
	 */
	String mClassid="";
	String mCurrFolioId="";
	
	/**
	 * Set only by the four-argument overload and used for the shared-preference writes.
	 */
	private Context mContext;
	/**
	 * Stores the overrides and the context in fields before parsing, so they remain set for later
	 * one-argument calls on this instance.
	 */
	public  String getKitabooAnalytics(String rawData, String classID, String currFolioId, Context context ){
		mClassid = classID;
		mCurrFolioId = currFolioId;
		mContext = context;
		return getKitabooAnalytics(rawData) ;
	}
	
	/**
	 * Parses one raw batch. It returns the tracking JSON, "" for empty input or a JSON error, or
	 * null when no page records exist. Deletions are read first, so a created or shared item with
	 * the same local id cancels its deletion instead of being counted. Notes come before
	 * highlights, so highlight ids that match notes are skipped. Page records come last so they
	 * see every count. A JSON error midway leaves the maps partly filled, and rawData must not be
	 * null.
	 */
	public String getKitabooAnalytics(String rawData) {
		try {
			if (!rawData.isEmpty()) {
				String postdata = "";
				JSONObject json_mainobj = new JSONObject(rawData);

				// Each deletion entry needs pageid, id and eventInfo; a missing key throws, and
				// the whole call returns "".
				if (json_mainobj.has("NormalHighlightDeleted")) {

					json_mainobj.get("NormalHighlightDeleted").toString();

					JSONArray normalHighlightDeleted = json_mainobj
							.getJSONArray("NormalHighlightDeleted");
					for (int i = 0; i < normalHighlightDeleted.length(); i++) {
						String folioid = normalHighlightDeleted
								.getJSONObject(i).getString("pageid");
						Event event = new Event();
						event.setFolioId(folioid);
						event.setLocalId(normalHighlightDeleted
								.getJSONObject(i).getString("id"));
						event.setEventInfo(normalHighlightDeleted
								.getJSONObject(i).getString("eventInfo"));
						this.normalHighlightDeleted.put(event.getLocalId(),
								event);
					}

				}
				// Looked up as impHighlightDeleted with a lowercase first letter, and re-parsed
				// from its string form.
				if (json_mainobj.has("impHighlightDeleted")) {

					String events = json_mainobj.get("impHighlightDeleted")
							.toString();

					JSONArray normalHighlightCreated = new JSONArray(events);
					for (int i = 0; i < normalHighlightCreated.length(); i++) {
						String folioid = normalHighlightCreated.getJSONObject(i)
								.getString("pageid");
						Event event = new Event();
						event.setFolioId(folioid);
						event.setLocalId(normalHighlightCreated.getJSONObject(i)
								.getString("id"));
						event.setEventInfo(normalHighlightCreated
								.getJSONObject(i).getString("eventInfo"));

						this.impHighlightDeleted.put(event.getLocalId(), event);
					}

				}
				if (json_mainobj.has("NoteDeleted")) {
					

					JSONArray normalHighlightCreated = json_mainobj
							.getJSONArray("NoteDeleted");
					for (int i = 0; i < normalHighlightCreated.length(); i++) {
						String folioid = normalHighlightCreated.getJSONObject(i)
								.getString("pageid");
						Event event = new Event();
						event.setFolioId(folioid);
						event.setLocalId(normalHighlightCreated.getJSONObject(i)
								.getString("id"));
						event.setEventInfo(normalHighlightCreated
								.getJSONObject(i).getString("eventInfo"));

						this.noteDeleted.put(event.getLocalId(), event);
					}

				}

				// Each created note adds one to its page unless its id is in noteDeleted. In that
				// case the deletion is removed and the count stays the same, so note "n1" created
				// and deleted in one batch counts on neither side.
				if (json_mainobj.has("NoteCreated")) {

					JSONArray normalHighlightCreated = json_mainobj
							.getJSONArray("NoteCreated");
					for (int i = 0; i < normalHighlightCreated.length(); i++) {
						int count = 0;
						String key = normalHighlightCreated.getJSONObject(i)
								.getString("pageid");
						String localid = normalHighlightCreated.getJSONObject(i)
								.getString("id");
						// Recorded even when cancelled, so highlights with this id are still
						// skipped.
						noteLocalids.add(localid);

						if (noteCreated.containsKey(key)) {
							count = noteCreated.get(key);
						}
						if (noteDeleted.get(localid) == null) {
							count = count + 1;
						} else {
							noteDeleted.remove(localid);
						}

						noteCreated.put(key, count);
					}

				}

				// Same cancel rule as created notes. A note whose deletion was already consumed by
				// NoteCreated finds none here, so it is counted as shared.
				if (json_mainobj.has("NoteShared")) {

					JSONArray normalHighlightCreated = json_mainobj
							.getJSONArray("NoteShared");
					for (int i = 0; i < normalHighlightCreated.length(); i++) {
						int count = 0;
						String key = normalHighlightCreated.getJSONObject(i)
								.getString("pageid");
						String localid = normalHighlightCreated.getJSONObject(i)
								.getString("id");
						noteLocalids.add(localid);
						if (noteShared.containsKey(key)) {
							count = noteShared.get(key);
						}
						if (noteDeleted.get(localid) == null) {
							count = count + 1;
						} else {
							noteDeleted.remove(localid);
						}

						noteShared.put(key, count);
					}

				}

				// Highlights that share a local id with a note are removed from the input array,
				// and i-- revisits the index that now holds the next entry. The rest follow the
				// note cancel rule against normalHighlightDeleted.
				if (json_mainobj.has("NormalHighlightCreated")) {

					JSONArray normalHighlightCreated = json_mainobj
							.getJSONArray("NormalHighlightCreated");
					for (int i = 0; i < normalHighlightCreated.length(); i++) {
						int count = 0;
						String key = normalHighlightCreated.getJSONObject(i)
								.getString("pageid");
						String localid = normalHighlightCreated.getJSONObject(i)
								.getString("id");

						if (noteLocalids.size()>0 && noteLocalids.contains(localid)) {
							normalHighlightCreated.remove(i);
							i--;
						} else {

							if (this.normalHighlightCreated.containsKey(key)) {
								count = this.normalHighlightCreated.get(key);
							}

							if (normalHighlightDeleted.get(localid) == null) {
								count = count + 1;
							} else {
								normalHighlightDeleted.remove(localid);
							}

							this.normalHighlightCreated.put(key, count);
						}
					}
				}

				// Same handling as normal highlights, using the important-highlight maps.
				if (json_mainobj.has("ImpHighlightCreated")) {

					JSONArray normalHighlightCreated = json_mainobj
							.getJSONArray("ImpHighlightCreated");
					for (int i = 0; i < normalHighlightCreated.length(); i++) {
						int count = 0;
						String key = normalHighlightCreated.getJSONObject(i)
								.getString("pageid");
						String localid = normalHighlightCreated.getJSONObject(i)
								.getString("id");

						if (noteLocalids.size()>0 && noteLocalids.contains(localid)) {
							normalHighlightCreated.remove(i);
							i--;
						} else {

							if (impHighlightCreated.containsKey(key)) {
								count = impHighlightCreated.get(key);
							}

							if (impHighlightDeleted.get(localid) == null) {
								count = count + 1;
							} else {
								impHighlightDeleted.remove(localid);
							}

							impHighlightCreated.put(key, count);
						}
					}

				}
				// Groups clicked resources by page id; a missing id, pageid, title, type or
				// category becomes "", but eventInfo is required.
				if (json_mainobj.has("ResourceClicked")){

					JSONArray resourceids = json_mainobj
							.getJSONArray("ResourceClicked");
					if(resourceids.length()>0){

						for(int i=0;i<resourceids.length();i++){

							String resid="";
							if(resourceids.getJSONObject(i).has("id")){
								resid = resourceids.getJSONObject(i).get("id").toString();
							}
							String cfid = "";
							if(resourceids.getJSONObject(i).has("pageid")){
								cfid = resourceids.getJSONObject(i).get("pageid").toString();
							}
							String eventInfo=resourceids.getJSONObject(i).get("eventInfo").toString();
							JSONObject eventInfoobj=new JSONObject(eventInfo);
							String title  = "";
							if(eventInfoobj.has("title")){
							   title	   =  eventInfoobj.get("title").toString();
							}
							String type =  "";
							if(eventInfoobj.has("type")){
							   type=  eventInfoobj.get("type").toString();
							}
							String category =  "";
							if(eventInfoobj.has("category")){
							   category=  eventInfoobj.get("category").toString();
							}
							JSONObject resourceobj = new JSONObject();
							resourceobj.put("id", resid);
							resourceobj.put("title", title);
							resourceobj.put("type", type);
							resourceobj.put("category", category);


							// Appending mutates the stored array in place; the put stores the same
							// array back.
							if(this.resourcedata.keySet().contains(cfid)) {

								JSONArray v = this.resourcedata.get(cfid);
								v.put(resourceobj);
								this.resourcedata.put(cfid, v);
							}
							else{
								JSONArray v = new JSONArray();
								v.put(resourceobj) ;
								this.resourcedata.put(cfid,  v);
							}
						}
					}
				}
				// Runs after every count map is filled, since new page records copy the counts
				// when they are created.
				getPagetrackingModel(json_mainobj);

				// Defaults stay when there is no Bookopen; with several entries each one
				// overwrites, so the last entry wins for the fields it sets.
				BookOpen bookData = new BookOpen();
				if (json_mainobj.has("Bookopen")) {
					JSONArray book_json = json_mainobj.getJSONArray("Bookopen");

					for (int i = 0; i < book_json.length(); i++) {

						if (book_json.getJSONObject(i).has("id")) {
							String bookid = book_json.getJSONObject(i)
									.get("id").toString();
							bookData.setBookID(bookid);
						}
						String json_data_eventinfo = book_json.getJSONObject(i)
								.get("eventInfo").toString();
						JSONObject jsonobj_evinfo = new JSONObject(
								json_data_eventinfo);
						// Both the access and open timestamps come from bookOpenTimestamp;
						// SuspendData is also required, or the call returns "".
						bookData.setAccessTimeStamp(jsonobj_evinfo
								.getString(OPENTIMESTAMPTAG));
						bookData.setBookOpenTimeStamp(jsonobj_evinfo
								.getString(OPENTIMESTAMPTAG));
						bookData.setSuspenData(jsonobj_evinfo
								.getString(SUSPENDDATATAG));
						if( jsonobj_evinfo
								.has("classid")){
							bookData.setClassID(jsonobj_evinfo.getString("classid"));
						}

					}
				}

				ArrayList<ReaderSettings> pageTrackingCol = new ArrayList<ReaderSettings>(
						pagetrackObj.values());
				// Null passes straight through when pagetrackObj is empty.
				postdata = createTrackingPostJSON(pageTrackingCol, bookData);
				return postdata;

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Handles a newly created highlight whose local id already appears in the other highlight
	 * type's created array in jdata with a createdOn later than createdon. That entry is moved
	 * into the matching deleted map on this instance and removed from jdata's array in place. Any
	 * other eventname does nothing.
	 */
	public void checkForHighlight(JSONObject jdata, String eventname,
			String localid, String createdon) {

		// The comparison below is strictly later, so an entry with an equal createdOn is left
		// alone.
		Date createdofNormalhighlight = Utils.convertDateTime(createdon);
		Date createdofNormalhighlightCreated;
		// IMP_HIGHLIGHT_CREATED checks the normal highlights, and HIGHLIGHT_CREATED checks the
		// important ones.
		if (eventname
				.equalsIgnoreCase(EventName.IMP_HIGHLIGHT_CREATED
						.toString())) {
			if (jdata.has("NormalHighlightCreated")) {

				JSONArray normalHighlightCreated;
				try {
					normalHighlightCreated = jdata
							.getJSONArray("NormalHighlightCreated");

					for (int i = 0; i < normalHighlightCreated.length(); i++) {

						createdofNormalhighlightCreated = Utils
								.convertDateTime(normalHighlightCreated
										.getJSONObject(i).getString(
												"createdOn"));

						if (normalHighlightCreated.getJSONObject(i)
								.get("id").toString()
								.equalsIgnoreCase(localid)
								&& createdofNormalhighlightCreated
										.compareTo(createdofNormalhighlight) > 0) {

							Event event = new Event();
							event.setFolioId(normalHighlightCreated
									.getJSONObject(i).get("pageid")
									.toString());
							event.setLocalId(normalHighlightCreated
									.getJSONObject(i).get("id").toString());
							event.setEventInfo(normalHighlightCreated
									.getJSONObject(i).getString("eventInfo"));

							this.normalHighlightDeleted.put(
									normalHighlightCreated.getJSONObject(i)
											.getString("id"), event);
							// i-- keeps the loop on the entry that shifted into this index.
							normalHighlightCreated.remove(i);
							i--;
						}
					}
				} catch (JSONException e) {
					// A malformed entry ends the scan; entries already moved stay moved.
					e.printStackTrace();
				}
			}
		} else if (eventname
				.equalsIgnoreCase(EventName.HIGHLIGHT_CREATED
						.toString())) {
			// Mirror of the branch above, with the important and normal maps swapped.
			if (jdata.has("ImpHighlightCreated")) {

				JSONArray impHighlightCreated;
				try {
					impHighlightCreated = jdata
							.getJSONArray("ImpHighlightCreated");

					for (int i = 0; i < impHighlightCreated.length(); i++) {

						createdofNormalhighlightCreated = Utils
								.convertDateTime(impHighlightCreated
										.getJSONObject(i).getString("createdOn"));

						if (impHighlightCreated.getJSONObject(i)
								.get("id").toString()
								.equalsIgnoreCase(localid)
								&& createdofNormalhighlightCreated
										.compareTo(createdofNormalhighlight) > 0) {

							Event event = new Event();
							event.setFolioId(impHighlightCreated
									.getJSONObject(i).get("pageid")
									.toString());
							event.setLocalId(impHighlightCreated
									.getJSONObject(i).get("id").toString());
							event.setEventInfo(impHighlightCreated
									.getJSONObject(i).getString("eventInfo"));

							this.impHighlightDeleted.put(
									impHighlightCreated.getJSONObject(i)
											.getString("id"), event);
							impHighlightCreated.remove(i);
							i--;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

}
