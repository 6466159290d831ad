/*
 * Holds one page of a fixed-layout book in memory: its words with rectangles, highlights, search
 * hits, pen and protractor strokes, links, markups, audio-sync links and text-annotation views.
 * setWordColl sorts the words by ID, and setHighlightColl then fills each highlight's rectangles
 * from that list, so the words must be set before the highlights. The constructor creates only the
 * word, highlight, search and pen lists; the other lists and the delete button stay null until
 * they are set.
 */
package com.rentalio.commons.datamodel;

import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.customui.datamodel.WordRectVO;
import com.rentalio.customui.textAnnotation.CustomFloatingActionButton;
import com.rentalio.customui.views.ScalableEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PDFPage implements IPage {

	private int pageID;
	/**
	 * The folio label defaults to an empty string, not null.
	 */
	private String folioID = "";
	private int chapterID;

	private ArrayList<WordRectVO> wordColl;
	private ArrayList<HighlightVO> highlightColl;
	private ArrayList<LinkVO> linkCollection;

	private ArrayList<WordRectVO> searchRects;
	private ArrayList<PentoolVO> penColl;
	private ArrayList<PentoolVO> protractorCollection;
	private ArrayList<LinkVO> markupsList;
	/**
	 * Defaults to the string "0" until setOpenTimeStamp stores a value.
	 */
	private String openTimeStamp = "0";
	/**
	 * A boxed Boolean that defaults to false; setPrintable stores whatever it receives, including
	 * null.
	 */
	private Boolean printable = false;


	private String chapterName;
	private ArrayList<ScalableEditText> annotationListByFolio;
	private CustomFloatingActionButton textAnnotationDeleteButton;

	public ArrayList<LinkVO> getAudioSyncCollection() {
		return audioSyncCollection;
	}

	public void setAudioSyncCollection(
			ArrayList<LinkVO> audioSyncCollection) {
		this.audioSyncCollection = audioSyncCollection;
	}

	private ArrayList<LinkVO> audioSyncCollection;

	public PDFPage() {
		wordColl = new ArrayList<WordRectVO>();
		highlightColl = new ArrayList<HighlightVO>();
		searchRects = new ArrayList<WordRectVO>();
		penColl = new ArrayList<PentoolVO>();
	}

	@Override
	public void setPageID(int pageID) {
		this.pageID = pageID;
	}

	@Override
	public int getPageID() {
		return pageID;
	}

	@Override
	public void setFolioID(String folioID) {
		this.folioID = folioID;
	}

	@Override
	public String getFolioID() {
		return folioID;
	}

	@Override
	public void setChapterID(int chapterID) {
		this.chapterID = chapterID;
	}

	@Override
	public int getChapterID() {
		return chapterID;
	}

	@Override
	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	@Override
	public String getChapterName() {
		return chapterName;
	}

	@Override
	public ArrayList<LinkVO> getMarkupsList() {

		return markupsList;
	}

	@Override
	public void setMarkupsList(ArrayList<LinkVO> markupsList) {
		this.markupsList = markupsList;
	}

	@Override
	public String getOpenTimeStamp() {
		return openTimeStamp;
	}

	public ArrayList<WordRectVO> getWordColl() {
		return wordColl;
	}

	/**
	 * Stores the caller's list and sorts it in place by ascending word ID, so the caller sees the
	 * new order as well; IDs 5, 2, 9 become 2, 5, 9. setHighlightColl depends on this list being
	 * set first.
	 */
	public void setWordColl(ArrayList<WordRectVO> _wordColl) {
		this.wordColl = _wordColl;

		Collections.sort(this.wordColl, new Comparator<WordRectVO>() {
			@Override
			public int compare(WordRectVO lhs, WordRectVO rhs) {
				return lhs.getWordID() - rhs.getWordID();

			}
		});
	}

	/**
	 * Gets the highlight collection. This method doesn't make data base access.
	 *
	 * @return Highlight collection
	 */
	public ArrayList<HighlightVO> getHighlightColl() {
		return highlightColl;
	}

	/**
	 * For each highlight, empties its rectangle list and refills it with every word whose ID lies
	 * in the inclusive range from getStartWordId to getEndWordId. It walks the sorted word list,
	 * so the rectangles arrive in ID order; with words 1 to 7 and a range of 3 to 5, the highlight
	 * gets words 3, 4 and 5. A null or empty list is stored and nothing else happens, and if no
	 * words have been set yet, every highlight ends up with no rectangles.
	 */
	public void setHighlightColl(ArrayList<HighlightVO> _highlightColl) {
		this.highlightColl = _highlightColl;
		if (highlightColl != null && highlightColl.size() > 0) {
			for (HighlightVO highlight : _highlightColl) {
				HighlightVO highlightVo = highlight;
				highlightVo.getWordRectVos().clear();

				for (WordRectVO wordRectVO : wordColl) {
					WordRectVO wordRectVo = wordRectVO;
					if (wordRectVo.getWordID() >= highlightVo.getStartWordId()
							&& wordRectVo.getWordID() <= highlightVo
							.getEndWordId()) {
						highlightVo.getWordRectVos().add(wordRectVo);
					}
				}
			}
		}
	}

	/**
	 * Keeps the caller's list itself, so a later cleareSearchHighlightsRects empties that same
	 * list.
	 */
	public void setSearchHighlightRects(ArrayList<WordRectVO> searchRects) {

		this.searchRects = searchRects;
	}

	public ArrayList<WordRectVO> getSearchRects() {
		return searchRects;

	}

	/**
	 * Clears the list in place rather than replacing it; a null list is left as it is.
	 */
	public void cleareSearchHighlightsRects() {
		if (searchRects != null)
			searchRects.clear();
	}

	public void setLinkCollection(ArrayList<LinkVO> data) {
		this.linkCollection = data;
	}

	public ArrayList<LinkVO> getLinkCollection() {
		return linkCollection;
	}

	/**
	 * @return the penColl
	 */
	public ArrayList<PentoolVO> getPenColl() {
		return penColl;
	}

	/**
	 * @param penColl
	 *            the penColl to set
	 */
	public void setPenColl(ArrayList<PentoolVO> penColl) {
		this.penColl = penColl;
	}

	public void setProtractorCollection(ArrayList<PentoolVO> protColl) {
		protractorCollection = protColl;

	}

	public ArrayList<PentoolVO> getProtractorCollection() {
		return protractorCollection;
	}

	/**
	 * Sets the open time stamp.
	 *
	 * @param openTimeStamp
	 *            the new open time stamp
	 */
	@Override
	public void setOpenTimeStamp(String openTimeStamp) {
		this.openTimeStamp = openTimeStamp;
	}

	/**
	 * PDF pages keep no chapter title or bookmark paths: these getters return null and the
	 * bookmark setters discard their argument.
	 */
	@Override
	public String getChaptertittle() {
		return null;
	}

	@Override
	public String getBookmarkPath() {
		return null;
	}

	@Override
	public void setCFIBookMarkPath(String chapterName) {

	}

	@Override
	public String getCFIBookMarkPath() {
		return null;
	}

	@Override
	public void setBookmarkPath(String chapterName) {

	}

	/**
	 * @param annotationListByFolio the annotationListByFolio to set
	 */
	public void setAnnotationListByFolio(
			ArrayList<ScalableEditText> annotationListByFolio) {
		this.annotationListByFolio = annotationListByFolio;
	}

	/**
	 * @return the annotationListByFolio
	 */
	public ArrayList<ScalableEditText> getAnnotationListByFolio() {
		return annotationListByFolio;
	}

	public void setTextAnnotationDeleteButton(CustomFloatingActionButton deleteButton) {
		this.textAnnotationDeleteButton = deleteButton;
	}

	public CustomFloatingActionButton getTextAnnotationDeleteButton() {
		return textAnnotationDeleteButton;
	}

	public Boolean getPrintable() {
		return printable;
	}

	public void setPrintable(Boolean printable) {
		this.printable = printable;
	}
}
