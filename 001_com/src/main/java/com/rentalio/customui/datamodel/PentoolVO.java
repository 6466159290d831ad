/*
 * Records one pen stroke: its touch points, color, thickness, style, page and sync details. It can
 * turn those points into a drawable path or an encoded JSON string. Points arrive one at a time
 * through addPointsToPointArray or all at once through setPointarray. getpentoolData serializes
 * them with color, thickness and toolData, and arrayToPath smooths any given point list into
 * quadratic curves. destroy empties and drops the point list, clears penColl and resets thickness
 * and color; after that, adding points throws and getpentoolData returns an empty string.
 */
package com.rentalio.customui.datamodel;

import android.graphics.Path;
import android.graphics.Point;

import com.rentalio.commons.interfaces.IDestroyable;
import com.rentalio.customui.interfaces.IUgc;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PentoolVO implements IDestroyable ,IUgc{

	/**
	 * Writes LineColor, LineWidth, a LineStyle of the fixed string "0" whatever setStyle stored,
	 * one {x, y} object per point under PathPoints, and toolData, then percent-encodes the whole
	 * JSON text. Any exception, including the one from the null point list left by destroy, is
	 * swallowed and an empty string comes back.
	 */
	private String toJsonString() {
		
		try{
			
			ArrayList<Point> pointList = getPointarray() ;
			JSONObject jObj = new JSONObject() ;
			jObj.put("LineColor", getColor()) ;
			jObj.put("LineWidth", getThickness()) ;
			jObj.put("LineStyle", "0") ;
			
			JSONArray arr=new JSONArray();
			for (int i=0; i<pointList.size(); i++) {
				JSONObject obj = new JSONObject();
				obj.put("x", pointList.get(i).x);
				obj.put("y", pointList.get(i).y);
				arr.put(obj);
			}

			jObj.put("PathPoints", arr) ;
			jObj.put("toolData", getmToolData());
			return escapeString(jObj.toString()) ;

		} catch(Exception e) {
			
		}
		
		
		return "" ;
	}
	/**
	 * URLEncoder turns spaces into '+', which are then rewritten as %20; a '+' in the input was
	 * already encoded as %2B, so only former spaces change. For example "a b{" becomes "a%20b%7B".
	 * If encoding fails the result is an empty string.
	 */
	public static String escapeString(String strplain) {
		String escapedstr = "";
		try {
			String mEncode = URLEncoder.encode(strplain,"UTF-8");
			escapedstr = mEncode.replaceAll("\\+", "%20");
		} catch (Exception e) {
			
		}
		return escapedstr;
	}
	
	
	/**
	 * Keeps the stroke's touch points in the order they were added; destroy sets this field to
	 * null.
	 */
	private ArrayList<Point> pointArray =new ArrayList<Point>();
	private ArrayList<PentoolVO>  penColl ;
	private long localID = -1;
	private String pageId ;
	private String dateTime;
	private String mode;
	/**
	 * Public, and backs getSyncStatus and setSyncStatus, so other code may also change it
	 * directly.
	 */
	public boolean mIsSynced;
	private boolean submitted = false ;
	private int thickness = 0 ;
	private int style = 0 ;
	private String color ;
	private float pentoolPathArea;
	
	public boolean ismPentool()
	{
		return pentool;
	}
	public void setmPentool(boolean mPentool)
	{
		this.pentool=mPentool;
	}
	public String getmToolData() {
		return toolData;
	}
	public void setmToolData(String mToolData) {
		this.toolData = mToolData;
	}
	/**
	 * Defaults to true; only ismPentool and setmPentool read or write it.
	 */
	private boolean pentool = true;
	
	private String toolData;
	private String linkColor = null;
	private boolean createdbyME = true; // Only and only if the PentoolVO is recieved from Server , it's value should
										// be false , else true for all.
	
	private long ugcID =0;
	private String folioID;
	private boolean doneClicked = false;
	
	public int getThickness() {
		return thickness;
	}

	public void setThickness(int thickness) {
		this.thickness = thickness;
	}

	public String getLinkColor() {
		return linkColor;
	}

	public void setLinkColor(String linkColor) {
		this.linkColor = linkColor;
	}




	/*********************************************************************************************************************
	 * To add the points where user moves/touch the screen.
	 ********************************************************************************************************************/
	public void addPointsToPointArray(Point p){
		pointArray.add(p);
	}

	/*********************************************************************************************************************
	 * To set the array of points
	 ********************************************************************************************************************/
	public void setPointarray(ArrayList<Point> pointarray) {
		this.pointArray = pointarray;
	}

	/*********************************************************************************************************************
	 * To get the array of points
	 ********************************************************************************************************************/
	public ArrayList<Point> getPointarray() {
		return this.pointArray ;
	}

	
	/*********************************************************************************************************************
	 * OVER-RIDDEN FROM IDestroyable INTERFACE
	 ********************************************************************************************************************/
	@Override
	public void destroy() {
		// Nulls each slot before clearing, then drops the list itself, so later calls that read or
		// add points throw; penColl is only cleared, not set to null.
		if(pointArray!= null){	
			for (int i = 0; i < pointArray.size(); i++) {
				pointArray.set(i, null);
			}
			pointArray.clear() ;
			pointArray = null ;
		}
		if(penColl != null){
			penColl.clear();
		}
		thickness = 0 ;
		this.color = "" ;
	}
	public String getPageID() {
		return pageId;
	}
	public void setPageId(String _pageId){
		pageId = _pageId ;
	}
	
	/*********************************************************************************************************************
	 * setting the style of the pen : rough, dotted, bold, etc.
	 ********************************************************************************************************************/
	public void setStyle(int style) {
		this.style = style ;
	}

	
	/*********************************************************************************************************************
	 * get the style of the pen : rough, dotted, bold, etc.
	 ********************************************************************************************************************/
	public int getStyle() {
		return this.style ;
	}
	
	public void setColor(String color) {
		this.color = color ;
	}
	
	public String getColor() {
		return this.color ;
	}
	
	/*********************************************************************************************************************
	 * to check if pentool trace end on top of previous highlight trace, then  
	 * submitted flag will be set to true
	 ********************************************************************************************************************/
	public boolean isSubmitted() {
		return this.submitted ;
	}

	public void setIsSubmitted(boolean _isSubmitted) {
		this.submitted = _isSubmitted ;
	}

	
	/*********************************************************************************************************************
	 * to check if person has clicked on done button while creating pen trace 
	 ********************************************************************************************************************/
	public boolean isDoneClicked() {
		return doneClicked ;
	}

	public void setIsDoneClicked(boolean _isDoneClicked) {
		this.doneClicked = _isDoneClicked ;
	}
	public float getPentoolPathArea() {
		return pentoolPathArea;
	}
	public void setPentoolPathArea(float _pentoolPathArea) {
		this.pentoolPathArea = _pentoolPathArea;
	}
	/**
	 * Recomputes the encoded JSON on every call; nothing is cached.
	 */
	public String getpentoolData()
	{
		
		return toJsonString();
	}
	
	/**************************************************************************************************
	 * Function     :  arrayToPath() 
	 * Description  : To convert the arrayList of points to path which can be further drawn on canvas
	 *                
	 **************************************************************************************************/
	public Path arrayToPath(ArrayList<Point> incomingPointArray)
	{
		Path myPath = new Path();
		int x1 = 0;
		int x2 = 0;
		float touchTolerance = 4;
		// Copies each incoming point into a new Point, so the caller's list and its points stay
		// unchanged.
		ArrayList<Point> finalPathPoints=new ArrayList<Point>();
		for(int i=0;i<incomingPointArray.size();i++)
		{
			finalPathPoints.add(new Point(incomingPointArray.get(i).x,incomingPointArray.get(i).y));
		}
		// The first point starts the path. Each later point is used only if it lies at least
		// touchTolerance (4) away on x or y from the last accepted point, which drops small
		// jitters. An accepted point draws a quadratic curve with the last accepted point as
		// control and the integer midpoint as end: from (0,0), point (10,3) draws to (5,1), and a
		// following (12,4) is skipped.
		for (int i=0;i<finalPathPoints.size();i++) 
		{
			Point myNext = finalPathPoints.get(i);
			
			myNext.x = myNext.x ;
			myNext.y = myNext.y ;
			if (i==0) {
				myPath.moveTo(myNext.x, myNext.y);
				x1 = myNext.x;
				x2 = myNext.y;
			}
			else 
			{
				 
				float dx = Math.abs(myNext.x - x1);
				float dy = Math.abs(myNext.y - x2);
				if (dx >= touchTolerance || dy >= touchTolerance) {
					myPath.quadTo(x1, x2, (myNext.x + x1)/2, (myNext.y + x2)/2);
					x1=myNext.x;
					x2=myNext.y;
					
				}
			}
		
		}
		// The path ends at the midpoint of the last accepted step, not at the final point itself;
		// an empty list yields an empty path, and a single point yields only a moveTo.
		return myPath ;
	}
	public boolean isCreatedbyME()
	{
		return createdbyME;
	}
	public void setCreatedbyME(boolean isCreatedbyME)
	{
		this.createdbyME=isCreatedbyME;
	}


	@Override
	public long getUGCID() {
		return this.ugcID;
	}
	
	public void setUgcID(long ugcID) {
		this.ugcID = ugcID;
	}
	 
	@Override
	public String getMode() {
		return this.mode;
	}
	
	public void setMode(String mode) {
		this.mode = mode;
	}
	
	@Override
	public boolean getSyncStatus() {
		return this.mIsSynced;
	}
	
	@Override
	public void setSyncStatus(boolean mSynced) {
		this.mIsSynced=mSynced;
	}
	@Override
	public long getLocalID() {
		return this.localID;
	}
	@Override
	public void setLocalID(long _localID) {
		this.localID = _localID;
				
	}
	@Override
	public String getDateTime() {
		return this.dateTime;
	}
	@Override
	public void setDateTime(String _dateTime) {
		this.dateTime = _dateTime;		
	}
	@Override
	public String getFolioID() {
		return folioID;
	}
	
	@Override
	public void setFolioID(String folioID) {
		this.folioID = folioID;
	}
	public ArrayList<PentoolVO> getPenColl() {
		return penColl;
	}
	public void setPenColl(ArrayList<PentoolVO> _penColl) {
		this.penColl = _penColl;
	}
	
	
}
