/*
 * Collects analytics events in memory as a map from event name to a JSON array of entries, each
 * holding an id, a page id and event info, and serializes the map on demand. One shared instance
 * is created lazily. Each tracking call first lets a paired check remove the same id from a
 * related event's array. It then updates the matching entry or appends a new one. setOfflinedata
 * merges a serialized map back in, and destroy empties the map and drops the shared instance.
 */
package com.rentalio.Analytics;

import android.content.Context;

import com.rentalio.customui.datamodel.HighlightVO;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsManager {

	/**
	 * Created on the first getInstance call without synchronization; the Context from that first
	 * call is kept until destroy.
	 */
	private static AnalyticsManager mInstance=null;
	// <Event Name,TrackingData>
	HashMap<String,JSONArray>eventdata=new HashMap<String, JSONArray>();
	private Context mContext;

	public static AnalyticsManager getInstance(Context context) 
	{
		if (mInstance == null)
		{
			mInstance = new AnalyticsManager(context);
		}
		return mInstance;
	}

	private AnalyticsManager(Context context)
	{
		mContext=context;
		if(eventdata==null)
			eventdata=new HashMap<String,JSONArray>();
	}

	/**
	 * Within an event already in the map (BOOKOPEN excepted), an entry whose id matches localId
	 * ignoring case gets its eventInfo overwritten but keeps its original pageid; with no match a
	 * new entry is appended. Example: tracking X for id 5 on p1 with info a, then on p2 with info
	 * b, leaves one entry {id 5, pageid p1, eventInfo b}.
	 */
	public void  TrackEvent(String event, String localId,String parentID,String eventInfo)
	{
		if(eventdata!=null)
		{		
			checkForHighlight(event,localId);

			JSONObject obj=new JSONObject();
			try 
			{
				obj.put("id", localId);
				obj.put("pageid",parentID);
				obj.put("eventInfo",eventInfo);

			} catch (JSONException e) 
			{
				e.printStackTrace();
			}
			//handle trackingdata for preventing duplicate updates
			if (eventdata.keySet()!=null&&eventdata.keySet().contains(event)&&!event.equalsIgnoreCase(EventName.BOOKOPEN.toString())) 
			{
				boolean update=false;
				try 
				{

					JSONArray ar=eventdata.get(event);
					for (int k = 0; k < ar.length(); k++) 
					{
						if (ar.getJSONObject(k).get("id").toString().equalsIgnoreCase(localId)) 
						{
							update=true;

							ar.getJSONObject(k).put("eventInfo",eventInfo);

						}
					}
					if(!update)
						ar.put(obj);

					eventdata.put(event, ar);

				} catch (JSONException e) {
					e.printStackTrace();
				}	
			}
			else
			{
				// Runs for the first event of a name and for every BOOKOPEN, so a fresh one-entry
				// array replaces earlier BOOKOPEN entries and only the latest is kept.
				JSONArray EventArray=new JSONArray();
				EventArray.put(obj);
				eventdata.put(event, EventArray);
			}
		}
	}

	/**
	 * Same update-or-append rules as TrackEvent, but the id is the note's local id turned into a
	 * string, so note must not be null.
	 */
	public void  TrackEventForShare(String event, HighlightVO note,String folioID,String eventInfo)
	{
		if(eventdata!=null)
		{		
			checkForNoteShare(event,note);

			JSONObject obj=new JSONObject();
			try 
			{
				obj.put("id", note.getLocalID()+"");
				obj.put("pageid",folioID);
				obj.put("eventInfo",eventInfo);

			} catch (JSONException e) 
			{
				e.printStackTrace();
			}
			//handle trackingdata for preventing duplicate updates
			if (eventdata.keySet()!=null&&eventdata.keySet().contains(event)&&!event.equalsIgnoreCase(EventName.BOOKOPEN.toString())) 
			{
				boolean update=false;
				try 
				{

					JSONArray ar=eventdata.get(event);
					for (int k = 0; k < ar.length(); k++) 
					{
						if (ar.getJSONObject(k).get("id").toString().equalsIgnoreCase(note.getLocalID()+"")) 
						{
							update=true;
							ar.getJSONObject(k).put("eventInfo",eventInfo);

						}
					}
					if(!update)
						ar.put(obj);

					eventdata.put(event, ar);

				} catch (JSONException e) {
					e.printStackTrace();
				}	
			}
			else
			{
				JSONArray EventArray=new JSONArray();
				EventArray.put(obj);
				eventdata.put(event, EventArray);
			}

		}
	}

	/**
	 * Yields one JSON object keyed by event name with each entry array as its value, or an empty
	 * string if building it throws.
	 */
	public String getTrack()
	{
		String trackData="";
		try {
			JSONObject data=new JSONObject(eventdata);
			trackData=data.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return trackData;
	}


	/**
	 * For each of four highlight events, drops entries with the same id, ignoring case, from the
	 * array under a paired literal key; for example, IMP_HIGHLIGHT_CREATED for id 7 removes id 7
	 * from NormalHighlightCreated. Any other event leaves the map untouched.
	 */
	public void checkForHighlight(String event, String id)
	{
		if (event.equalsIgnoreCase(EventName.IMP_HIGHLIGHT_CREATED.toString())) 
		{
			if (eventdata.get("NormalHighlightCreated")!=null) 
			{
				JSONArray ar=eventdata.get("NormalHighlightCreated");
				for (int k = 0; k < ar.length(); k++) 
				{
					try {
						if (ar.getJSONObject(k).get("id").toString().equalsIgnoreCase(id)) 
						{
							ar.remove(k);
						}
					} catch (JSONException e) 
					{
						e.printStackTrace();
					}
				}
			}
		}
		else if(event.equalsIgnoreCase(EventName.HIGHLIGHT_CREATED.toString()))
		{
			if (eventdata.get("ImpHighlightCreated")!=null) 
			{
				JSONArray ar=eventdata.get("ImpHighlightCreated");
				for (int k = 0; k < ar.length(); k++) 
				{
					try {
						if (ar.getJSONObject(k).get("id").toString().equalsIgnoreCase(id)) 
						{
							ar.remove(k);
						}
					} catch (JSONException e) 
					{
						e.printStackTrace();
					}
				}
			}
		}
		else if(event.equalsIgnoreCase(EventName.NORMAL_HIGHLIGHT_DELETED.toString()))
		{
			if (eventdata.get("NormalHighlightDeleted")!=null) 
			{
				JSONArray ar=eventdata.get("NormalHighlightDeleted");
				for (int k = 0; k < ar.length(); k++) 
				{
					try {
						if (ar.getJSONObject(k).get("id").toString().equalsIgnoreCase(id)) 
						{
							ar.remove(k);
						}
					} catch (JSONException e) 
					{
						e.printStackTrace();
					}
				}
			}
		}
		else if(event.equalsIgnoreCase(EventName.IMP_HIGLIGHT_DELETED.toString()))
		{
			if (eventdata.get("impHighlightDeleted")!=null) 
			{
				JSONArray ar=eventdata.get("impHighlightDeleted");
				for (int k = 0; k < ar.length(); k++) 
				{
					try {
						if (ar.getJSONObject(k).get("id").toString().equalsIgnoreCase(id)) 
						{
							ar.remove(k);
						}
					} catch (JSONException e) 
					{
						e.printStackTrace();
					}
				}
			}
		}
	}


	/**
	 * Acts only for NOTE_SHARED, removing entries matching the note's local id from the array
	 * under the literal key NoteShared.
	 */
	public void checkForNoteShare(String event, HighlightVO note)
	{
		if (event.equalsIgnoreCase(EventName.NOTE_SHARED.toString())) 
		{
			if (eventdata.get("NoteShared")!=null) 
			{
				JSONArray ar=eventdata.get("NoteShared");
				for (int k = 0; k < ar.length(); k++) 
				{
					try {
						if (ar.getJSONObject(k).get("id").toString().equalsIgnoreCase(note.getLocalID()+"")) 
						{
							ar.remove(k);
						}
					} catch (JSONException e) 
					{
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Each value must be a JSON array and replaces that event's current array. A value of any
	 * other type raises ClassCastException, which is not caught, and keys merged before it stay
	 * merged.
	 */
	public void setOfflinedata( String json)
	{
		try {
			JSONObject data=new JSONObject(json);
			Iterator<String> iterator =data.keys();
			while(iterator.hasNext())
			{
				String  key = iterator.next();
				Object obj = data.get(key);
				if(eventdata!=null)
					eventdata.put(key, (JSONArray) obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Method to clear the map
	 */

	public void destroy()
	{
		// An instance still held elsewhere then skips tracking through its null checks, and the
		// next getInstance builds a manager with an empty map.
		if(eventdata!=null)
		{
			eventdata.clear();
			eventdata=null;
		}
		if(mInstance!=null)
			mInstance=null;
	}

}
