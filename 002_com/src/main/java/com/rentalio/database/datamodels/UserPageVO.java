package com.rentalio.database.datamodels;

import com.rentalio.commons.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.WordRectVO;
import com.rentalio.epubreader.interfaces.Countable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 
 * This class defines the data model which contains page related data
 */
public class UserPageVO  implements Countable{
	/**
	 * Page number of the content which user is reading 
	 */
	private int pageID;

	/**
	 * Display number of the content which user is reading 
	 */
	private String folioID;
	/**
	 * flag which indicates whether the current page is bookmarked by the user
	 */
	private boolean bookMarked = false;
	/**
	 * Array list of pen tool annotations made on current page
	 */
	private ArrayList<PentoolVO> penCollection;
	/**
	 * array list of link annotations made on current page
	 */
	private ArrayList<LinkVO> linkCollection;
	/**
	 * Array list of highlight annotations which contains list of indexed data for word cloud also
	 */
	@SuppressWarnings("rawtypes")
	private ArrayList<WordRectVO> wordCollection;
	/**
	 * Array list list of highlight annotations which doesn't contains list of indexed data for word cloud.
	 * It just contains metadata of highlighted word.
	 */
	private ArrayList<HighlightVO> highlightCollection;
	/**
	 * object of book mark data model class
	 */
	private BookMarkVO bookMark;

	private String chapterName = "";
	private int chapterID  = 0;
	private String timeSpent="0";
	private String accessTimestamp="0";
	private ArrayList<Object> resourcesOpened;
	private int totalNotesCreated  = 0;
	private int totalImpHighlightCreated = 0;
	private int totalNormalHighlightCreated = 0;
	private int totalNotesShared = 0;
	private int totalNotesReceived = 0;
	private int totalHighlightsShared = 0;
	private int totalHighlightsReceived = 0;
	private int totalImpHighlightsShared = 0;
	private int totalImpHighlightsReceived = 0;
	private String dateTime;
	/**
	 * page analytics data will be saved with this json
	 */
	private String resourcesJsonList;
	private String startTimeOnPage = "";
	private int totalNotesDeleted = 0;
	
	/**
	 * Constructor which initializes collections of all annotation types to empty array list.
	 */
	public UserPageVO()
	{
		this.penCollection = new ArrayList<PentoolVO>();
		this.linkCollection = new ArrayList<LinkVO>();
		this.highlightCollection = new ArrayList<HighlightVO>();
		this.wordCollection = new ArrayList<WordRectVO>();
		this.bookMark = new BookMarkVO();
		resourcesOpened = new ArrayList<Object>();
	}
	
	public String getStartTimeOnPage()
	{
		return this.startTimeOnPage;
	}
	
	public void setStartTimeOnPage(String _startTime)
	{
		this.startTimeOnPage = _startTime;
	}
	
	
	/**
	 * gets bookmark data from user page data
	 * @return Returns the bookMark.
	 */
	public BookMarkVO getBookMark() {
		return bookMark;
	}
	/**
	 * fetches page number of the content which user is reading  
	 * @return Returns the page number of the page.
	 */
	public int getPageID() {
		return pageID;
	}
	/**
	 * sets page number of the content which user is reading
	 * @param pageID The pageID to set.
	 */
	public void setPageID(int pageID) {
		this.pageID = pageID;
	}
	/**
	 * sets array list of link annotations made on current page
	 * @param linkCollection The linkCollection to set.
	 */
	public void setLinkCollection(ArrayList<LinkVO> linkCollection) {
		this.linkCollection = linkCollection;
	}
	/**
	 * gets array list of link annotations made on current page
	 * @return Returns the linkCollection.
	 */
	public ArrayList<LinkVO> getLinkCollection() {
		return linkCollection;
	}
	/**
	 * fetches Display number of the content which user is reading 
	 * @return Returns the displayNum.
	 */
	public String getFolioID() {
		return folioID;
	}
	/**
	 * sets display number of the content which user is reading 
	 * @param displayNum The display number of the page which user is reading
	 */
	public void setFolioID(String displayNum) {
		this.folioID = displayNum;
	}
	/**
	 * Fetches a boolean flag which contains whether the current page is bookmarked by user or not 
	 * @return Returns the bookMarked.
	 */
	public boolean isBookMarked() {
		return bookMarked;
	}
	/**
	 * sets a boolean flag which indicates if the page is bookmarked or not
	 * @param isBookMarked The bookMarked to set.
	 */
	public void setBookMarked(boolean isBookMarked) {
		this.bookMarked = isBookMarked;
	}
	/**
	 * gets Penool collection  made on current page 
	 * @return Returns the penColl.
	 */
	public ArrayList<PentoolVO> getPenColl() {
		return penCollection;
	}
	/**
	 * sets penCollection containing pentool annotation collection made on the current page
	 * @param penColl The penColl to set.
	 */
	public void setPenColl(ArrayList<PentoolVO> penColl) {
		this.penCollection = penColl;
	}
	/**
	 * gets list of words on page 
	 * @return Returns the wordColl which contains highlight annotations which contain indexed data for word cloud
	 */
	@SuppressWarnings("rawtypes")
	public ArrayList<WordRectVO> getWordColl() {
		return wordCollection;
	}
	/**
	 * sets wordcollection which contains highlight annotations which  contains indexed data for word cloud
	 * @param wordColl The Word collection to set.
	 */
	@SuppressWarnings("rawtypes")
	public void setWordColl(ArrayList<WordRectVO> wordColl) {
		
		this.wordCollection = wordColl;
		Collections.sort(this.wordCollection, new Comparator<WordRectVO>() {
			@Override
			public int compare(WordRectVO ele1, WordRectVO ele2) {
				return (ele1.getWordID()-ele2.getWordID());
			}
		});
	}
	/**
	 * gets Highlight collection made on the current page/
	 * @return Retuns entire highlight collection made on current page.
	 */
	public ArrayList<HighlightVO> getHighlightColl() {
		return highlightCollection;
	}
	/**
	 * sets highlight collection which contains list of highlight annotations made on the current page in between starting and ending.
	 * @param highlightColl The highlightColl to set.
	 */
	@SuppressWarnings("rawtypes")
	public void setHighlightColl(ArrayList<HighlightVO> highlightColl) {
		
		this.highlightCollection = highlightColl;
		
		for (HighlightVO hlVO : highlightColl) {
			
			for (WordRectVO wordRectVO : wordCollection) {
				
				if( (wordRectVO.getWordID() >= hlVO.getStartIndex()) && (wordRectVO.getWordID() <= hlVO.getEndIndex()) )
					hlVO.getWordRectVos().add(wordRectVO);
			}
		}
	}
	/**
	 * sets book mark data model into user page data model
	 * @param bookmarksColl The bookMarks to set.
	 */
	public void setBookMarks(BookMarkVO bookmarksColl) {
		bookMark = bookmarksColl;
	}
	
	/**
	 * Get current chapter name
	 * @return current chapter name
	 */
	public String getChapterName() {
		return chapterName;
	}
	
	/**
	 * Set current chapter name
	 * @param chapterName current chapter name
	 */
	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}
	
	/**
	 * Get current chapter ID
	 * @return chapter ID
	 */
	public int getChapterID() {
		return chapterID;
	}
	
	/**
	 * Set chapter ID
	 * @param chapterID current chapter ID
	 */
	public void setChapterID(int chapterID) {
		this.chapterID = chapterID;
	}
	
	/**
	 * Get time spent on current page
	 * @return time spent on current page
	 */
	public String getTimeSpent() {
		return timeSpent;
	}
	
	/**
	 * set time spent on current page
	 * @param timeSpent time spent on current page
	 */
	public void setTimeSpent(String timeSpent) {
		this.timeSpent = timeSpent;
	}
	
	/**
	 * Get timestamp on page
	 * @return timestamp
	 */
	public String getAccessTimestamp() {
		return accessTimestamp;
	}
	
	/**
	 * Set timestamp on page
	 * @param accessTimestamp timestamp
	 */
	public void setAccessTimestamp(String accessTimestamp) {
		this.accessTimestamp = accessTimestamp;
	}
	
	/**
	 * Get resource being opened on pages
	 * @return resource being opened on pages
	 */
	public ArrayList<Object> getResourcesOpened() {
		return resourcesOpened;
	}
	
	/**
	 * Get total notes created on current page
	 * @return total notes created on current page
	 */
	public int getTotalNotesCreated() {
		return totalNotesCreated;
	}
	
	/**
	 * Get total important highlight created on current page
	 * @return total important highlight created on current page
	 */
	public int getTotalImpHightlightCreated() {
		return totalImpHighlightCreated;
	}
	
	/**
	 * Get total normal highlights created on current page
	 * @return total normal highlights created on current page
	 */
	public int getTotalNormalHightlightCreated() {
		return totalNormalHighlightCreated;
	}
	
	/**
	 * Get total notes shared on current page
	 * @return total notes shared on current page
	 */
	public int getTotalNotesShared() {
		return totalNotesShared;
	}
	
	/**
	 * Get total notes received on current page
	 * @return total notes received on current page
	 */
	public int getTotalNotesReceived() {
		return totalNotesReceived;
	}
	
	/**
	 * Get total highlights shared on current page
	 * @return total highlights shared on current page
	 */
	public int getTotalHighlightsShared() {
		return totalHighlightsShared;
	}
	
	/**
	 * Get total highlights received on current page
	 * @return total highlights received on current page
	 */
	public int getTotalHighlightsReceived() {
		return totalHighlightsReceived;
	}
	
	/**
	 * Get total important highlights shared on current page 
	 * @return total important highlights shared on current page 
	 */
	public int getTotalImpHighlightsShared() {
		return totalImpHighlightsShared;
	}
	
	/**
	 * Get total important highlights received on current page
	 * @return total important highlights received on current page
	 */
	public int getTotalImpHighlightsReceived() {
		return totalImpHighlightsReceived;
	}
	
	/**
	 * Set resources being opened on current page
	 * @param resourcesOpenedList resources opened on current page
	 */
	public void setResourcesOpened(ArrayList<Object> resourcesOpenedList) {
		// Stores the given list reference without copying it.
		this.resourcesOpened = resourcesOpenedList;
	}
	
	/**
	 * Set total notes created on current page
	 * @param num total notes created
	 */
	public void setTotalNotesCreated(int num) {
		totalNotesCreated = num;
	}
	
	/**
	 * Set total important highlights created on current page 
	 * @param num total important highlights created
	 */
	public void setTotalImpHightlightCreated(int num) {
		totalImpHighlightCreated = num;
	}
	
	/**
	 * Set total normal highlights created on current page
	 * @param num total normal highlights created
	 */
	public void setTotalNormalHightlightCreated(int num) {
		totalNormalHighlightCreated = num;
	}
	
	/**
	 * Set total notes shared on current page
	 * @param num total notes shared on current page
	 */
	public void setTotalNotesShared(int num) {
		totalNotesShared = num;
	}
	
	/**
	 * Set total notes received on current page
	 * @param num total notes received on current page
	 */
	public void setTotalNotesReceived(int num) {
		totalNotesReceived = num;
	}
	
	/**
	 * Set total highlights shared on current page
	 * @param num total highlights shared on current page
	 */
	public void setTotalHighlightsShared(int num) {
		totalHighlightsShared = num;
	}
	
	/**
	 * Set total highlights received on current page
	 * @param num total highlights received on current page
	 */
	public void setTotalHighlightsReceived(int num) {
		totalHighlightsReceived = num;
	}
	
	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	
	public String getResourcesJsonList() {
		return resourcesJsonList;
	}

	public void setResourcesJsonList(String _resourcesJsonList) {
		this.resourcesJsonList = _resourcesJsonList;
	}
	
	public int getTotalNotesDeleted() {
		return totalNotesDeleted;
	}

	public void setTotalNotesDeleted(int _totalNotesDeleted) {
		this.totalNotesDeleted = _totalNotesDeleted;
	}
	
	/**
	 * returns the page ID of this page as text.
	 *@return String containing the page ID
	 */
	@Override
	public String toString()
	{
		return this.pageID +"";
	}
}
