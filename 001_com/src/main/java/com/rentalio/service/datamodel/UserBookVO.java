/*
 * Mutable description of one book that serves both IBook and IDownloadable: it carries catalog
 * metadata, linked classes, version strings and download progress. Most members only store or
 * return one field. Download state enters through setCurrentState, which records the new
 * BookState, sets or clears the bookDownloading flag and then runs the matching callback; of the
 * status callbacks, only unzipCompleted changes another field, marking the book downloaded. Size
 * progress arrives separately through updateProgress, and clone gives a shallow copy.
 */
package com.rentalio.service.datamodel;

import android.webkit.DownloadListener;

import com.rentalio.commons.Constants.EBookType;
import com.rentalio.commons.datamodel.AudioSyncWordInfo;
import com.rentalio.commons.datamodel.IBook;
import com.rentalio.commons.datamodel.IDownloadable;
import com.rentalio.commons.datamodel.IPage;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.UserChapterVO;
import com.rentalio.customui.Standard.TableOfCCVo;
import com.rentalio.customui.Standard.TableOfELPSVo;
import com.rentalio.customui.Standard.TableOfExternalResourcesVo;
import com.rentalio.customui.Standard.TableOfTEKSVo;
import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.customui.interfaces.IClass;
import com.rentalio.customui.thumbnails.ThumbnailVO;
import com.rentalio.customui.toc.TableOfContentVO;
import com.rentalio.downloadbook.listener.SDKDownloadListener;
import com.rentalio.epubreader.fixedepubreader.enums.BOOK_TYPE;
import com.rentalio.epubreader.fixedepubreader.enums.BookState;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class UserBookVO implements IBook, IDownloadable, Cloneable
{
	private long bookID;
	private String bookTitle;
	private String authorName;
	private String description;
	private String bookISBN;
	private String bookTimestamp;
	private String thumbURI;
	/**
	 * currSize and totalSize are written only by updateProgress and start at 0; no ratio is
	 * stored, so any percentage is computed by the reader, and with a totalSize of 0 such a float
	 * division gives NaN or infinity.
	 */
	private float currSize;
	private float totalSize;
	private long categoryID;
	private String categoryName;
	private ArrayList<IClass> classList;
	private String clientId;
	private String courseId;
	private long userId;
	private String downloadURI;
	private int visitCount;
	/**
	 * Starts as NOT_STARTED and changes only through setCurrentState; calling a callback such as
	 * downloadStart directly leaves it as it was.
	 */
	private BookState currentState;
	/**
	 * Set true by unzipCompleted, which setCurrentState runs for UNZIPPED, or by
	 * setBookDownloaded; nothing in this class sets it back to false except that setter.
	 */
	private boolean bookDownloaded;
	/**
	 * One flag behind both isBookDownloading and ismIsBookDownloading, written by setCurrentState,
	 * setisBookDownloading and setmIsBookDownloading, so the last writer wins.
	 */
	private boolean bookDownloading;
	private boolean bookDeleteMode;
	private String previewUri;
	private String classJsonList;
	/**
	 * An android.webkit.DownloadListener set only through setmListener; refreshState is the only
	 * method here that tests it.
	 */
	private DownloadListener mListener;
	private boolean prepackedBook;
	private boolean classAssociated;
	private String previousBookVersion;
	private String updatedBookVersion;
	/**
	 * Becomes true on the first updateProgress call, whatever sizes it reports, and otherwise
	 * changes only through setPhysicalPackageAvailable.
	 */
	private boolean physicalPackageAvailable;
	private String seriesTitle ;
	private String publisherName ;
	private String direction ;
	private String language ;
	private String ARLevel ;
	private String interestLevel ;
	private String copyRightYear ;
	private String lexileMeasure ;
	private String metaDataPages ;
	private String bookSubject ;
	private String assignedOn ;
	private String keywords ;
	private String publisherLogo ;
	private String reflow ;
	private String testMode ;
	private boolean bookActive;
	private boolean hasPreview;
	private boolean hasPrint;
	/**
	 * Kept as a string, default "0", and returned by isFavourite; the class does not interpret its
	 * value.
	 */
	private String favourite;
	private String operation;
	private long bookCode;
	private long ebookID;
	private boolean showFolio;
	private String bookFileSize; 
	private boolean bookEncrypt;
	private int maxHighlight;
	private int maxWords;
	private String bookAssetType;
	private String bookChapterAccess;
	private String recentlyViewTimeStamp;
	private String dictionaryId;
	private String readItemId;
	private String bookMode;
	private String bookSource;
	private String bookFilePath;
	private int bookPages;
	private String bookCollectionType;
	private int bookCollectionID;
	private String bookCollectionTitle;
	private String bookCollectionThumbnail;
	private boolean isRecentlyViewed;
	private long noOfInstances;
	private boolean isFromElasticSearch;
	private String subCategoryName;
	private String clientSeries;
	private String clientReferenceId;
	private String clientAudioPreviewUrl;
	private String clientSkillLevel;
	private String clientPublisher;
	private String bookshelfSearchText;

	/**
	 * Sets empty-string defaults for descriptive metadata so those getters return "" instead of
	 * null; fields it does not touch, such as bookTitle, bookISBN, thumbURI, downloadURI and
	 * chapterName, stay null, and numeric fields stay 0.
	 */
	public UserBookVO() {
		classList = new ArrayList<IClass>();
		seriesTitle = "";
		publisherName = "";
		direction = "";
		language = "";
		ARLevel = "";
		interestLevel = "";
		copyRightYear = "";
		lexileMeasure = "";
		metaDataPages = "";
		bookSubject = "";
		assignedOn = "";
		keywords = "";
		publisherLogo = "";
		reflow = "";
		testMode = "";
		favourite = "0";
		// Assigned directly rather than through setCurrentState, so construction runs no callback
		// and leaves bookDownloading false.
		currentState=BookState.NOT_STARTED;
		bookDownloaded=false;
		bookDownloading=false;
		prepackedBook=false;
		classAssociated=false;
		// Both version strings start as "1.0", so they compare equal until one of the version
		// setters changes them.
		previousBookVersion="1.0";
		updatedBookVersion="1.0";
		physicalPackageAvailable=false;
		bookCode=0;
		ebookID =0;
		isRecentlyViewed = false;
		bookshelfSearchText = "";
		// bookFileSize is a string, so "0" here is text; the class never converts it to a number.
		bookFileSize = "0";
		description = "";
		authorName="";
		new ArrayList<>();
		// No listener at start, so the branch in refreshState is skipped until setmListener
		// supplies one.
		mListener = null;
	}
	/**
	 * Shared tail of every status callback and of setCurrentState for NOT_STARTED and INITIALIZE;
	 * as written it changes no field, so those two transitions affect only currentState and
	 * bookDownloading.
	 */
	private void refreshState()
	{
		if(mListener!=null)
		{
			// The listener is not notified of state changes.
		}
	}
	
	
	@Override
	public void setBookChapterAccess(String bookChapterAccess) {
		 this.bookChapterAccess = bookChapterAccess;
	}
	@Override
	public String getBookChapterAccess() {
		return bookChapterAccess;
	}
	@Override
	public int getMaxHighlight() {
		return maxHighlight;
	}
	@Override
	public void setMaxHighlight(int maxHighlight) {
		this.maxHighlight = maxHighlight;
	}
	@Override
	public int getMaxWords() {
		return maxWords;
	}
	@Override
	public void setMaxWords(int maxWords) {
		this.maxWords = maxWords;
	}
	@Override
	public boolean isBookEncrypt() {
		return bookEncrypt;
	}
	@Override
	public void setBookEncrypt(boolean bookEncrypt) {
		this.bookEncrypt = bookEncrypt;
	}
	
	@Override
  public String getBookFileSize() {
		return bookFileSize;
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
  public void setBookFileSize(String bookFileSize) {
		this.bookFileSize = bookFileSize;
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
	public void setBookMode(String bookMode)
	{
		this.bookMode = bookMode;
	}
  @Override
	public String getBookMode()
	{
		return this.bookMode ;
	}
  
  @Override
	public void setBookSource(String bookSource)
	{
		this.bookSource = bookSource;
	}
  @Override
	public String getBookSource()
	{
		return this.bookSource ;
	}

  @Override
	public void setBookFilePath(String bookFilePath)
	{
		this.bookFilePath = bookFilePath;
	}
  @Override
	public String getBookFilePath()
	{
		return this.bookFilePath ;
	}
  
  
  @Override
	public void setBookPages(int bookPages)
	{
		this.bookPages = bookPages;
	}
  @Override
	public int getBookPages()
	{
		return this.bookPages;
	}
  public void setBookCollectionType(String bookCollectionType)
	{
		this.bookCollectionType = bookCollectionType;
	}
  public String getBookCollectionType()
	{
		return this.bookCollectionType;
	}
  @Override
	public void setBookCollectionID(int bookCollID)
	{
		this.bookCollectionID = bookCollID;
	}
  @Override
	public int getBookCollectionID()
	{
		return this.bookCollectionID;
	}
  public void setBookCollectionTitle(String bookCollectionTitle)
	{
		this.bookCollectionTitle = bookCollectionTitle;
	}
  @Override
	public String getBookCollectionTitle()
	{
		return this.bookCollectionTitle;
	}

  	/**
  	 * Returns null, as do the other content-list getters in this class such as getSearchlist and
  	 * getTableOfTEKSVo, so IBook callers holding this type must check for null before iterating.
  	 */
  	@Override
	public ArrayList<TableOfContentVO> getTocdata() {
		return null;
	}

	@Override
	public ArrayList<SearchItemVO> getSearchlist() {
		return null;
	}

	@Override
	public EBookType getReaderType() {
		return null;
	}

	@Override
	public ArrayList<ThumbnailVO> getallBooksPagesCollection() {
		return null;
	}

	@Override
	public ArrayList<ThumbnailVO> getallthumbanail() {
		return null;
	}
  @Override
	public ArrayList<ThumbnailVO> getmThumbnailColl() {
		return null;
	}
  
  @Override
	public ArrayList<ThumbnailVO> getmThumbnailCollformobile() {
		return null;
	}

  @Override
	public void setBookCollectionThumbnail(String bookCollectionThumbnail)
	{
		this.bookCollectionThumbnail = bookCollectionThumbnail;
	}
  @Override
	public String getBookCollectionThumbnail()
	{
		return this.bookCollectionThumbnail;
	}

	public void setThumbURI(String value) {
		thumbURI = value;
	}

  @Override
	public String getBookISBN() {
		return bookISBN;
	}

	@Override
	public BOOK_TYPE getBookType() {
		return null;
	}

  @Override
	public void setDownloadStateListener(SDKDownloadListener listener) {
	}

	public void setBookISBN(String value) {
		bookISBN = value;
	}

	/**
	 * Returns the live list created in the constructor or passed to setClassList, so adding to it
	 * changes this book's classes directly.
	 */
	@Override
	public ArrayList<IClass> getClassList() {
		return classList;
	}

  @Override
	public ArrayList<? extends IPage> getAllPageColl() {
		return null;
	}

  @Override
	public ArrayList<LinkVO> getLinkColl() {
		return null;
	}

  @Override
	public ArrayList<AudioSyncWordInfo> getaudioSyncWordInfos() {
		return null;
	}

  @Override
	public ArrayList<UserChapterVO> getBookTorUserVoList() {
		return null;
	}

	/**
	 * Replaces the list reference without copying; passing null makes getClassList return null.
	 */
	public void setClassList(ArrayList<IClass> classList) {
		this.classList=classList;
	}

	public void setBookType(EBookType value) {
	
	}

	@Override
	public String getDownloadURI() {
		return downloadURI;
	}


	public String getAssignedOn() {
		return assignedOn;
	}
	public void setAssignedOn(String assignedOn) {
		this.assignedOn = assignedOn;
	}
	public String getKeywords() {
		return keywords;
	}
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	public String getPublisherLogo() {
		return publisherLogo;
	}
	public void setPublisherLogo(String publisherLogo) {
		this.publisherLogo = publisherLogo;
	}
	public String getReflow() {
		return reflow;
	}
	public void setReflow(String reflow) {
		this.reflow = reflow;
	}
	public String getTestMode() {
		return testMode;
	}
	public void setTestMode(String testMode) {
		this.testMode = testMode;
	}
	public boolean isBookActive() {
		return bookActive;
	}
	public void setBookActive(boolean bookActive) {
		this.bookActive = bookActive;
	}
	/**
	 * Returns the stored string rather than a boolean; it is "0" unless setFavourite has changed
	 * it.
	 */
	public String isFavourite() {
		return favourite ;
	}
	public void setFavourite(String favourite) {
		this.favourite = favourite;
	}
	public String getOperation() {
		return operation;
	}
	public void setOperation(String operation) {
		this.operation = operation;
	}
	public boolean isHasPreview() {
		return hasPreview;
	}
	public void setHasPreview(boolean hasPreview) {
		this.hasPreview = hasPreview;
	}
	public boolean isHasPrint() {
		return hasPrint;
	}
	public void setHasPrint(boolean hasPrint) {
		this.hasPrint = hasPrint;
	}
	public long getBookCode() {
		return bookCode;
	}
	public void setBookCode(long bookCode) {
		this.bookCode = bookCode;
	}
	
	public long getEbookID() {
		return ebookID;
	}
	public void setEbookID(long ebookID) {
		this.ebookID = ebookID;
	}
	/**
	 * Stores the reported sizes in place, with no check that currSize is at most totalSize, and
	 * marks the package as physically available on any call; for example, updateProgress(25f,
	 * 100f) leaves getCurrSize at 25 and getTotalSize at 100.
	 */
	@Override
	public void updateProgress(float currSize,float totalSize) {
		this.totalSize=totalSize;
		this.currSize=currSize;
		this.physicalPackageAvailable=true;
		refreshState();
	
	}
	/**
	 * Like the other status callbacks except unzipCompleted, this only calls refreshState and does
	 * not touch currentState or the download flags.
	 */
	@Override
	public void downloadStart() {
	
		refreshState();
	}
	@Override
	public void downloadCompleted() {
		refreshState();
	}
	@Override
	public void downloadInQueue() {
	    refreshState();
	}
	@Override
	public void downloadError(){
		refreshState();
	}
	@Override
	public void unzipStart() {
		refreshState();
	}
	@Override
	public void unzipInQueue() {
		refreshState();
	}
	/**
	 * The only status callback that changes data: it marks the book downloaded before refreshState
	 * runs, and setCurrentState reaches it for UNZIPPED.
	 */
	@Override
	public void unzipCompleted() {
		setBookDownloaded(true);
		refreshState();
	}
	@Override
	public void unzipError() {
		refreshState();
	}
	@Override
	public void waitingToBeInQueue() {
		refreshState();
	}
	@Override
	public BookState getCurrentState() {
		return currentState;
	}
	/**
	 * Records the new state first, then updates bookDownloading and runs a callback according to
	 * the state; for example, setCurrentState(UNZIPPED) leaves currentState UNZIPPED,
	 * bookDownloading false and, through unzipCompleted, bookDownloaded true.
	 */
	@Override
	public void setCurrentState(BookState state) {
		// The assignment comes before the switch, so a null state is stored and the switch on it
		// then throws NullPointerException.
		currentState=state;
		switch (currentState) {
		// UNZIP_ERROR, DOWNLOAD_ERROR, UNZIPPED and WAITING_TO_BE_IN_QUEUE clear bookDownloading
		// before their callback; DOWNLOADING and INITIALIZE set it; the other states leave it as
		// it was.
		case UNZIP_ERROR:
			bookDownloading=false;
			unzipError();
			break;
		// COMPLETED neither sets bookDownloaded nor clears bookDownloading; only UNZIPPED, through
		// unzipCompleted, marks the book downloaded.
		case COMPLETED:
			downloadCompleted();
			break;
		// DOWNLOADED and IN_QUEUE both run downloadInQueue, so with the current callbacks they
		// differ only in the stored currentState.
		case DOWNLOADED:
			downloadInQueue();
			break;
		// Only this case and INITIALIZE set bookDownloading; this one runs no callback at all.
		case DOWNLOADING:
			bookDownloading=true;
			break;
		case DOWNLOAD_ERROR:
			bookDownloading=false;
			downloadError();
			break;
		case IN_QUEUE:
			downloadInQueue();
			break;
		case STARTED:
			downloadStart();
			break;
		case UNZIPPED:
			bookDownloading=false;
			unzipCompleted();
			break;
		// UNZIPPING runs unzipInQueue, not unzipStart, which no case here calls.
		case UNZIPPING:
			unzipInQueue();
			break;
		case WAITING_TO_BE_IN_QUEUE:
			bookDownloading=false;
			waitingToBeInQueue();
			break;
		case NOT_STARTED:
			refreshState();
			break;
		case INITIALIZE:
			bookDownloading=true;
			refreshState();
			break;
		// Reached only by enum constants not listed above, which change nothing beyond
		// currentState.
		default:
			break;
		}
	}
	@Override
	public ArrayList<TableOfTEKSVo> getTekscoll() {
		return null;
	}
	
	@Override
	public ArrayList<TableOfTEKSVo> getTableOfTEKSVo() {
		return null;
	}
	@Override
	public ArrayList<TableOfELPSVo> getTableOfELPSVo() {
		return null;
	}

	@Override
	public ArrayList<TableOfCCVo> getTableOfCCVo() {
		return null;
	}

	@Override
	public ArrayList<TableOfExternalResourcesVo> getExternalResourcesVocoll() {
		return null;
	}

	
	@Override
	public ArrayList<UserChapterVO> getInternalResourcesCOLLVo() {
		return null;
	}
	@Override
	public void setEpubEncryptionType(String value) {
		
	}
	@Override
	public String getEpubEncryptionType() {
		return null;
	}

	@Override
	public String getThumbURI() {
		return thumbURI;
	}

	public String getCourseId() {
		return courseId;
	}
	
	public void setCourseId(String _courseId) {
		courseId = _courseId;
	}

	@Override
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String _description) {
		description = _description;
	}
	
	/**
	 * Writes the same bookID field as setId, so either setter may be used and the last call wins.
	 */
	public void setBookID(long bookID) {
		this.bookID = bookID;
	}

	@Override
	public boolean isBookDownloaded() {
		return bookDownloaded;
	}
	
	@Override
	public boolean isBookDownloading() {
		return bookDownloading;
	}
	
	/**
	 * With unzipCompleted, one of only two writers of bookDownloaded; it does not change
	 * currentState or bookDownloading.
	 */
	public void setBookDownloaded(boolean isBookDownloaded) {
			bookDownloaded = isBookDownloaded;
	}

	@Override
	public String getBookTitle() {
		return bookTitle;
	}

  @Override
  public void setBookTitle(String value) {
    bookTitle = value;
  }

	@Override
	public String getAuthorName() {
		return authorName; 
	}

  public void setAuthorName(String author) {
    authorName = author;
  }

	public void setVisitCount(int value) {
		visitCount = value;
	}
	
	public int getVisitCount() {
		return visitCount;
	}
	
	public String getClientId() {
		return clientId;
	}
	
	public void setClientId(String _clientId) {
		clientId = _clientId;
	}

	public long getuserId() {
		return userId;
	}
	
	public void setuserId(long _userId) {
		userId = _userId;
	}

	/**
	 * Alias for setBookID; both assign bookID.
	 */
	public void setId(long id) {
		this.bookID = id;
	}
	
	@Override
	public long getBookID() {
		return bookID;
	}
	
	
	public boolean isBookDeleteMode() {
		return bookDeleteMode;
	}

	public void setBookDeleteMode(boolean _bookDeleteMode) {
		bookDeleteMode = _bookDeleteMode;
	}

	@Override
	public void setDownloadURI(String value) {
		downloadURI = value;
	}

	/**
	 * Last total reported to updateProgress, or 0 if it has not been called.
	 */
	public float getTotalSize() {
		return totalSize;
	}

	/**
	 * Last current size reported to updateProgress, or 0 before the first call.
	 */
	public float getCurrSize() {
		return currSize;
	}
	
	@Override
	public long getCategoryID() {
		return categoryID;
	}

	@Override
	public void setCategoryID(long catID) {
		this.categoryID = catID;
	}
	public void setPrepackedBook(boolean isPrepackedBook) {
		prepackedBook=isPrepackedBook;

	}

	@Override
	public boolean IsPrepackedBook() {
		return prepackedBook;
	}
	public void setClassAssociated(boolean isClassAssociated) {
		classAssociated=isClassAssociated;
	}
	@Override
	public boolean IsClassAssociated() {
		return classAssociated;
	}
	public void setPreviousBookVersion(String previousBookVersion) {
		this.previousBookVersion=previousBookVersion;
	}


	public void setUpdatedBookVersion(String updateBookVersion) {
		this.updatedBookVersion=updateBookVersion;
	}
	@Override
	public String getPreviousBookVersion() {
		return previousBookVersion;
	}


	@Override
	public String getUpdatedBookVersion() {
		return updatedBookVersion;
	}
	@Override
	public boolean IsPhysicalPackageAvailable() {
		return physicalPackageAvailable;
	}
	
	public void setPhysicalPackageAvailable(boolean isPhysicalPackageAvailable)
	{
		this.physicalPackageAvailable = isPhysicalPackageAvailable;
	}
	@Override
	public String getCategoryName() {
		return categoryName;
	}

	@Override
	public void setCategoryName(String catName) {
		this.categoryName = catName;
	}
	@Override
	public String getPreviewUri() {
		return previewUri;
	}

	@Override
	public void setPreviewUri(String preview) {
		this.previewUri = preview;
	}
	@Override
	public String getClassJsonList() {
		return classJsonList;
	}

	@Override
	public void setClassJsonList(String classJsonList) {
		this.classJsonList = classJsonList;
	}
	/**
	 * Writes the same bookDownloading field as setmIsBookDownloading and setCurrentState, without
	 * changing currentState.
	 */
	public void setisBookDownloading(boolean isBookDownloading) {
		bookDownloading = isBookDownloading;
	}
  /**
   * Same value as isBookDownloading.
   */
  public boolean ismIsBookDownloading() {
    return bookDownloading;
  }
  public void setmIsBookDownloading(boolean mIsBookDownloading) {
    bookDownloading = mIsBookDownloading;
  }
  /**
   * Returns the listener stored by setmListener, or null if none was set.
   */
  public DownloadListener getmListener() {
    return mListener;
  }
  public void setmListener(DownloadListener mListener) {
    this.mListener = mListener;
  }
  
  @Override
  public void setCopyRightYear(String value)
	{
		copyRightYear=value;
	}
	@Override
	public String getCopyRightYear()
	{
		return copyRightYear;
	}
	@Override
	public void setSeriesTitle(String value)
	{
		seriesTitle=value;
	}
	@Override
	public String getSeriesTitle()
	{
		return seriesTitle;
	}
	@Override
	public void setDirection(String value)
	{
		direction=value;
	}
	@Override
	public String getDirection()
	{
		return direction;
	}
	@Override
	public void setLanguage(String value)
	{
		language=value; 
	}
	@Override
	public String getLanguage()
	{
		return language;
	}
	@Override
	public void setARLevel(String value)
	{
		ARLevel=value; 
	}
	@Override
	public String getARLevel()
	{
		return ARLevel;
	}
	@Override
	public void setLexileMeasure(String value)
	{
		lexileMeasure=value;
	}
	@Override
	public String getLexileMeasure()
	{
		return lexileMeasure;
	}
	 @Override
	public void setShowFolio(boolean showFolio)
	{
		this.showFolio = showFolio;	
	}
	   @Override
		 public boolean isShowFolio()
		{
		  return showFolio;
		} 
	@Override
	public void setInterestLevel(String value)
	{
		interestLevel=value;
	
	}
	@Override
	public String getInterestLevel()
	{
		return interestLevel;
	}
	
	@Override
	public void setPublisherName(String value)
	{
		publisherName=value;
	
	}
	@Override
	public String getPublisherName()
	{
		return publisherName;
	}
	
	@Override
	public void setMetaDataPages(String value)
	{
		metaDataPages=value;
	}
	@Override
	public String getMetaDataPages()
	{
		return metaDataPages;
	}
	/**
	 * Because the class implements Cloneable, Object.clone succeeds here. The copy is shallow: it
	 * shares classList, mListener and other object fields with the original, so adding to one
	 * copy's class list shows in both, while primitives such as bookID are copied.
	 */
	@Override
	public Object clone()
	{
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public void setRecentlyViewTimeStamp(String _recentlyViewTimeStamp)
	{
		recentlyViewTimeStamp = _recentlyViewTimeStamp;
	}
	
	public String getRecentlyViewTimeStamp()
	{
		return recentlyViewTimeStamp;
	}
	
	public void setIsRecentlyViewed(boolean isRecentlyViewed)
	{
		this.isRecentlyViewed = isRecentlyViewed;
	}
	
	public boolean isRecentlyViewed()
	{
		return isRecentlyViewed;
	}
	public long getNoOfInstances() {
		return noOfInstances;
	}

	public void setNoOfInstances(long mNoOfInstances) {
		this.noOfInstances = mNoOfInstances;
	}
	
	/**
	 * Returns true if the book details have been received from the Elastic Search
	 * server
	 * @return isFromElasticSearch
	 */
	public boolean isFromElasticSearch() 
	{
		return isFromElasticSearch;
	}
	
	public void setIsFromElasticSearch(boolean isFromElasticSearch) 
	{
		this.isFromElasticSearch = isFromElasticSearch;
	}
	 public String getSubCategoryName() {
			return subCategoryName;
		}

		public void setSubCategoryName(String subCategoryName) {
			this.subCategoryName = subCategoryName;
		}
	 public String getClientSeries() {
			return clientSeries;
		}

		public void setClientSeries(String clientSeries) {
			this.clientSeries = clientSeries;
		}
		 public String getClientReferenceId() {
				return clientReferenceId;
			}

			public void setClientReferenceId(String clientReferenceId) {
				this.clientReferenceId = clientReferenceId;
			}
			 public String getClientAudioPreviewUrl() {
					return clientAudioPreviewUrl;
				}

				public void setClientAudioPreviewUrl(String clientAudioPreviewUrl) {
					this.clientAudioPreviewUrl = clientAudioPreviewUrl;
				}
				 public String getClientSkillLevel() {
						return clientSkillLevel;
					}

					public void setClientSkillLevel(String clientSkillLevel) {
						this.clientSkillLevel = clientSkillLevel;
					}
					 public String getClientPublisher() {
							return clientPublisher;
						}

						public void setClientPublisher(String clientPublisher) {
							this.clientPublisher = clientPublisher;
						}
	
						
	public void setBookshelfSearchText(String bookshelfSearchText)
	{
		this.bookshelfSearchText = bookshelfSearchText;
	}
	
	public String getBookshelfSearchText()
	{
		return bookshelfSearchText;
	}
	
	public void setBookTimestamp(String bookTimestamp)
	{
		this.bookTimestamp = bookTimestamp;
	}
	
	public String getBookTimestamp()
	{
		return bookTimestamp;
	}
	
	/**
	 * Parses bookTimestamp with a year-month-day, 24-hour time and milliseconds pattern in the
	 * default time zone; if the text does not parse, it prints the stack trace and returns the
	 * current time from the Date made beforehand. Parsing is lenient by default, so out-of-range
	 * fields roll over instead of failing.
	 */
	@Override
	public Date getBookTimestampInDate() 
	{
		String bookTimeStamp = getBookTimestamp();
	     // Fallback result: stays the creation time unless parsing succeeds.
	     Date utilDate = new Date();
	     // Each call builds its own formatter, so no SimpleDateFormat instance, a class that is
	     // not thread-safe, is shared between threads.
	     SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	     try 
	     {
	         // Text with extra trailing characters still parses, since parse reads from the start
	         // and ignores what follows the match.
	         utilDate = formatter.parse(bookTimeStamp);
	     } 
	     catch (ParseException e) 
	     {
	         e.printStackTrace();
	     }
	     return utilDate;
		
		  
	}

	
  @Override
  public String getChapterName() {
    return chapterName;
  }
  
  @Override
  public void setChapterName(String chapterName) {
    this.chapterName = chapterName;
  }

  /**
   * Declared after its accessors and not set by the constructor, so getChapterName returns null
   * until setChapterName is called.
   */
  private String chapterName;

  /**
   * Starts as "" from the constructor, unlike chapterName.
   */
  public String getBookSubject() {
    return  bookSubject;
  }

  public void setBookSubject(String bookSubject) {
    this.bookSubject = bookSubject;
  }
}
