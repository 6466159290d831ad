/*
 * Models a book's table of contents as a tree: each node has a title, anchor, base URL, uid and
 * depth, child nodes, spine entries, glossary items, resources and a flat list of Chapter entries.
 * Chapters are appended with addChapter and read by position, and getTitleArray and getUrlArray
 * copy their titles and urls into arrays in list order. Collections start empty and the getters
 * hand out the live lists, so callers that modify them change the node itself.
 */
package com.rentalio.database.datamodels;

import com.rentalio.customui.datamodel.INavigation;
import com.rentalio.epubreader.datamodel.GlossaryItem;
import com.rentalio.epubreader.datamodel.OverlayElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TableOfContent implements INavigation,Serializable {

	/**
	 * One chapter entry with title, url, anchor, idref, sequence, overlay path and overlay data,
	 * page count, position index and a status flag; idref starts empty and stays non-null.
	 */
	public static class Chapter {
		public String header;
		private int index = 0;
		String title;
		String idref = "";
		private boolean status = false;
		String url;
		String anchor;
		String seq;
		String overlayPath;
		public int pageCount;
		public HashMap<String, OverlayElement> overlayInfo;
		public List<String> overlaySequence;

		public boolean isStatus() {
			return status;
		}

		public void setStatus(boolean status) {
			this.status = status;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public String getIdref() {
			return idref;
		}

		public void setIdref(String idref) {
			// A null idref is ignored so the previous value, initially the empty string, is kept.
			if (idref != null)
				this.idref = idref;
		}

		public String getOverlayPath() {
			return overlayPath;
		}

		public void setOverlayPath(String overlayPath) {
			this.overlayPath = overlayPath;
		}

		public String getSeq() {
			return seq;
		}

		public void setSeq(String seq) {
			this.seq = seq;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getTitle() {
			return title;
		}

		public String getUrl() {
			return url;
		}

		public String getAnchor() {
			return anchor;
		}

		public void setAnchor(String anchor) {
			this.anchor = anchor;
		}
	}
	
	private ArrayList<Chapter> chapterList = new ArrayList<Chapter>();
	private ArrayList<String> spines = new ArrayList<String>();
	private ArrayList<TableOfContent> children = new ArrayList<TableOfContent>();
	private String baseUrl = "";
	private String anchor = "";
	private String title = "";
	private ArrayList<GlossaryItem> glossary = new ArrayList<GlossaryItem>();
	private ArrayList<ResourceVO> resources = new ArrayList<ResourceVO>();
	private String uid;
	private String depth;

	public ArrayList<String> getSpines() {
		return spines;
	}

	public void setSpines(ArrayList<String> spines) {
		this.spines = spines;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String mTitle) {
		this.title = mTitle;
	}

	/**
	 * As an INavigation a node reports no chapter id, word range or href; only anchor and base URL
	 * are its own.
	 */
	@Override
	public int getChapterId() {
		return 0;
	}

	@Override
	public int getStartWordId() {
		return 0;
	}

	@Override
	public int getEndWordId() {
		return 0;
	}

	@Override
	public String getHref() {
		return null;
	}

	@Override
	public String getAnchor() {
		return anchor;
	}

	public void setAnchor(String mAnchor) {
		this.anchor = mAnchor;
	}

	@Override
	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String mBaseUrl) {
		this.baseUrl = mBaseUrl;
	}

	public ArrayList<TableOfContent> getChildren() {
		return children;
	}

	public void setChildren(ArrayList<TableOfContent> children) {
		this.children = children;
	}

	public ArrayList<ResourceVO> getResources() {
		return resources;
	}

	public void setResources(ArrayList<ResourceVO> resources) {
		this.resources = resources;
	}

	public ArrayList<GlossaryItem> getGlossary() {
		return glossary;
	}

	public void setGlossary(ArrayList<GlossaryItem> glossary) {
		this.glossary = glossary;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getDepth() {
		return depth;
	}

	public void setDepth(String depth) {
		this.depth = depth;
	}

	public void addChapter(TableOfContent.Chapter chapter) {
		chapterList.add(chapter);
	}

	/**
	 * Positions past the end are clamped to the last chapter, e.g. 7 on a list of 5 returns index
	 * 4; an empty list makes that index -1, and negative positions are not clamped, so both throw
	 * IndexOutOfBoundsException.
	 */
	public TableOfContent.Chapter getChapter(int position) {
		if (position >= chapterList.size())
			position = chapterList.size() - 1;
		return chapterList.get(position);
	}

	public ArrayList<TableOfContent.Chapter> getChapterList() {
		return chapterList;
	}

	/**
	 * The array length equals getTotalSize, and a chapter with no title leaves a null in its slot.
	 */
	public String[] getTitleArray() {
		int size = getTotalSize();
		String title[] = new String[size];
		for (int i = 0; i < size; i++)
			title[i] = chapterList.get(i).getTitle();
		return title;
	}

	public String[] getUrlArray() {
		int size = getTotalSize();
		String url[] = new String[size];
		for (int i = 0; i < size; i++)
			url[i] = chapterList.get(i).getUrl();
		return url;
	}

	public int getTotalSize() {
		return chapterList.size();
	}

	@Override
	public String toString() {
		// Only uid, depth and the chapter list appear; title, children and the other collections
		// are left out.
		return "TableOfContent [uid=" + uid + ", depth=" + depth
				+ ", chapterList=" + chapterList + "]";
	}
}
