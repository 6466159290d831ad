/*
 * Holds one TOC entry: the ids linking it to its page and parent, its display and navigation
 * strings, and a mutable children list that TOCHelper fills to form the tree. The ids default to
 * -1, and mTitle, the base URL, the anchor and the position default to empty strings. title, type
 * and the list fields other than children start null.
 */
package com.rentalio.customui.toc;

import java.util.ArrayList;

public class TableOfContentVO implements Cloneable{

	private int tocId = -1;
	private int pageId = -1;
	/**
	 * An entry whose parent is never set groups under key -1. When all real ids are non-negative,
	 * that is the smallest key, so TOCHelper treats the entry as top level.
	 */
	private int parentId = -1;
	private String title;
	private String chapterName;
	private String path;
	private int index;
	private String mTitle = "";
	private String baseUrl = "";
	private String anchor = "";
	private String tocPosition = "";

	private String type;
	private ArrayList<TableOfContentVO> chapters;
	private ArrayList<String> spinePath;

	/**
	 * Starts empty; TOCEnterpriseViewEpub calls size() on it for every row.
	 */
	private ArrayList<TableOfContentVO> children = new ArrayList<TableOfContentVO>();

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	/**
	 * TOCEnterpriseViewEpub passes this together with the anchor to the listener when an entry is
	 * opened.
	 */
	public String getmBaseUrl() {
		return baseUrl;
	}

	public void setmBaseUrl(String mBaseUrl) {
		this.baseUrl = mBaseUrl;
	}

	public String getmAnchor() {
		return anchor;
	}

	public void setmAnchor(String mAnchor) {
		this.anchor = mAnchor;
	}

	/**
	 * The grouping key TOCHelper uses to place an entry under its parent.
	 */
	public int getParentKey() {
		return getParentId();
	}

	public ArrayList<TableOfContentVO> getChildren() {
		return children;
	}

	/**
	 * Stores the given list itself, so changes the caller makes to it later show up here.
	 */
	public void setChildren(ArrayList<TableOfContentVO> child) {
		this.children = child;
	}

	public int getTocId() {
		return tocId;
	}

	public void setTocId(int tocid) {
		this.tocId = tocid;
	}

	public int getPageid() {
		return pageId;
	}

	public void setPageid(int _pageid) {
		this.pageId = _pageid;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int _parentid) {
		this.parentId = _parentid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String _title) {
		this.title = _title;
	}

	public String getType() {
		return type;
	}

	public void setType(String _type) {
		this.type = _type;
	}

	public ArrayList<TableOfContentVO> getChapters() {
		return chapters;
	}

	public void setChapters(ArrayList<TableOfContentVO> mChapters) {
		this.chapters = mChapters;
	}

	public ArrayList<String> getSpinePath() {
		return spinePath;
	}

	public void setSpinePath(ArrayList<String> mSpinePath) {
		this.spinePath = mSpinePath;
	}

	public String getmChapterName() {
		return chapterName;
	}

	public void setmChapterName(String mChapterName) {
		this.chapterName = mChapterName;
	}

	public String getmPath() {
		return path;
	}

	public void setmPath(String mPath) {
		this.path = mPath;
	}

	public int getmIndex() {
		return index;
	}

	public void setmIndex(int mIndex) {
		this.index = mIndex;
	}

	private String folioId;
	
	public String getFolioID() {
		return folioId;
	}
	
	public void setFolioID(String folioID) {
		folioId = folioID;
	}

	public void setTOCDataPosition(String inDataPosition) {
		tocPosition = inDataPosition;
	}

	public String getTOCPosition() {
		return tocPosition;
	}
}
