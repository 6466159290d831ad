package com.rentalio.database.dbmanager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.RectF;

import app.db.BookDbHelper;

import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.PDFPage;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.customui.datamodel.WordRectVO;
import com.rentalio.database.dbutility.Constants;

import java.util.ArrayList;
import java.util.List;

/** This class is for handling the data base queries */
public class PdfDatabaseManager implements Constants
{

	/**
	 * Instance Variable
	 * Holds the reference of the object 
	 */
	private static PdfDatabaseManager instance;

	/**
	 * Instance Variable
	 * Holds the reference of Book data base
	 */
	private BookDbHelper database;

	
	/**
	 * Constructor
	 * Opens the database 
	 * @param context The context of application 
	 * @param bookID The BookID on which we are working on 
	 */
	private PdfDatabaseManager(Context context, String bookID)
	{

		this.database = BookDbHelper.getInstance(context, bookID);
		try
		{
			// Opens the database once up front; an SQLiteException is only logged, so construction
			// still succeeds.
			this.database.getDatabase(1);
		}
		catch (SQLiteException e)
		{
			e.printStackTrace();
		}

	}

	
	/**
	 * Function to return the instance of {@link PdfDatabaseManager}
	 * 
	 * @param context The context of application
	 * @param bookID The BookID on which we are working on
	 * @return The reference to {@link PdfDatabaseManager}
	 */
	public static PdfDatabaseManager getInstance(Context context, String bookID)
	{
		// Only the first call's context and bookID are used; later calls return that same object
		// whatever bookID they pass.
		if (instance == null)
		{
			instance = new PdfDatabaseManager(context, bookID);
		}

		return instance;
	}


	/**
	 * Function to extract the Snippet of the word 
	 * @param str The context from which we have to extract the snippet 
	 * @param substr The word which snippet has to be extracted 
	 * @param subLength The length of the snippet on left and right  
	 * @param max The maximum length of the snippet to show 
	 * @return raw The snippet of the text
	 */
	private String extractSnippet(String str, String substr, int subLength, int max)
	{
		String raw = "";
		// Texts of max characters or fewer come back whole; only longer ones are cut around the
		// first case-insensitive match.
		if (str.length() > max)
		{
			String subLeft = "";
			int index = 0;
			if ((index = str.toLowerCase().indexOf(substr.toLowerCase())) != -1)
			{
				// Keeps at most subLength characters before the match. With subLength 50 and a
				// match at index 120, subLeft is characters 70 to 119.
				if (index > subLength)
					subLeft = str.substring(str.toLowerCase().indexOf(substr.toLowerCase()) - subLength, index);
				else
					subLeft = str.substring(0, index);

			}
			// Keeps at most subLength characters after the match, counted from its end.
			String subRight = str.substring(str.toLowerCase().indexOf(substr.toLowerCase()) + substr.length());
			if (subRight.length() > subLength){
				subRight = subRight.substring(0, subLength);
			}
			
			// The match is rebuilt from substr, so the snippet shows the search term's casing
			// rather than the page's.
			raw = subLeft + substr + subRight;
			// Drops the partial first word left by the left cut, unless the snippet begins with
			// the term.
			if(!raw.startsWith(substr) && raw.contains(" "))
			{
				raw = raw.substring(raw.indexOf(" ")+1);
			}
			// Drops the partial last word left by the right cut, under the same condition.
			if(!raw.startsWith(substr) && raw.contains(" "))
			{
				raw = raw.substring(0, raw.lastIndexOf(" "));
			}
		}
		else
		{
			raw = str;
		}

		return raw;
	}

	
	/**
	 * Function to extract the unique text from the passed string 
	 * @param str The text in which unique words has to be find 
	 * @param splitToken The words are separated with the Split token 
	 * @return uniqueString The Unique words with '-' sign 
	 */
	private String joinUniqueParts(String str, String splitToken)
	{
		List<String> list = new ArrayList<String>();
		String[] strArray = str.split(splitToken);
		StringBuilder uniqueString = new StringBuilder();
		for (int i = 0; i < strArray.length; i++)
		{
			// A string with no separator comes back unchanged.
			if(strArray.length == 1){
				return str;
			}
			if (!list.contains(strArray[i]))
			{
				list.add(strArray[i]);
				uniqueString.append('-');
				uniqueString.append(strArray[i]);
			}

		}
		// Strips the leading '-' added before the first part.
		return uniqueString.substring(1);

	}

	
	/**
	 * Function to get all the pages 
	 * @return a {@link List} A list containing {@link PDFPage} of all the pages, or null when there are none
	 */
	public ArrayList<PDFPage> getAllPages()
	{
		final String pagesQuery = "SELECT   Page.displayNum,  Page.pageID,  Chapter.chapterID,  Chapter.title"
				+ " FROM  Page  INNER JOIN Chapter ON (Page.chapterID = Chapter.chapterID)";

		Cursor cursor = this.database.getReadableDatabase().rawQuery(pagesQuery,
				null);
		// Stays null when the join yields no rows, so callers must check for null rather than for
		// an empty list.
		ArrayList<PDFPage> pages = null;

		if (cursor.moveToFirst())
		{
			pages = new ArrayList<PDFPage>(cursor.getCount());
			do
			{
				PDFPage page = new PDFPage();
				page.setPageID(cursor.getInt(cursor
						.getColumnIndex("pageID")));
				
				page.setFolioID(cursor.getString(cursor
						.getColumnIndex("displayNum")));
				
				// chapterID is read as text and parsed, so a non-numeric value throws
				// NumberFormatException.
				page.setChapterID(Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("chapterID"))));
				
				page.setChapterName(cursor.getString(cursor
						.getColumnIndex("title")));
				
				
				pages.add(page);
			}
			while (cursor.moveToNext());
			
			cursor.close();
		}

		return pages;
	}
	
	/**
	 * Function to get all the links from the database 
	 * @param pageID The folio number of the page
	 * @return linkList A list containing all the links 
	 */
	public ArrayList<LinkVO> getLinks(String pageID)
	{
		Cursor cursor = null;
		ArrayList<LinkVO> linkList = new ArrayList<LinkVO>();
		try
		{

			// Skips any box that appears more than once on the same folio, as well as 'pagestatus'
			// links. Both placeholders bind the same folio value.
			String result = "SELECT * FROM Link WHERE box NOT IN"+
					"(SELECT box FROM Link WHERE folioNumber = ? group by box having count(box)  > 1 )" +
					" AND folioNumber = ? AND type != 'pagestatus' ;";
			String folioNumber = String.valueOf(pageID);

			cursor = this.database.getReadableDatabase().rawQuery(result, new String[] { folioNumber, folioNumber });

			if (cursor.moveToFirst())
			{
				do
				{
					LinkVO link = new LinkVO();

					link.setLinkID(cursor.getInt(cursor
							.getColumnIndex("linkID")));
					link.setX(Utils.getPointsInInteger(cursor.getString(cursor
							.getColumnIndex("x"))));
					link.setY(Utils.getPointsInInteger(cursor.getString(cursor
							.getColumnIndex("y"))));
					
					link.setFolioID(cursor.getString(cursor
							.getColumnIndex("folioNumber")));
					link.setType(cursor.getString(cursor
							.getColumnIndex("type")));
					link.setBox(cursor.getString(cursor
							.getColumnIndex("box")));
					link.setAlpha(cursor.getString(cursor
							.getColumnIndex("alpha")));
					link.setUrl(cursor.getString(cursor
							.getColumnIndex("url")));
					
					link.setGroupName((cursor.getString(cursor
							.getColumnIndex("groupName"))));
					link.setProperties((cursor.getString(cursor
							.getColumnIndex("properties"))));
					link.setLayer((cursor.getString(cursor
							.getColumnIndex("layer"))));
					link.setIconUrl((cursor.getString(cursor
							.getColumnIndex("iconURL"))));
					link.setTooltip((cursor.getString(cursor
							.getColumnIndex("tooltip"))));
					link.setPageID((cursor.getInt(cursor
							.getColumnIndex("pageID"))));

					// Keeps only typed links whose activity injection type is not "Button".
					if (link.getType() != LinkVO.LinkType.NONE && !link.getActivityInjectionType().equalsIgnoreCase("Button"))
						{
						linkList.add(link);
					}
				}

				while (cursor.moveToNext());

			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(cursor != null)
				cursor.close();
		}

		return linkList;
	}
	
	/**
	 * Function to get all the search items from the database  
	 * @param searchString The string to be searched within the pages 
	 * @return a {@link List} of {@link SearchItemVO}
	 */
	public ArrayList<SearchItemVO> searchPages(String searchString){

		ArrayList<SearchItemVO> searchItemList = new ArrayList <SearchItemVO>();

		String searchQuery = "SELECT Search.pageNum, Search.pageText,p.displayNum ,c.title FROM page p,Chapter c, Search where p.pageID=Search.pageNum and p.chapterID=c.chapterID and  Search.pageText LIKE ? order by 'p.displayNum'";

		Cursor cursor = null;

		try
		{
			// The LIKE pattern matches the search string anywhere in the page text.
			cursor = this.database.getReadableDatabase().rawQuery(searchQuery, new String[] { "%" + searchString + "%" });
			if(cursor.moveToFirst())
			{
				do{

					// Repeats the match in Java with lowercase on both sides, so only rows that
					// really contain the term are returned.
					if(cursor.getString(1).toLowerCase().indexOf(searchString.toLowerCase()) != -1)
					{
						SearchItemVO searchItemVO = new SearchItemVO();

						searchItemVO.set_pageNumber(cursor.getString(0));
						// Snippets are cut only for page text longer than 150 characters, keeping
						// up to 50 characters on each side of the term.
						searchItemVO.set_pageTextData(extractSnippet(cursor.getString(1), searchString, 50, 150));
						searchItemVO.set_displayNumber(cursor.getString(2));
						searchItemVO.setChapterName(cursor.getString(3));

						searchItemList.add(searchItemVO);
					}
				}
				while(cursor.moveToNext());

			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}

		}

		return searchItemList;	
	}
	
	
	
	/**
	 * This function returns the word rect from data base  
	 * 
	 * @param searchString The text to look for on the page
	 * @param pageID The page to look on
	 * @return arrayList of {@link WordRectVO}
	 */
	public ArrayList<WordRectVO> getWordRects(String searchString, int pageID){


		Cursor cursor = null;
		ArrayList<WordRectVO> wordRects = new ArrayList<WordRectVO>();
		String query = "";
		String[] queryArgs;
		String str = "";
		try{
			// Repeated words are removed and the rest joined with '-', which is why the split
			// below uses "-".
			String uniqueWords = joinUniqueParts(searchString, " ");
			byte[] strBytes = uniqueWords.getBytes("UTF-8");
			String result = new String(strBytes, "UTF-8");
			str = result;
		}catch(Exception e){
			e.printStackTrace();
		}

		// If the conversion above throws, str stays empty and the search takes the single-word
		// path.
		String[] strArray = str.split("-");
		boolean isSingleWord = false;
		
		if(strArray.length ==1)
		{
			isSingleWord = true;
			// With one word, each matching row gives one rect. pageID is an int, so it is added to
			// the SQL directly.
			query = "select *  FROM PdfExtract where (wordText like ?) AND pageID = "+pageID +";";
			queryArgs = new String[] { "%" + str + "%" };
		}
		else
		{
			// Joins each row matching the first word with the rows that follow it
			query = "  select * from  (select group_concat(wordID,\" \") as wordids, group_concat(lineH,\" \") as lineH, group_concat(wordX,\" \") as wordx, group_concat(lineY,\" \") as wordy,"
				+ " group_concat(wordW,\" \") as wordw, group_concat(wordText,\" \") as wordText,group_concat(lineY,\" \") as lineY,"+
				" group_concat(lineID,\" \") as lineID, group_concat(paraID,\" \") as paraID from PdfExtract p1,"+
				" (select rowID from PdfExtract where pageID="+pageID+" and wordText like ?";

			query += ") as p2 where p1.rowID=p2.rowID or p1.rowID = (p2.rowID + 1)";
			// The first word is matched as a suffix of a row's word text. The outer LIKE then
			// compares the whole phrase against the concatenated text of that row and the
			// rows after it.
			queryArgs = new String[] { "%" + strArray[0] };

			if(strArray.length > 1){
				for(int i = 2; i < strArray.length; i++){
					query+=" or p1.rowID = (p2.rowID + " + i + ") ";
				}
				query += " group by rowID) where wordText like ?";
				queryArgs = new String[] { "%" + strArray[0], "%" + searchString + "%" };
			}
		}
		
		try{
			cursor = this.database.getReadableDatabase().rawQuery(query, queryArgs);
			if(cursor.moveToFirst())
			{
				do{
					if(!isSingleWord)
					{
						// Each concatenated column holds space-separated values in the same order,
						// so index i refers to the same word in every array. Column 3 (wordy) is
						// never read.
						String wordIds = cursor.getString(0);
						String [] ids = wordIds.split(" ");

						String lineH = cursor.getString(1);
						String [] lineHs = lineH.split(" ");

						String wordX = cursor.getString(2);
						String [] wordXs = wordX.split(" ");

						String wordW = cursor.getString(4);
						String [] wordWs = wordW.split(" ");

						String wordText = cursor.getString(5);
						String [] wordTexts = wordText.split(" ");

						String lineY = cursor.getString(6);
						String [] lineYs = lineY.split(" ");

						String lineIDs = cursor.getString(7);
						String [] line = lineIDs.split(" ");

						String paraIDs = cursor.getString(8);
						String [] para = paraIDs.split(" ");

						for(int i = 0; i < strArray.length; i++){

							WordRectVO rectVO =  new WordRectVO();
							// The rect's top is lineY minus lineH and its bottom is lineY. For x
							// 10, w 20, lineY 100 and lineH 12, the rect is (10, 88, 30, 100).
							rectVO.setRect(new RectF(Float.parseFloat(wordXs[i]),(Float.parseFloat(lineYs[i]) - Float.parseFloat(lineHs[i])), Float.parseFloat(wordXs[i])+Float.parseFloat(wordWs[i]), 
									Float.parseFloat(lineYs[i])));


							wordRects.add(rectVO);
						}
					}
					else
					{
						// The single-word branch reads columns by their position in PdfExtract.
						// Positions 2, 3, 5, 6 and 7 are taken as lineY, lineH, x, width and text.
						String wordText = cursor.getString(7);
						WordRectVO rectVO =  new WordRectVO();
						rectVO.setLineY(Float.parseFloat(cursor.getString(2)));
						rectVO.setLineH(Float.parseFloat(cursor.getString(3)));
						rectVO.setPageID(pageID);
						rectVO.setRect(new RectF(Float.parseFloat(cursor.getString(5)),(Float.parseFloat(cursor.getString(2)) - Float.parseFloat(cursor.getString(3))), Float.parseFloat(cursor.getString(5))+Float.parseFloat(cursor.getString(6)), 
									Float.parseFloat(cursor.getString(2))));
						rectVO.setWordText(wordText);
						
						wordRects.add(rectVO);
					}
				}
				while(cursor.moveToNext());
			}
		}catch(Exception e)
		{   if(cursor != null && !cursor.isClosed()){
			cursor.close();
		}
		}
		finally
		{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return wordRects;
	}

}
