package com.rentalio.epubreader.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.rentalio.customui.datamodel.CFIContentVO;
import com.rentalio.customui.datamodel.CFIItemVO;
import com.rentalio.epubreader.Utility.EpubConstants;
import com.rentalio.epubreader.Utility.Utils;

public class DatabaseManager implements EpubConstants {

	private final DatabaseHelper dbHelper;	
		
	public boolean updateCFIDStartTime(long bookId, long userId, String cfid, String startTime)
	{
		SQLiteDatabase db = ((SQLiteOpenHelper) this.dbHelper).getWritableDatabase();
		try
		{
			// The CFID and start time are bound as parameters, while the numeric ids are
			// concatenated, which is harmless for long values.
			db.execSQL("UPDATE CFIDReadingTime SET StartTime = ? WHERE BookID = "+bookId+" AND UserID="+userId+" AND CFID=?", new Object[]{String.valueOf(startTime), String.valueOf(cfid)});
			return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			((SQLiteOpenHelper) this.dbHelper).close();
		}
		return false;
	}
	

	/**
	 * Method for getting the total time spend of CFID
	 */
	public int getTotalTimeSpentOfCFID(long bookId, long userId, String cfid)
	{
		int totalTime = 0,timeTobeAdded=0;
		SQLiteDatabase db = ((SQLiteOpenHelper) this.dbHelper).getReadableDatabase();
		try
		{
			Cursor cursor = db.rawQuery("SELECT * FROM CFIDReadingTime WHERE UserID="+userId+" AND BookID="+bookId+" AND CFID= ?", new String[]{String.valueOf(cfid)});
			if(cursor.moveToFirst())
			{
				String startTime = cursor.getString(cursor.getColumnIndex("StartTime"));
				String endTime = cursor.getString(cursor.getColumnIndex("EndTime"));	
				totalTime  = cursor.getInt(cursor.getColumnIndex("TotalTime"));
				// A start time of "0" marks no open session, so only the stored total is returned
				// and no interval is added.
				if("0".equals(startTime))
				{
					return totalTime;
				}
				// Adds the open interval from StartTime to EndTime, truncated from long seconds to
				// int, on top of the stored TotalTime.
				timeTobeAdded = (int) Utils.getTimeSpentInSecond(startTime,endTime);
				totalTime = totalTime+ timeTobeAdded;
			}
			return totalTime;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Any failure is reported as zero time spent, the same as an unknown CFID.
		return 0;
	}
	/**
	 * Method for deleting CFID reading data
	 */
	public boolean deleteCFIDReadingData(long bookid, long userid)
	{
		SQLiteDatabase db = ((SQLiteOpenHelper) this.dbHelper).getWritableDatabase();
		try
		{
			db.execSQL("DELETE from CFIDReadingTime where BookID="+bookid+ " and UserID = "+userid);
			return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Synchronized so concurrent inserts do not interleave on the shared helper before the
	 * database is closed.
	 */
	public synchronized long insertCFIJson(long bookId, long mUserId, CFIItemVO cfiItemVO ,CFIContentVO cfiContentVO, int count)
	{
		long rowId = 0;
		SQLiteDatabase db = ((SQLiteOpenHelper) this.dbHelper).getWritableDatabase();
		ContentValues cValues = new ContentValues();
		cValues.put("BookID",bookId);
		cValues.put("Idref",cfiItemVO.getIdref());
		cValues.put("Href",cfiItemVO.getHref());
		cValues.put("Node","");
		cValues.put("CFID",cfiContentVO.getCFI());
		cValues.put("UserID",mUserId);
		cValues.put("CFIDCount",count);
		// CONFLICT_REPLACE deletes any row that clashes on a unique constraint and inserts this
		// one, so a repeated insert overwrites the stored count; returns -1 if the insert fails.
		rowId = db.insertWithOnConflict("CFIDDetails", null, cValues, SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
		return rowId;	
	}

	public int getCurrentCFIDCount(String currentCFID,long bookId,long userId)
	{
		int count = 0;
		SQLiteDatabase db = ((SQLiteOpenHelper) this.dbHelper).getReadableDatabase();
		try
		{
			Cursor cursor = db.rawQuery("SELECT CFIDCount FROM CFIDDetails WHERE UserID="+userId+" AND BookID="+bookId+" AND CFID= ?", new String[]{String.valueOf(currentCFID)});
			// Only the first matching row is read; with no match the count stays 0.
			if(cursor.moveToFirst())
			{
				count  = cursor.getInt(cursor.getColumnIndex("CFIDCount"));
			}
			return count;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return count;
	}
	
}
