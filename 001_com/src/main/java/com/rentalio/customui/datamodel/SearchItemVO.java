/*
 * Holds one search hit: the page number label, the page's text, a display label, chapter names,
 * and the hit's index and page position. setTocTitle also overwrites the display label, so
 * whichever of setTocTitle or set_displayNumber runs last decides what get_displayNumber returns.
 * destroy releases only the page text and page number.
 */
package com.rentalio.customui.datamodel;

import com.rentalio.commons.interfaces.IDestroyable;

public class SearchItemVO implements IDestroyable{
	
	private String _pageNumber;
	/**
	 * Starts empty rather than null, but destroy sets it to null, so readers after destroy get
	 * null.
	 */
	private String _pageTextData = "";
	private String _displayNumber;
	private String chapterName = "";
	private String tocTitle;
	private String chapterTitleEpub="";
	private String chapterIdEpub="";
	private int searchIndex = 0;

	public int getPagePosition() {
		return pagePosition;
	}

	public void setPagePosition(int mPagePosition) {
		this.pagePosition = mPagePosition;
	}

	/**
	 * Declared after its accessors; starts at 0, like searchIndex, until a setter runs.
	 */
	private int pagePosition = 0;
	
	public int getSearchIndex() {
		return searchIndex;
	}

	public void setSearchIndex(int mSearchIndex) {
		this.searchIndex = mSearchIndex;
	}



	/*********************************************************************************************************************
	 * To get/set the page number string, e.g, 20 or DNI
	 ********************************************************************************************************************/
	public void set_pageNumber(String page_number) {
		this._pageNumber = page_number;
	}

	public String get_pageNumber() {
		return this._pageNumber;
	}
	
	public void set_pageTextData(String pageTextData_) {
		this._pageTextData = pageTextData_;
	}
	
	public String get_pageTextData() {
		return this._pageTextData;
	}
	
	public String get_displayNumber() {
		return this._displayNumber;
	}
	
	/**
	 * Stores into _displayNumber despite the parameter name; setTocTitle writes the same field.
	 */
	public void set_displayNumber(String chapterName_) {
		this._displayNumber = chapterName_;
	}

	/*********************************************************************************************************************
	 * To get/set the chapter Name, e.g, Chapter 2
	 ********************************************************************************************************************/
	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}


	/*********************************************************************************************************************
	 * OVER-RIDDEN FROM IDestroyable INTERFACE
	 ********************************************************************************************************************/
	@Override
	public void destroy() {
		
		// Only these two fields are cleared; chapter names, titles and indexes keep their values.
		this._pageTextData = null;
		this._pageNumber = null;
	}
    
	/*********************************************************************************************************************
	 * TO get or set toc string, e.g, Chapter 32 Something
	 ********************************************************************************************************************/
	public String getTocTitle() {
		return tocTitle;
	}

	public void setTocTitle(String tocTitle_) {
		// A later set_displayNumber call can still change the display label without touching
		// tocTitle, so the two may then differ.
		this.tocTitle = tocTitle_;
		this._displayNumber = tocTitle_;
	}

	public String getChapterTitleEpub() {
		return chapterTitleEpub;
	}

	public void setChapterTitleEpub(String mChapterTitleEpub) {
		this.chapterTitleEpub = mChapterTitleEpub;
	}

	public String getChapterIdEpub() {
		return chapterIdEpub;
	}

	public void setChapterIdEpub(String mChapterIdEpub) {
		
		this.chapterIdEpub = mChapterIdEpub;
	}

	
}
