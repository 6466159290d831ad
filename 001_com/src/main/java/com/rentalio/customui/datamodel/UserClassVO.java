/*
 * Holds the data for one class and one page: the class identity and its members, the sets of user
 * ids that content is shared with or received from, analytics figures kept as strings, note and
 * highlight sharing flags, and the page content (pen strokes, links, words, highlights, bookmark).
 * Most members are plain accessors. setWordColl must run before setHighlightColl, because the
 * highlight setter attaches words from whatever word list is current. The user-generated-content
 * counter setters raise a change flag that isUGCUpdate reports. destroy releases the membership
 * collections; afterwards their getters return null, except getStudentList, which builds a new
 * empty list.
 */
package com.rentalio.customui.datamodel;

import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.interfaces.IDestroyable;
import com.rentalio.customui.interfaces.IClass;
import com.rentalio.customui.interfaces.IPageTrackingVO;
import com.rentalio.customui.interfaces.IUser;
import com.rentalio.customui.sharingSetting.AnalyticsDataVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

public class UserClassVO implements IClass, IDestroyable, IPageTrackingVO{
	
	private String name;
	private String classId;	
	private boolean sync;
	/**
	 * Starts null, unlike the lists the constructor creates, so getUserColl returns null until
	 * setUserColl is called.
	 */
	private ArrayList<AnalyticsDataVo> userColl;	
	private boolean selected;
	/**
	 * Null until the first getStudentList call or setStudentList; the getter creates it on demand.
	 */
	private ArrayList<IUser> studentList;
	private ArrayList<IUser> instructorsList;
	/**
	 * Integer user ids in HashSets, so each id appears at most once and adding a duplicate has no
	 * effect.
	 */
	private HashSet<Integer> shareUserList;
	private HashSet<Integer> recieveUserList;
	/**
	 * The analytics figures below are stored exactly as given; this class never parses them or
	 * checks them as numbers.
	 */
	private String totalPages;
	private String bookOpened;
	private String bookAssigned;
	private String totalSession;
	private String noteCreated;
	private String noteShared;
	private int totalTime;
	private int avgSessionTime;
	private String highLightCreated;
	private String highLightShared;
	private String pagesRead;
	private String avgPageReadPerSession;
	private String resourcesViewed;
	private String resourcesCreated;
	private String roleID;
	private String roleName;
	private String lastPageSyncID;
	private String suspendData;
	private boolean noteStudentTeacherSharing=false;
	private boolean noteStudentStudentSharing=false;
	private boolean noteTeacherStudentSharing=false;
	private boolean highLightStudentTeacherSharing=false;
	private boolean highLightStudentStudentSharing=false;
	private boolean highLightTeacherStudentSharing=false;	
	private int pageID;
	private String folioID;	
	private boolean bookMarked=false;
	private ArrayList<LinkVO> linkCollection;
	private ArrayList<PentoolVO> penColl;
	private ArrayList<WordRectVO> wordColl;
	private ArrayList<HighlightVO> highlightColl;
	private BookMarkVO bookMark;
	private String chapterName;
	private int chapterID;
	/**
	 * These start as "0" rather than null, so their getters return a string even before any setter
	 * runs.
	 */
	private String timeSpent="0";
	private String accessTimestamp="0";
	private ArrayList<LinkVO> resourcesOpened;
	private int totalNotesCreated=0;
	private int totalImpHightlightCreated=0;
	private int totalNormalHightlightCreated=0;
	private int totalNotesShared=0;
	private int totalNotesReceived=0;
	private int totalHighlightsShared=0;
	private int totalHighlightsReceived=0;
	private int totalImpHighlightsShared=0;
	private int totalImpHighlightsReceived=0;
	private int totalImpHightlightDeleted=0;
	private int totalNormalHightlightDeleted=0;
	private String dateTime;
	private String resourcesJsonList;
	private int totalNotesDeleted=0;
	/**
	 * Set to true by most counter setters and never set back to false in this class. It therefore
	 * records that such a setter ran at least once since construction, even if the value it stored
	 * was unchanged.
	 */
	private boolean ugcUpdate=false;
	private String startTimeOnPage="";



	/**
	 * Allocates the share and receive sets, the page content lists and an empty bookmark, so their
	 * getters return empty objects rather than null. userColl, studentList and instructorsList
	 * stay null.
	 */
	public UserClassVO(){
		shareUserList = new HashSet<>();
		recieveUserList = new HashSet<>();
		penColl = new ArrayList<>();
		linkCollection = new ArrayList<>();
		highlightColl = new ArrayList<>();
		wordColl = new ArrayList<>();
		bookMark = new BookMarkVO();
		resourcesOpened=new ArrayList<>();
	}

	@Override
	public String getName() {
		return name;
	}


	@Override
	public void setName(String data) {
		this.name = data;
	}


	@Override
	public String getID() {
		return classId;
	}

	@Override
	public void setID(String ID) {
		this.classId = ID;

	}

	@Override
	public ArrayList<AnalyticsDataVo> getUserColl() {
		return userColl;
	}

	public void setUserColl(ArrayList<AnalyticsDataVo> _userColl) {
		this.userColl = _userColl;
	}


	@Override
	public boolean isSync() {
		return sync;
	}

	@Override
	public void setSync(boolean check) {
		this.sync = check;

	}


	@Override
	public ArrayList<IUser> getStudentList() {
		// Lazy creation means this getter never returns null, even after destroy has nulled the
		// list.
		if(null == studentList){
			studentList = new ArrayList<>();
		}
		return studentList;
	}


	public void setStudentList(ArrayList<IUser> listofusers) {
		this.studentList = listofusers;
	}


	@Override
	public boolean isSelected(){
		return selected;
	}

	@Override
	public String getRoleID() {

		return roleID;
	}


	@Override
	public String getRoleName() {
		return roleName;
	}


	@Override
	public String getLastPageSync() {
		return lastPageSyncID;
	}


	@Override
	public String getSuspendData() {
		return suspendData;
	}


	@Override
	public void setRoleID(String roleID) {
		this.roleID=roleID;

	}


	@Override
	public void setRoleName(String roleName) {
		this.roleName=roleName;
	}


	@Override
	public void setLastPageSyncID(String pageID) {
		this.lastPageSyncID=pageID;
	}


	@Override
	public void setSuspendData(String data) {
		this.suspendData=data;
	}


	@Override
	public void setNoteStudentTeacherSharing(boolean isShare) {
		this.noteStudentTeacherSharing=isShare;
	}


	@Override
	public void setNoteStudentStudentSharing(boolean isShare) {
		this.noteStudentStudentSharing=isShare;

	}


	@Override
	public void setNoteTeacherStudentSharing(boolean isShare) {
		this.noteTeacherStudentSharing=isShare;
	}


	@Override
	public boolean isNoteStudentTeacherSharing() {
		return this.noteStudentTeacherSharing;
	}


	@Override
	public boolean isNoteStudentStudentSharing() {
		return this.noteStudentStudentSharing;
	}


	@Override
	public boolean isNoteTeacherStudentSharing() {
		return this.noteTeacherStudentSharing;
	}


	@Override
	public void setHighLightStudentTeacherSharing(boolean isShare) {

		this.highLightStudentTeacherSharing=isShare;
	}


	@Override
	public void setHighLightStudentStudentSharing(boolean isShare) {
		this.highLightStudentStudentSharing=isShare;
	}


	@Override
	public void setHighLightTeacherStudentSharing(boolean isShare) {
		this.highLightTeacherStudentSharing=isShare;
	}


	@Override
	public boolean isHighLightStudentTeacherSharing() {
		return this.highLightStudentTeacherSharing;
	}


	@Override
	public boolean isHighLightStudentStudentSharing() {
		return this.highLightStudentStudentSharing;
	}


	@Override
	public boolean isHighLightTeacherStudentSharing() {
		return this.highLightTeacherStudentSharing;
	}


	/**
	 * This overload is the setter for selected; the no-argument isSelected reads it.
	 */
	public void isSelected(boolean isSelected) {
		this.selected = isSelected;
	}

	/**
	 * This method clear collections data
	 */
	@Override
	public void destroy() {

		// Each collection is cleared before its reference is dropped, so any other holder of the
		// same collection object also sees it empty. Both sets are dereferenced without a check,
		// so they must be non-null when destroy runs. Call it at most once, because a second call
		// finds them already null.
		shareUserList.clear();
		shareUserList=null;
		recieveUserList.clear();
		recieveUserList=null;
		// Only userColl and studentList can be null here, so only they are guarded.
		// instructorsList and the page content lists are left as they are.
		if(null!=userColl){
			userColl.clear();
			userColl=null;
		}
		if(null!=studentList){
			studentList.clear();
			studentList=null;
		}
	}

	/**
	 * Returns the live set, not a copy; anything added or removed through it changes this object.
	 */
	public HashSet<Integer> getShareUserList() {		
		return shareUserList;
	}

	public void setShareUserList(HashSet<Integer> _shareUserList) {
		shareUserList = _shareUserList;
	}

	public HashSet<Integer> getRecieveUserList() {
		return recieveUserList;
	}

	public void setRecieveUserList(HashSet<Integer> recieveUserList) {
		this.recieveUserList = recieveUserList;
	}

	public ArrayList<IUser> getInstructorsList() {
		return instructorsList;
	}

	public void setInstructorsList(ArrayList<IUser> _instructorsList) {
		this.instructorsList = _instructorsList;
	}


	@Override
	public String getbookOpened() {
		return bookOpened;
	}


	public void setbookOpened(String data) {
		this.bookOpened = data;
	}

	@Override
	public String getbookAssigned() {
		return bookAssigned;
	}


	public void setbookAssigned(String data) {
		this.bookAssigned = data;
	}

	@Override
	public String gettotalSession() {
		return totalSession;
	}


	public void settotalSession(String data) {
		this.totalSession = data;
	}

	@Override
	public String getnoteCreated() {
		return noteCreated;
	}


	public void setnoteCreated(String data) {
		this.noteCreated = data;
	}

	@Override
	public String getnoteShared() {
		return noteShared;
	}


	/**
	 * Despite its name, this overload stores its argument in noteShared; no other method here
	 * writes that field.
	 */
	public void getnoteShared(String data) {
		this.noteShared = data;
	}


	@Override
	public int gettotalTime() {
		return totalTime;
	}


	public void settotalTime(int data) {
		this.totalTime = data;
	}


	@Override
	public int getavgSessionTime() {
		return avgSessionTime;
	}


	public void setavgSessionTime(int data) {
		this.avgSessionTime =data;
	}

	@Override
	public String gethighLightCreated() {
		return highLightCreated;
	}

	public void sethighLightCreated(String data) {
		this.highLightCreated = data;
	}

	@Override
	public String gethighLightShared() {
		return highLightShared;
	}


	public void sethighLightShared(String data) {
		this.highLightShared =data;
	}


	@Override
	public String getpagesRead() {
		return pagesRead;
	}


	public void setpagesRead(String data) {
		this.pagesRead = data;
	}


	@Override
	public String getavgPageReadPerSession() {
		return avgPageReadPerSession;
	}


	/**
	 * Despite its name, this overload stores its argument in avgPageReadPerSession; no other
	 * method here writes that field.
	 */
	public void getavgPageReadPerSession(String data) {
		this.avgPageReadPerSession = data;
	}


	@Override
	public String getresourcesViewed() {
		return resourcesViewed;
	}

	public void setresourcesViewed(String data) {
		this.resourcesViewed = data;
	}


	@Override
	public String getresourcesCreated() {
		return resourcesCreated;
	}


	public void setresourcesCreated(String data) {
		this.resourcesCreated = data;

	}

	@Override
	public String getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(String data) {
		this.totalPages= data;
	}

	/**
	 * Not null unless setBookMarks was given null, because the constructor creates an empty
	 * BookMarkVO.
	 */
	public BookMarkVO getBookMark() {
		return bookMark;
	}	


	public int getPageID() {
		return pageID;
	}

	public void setPageID(int value) {
		pageID = value;
	}

	public void setLinkCollection(ArrayList<LinkVO> data){
		linkCollection=data;
	}
	public ArrayList<LinkVO> getLinkCollection(){
		return linkCollection;
	}

	public String getFolioID() {
		return folioID;
	}

	public void setFolioID(String displayNum) {
		this.folioID = displayNum;
	}

	public boolean isBookMarked() {
		return bookMarked;
	}

	public void setBookMarked(boolean _isBookMarked) {
		this.bookMarked = _isBookMarked;
	}

	public ArrayList<PentoolVO> getPenColl() {
		return penColl;
	}

	public void setPenColl(ArrayList<PentoolVO> _penColl) {
		this.penColl = _penColl;
	}

	public ArrayList<WordRectVO> getWordColl() {
		return wordColl;
	}

	/**
	 * Keeps the caller's list rather than a copy and sorts it in place by ascending wordID, so the
	 * caller's list is reordered too. For example, ids 7, 3, 5 become 3, 5, 7. The list must be
	 * non-null.
	 */
	public void setWordColl(ArrayList<WordRectVO> wordColl) {
		this.wordColl = wordColl;
		Collections.sort(this.wordColl, new Comparator<WordRectVO>() {
			@Override
			public int compare(WordRectVO word1, WordRectVO word2) {				
				// A negative result puts word1 first, so smaller ids come first.
				return word1.getWordID() - word2.getWordID();
			}
		});
	}

	public ArrayList<HighlightVO> getHighlightColl() {
		return highlightColl;
	}

	/**
	 * Stores the list, then scans every word in wordColl for each highlight and appends each word
	 * whose id lies in the inclusive range from start to end to that highlight's own list. For
	 * example, start 5 and end 7 over word ids 4 to 8 appends 5, 6 and 7, in sorted order if
	 * setWordColl ran first. With the default empty wordColl, nothing is attached. Words are
	 * appended without clearing first, so passing the same HighlightVO objects again adds the
	 * words twice. The argument must be non-null.
	 */
	public void setHighlightColl(ArrayList<HighlightVO> _highlightColl) {

		highlightColl = _highlightColl;
		for(HighlightVO hightlightVO: _highlightColl){
			for(WordRectVO wordRectVO:wordColl){
				if(wordRectVO.getWordID() >= hightlightVO.getStartWordId()
						&& wordRectVO.getWordID() <= hightlightVO.getEndWordId()){
					hightlightVO.getWordRectVos().add(wordRectVO);
				}
			}
		}
	}

	/**
	 * Replaces the whole bookmark object; getBookMark then returns this instance.
	 */
	public void setBookMarks(BookMarkVO bookmarksColl) {
		bookMark = bookmarksColl;

	}
	/**
	 * This method returns chapter name
	 */
	public String getChapterName() {
		return chapterName;
	}

	/**
	 * This method sets chapter name
	 */
	public void setChapterName(String _chapterName) {
		this.chapterName = _chapterName;
	}

	/**
	 * This method return chapter id
	 */
	public int getChapterID() {
		return chapterID;
	}

	/**
	 * This method sets chapter id
	 */
	public void setChapterID(int _chapterID) {
		this.chapterID = _chapterID;
	}

	@Override
	public String getDateTime() {
		return dateTime;
	}

	@Override
	public String getTimeSpent() {
		return timeSpent;
	}
	public void setTimeSpent(String timeSpent) {
		this.timeSpent = timeSpent;
	}

	@Override
	public String getAccessTimestamp() {
		return accessTimestamp;
	}

	public void setAccessTimestamp(String accessTimestamp) {
		this.accessTimestamp = accessTimestamp;
	}

	/**
	 * Returns the live list held by this object.
	 */
	@Override
	public ArrayList<LinkVO> getResourcesOpened() {
		return resourcesOpened;
	}

	@Override
	public int getTotalNotesCreated() {
		return totalNotesCreated;
	}

	@Override
	public int getTotalImpHightlightCreated() {
		return totalImpHightlightCreated;
	}

	@Override
	public int getTotalNormalHightlightCreated() {
		return totalNormalHightlightCreated;
	}

	@Override
	public int getTotalNotesShared() {
		return totalNotesShared;
	}

	@Override
	public int getTotalNotesReceived() {
		return totalNotesReceived;
	}

	@Override
	public int getTotalHighlightsShared() {
		return totalHighlightsShared;
	}

	@Override
	public int getTotalHighlightsReceived() {
		return totalHighlightsReceived;
	}

	@Override
	public int getTotalImpHighlightsShared() {
		return totalImpHighlightsShared;
	}

	@Override
	public int getTotalImpHighlightsReceived() {
		return totalImpHighlightsReceived;
	}

	public void setResourcesOpened(ArrayList<LinkVO> resourcesOpenedList) {
		this.resourcesOpened=resourcesOpenedList;
	}




	/**
	 * Each counter setter from here on sets ugcUpdate before storing its value.
	 */
	public void setTotalNotesCreated(int num) {
		ugcUpdate=true;
		this.totalNotesCreated = num;
	}

	public void setTotalImpHightlightCreated(int num) {
		ugcUpdate=true;
		this.totalImpHightlightCreated = num;
	}

	public void setTotalNormalHightlightCreated(int num) {
		ugcUpdate=true;
		this.totalNormalHightlightCreated = num;
	}

	public void setTotalNotesShared(int num) {
		ugcUpdate=true;
		this.totalNotesShared= num;
	}

	public void setTotalNotesReceived(int num) {
		ugcUpdate=true;
		this.totalNotesReceived = num;
	}

	public void setTotalHighlightsShared(int num) {
		ugcUpdate=true;
		this.totalHighlightsShared = num;
	}

	public void setTotalHighlightsReceived(int num) {
		ugcUpdate=true;
		this.totalHighlightsReceived =num;
	}

	public void setDateTime(String dateTime) {
		this.dateTime=dateTime;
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
	/**
	 * Deleting notes also raises the ugcUpdate flag.
	 */
	public void setTotalNotesDeleted(int totalNotesDeleted) {
		ugcUpdate=true;
		this.totalNotesDeleted = totalNotesDeleted;
	}

	@Override
	public String toString() {
		// Returns only the page id as text, for example 42 becomes "42"; the name and class id are
		// ignored.
		return pageID+"";
	}
	public boolean isUGCUpdate(){
		return ugcUpdate;
	}

	/**
	 * Also raises ugcUpdate; setting the flag after the value makes no difference.
	 */
	public void setTotalImpHighlightsShared(int totalImpHighlightsShared) {
		this.totalImpHighlightsShared = totalImpHighlightsShared;
		ugcUpdate=true;
	}

	public void setTotalImpHighlightsReceived(int totalImpHighlightsReceived) {
		this.totalImpHighlightsReceived = totalImpHighlightsReceived;
		ugcUpdate=true;
	}

	public int getTotalImpHightlightDeleted() {
		return totalImpHightlightDeleted;
	}

	public int getTotalNormalHightlightDeleted() {
		return totalNormalHightlightDeleted;
	}

	/**
	 * This setter and the next leave ugcUpdate unchanged, so changing only the deleted-highlight
	 * counts does not change what isUGCUpdate reports.
	 */
	public void setTotalImpHightlightDeleted(int totalImpHightlightDeleted) {
		this.totalImpHightlightDeleted = totalImpHightlightDeleted;
	}

	public void setTotalNormalHightlightDeleted(int totalNormalHightlightDeleted) {
		this.totalNormalHightlightDeleted = totalNormalHightlightDeleted;
	}

	public String getStartTimeOnPage() {
		return startTimeOnPage;
	}

	/**
	 * Stored as given; the default is an empty string, not null.
	 */
	public void setStartTimeOnPage(String startTime){
		this.startTimeOnPage=startTime;
	}
}
