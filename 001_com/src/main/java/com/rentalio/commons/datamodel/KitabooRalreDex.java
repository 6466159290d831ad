package com.rentalio.commons.datamodel;

import android.widget.RelativeLayout;

import com.rentalio.bookreader.listener.PageLoadListener;
import com.rentalio.commons.Constants.EBookType;
import com.rentalio.commons.listener.PopUpVisibilityListener;
import com.rentalio.customui.Standard.TableOfCCVo;
import com.rentalio.customui.Standard.TableOfELPSVo;
import com.rentalio.customui.Standard.TableOfExternalResourcesVo;
import com.rentalio.customui.Standard.TableOfTEKSVo;
import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.customui.datamodel.WordRectVO;
import com.rentalio.customui.interfaces.IClass;
import com.rentalio.commons.interfaces.IDestroyable;
import com.rentalio.customui.interfaces.IUser;
import com.rentalio.customui.interfaces.ReadAloudCompletionListener;
import com.rentalio.customui.interfaces.ReadAloudStateControlListener;
import com.rentalio.customui.thumbnails.ThumbnailVO;
import com.rentalio.customui.toc.TableOfContentVO;
import com.rentalio.epubreader.fixedepubreader.enums.BOOK_TYPE;
import com.rentalio.epubreader.fixedepubreader.enums.BookState;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Date;

/**
 * Page-based book model that holds the page list, read-aloud state, search highlights, listeners
 * and catalogue metadata. Most members are plain fields with accessors; the comments mark the ones
 * with ordering or edge-case rules.
 */
public class KitabooRalreDex implements IBook, IDestroyable {

	/**
	 * long variable to store bookId
	 */
	private long bookId;

	/**
	 * ArrayList that holds the TOC data
	 */
	private ArrayList<TableOfContentVO> tocData = new ArrayList<TableOfContentVO>();

	/**
	 * ArrayList that holds the search item details
	 */
	private ArrayList<SearchItemVO> searchList = new ArrayList<SearchItemVO>();

	/**
	 * ArrayList that holds the pages of the book
	 */
	private ArrayList<PDFPage> allPageColl;
	/**
	 * String variable that holds ISBN no
	 */
	private String isbnNo;
	/**
	 * Variable for denoting that book is encrypted or not
	 */
	private boolean encrypted;
	/**
	 * String variable denoting the path of DB
	 */
	private String bookDbPath;
	/**
	 * String variable denoting the path of PDF
	 */
	private String bookPdfPath;
	/**
	 * integer to store search highlight pageid
	 */
	private int searchPageId;

	private EBookType readerType;

	/**
	 * integer variable to hold current pageid
	 */
	private int currentPageId;

	private boolean readAloudAutoPlay;
	private boolean readToMe;
	/**
	 * hold pageids in array list
	 */
	private ArrayList<Integer> pageCollPageId;
	/**
	 * check if read aloud audio is playing or not
	 */
	private boolean readAloudAudioPlaying;
	
	private ArrayList<ThumbnailVO> thumbnailColl;
	
	private ArrayList<ThumbnailVO> thumbnailCollForMobile;

	/**
	 * NONE until setPreviousReadAloudType records a mode.
	 */
	private ReadAloudType previousReadAloudType = ReadAloudType.NONE;
	/**
	 * holds the start time on the current page
	 */
	private String startTimeOnPage;
	/**
	 * Holds the open time stamp of the book
	 */
	private String openTimeStamp;
	/**
	 * holds the type of audio link
	 */
	private String audioBookType = "";

	public int mCurrentPageReadAloudAudioPlayedLinkCount = 0;
	/**
	 * Used to store whether book is viewing in swipe view
	 */
	private boolean swipeView = false;

	/**
	 * Used to store whether the answer is correct
	 */
	private boolean correctAnswer = true;
	/**
	 * Used to store whether book is encrypted
	 */
	private boolean bookEncrypted = true;

	private boolean searchModeEnabled = false;

	public boolean mIsPhysicalPackageAvailable = false;

	private boolean prepackedBook = false;

	private boolean classAssociated = false;

	private boolean pentoolBarOpen;

	private boolean teacherActive;

	private String seriesTitle;

	private String publisherName;

	private String direction;
	
	private String arLevel;
	
	private String interestLevel;
	
	private String copyRightYear;
	
	private String lexileMeasure;
	
	private String metaDataPages;

	private String bookMode;

	private String bookSource;

	private String bookFilePath;

	private long categoryId;

	private BOOK_TYPE bookType;

	/**
	 * this flag denotes book is downloaded or not
	 */
	private boolean bookDownloaded = false;

	/**
	 * this flag denotes book is downloading or not
	 */
	private boolean bookDownloading;

	/**
	 * class list of the book
	 */
	private ArrayList<IClass> classList;

	private String language;

	/**
	 * Reported as "0" until a size is set.
	 */
	private String bookFileSize = "0";

	private String bookIsbn;

	private String bookAssetType;

	private String authorName;

	private String categoryName;

	private boolean bookEncrypt = false;

	private String dictionaryId;

	private String readItemId;

	private String chapterAccess;

	private String chapterName;

	private String previewUri;

	private ReadAloudStateControlListener readAloudStateListener;

	/**
	 * private variable to hold the page load listener
	 */
	private PageLoadListener pageLoadListener;

	/**
	 * private variable to hold the audio links of the current page
	 */
	private ArrayList<LinkVO> readAloudCurrentPageLinkList = new ArrayList<LinkVO>();

	/**
	 * private variable to hold the number of pages in book
	 */
	private int bookPages;

	/**
	 * private variable to hold book collection id
	 */
	private int bookCollectionId;

	private RelativeLayout view; // to handle relative layout for handle single
									// tap

	private boolean readAloudReadMeModeFromOnCompletion;

	public KitabooRalreDex() {
		BookState initialState = BookState.NOT_STARTED;
		new ArrayList<Object>();
		// The listener list has to exist before addPopUpVisibilityListener is called, because that
		// method does not check for null.
		popUpVisibilityListeners = new ArrayList<SoftReference<PopUpVisibilityListener>>();
	}
	
	/**
	 * Keeps the order of the page list, so index i of the result matches index i of the pages.
	 */
	private ArrayList<Integer> toPageIds(ArrayList<PDFPage> pdfPages){
		ArrayList<Integer> pageColl = new ArrayList<Integer>();
		for(PDFPage page:pdfPages){
			pageColl.add(page.getPageID());
		}
		return pageColl;
	}
	
	private ArrayList<TableOfTEKSVo> teksColl = new ArrayList<TableOfTEKSVo>();

	private ArrayList<TableOfELPSVo> elpsColl = new ArrayList<TableOfELPSVo>();

	private ArrayList<TableOfCCVo> ccColl = new ArrayList<TableOfCCVo>();

	private ArrayList<TableOfExternalResourcesVo> externalResourcesColl = new ArrayList<TableOfExternalResourcesVo>();

	private ArrayList<UserChapterVO> internalResourcesColl = new ArrayList<UserChapterVO>();
	
	@Override
	public ArrayList<TableOfTEKSVo> getTekscoll() {
		return teksColl;
	}

	public void setInternalResourcesCOLL(ArrayList<UserChapterVO> internalResourcesCOLL) {
		internalResourcesColl = internalResourcesCOLL;
	}

	public void setExternalResourcesCOLL(ArrayList<TableOfExternalResourcesVo> externalResourcesCOLL) {
		externalResourcesColl = externalResourcesCOLL;
	}

	public void setELPSCOLL(ArrayList<TableOfELPSVo> ELPSCOLL) {
		elpsColl = ELPSCOLL;
	}

	public void setCCCOLL(ArrayList<TableOfCCVo> CCCOLL) {
		ccColl = CCCOLL;
	}

	public void setTEKSCOLL(ArrayList<TableOfTEKSVo> TEKSCOLL) {
		teksColl = TEKSCOLL;
	}
	
	public ArrayList<AudioSyncWordInfo> _getAudioSyncWordInfos() {
		return audioSyncWordInfos;
	}

	public void setAudioSyncWordInfos(ArrayList<AudioSyncWordInfo> audioSyncWordInfos) {
		this.audioSyncWordInfos = audioSyncWordInfos;
	}

	/**
	 * Restores the mode saved by setPreviousReadAloudType. While nothing has been saved, the
	 * default is NONE, so this clears every read-aloud flag.
	 */
	public void setLastReadAloudType() {
		this.setReadAloudType(this.previousReadAloudType);
	}

	/**
	 * Arraylist that holds link data
	 */
	private ArrayList<LinkVO> linkData = new ArrayList<LinkVO>();

	public ArrayList<LinkVO> getLinkData() {
		return linkData;
	}

	public void setLinkData(ArrayList<LinkVO> linkData) {
		this.linkData = linkData;
	}

	/**
	 * Arraylist to hold user chapter details
	 */
	private ArrayList<UserChapterVO> torUserVoList;

	public ArrayList<UserChapterVO> getTorUserVoList() {
		return torUserVoList;
	}

	public void setTorUserVoList(ArrayList<UserChapterVO> torUserVoList) {
		this.torUserVoList = torUserVoList;
	}

	/**
	 * setter for reader type
	 */
	public void setBooktype(EBookType readerType) {
		this.readerType = readerType;
	}

	@Override
	public long getBookID() {
		return bookId;
	}

	@Override
	public String getBookCollectionTitle() {
		return null;
	}

	@Override
	public ArrayList<TableOfContentVO> getTocdata() {
		return tocData;
	}

	@Override
	public ArrayList<SearchItemVO> getSearchlist() {
		return searchList;
	}

	/**
	 * Setter for the search list
	 * 
	 * @param searchlist
	 */
	public void setSearchlist(ArrayList<SearchItemVO> searchlist) {
		this.searchList = searchlist;
	}

	@Override
	public EBookType getReaderType() {
		return readerType;
	}

	/**
	 * Returns the thumbnail list stored by setAllBookPagesColl, not the PDFPage list held in
	 * allPageColl.
	 */
	@Override
	public ArrayList<ThumbnailVO> getallBooksPagesCollection() {
		return getBookAllPagesColl();
	}

	/**
	 * Returns the same list as getmThumbnailColl and getThumbnailColl, which share one field.
	 */
	@Override
	public ArrayList<ThumbnailVO> getallthumbanail() {
		return getmThumbnailColl();
	}

	public void setTocdata(ArrayList<TableOfContentVO> epubTocdata) {
		this.tocData = epubTocdata;
	}
	/**
	 * setter for book id
	 * 
	 * @param _bookId
	 */
	public void setBookID(long _bookId) {
		this.bookId = _bookId;
	}

	/**
	 * getter for ISBN no
	 * 
	 * @return
	 */
	public String getIsbnNO() {
		return isbnNo;
	}

	/**
	 * setter for ISBN no
	 * 
	 * @param _isbnNo
	 */
	public void setIsbnNO(String _isbnNo) {
		this.isbnNo = _isbnNo;
	}

	/**
	 * getter to return whether book is encryted or not
	 * 
	 * @return
	 */
	public boolean isEncryted() {
		return encrypted;
	}

	/**
	 * setter for encrypted or not
	 * 
	 * @param _encrypted
	 */
	public void setEncryted(boolean _encrypted) {
		this.encrypted = _encrypted;
	}

	/**
	 * getter for DB path
	 * 
	 * @return
	 */
	public String getBookDbPath() {
		return bookDbPath;
	}

	/**
	 * setter for DB path
	 * 
	 * @param _bookDbPath
	 */
	public void setBookDbPath(String _bookDbPath) {
		this.bookDbPath = _bookDbPath;
	}

	/**
	 * getter for PDF path
	 * 
	 * @return
	 */
	public String getBookPdfPath() {
		return bookPdfPath;
	}

	/**
	 * setter for PDF path
	 * 
	 * @param _bookPdfPath
	 */
	public void setBookPdfPath(String _bookPdfPath) {
		this.bookPdfPath = _bookPdfPath;
	}

	/**
	 * return search highlight pageid
	 * 
	 * @return
	 */
	public int getSerachPageID() {
		return searchPageId;
	}

	/**
	 * method to set search pageid
	 * 
	 * @param _serachPageID
	 */
	public void setSerachPageID(int _serachPageID) {
		this.searchPageId = _serachPageID;
	}

	/**
	 * @return all pages of the book
	 */
	@Override
	public ArrayList<? extends IPage> getAllPageColl() {
		return allPageColl;
	}

	@Override
	public ArrayList<LinkVO> getLinkColl() {
		// Delegates to the list stored by setLinkData, which starts out empty rather than null.
		return this.getLinkData();
	}
	
	@Override
	public ArrayList<AudioSyncWordInfo> getaudioSyncWordInfos() {
		return this._getAudioSyncWordInfos();
	}
	
	@Override
	public ArrayList<UserChapterVO> getBookTorUserVoList() {
		return this.getTorUserVoList();
	}
	
	/**
	 * The ids are derived before the list is stored, so a null list throws inside toPageIds and
	 * neither field changes. Pages with ids 5, 7 and 9 give [5, 7, 9].
	 */
	public void setAllPageColl(ArrayList<PDFPage> allPageColl) {
		setPageCollPageID(toPageIds(allPageColl));
		this.allPageColl = allPageColl;
	}

	/**
	 * hold pageids in arraylist
	 * 
	 * @param pageCollPageID
	 */
	public void setPageCollPageID(ArrayList<Integer> pageCollPageID) {
		this.pageCollPageId = pageCollPageID;
	}

	/**
	 * @return current pageid
	 */
	public int getCurrentPageID() {
		return currentPageId;
	}

	public boolean isIsReadAloudAutoPlay() {
		return readAloudAutoPlay;
	}

	public boolean isReadToMe() {
		return readToMe;
	}

	public ArrayList<WordRectVO> getSearchRects() {
		return searchRects;
	}

	private ArrayList<WordRectVO> searchRects = new ArrayList<WordRectVO>();

	/**
	 * Check if read aloud audio is playing or not
	 */
	public boolean isReadAloudAudioPlaying() {

		return readAloudAudioPlaying;
	}

	/**
	 * Setter for isReadAloudAudioPlaying variable
	 */
	public void setReadAloudAudioPlaying(boolean mIsReadAloudAudioPlaying) {
		this.readAloudAudioPlaying = mIsReadAloudAudioPlaying;

	}

	/**
	 * return start time on the current page
	 * 
	 * @return
	 */
	public String getStartTimeOnPage() {
		return startTimeOnPage;
	}

	/**
	 * set start time on the current page
	 * 
	 * @param _startTimeOnPage
	 */
	public void setStartTimeOnPage(String _startTimeOnPage) {
		startTimeOnPage = _startTimeOnPage;
	}

	/**
	 * set open time stamp of the book
	 * 
	 * @param _openTimeStamp
	 */
	public void setOpenTimeStamp(String _openTimeStamp) {
		openTimeStamp = _openTimeStamp;
	}

	/**
	 * Holds the AudioSyncWordInfo for the current book
	 */
	private ArrayList<AudioSyncWordInfo> audioSyncWordInfos;

	/**
	 * get open time stamp of the book
	 * 
	 * @return
	 */
	public String getOpenTimeStamp() {
		return openTimeStamp;
	}

	/**
	 * get audio type
	 * 
	 * @return
	 */
	public String getAudioBookType() {
		return audioBookType;
	}

	/**
	 * hold audio type
	 * 
	 * @param _audioBookType
	 */
	public void setAudioBookType(String _audioBookType) {
		audioBookType = _audioBookType;
	}

	/**
	 * to get thumbnail collection
	 * 
	 * @return
	 */
	@Override
	public ArrayList<ThumbnailVO> getmThumbnailColl() {
		return thumbnailColl;
	}

	/**
	 * to set thumbnail collection
	 * 
	 * @param _thumbnailColl
	 */
	public void setmThumbnailColl(ArrayList<ThumbnailVO> _thumbnailColl) {
		thumbnailColl = _thumbnailColl;
	}

	/**
	 * to get thumbnails for mobile
	 * 
	 * @return
	 */
	@Override
	public ArrayList<ThumbnailVO> getmThumbnailCollformobile() {
		return thumbnailCollForMobile;
	}

	/**
	 * set thumbanail for mobile
	 * 
	 * @param _thumbnailCollForMobile
	 */

	public void setmThumbnailCollformobile(
			ArrayList<ThumbnailVO> _thumbnailCollForMobile) {
		thumbnailCollForMobile = _thumbnailCollForMobile;
	}

	/**
	 * Returns user modal from it classes based on user ID
	 * 
	 * @param userID
	 * @return
	 */
	public IUser getUserVO(long userID) {

		IUser mccUserVO = null;
		try {
			// Any exception raised during the scan, including one from a null class list after
			// destroy, is swallowed. The user found so far is returned, or null if there is none.
			for (IClass classVo : highlightClassList) {

				for (IUser userVO : classVo.getStudentList()) {

					if (userVO.getUserID() == userID) {
						mccUserVO = userVO;
						break;
					}

				}

			}

		} catch (Exception e) {
			// keep the user found so far
		}

		return mccUserVO;
	}

	/**
	 * Clear all class list and user list to delete all the highlights,
	 * underline and notes
	 */
	@Override
	public void destroy() {

		// The list is cleared in place, so any caller that still holds it also sees it empty.
		// Afterwards getHighlightClassList returns null until setClassListFromResponse stores a
		// new list.
		if (highlightClassList != null)
			highlightClassList.clear();

		highlightClassList = null;
		
	}

	/**
	 * Return view which contains webview as child to handle single tap
	 * 
	 * @return
	 */
	public RelativeLayout getView() {
		return view;
	}

	/**
	 * Set relative layout as view which contains webview to handle single tap
	 * over webview
	 * 
	 * @param mView
	 */

	public void setView(RelativeLayout mView) {
		this.view = mView;
	}

	/**
	 * This is variable of swipe flow. This variable is used to check whether
	 * book is viewing in swipe view or not
	 */

	public boolean isSwipeView() {
		return swipeView;
	}

	/**
	 * Here the supplied value is being stored in variable. This flag is used to
	 * check whether book is viewing in swipe view or not
	 */

	public void setSwipeView(boolean mSwipeView) {
		this.swipeView = mSwipeView;
	}

	/**
	 * To check whether book is teacher exclusive
	 * 
	 * @return
	 */
	public boolean isTeacherExclusive() {
		return teacherExclusive;
	}

	/**
	 * To set whether book is teacher exclusive
	 * 
	 * @param isTeacherExclusive
	 */
	public void setTeacherExclusive(boolean isTeacherExclusive) {
		this.teacherExclusive = isTeacherExclusive;
	}

	/**
	 * Returns whether book is encrypted
	 */
	public boolean isBookEncripted() {
		return bookEncrypted;
	}

	/**
	 * Set whether book is encrypted
	 * 
	 * @param isBookEncripted
	 */
	public void setBookEncripted(boolean isBookEncripted) {
		this.bookEncrypted = isBookEncripted;
	}

	/**
	 * Returns whether search mode is enabled
	 */
	public boolean isSearchModeEnable() {
		return searchModeEnabled;
	}

	/**
	 * Sets whether search mode is enabled
	 */
	public void setSearchModeEnable(boolean searchModeEnable) {
		this.searchModeEnabled = searchModeEnable;
	}

	public boolean isCorrectAnswer() {
		return correctAnswer;
	}

	public void setCorrectAnswer(boolean isCorrect) {
		this.correctAnswer = isCorrect;
	}

	public ArrayList<Integer> getPageCollPageID() {
		return pageCollPageId;
	}

	private boolean teacherExclusive = false;

	/**
	 * Shares the field used by getmThumbnailColl and setmThumbnailColl, so a set through either
	 * pair is seen by both.
	 */
	public ArrayList<ThumbnailVO> getThumbnailColl() {
		return thumbnailColl;
	}

	public void setThumbnailColl(ArrayList<ThumbnailVO> thumbnailColl) {
		this.thumbnailColl = thumbnailColl;
	}
	
	private ArrayList<IClass> highlightClassList = new ArrayList<IClass>();
	
	public ArrayList<IClass> getHighlightClassList() {
		return highlightClassList;
	}

	/**
	 * userID is not read. The given list replaces the current one and is stored as passed.
	 */
	public void setClassListFromResponse(long userID, ArrayList<IClass> list) {
		highlightClassList = list;
	}

	private ArrayList<SoftReference<PopUpVisibilityListener>> popUpVisibilityListeners;
	private boolean toolbarOpen;

	public boolean isToolbarOpen() {
		return toolbarOpen;
	}

	/**
	 * Listeners are held through soft references, so the garbage collector may reclaim them under
	 * memory pressure. Entries are never removed here. Adding the same listener twice makes
	 * closePopUp call it twice.
	 */
	public void addPopUpVisibilityListener(
			PopUpVisibilityListener popUpVisibilityListener) {
		popUpVisibilityListeners
				.add(new SoftReference<PopUpVisibilityListener>(
						popUpVisibilityListener));
	}

	/**
	 * hint pop up close when tools open
	 */
	public void closePopUp() {
		if (popUpVisibilityListeners != null) {

			// Entries whose referent has already been reclaimed are skipped, not removed.
			for (int i = 0; i < popUpVisibilityListeners.size(); i++) {
				PopUpVisibilityListener listener = popUpVisibilityListeners.get(i).get();
				if (listener != null) {
					listener.closePopUp();
				}
			}
		}
	}

	/**
	 * To get and set audio playing status
	 */
	private boolean audioPlaying = false;

	/**
	 * set audio playing status
	 * 
	 * @param value
	 */
	public void setAudioIsPlaying(boolean value) {
		audioPlaying = value;
	}

	/**
	 * get audio playing status
	 * 
	 * @return
	 */
	public boolean getAudioIsPlaying() {
		return audioPlaying;
	}

	/**
	 * Set teacher active / inactive status
	 * 
	 * @param value
	 */
	public void setIsTeacherActive(boolean value) {
		teacherActive = value;
	}

	/**
	 * Get teacher active / inactive status
	 * 
	 * @return
	 */
	public boolean getIsTeacherActive() {
		return teacherActive;
	}

	/**
	 * Get pen tool bar open status
	 * 
	 * @return
	 */
	public boolean getPentoolBarOpen() {
		return pentoolBarOpen;
	}

	/**
	 * Set current page ID
	 * 
	 * @param pageID
	 */
	public void setCurrentPageID(int pageID) {
		currentPageId = pageID;
	}

	/**
	 * Get page index for the given page id, 0 if it is not found
	 * 
	 * @param pageID
	 */
	public int getPageIndexFromPageID(int pageID) {

		// A page id that is not found returns 0, which cannot be told apart from the first page.
		// setAllPageColl must run first, because a null page list throws here.
		for (int i = 0; i < allPageColl.size(); i++) {

			if (allPageColl.get(i).getPageID() == pageID) {
				return i;
			}
		}

		return 0;
	}

	public int getSharedNewNoteCount() {
		return sharedNewNoteCount;
	}

	private int sharedNewNoteCount = 0;
	
	private int searchSecondPageId;

	
	public ArrayList<WordRectVO> getSearchSecondPageRects() {
		return searchSecondPageRects;
	}

	private ArrayList<WordRectVO> searchSecondPageRects;

	public void setSearchHighlightSecondPageRects(
			ArrayList<WordRectVO> mSearchSecondPageRects) {
		this.searchSecondPageRects = mSearchSecondPageRects;
	}

	/**
	 * Method sets the search highlight rectangles
	 */

	public void setSearchHighlightRects(ArrayList<WordRectVO> searchRects) {
		this.searchRects = searchRects;
	}

	/**
	 * The lists are emptied in place rather than replaced, so lists handed out by the getters also
	 * become empty. Null lists are skipped.
	 */
	public void cleareSearchHighlightsRects() {
		if (searchRects != null)
			searchRects.clear();
		if (searchSecondPageRects != null)
			searchSecondPageRects.clear();
	}

	/**
	 * get second page id for search highlight
	 * 
	 * @return
	 */

	public int getSearchSecondPageID() {
		return searchSecondPageId;
	}

	/**
	 * set second page id for search highlight
	 * 
	 * @param mSearchSecondPageID
	 */
	public void setSearchSecondPageID(int mSearchSecondPageID) {
		this.searchSecondPageId = mSearchSecondPageID;
	}

// this variable store the value of current teacher assessment(enable/disable)
	private int currentTeacherAssessment = 0;
	private boolean autoScroll = false;
	private boolean externalMarkUpClicked = false;

	/**
	 * returns the current teacher assessment value
	 * 
	 * @return
	 */
	public int getCurrentTeacherAssesment() {
		return currentTeacherAssessment;
	}

	/**
	 * Set value
	 * 
	 * @param currentTeacherAssesment
	 */
	public void setCurrentTeacherAssesment(int currentTeacherAssesment) {
		this.currentTeacherAssessment = currentTeacherAssesment;
	}

	/**
	 * -1 until a temporary page id is set.
	 */
	private int tempCurrentPageId = -1;
	private boolean letMeRead;

	/**
	 * The previous pageid is not stored; this does nothing
	 * 
	 * @param pageID
	 */
	public void setPreviousPageID(int pageID) {
	}

	/**
	 * getter for temp current page id
	 * 
	 * @return tempCurrentPageId
	 */

	public int getTempCurrentPageID() {
		return tempCurrentPageId;
	}

	/**
	 * setter for temp current page id
	 * 
	 * @param mTempCurrentPageID
	 */

	public void setTempCurrentPageID(int mTempCurrentPageID) {
		this.tempCurrentPageId = mTempCurrentPageID;
	}

	/**
	 * 
	 * @return true if isLetMeRead flag is true
	 */

	public boolean isLetMeRead() {
		return letMeRead;
	}

	/**
	 * add a read aloud listener to get callback on read aloud state changes
	 * 
	 * @param listener
	 *            ReadAloudStateControlListener
	 */

	public void addReadAloudStateChangedListener(
			ReadAloudStateControlListener listener) {
		// Only one listener is kept, so each call replaces the previous one.
		readAloudStateListener = listener;
	}

	/**
	 * To notify about the change in the read aloud state
	 * 
	 * @param newState
	 */

	public void notifyReadAloudStateChange(int newState) {

		// A state change with no registered listener is dropped silently.
		if (readAloudStateListener != null) {

			readAloudStateListener.ReadAloudStateChanged(newState);
		}
	}

	/**
	 * add a page load listener to get callback on page load events
	 * 
	 * @param listener
	 *            PageLoadListener
	 */

	public void addPageLoadListener(PageLoadListener listener) {

		// Only one listener is kept, so each call replaces the previous one.
		this.pageLoadListener = listener;
	}

	/**
	 * To notify the page load listener
	 */

	public void notifyPageLoadListener() {

		if (pageLoadListener != null) {
			pageLoadListener.onPageLoaded();
		}
	}

	/**
	 * to set flag for "read aloud" type
	 * 
	 * @param type
	 */

	public void setReadAloudType(ReadAloudType type) {

		// All three mode flags are cleared before the switch, so at most one mode is ever on. NONE
		// leaves all of them false. A null type throws a NullPointerException at the switch, after
		// the flags have already been cleared.
		this.readAloudAutoPlay = false;
		this.readToMe = false;
		letMeRead = false;
		
		switch (type) {
		case LETMEREAD:
			letMeRead = true;
			break;

		case AUTOPLAY:
			this.readAloudAutoPlay = true;
			break;

		case READTOME:
			readToMe = true;
			break;
		}
	}

	/**
	 * To get value of IsReadAloudReadMeModeCalledFromOnCompletion
	 * 
	 * @return isReadAloudReadMeModeCalledFromOnCompletion
	 */
	public boolean isReadAloudReadMeModeCalledFromOnCompletion() {

		return readAloudReadMeModeFromOnCompletion;
	}

	/**
	 * To set value of IsReadAloudReadMeModeCalledFromOnCompletion flag
	 * 
	 * @param mIsReadAloudReadMeModeCalledFromOnCompletion
	 */
	public void setIsReadAloudReadMeModeCalledFromOnCompletion(
			boolean mIsReadAloudReadMeModeCalledFromOnCompletion) {
		readAloudReadMeModeFromOnCompletion = mIsReadAloudReadMeModeCalledFromOnCompletion;
	}

	/**
	 * Holds the audio link list for the current page
	 * 
	 * @return ReadAloudCurrentPageAudioLinkList
	 */
	public ArrayList<LinkVO> getReadAloudCurrentPageAudioLinkList() {

		return readAloudCurrentPageLinkList;
	}

	/**
	 * The count is also a public field, so it can change without going through
	 * setCurrentPageReadAloudAudioPlayedLinkCount.
	 */
	public int getCurrentPageReadAloudAudioPlayedLinkCount() {
		return mCurrentPageReadAloudAudioPlayedLinkCount;
	}

	/**
	 * Increments the current page read aloud link count or resets it
	 * 
	 * @param isLinkOpened
	 */

	public void setCurrentPageReadAloudAudioPlayedLinkCount(
			boolean isLinkOpened) {
		// Each opened link adds one, and any false call resets the count to 0. For example, the
		// calls true, true, false, true leave the count at 1.
		if (isLinkOpened) {

			++mCurrentPageReadAloudAudioPlayedLinkCount;

		} else {

			mCurrentPageReadAloudAudioPlayedLinkCount = 0;
		}
	}

	public boolean isAutoScroll() {
		return autoScroll;
	}

	public void setAutoScroll(boolean isAutoScroll) {
		this.autoScroll = isAutoScroll;
	}

	public boolean isExternalMarkUpClicked() {
		return externalMarkUpClicked;
	}

	public void setExternalMarkUpClicked(boolean isExternalMarkUpClicked) {
		this.externalMarkUpClicked = isExternalMarkUpClicked;
	}

	/**
	 * To set previous read aloud type, or reset it to NONE
	 * 
	 * @param isLinkOpenedFromSectionVideo
	 */

	public void setPreviousReadAloudType(boolean isLinkOpenedFromSectionVideo) {

		// A link opened from a section video always resets the saved mode to NONE. Otherwise the
		// flags are checked in a fixed order, and the first one set wins. If no flag is set, the
		// previously saved type stays unchanged rather than becoming NONE.
		if (isLinkOpenedFromSectionVideo) {

			previousReadAloudType = ReadAloudType.NONE;

		} else if (letMeRead) {
			previousReadAloudType = ReadAloudType.LETMEREAD;
		} else if (readToMe) {
			previousReadAloudType = ReadAloudType.READTOME;
		} else if (readAloudAutoPlay) {
			previousReadAloudType = ReadAloudType.AUTOPLAY;
		}
	}

	// enum for read aloud type
	public enum ReadAloudType {

		NONE, LETMEREAD, AUTOPLAY, READTOME;

	}

	@Override
	public void setCopyRightYear(String copyRightYear) {
		this.copyRightYear = copyRightYear;
	}

	// metadata related methods
	@Override
	public String getCopyRightYear() {
		return copyRightYear;
	}

	@Override
	public void setSeriesTitle(String seriesTitle) {
		this.seriesTitle = seriesTitle;
	}

	@Override
	public String getSeriesTitle() {
		return seriesTitle;
	}

	@Override
	public void setDirection(String direction) {
		this.direction = direction;
	}

	@Override
	public String getDirection() {
		return direction;
	}

	@Override
	public void setARLevel(String arLevel) {
		this.arLevel = arLevel;
	}

	@Override
	public String getARLevel() {
		return arLevel;
	}

	@Override
	public void setLexileMeasure(String lexileMeasure) {
		this.lexileMeasure = lexileMeasure;
	}

	@Override
	public String getLexileMeasure() {
		return lexileMeasure;
	}

	@Override
	public void setShowFolio(boolean showFolio) {
		this.showFolio = showFolio;
	}

	@Override
	public boolean isShowFolio() {
		return showFolio;
	}

	@Override
	public void setInterestLevel(String interestLevel) {
		this.interestLevel = interestLevel;
	}

	@Override
	public String getInterestLevel() {
		return interestLevel;
	}

	@Override
	public void setPublisherName(String publisherName) {
		this.publisherName = publisherName;
	}

	@Override
	public String getPublisherName() {
		return publisherName;
	}

	@Override
	public void setMetaDataPages(String metaDataPage) {
		metaDataPages = metaDataPage;
	}

	@Override
	public String getMetaDataPages() {
		return metaDataPages;
	}

	private int maxWords;

	private int maxHighlight;

	@Override
	public int getMaxWords() {
		return maxWords;
	}

	@Override
	public void setMaxWords(int maxWords) {
		this.maxWords = maxWords;
	}

	@Override
	public int getMaxHighlight() {
		return maxHighlight;
	}

	@Override
	public void setMaxHighlight(int maxHighlight) {
		this.maxHighlight = maxHighlight;
	}

	/**
	 * Set to true if book is bundled prepacked book
	 * 
	 * @param _isPrepackedBook
	 */
	public void setPrepackedBook(boolean _isPrepackedBook) {
		this.prepackedBook = _isPrepackedBook;
	}

	private boolean showFolio;

	@Override
	public boolean IsPrepackedBook() {

		return this.prepackedBook;
	}

	/**
	 * overriden getter for downloaded or not
	 * 
	 * @return
	 */
	@Override
	public boolean isBookDownloaded() {
		return this.bookDownloaded;
	}

	/**
	 * setter for downloaded or not
	 */
	public void setBookDownloaded(boolean _bookdownloaded) {
		this.bookDownloaded = _bookdownloaded;

	}

	@Override
	public String getDescription() {
		return this.description;
	}

	/** setter for the book description */
	public void setDescription(String _description) {
		this.description = _description;
	}

	private String description;

	/**
	 * return the previous version of book
	 * 
	 * @return
	 */
	@Override
	public String getPreviousBookVersion() {
		return this.previousBookVersion;
	}

	/**
	 * Sets the previous version of book
	 * 
	 * @param previousBookVersion
	 */
	public void setPreviousBookVersion(String previousBookVersion) {
		this.previousBookVersion = previousBookVersion;
	}

	/**
	 * Updated book version
	 * 
	 * @param updateBookVersion
	 */
	public void setUpdatedBookVersion(String updateBookVersion) {
		this.updatedBookVersion = updateBookVersion;
	}

	/**
	 * overriden getter method to get the updated version of book
	 * 
	 * @return
	 */
	@Override
	public String getUpdatedBookVersion() {
		return this.updatedBookVersion;
	}

	/**
	 * Both version strings start at "1.0" until they are set.
	 */
	private String previousBookVersion = "1.0";

	private String updatedBookVersion = "1.0";

	@Override
	/**
	 * overridden getter method to get the category name
	 */
	public String getCategoryName() {
		return this.categoryName;
	}

	/**
	 * overriden setter method for category name
	 */
	@Override
	public void setCategoryName(String _categoryName) {
		this.categoryName = _categoryName;
	}

	/**
	 * overriden method of IBook interface
	 */
	@Override
	public String getBookTitle() {
		return this.bookTitle;
	}

	/**
	 * method to set the book title
	 */
	@Override
	public void setBookTitle(String _bookTitle) {
		this.bookTitle = _bookTitle;

	}

	private String bookTitle;

	/**
	 * overridden method of IBook to get book encryption property
	 */
	@Override
	public boolean isBookEncrypt() {
		return bookEncrypt;
	}

	/**
	 * overriden method of IBook interface
	 */
	@Override
	public void setBookEncrypt(boolean isEncrypt) {
		this.bookEncrypt = isEncrypt;
	}

	@Override
	public boolean IsClassAssociated() {

		return this.classAssociated;
	}

	
	/**
	 * Sets whether a class is associated with the book
	 * 
	 * @param isClassAssociated
	 */
	public void setClassAssociated(boolean isClassAssociated) {

		this.classAssociated = isClassAssociated;
	}

	@Override
	public ArrayList<IClass> getClassList() {
		return this.classList;
	}

	/**
	 * Sets the class list of the book
	 * 
	 * @param list
	 */
	public void setClassList(ArrayList<IClass> list) {
		this.classList = list;
	}

	@Override
	public String getLanguage() {

		return language;
	}

	@Override
	public void setLanguage(String lang) {
		this.language = lang;
	}

	@Override
	public void setBookFileSize(String _fileSize) {
		this.bookFileSize = _fileSize;

	}

	@Override
	public String getBookFileSize() {
		return this.bookFileSize;
	}

	@Override
	public String getBookISBN() {
		return bookIsbn;
	}

	public void setBookISBN(String ISBN) {
		bookIsbn = ISBN;
	}

	@Override
	public String getThumbURI() {
		return thumbUri;
	}

	@Override
	public String getAuthorName() {
		return authorName;
	}

	@Override
	public boolean isBookDownloading() {

		return this.bookDownloading;
	}

	@Override
	public long getCategoryID() {
		return categoryId;
	}

	@Override
	public void setCategoryID(long categoryId) {
		this.categoryId = categoryId;

	}

	@Override
	public void setDictionaryId(String dictionaryId) {

		this.dictionaryId = dictionaryId;
	}

	@Override
	public String getDictionaryId() {
		return dictionaryId;
	}

	@Override
	public void setReadItemId(String readItemId) {

		this.readItemId = readItemId;
	}

	@Override
	public String getReadItemId() {
		return readItemId;
	}

	@Override
	public void setBookAssetType(String bookAssetType) {

		this.bookAssetType = bookAssetType;
	}

	@Override
	public String getBookAssetType() {

		return bookAssetType;
	}

	@Override
	public void setBookMode(String bookMode) {

		this.bookMode = bookMode;
	}

	@Override
	public String getBookMode() {

		return bookMode;
	}

	@Override
	public void setBookSource(String bookSource) {

		this.bookSource = bookSource;
	}

	@Override
	public String getBookSource() {

		return bookSource;
	}

	@Override
	public void setBookFilePath(String filePath) {

		this.bookFilePath = filePath;
	}

	@Override
	public String getBookFilePath() {

		return bookFilePath;
	}

	@Override
	public void setBookPages(int pages) {

		this.bookPages = pages;
	}

	@Override
	public int getBookPages() {
		return bookPages;
	}

	@Override
	public void setBookCollectionID(int collectId) {

		this.bookCollectionId = collectId;
	}

	@Override
	public int getBookCollectionID() {
		return bookCollectionId;
	}

	private String thumbUri;
	
	private String collectionThumbnail;

	public void setAuthorName(String authorName) {
		this.authorName = authorName;

	}
	
	@Override
	public void setBookCollectionThumbnail(String thumbnail) {

		this.collectionThumbnail  = thumbnail;
	}

	@Override
	public String getBookCollectionThumbnail() {

		
		return collectionThumbnail;
		}

	public void setThumbURI(String thumbURI) {
		this.thumbUri = thumbURI;
	}

	/**
	 * Always false; the field mIsPhysicalPackageAvailable is not read here.
	 */
	@Override
	public boolean IsPhysicalPackageAvailable() {
		return false;
	}

	@Override
	public BOOK_TYPE getBookType() {

		return bookType;
	}

	public void setBookType(BOOK_TYPE _bookType) {
		this.bookType = _bookType;
	}

	
	private ArrayList<ThumbnailVO> bookAllPagesColl;

	/**
	 * 
	 * @return bookAllPagesColl
	 */

	public ArrayList<ThumbnailVO> getBookAllPagesColl() {

		return bookAllPagesColl;
	}

	/**
	 * Sets all pages thumbnail collection
	 * 
	 * @param bookAllPagesColl
	 */

	public void setAllBookPagesColl(ArrayList<ThumbnailVO> bookAllPagesColl) {

		this.bookAllPagesColl = bookAllPagesColl;
	}
	
	@Override
	public String getClassJsonList() {

		return classJsonList;
	}

	@Override
	public void setClassJsonList(String JsonList) {
		this.classJsonList = JsonList;
	}

	
	private String classJsonList;

	/**
	 * The current state is not tracked for this book
	 * 
	 * @return always null
	 */
	@Override
	public BookState getCurrentState() {
		return null;
	}

	/**
	 * The current state is not tracked for this book; the value is ignored
	 * 
	 * @param cStateOfBook
	 */
	@Override
	public void setCurrentState(BookState cStateOfBook) {
	}

	@Override
	public void setBookChapterAccess(String chapterAccess) {
		this.chapterAccess = chapterAccess;
	}

	@Override
	public String getBookChapterAccess() {

		return chapterAccess;
	}

	/**
	 * Returns the same list as getTekscoll, the one stored by setTEKSCOLL.
	 */
	@Override
	public ArrayList<TableOfTEKSVo> getTableOfTEKSVo() {
		return teksColl;
	}

	@Override
	public ArrayList<TableOfELPSVo> getTableOfELPSVo() {
		return elpsColl;
	}

	@Override
	public ArrayList<TableOfCCVo> getTableOfCCVo() {
		return ccColl;
	}

	@Override
	public ArrayList<TableOfExternalResourcesVo> getExternalResourcesVocoll() {
		return externalResourcesColl;
	}

	@Override
	public ArrayList<UserChapterVO> getInternalResourcesCOLLVo() {
		return internalResourcesColl;
	}

	@Override
	public void setEpubEncryptionType(String encryptionType) {
		
	}

	@Override
	public String getEpubEncryptionType() {
		return null;
	}

	@Override
	public Date getBookTimestampInDate() {
		return null;
	}

	@Override
	public String getChapterName() {
		return chapterName;
	}

	@Override
	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	@Override
	public String getPreviewUri() {
		return previewUri;
	}

	@Override
	public void setPreviewUri(String previewUri) {
		this.previewUri = previewUri;
	}
	
	/**
	 * ReadAloudCompletionListener holds the reference of listener, which will be called on read aloud end
	 */

	private ReadAloudCompletionListener readAloudCompletionListener;

	/**
	 * add a read aloud completion listener to get callback on read aloud end
	 * 
	 * @param listener
	 *            ReadAloudCompletionListener
	 */
	public void addReadAloudCompletionListener(
			ReadAloudCompletionListener listener) {
		// Only one listener is kept, so each call replaces the previous one.
		readAloudCompletionListener = listener;
	}
	
	public void notifyReadAloudPlayingEnd(boolean isPageTurningEndCall) {

		// Does nothing while the completion listener is null.
		if (readAloudCompletionListener != null) {

			readAloudCompletionListener.setonReadAloudEndListener(isPageTurningEndCall);
		}
	}

	/**
	 * Returns the audio sync word infos that belong to the given link id
	 * 
	 * @param mLinkID
	 */

	
	public ArrayList<AudioSyncWordInfo> _getAudioSyncWordInfosByLinkId(long mLinkID) {

		ArrayList<AudioSyncWordInfo> mCurrentLinkAudioSyncInfoColl = new ArrayList<AudioSyncWordInfo>();

		// Builds a new list on every call, which is empty when no word matches the link id.
		// audioSyncWordInfos starts out null, so setAudioSyncWordInfos must be called first.
		for (int i = 0; i < _getAudioSyncWordInfos().size(); i++) {

			if (_getAudioSyncWordInfos().get(i).linkId == mLinkID) {

				mCurrentLinkAudioSyncInfoColl.add(_getAudioSyncWordInfos().get(i));
			}
		}

		return mCurrentLinkAudioSyncInfoColl;
	}

}
