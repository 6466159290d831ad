/*
 * Holds one highlight or note on a chapter's word range, with its colors, note text, timestamp,
 * sync and sharing flags, comments and the word rectangles it covers. Setting the word rectangles
 * rewrites the highlighted text, and getY falls back to the first rectangle's top when no y was
 * stored. Instances sort newest first, and each comparison parses dateTime again. Several link and
 * size members return fixed values: null for href, anchor, base URL, icon URL and markup type, 0
 * for link ID, width and height, and false for flexible and inline, while setIconUrl, setWidth and
 * setHeight store nothing.
 */
package com.rentalio.customui.datamodel;

import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.interfaces.LinkPlacement;
import com.rentalio.customui.interfaces.IUgc;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

public class HighlightVO  implements INavigation,IUgc,LinkPlacement
		,Comparable<HighlightVO>
{	
	
	
	/**
	 * A timestamp that fails to parse is treated as the current moment, so such entries sort ahead
	 * of every parseable past timestamp, and their order among themselves depends on when each was
	 * parsed.
	 */
	@Override
	public int compareTo(HighlightVO mHighlightVO) {
		// newest first
		return mHighlightVO.getSortedDate().compareTo(getSortedDate());
	}
	/**
	 * currSelectedIndex, startWordId, endWordId, chapterId and localID start at -1 and keep it
	 * until a setter runs; ugcID starts at 0.
	 */
	private int currSelectedIndex= -1;
	private int startWordId = -1;
	private int endWordId = -1;
	private int chapterId = -1;
	private String color= "";
	private String textColor= "";
	private String chapterName = "";
	private String highlightedText = "";
	private String highlightedTextObject = "";
	private String noteData= "";
	private String dateTime = "";
	private long localID = -1;
	private boolean important = false;
	private long ugcID = 0;
	private String mode;
	private boolean syncStatus;
	private float x = 0;
	private float y = 0;
	private boolean sharedDataChanged;
	private String folioID;
	private boolean noteShared = false;
	private String actionTakenStatus = "Y";
	private UserVO createdByUserVO;
	private ArrayList<CommentsVO> commentVos;
	public HighlightVO()
    {
        commentVos = new ArrayList<CommentsVO>();
        wordRectVos = new ArrayList<WordRectVO>();
        userShareColl = new HashSet<Integer>();
    }
	/**
	 * Builds a new formatter on each call, so no formatter instance is shared between calls; the
	 * pattern expects year-month-day and hour:minute:second separated by a space. Text that does
	 * not parse throws ParseException to the caller, and both the input and the parsed result are
	 * printed to standard output.
	 */
	private Date parseDate(String strDate) throws ParseException {
	    String data = strDate;
	    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    System.out.println("Sorted : " +data);
	    Date date = format.parse(data);
	    System.out.println("Date : " +date);
	    return date;
	}
	private String noteiconColor="#000000";
	public String getNoteiconColor()
	{
		return noteiconColor;
	}
	public void setNoteiconColor(String mNoteiconColor)
	{
		this.noteiconColor=mNoteiconColor;
	}
	
	/**
	 * Field initializers run in declaration order, so this copies color's starting value once at
	 * construction; later setColor calls leave noteBtnBgColor unchanged.
	 */
	private String noteBtnBgColor=color ;
	public String getNoteBtnBgColor()
	{
		return noteBtnBgColor;
	}
	public void setNoteBtnBgColor(String mNoteBtnBgColor)
	{
		this.noteBtnBgColor=mNoteBtnBgColor;
	}
	
	
	
	private String noteicon;
	public String getNoteicon()
	{
		return noteicon;
	}
	public void setNoteicon(String mNoteicon)
	{
		this.noteicon=mNoteicon;
	}
	@Override
	public long getLocalID()
	{
		return localID;
	}
	@Override
	public void setLocalID(long id)
	{
		localID = id;
	}
	
	@Override
	public String getDateTime()
	{
		return dateTime;
	}
	
	@Override
	public void setDateTime(String mDateTime)
	{
		this.dateTime=mDateTime;
	}

	public String getNoteData() 
	{
	
		return noteData;
	}

	public void setNoteData(String mNoteData) {
		this.noteData = mNoteData;
	}
	
	public String getHighlightedText() {
		return highlightedText;
	}

	public void setHighlightedText(String mHighlightedText) {
		this.highlightedText=mHighlightedText;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String mChapterName) {
		this.chapterName = mChapterName;
	}
	
	@Override
	public String getHref() {
		
		return null;
	}
	
	@Override
	public String getAnchor() {
		
		return null;
	}
	
	@Override
	public String getBaseUrl() {
		
		return null;
	}
	
	@Override
	public int getChapterId() {
		
		return chapterId;
	}
	
	public void setChapterId(int mChapterId) {
		this.chapterId = mChapterId;
	}
	
	public String getColor() {
		return color;
	}
	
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
	
	public void setIconUrl(String paramString) {
		
		
	}
	
	public String getIconUrl() {
		
		return null;
	}
	
	public void setColor(String mColor)
	{
		this.color = mColor;
	}
	private String jsonColor;
	/**
	 * Stores into jsonColor, a field separate from color, which setColor and getColor never touch.
	 */
	public void setJsonColorFormat(String color)
	{
		jsonColor =color;
	}
	
	public String getJsonColor() 
	{
		return jsonColor;
	}
	
	public String getTextColor() {
		return textColor;
	}

	public void setTextColor(String mColor)
	{
		this.textColor = mColor;
	}
	
	
	private boolean tempHighlight = false;
	
	public boolean IsTempHighlight() {
		return this.tempHighlight;
	}
	
	public void setTempHighlight(boolean isTempHighlight) {
		this.tempHighlight = isTempHighlight;
	}
	
	
	public boolean isImportant() {
		return important;
	} 
	
	public void setImportant(boolean isImportant) {
		this.important = isImportant;
	}
	
	@Override
	public float  getX() {
		return x;
	}
	
	public void setX(float x) {
		this.x = x;
	}
	
	@Override
	public float getY() {
		// The stored y (where the note's icon stands, also once dropped elsewhere) takes priority;
		// without one, the first word rect's top, truncated to a whole number (12.7 gives 12). It
		// throws if setWordRectVos was given null.
		if(y == 0 && !wordRectVos.isEmpty()){
			return (int)wordRectVos.get(0).getRect().top;
		}else{
			return y;	
		}
		
	}
	
	public void setY(float y) {
		this.y = y;
	}
	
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
	
	
	@Override
	public long getUGCID() {
		return this.ugcID;
	}
	
	public void setUGCID(long mugcID) {
		this.ugcID = mugcID;
	}
	
	@Override
	public String getMode() {
		return this.mode;
	}
	
	public void setMode(String mMode) {
		this.mode = mMode;
	}
	
	
	@Override
	public boolean getSyncStatus() {
		return syncStatus;
	}
	
	@Override
	public void setSyncStatus(boolean mSynced) {
		syncStatus = mSynced;
	}

	public boolean isSharedDataChanged() {
		return sharedDataChanged;
	}

	public void setSharedDataChanged(boolean _isSharedDataChanged) {
		this.sharedDataChanged = _isSharedDataChanged;
	}
	
	@Override
	public String getFolioID() {
		return this.folioID;
	}
	 
	@Override
	public void setFolioID(String mFolioID) {
		this.folioID = mFolioID;
	}
	public boolean isNoteShared() {
		return noteShared;
	}
	public void setNoteShared(boolean isNoteSHared) {
		this.noteShared = isNoteSHared;
	}
	public String getActionTakenStatus() {
		return actionTakenStatus;
	}
	public void setActionTakenStatus(String _actionTakenStatus) {
		this.actionTakenStatus = _actionTakenStatus;
	}
	
	private HashSet<Integer>  userShareColl;
	/**
	 * When setUserShareColl stored null, a fresh empty set is returned but not kept, so anything
	 * added to it is lost; otherwise the stored set itself comes back and changes to it stick.
	 */
	public HashSet<Integer> getUserShareColl() {
		if(userShareColl == null){
			return new HashSet<Integer>();
		}
		return userShareColl;
	}
	
	/**
	 * Rebuilds the text from the current word rectangles on every call: each word text followed by
	 * a space, then trimmed, so words "a" and "b" give "a b". A null list gives an empty string,
	 * and a null word text is concatenated as "null".
	 */
	public String getHighlightedData()
	{
		String sFullHightlightData="";
		if(this.getWordRectVos() !=null){
			for (WordRectVO wordRectVO : this.getWordRectVos()) {
				sFullHightlightData=sFullHightlightData+wordRectVO.getWordText()+" ";
			}
		}
		sFullHightlightData=sFullHightlightData.trim();
		return sFullHightlightData;
	}
	public void setUserShareColl(HashSet<Integer> _userShareColl) {
		this.userShareColl = _userShareColl;
	}

	/**
	 * Like getUserShareColl, returns a throwaway empty list when the field is null, so comments
	 * added to it then are not kept.
	 */
	public ArrayList<CommentsVO> getCommentVos() {
		if(commentVos ==null){
			return new ArrayList<CommentsVO>();
		}
		return commentVos;
	}
	public void setCommentVos(ArrayList<CommentsVO> _commentVos) {
		this.commentVos = _commentVos;
	}
	public UserVO getCreatedByUserVO() {
		return createdByUserVO;
	}
	public void setCreatedByUserVO(UserVO createdByUserVO) {
		this.createdByUserVO = createdByUserVO;
	}
	
	@Override
	public int getStartWordId() {
		return startWordId;
	}
	public void setStartWordId(int mStartWordId) {
		this.startWordId = mStartWordId;
	}
	
	@Override
	public int getEndWordId() {
		return endWordId;
	}
	public void setEndWordId(int mEndWordId) {
		this.endWordId = mEndWordId;
	}
	public int getmCurrSelectedIndex() {
		return currSelectedIndex;
	}
	public void setmCurrSelectedIndex(int mCurrSelectedIndex) {
		this.currSelectedIndex = mCurrSelectedIndex;
	}
	
	/**
	 * Starts as an empty list from the constructor; getY and getHighlightedData read it, and
	 * setWordRectVos replaces it.
	 */
	private ArrayList<WordRectVO>  wordRectVos;
	
	public ArrayList<WordRectVO>  getWordRectVos() {
		return wordRectVos;
	}
	
	/**
	 * Also overwrites highlightedText, so whichever of this and setHighlightedText runs last
	 * decides that text. Unlike getHighlightedData, the stored text keeps a trailing space: words
	 * "a" and "b" give "a b ". A null list is stored as null and leaves highlightedText as an
	 * empty string.
	 */
	public void setWordRectVos(ArrayList<WordRectVO>  mWordRectVos) {
		this.wordRectVos=mWordRectVos;
		String hData="";
		if(mWordRectVos!=null){
			for (WordRectVO mWordRectVO : mWordRectVos) {
				hData=hData+mWordRectVO.getWordText()+" ";
			}
		}
		
		 this.highlightedText =hData;
	}
	private boolean firstHighlightNote = false;
	public boolean isFirstHighlightNote() {
		return firstHighlightNote;
	}
	public void setFirstHighlightNote(boolean firstHighlightNote) {
		this.firstHighlightNote = firstHighlightNote;
	}
	private boolean changeStyleAction = false;
	public boolean isChangeStyleAction() {
		return changeStyleAction;
	}
	public void setChangeStyleAction(boolean changeStyleAction) {
		this.changeStyleAction = changeStyleAction;
	}
	private int pageID;
	public int getPageID() {
		return pageID;
	}
	public void setPageID(int _pageID) {
		this.pageID = _pageID;
	}
	public LinkVO.LinkMarkupType getLinkMarkupType() {
		
		return null;
	}
	@Override
	public long getLinkID() {
		
		return 0;
	}
	
	/**
	 * On a parse failure the stack trace is printed and the current time is returned instead, so
	 * the result for such an entry changes from call to call.
	 */
	public Date getSortedDate()
	{
		Date dt ;
		try {
			dt=parseDate(dateTime);
		} catch (ParseException e) {
			e.printStackTrace();
			dt=new Date();
		}
		return dt;
	}
	/**
	 * Reads the same field as getmCurrSelectedIndex; either accessor pair may be used.
	 */
	public int getCurrSelectedIndex() {
		return currSelectedIndex;
	}
	public void setCurrSelectedIndex(int _currSelectedIndex) {
		this.currSelectedIndex = _currSelectedIndex;
	}
	public String getmHighlightedTextObject() {
		return highlightedTextObject;
	}
	public void setmHighlightedTextObject(String mHighlightedTextObject) {
		this.highlightedTextObject = mHighlightedTextObject;
	}
	
}
