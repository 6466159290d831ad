/*
 * Holds one freehand pen stroke drawn on a page: its list of points, color, thickness, style, page
 * and folio ids, local and server ids, sync and submit state and a mode string. toJsonString turns
 * color, width and points into an escaped JSON string that getpentoolData returns, while
 * arrayToPath turns a point list into an Android Path for drawing. destroy empties and drops the
 * point list, after which the stroke can no longer be serialized or extended until a new list is
 * set.
 */
package com.rentalio.database.datamodels;

import android.graphics.Path;
import android.graphics.Point;

import com.rentalio.commons.interfaces.UserGeneratedContent;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.epubreader.interfaces.PentoolItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PentoolVO implements PentoolItem,UserGeneratedContent {
	
	private ArrayList<Point> pointArray=new ArrayList<Point>();
	private long localID=0;
	private String pageId;
	private String dateTime;
	/**
	 * Mode starts as "N" and is only ever replaced whole through setMode.
	 */
	private String mode="N";
	public boolean mIsSynced;
	private boolean isSubmitted = false;
	private int thickness=0;
	private int style=0;
	private String color;

	public int getThickness() {
		return thickness;
	}

	public void setThickness(int thickness) {
		this.thickness = thickness;
	}

	public String getLinkColor() {
		return linkColor;
	}
	private float pentoolPathArea;
	public void setLinkColor(String linkColor) {
		this.linkColor = linkColor;
	}

	private String linkColor = null;

	public void addPointsToPointArray(Point p) {
		pointArray.add(p);
	}

	public void setPointarray(ArrayList<Point> pointarray) {
		this.pointArray = pointarray;
	}

	public ArrayList<Point> getPointarray() {
		return pointArray;
	}

	/**
	 * Nulls each slot before clearing, then drops the list; afterwards getPointarray returns null,
	 * and setPointarray must supply a new list before points are added again.
	 */
	public void destroy() {
		if (pointArray != null) {
			for (int i = 0, size = pointArray.size(); i <size; i++) {
				pointArray.set(i, null);
			}
			pointArray.clear();
			pointArray = null;
		}
		thickness = 0;
		color = "";
	}

	public String getPageID() {
		return pageId;
	}

	public void setPageId(String _pageId) {
		this.pageId = _pageId;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public void setColor(String string) {
		this.color = string;
	}

	public String getColor() {
		return color;
	}

	public boolean isSubmitted() {
		return isSubmitted;
	}

	public void setIsSubmitted(boolean _isSubmitted) {
		
		this.isSubmitted = _isSubmitted;
	}

	public float getPentoolPathArea() {
		return pentoolPathArea;
	}

	public void setPentoolPathArea(float _pentoolPathArea) {
		this.pentoolPathArea = _pentoolPathArea;
	}

	@Override
	public String getpentoolData() {
		return toJsonString();
	}
	
	/**
	 * Builds an object with LineColor, LineWidth, a fixed LineStyle and a PathPoints array of x/y
	 * objects, then passes the text through Utils.escapeString; any exception, including a null
	 * point list after destroy, yields an empty string instead.
	 */
	private String toJsonString() {
		JSONObject pentoolObject = null;
		try {
			pentoolObject = new JSONObject();
			pentoolObject.put("LineColor", getColor());
			pentoolObject.put("LineWidth", getThickness());
			// The style field is not consulted here; the written style is always the string "0".
			pentoolObject.put("LineStyle", "0");
			ArrayList<Point> pointarray = getPointarray();
			JSONArray pathPoints = new JSONArray();
			JSONObject colorName;
			for (int i = 0; i < pointarray.size(); i++) {
				colorName = new JSONObject();
				colorName.put("x", (pointarray.get(i).x));
				colorName.put("y", (pointarray.get(i).y));
				pathPoints.put(colorName);
			}
			pentoolObject.put("PathPoints", pathPoints);

			return Utils.escapeString(pentoolObject.toString());
		} catch (Exception exception) {
			return "";
		}
	}

	@Override
	public Path arrayToPath(ArrayList<Point> pentoolPointArray) {
		Path path = new Path();
		int last_x = 0;
		int last_y = 0;
		// Works on copies of the points so the caller's list and its Point objects are left as
		// they were.
		ArrayList<Point> TempPointarray = new ArrayList<Point>();
		for (int i = 0, size = pentoolPointArray.size(); i < size; i++) {
			TempPointarray.add(new Point(pentoolPointArray.get(i).x,pentoolPointArray.get(i).y));	
		}

		for (int index = 0, size = TempPointarray.size(); index < size; index++) {
			Point point = TempPointarray.get(index);
			point.x = point.x;
			point.y = point.y;
			
			// Example: points (0,0), (2,1), (10,6) give moveTo(0,0); (2,1) is skipped because both
			// offsets are below 4; (10,6) adds quadTo(0,0,5,3), using the last kept point as
			// control and the integer midpoint as end. The path therefore stops at the midpoint of
			// the last two kept points.
			if (index == 0) {
				path.moveTo(point.x, point.y);
				last_x = point.x;
				last_y = point.y;			
			}			
			else {
				float dx = Math.abs(point.x - last_x);
				float dy = Math.abs(point.y - last_y);

				// skip points closer than 4 px to the last one; curve through midpoints
				if (dx >= 4 || dy >= 4) {
					path.quadTo(last_x, last_y,(point.x + last_x) / 2, (point.y + last_y) / 2);
					last_x = point.x;
					last_y = point.y;					
				}
			}
		}
		return path;
	}

	public boolean isCreatedbyME() {
		return createdByMe;
	}

	public void setCreatedbyME(boolean isCreatedbyME) {
		this.createdByMe = isCreatedbyME;
	}
/**
 * Strokes default to being created by this user and to ids of 0 until set.
 */
private boolean createdByMe=true;
private long ugcID=0;
private String folioID;

public long getUGCID() {
	return ugcID;
}

public void setUgcID(long ugcID) {
	this.ugcID = ugcID;
}
/**
 * @return the mode
 */
public String getMode() {
	return mode;
}

/**
 * @param mode
 *            the mode to set
 */
public void setMode(String mode) {
	this.mode = mode;
}

public boolean getSyncStatus() {
	return mIsSynced;
}

public void setSyncStatus(boolean status) {
	this.mIsSynced = status;
}

public long getLocalID() {
	return localID;
}

public void setLocalID(long _localID) {
	this.localID = _localID;
}

public String getDateTime() {
	return dateTime;
}

public void setDateTime(String _dateTime) {
	this.dateTime = _dateTime;
}
public String getFolioID() {
	return folioID;
}
public void setFolioID(String folioID) {
	this.folioID = folioID;
}

}
