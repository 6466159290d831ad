/*
 * Holds the reader's shared session state in one lazily created instance. That state covers
 * per-folio highlight, markup, pen-marker, protractor and bookmark collections, text annotation
 * views, search results, audio-sync data and reflowable EPUB parse caches. Most members are plain
 * accessors over fields. A group of setters also forwards its value to GlobalDataManager, and
 * several getters read from GlobalDataManager or ReaderSession rather than from the local field.
 * Two separate page histories live here: a cursor-based stack driven by updatePageHistory and the
 * previous/next history methods, and a list with a count driven by updateHistory, getPreviousPage
 * and getNextPage. destroy, clearEpubBookParseData and clearAllExecutors each reset a different
 * part of this state between books.
 */
package com.rentalio.commons.sdkDatamodel;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;
import android.graphics.RectF;
import android.util.Pair;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.rentalio.bookreader.views.link.LinkAudioView;
import com.rentalio.bookreader.views.link.LinkVideoView;
import com.rentalio.commons.Constants.EBookType;
import com.rentalio.commons.datamodel.AudioSyncWordInfo;
import com.rentalio.commons.datamodel.IPage;
import com.rentalio.commons.datamodel.KitabooRalreDex;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.PDFPage;
import com.rentalio.commons.datamodel.UserChapterVO;
import com.rentalio.commons.datamodel.UserPageVO;
import com.rentalio.commons.interfaces.IDestroyable;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.customui.Standard.TableOfExternalResourcesVo;
import com.rentalio.customui.bookreaderview.QuickAction;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.CFIContentVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.customui.interfaces.IClass;
import com.rentalio.customui.interfaces.IUser;
import com.rentalio.customui.pagescrollseekbar.ParentPageScrollSeekbarView;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.customui.popup.HighlightActionView;
import com.rentalio.customui.textAnnotation.AddActivateTextAnnotationOnTouchListener;
import com.rentalio.customui.textAnnotation.CustomFloatingActionButton;
import com.rentalio.customui.thumbnails.ThumbnailVO;
import com.rentalio.customui.toc.TableOfContentVO;
import com.rentalio.customui.toc.ThumbListVO;
import com.rentalio.customui.views.ScalableEditText;
import com.rentalio.epubreader.Utility.ReaderSession;
import com.rentalio.epubreader.datamodel.AudioVO;
import com.rentalio.epubreader.datamodel.BookVO;
import com.rentalio.epubreader.datamodel.SearchVos;
import com.rentalio.epubreader.datamodel.TableOfContent;
import com.rentalio.epubreader.datamodel.BookmarkRecord;
import com.rentalio.epubreader.datamodel.PageInfo;
import com.rentalio.epubreader.reflowableViewPager.PageContent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class SDKManager implements IDestroyable {

	/**
	 * Highlight lists keyed by folio id. setAllHighlightVO replaces a page's list, and
	 * clearHighlightVO empties it in place.
	 */
	private final HashMap<String, ArrayList<HighlightVO>> allHighlightVO;
	/**
	 * Bookmark lists keyed by an integer. In this class the map is only emptied by destroy;
	 * per-folio bookmarks live in bookmarkByFolio instead.
	 */
	private final HashMap<Integer, ArrayList<BookMarkVO>> bookmarkList;
	/**
	 * Pen-marker lists keyed by folio id. clearPenMarkerVO and destroy empty the whole map at
	 * once.
	 */
	private final HashMap<String, ArrayList<PentoolVO>> penMarkerVOs;
	private final HashMap<String, ArrayList<LinkVO>> allMarkupsVO;
	/**
	 * Maps a loaded file name to the base URL it was loaded with, filled through setLoadedFileMap.
	 */
	private final HashMap<String, String> loadedFileMap;
	/**
	 * Protractor drawings keyed by folio id, stored as PentoolVO lists apart from pen markers.
	 * deleteProtractorData removes entries by UGC id across all folios.
	 */
	private final HashMap<String, ArrayList<PentoolVO>> protractorData;
	/**
	 * The single instance handed out by getInstance.
	 */
	private static SDKManager instance;
	private HighlightActionView highlightView;
	/**
	 * Page indices visited, addressed through the static cursor mCurserPosition. New entries are
	 * inserted just after the cursor, not always appended at the end.
	 */
	private final ArrayList<Integer> historyStack;
	private boolean historyNavigationRecordRequired = true;
	private boolean autoFling = false;
	/**
	 * Zero makes updatePageHistory record single pages; any other value records spreads unless
	 * ismobile is set.
	 */
	private int pagehistoryorientation = 0;
	private boolean ismobile = false;
	/**
	 * Upper bound that recordSpreadPageHistory uses to drop doubled indices lying past the end of
	 * the book.
	 */
	private int pagecollsize = 0;
	private boolean configchanged = false;
	private boolean submittedClicked=false;
	private boolean readAloudPlaying = false;
	private boolean audioSyncPlaying = false;
	private int pageIndexforAudioSync;
	private String roleName;
	private boolean teacherExclusive;
	/**
	 * Local copy of the encryption flag returned by isEncrypt; getIsEncrypt reads ReaderSession's
	 * book info instead.
	 */
	private boolean isEncrypt;
	private EBookType readerType;
	private String bookMode;
	private String baseUrlReflowableEpub;
	private String reflowableEpubDirection;
	private boolean setttingPanelClicked;
	private Context mainContext;
	private ScalableEditText activatedAnnotationVO;
	private int widthToBeReduced;
	private int heightToBeReduced;
	/**
	 * Annotation views keyed by id, kept in insertion order. annotationList holds the same views
	 * as a list, and the synchronized methods below update both together.
	 */
	private final LinkedHashMap<String, ScalableEditText> annotationViews;
	private final ArrayList<ScalableEditText> annotationList;
	// key = folioID, value = text annotation views of that page
	private final LinkedHashMap<String, ArrayList<ScalableEditText>> annotationVOByFolioID;
	private String currentFolioId;
	private String userType="";
    /**
     * Public static cursor into historyStack: -1 while nothing is recorded, otherwise the index of
     * the current entry. Code outside this class can read or move it, and the constructor resets
     * it.
     */
    public static int mCurserPosition=-1;
	private Boolean highlightEnable = true;
	private float currentScale;
	private float minimumScale;
	private float xPos = 1;
	private float parentTouchEventX;
	private float parentTouchEventY;
	private ArrayList<PDFPage> currentActivatedPageList;
	private int pdfPageHeight;
	private int pdfPageWidth;
	private boolean stickyNoteDoublePageMoveEnable;
	private final HashMap<String, ArrayList<BookMarkVO>> bookmarkByFolio;
	/**
	 * Written by setClassAssociated, but isClassAssociated reads GlobalDataManager instead.
	 * reviewMode, correctAnswer and anyPopVisible below follow the same pattern, so these fields
	 * only mirror the last value set.
	 */
	private boolean classAssociated;
	private boolean reviewMode;
	public KitabooRalreDex localBookData;
	/**
	 * Public field. isFlingEnabled reads it directly, while setFlingEnabled also forwards the
	 * value to GlobalDataManager.
	 */
	public boolean flingEnabled;
	private boolean correctAnswer;
	private boolean anyPopVisible;
	private LinkVO currentMPOLinkVO;
	private View currentMPOLinkView;
	private ArrayList<LinkVO> bookMpoList;
	private String activeMPOToolTip;
	private ArrayList<LinkVO> currentPageMpoList;
	private boolean navigationModeActivate = true;

	// For text Annotation
	private String currentTextColorOfTextAnnotation;
	private String currentBackgroundColorOfTextAnnotation;
	private AddActivateTextAnnotationOnTouchListener activateTextAnnotationCallback;
	private String defaultTextColorOfAnnotation;
	private String defaultBackgroundColorOfTextAnnotation;
	/**
	 * Delete buttons keyed by folio; storing a second button for the same folio replaces the
	 * first.
	 */
	private final HashMap<String, CustomFloatingActionButton> textAnnotationDeleteButtons;
	private RectF textAnnotationDeleteButtonRect;
	private boolean doneClicked;
	private boolean textAnnotationStarted;

	private ArrayList<String> bookMPOFolioList;
	private ArrayList<LinkVideoView> clickedMPOList;

	private ArrayList<LinkVideoView> clickedAudioSyncList;

	/**
	 * Stays -1 until setCurrentPositionOfPageSearchData stores a position.
	 */
	private int currentPositionOfPageSearchData = -1;

	private String bookmarkIconColor = "";
	private String defaultBookmarkIconColor = "";
	private boolean clearAllClicked = false;
	private int searchPageWiseIterationPosition = 0;
	private int searchIndex;
	/**
	 * Created empty by the constructor and exposed by getSearchData with no setter, so callers
	 * fill it in place.
	 */
	private ArrayList<SearchItemVO> searchData = null;
	/**
	 * Search items keyed by string, created by the constructor and filled by callers through
	 * getSearchMap.
	 */
	private HashMap<String, SearchItemVO> searchMap = null;
	private int searchIndexEpub = 0;
	private int searchSequentialIndexEpub = 0;
	private TableOfContent reflowableTOC;
	private boolean elasticSearchActive;
	private boolean addShowing;
	private String clientUserType;
	private boolean addCountStart;
	private boolean textAnnotationEnable;
	private PageInfo currentReflowablePageVO;
	private boolean prevClicked;
	private boolean protractorEnable;

	private ArrayList<SearchItemVO> searchAllData = null;

	/**
	 * Final, so the reference stays fixed and callers change only the contents returned by
	 * getCurrentPageAudioLinkList.
	 */
	private final ArrayList<LinkVO> currentPageAudioLinkList;

	/**
	 * Public count of audio links played on the current page, moved by
	 * setCurrentPageAudioPlayedLinkCount.
	 */
	public int mCurrentPageAudioPlayedLinkCount = 0;

	private long tocSelectLinkId = 0;
	private boolean autoPlay = false;

	/**
	 * Created by the constructor but not final. setCurrentPageAudioSyncList can swap it, and
	 * destroy clears whichever list is held at that moment.
	 */
	private ArrayList<LinkVO> currentPageAudioSyncList;
	private boolean autoScrollPageForAudioSync;
	private boolean newTeacherReviewModeOn = false;

	/**
	 * Pen markers added during the session, keyed by integer folio id; each list is also handed to
	 * GlobalDataManager.
	 */
	private final HashMap<Integer, ArrayList<PentoolVO>> newlyAddedPenMarkersMap;
	private int linkSequence;
	private String currentAudioPlayingFolioID;
	private boolean audioSyncCompleted;
	private boolean audioSyncClicked;
	private boolean audioIconClicked = false;
	private boolean audioPlaying = false;
	private boolean addRemoveMarkups;
	private boolean profileSettingClicked;

	/**
	 * Listener invoked by callOnConfigChanged when one has been set.
	 */
	private com.rentalio.bookreader.EquationEditor.ConfigChangeListener configCallback;
	private int pageMode = 0;
	private QuickAction activeDeleteOptionPopup;
	private QuickAction activeProtractorPopup;

	private Boolean bookmarkEnable = true;

	private boolean gradleSpinnerClicked;
	private boolean authorChecked;
	private boolean bookTitleChecked;
	private boolean bookContentChecked;
	private boolean subjectChecked;
	private boolean seriesTitleChecked;
	private boolean publisherChecked;
	private boolean isbnChecked;
	private boolean categoryChecked;
	private int selectedItemPosition;
	private String currentBookISBN;
	private boolean tampered;
	private String bookPath;
	/**
	 * Properties related to External and internal
	 */
	private ArrayList<TableOfExternalResourcesVo> externalResourcesCollection;

	private KitabooRalreDex.ReadAloudType readAloudType;
	private ArrayList<UserChapterVO> internalResources;
	private boolean readAloudModeReqOnNavigation;
	private int zoomLevel;

	/**
	 * Properties for seekbar based page scrolling.
	 */
	private boolean pageScrollFeatureOn;
	private int seekbarTouchMotion;
	private String cfiBookMarkPath;
	private float horizontalY;
	private String currentFontSize;
	private String currentReaderMode;
	private boolean anyStudentHvPermissionToShareData = false;
	private boolean epubEncryptionMode;
	private boolean onScrollCalled;
	private String currentPageRange;
	private String currentPageCFI;
	private boolean onTobitemclick;
	private boolean bookLastVisitedSuccess;
	private String epubEncryptionType;
	private String openTimeStampOfCFID;
	private long totalTimeSpend;
	private long numberOfPagesRead;
	private Boolean readerModeChanged;
	private long averageTimeFromServer;
	private int totalNumberOfCFI;
	private boolean lastVisitedSuccess;
	private int totalTimeSpent;
	private int currentCFIDCount;
	private int numberOfCFIDRead;
	private int calculatedAverageTime;
	private boolean modalPopupOpen;
	private boolean onLinkClick;
	private boolean resetPressed;
	private ArrayList<ThumbnailVO> thumbnailColl;
	private ArrayList<String> activeLandscapePages;

	private HashMap<String, UserPageVO> userHashmap;
	private String mathKeyboardEnable = "";

	private ArrayList<TableOfContentVO> tocdata;
	private HashMap<String, TableOfContentVO> tocVOMap;

	private HashMap<String, String> chapMap;

	/**
	 * Base URL maps exposed only through getters, with no setters; destroy empties both.
	 */
	private HashMap<String, String> baseUrlMap;
	private HashMap<String, String> baseUrlChapter;
	/**
	 * Files exposed by getDecrFileList and filled by callers; destroy leaves this list as it is.
	 */
	private final ArrayList<File> decrFileList = new ArrayList<File>();

	/**
	 * Page counts keyed by chapter path, filled by setPageCountDetails and cleared by destroy.
	 */
	private HashMap<String, Integer> pageCountDetails;
	private int innerheight = 0;
	/**
	 * PageContent per key, created by the constructor and exposed by getParseWebview; destroy does
	 * not clear it.
	 */
	private HashMap<String, PageContent> parseWebview;
	private ParentPageScrollSeekbarView seekbarScrollView;
	private String scrollX;
	private boolean securityEnabled = true;

	/**
	 * To hold the highlight data for a page.
	 */
	public void setAllHighlightVO(String folioid,
			ArrayList<HighlightVO> highlightColl) {
		// Replaces any list stored earlier for the folio. The map keeps the caller's list object,
		// so later changes to that list show here too.
		allHighlightVO.put(folioid, highlightColl);
	}

	public boolean isClearAllClicked() {
		return clearAllClicked;
	}

	public void setClearAllClicked(boolean clearAllClicked) {
		this.clearAllClicked = clearAllClicked;
	}

	/**
	 * Returns the highlight data for a page.
	 */
	public ArrayList<HighlightVO> getAllHighlightVO(String folioid) {
		// Returns null for a folio that has no entry.
		return allHighlightVO.get(folioid);
	}

	/**
	 * Clears the highlight data of a page.
	 */
	public ArrayList<HighlightVO> clearHighlightVO(String folioid) {
		// Empties the stored list in place, so every holder of that list sees it empty, and keeps
		// the map entry. The method returns null in every case.
		ArrayList<HighlightVO> highlights = allHighlightVO.get(folioid);
		if (highlights != null) {
			highlights.clear();
		}
		return null;
	}

	/**
	 * To hold the markups data of a page.
	 */
	public void setAllMarkupsVO(String folioid, ArrayList<LinkVO> markupsColl) {
		// Replaces any markup list stored earlier for the folio.
		allMarkupsVO.put(folioid, markupsColl);
	}

	/**
	 * Returns the markups data for a page.
	 */
	public ArrayList<LinkVO> getAllMarkupsVO(String folioid) {
		// Returns null for a folio without markups.
		return allMarkupsVO.get(folioid);
	}

	/*****************
	 * For HIghLIght
	 *******************/
	public void setCustomHighlightView(HighlightActionView hView) {
		highlightView = hView;
	}

	/**
	 * Returns the custom view layout for displaying content
	 */
	public HighlightActionView getHighlightView() {
		return highlightView;
	}

	/**
	 * Returns the unique instance of this class. This class is a singleton.
	 */
	public static SDKManager getInstance() {

		// The instance is built on the first call and reused after that. destroy clears its data
		// but keeps the instance itself.
		if (instance == null) {
			instance = new SDKManager();
		}

		return instance;

	}

	/**
	 * Constructor of this class.
	 */
	private SDKManager() {
		// Final collections are created once here. Fields declared further down, such as
		// tocChapterTitleMap and the audio-sync lists, are also assigned here, since a constructor
		// may assign final fields declared after it.
		allHighlightVO = new HashMap<String, ArrayList<HighlightVO>>();
		bookmarkList = new HashMap<Integer, ArrayList<BookMarkVO>>();
		historyStack = new ArrayList<Integer>();
		penMarkerVOs = new HashMap<String, ArrayList<PentoolVO>>();
		protractorData = new HashMap<String, ArrayList<PentoolVO>>();
		newlyAddedPenMarkersMap = new HashMap<Integer, ArrayList<PentoolVO>>();
		allMarkupsVO = new HashMap<String, ArrayList<LinkVO>>();
		loadedFileMap = new HashMap<String, String>();
		annotationViews = new LinkedHashMap<String, ScalableEditText>();
		annotationList = new ArrayList<ScalableEditText>();
		annotationVOByFolioID = new LinkedHashMap<String, ArrayList<ScalableEditText>>();
		// Resets the static history cursor so an empty historyStack starts at -1 and the first
		// recorded page lands at index 0.
		mCurserPosition = -1;
		bookmarkByFolio = new HashMap<String, ArrayList<BookMarkVO>>();
		textAnnotationDeleteButtons = new HashMap<String, CustomFloatingActionButton>();
		if (searchData == null) {
			searchData = new ArrayList<SearchItemVO>();
		}
		if (searchAllData == null) {
			searchAllData = new ArrayList<SearchItemVO>();
		}
		currentPageAudioLinkList = new ArrayList<LinkVO>();
		currentPageAudioSyncList = new ArrayList<LinkVO>();
		// For New Epub
		tocVOMap = new HashMap<String, TableOfContentVO>();
		tocChapterTitleMap = new HashMap<String, String>();
		chapMap = new HashMap<String, String>();
		baseUrlMap = new HashMap<String, String>();
		baseUrlChapter = new HashMap<String, String>();
		pageCountDetails = new HashMap<String, Integer>();
		parseWebview = new HashMap<String, PageContent>();
		manifestIDsMap = new HashMap<String, String>();
		manifestIDsList = new ArrayList<BookVO.Manifest>();
		thumbListVOs = new ArrayList<ThumbListVO>();
		updatedPageHeightVert = new LinkedHashMap<String, Float>();
		updatedPageHeightHorizontal = new LinkedHashMap<String, Float>();
		mediaOverlayMap = new HashMap<String, BookVO.Manifest>();
		audioVOS = new LinkedList<AudioVO>();
		audioSyncWordInfosList = new LinkedList<AudioSyncWordInfo>();
		audioSyncSrcMap = new HashMap<String, LinkedList<AudioSyncWordInfo>>();
		allaudioSrcList = new LinkedList<String>();
		webviewMap = new HashMap<String, Boolean>();
		webviewList = new ArrayList<String>();
		searchMap = new HashMap<String, SearchItemVO>();
	}

	/**
	 * Records a single page in historyStack just after the cursor. Nothing is recorded when the
	 * page equals the newest entry or the entry under the cursor. Example: with stack [4, 9, 12]
	 * and the cursor at 0 after two back steps, recording 7 moves the cursor to 1 and inserts
	 * there, giving [4, 7, 9, 12]. Entries after the cursor are kept, not dropped.
	 */
	private void recordPageHistory(int pageIndex) {
		// With an empty stack both duplicate checks are skipped, so the first page is always
		// recorded.
		if (historyStack.size() != 0) {
			if (!(historyStack.size() > 0))
				return;
			// when current page and searched page are the same
			if (historyStack.get(historyStack.size() - 1) == pageIndex
					|| historyStack.get(mCurserPosition) == pageIndex)
				return;
		}
		// The cursor advances before the insert so that it ends on the new entry.
		mCurserPosition++;

		// add(index, value) inserts and shifts later entries right instead of overwriting the one
		// at that index.
		historyStack.add(mCurserPosition, pageIndex);
	}

	/**
	 * Records a two-page spread by doubling its index into a page index, then applies the same
	 * rules as recordPageHistory. Example: spread 3 becomes page 6. With a non-empty stack and
	 * getPagecollsize() of 5 it is dropped because 6 > 5. With an empty stack it is recorded
	 * whatever the size.
	 */
	private void recordSpreadPageHistory(int pageIndex) {
		pageIndex = pageIndex * 2;
		if (historyStack.size() != 0) {
			if (!(historyStack.size() > 0) || pageIndex > getPagecollsize())
				return;
			// when current page and searched page are the same
			if (historyStack.get(historyStack.size() - 1) == pageIndex
					|| historyStack.get(mCurserPosition) == pageIndex)
				return;
		}
		mCurserPosition++;

		historyStack.add(mCurserPosition, pageIndex);
	}

	/**
	 * The value is boxed and stays null until setmIsReaderModeChanged is called; unboxing it
	 * before then throws.
	 */
	public Boolean getmIsReaderModeChanged() {
		return readerModeChanged;
	}

	public void setmIsReaderModeChanged(Boolean readerModeChanged) {
		this.readerModeChanged = readerModeChanged;
	}

	private boolean enableJumptobookInLoad = false;
	private String bookCreator;

	private String newEPubFixedBaseUrl;

	private boolean virtualPageCountEnable = true;

	public boolean isEnableJumptobookInLoad() {
		return enableJumptobookInLoad;
	}

	public void setEnableJumptobookInLoad(boolean enableJumptobookInLoad) {
		this.enableJumptobookInLoad = enableJumptobookInLoad;
	}

	public String getBookCreator() {
		return bookCreator;
	}

	public void setBookCreator(String bookCreator) {
		this.bookCreator = bookCreator;
	}

	public String getNewEPubFixedBaseUrl() {
		return newEPubFixedBaseUrl;
	}

	public void setNewEPubFixedBaseUrl(String newEPubFixedBaseUrl) {
		this.newEPubFixedBaseUrl = newEPubFixedBaseUrl;
	}

	public boolean isVirtualPageCountEnable() {
		return virtualPageCountEnable;
	}

	public void setVirtualPageCountEnable(boolean virtualPageCountEnable) {
		this.virtualPageCountEnable = virtualPageCountEnable;
	}

	public boolean isSecurityEnabled() {
		return securityEnabled;
	}

	public void setSecurityEnabled(boolean securityEnabled) {
		this.securityEnabled = securityEnabled;
	}

	/**
	 * Live map created by the constructor; callers fill it through this reference.
	 */
	public HashMap<String, PageContent> getParseWebview() {
		return parseWebview;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	public void setZoomLevel(int zoomLevel) {
		this.zoomLevel = zoomLevel;
	}

	public boolean isProtractorEnable() {
		return protractorEnable;
	}

	public void setProtractorEnable(boolean protractorEnable) {
		this.protractorEnable = protractorEnable;
	}

	/**
	 * The three refresh calls forward to GlobalDataManager and store nothing here.
	 */
	public void refreshHighLightOnPage() {
		GlobalDataManager.getInstance().refreshHighLightOnPage();
	}

	public void refreshReviewPage() {
		GlobalDataManager.getInstance().refreshTeacherReviewPage();
	}

	public void broadcastRefresh() {
		GlobalDataManager.getInstance().broadcastRefresh();
	}

	public float getmXpos() {
		return xPos;
	}

	public void setmXpos(float xPos) {
		this.xPos = xPos;
	}

	public int getLastSelectedPenColor() {
		return GlobalDataManager.getInstance().getLastSelectedPenColor();
	}

	public Context getMainContext() {
		return mainContext;
	}

	public void setMainContext(Context mainContext) {
		this.mainContext = mainContext;
	}

	public String getBookMode() {
		return bookMode;
	}

	public void setBookMode(String bookMode) {
		this.bookMode = bookMode;
	}

	/**
	 * Reads the flag from ReaderSession's book info, not from the local field that isEncrypt
	 * returns; setIsEncrypt writes both.
	 */
	public boolean getIsEncrypt() {
		return ReaderSession.getInstance().getBookInfo().isEncrypt();
	}

	public void setIsEncrypt(boolean encrypted) {
		this.isEncrypt = encrypted;
		// ReaderSession must already hold book info, because the call is made on the result of
		// getBookInfo().
		ReaderSession.getInstance().getBookInfo().setEncrypt(encrypted);
	}

	public boolean isEncrypt() {
		return isEncrypt;
	}

	public boolean isClassAssociated() {
		return GlobalDataManager.getInstance().isClassAssociated();
	}

	public void setClassAssociated(boolean classAssociated) {
		this.classAssociated = classAssociated;
				GlobalDataManager.getInstance().setClassAssociated(classAssociated);
	}

	public boolean isReviewMode() {
		return GlobalDataManager.getInstance().isReviewMode();
	}

	/**
	 * Sets review mode in GlobalDataManager. Through setNewTeacherReviewModeOn it also sets the
	 * new teacher review flag, both here and in GlobalDataManager.
	 */
	public void setReviewMode(boolean reviewMode) {
		this.reviewMode = reviewMode;
		GlobalDataManager.getInstance().setisReviewMode(reviewMode);
		getInstance().setNewTeacherReviewModeOn(reviewMode);
	}

	/**
	 * Reads GlobalDataManager. The public field localBookData holds only what was last passed
	 * to the setter.
	 */
	public KitabooRalreDex getLocalBookData() {
		return GlobalDataManager.getInstance().getLocalBookData();
	}

	public void setLocalBookData(KitabooRalreDex localBookData) {
		this.localBookData = localBookData;
		GlobalDataManager.getInstance().setLocalBookData(localBookData);
	}

	public boolean isFlingEnabled() {
		return flingEnabled;
	}

	public void setFlingEnabled(boolean flingEnabled) {
		this.flingEnabled = flingEnabled;
		GlobalDataManager.getInstance().setFlingEnabled(flingEnabled);
	}

	public boolean isCorrecAnswer() {
		return GlobalDataManager.getInstance().isCorrectAnswer();
	}

	public void setCorrecAnswer(boolean correcAnswer) {
		this.correctAnswer = correcAnswer;
				GlobalDataManager.getInstance().setCorrectAnswer(correctAnswer);
	}

	public boolean isAnyPopVisible() {
		return GlobalDataManager.getInstance().IsAnyPopupVisible();
	}

	public void setAnyPopVisible(boolean anyPopVisible) {
		this.anyPopVisible = anyPopVisible;
				GlobalDataManager.getInstance().setAnyPopupVisible(anyPopVisible);
	}

	public LinkVO getmLastClickedLinkVo() {
		return GlobalDataManager.getInstance().getLastClickedLinkVo();
	}

	public void setmLastClickedLinkVo(LinkVO mLastClickedLinkVo) {
		GlobalDataManager.getInstance().setLastClickedLinkVo(mLastClickedLinkVo);
	}

	/**
	 * Container width and height live only in GlobalDataManager; these four methods keep no copy
	 * of their own.
	 */
	public int getmContainerWidth() {
		return GlobalDataManager.getInstance().getPagesContainerWidth();
	}

	public void setmContainerWidth(int mContainerWidth) {
		GlobalDataManager.getInstance().setPagesContainerWidth(mContainerWidth);
	}

	public int getmContainerHeight() {
		return GlobalDataManager.getInstance().getPagesContainerHeight();
	}

	public void setmContainerHeight(int mContainerHeight) {
		GlobalDataManager.getInstance()
				.setPagesContainerHeight(mContainerHeight);
	}

	public Pair<Long, RectF> getmCurrAudioSyncRect() {
		return GlobalDataManager.getInstance().getCurrAudioSyncRect();
	}

	public void setmCurrAudioSyncRect(Pair<Long, RectF> currAudioSyncRect) {

	}

	/**
	 * Writes the Long and RectF pair that getmCurrAudioSyncRect reads back from GlobalDataManager.
	 */
	public void setCurrAudioSyncRect(Pair<Long, RectF> currAudioSyncRect) {
		GlobalDataManager.getInstance().setCurrAudioSyncRect(currAudioSyncRect);
	}

	private ThemeUserSettingVo themeUserSettingVo;
	private boolean firstLaunch;

	public ThemeUserSettingVo getmThemeUserSettingVo() {
		return themeUserSettingVo;
	}

	public void setmThemeUserSettingVo(ThemeUserSettingVo themeUserSettingVo) {
		this.themeUserSettingVo = themeUserSettingVo;
	}

	public boolean isSubmittedClicked() {
		return submittedClicked;
	}

	public void setSubmittedClicked(boolean submittedClicked) {
		this.submittedClicked = submittedClicked;
	}

	/**
	 * Returns the live final list; callers fill and clear it.
	 */
	public ArrayList<LinkVO> getCurrentPageAudioLinkList() {
		return currentPageAudioLinkList;
	}

	/**
	 * Picks the recorder: single pages on mobile or when the orientation setting is 0, spreads
	 * otherwise. Exceptions from the recorders, such as a cursor outside the stack, are printed,
	 * and the page is left unrecorded.
	 */
	public void updatePageHistory(int pageIndex) {
		try {
			if ((ismobile() || (getPagehistoryorientation() == 0))) {
				recordPageHistory(pageIndex);
			} else {
				recordSpreadPageHistory(pageIndex);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Steps the cursor back one entry and returns the page there. At the oldest entry, or with
	 * nothing recorded (cursor 0 or -1), it returns 0 without moving; a failed lookup returns -1.
	 * Example: stack [4, 7, 9] with cursor 2 moves to 1 and returns 7.
	 */
	public int getPreviousHistoryPage() {
		int i = -1;
		try {
			if (mCurserPosition <= 0) {
				i = 0;
			} else {
				mCurserPosition--;
				i = historyStack.get(mCurserPosition);
			}
		} catch (Exception ex) {
			i = -1;
		}
		return i;
	}

	/**
	 * Steps the cursor forward and returns the page there. When the cursor already sits on the
	 * newest entry, or the stack is empty, it returns 0 without moving. Example: stack [4, 7, 9]
	 * with cursor 0 moves to 1 and returns 7; with cursor 2 it returns 0.
	 */
	public int getNextHistoryPage() {
		int i = -1;

		try {
			if (mCurserPosition >= historyStack.size() - 1) {
				i = 0;
			} else {
				mCurserPosition++;
				i = historyStack.get(mCurserPosition);
			}
		} catch (Exception ex) {
			i = -1;
		}
		return i;
	}

	/**
	 * Returns the static cursor, which is -1 before anything is recorded.
	 */
	public int getHistoryStackPosition() {
		return mCurserPosition;
	}

	/**
	 * Returns the live list; changes made through it skip the duplicate checks of the record
	 * methods.
	 */
	public ArrayList<Integer> getHistoryStack() {
		return historyStack;
	}

	public boolean isHistoryNavigationRecordRequired() {
		return historyNavigationRecordRequired;
	}

	public void setHistoryNavigationRecordRequired(
			boolean historyNavigationRecordRequired) {
		this.historyNavigationRecordRequired = historyNavigationRecordRequired;
	}

	public boolean isAutoFling() {
		return autoFling;
	}

	public void setAutoFling(boolean autoFling) {
		this.autoFling = autoFling;
	}

	public int getPagehistoryorientation() {
		return pagehistoryorientation;
	}

	public void setPagehistoryorientation(int pagehistoryorientation) {
		this.pagehistoryorientation = pagehistoryorientation;
	}

	public boolean ismobile() {
		return ismobile;
	}

	public void setIsmobile(boolean ismobile) {
		this.ismobile = ismobile;
	}

	public int getPagecollsize() {
		return pagecollsize;
	}

	public void setPagecollsize(int pagecollsize) {
		this.pagecollsize = pagecollsize;
	}

	public boolean isConfigchanged() {
		return configchanged;
	}

	public void setConfigchanged(boolean configchanged) {
		this.configchanged = configchanged;
	}

	/**
	 * Replaces any pen-marker list stored for the folio.
	 */
	public void setAllPenMarkerVO(String folioid,
			ArrayList<PentoolVO> penMarkerVOs) {
		this.penMarkerVOs.put(folioid, penMarkerVOs);
	}

	public ArrayList<PentoolVO> getAllPenMarkerVO(String folioid) {
		return penMarkerVOs.get(folioid);
	}

	/**
	 * Stores protractor shapes in a map separate from pen markers, so clearPenMarkerVO leaves them
	 * intact.
	 */
	public void setAllProtractorData(String folioid,
			ArrayList<PentoolVO> penMarkerVOs) {
		this.protractorData.put(folioid, penMarkerVOs);
	}

	public ArrayList<PentoolVO> getAllProtractorData(String folioid) {
		return protractorData.get(folioid);
	}

	/**
	 * Removes the pen markers of every folio at once; protractor data stays.
	 */
	public void clearPenMarkerVO() {
		if (penMarkerVOs != null && penMarkerVOs.size() > 0) {
			penMarkerVOs.clear();
		}
	}

	public boolean isReadAloudPlaying() {
		return readAloudPlaying;
	}

	public void setReadAloudPlaying(boolean readAloudPlaying) {
		this.readAloudPlaying = readAloudPlaying;
	}

	public int getPageIndexforAudioSync() {
		return pageIndexforAudioSync;
	}

	public void setPageIndexforAudioSync(int pageIndexforAudioSync) {
		this.pageIndexforAudioSync = pageIndexforAudioSync;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public boolean isTeacherExclusive() {
		return teacherExclusive;
	}

	public void setTeacherExclusive(boolean teacherExclusive) {
		this.teacherExclusive = teacherExclusive;
	}

	public boolean is_NoteStudentStudentEnable() {
		return GlobalDataManager.getInstance().is_NoteStudentStudentEnable();
	}

	public void set_NoteStudentStudentEnable(boolean _NoteStudentStudentEnable) {
		GlobalDataManager.getInstance().set_NoteStudentStudentEnable(
				_NoteStudentStudentEnable);
	}

	public boolean is_isNoteTeacherStudentEnable() {
		return GlobalDataManager.getInstance().is_isNoteTeacherStudentEnable();
	}

	public void set_isNoteTeacherStudentEnable(
			boolean _isNoteTeacherStudentEnable) {
		GlobalDataManager.getInstance().set_isNoteTeacherStudentEnable(
				_isNoteTeacherStudentEnable);
	}

	public boolean is_isHighlightStudentStudentEnable() {
		return GlobalDataManager.getInstance()
				.is_isHighlightStudentStudentEnable();
	}

	public void set_isHighlightStudentStudentEnable(
			boolean _isHighlightStudentStudentEnable) {
		GlobalDataManager.getInstance().set_isHighlightStudentStudentEnable(
				_isHighlightStudentStudentEnable);
	}

	public boolean is_isHighlightTeacherStudentEnable() {
		return GlobalDataManager.getInstance()
				.is_isHighlightTeacherStudentEnable();
	}

	public void set_isHighlightTeacherStudentEnable(
			boolean _isHighlightTeacherStudentEnable) {
		GlobalDataManager.getInstance().set_isHighlightTeacherStudentEnable(
				_isHighlightTeacherStudentEnable);
	}

	/**
	 * Reads the page collection of the book data held by GlobalDataManager, not from the
	 * localBookData field.
	 */
	public ArrayList<? extends IPage> getPageCollection() {
		return GlobalDataManager.getInstance().getLocalBookData()
				.getAllPageColl();
	}

	public void setReaderType(EBookType readertype) {
		this.readerType = readertype;
	}

	public EBookType getReaderType() {
		return readerType;
	}

	public void setHeightToBeReduced(int heightToBeReduced) {
		this.heightToBeReduced = heightToBeReduced;

	}

	public int getHeightToBeReduced() {
		return heightToBeReduced;
	}

	public void setWidthToBeReduced(int widthToBeReduced) {
		this.widthToBeReduced = widthToBeReduced;

	}

	public int getWidthToBeReduced() {
		return widthToBeReduced;
	}

	/**
	 * The annotation members are synchronized on this instance, so the active view, the list and
	 * the maps are read and written under one lock.
	 */
	public synchronized void setActivatedAnnotationVO(
			ScalableEditText activatedAnnotationVO) {
		this.activatedAnnotationVO = activatedAnnotationVO;
	}

	public synchronized ScalableEditText getActivatedAnnotationVO() {
		return activatedAnnotationVO;
	}

	/**
	 * Adds the view to both the list and the id map. An id added twice leaves two list entries,
	 * while the map keeps only the latest view.
	 */
	public synchronized void setAnnotionInList(String annotaionID,
			ScalableEditText annotationView) {
		this.annotationList.add(annotationView);
		this.annotationViews.put(annotaionID, annotationView);
	}

	/**
	 * Looks up the view by id to take it out of the list first, then drops the id from the map.
	 * The order matters because the lookup needs the map entry to still exist.
	 */
	public synchronized void removeAnnotationView(String annotationID) {
		if (annotationViews != null && !annotationViews.isEmpty())
			this.annotationList.remove(this.annotationViews.get(annotationID));
		this.annotationViews.remove(annotationID);
	}

	/**
	 * Returns the live list; only access through these methods takes the lock.
	 */
	public synchronized ArrayList<ScalableEditText> getAnnotationList() {
		return this.annotationList;
	}

	/**
	 * Replaces the folio's list. Folios keep their first-insertion order because the map is a
	 * LinkedHashMap.
	 */
	public synchronized void setAnnotationVOByFolioID(String folioID,
			ArrayList<ScalableEditText> annotationList) {
		this.annotationVOByFolioID.put(folioID, annotationList);
	}

	public synchronized LinkedHashMap<String, ArrayList<ScalableEditText>> getAnnotationVOByFolioID() {
		return this.annotationVOByFolioID;
	}

	public void setCurrentFolioId(String currentFolioId) {
		this.currentFolioId = currentFolioId;
	}

	public String getCurrentFolioId() {
		return this.currentFolioId;
	}

	public void setCurrentScale(float currentScale) {
		this.currentScale = currentScale;
	}

	public float getCurrentScale() {
		return currentScale;
	}

	public void setMinimumScale(float minScale) {
		this.minimumScale = minScale;
	}

	public float getMinimumScale() {
		return minimumScale;
	}

	public void setParentTouchEventX(float x) {
		this.parentTouchEventX = x;
	}

	public void setParentTouchEventY(float y) {
		this.parentTouchEventY = y;
	}

	public float getParentTouchEventX() {
		return parentTouchEventX;
	}

	public float getParentTouchEventY() {
		return parentTouchEventY;
	}

	/**
	 * Stores the player mode only in GlobalDataManager.
	 */
	public void setmState(GlobalDataManager.PlayerState mstate) {
		GlobalDataManager.getInstance().setCurrMode(mstate);
	}

	public void setCurrentActivatedPageList(
			ArrayList<PDFPage> currentActivatedPageList) {
		this.currentActivatedPageList = currentActivatedPageList;
	}

	public ArrayList<PDFPage> getCurrentActivatedPageList() {
		return this.currentActivatedPageList;
	}

	public void setPdfPageHeight(int pdfPageHeight) {
		this.pdfPageHeight = pdfPageHeight;
	}

	public int getPdfPageHeight() {
		return pdfPageHeight;
	}

	public void setPdfPageWidth(int pdfPageWidth) {
		this.pdfPageWidth = pdfPageWidth;
	}

	public int getPdfPageWidth() {
		return pdfPageWidth;
	}

	public void setIsStickyNoteDoublePageMoveEnable(boolean value) {
		this.stickyNoteDoublePageMoveEnable = value;
	}

	public boolean isStickyNoteDoublePageMoveEnable() {
		return this.stickyNoteDoublePageMoveEnable;
	}

	public void setBaseUrlReflowableEpub(String baseUrlReflowableEpub) {
		this.baseUrlReflowableEpub = baseUrlReflowableEpub;
	}

	public String getBaseUrlReflowableEpub() {
		return this.baseUrlReflowableEpub;
	}

	public void setReflowableEpubDirection(String reflowableEpubDirection) {
		this.reflowableEpubDirection = reflowableEpubDirection;
	}

	public String getReflowableEpubDirection() {
		return this.reflowableEpubDirection;
	}

	public void setSetttingPanelClicked(boolean isClick) {
		this.setttingPanelClicked = isClick;
	}

	public boolean isSetttingPanelClicked() {
		return this.setttingPanelClicked;
	}

	/**
	 * Replaces any bookmark list stored for the folio in the map returned by
	 * getmListOfBookMarkByFolio.
	 */
	public void setBookmarkByFolioid(String folioid,
			ArrayList<BookMarkVO> bookMarkVOs) {
		this.bookmarkByFolio.put(folioid, bookMarkVOs);
	}

	public HashMap<String, ArrayList<BookMarkVO>> getmListOfBookMarkByFolio() {
		return this.bookmarkByFolio;
	}

	/**************************** For Text Annotation ***********************************************/
	public void setCurrentTextColorOfTextAnnotation(
			String currentTextColorOfTextAnnotation) {
		this.currentTextColorOfTextAnnotation = currentTextColorOfTextAnnotation;
	}

	public String getCurrentTextColorOfTextAnnotation() {
		return this.currentTextColorOfTextAnnotation;
	}

	public void setCurrentBackgroundColorOfTextAnnotation(
			String currentBackgroundColorOfTextAnnotation) {
		this.currentBackgroundColorOfTextAnnotation = currentBackgroundColorOfTextAnnotation;
	}

	public String getCurrentBackgroundColorOfTextAnnotation() {
		return this.currentBackgroundColorOfTextAnnotation;
	}

	public void setActivateTextAnnotationCallback(
			AddActivateTextAnnotationOnTouchListener callback) {
		this.activateTextAnnotationCallback = callback;
	}

	/**
	 * Asks the registered listener to enter text-annotation mode; does nothing when no listener is
	 * set.
	 */
	public void setActivateTextAnnotationMode() {
		if (this.activateTextAnnotationCallback != null)
			this.activateTextAnnotationCallback
					.onActivateTextAnnotationOnTouch();
	}

	public void setDefaultTextColorOfAnnoation(String defaultTextColor) {
		defaultTextColorOfAnnotation = defaultTextColor;
	}

	public void setDefaultBackgroundColorOfTextAnnotation(
			String defaultBackgoundColor) {
		this.defaultBackgroundColorOfTextAnnotation = defaultBackgoundColor;
	}

	public String getDefaultTextColorOfAnnoation() {
		return this.defaultTextColorOfAnnotation;
	}

	public String getDefaultBackgroundColorOfTextAnnotation() {
		return defaultBackgroundColorOfTextAnnotation;
	}

	/**
	 * Keeps one delete button per folio; a second button for the same folio replaces the first.
	 */
	public void setTextAnnotationDeleteButton(
			CustomFloatingActionButton textAnnotationDelteButton, String folio) {
		this.textAnnotationDeleteButtons.put(folio,
				textAnnotationDelteButton);
	}

	public HashMap<String, CustomFloatingActionButton> getTextAnnotationDeleteButton() {
		return this.textAnnotationDeleteButtons;
	}

	public void setTextAnnotationDelteButtonRect(
			RectF textAnnotationDeleteButtonRect) {
		this.textAnnotationDeleteButtonRect = textAnnotationDeleteButtonRect;
	}

	public RectF getTextAnnotationDelteButtonRect() {
		return this.textAnnotationDeleteButtonRect;
	}

	/**
	 * Does nothing when no listener has been registered through setActivateTextAnnotationCallback.
	 */
	public void showTextAnnotationDeletePopup() {
		if (this.activateTextAnnotationCallback != null)
			this.activateTextAnnotationCallback
					.onShowTextAnnotationDeletePopup();
	}

	public boolean isDoneClicked() {
		return doneClicked;
	}

	public void setDoneClicked(boolean doneClicked) {
		this.doneClicked = doneClicked;
	}

	public boolean isTextAnnotationStarted() {
		return textAnnotationStarted;
	}

	public void setTextAnnotationStarted(boolean textAnnotationStarted) {
		this.textAnnotationStarted = textAnnotationStarted;
	}

	public void setNavigationModeActivate(boolean isActivate) {
		navigationModeActivate = isActivate;
	}

	public boolean isNavigationModeActivate() {
		return navigationModeActivate;
	}

	public boolean isFirstLaunch() {
		return firstLaunch;
	}

	public void setFirstLaunch(boolean firstLaunch) {
		this.firstLaunch = firstLaunch;
	}

	public ArrayList<LinkVO> getCurrentPageMpoList() {
		return currentPageMpoList;
	}

	public void setCurrentPageMpoList(ArrayList<LinkVO> currentPageMpoList) {
		this.currentPageMpoList = currentPageMpoList;
	}

	public ArrayList<LinkVO> getBookMpoList() {
		return bookMpoList;
	}

	public void setBookMpoList(ArrayList<LinkVO> bookMpoList) {
		this.bookMpoList = bookMpoList;
	}

	public void setActiveMPOToolTip(String activeMPOToolTip) {
		this.activeMPOToolTip = activeMPOToolTip;
	}

	public String getActiveMPOToolTip() {
		return activeMPOToolTip;
	}

	public LinkVO getCurrentMPOLinkVO() {
		return currentMPOLinkVO;
	}

	public void setCurrentMPOLinkVO(LinkVO currentMPOLinkVO) {
		this.currentMPOLinkVO = currentMPOLinkVO;
	}

	public ArrayList<String> getBookMPOFolioList() {
		return bookMPOFolioList;
	}

	public void setBookMPOFolioList(ArrayList<String> bookMPOFolioList) {
		this.bookMPOFolioList = bookMPOFolioList;
	}

	public View getCurrentMPOLinkView() {
		return currentMPOLinkView;
	}

	public void setCurrentMPOLinkView(View currentMPOLinkView) {
		this.currentMPOLinkView = currentMPOLinkView;
	}

	/**
	 * Creates the list on first use, so this getter never returns null.
	 */
	public ArrayList<LinkVideoView> getClickedMPOList() {
		if (clickedMPOList == null) {
			clickedMPOList = new ArrayList<LinkVideoView>();
		}
		return clickedMPOList;
	}

	/**
	 * Creates the list on first use, so this getter never returns null.
	 */
	public ArrayList<LinkVideoView> getClickedAudioSyncList() {
		if (clickedAudioSyncList == null) {
			clickedAudioSyncList = new ArrayList<LinkVideoView>();
		}
		return clickedAudioSyncList;
	}

	public void setCurrentPositionOfPageSearchData(int currentItem) {
		this.currentPositionOfPageSearchData = currentItem;
	}

	public int getCurrentPositionOfPageSearchData() {
		return currentPositionOfPageSearchData;
	}

	public void setSearchPageWiseIterationPosition(
			int searchPageWiseIterationPosition) {
		this.searchPageWiseIterationPosition = searchPageWiseIterationPosition;
	}

	public int getSearchPageWiseIterationPosition() {
		return searchPageWiseIterationPosition;
	}

	public void setBookmarkIconColor(String color) {
		this.bookmarkIconColor = color;
	}

	public String getBookmarkIconColor() {
		return bookmarkIconColor;
	}

	public void setDefaultBookmarkIconColor(String color) {
		this.defaultBookmarkIconColor = color;
	}

	public String getDefaultBookmarkIconColor() {
		return defaultBookmarkIconColor;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String useType) {
		this.userType = useType;
	}

	public void setSearchIndex(int searchIndex) {
		this.searchIndex = searchIndex;
	}

	public int getSearchIndex() {
		return searchIndex;
	}

	/**
	 * Returns the list created by the constructor; with no setter, it is filled in place.
	 */
	public ArrayList<SearchItemVO> getSearchData() {
		return searchData;
	}

	// For search in Epub.
	public int getSearchIndexEpub() {
		return searchIndexEpub;
	}

	public void setSearchIndexEpub(int searchIndexEpub) {
		this.searchIndexEpub = searchIndexEpub;
	}

	public int getSearchSequentialIndexEpub() {
		return searchSequentialIndexEpub;
	}

	public void setSearchSequentialIndexEpub(int searchSequentialIndexEpub) {
		this.searchSequentialIndexEpub = searchSequentialIndexEpub;
	}

	// For Reflowable Epub.

	public void setReflowableTOC(TableOfContent reflowableTOC) {
		this.reflowableTOC = reflowableTOC;
	}

	public TableOfContent getReflowableTOC() {
		return this.reflowableTOC;
	}

	/**
	 * Also forwards the value to GlobalDataManager, while isElasticSearchActive reads only the
	 * local field.
	 */
	public void setElasticSearchActive(boolean value) {
		this.elasticSearchActive = value;
		GlobalDataManager.getInstance().setElasticSearchActive(value);
	}

	public boolean isElasticSearchActive() {
		return this.elasticSearchActive;
	}

	public boolean isAddShowing() {
		return addShowing;
	}

	public void setAddShowing(boolean addShowing) {
		this.addShowing = addShowing;
	}

	public String getClientUserType() {
		return clientUserType;
	}

	public void setClientUserType(String clientUserType) {
		this.clientUserType = clientUserType;
	}

	public boolean isAddCountStart() {
		return addCountStart;
	}

	public void setAddCountStart(boolean addCountStarted) {
		this.addCountStart = addCountStarted;
	}

	public boolean isTextAnnotationEnable() {
		return this.textAnnotationEnable;
	}

	public void setTextAnnotationEnable(boolean value) {
		this.textAnnotationEnable = value;
	}

	public void setCurrentReflowablePageVO(PageInfo currentReflowablePageVO) {
		this.currentReflowablePageVO = currentReflowablePageVO;
	}

	public PageInfo getCurrentReflowablePageVO() {
		return this.currentReflowablePageVO;
	}

	public boolean isPrevClicked() {
		return prevClicked;
	}

	public void setPrevClicked(boolean prevClicked) {
		this.prevClicked = prevClicked;
	}

	public boolean isNewTeacherReviewModeOn() {
		return newTeacherReviewModeOn;
	}

	/**
	 * Keeps the flag here and in GlobalDataManager; setReviewMode calls this with its own value.
	 */
	public void setNewTeacherReviewModeOn(boolean newTeacherReviewModeOn) {
		this.newTeacherReviewModeOn = newTeacherReviewModeOn;
		GlobalDataManager.getInstance().setNewTeacherReviewModeOn(
				newTeacherReviewModeOn);
	}

	/**
	 * Appends one pen marker to the folio's list, creating the list for the first marker. After
	 * each call it passes the list to GlobalDataManager. Example: two calls for folio 12 leave one
	 * list of two markers, and GlobalDataManager receives that same list both times.
	 */
	public void setNewlyAddedPenMarkersList(int folioid, PentoolVO pentoolVO) {

		ArrayList<PentoolVO> newlyAddedPenMarkersList = null;
		if (this.newlyAddedPenMarkersMap.containsKey(folioid)) {
			newlyAddedPenMarkersList = getNewlyAddedPenMarkersList(folioid);
			newlyAddedPenMarkersList.add(pentoolVO);
			this.newlyAddedPenMarkersMap.put(folioid, newlyAddedPenMarkersList);
		} else {
			newlyAddedPenMarkersList = new ArrayList<PentoolVO>();
			newlyAddedPenMarkersList.add(pentoolVO);
			this.newlyAddedPenMarkersMap.put(folioid, newlyAddedPenMarkersList);
		}
		GlobalDataManager.getInstance().setNewlyAddedPenMarkersList(folioid,
				newlyAddedPenMarkersList);

	}

	public ArrayList<PentoolVO> getNewlyAddedPenMarkersList(int folioid) {
		return newlyAddedPenMarkersMap.get(folioid);
	}

	/**
	 * Stored only in GlobalDataManager; the getter below reads it back from there.
	 */
	public void setTeacherReviewNewlyAddedPentoolVos(PentoolVO pentoolVO) {
		GlobalDataManager.getInstance().setTeacherReviewNewlyAddedPentoolVos(
				pentoolVO);
	}

	public ArrayList<PentoolVO> getTeacherReviewNewlyAddedPentoolVos() {
		return GlobalDataManager.getInstance()
				.getTeacherReviewNewlyAddedPentoolVos();
	}

	public ArrayList<SearchItemVO> getSearchAllData() {
		return searchAllData;
	}

	public void setSearchAllData(ArrayList<SearchItemVO> searchAllData) {
		this.searchAllData = searchAllData;
	}

	public Boolean isHighlightEnable() {
		return highlightEnable;
	}

	public void setisHighlightEnable(Boolean highlightPopUp) {
		this.highlightEnable = highlightPopUp;
	}

	public int getCurrentPageAudioPlayedLinkCount() {
		return mCurrentPageAudioPlayedLinkCount;
	}

	/**
	 * true adds one to the count, and false resets it to 0. Example: true, true, false, true
	 * leaves a count of 1.
	 */
	public void setCurrentPageAudioPlayedLinkCount(boolean increaseCount) {
		if (increaseCount) {
			this.mCurrentPageAudioPlayedLinkCount++;
		} else {
			mCurrentPageAudioPlayedLinkCount = 0;
		}
	}

	public long getTocSelectLinkId() {
		return tocSelectLinkId;
	}

	public void setTocSelectLinkId(long tocSelectLinkId) {
		this.tocSelectLinkId = tocSelectLinkId;
	}

	public boolean isAutoPlay() {
		return autoPlay;
	}

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	public ArrayList<LinkVO> getCurrentPageAudioSyncList() {
		return currentPageAudioSyncList;
	}

	public void setCurrentPageAudioSyncList(
			ArrayList<LinkVO> currentPageAudioSyncList) {
		this.currentPageAudioSyncList = currentPageAudioSyncList;
	}

	public boolean isAutoScrollPageForAudioSync() {
		return autoScrollPageForAudioSync;
	}

	public void setAutoScrollPageForAudioSync(boolean autoScrollPageForAudioSync) {
		this.autoScrollPageForAudioSync = autoScrollPageForAudioSync;
	}

	public int getLinkSequence() {
		return linkSequence;
	}

	public void setLinkSequence(int linkSequence) {
		this.linkSequence = linkSequence;
	}

	public String getCurrentAudioPlayingFolioID() {
		return currentAudioPlayingFolioID;
	}

	public void setCurrentAudioPlayingFolioID(String currentAudioPlayingFolioID) {
		this.currentAudioPlayingFolioID = currentAudioPlayingFolioID;
	}

	public boolean isAudioSyncCompleted() {
		return audioSyncCompleted;
	}

	public void setAudioSyncCompleted(boolean audioSyncCompleted) {
		this.audioSyncCompleted = audioSyncCompleted;
	}

	public boolean isAudioSyncClicked() {
		return audioSyncClicked;
	}

	public void setAudioSyncClicked(boolean audioSyncClicked) {
		this.audioSyncClicked = audioSyncClicked;
	}

	/**
	 * To check if audio icon is clicked
	 */
	public boolean isAudioIconClicked() {
		return audioIconClicked;
	}

	public void setAudioIconClicked(boolean value) {
		this.audioIconClicked = value;
	}

	/**
	 * To check if audio is playing or paused
	 */
	public boolean isAudioPlaying() {
		return audioPlaying;
	}

	public void setAudioPlaying(boolean value) {
		this.audioPlaying = value;
	}

	public boolean isAddRemoveMarkups() {
		return addRemoveMarkups;
	}

	public void setAddRemoveMarkups(boolean addRemoveMarkups) {
		this.addRemoveMarkups = addRemoveMarkups;
	}

	public boolean isProfileSettingClicked() {
		return profileSettingClicked;
	}

	public void setIsProfileSettingClicked(boolean isProfileSettingClicked) {
		this.profileSettingClicked = isProfileSettingClicked;
	}

	public void setConfigCallback(com.rentalio.bookreader.EquationEditor.ConfigChangeListener callback) {
		this.configCallback = callback;
	}

	/**
	 * Calls the listener set by setConfigCallback; does nothing when none is set.
	 */
	public void callOnConfigChanged() {
		if (this.configCallback != null)
			this.configCallback.onConfigChanged();
	}

	public void setActiveDeleteOptionPopup(QuickAction active) {
		this.activeDeleteOptionPopup = active;
	}

	public void setActiveProtractorPopup(QuickAction active) {
		this.activeProtractorPopup = active;
	}

	public QuickAction getActiveDeleteOptionPopup() {
		return activeDeleteOptionPopup;
	}

	public QuickAction getActiveProtractorPopup() {
		return activeProtractorPopup;
	}

	public void setPageMode(int mode) {
		this.pageMode = mode;
	}

	public int getPageMode() {
		return this.pageMode;
	}

	public Boolean isBookmarkEnable() {
		return bookmarkEnable;
	}

	public void setIsBookmarkEnable(Boolean bookmarkPopUp) {
		this.bookmarkEnable = bookmarkPopUp;
	}

	public void setGradleSpinnerClicked(boolean isClicked) {
		this.gradleSpinnerClicked = isClicked;
	}

	public boolean getGradleSpinnerClicked() {
		return gradleSpinnerClicked;
	}

	public boolean ismAuthorChecked() {
		return authorChecked;
	}

	public void setAuthorChecked(boolean isChecked) {
		this.authorChecked = isChecked;
	}

	public boolean isBookTitleChecked() {
		return bookTitleChecked;
	}

	public void setBookTitleChecked(boolean isChecked) {
		this.bookTitleChecked = isChecked;
	}

	public boolean isBookContentChecked() {
		return bookContentChecked;
	}

	public void setBookContentChecked(boolean isChecked) {
		this.bookContentChecked = isChecked;
	}

	public boolean isSubjectChecked() {
		return subjectChecked;
	}

	public void setSubjectChecked(boolean isChecked) {
		this.subjectChecked = isChecked;
	}

	public boolean isSeriesTitleChecked() {
		return seriesTitleChecked;
	}

	public void setSeriesTitleChecked(boolean isChecked) {
		this.seriesTitleChecked = isChecked;
	}

	public boolean isPublisherChecked() {
		return publisherChecked;
	}

	public void setPublisherChecked(boolean isChecked) {
		this.publisherChecked = isChecked;
	}

	public boolean isISBNChecked() {
		return isbnChecked;
	}

	public void setISBNChecked(boolean isChecked) {
		this.isbnChecked = isChecked;
	}

	public boolean isCategoryChecked() {
		return categoryChecked;
	}

	public void setCategoryChecked(boolean isChecked) {
		this.categoryChecked = isChecked;
	}

	public void setSelectedItemPosition(int selected) {
		this.selectedItemPosition = selected;
	}

	public int getSelectedItemPosition() {
		return selectedItemPosition;
	}

	public void setCurrentBookISBN(String isbn) {
		this.currentBookISBN = isbn;
	}

	public String getCurrentBookISBN() {
		return currentBookISBN;
	}

	public void setTampered(boolean tampered) {
		this.tampered = tampered;
	}

	public boolean isTampered() {
		return tampered;
	}

	public void setBookPath(String bookPath) {
		this.bookPath = bookPath;
	}

	public String getBookPath() {
		return bookPath;
	}

	public ArrayList<TableOfExternalResourcesVo> getExternalResourcesCollection() {
		return externalResourcesCollection;
	}

	public void setExternalResourcesCollection(
			ArrayList<TableOfExternalResourcesVo> externalResourcesCollection) {
		this.externalResourcesCollection = externalResourcesCollection;
	}

	public void setReadAloudType(KitabooRalreDex.ReadAloudType readAloudType) {
		this.readAloudType = readAloudType;
	}

	public KitabooRalreDex.ReadAloudType getReadAloudType() {
		return this.readAloudType;
	}

	public ArrayList<UserChapterVO> getInternalResources() {
		return internalResources;
	}

	public void setInternalResources(
			ArrayList<UserChapterVO> internalResources) {
		this.internalResources = internalResources;
	}

	public void setIsReadAloudModeReqOnNavigation(
			boolean isReadAloudModeReqonNavigation) {
		this.readAloudModeReqOnNavigation = isReadAloudModeReqonNavigation;
	}

	public boolean isReadAloudModeReqOnNavigation() {
		return readAloudModeReqOnNavigation;
	}

	// For seekbar based scroll mode.
	public void setPageScrollFeatureOn(boolean isPageScrollFeatureOn) {
		this.pageScrollFeatureOn = isPageScrollFeatureOn;
	}

	// For seekbar based scroll mode.
	public boolean isPageScrollFeatureOn() {
		return this.pageScrollFeatureOn;
	}

	public void setSeekbarTouchMotion(int action) {
		this.seekbarTouchMotion = action;
	}

	public int getSeekbarTouchMotion() {
		return this.seekbarTouchMotion;
	}

	public void setCFIBookMarkPath(String cfiBookMarkPath) {
		this.cfiBookMarkPath = cfiBookMarkPath;
	}

	public String getCFIBookMarkPath() {
		return this.cfiBookMarkPath;
	}

	public void setHorizontalY(float horizontalY) {
		this.horizontalY = horizontalY;
	}

	public float getHorizontalY() {
		return this.horizontalY;
	}

	/**
	 * Reads the chapter from ReaderSession's current location each time; nothing is cached here.
	 */
	public int getChapterID() {
		return ReaderSession.getInstance().getCurrentLocation().getChapterID();
	}

	/**
	 * Reads the bookmark path from ReaderSession's current location, not from cfiBookMarkPath.
	 */
	public String getmBookMarkPath() {
		return ReaderSession.getInstance().getCurrentLocation().getBookmarkPath();
	}

	public String getCurrentFontSize() {
		return currentFontSize;
	}

	public void setCurrentFontSize(String currentFontSize) {
		this.currentFontSize = currentFontSize;
	}

	public String getCurrentReaderMode() {
		return currentReaderMode;
	}

	public void setCurrentReaderMode(String currentReaderMode) {
		this.currentReaderMode = currentReaderMode;
	}

	public boolean isAnyStudentHvPermissionToShareData() {
		return anyStudentHvPermissionToShareData;
	}

	public void setAnyStudentHvPermissionToShareData(boolean anyStudentHvPermissionToShareData) {
		this.anyStudentHvPermissionToShareData = anyStudentHvPermissionToShareData;
	}

	public void setEpubEncryptionMode(boolean encryptionMode) {
		this.epubEncryptionMode = encryptionMode;
	}

	public boolean isEpubEncryptionMode() {
		return this.epubEncryptionMode;
	}

	public boolean isOnScrollCalled() {
		return this.onScrollCalled;
	}

	public void setOnScrollCalled(boolean onScrollCalled) {
		this.onScrollCalled = onScrollCalled;
	}

	public void setCurrentPageRange(String currentPageRange) {
		this.currentPageRange = currentPageRange;
	}
    public void setCurrentPageCFI(String currentPageCFI) {
        this.currentPageCFI = currentPageCFI;
    }
	public String getCurrentPageRange() {
		return this.currentPageRange;
	}
    public String getCurrentPageCFI() {
        return this.currentPageCFI;
    }

	public void setOnTobitemclick(boolean onTobitemclick) {
		this.onTobitemclick = onTobitemclick;
	}

	public boolean isOnTobitemclick() {
		return this.onTobitemclick;
	}

	public void setBookLastVisitedSuccess(boolean isBookLastVisitedSuccess) {
		this.bookLastVisitedSuccess = isBookLastVisitedSuccess;
	}

	public boolean isBookLastVisitedSuccess() {
		return this.bookLastVisitedSuccess;
	}
	public void setEpubEncryptionType(String encryptType)
	{
		this.epubEncryptionType=encryptType;
	}
	public String getEpubEncryptionType(){
		return this.epubEncryptionType;
	}
	public void setOpenTimeStampOfCFID(String openTimeStampOfCFID){
		this.openTimeStampOfCFID=openTimeStampOfCFID;
	}
	public String getOpenTimeStampOfCFID() {
		return this.openTimeStampOfCFID;
	}

	public void setTotalTimeSpend(long recordingTotalTime) {
		this.totalTimeSpend=recordingTotalTime;
	}
	public long getTotalTimeSpend() {
		return totalTimeSpend;
	}
	public void setNumberOfPagesRead(long recordingNumberOfPages) {
		this.numberOfPagesRead=recordingNumberOfPages;

	}
	public  long getNumberOfPagesRead()
	{
		return numberOfPagesRead;
	}

	public void setAverageTimeFromServer(long averageTime) {
		this.averageTimeFromServer=averageTime;
	}
	public  long getAverageTimeFromServer()
	{
		return averageTimeFromServer;
	}

	public int getTotalNumberOfCFI() {
		return totalNumberOfCFI;
	}

	public void setTotalNumberOfCFI(int mNumberOfCFI) {
		this.totalNumberOfCFI = mNumberOfCFI;
	}

	public int getCurrentCFIDCount() {
		return currentCFIDCount;
	}

	public void setCurrentCFIDCount(int currentCFID) {
		this.currentCFIDCount = currentCFID;
	}

	public int getTotalTimeSpent() {
		return totalTimeSpent;
	}

	public void setTotalTimeSpent(int mTotalTimeSpent) {
		this.totalTimeSpent = mTotalTimeSpent;
	}

	public int getNumberOfCFIDRead() {
		return numberOfCFIDRead;
	}

	public void setNumberOfCFIDRead(int mNumberOfCFIDRead) {
		this.numberOfCFIDRead = mNumberOfCFIDRead;
	}

	public int getCalculatedAverageTime() {
		return calculatedAverageTime;
	}

	public void setCalculatedAverageTime(int mCalculatedAverageTime) {
		this.calculatedAverageTime = mCalculatedAverageTime;
	}

	public void setLastVisitedSuccess(boolean b) {
		this.lastVisitedSuccess=b;
	}
	/**
	 * Returns the flag set by setLastVisitedSuccess, which is separate from
	 * isBookLastVisitedSuccess.
	 */
	public boolean isIslastvisited() {
		return this.lastVisitedSuccess;
	}

	public void setIsModalPopupOpen(boolean isModalPopupOpened) {
		this.modalPopupOpen=isModalPopupOpened;
	}
	public boolean isModalPopupOpen() {
		return this.modalPopupOpen;
	}

	public void setOnLinkClick(boolean linkclicked) {
		this.onLinkClick=linkclicked;

	}
	public boolean onLinkClick() {
		return this.onLinkClick;
	}

	public boolean isResetPressed() {
		return resetPressed;
	}

	public void setResetPressed(boolean resetPressed) {
		this.resetPressed = resetPressed;
	}

	/**
	 * Stores the thumbnail list that getmThumbnailColl returns.
	 */
	public void setPagecoll(ArrayList<ThumbnailVO> pagecoll) {
		this.thumbnailColl = pagecoll;
	}

	public ArrayList<ThumbnailVO> getmThumbnailColl() {
		return this.thumbnailColl;
	}

	// For Landscape View.
	public ArrayList<String> getActiveLandscapePages() {
		return activeLandscapePages;
	}

	public void setActiveLandscapePages(ArrayList<String> activeLandscapePages) {
		this.activeLandscapePages = activeLandscapePages;
	}

	//for user data
	public void setUserDataMap(HashMap<String, UserPageVO> userHashmap) {
		this.userHashmap=userHashmap;
	}
	public HashMap<String, UserPageVO> getUserHashmap() {
		return this.userHashmap;
	}

	public void setMathkeyboardenable(String isMathkeyboardenable) {
		this.mathKeyboardEnable=isMathkeyboardenable;
	}
	public String getIsMathkeyboardenable()
	{
		return this.mathKeyboardEnable;
	}

	//toc
	public ArrayList<TableOfContentVO> getTocdata() {
		return tocdata;
	}

	public void setTocdata(ArrayList<TableOfContentVO> tocdata) {
		this.tocdata = tocdata;
	}

	/**
	 * Returns the TOC map created by the constructor; it has no setter, and destroy clears it.
	 */
	public HashMap<String, TableOfContentVO> getMaptocdata() {
		return tocVOMap;
	}


	/**
	 * Chapter name to TOC title, filled by setTocChapterTitleMap and cleared by destroy.
	 */
	private final HashMap<String, String> tocChapterTitleMap;

	public HashMap<String, String> getChapMap() {
		return chapMap;
	}
	public HashMap<String, String> getBaseUrlMap() {
		return baseUrlMap;
	}
	public HashMap<String, String> getBaseUrlChapter() {
		return baseUrlChapter;
	}

	// Stores the page count of each loaded file.
	public void setPageCountDetails(String chapPath,int pageLoadedCount)
	{
		this.pageCountDetails.put(chapPath,pageLoadedCount);
	}

	public HashMap<String, Integer> getPageCountDetails()
	{
		return this.pageCountDetails;
	}

	public int getInnerheight() {
		return innerheight;
	}

	public void setInnerheight(int innerheight) {
		this.innerheight = innerheight;
	}
	public ArrayList<File> getDecrFileList() {
		return decrFileList;
	}

	/**
	 * Manifest lookups assigned in the constructor and exposed only through getters.
	 */
	private HashMap<String, String> manifestIDsMap;
	private ArrayList<BookVO.Manifest> manifestIDsList;

	public HashMap<String, String> getManifestIDsMap() {
		return manifestIDsMap;
	}

	public ArrayList<BookVO.Manifest> getManifestIDsList() {
		return manifestIDsList;
	}

	public void setSeekbarScrollView(ParentPageScrollSeekbarView seekbarScrollView) {
		this.seekbarScrollView = seekbarScrollView;
	}

	public ParentPageScrollSeekbarView getParentpageScrollSeekbarView() {
		return seekbarScrollView;
	}

	public void setScrollX(String scrollX) {
		this.scrollX = scrollX;
	}

	public String getScrollX() {
		return scrollX;
	}

	private int currentChapterPageNo=0;
	private int currentChapterTotalPages = 0;

	public void setPageNoCurrentChapter(int pageNo) {
		this.currentChapterPageNo = pageNo;
	}
	public void setTotalPagesCurrentChapter(int totalPage) {
		this.currentChapterTotalPages=totalPage;
	}
	public int getCurrentChapterPageNo() {
		return this.currentChapterPageNo;
	}
	public int getCurrentChapterTotalPages() {
		return this.currentChapterTotalPages;
	}

	private boolean mediaOverlay = false;

	public void setMediaOverlay(boolean value) {
		this.mediaOverlay = value;
	}

	public boolean isMediaOverlay() {
		return this.mediaOverlay;
	}

	/**
	 * Media-overlay manifest entries keyed by string; destroy clears them.
	 */
	private final HashMap<String, BookVO.Manifest> mediaOverlayMap;

	public HashMap<String, BookVO.Manifest> getMediaOverlayMap() {
		return mediaOverlayMap;
	}

	/**
	 * The audio items, word-timing lists and per-source map below are final and filled by callers
	 * through their getters; destroy clears each of them.
	 */
	private final LinkedList<AudioVO> audioVOS;

	public LinkedList<AudioVO> getAudioVOS() {
		return this.audioVOS;
	}

	private final LinkedList<AudioSyncWordInfo> audioSyncWordInfosList;

	public LinkedList<AudioSyncWordInfo> getAudioSyncWordInfosList() {
		return this.audioSyncWordInfosList;
	}

	private String wordId = "";

	public String getWordId() {
		return this.wordId;
	}

	public void setWordId(String wordId) {
		this.wordId = wordId;
	}

	private String lastWordId = "";

	public String getLastWordId() {
		return this.lastWordId;
	}

	public void setLastWordId(String wordId) {
		this.lastWordId = wordId;
	}

	/**
	 * Public as well as reachable through getLastAudioSrc and setLastAudioSrc.
	 */
	public String lastAudioSrc = "";

	public String getLastAudioSrc() {
		return this.lastAudioSrc;
	}

	public void setLastAudioSrc(String audioSrc) {
		this.lastAudioSrc = audioSrc;
	}

	private int audioSyncCount = 0;

	public int getAudioSyncCount() {
		return this.audioSyncCount;
	}

	public void setAudioSyncCount(int count) {
		this.audioSyncCount = count;
	}

	private int audioSyncSrcCount =0;
	public int getAudioSyncSrcCount()
	{
		return audioSyncSrcCount;
	}

	public void setAudioSyncSrcCount(int audioSyncSrcCount) {
		this.audioSyncSrcCount = audioSyncSrcCount;
	}

	/**
	 * Word timings grouped by audio source. audioSyncSrcList holds one list chosen by the caller,
	 * and destroy does not reset it.
	 */
	private final HashMap<String, LinkedList<AudioSyncWordInfo>> audioSyncSrcMap;
	private LinkedList<AudioSyncWordInfo> audioSyncSrcList;

	public HashMap<String, LinkedList<AudioSyncWordInfo>> getAudioSyncSrcMap() {
		return audioSyncSrcMap;
	}
	public void setAudioSyncSrcList(LinkedList<AudioSyncWordInfo> audioSrcList)
	{
		this.audioSyncSrcList = audioSrcList;
	}

	public LinkedList<AudioSyncWordInfo>  getAudioSyncSrcList()
	{
		return this.audioSyncSrcList;
	}

	private final LinkedList<String> allaudioSrcList;

	public LinkedList<String> getAllaudioSrcList() {
		return allaudioSrcList;
	}

	private boolean audioTextTapped;
	/**
	 * Playback speed multiplier, 1.0 until setLastAudioSpeed changes it.
	 */
	private float lastAudioSpeed = 1.0f;
	private String allAudioWord = "";
	private String dummyAudioWord = "";
	private boolean lastSwipeAudioInProgress;
	private int currentBookPageNumber = 0;
	private boolean fromUserTouch;
	private String currentChapterPlaying = "";
	private BookmarkRecord currentPageVO;
	private boolean readFirstElementReq = true;

	public boolean isAudioTextTapped() {
		return this.audioTextTapped;
	}

	public void setAudioTextTapped(boolean value) {
		this.audioTextTapped = value;
	}
	public void setLastAudioSpeed(float speed)
	{
		this.lastAudioSpeed=speed;
	}
	public float getLastAudioSpeed()
	{
		return this.lastAudioSpeed;
	}
	public String getAllAudioWord()
	{
		return this.allAudioWord;
	}
	public void setAllAudioWord(String audioWord)
	{
		this.allAudioWord=audioWord;
	}
	public String getDummyAudioWord()
	{
		return this.dummyAudioWord;
	}
	public void setDummyAudioWord(String audioWord)
	{
		this.dummyAudioWord=audioWord;
	}
	public boolean isLastSwipeAudioInProgress()
	{
		return this.lastSwipeAudioInProgress;
	}
	public void setLastSwipeAudioInProgress(boolean value)
	{
		this.lastSwipeAudioInProgress=value;
	}
	public int getCurrentBookPageNumber()
	{
		return this.currentBookPageNumber;
	}
	public void setCurrentBookPageNumber(int pageNumber)
	{
		this.currentBookPageNumber=pageNumber;
	}

	public boolean isFromUserTouch() {
		return this.fromUserTouch;

	}
	public void setFromUserTouch(boolean value)
	{
		this.fromUserTouch=value;
	}
	public String getCurrentChapterPlaying()
	{
		return this.currentChapterPlaying;
	}
	public void setCurrentChapterPlaying(String value)
	{
		this.currentChapterPlaying=value;
	}
	public BookmarkRecord getCurrentPageVO()
	{
		return this.currentPageVO;
	}
	public void setCurrentPageVO(BookmarkRecord pageVo)
	{
		this.currentPageVO=pageVo;
	}
	public boolean isReadFirstElementReq()
	{
		return this.readFirstElementReq;
	}
	public void setReadFirstElementReq(boolean value)
	{
		this.readFirstElementReq=value;
	}
	private LinkAudioView audioManager;
	public void setAudioManger(LinkAudioView value)
	{
		this.audioManager=value;
	}
	public LinkAudioView getAudioManager()
	{
		return this.audioManager;
	}

	private boolean tapInProgress;

	public void setTapInProgress(boolean value) {
		this.tapInProgress = value;

	}

	public boolean isTapInProgress() {
		return this.tapInProgress;
	}

	/**
	 * Webview keys as a list and as a map of flags; destroy clears both.
	 */
	private final ArrayList<String> webviewList;

	public ArrayList<String> getWebviewList() {
		return webviewList;
	}

	private final HashMap<String, Boolean> webviewMap;

	public HashMap<String, Boolean> getWebviewMap() {
		return webviewMap;
	}

	private boolean allFileLoadedForAudioSync = false;

	public boolean isAllFileLoadedForAudioSync() {
		return this.allFileLoadedForAudioSync;
	}

	public void setAllFileLoadedForAudioSync(boolean value) {
		this.allFileLoadedForAudioSync = value;
	}
	private boolean linkClicked;
	private boolean pageInScroll;
	public void setLinkClicked(boolean value)
	{
		this.linkClicked=value;
	}
	public boolean isLinkedClicked()
	{
		return this.linkClicked;
	}
	public void setPageInScroll(boolean value)
	{
		this.pageInScroll=value;
	}
	public boolean isPageInScroll() {
		return this.pageInScroll;
	}

	private boolean audioSyncEnable;
	public void setAudioSyncEnable(boolean value)
	{
		this.audioSyncEnable=value;
	}
	public boolean isAudioSyncEnable()
	{
		return this.audioSyncEnable;
	}
	private boolean audioElementState;
	public void setAudioElemntState(boolean state)
	{
		this.audioElementState=state;
	}
	public boolean getAudioElementState()
	{
		return this.audioElementState;
	}

	private String lastElement = "";
	public void setlastElement(String element) {
		this.lastElement = element;
	}
	public String getLastElement() {
		return this.lastElement;
	}

	private boolean highLightActive;
	public void setHighLightMode(boolean active)
	{
		this.highLightActive=active;
	}
	public boolean isHighLightActive() {
		return this.highLightActive;
	}

	// For thumbnails in reflowable books

	private final ArrayList<ThumbListVO> thumbListVOs;
	public ArrayList<ThumbListVO> getThumnailPage()
	{
		return this.thumbListVOs;
	}

	private boolean reflowBookmarkTopMarginRequired;

	public boolean isReflowBookmarkTopMarginRequied() {
		return this.reflowBookmarkTopMarginRequired;
	}

	public void setReflowBookmarkTopMarginRequied(boolean isBookmarkTopMarginRequired) {
		this.reflowBookmarkTopMarginRequired = isBookmarkTopMarginRequired;
	}
	/**
	 * Second page history, separate from historyStack. pageHistory lists visited page numbers and
	 * historyCount tracks a position in it; backHistory is only pruned here, by removeBackHistory.
	 */
	private int historyPageIndex;
	private final LinkedList<Integer> pageHistory = new LinkedList<Integer>();
	private final LinkedList<Integer> backHistory = new LinkedList<Integer>();
	/**
	 * Public field, also reachable through getPageHistoryPosition and setPageHistoryPosition.
	 */
	public Integer pageHistoryPosition=0;
	private boolean pageHistoryRequired = false;
	private boolean pageThumbPressed = false;

	public void setHistoryPageIndex(int position)
	{
		this.historyPageIndex=position;
	}
	public int getHistoryPageIndex()
	{
		return this.historyPageIndex;
	}
	public LinkedList<Integer> getPageHistory()
	{
		return this.pageHistory;
	}
	/**
	 * Stays -1 until updateHistory has run twice. After that it is set to the size of pageHistory
	 * on each update and lowered by updateBackHistory.
	 */
	private int historyCount=-1;

	/**
	 * Appends the page unless it equals the newest entry, then sets historyCount to the list size.
	 * The very first page is added without touching historyCount. Example: starting empty, 5 gives
	 * [5] with the count still -1; 5 again adds nothing and sets the count to 1; 8 gives [5, 8]
	 * and a count of 2.
	 */
	public void updateHistory(int pageNumber) {
		if (pageHistory.size()==0) {
			pageHistory.add(pageNumber);
			return;
		}

		// getLast returns an Integer and pageNumber is an int, so the comparison unboxes and
		// compares values.
		if(pageHistory.size()>0 &&
				pageHistory.getLast()!=pageNumber) {
			pageHistory.add(pageNumber);
		}
		if (pageHistory.size()>=1) {
			historyCount=pageHistory.size();
		}
	}
	public LinkedList<Integer> getBackHistory()
	{
		return this.backHistory;
	}
	/**
	 * Moves the history position back one with no lower bound; getPreviousPage returns -1 once the
	 * count is 0 or below.
	 */
	public void updateBackHistory()
	{
		historyCount--;
	}
	/**
	 * Removes the page by value, not by position: Integer.valueOf makes the call pick
	 * remove(Object) over remove(int). Only the first match goes, and nothing is removed when the
	 * page is the newest entry.
	 */
	public void removeBackHistory(int pageIndex)
	{
		if (backHistory.size()>0 &&
				backHistory.getLast()!=pageIndex &&
				backHistory.contains(pageIndex)) {
			backHistory.remove(Integer.valueOf(pageIndex));
		}
	}
	public Integer getPageHistoryPosition()
	{
		return this.pageHistoryPosition;
	}
	public void setPageHistoryPosition(int position)
	{
		this.pageHistoryPosition=position;
	}
	public boolean isPageHistoryRequired()
	{
		return this.pageHistoryRequired;
	}
	public void setIspageHistoryRequired(boolean pageHistoryRequired)
	{
		this.pageHistoryRequired=pageHistoryRequired;
	}
	public boolean isPageThumbPressed()
	{
		return pageThumbPressed;
	}
	public void setIspageThumbPressed(boolean pageThumbPressed)
	{
		this.pageThumbPressed=pageThumbPressed;
	}



	/**
	 * Returns the page before historyCount. When the count equals the list size, it first moves
	 * back one, so the result is the entry before the newest. Example: [3, 7, 9] with a count of 3
	 * moves the count to 2 and returns 7. With a count of 2 it returns 7 again and leaves the
	 * count alone, so stepping further back needs updateBackHistory. Any lookup failure returns
	 * -1.
	 */
	public int getPreviousPage() {
		int previousPage = -1;
		try{
			// This lookup runs before the range checks; with a count of 0 or below it throws, and
			// the catch leaves the result at -1.
			previousPage = pageHistory.get(historyCount-1);
			if (historyCount<=-1 || historyCount > pageHistory.size())
				return -1;
			if (historyCount == pageHistory.size())
				historyCount--;
			previousPage = pageHistory.get(historyCount-1);
		}catch(Exception ex){

		}
		return previousPage;

	}
	/**
	 * Advances historyCount and returns the page at the new position. Example: [3, 7, 9] with a
	 * count of 1 moves to 2 and returns 9. With a count of 2 it moves to 3, the lookup past the
	 * end throws, -1 comes back and the count stays at 3. A count already above the size returns 0
	 * without moving.
	 */
	public int getNextPage() {

		try{
			if (historyCount > pageHistory.size())
				return 0;
			historyCount++;
			if (historyCount <= -1)
				return -1;
			if (historyCount > pageHistory.size()) {
				return -1;
			}
			return pageHistory.get(historyCount);
		}catch(Exception ex){

		}
		return -1;
	}

	public int getHistoryCount() {
		return historyCount;
	}

	public void setHistoryCount(int historyCount) {
		this.historyCount = historyCount;
	}

	/**
	 * Page heights per key for the vertical and horizontal layouts, kept in insertion order;
	 * destroy clears neither.
	 */
	private final LinkedHashMap<String, Float> updatedPageHeightVert;
	private final LinkedHashMap<String, Float> updatedPageHeightHorizontal;

	public LinkedHashMap<String, Float> getUpdatedPageHeightVert(
	)
	{
		return this.updatedPageHeightVert;
	}
	public LinkedHashMap<String, Float> getUpdatedPageHeightHoriZontal()
	{
		return this.updatedPageHeightHorizontal;
	}
	private String selectionRangeColor;

	public void setTextSelectionDefaultColor(String colour)
	{
		selectionRangeColor=colour;
	}
	public String getmSelectionRangeColor()
	{
		return selectionRangeColor;
	}

	/**
	 * Stays -1 until setcurrentPageIndex is called.
	 */
	private int currentPageIndex=-1;
	public void setcurrentPageIndex(int value)
	{
		this.currentPageIndex = value;
	}
	public int getCurrentPageIndex()
	{
		return this.currentPageIndex;
	}
	private boolean pageTouched;
	public void setPageTouched(boolean value)
	{
		this.pageTouched=value;
	}
	public boolean isPageTouched()
	{
		return this.pageTouched;
	}
	private int searchedWordLength = 0;
	public void setSearchedWordLenght(int length)
	{
		this.searchedWordLength = length;
	}
	public int getmSearchQuerylength()
	{
		return this.searchedWordLength;
	}

	private boolean twoPageLineEnabled;
	public boolean isTwoPageLineEnabled()
	{
		return this.twoPageLineEnabled;
	}
	public void setTwoPageLineEnabled(boolean value)
	{
		this.twoPageLineEnabled=value;
	}

	public boolean isAudioSyncPlaying()
	{
		return this.audioSyncPlaying;
	}
	public void setAudioSyncPlaying(boolean isAudioSyncPlaying)
	{
		this.audioSyncPlaying=isAudioSyncPlaying;
	}
	private ArrayList<IUser> selectedClassStudentList;
	private IClass classObj;
	public ArrayList<IUser> getSelectedClassStudentList() {
		return selectedClassStudentList;
	}

	public void setSelectedClassStudentList(
			ArrayList<IUser> selectedClassStudentList) {
		this.selectedClassStudentList = selectedClassStudentList;
	}

	public IClass getClassObj() {
		return classObj;
	}

	public void setClassObj(IClass classObj) {
		this.classObj = classObj;
	}

	public HashMap<String, String> getLoadedFileMap() {
		return loadedFileMap;
	}
	/**
	 * Replaces any base URL stored earlier for the same file name.
	 */
	public void setLoadedFileMap(String fileName, String baseUrl)
	{
		loadedFileMap.put(fileName, baseUrl);
	}

	public HashMap<String, SearchItemVO> getSearchMap() {
		return searchMap;
	}
	public HashMap<String, String> getTocChapterTitleMap()
	{
		return this.tocChapterTitleMap;
	}
	/**
	 * A chapter name stored twice keeps only the latest title.
	 */
	public void setTocChapterTitleMap(String chapterName, String tocTitle)
	{
		this.tocChapterTitleMap.put(chapterName, tocTitle);
	}

	private String selectedLanguage;
	public String getSelectedLanguage()
	{
		return this.selectedLanguage;
	}
	public void setSelectedLanguage(String currentSelectedLanguage)
	{
		this.selectedLanguage = currentSelectedLanguage;
	}

	/**
	 * Releases per-book collections: it drops the highlight view and empties the maps and lists
	 * below in place, so references handed out earlier see them empty. The history stacks,
	 * annotation views, bookmark-by-folio map and search data are not touched here. Neither is the
	 * reflowable parse data that clearEpubBookParseData handles. The singleton itself stays.
	 */
	@Override
	public void destroy() {

		highlightView = null;

		if (this.allHighlightVO != null) {
			this.allHighlightVO.clear();
		}
		if (this.penMarkerVOs != null) {
			this.penMarkerVOs.clear();
		}
		if (this.bookmarkList != null) {
			this.bookmarkList.clear();
		}
		if (this.allMarkupsVO != null) {
			this.allMarkupsVO.clear();
		}

		if (this.loadedFileMap != null) {
			this.loadedFileMap.clear();
		}
		if (this.protractorData != null) {
			this.protractorData.clear();
		}

		// Clears only the list held at this moment, which may be one passed in through
		// setCurrentPageAudioSyncList.
		if (this.currentPageAudioSyncList != null) {
			this.currentPageAudioSyncList.clear();
		}

		if (this.tocVOMap != null) {
			this.tocVOMap.clear();
		}

		if (this.tocChapterTitleMap != null) {
			this.tocChapterTitleMap.clear();
		}

		if (this.baseUrlMap != null) {
			this.baseUrlMap.clear();
		}
		if (this.chapMap != null) {
			this.chapMap.clear();
		}
		if (this.baseUrlChapter != null) {
			this.baseUrlChapter.clear();
		}
		if (this.pageCountDetails != null) {
			this.pageCountDetails.clear();
		}

		if (this.thumbListVOs != null) {
			this.thumbListVOs.clear();
		}
		if (this.mediaOverlayMap != null) {
			this.mediaOverlayMap.clear();
		}

		if (this.audioVOS != null) {
			this.audioVOS.clear();
		}
		if (this.audioSyncWordInfosList != null) {
			this.audioSyncWordInfosList.clear();
		}
		if (this.audioSyncSrcMap != null) {
			this.audioSyncSrcMap.clear();
		}


		if (this.allaudioSrcList != null) {
			this.allaudioSrcList.clear();
		}
		if (this.webviewMap != null) {
			this.webviewMap.clear();
		}

		if (this.webviewList != null) {
			this.webviewList.clear();
		}

	}

	// Reflowable EPUB parse results, caches and background tasks (BookLoadTask, CFIParserAsync,
	// SearchParserAsync, ReflowablePageLoader, ReflowablePagerAdapter).

	private HashMap<Integer, CFIContentVO> allCfiMap = new HashMap<Integer, CFIContentVO>();
	/**
	 * String-keyed position map set through setAllPositionCfiMap; clearEpubBookParseData empties
	 * whichever map is held.
	 */
	private HashMap<String, Integer> allPositionCfiMap = new HashMap<String, Integer>();
	private SearchVos searchItemVOs;
	/**
	 * Replaced, not cleared, by clearEpubBookParseData, so a list handed out before that keeps its
	 * items.
	 */
	private List<SearchItemVO> allSearchData = new ArrayList<SearchItemVO>();
	private ArrayList<String> spine;
	private ArrayList resources;
	private ArrayList glossary;
	private List<String> chapterOverLay;
	private SparseArray<Fragment> fragments;
	/**
	 * Background tasks kept so that clearAllExecutors can cancel them.
	 */
	private AsyncTask executor;
	private AsyncTask initbookExecutor;
	private String bookCoverImage;
	private boolean pageScrollFeatureOnFirsttime = true;
	private String styleCss = "";
	private String horizontalStyleCss = "";
	private String rangefixScript = "";
	private String readiumScript = "";
	private String bridgeScript = "";
	private String engineScript = "";

	public HashMap<Integer, CFIContentVO> getAllCfiMap() {
		return allCfiMap;
	}

	public void setAllCfiMap(HashMap<Integer, CFIContentVO> allCfiMap) {
		this.allCfiMap = allCfiMap;
	}

	public HashMap<String, Integer> getAllPositionCfiMap() {
		return allPositionCfiMap;
	}

	public void setAllPositionCfiMap(HashMap<String, Integer> allPositionCfiMap) {
		this.allPositionCfiMap = allPositionCfiMap;
	}

	public SearchVos getSearchItemVOs() {
		return searchItemVOs;
	}

	public void setSearchItemVos(SearchVos searchItemVOs) {
		this.searchItemVOs = searchItemVOs;
	}

	public List<SearchItemVO> getAllSearchData() {
		return allSearchData;
	}

	public void setAllSearchData(List<SearchItemVO> allSearchData) {
		this.allSearchData = allSearchData;
	}

	/** The reflowable book's table of contents: the same one as {@link #getReflowableTOC()}. */
	public TableOfContent getTableOfContents() {
		return getReflowableTOC();
	}

	/**
	 * Writes the same field as setReflowableTOC, which clearEpubBookParseData sets back to null.
	 */
	public void setTableOfContents(TableOfContent tableOfContent) {
		setReflowableTOC(tableOfContent);
	}

	public ArrayList<String> getSpine() {
		return spine;
	}

	public void setSpine(ArrayList<String> spine) {
		this.spine = spine;
	}

	public void setResources(ArrayList resources) {
		this.resources = resources;
	}

	public void setGLossary(ArrayList glossary) {
		this.glossary = glossary;
	}

	public void setChapterOverLay(List<String> chapterOverLay) {
		this.chapterOverLay = chapterOverLay;
	}

	public SparseArray<Fragment> getFragments() {
		return fragments;
	}

	public void setFragments(SparseArray<Fragment> fragments) {
		this.fragments = fragments;
	}

	public void setExecutor(AsyncTask executor) {
		this.executor = executor;
	}

	public void setInitbookExecutor(AsyncTask initbookExecutor) {
		this.initbookExecutor = initbookExecutor;
	}

	/** Cancels the book's parse tasks that are still running. */
	public void clearAllExecutors() {
		// cancel(true) asks AsyncTask to interrupt a running task. The reference is then dropped,
		// so a second call does nothing.
		if (executor != null) {
			executor.cancel(true);
			executor = null;
		}
		if (initbookExecutor != null) {
			initbookExecutor.cancel(true);
			initbookExecutor = null;
		}
	}

	/** Drops what the last reflowable book's parse left here. */
	public void clearEpubBookParseData() {
		// The two CFI maps are emptied in place, so code holding them sees them empty, while the
		// search list is replaced by a new object.
		allCfiMap.clear();
		allPositionCfiMap.clear();
		allSearchData = new ArrayList<SearchItemVO>();
		searchItemVOs = null;
		spine = null;
		resources = null;
		glossary = null;
		chapterOverLay = null;
		fragments = null;
		// Also clears the TOC returned by both getReflowableTOC and getTableOfContents.
		reflowableTOC = null;
		// The style and script strings return to their empty defaults.
		styleCss = "";
		horizontalStyleCss = "";
		rangefixScript = "";
		readiumScript = "";
		bridgeScript = "";
		engineScript = "";
	}

	public String getBookCoverImage() {
		return bookCoverImage;
	}

	public void setBookCoverImage(String bookCoverImage) {
		this.bookCoverImage = bookCoverImage;
	}

	public boolean isPageScrollFeatureOnFirsttime() {
		return pageScrollFeatureOnFirsttime;
	}

	public void setPageScrollFeatureOnFirsttime(boolean pageScrollFeatureOnFirsttime) {
		this.pageScrollFeatureOnFirsttime = pageScrollFeatureOnFirsttime;
	}

	/** Removes the protractor with this UGC id from every folio. */
	public void deleteProtractorData(long ugcId) {
		// Null folio lists are skipped.
		for (ArrayList<PentoolVO> folioData : protractorData.values()) {
			if (folioData == null) {
				continue;
			}
			// Walking backwards keeps the remaining indices valid after a removal, so adjacent
			// matches are all removed.
			for (int i = folioData.size() - 1; i >= 0; i--) {
				if (folioData.get(i).getUGCID() == ugcId) {
					folioData.remove(i);
				}
			}
		}
	}

	// The reader's css and script files, read once a book (ReflowablePageLoader).

	public String getStyleCss() {
		return styleCss;
	}

	public void setStyleCss(String styleCss) {
		this.styleCss = styleCss;
	}

	public String getHorizontalStyleCss() {
		return horizontalStyleCss;
	}

	public void setHorizontalStyleCss(String horizontalStyleCss) {
		this.horizontalStyleCss = horizontalStyleCss;
	}

	public String getRangefixScript() {
		return rangefixScript;
	}

	public void setRangefixScript(String rangefixScript) {
		this.rangefixScript = rangefixScript;
	}

	public String getReadiumScript() {
		return readiumScript;
	}

	public void setReadiumScript(String readiumScript) {
		this.readiumScript = readiumScript;
	}

	public String getBridgeScript() {
		return bridgeScript;
	}

	public void setBridgeScript(String bridgeScript) {
		this.bridgeScript = bridgeScript;
	}

	public String getEngineScript() {
		return engineScript;
	}

	public void setEngineScript(String engineScript) {
		this.engineScript = engineScript;
	}
}
