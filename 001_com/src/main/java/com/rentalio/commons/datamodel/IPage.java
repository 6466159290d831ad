/*
 * Contract for a single book page: numeric page and chapter IDs, a folio label string, a chapter
 * name, two bookmark path forms, a list of markup links and an open timestamp kept as a string.
 * PDFPage implements every method, but it stores neither bookmark path nor the chapter title.
 */
package com.rentalio.commons.datamodel;

import java.util.ArrayList;

public interface IPage  
{
	public void setPageID(int pageID);
	public int getPageID();
	
	public void setFolioID(String pageLableName);
	public String getFolioID();
	
	public void setChapterID(int chapterId);
	public int getChapterID();

	public void setChapterName(String chapterName);
	public String getChapterName();
	
	public String getChaptertittle();
	public String getBookmarkPath();
	
	public String getCFIBookMarkPath();
	
	public void setCFIBookMarkPath(String chapterName);
	public void setBookmarkPath(String chapterName);

	public ArrayList<LinkVO> getMarkupsList() ;

	public void setMarkupsList(ArrayList<LinkVO> markupsList);

	public String getOpenTimeStamp();

	public void setOpenTimeStamp(String timeStamp);

}
