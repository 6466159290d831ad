package com.rentalio.epubreader.fixedepubreader.Views;

import java.util.ArrayList;

import com.rentalio.bookreader.views.audiobook.model.ContentItem;

/**
 * Holds parallel lists of page items, names and paths. Each list is null until set and is stored
 * without copying.
 */
public class ChapterData{
	
	
	private ArrayList<ContentItem> pages;

	private ArrayList<String> names;

	private ArrayList<String> paths;
	
	/**
	 * 
	 * @return
	 * The pages
	 */
	public ArrayList<ContentItem> getPages() {
	return pages;
	}
	
	/**
	 * 
	 * @param pages
	 * The pages
	 */
	public void setPages(ArrayList<ContentItem> pages) {
	this.pages = pages;
	}
	
	/**
	 * 
	 * @return
	 * The names
	 */
	public ArrayList<String> getNames() {
	return names;
	}
	
	/**
	 * 
	 * @param names
	 * The names
	 */
	public void setNames(ArrayList<String> names) {
	this.names = names;
	}
	
	/**
	 * 
	 * @return
	 * The paths
	 */
	public ArrayList<String> getPaths() {
	return paths;
	}
	
	/**
	 * 
	 * @param paths
	 * The paths
	 */
	public void setPaths(ArrayList<String> paths) {
	this.paths = paths;
	}
	
	}
