/*
 * Models one user highlight or note on a page, holding its text span, chapter placement, sharing
 * data and the word rectangles that cover it. It acts as a LinkPlacement of fixed type HIGHLIGHT,
 * and takes its vertical position from the first word rectangle whenever one exists. Highlights
 * sort newest first: compareTo gets each date through getSortedDate, which parses the stored
 * string with parseSortedDate and falls back to the current time.
 */
package com.rentalio.commons.datamodel;

import com.rentalio.commons.interfaces.LinkPlacement;
import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.customui.datamodel.WordRectVO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

public class HighlightVO implements LinkPlacement, Comparable<HighlightVO> {

	/**
	 * Both indexes start at -1 and keep that value until a setter stores another.
	 */
	private int startIndex = -1;
	private int endIndex = -1;
	private long localID;
	private String dateTime;

	private String noteData;
	private boolean important;
	private HashSet<Integer> userShareColl;
	private UserVO createdByUserVO;
	/**
	 * Every new instance starts with the status string "Y".
	 */
	private String actionTakenStatus = "Y";

	/**
	 * Starts at -1 until setCurrSelectedIndex is called.
	 */
	private int currSelectedIndex = -1;
	private float x = 0;
	private float y = 0;
	private int pageID;

	private String chapterName;
	private int chapterIndex;
	private String chapterPath;
	private int numOfPagesInChapter = 0;

	private ArrayList<WordRectVO> wordRectVos;
	private boolean sharedDataChanged;

	private String highlightedText;

	private boolean tempHighlight = false;

	private String color;
	private boolean multiLink = false;
	private boolean noteShared = false;
	private boolean firstHighlightNote = false;

	/**
	 * Both collections start empty, so getWordRectVos and getUserShareColl return non-null values
	 * until a setter stores null.
	 */
	public HighlightVO() {

		wordRectVos = new ArrayList<WordRectVO>();
		userShareColl = new HashSet<Integer>();
	}

	/**
	 * Parses with the pattern yyyy-MM-dd HH:mm:ss and prints both the input and the result to
	 * standard output; a string that cannot be parsed this way throws ParseException, which
	 * getSortedDate handles.
	 */
	private static Date parseSortedDate(String dateTime) throws ParseException {

		System.out.println("Sorted : " + dateTime);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date parse = simpleDateFormat.parse(dateTime);
		System.out.println("Date : " + parse);
		return parse;
	}

	/**
	 * Joins the text of each word rectangle in list order with single spaces, then trims the
	 * trailing space; words "red" and "fox" give "red fox", and an empty or null list gives an
	 * empty string.
	 */
	public String getHighlightedData() {
		String data = "";
		if (getWordRectVos() != null) {
			for (WordRectVO rectVO : getWordRectVos()) {
				data += rectVO.getWordText() + " ";
			}
		}
		return data.trim();
	}

	
	public boolean isFirstHighlightNote()
	{
		return firstHighlightNote;
	}

	
	public void setFirstHighlightNote(boolean firstHighlightNote)
	{
		this.firstHighlightNote = firstHighlightNote;
	}

	public boolean isNoteShared()
	{
		return noteShared;
	}

	public void setNoteShared(boolean isNoteSHared)
	{
		this.noteShared = isNoteSHared;
	}

	public boolean isMultiLink()
	{
		return multiLink;
	}

	public void setMultiLink(boolean multiLink)
	{
		this.multiLink = multiLink;
	}

	public String getNoteData() {
		return noteData;
	}

	public void setNoteData(String _noteData) {
		this.noteData = _noteData;
	}

	public boolean isImportant() {
		return important;
	}

	public void setImportant(boolean _isImportant) {
		this.important = _isImportant;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int _startIndex) {
		this.startIndex = _startIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public void setEndIndex(int _endIndex) {
		this.endIndex = _endIndex;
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

	/**
	 * When the field is null, a new empty set is returned but not stored, so adding to that result
	 * leaves this highlight unchanged.
	 */
	public HashSet<Integer> getUserShareColl() {
		if (userShareColl == null) {
			return new HashSet<Integer>();
		}
		return userShareColl;
	}

	public void setUserShareColl(HashSet<Integer> _userShareColl) {
		this.userShareColl = _userShareColl;
	}

	public String getActionTakenStatus() {
		return actionTakenStatus;
	}

	public void setActionTakenStatus(String _actionTakenStatus) {
		this.actionTakenStatus = _actionTakenStatus;
	}

	public int getPageID() {
		return pageID;
	}

	public void setPageID(int _pageID) {
		this.pageID = _pageID;
	}

	public ArrayList<WordRectVO> getWordRectVos() {
		return wordRectVos;
	}

	/**
	 * The list is stored by reference, and getY reads its first entry.
	 */
	public void setWordRectVos(ArrayList<WordRectVO> _wordRectVos) {
		this.wordRectVos = _wordRectVos;
	}

	public int getCurrSelectedIndex() {
		return currSelectedIndex;
	}

	public void setCurrSelectedIndex(int _currSelectedIndex) {
		this.currSelectedIndex = _currSelectedIndex;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	@Override
	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	/**
	 * When word rectangles exist, the stored y is ignored and the top of the first rectangle is
	 * returned cut to a whole number, so a top of 12.7 gives 12.0; only an empty list falls back
	 * to the value from setY.
	 */
	@Override
	public float getY() {
		if (!wordRectVos.isEmpty()) {
			return (int) wordRectVos.get(0).getRect().top;
		}
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	/**
	 * Width, height and icon URL are not stored: the getters return 0 or an empty string whatever
	 * the setters receive.
	 */
	public int getWidth() {
		return 0;
	}

	public void setWidth(int width) {
	}

	public int getHeight() {
		return 0;
	}

	public void setHeight(int height) {
	}

	public void setIconUrl(String iconUrl) {
	}

	public String getIconUrl() {
		return "";
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getColor() {
		return color;
	}

	/**
	 * These placement answers are the same for every highlight: type HIGHLIGHT, neither flexible
	 * nor inline, no markup type and link ID 0.
	 */
	@Override
	public LinkVO.LinkType getType() {
		return LinkVO.LinkType.HIGHLIGHT;
	}

	@Override
	public boolean isFlexible() {
		return false;
	}

	@Override
	public boolean isInline() {
		return false;
	}

	public LinkVO.LinkMarkupType getLinkMarkupType() {
		return null;
	}

	@Override
	public long getLinkID() {

		return 0;
	}

	public boolean isSharedDataChanged() {
		return sharedDataChanged;
	}

	public void setSharedDataChanged(boolean _isSharedDataChanged) {
		this.sharedDataChanged = _isSharedDataChanged;
	}

	/**
	 * get the highlightedtextual data
	 * 
	 * @return text
	 */
	public String getHighlightedText() {
		return highlightedText;
	}

	/**
	 * set highlightedtextual data
	 * 
	 * @param _highlightedText
	 *            text
	 */
	public void setHighlightedText(String _highlightedText) {
		this.highlightedText = _highlightedText;
	}

	/**
	 * @return the tempHighlight
	 */
	public boolean IsTempHighlight() {
		return tempHighlight;
	}

	/**
	 * @param tempHighlight
	 *            the tempHighlight to set
	 */
	public void setTempHighlight(boolean tempHighlight) {
		this.tempHighlight = tempHighlight;
	}

	/**
	 * @return the chapterIndex
	 */
	public int getChapterIndex() {
		return chapterIndex;
	}

	/**
	 * @param _chapterIndex
	 *            the chapterIndex to set
	 */
	public void setChapterIndex(int _chapterIndex) {
		this.chapterIndex = _chapterIndex;
	}

	public String getChapterPath() {
		return chapterPath;
	}

	public void setChapterPath(String chapterPath) {
		this.chapterPath = chapterPath;
	}

	/**
	 * @return the numOfPagesInChapter
	 */
	public int getNumOfPagesInChapter() {
		return numOfPagesInChapter;
	}

	/**
	 * @param numOfPagesInChapter
	 *            the numOfPagesInChapter to set
	 */
	public void setNumOfPagesInChapter(int numOfPagesInChapter) {
		this.numOfPagesInChapter = numOfPagesInChapter;
	}

	public UserVO getCreatedByUserVO() {
		return createdByUserVO;
	}

	public void setCreatedByUserVO(UserVO createdByUserVO) {
		this.createdByUserVO = createdByUserVO;
	}

	/**
	 * A null date, or one that fails to parse, yields the current time, so that highlight sorts as
	 * if it had just been created; a parse failure is printed rather than thrown.
	 */
	public Date getSortedDate() {
		if (dateTime == null) {
			return new Date();
		}
		try {
			return parseSortedDate(dateTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return new Date();
	}

	/**
	 * Compares the other highlight's date against this one's, which reverses natural order so the
	 * later date sorts first; with T1 earlier than T2, the T2 highlight comes before the T1
	 * highlight.
	 */
	@Override
	public int compareTo(HighlightVO another) {

		return another.getSortedDate().compareTo(this.getSortedDate());

	}

}
