package com.rentalio.database.datamodels;

import android.graphics.Path;
import android.graphics.Point;

import com.rentalio.customui.interfaces.IUgc;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.interfaces.PenAnnotation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * Pen tool data model class which contains information like Pen tool color, size, style, coordinates of pen movement etc.
 * 
 *
 */
public class PentoolVO implements  PenAnnotation,IUgc {

	/**
	 * this list contains all points, which is appended when the users finger moves on pen tool canvas
	 */
	private ArrayList<Point> pointarray = new ArrayList<Point>();
	/**
	 * unique id of this pen tool object in local database
	 */
	private long localId = 0;
	/**
	 * value of this object will be set to the page id on which the pen tool annotation is made
	 */
	private String pageId;
	/**
	 * value of this object will be set to the date and time at which the pen tool annotation is made
	 */
	private String dateTime;
	/**
	 * records current mode of the annotation, N by default
	 */
	private String mode = "N";
	/**
	 * value of flag which indicates whether this object is synchronized with the server 
	 */
	public boolean mIsSynced;
	/**
	 * value of flag which indicates whether pen tool annotation made by student is submitted or not 
	 */
	private boolean submitted = false;
	/**
	 * thickness of the Pen tool with which user draws on pen tool board 
	 */
	private int thickness = 0;
	/**
	 * pen tool style value
	 */
	private int style = 0;
	/**
	 * pen tool color
	 */
	private String color;
	
	/**
	 * path calculated for a particular pen tool annotation on pen tool board
	 */
	private float pentoolPathArea;
	
	/**
	 * color of the link
	 */
	private String linkColor = null;
	/**
	 * boolean value that indicates whether this pen tool annotation is created by logged in user or not
	 */
	private boolean createdByMe = true;
	
	/**
	 * UGC id of this pen tool annotation
	 */
	private long ugcId = 0;
	/**
	 * ID of the folio where this pen annotation is made 
	 */
	private String folioId;

	/**
	 * 
	 * @return int value representing the thickness of the Pen tool
	 */
	public int getThickness() {
		return thickness;
	}
	/**
	 * 
	 * @param thickness thickness of pen tool
	 * 
	 */
	public void setThickness(int thickness) {
		this.thickness = thickness;
	}
	
	public String getLinkColor() {
		return linkColor;
	}
	public void setLinkColor(String linkColor) {
		this.linkColor = linkColor;
	}
	
	/**
	 * sets the coordinates of pen tool movement points 
	 * @param p Point object containing x and y coordinates of pen tool movement
	 */
	public void addPointsToPointArray(Point p)
	{
		pointarray.add(p);
	}
	
	/**
	 * sets the coordinates of pen tool movement points into array list of points
	 * @param pointarray list of all points through which pen tool moved
	 */
	public void setPointarray(ArrayList<Point> pointarray) {
		this.pointarray = pointarray;
	}
	/**
	 * this method when called gets all pen tool movement points
	 * @return list of all points through which pen tool moved
	 */
	public ArrayList<Point> getPointarray() {
		return pointarray;
	}
	
	/**
	 * Releases the point list and resets thickness and color. After this call pointarray is null,
	 * so getPointarray, buildJson and anything iterating the points will throw until setPointarray
	 * is called again.
	 */
	public void destroy(){

		if(pointarray != null){
		// Each slot is nulled before clear(), so no reference to a Point stays in the list.
		for(int i =0;i<pointarray.size();i++){
			pointarray.set(i, null);
		}
		pointarray.clear();
		pointarray = null;
		}
		thickness = 0;
		// Color becomes an empty string here, not null, so a later buildJson writes
		// "LineColor":"".
		color = "";
			
	}
	
	public String getPageID() {
		return pageId;
	}
	@Override
	public void setPageId(String pageId) {
		this.pageId = pageId;
	}
	@Override
	public int getStyle() {
		return style;
	}
	@Override
	public void setStyle(int style) {
		this.style = style;
		
	}
	/**
	 * 
	 * @param color sets the color of pen tool annotation
	 */
	public void setColor(String color) {
		this.color = color;
	}
	/**
	 * @return returns the color of pen tool annotation
	 */
	public String getColor() {
		return color;
	}
	/**
	 * Indicates whether the pen tool annotation is submitted or not
	 * 
	 */
	public boolean isSubmitted() {
		return submitted;
	}
	/**
	 * 
	 * @param _isSubmitted sets the flag to indicate if the pen tool annotation
	 * is submitted or not
	 */
	public void setIsSubmitted(boolean _isSubmitted) {
		this.submitted = _isSubmitted;
	}
	
	/**
	 * Get the pen tool path from the area drawn by user for pen tool canvas
	 * @return used while drawing the path under finger movement 
	 */
	public float getPentoolPathArea() {
		return pentoolPathArea;
	}
	/**
	 * Sets the pen tool path area value 
	 * @param pentoolPathArea value of float type based on finger movement
	 */
	public void setPentoolPathArea(float pentoolPathArea) {
		this.pentoolPathArea = pentoolPathArea;
	}
	
	public String getpentoolData() {
		
		return buildJson();
	}
	
	/**
	 * building the escaped json string of the pen annotation.
	 * @return string, empty on failure
	 */
	private String buildJson(){
		try{
		JSONObject jsobj = new JSONObject();
		jsobj.put("LineColor", getColor());
		jsobj.put("LineWidth", getThickness());
		jsobj.put("LineStyle", "0");

		ArrayList<Point> pointList = getPointarray();
		JSONArray pointsArr = new JSONArray();
		for (int i = 0; i < pointList.size(); i++) 
		{
			JSONObject pointObj = new JSONObject();
			pointObj.put("x", pointList.get(i).x);
			pointObj.put("y", pointList.get(i).y);
			pointsArr.put(pointObj);
		}
		jsobj.put("PathPoints",pointsArr);
		// The JSON text is escaped before it is returned, so callers get the escaped form, not raw
		// JSON.
		return Utils.escapeString( jsobj.toString());
		}
		catch(Exception e){

		}
		return "";
	}
	/** Converts arraylist of Points back to Path, smoothing it with quadratic curves.
	 *
	 * @param pointList the ArrayList<Point> containing all the points of a paths
	 */
	public Path arrayToPath(ArrayList<Point> pointList)
	{
		Path ePath = new Path();
		int prevX=0,prevY=0;
		// The points are copied first, so the caller's Point objects are never changed while the
		// path is built.
		ArrayList<Point> copiedPoints = new ArrayList<Point>();
		for(int i =0;i<pointList.size();i++){
			Point p = new Point(pointList.get(i).x,pointList.get(i).y);
			copiedPoints.add(p);
		}
		for(int i=0;i<copiedPoints.size();i++)
		{
			Point p = copiedPoints.get(i);
			if(i == 0) 
			{
				ePath.moveTo(p.x,p.y);
				prevX = p.x;
				prevY = p.y;
			}
			else 
			{
				float disX  = Math.abs(p.x - prevX);
				float disY  = Math.abs(p.y - prevY);
				// Points closer than 4 in both x and y to the last accepted point are skipped.
				// Small jitter adds no segments, but prev only moves forward on accepted points.
				if((disX >= 4 || disY >= 4))
				{
					// The curve uses the previous point as its control point and ends at the
					// integer midpoint. For example, prev (10,10) and p (20,15) give
					// quadTo(10,10,15,12). The last accepted point itself is never reached; the
					// path stops at the final midpoint.
					ePath.quadTo(prevX, prevY, (p.x + prevX)/2 , (p.y + prevY)/2);
					prevX = p.x;
					prevY = p.y;
				}
			}
		}
		return ePath;
	}
	
	public boolean isCreatedbyME() {
		return this.createdByMe;
	}
	
	public void setCreatedbyME(boolean b){
		this.createdByMe = b;
	}
	public long getUGCID() {
		return this.ugcId;
	}
	public void setUgcID(long id) {
		this.ugcId = id;
	}
	@Override
	public String getMode() {
		return this.mode;
	}
	public void setMode(String _mode) {
		this.mode = _mode;

	}
	/**
	 * returns a flag that indicates whether this pen tool annotation is 
	 * in synchronization with the server or not.
	 */
	@Override
	public boolean getSyncStatus() {
		return this.mIsSynced;
	}
	/**
	 * sets a flag that indicates whether this pen tool annotation is 
	 * in synchronization with the server or not.
	 */
	public void setSyncStatus(boolean status) {
		this.mIsSynced = status;
	}
	/**
	 * returns the unique ID of this pen tool annotation stored in local SQLite database
	 */
	@Override
	public long getLocalID() {
		return this.localId;
		
	}
	/**
	 * sets the unique ID of this pen tool annotation stored in local SQLite database
	 * when the annotation is stored in database
	 */
	@Override
	public void setLocalID(long _localID) {
		this.localId = _localID;	
	}
	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	@Override
	public String getFolioID() {
		return this.folioId;
	}
	@Override
	public void setFolioID(String folioID) {
		this.folioId = folioID;
	}
}
