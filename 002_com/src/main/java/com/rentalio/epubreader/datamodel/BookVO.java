/*
 * Holds one book's catalogue metadata, EPUB structure and download status for the reader, and
 * reports download changes to one SDKDownloadListener. EPUB loading fills the manifest, spine,
 * table of contents and page lists through the add and set methods. The viewer then looks pages up
 * in mPageViewerColl and builds thumbnail cells from mPageColl. Download code drives the book
 * through setCurrentState and updateProgress, which update the downloading and availability flags
 * and then call updateListener, so a listener registered after those calls does not see them.
 * Several IBook members return null or false, or ignore their argument.
 */
package com.rentalio.epubreader.datamodel;

import com.rentalio.commons.Constants.EBookType;
import com.rentalio.commons.datamodel.AudioSyncWordInfo;
import com.rentalio.commons.datamodel.IBook;
import com.rentalio.commons.datamodel.IDownloadable;
import com.rentalio.commons.datamodel.IPage;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.UserChapterVO;
import com.rentalio.commons.sdkDatamodel.SDKManager;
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
import com.rentalio.epubreader.fixedepubreader.enums.EpubType;
import com.rentalio.epubreader.pagemodel.PageSpread;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class BookVO implements IBook, IDownloadable {
    private long mBookId;
    private long mdocketID;
    private String authername;
    private String publisher;
    private String isbn;
    private int mPageCount;
    private int mCollectionID;
    private String mCollectionTitle;
    private String mThumbURI;
    private String mCollectionType;
    private String mCollectionThumbnail;
    private String mPreviewURI;
    /**
     * Spreads of viewer pages, one array per spread; the page-ID lookups scan it in list order and
     * return the first match.
     */
    private ArrayList<ViewerPage[]> mPageViewerColl;
    private BOOK_TYPE bookType;
    private boolean isEncrypt;
    private long mUserCategoryId;
    private String mDictionaryId;
    private String mReadItemId;
    private String mAssetType;
    private String mMode;
    private String mSource;
    private String mFilePath;
    private String mLocale;


    /**
     * Becomes true through setBookDownloaded, which unzipCompleted calls when the state reaches
     * UNZIPPED; only an explicit setBookDownloaded(false) turns it back off.
     */
    private boolean mIsBookDownloaded;
    private int mMaxWords;
    private int mMaxHighlight;
    private boolean mIsPrepackedBook;
    private String mDescription ;
    private String mUpdatedBookVersion ;
    private String mCategoryName;
    private String mPreviousBookVersion;
    private String mTitle;
    private String mIsbn;

    private SDKDownloadListener mListener;
    private boolean mIsBookEncrypt;
    /**
     * Current and total sizes from the last updateProgress call; both stay 0 until the first one.
     */
    private float mCurrSize;
    private float mTotalSize;
    private String mDownloadUrl;
    private boolean mIsClassAssociated;
    private ArrayList<IClass> mClassesList;
    /**
     * Set to true by every updateProgress call; nothing in the state handling resets it.
     */
    private boolean mIsPhysicalPackageAvailable;
    private String mBookFileSize;
    private String mClassJsonList;
    private String mChapterAccess;
    /**
     * Last state passed to setCurrentState, starting as NOT_STARTED; it is the value sent to the
     * listener on every notification, progress updates included.
     */
    private BookState mState;
    /**
     * True after DOWNLOADING or INITIALIZE, false after NOT_STARTED, DOWNLOAD_ERROR, UNZIP_ERROR,
     * UNZIPPED or WAITING_TO_BE_IN_QUEUE; the other states leave it as it was.
     */
    private boolean mIsBookDownloading;
    private EBookType eBooktype;
    private ArrayList<PageSpread> mLandscapePagecoll;
    /**
     * Flat page list behind getAllPageColl and both thumbnail builders; it stays null until
     * setAllPageColl is called.
     */
    private ArrayList<PageInfo> mPageColl;
    private String mSeriesTitle;
    private String mDirection;
    private String mArLevel;
    private String mLexileMeasure;
    private boolean mShowFolio;
    private String mInterestLevel;
    private String mPublisherName;
    private String mMetaDataPages;
    private String mCopyRightYear;
    
    private String epubEncryptionType;
    private byte[] coverImg;
    /**
     * Manifest entries in the order added; entries that share an id are all kept here, even though
     * manifestIDList holds only one href per id.
     */
    private ArrayList<Manifest> manifestList = new ArrayList<Manifest>() ;
	/**
	 * Maps each manifest id to its href. addManifest fills it together with manifestList, and a
	 * repeated id keeps the href added last.
	 */
	private HashMap<String, String> manifestIDList = new HashMap<String, String>();
	/**
	 * Spine entries in the order addSpine received them; duplicates are kept.
	 */
	private ArrayList<String> spineList = new ArrayList<String>();
	private String cssPath;
	private ArrayList<SearchItemVO> mSearchlist=new ArrayList<SearchItemVO>();
	private String mChapterName;
	
	private ArrayList<TableOfContentVO> epubTocdata = new ArrayList<TableOfContentVO>();
	/**
	 * Starts as an empty string, so getLanguage does not return null before setLanguage is called.
	 */
	private String language="";
	private String name;

	/**
	 * Inner, non-static class, so creating one needs an enclosing BookVO (book.new Manifest(...));
	 * its fields are public and read directly by addManifest.
	 */
	public class Manifest{
		public String id;
		public String href;
		public String mediaType;
		public String mediaOverlay;

		public Manifest(String id, String href, String mediaType,
				String mediaOverlay) {
			super();
			this.id = id;
			this.href = href;
			this.mediaType = mediaType;
			this.mediaOverlay = mediaOverlay;
		}

		public String getId() {
			return id;
		}

		public String getHref() {
			return href;
		}

		public String getMediaType() {
			return mediaType;
		}

		public String getMediaOverlay() {
			return mediaOverlay;
		}
	}


	private ArrayList<String> mTotalPagePath;
	private EpubType mEpubType;
	private String mLayoutValue;
	private boolean mIsFixedLayout;
	private String assignedOn;

    /**
     * Sends the current state and this book to the listener, so the listener reads sizes and flags
     * back through the getters; does nothing while no listener is registered.
     */
    private void updateListener() {
        if (mListener != null) {
            if (mListener != null) {
                mListener.stateUpdated(mState, this);
            }
        }
    }

    public void seteBooktype(EBookType eBooktype) {
        this.eBooktype = eBooktype;
    }

    @Override
    public ArrayList<TableOfContentVO> getTocdata() {
        return epubTocdata;
    }

    @Override
    public ArrayList<SearchItemVO> getSearchlist() {
        return mSearchlist;
    }

    /**
     * Replaces the list that starts out empty; passing null makes getSearchlist return null.
     */
    public void setSearchlist(ArrayList<SearchItemVO> searchlist) {
        this.mSearchlist = searchlist;
    }


    @Override
    public EBookType getReaderType() {
        return eBooktype;
    }

    public void setAllPageColl(ArrayList<PageInfo> setAllpageColl) {
        this.mPageColl = setAllpageColl;
    }

    public void setLandscapePage(ArrayList<PageSpread> pagecoll) {
        mLandscapePagecoll = pagecoll;
    }

    public ArrayList<PageSpread> getLandscapePage() {
        return mLandscapePagecoll;
    }

    /**
     * Besides storing the list, passes it to the SDKManager singleton, so setting a table of
     * contents here also changes state outside this object.
     */
    public void setTocdata(ArrayList<TableOfContentVO> tocdata) {
        this.epubTocdata = tocdata;
        SDKManager.getInstance().setTocdata(tocdata);
    }

    @Override
    public String getBookISBN() {
        return isbn;
    }

    public void setBookISBN(String isbnNO) {
        this.isbn = isbnNO;
    }

    @Override
    public String getAuthorName() {
        return authername;
    }

    public void setAuthorName(String author) {
        this.authername = author;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String mpublisher) {
        this.publisher = mpublisher;
    }

    @Override
    public long getBookID() {
        return mBookId;
    }

    public void setBookID(long id) {
        mBookId = id;
    }

    public long getDocketID() {
        return mdocketID;
    }

    public void setDocketID(long docketId) {
        mdocketID = docketId;
    }

    /**
     * Always null; no sync date is kept.
     */
    public String getLastSyncDate() {
        return null;
    }

    @Override
    public String getLanguage() {
        return language;
    }

    @Override
    public void setLanguage(String lang) {
        this.language = lang;
    }

    /**
     * Both thumbnail URL getters always return null; the thumbnail in use is mThumbURI.
     */
    public String getLandscapeThumbURI() {
        return null;
    }

    public String getPotraitThmburl() {
        return null;
    }

    @Override
    public long getCategoryID() {
        return mUserCategoryId;
    }

    @Override
    public void setCategoryID(long categoryID) {
        mUserCategoryId = categoryID;
    }

    public byte[] getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(byte[] coverImgByte) {
        this.coverImg = coverImgByte;
    }

    /**
     * Drag state is not kept: isDragging is always false and setDragging ignores its argument.
     */
    public boolean isDragging() {
        return false;
    }

    public void setDragging(boolean isDragging) {
    }

    @Override
    public String getPreviewUri() {
        return mPreviewURI;
    }

    @Override
    public void setPreviewUri(String url) {
        mPreviewURI = url;
    }

    /**
     * UGC change status is not kept: the getter is always false and the setter ignores its value.
     */
    public boolean IsUgcChanged() {
        return false;
    }

    public void setUgcChangedStatus(boolean value) {
    }

    /**
     * @param mDictionaryId the mDictionaryId to set
     */
    @Override
    public void setDictionaryId(String mDictionaryId) {



        this.mDictionaryId = mDictionaryId;
    }

    /**
     * @return the mDictionaryId
     */
    @Override
    public String getDictionaryId() {


        return this.mDictionaryId;
    }

    @Override
    public void setReadItemId( String mReadItemId ) {
        this.mReadItemId = mReadItemId;

    }

    @Override
    public String getReadItemId() {
        return this.mReadItemId;
    }



    @Override
    public void setBookAssetType(String bookAssetType) {
        this.mAssetType = bookAssetType;
    }

    @Override
    public String getBookAssetType() {
        return this.mAssetType;
    }

    @Override
    public void setBookMode(String bookMode) {
        this.mMode = bookMode;
    }

    @Override
    public String getBookMode() {
        return this.mMode;
    }

    @Override
    public void setBookSource(String bookSource) {
        this.mSource = bookSource;
    }

    @Override
    public String getBookSource() {
        return this.mSource;
    }

    @Override
    public void setBookFilePath(String bookFilePath) {
        this.mFilePath = bookFilePath;
    }

    @Override
    public String getBookFilePath() {
        return this.mFilePath;
    }

    /**
     * Writes the same mPageCount as setTotalPage, so the two setters overwrite each other and
     * getBookPages always equals getTotalPage.
     */
    @Override
    public void setBookPages(int totalPage) {
        this.mPageCount = totalPage;
    }

    @Override
    public int getBookPages() {
        return this.mPageCount;
    }

    @Override
    public void setBookCollectionID(int collectionID) {
        this.mCollectionID = collectionID;
    }

    @Override
    public int getBookCollectionID() {
        return this.mCollectionID;
    }

    @Override
    public void setBookCollectionThumbnail(String collectionThumbnail) {
        this.mCollectionThumbnail = collectionThumbnail;
    }

    @Override
    public String getBookCollectionThumbnail() {
        return this.mCollectionThumbnail;
    }

    public void setTotalPage(int totalPage) {
        mPageCount = totalPage;
    }

    public int getTotalPage() {
        return mPageCount;
    }

    public void setBookCollectionType(String collectionTye) {
        this.mCollectionType = collectionTye;
    }

    public String getBookCollectionType() {
        return this.mCollectionType;
    }

    public void setBookCollectionTitle(String collectionTitle) {
        this.mCollectionTitle = collectionTitle;
    }

    @Override
    public String getBookCollectionTitle() {
        return this.mCollectionTitle;
    }

    /**
     * Collections are not stored: the setter ignores its list and the getter always returns null.
     */
    public void setBookCollections(ArrayList<IBook> bookCollections) {

    }

    public ArrayList<IBook> getBookCollections() {
        return null;
    }

    /**
     * Always false, and the matching setter ignores its value; physical availability is tracked by
     * mIsPhysicalPackageAvailable instead.
     */
    public boolean IsPhysicalPackageMissing() {
        return false;
    }


    public void setIsPhysicalPackageMissing(boolean value) {

    }

    @Override
    public String getThumbURI() {
        return mThumbURI;
    }

    public void setThumbURI(String url) {
        this.mThumbURI = url;

    }

    @Override
    public BOOK_TYPE getBookType() {
        return bookType;
    }

    public void setBookType(BOOK_TYPE type) {
        this.bookType = type;
    }

    public boolean isEncrypt() {
        return isEncrypt;
    }

    public void setEncrypt(boolean isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public ArrayList<ViewerPage[]> getPageViewerPageColl() {
        return mPageViewerColl;
    }

    public void setPageViewerPageColl(ArrayList<ViewerPage[]> pageViewerColl) {
        mPageViewerColl = pageViewerColl;
    }

    /**
     * Scans spreads in list order and each spread left to right, returning the first page whose id
     * equals clickedID. Returns null when nothing matches or the spread list was never set, and
     * the cost grows with the total page count.
     */
    public ViewerPage getVisiblePageByPageID(int clickedID) {
        if (mPageViewerColl != null) {
            for (int i = 0; i < mPageViewerColl.size(); i++) {
                ViewerPage[] pageSpread = mPageViewerColl.get(i);
                for (int j = 0; j < pageSpread.length; j++) {
                    ViewerPage page = pageSpread[j];
                    if (page.getPageId() == clickedID) {
                        return page;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same scan as getVisiblePageByPageID, but returns the whole spread holding the page: with
     * spreads [p0] and [p1, p2], clickedID 2 gives the stored array [p1, p2] itself, so writing
     * into it changes the book's spread.
     */
    public ViewerPage[] getVisiblePages(int clickedID) {
        if (mPageViewerColl != null) {
            for (int i = 0; i < mPageViewerColl.size(); i++) {
                ViewerPage[] pageSpread = mPageViewerColl.get(i);
                for (int j = 0; j < pageSpread.length; j++) {
                    ViewerPage page = pageSpread[j];
                    if (page.getPageId() == clickedID) {
                        return pageSpread;
                    }
                }
            }
        }
        return null;
    }


    /**
     * index must lie in 0..size-1 of manifestList; otherwise ArrayList.get throws
     * IndexOutOfBoundsException.
     */
    public Manifest getManifestItem(int index) {
        Manifest manifestitem = manifestList.get(index);
        return manifestitem;

    }


    /**
     * Returns the live list; adding to it directly leaves manifestIDList without the new id.
     */
    public ArrayList<Manifest> getManifestList() {
        return manifestList;
    }

    /**
     * Keeps the list and the id map in step, so manifest entries should go in only through this
     * method.
     */
    public void addManifest(Manifest item) {
        manifestList.add(item);
        manifestIDList.put(item.id, item.href);
    }

    public HashMap<String, String> getManifestIDs() {
        return manifestIDList;
    }


    /**
     * Same index rule as getManifestItem: outside 0..size-1 of spineList, get throws
     * IndexOutOfBoundsException.
     */
    public String getSpineItem(int index) {
        String spineitem = spineList.get(index);
        return spineitem;
    }

    public ArrayList<String> getSpineList() {
        return spineList;
    }

    public void addSpine(String item) {
        spineList.add(item);
    }


    public String getCssPath() {
        return cssPath;
    }

    public void setCssPath(String cssPath) {
        this.cssPath = cssPath;
    }

    /**
     * Null until setTotalPagePath is called.
     */
    public ArrayList<String> getTotalPagePath() {
        return mTotalPagePath;
    }

    public void setTotalPagePath(ArrayList<String> totalPagePath) {
        mTotalPagePath = totalPagePath;
    }

    public void setEpubType(EpubType epubType) {
        mEpubType = epubType;
    }

    public EpubType getEpubType() {
        return mEpubType;
    }

    public String getLayoutValue() {
        return mLayoutValue;
    }

    public void setLayoutValue(String layoutValue) {
        mLayoutValue = layoutValue;
    }

    public boolean ismIsFixedLayout() {
        return mIsFixedLayout;
    }

    public void setmIsFixedLayout(boolean mIsFixedLayout) {
        this.mIsFixedLayout = mIsFixedLayout;
    }

    @Override
    public void setCopyRightYear(String copyRightYear) {
        mCopyRightYear = copyRightYear;
    }

    @Override
    public String getCopyRightYear() {
        return mCopyRightYear;
    }

    @Override
    public void setSeriesTitle(String seriesTitle) {
        mSeriesTitle = seriesTitle;
    }

    @Override
    public String getSeriesTitle() {
        return mSeriesTitle;
    }

    @Override
    public void setDirection(String direction) {
        mDirection = direction;
    }

    @Override
    public String getDirection() {
        return mDirection;
    }

    @Override
    public void setARLevel(String arlevel) {
        mArLevel = arlevel;
    }

    @Override
    public String getARLevel() {
        return mArLevel;
    }

    @Override
    public void setLexileMeasure(String lexileMeasure) {
        mLexileMeasure = lexileMeasure;
    }

    @Override
    public String getLexileMeasure() {
        return mLexileMeasure;
    }

    @Override
    public void setShowFolio(boolean showFolio) {
        mShowFolio = showFolio;
    }

    @Override
    public boolean isShowFolio() {
        return mShowFolio;
    }

    @Override
    public void setInterestLevel(String interestLevel) {
        mInterestLevel = interestLevel;
    }

    @Override
    public String getInterestLevel() {
        return mInterestLevel;
    }

    @Override
    public void setPublisherName(String publisherName) {
        mPublisherName = publisherName;
    }

    @Override
    public String getPublisherName() {
        return mPublisherName;
    }

    @Override
    public void setMetaDataPages(String metadataPages) {
        mMetaDataPages = metadataPages;
    }

    @Override
    public String getMetaDataPages() {
        return mMetaDataPages;
    }

    /**
     * Starts with no listener, state NOT_STARTED, sizes 0, both version strings "1.0" and most
     * text fields empty, so their getters return "" rather than null. mClassesList and
     * mChapterAccess start null, as do fields not named here, such as isbn, the author, the page
     * lists and the cover image.
     */
    public BookVO(){
        mListener = null;
        mState = BookState.NOT_STARTED;
        mTotalSize = 0;
        mCurrSize = 0;
        mDownloadUrl = "";
        mShowFolio = false;
        mSeriesTitle = "";
        mDirection = "";
        mArLevel = "";
        mLexileMeasure = "";
        mLocale = "";
        mPreviewURI = "";

        mInterestLevel = "";
        mPublisherName = "";
        mMetaDataPages = "";
        mCopyRightYear = "";

        mIsBookDownloaded = false;
        mIsPrepackedBook = false;
        mDescription = "";
        mPreviousBookVersion = "1.0";
        mUpdatedBookVersion = "1.0";
        mTitle = "";
        mIsbn = "";
        mIsBookEncrypt = false;
        mIsClassAssociated=false;
        mClassesList=null;
        mIsPhysicalPackageAvailable=false;
        // The file size is kept as text, starting at "0".
        mBookFileSize="0";
        mChapterAccess=null;
        mIsBookDownloading=false;
        

        mDictionaryId="";
        mReadItemId = "";
        mMode="";
        mSource="";
        mFilePath="";


        mUserCategoryId = 0;
        epubEncryptionType = "";
        mClassJsonList="";
        mCategoryName = "";

    }



    @Override
    public int getMaxWords() {
        return mMaxWords;
    }

    @Override
    public void setMaxWords(int maxWords) {
        this.mMaxWords = maxWords;
    }

    @Override
    public int getMaxHighlight() {
        return mMaxHighlight;
    }

    @Override
    public void setMaxHighlight(int maxhighlight) {
        this.mMaxHighlight = maxhighlight;
    }

    @Override
    public boolean IsPrepackedBook() {
        return mIsPrepackedBook;
    }

    public void setPrepackedBook(boolean _isPrepackedBook) {
        this.mIsPrepackedBook = _isPrepackedBook;
    }

    @Override
    public boolean isBookDownloaded() {
        return mIsBookDownloaded;
    }

    public void setBookDownloaded(boolean isBookDownloaded) {
        this.mIsBookDownloaded = isBookDownloaded;
    }

    @Override
    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String _description) {
        mDescription=_description;
    }

    @Override
    public String getPreviousBookVersion() {
        return mPreviousBookVersion;
    }


    public void setPreviousBookVersion(String previousBookVersion) {
        mPreviousBookVersion = previousBookVersion;
    }

    public void setUpdatedBookVersion(String updateBookVersion) {
        mUpdatedBookVersion = updateBookVersion;
    }

    @Override
    public String getUpdatedBookVersion() {
        return mUpdatedBookVersion;
    }

    @Override
    public String getCategoryName() {

        return mCategoryName;
    }

    @Override
    public void setCategoryName(String name) {
        this.mCategoryName = name;
    }

    @Override
    public String getBookTitle() {
        return mTitle;
    }

    @Override
    public void setBookTitle(String value) {
        mTitle = value;
    }

    @Override
    public boolean isBookEncrypt() {
        return mIsBookEncrypt;
    }

    @Override
    public void setBookEncrypt(boolean isBookEncrypt) {
        mIsBookEncrypt = isBookEncrypt;
    }

    public SDKDownloadListener getmListener() {
        return mListener;
    }

    /**
     * Only one listener is held: a new one replaces the old, and passing null stops all
     * notifications.
     */
    @Override
    public void setDownloadStateListener(SDKDownloadListener downLoadSateListener) {
        mListener = downLoadSateListener;
    }

    public void setClassAssociated(boolean b) {
        mIsClassAssociated=b;
    }

    @Override
    public boolean IsClassAssociated(){
        return mIsClassAssociated;
    }

    @Override
    public ArrayList<IClass> getClassList() {
        return mClassesList;
    }
    public void setClassList(ArrayList<IClass> classList) {
        mClassesList = classList;
    }


    @Override
    public BookState getCurrentState() {
        return mState;
    }

    /**
     * Both size getters return 0 until updateProgress has run.
     */
    public float getTotalSize() {
        return mTotalSize;
    }

    public float getCurrSize() {
        return mCurrSize;
    }

    @Override
    public String getDownloadURI() {
        return mDownloadUrl;
    }

    @Override
    public void setDownloadURI(String url) {
        mDownloadUrl = url;
    }

    @Override
    public boolean IsPhysicalPackageAvailable() {
        return mIsPhysicalPackageAvailable;
    }

    public void setPhysicalPackageAvailable(boolean isPhysicalPackageAvailable) {
        mIsPhysicalPackageAvailable = isPhysicalPackageAvailable;
    }

    @Override
    public void setBookFileSize(String size){
        mBookFileSize=size;
    }

    @Override
    public String getBookFileSize() {
        return mBookFileSize;
    }

    @Override
    public String getClassJsonList() {
        return mClassJsonList;
    }

    @Override
    public void setClassJsonList(String json) {
        mClassJsonList = json;
    }

    @Override
    public void setBookChapterAccess(String chapterAccess) {
        mChapterAccess= chapterAccess;
    }

    @Override
    public String getBookChapterAccess() {
        return mChapterAccess;
    }

    @Override
    public boolean isBookDownloading() {
        return mIsBookDownloading;
    }


    /**
     * Stores the sizes, marks the package as present and notifies with mState unchanged. For
     * example, current 25 and total 100 let the listener work out 25 percent from getCurrSize and
     * getTotalSize. A total of 0 is stored as given, so a listener that divides must check for it.
     */
    @Override
    public void updateProgress(float current, float total) {
        mTotalSize = total;
        mCurrSize = current;
        mIsPhysicalPackageAvailable = true;
        updateListener();
    }


    /**
     * Stores the state before the switch so that each notification below reports the new value.
     * Each case first adjusts mIsBookDownloading where needed, then notifies through one of the
     * event methods. All of them reduce to updateListener, except unzipCompleted, which also sets
     * the downloaded flag. DOWNLOADING and states with no case of their own do not notify.
     */
    @Override
    public void setCurrentState(BookState state) {
        mState = state;
        switch (mState) {
            case COMPLETED:
                downloadCompleted();
                break;

            // The error and finishing cases clear the flag before notifying, so isBookDownloading
            // already reads false inside the listener callback.
            case DOWNLOAD_ERROR:
                mIsBookDownloading = false;
                downloadError();
                break;

            // DOWNLOADED goes through the same method as IN_QUEUE; the listener tells them apart
            // only by the state it receives.
            case DOWNLOADED:
                downloadInQueue();
                break;

            case IN_QUEUE:
                downloadInQueue();
                break;

            case UNZIP_ERROR:
                mIsBookDownloading = false;
                unzipError();
                break;

            case STARTED:
                downloadStart();
                break;

            case UNZIPPED:	
                mIsBookDownloading = false;
                unzipCompleted();
                break;

            case UNZIPPING:
                unzipInQueue();
                break;

            case WAITING_TO_BE_IN_QUEUE:
                mIsBookDownloading = false;
                waitingToBeInQueue();
                break;

            // Sets the flag without notifying; during a download the listener hears from
            // updateProgress.
            case DOWNLOADING:
            	 mIsBookDownloading = true;
                break;

            // NOT_STARTED clears the downloading flag and notifies once.
            case NOT_STARTED:
            	mIsBookDownloading = false;
            	updateListener();
            	break;
            // INITIALIZE already counts as downloading, so isBookDownloading is true before any
            // progress arrives.
            case INITIALIZE:
               	mIsBookDownloading = true;
                updateListener();
                break;

            // A state without a case of its own is stored but sends no notification.
            default:

                break;
        }
    }

    @Override
    public void downloadStart() {
        updateListener();
    }


    /**
     * COMPLETED reaches here without touching mIsBookDownloading, so the flag keeps its
     * DOWNLOADING value until UNZIPPED or an error state clears it.
     */
    @Override
    public void downloadCompleted() {
        updateListener();

    }


    @Override
    public void downloadInQueue() {
        updateListener();
    }

    @Override
    public void downloadError() {
        updateListener();
    }

    /**
     * No case in setCurrentState calls this; it only notifies with whatever state is current.
     */
    @Override
    public void unzipStart() {
        updateListener();
    }

    @Override
    public void unzipInQueue() {
        updateListener();
    }

    /**
     * Sets the downloaded flag before notifying, so the listener already reads true during the
     * callback. Called directly, it leaves mIsBookDownloading alone; only the UNZIPPED case clears
     * it.
     */
    @Override
    public void unzipCompleted() {
        setBookDownloaded(true);
        updateListener();
    }

    @Override
    public void unzipError() {
        updateListener();
    }

    @Override
    public void waitingToBeInQueue() {
        updateListener();
    }

    /**
     * These table and resource getters return null rather than empty lists, so callers must check
     * for null.
     */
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
        epubEncryptionType = value;
    }

    @Override
    public String getEpubEncryptionType() {
        return epubEncryptionType;
    }


    @Override
    public ArrayList<UserChapterVO> getBookTorUserVoList() {
        return null;
    }

    /** The phone grid's cells: the book's pages, each with its id and folio. */
    @Override
    public ArrayList<ThumbnailVO> getmThumbnailCollformobile() {
        // Rebuilds the tablet cells on each call and unwraps the single thumbnail in each. Index 0
        // is always present because getmThumbnailColl puts exactly one entry in every cell, so
        // this has the same precondition that mPageColl is set.
        ArrayList<ThumbnailVO> pages = new ArrayList<>();
        for (ThumbnailVO cell : getmThumbnailColl()) {
            pages.add(cell.getPageColl()[0]);
        }
        return pages;
    }

    /** The tablet thumbnail strip's cells: each page in a cell of its own, as a chapter numbered from 1. */
    @Override
    public ArrayList<ThumbnailVO> getmThumbnailColl() {
        // Creates new objects on every call. mPageColl must be set first, because looping over a
        // null list throws NullPointerException; an empty page list gives an empty result.
        ArrayList<ThumbnailVO> cells = new ArrayList<>();
        for (PageInfo page : mPageColl) {
            ThumbnailVO thumbnail = new ThumbnailVO();
            thumbnail.setPageID(page.getPageID());
            thumbnail.setFolioID(page.getFolioID());
            ThumbnailVO cell = new ThumbnailVO();
            cell.setPageColl(new ThumbnailVO[]{thumbnail});
            // A page with id 0 is shown as chapter 1 and one with id 4 as chapter 5.
            cell.setChapterNumber(page.getPageID() + 1);
            cell.setChapterName(page.getChapterName());
            cells.add(cell);
        }
        return cells;
    }

    @Override
    public ArrayList<ThumbnailVO> getallBooksPagesCollection(){
        return null;
    }


    /**
     * Returns the live page list, which is null until setAllPageColl is called.
     */
    @Override
    public ArrayList<? extends IPage> getAllPageColl() {
        return mPageColl;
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
    public ArrayList<ThumbnailVO> getallthumbanail(){
        return null;
    }
    /**
     * Always null; no timestamp is kept.
     */
    @Override
    public Date getBookTimestampInDate(){

        return null;
    }

	@Override
	public String getChapterName() {
		return mChapterName;
	}

	@Override
	public void setChapterName(String chapterName) {
		mChapterName = chapterName;
	}

	public String getAssignedOn() {
		return assignedOn;
	}

	public void setAssignedOn(String assignedOn) {
		this.assignedOn = assignedOn;
	}

}
