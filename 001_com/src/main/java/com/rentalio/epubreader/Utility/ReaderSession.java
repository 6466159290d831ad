/*
 * Keeps the reader's session state in one shared object that getInstance creates on first use;
 * most members are plain getters and setters over private fields. setSelectedPage stores the page
 * and also hands it to SDKManager, while setCurrentPage only stores it. clearInstance drops the
 * shared reference, so the next getInstance builds a fresh session with a new empty BookVO, while
 * code still holding the old object keeps seeing its old state. Several methods further down are
 * alternate names that return or write the same fields as the main accessors.
 */
package com.rentalio.epubreader.Utility;

import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.customui.toc.TableOfContentVO;
import com.rentalio.epubreader.datamodel.BookVO;
import com.rentalio.epubreader.datamodel.BookClassVO;
import com.rentalio.epubreader.datamodel.PageInfo;

import java.util.ArrayList;

/**
 * This is a SingleTon class which maintains user information.
 */
public class ReaderSession {

  private boolean active;

  /**
   * One flag answers both isAnswerHidden and shouldHideAnswerColors, so the two always agree.
   */
  private boolean answerHidden;

  private String sessionId;

  /**
   * chapterId and bookId start as empty strings, so their getters return "" rather than null until
   * a setter runs.
   */
  private String chapterId = "";

  private String bookId = "";

  private String position;

  private BookMarkVO bookmark;

  /**
   * Public, and setTableOfContents replaces the whole list, so a caller holding the previous list
   * will not see the new one.
   */
  public ArrayList<TableOfContentVO> tableOfContents = new ArrayList<TableOfContentVO>();

  private UserVO user;

  private BookVO book;

  private String locale;

  private ArrayList<String> selectedIds = new ArrayList<String>();

  /**
   * Created on the first getHighlights call, so that getter never returns null.
   */
  private ArrayList<BookClassVO> highlights;

  /**
   * Public and static; clearInstance sets it back to null, which makes the next getInstance build
   * a new session.
   */
  public static ReaderSession instance;

  private int pageCount;

  private int currentIndex;

  private PageInfo currentPage;

  /**
   * Stays null until setPages is called; getPages and getPageList both return it as is.
   */
  private ArrayList<PageInfo> pgs;

  /**
   * Constructor.
   */
  private ReaderSession() {
    // A new session always starts with an empty BookVO, so getBook and its alias getters return
    // non-null until setBook is given null.
    book = new BookVO();
  }

  public static ReaderSession getInstance() {
    // Created lazily on the first call; every later call returns the same object until
    // clearInstance runs.
    if (instance == null)
      instance = new ReaderSession();
    return instance;
  }

  public ArrayList<String> getSelectedIds() {
    // Returns the live list, so callers add and remove selections directly in the session.
    return selectedIds;
  }

  /**
   * Returns the list of pages.
   */
  public ArrayList<PageInfo> getPages() {
    return pgs;
  }

  /**
   * Sets the list of pages.
   */
  public void setPages(ArrayList<PageInfo> pgs) {
    this.pgs = pgs;
  }

  /**
   * returns the selected page
   */
  public PageInfo getSelectedPage() {
    return currentPage;
  }

  /**
   * Sets the selected page and passes it on to the SDK manager.
   */
  public void setSelectedPage(PageInfo pg) {
    currentPage = pg;
    // getSelectedPage and getCurrentPage read this same field, but only this setter forwards the
    // page to SDKManager; setCurrentPage skips that step.
    SDKManager.getInstance().setCurrentReflowablePageVO(pg);
  }

  public void setSearchText(String keyword) {
    this.searchText = keyword;
  }

  public String getSearchText() {
    return searchText;
  }

  /** Page (pager index, as text) that the search text belongs to. */
  public String getSearchPageIndex() {
    return searchPageIndex;
  }

  public BookVO getDataModel() {
    return book;
  }

  public ArrayList<BookClassVO> getHighlights() {
    if (highlights == null)
      highlights = new ArrayList<BookClassVO>();
    return highlights;
  }

  public ArrayList<TableOfContentVO> getTableOfContents() {
    return tableOfContents;
  }

  public void setTableOfContents(ArrayList<TableOfContentVO> tableOfContent) {
    this.tableOfContents = tableOfContent;
  }

  public UserVO getUser() {
    return user;
  }

  public void setUser(UserVO user) {
    this.user = user;
  }

  public BookVO getBook() {
    return book;
  }

  public void setBook(BookVO book) {
    this.book = book;
  }

  public int getPageIndex() {
    return this.currentIndex;
  }

  public void setPageIndex(int index) {
    this.currentIndex = index;
  }

  public void setZoomLevel(int zoomLevel) {
  }

  public void setBrightness(int brightness) {
  }

  public void setSearchKeyword(String keyword) {
  }

  public void setNightMode(boolean nightMode) {
  }

  public String getLocale() {
    return locale;
  }

  public void setLocale(String locale) {
    this.locale = locale;
  }

  public PageInfo getCurrentPage() {
    return currentPage;
  }

  public void setCurrentPage(PageInfo currentPage) {
    this.currentPage = currentPage;
  }

  public int getPageCount() {
    return pageCount;
  }

  public void setPageCount(int count) {
    this.pageCount = count;
  }

  /**
   * Clears the static reference only; this object itself is unchanged and stays usable by anyone
   * who still holds it.
   */
  public void clearInstance() {
    instance = null;
  }

  public void setFullScreen(boolean temp) {

  }

  public String getSessionId() {
    return sessionId;
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  public void setChapterId(String chapterId) {
    this.chapterId = chapterId;

  }

  public String getChapterId() {
    return chapterId;
  }

  public void setBookId(String bookId) {
    this.bookId = bookId;

  }

  public String getBookId() {
    return bookId;
  }

  public void setPosition(String pos) {
    this.position = pos;
  }

  public String getPosition() {
    return this.position;
  }

  public void setBookmark(BookMarkVO bookmark) {
    this.bookmark = bookmark;
  }

  public BookMarkVO getBookmark() {
    return this.bookmark;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public boolean isActive() {
    return active;
  }

  /** Whether activity links show an empty field instead of the user's saved answer. */
  public boolean isAnswerHidden() {
    return answerHidden;
  }

  /** Whether activity links leave out the right and wrong answer colours. */
  public boolean shouldHideAnswerColors() {
    return answerHidden;
  }

  // The same session state under the names that the 002 reader parts call.

  public BookVO getBookInfo() {
    // These five BookVO getters all return the single book field, so setBook or setBookVO changes
    // what every one of them returns.
    return getBook();
  }

  public BookVO getBookVO() {
    return getBook();
  }

  public BookVO getBookData() {
    return getBook();
  }

  public BookVO getCurrentBook() {
    return getBook();
  }

  public BookVO getConfig() {
    return getBook();
  }

  public void setBookVO(BookVO book) {
    setBook(book);
  }

  public UserVO getCurrentUser() {
    return getUser();
  }

  public void setUserVO(UserVO user) {
    setUser(user);
  }

  public PageInfo getCurrentLocation() {
    return getCurrentPage();
  }

  public ArrayList<PageInfo> getPageList() {
    return getPages();
  }

  /**
   * reset and clear both do nothing more than clearInstance.
   */
  public void reset() {
    clearInstance();
  }

  public void clear() {
    clearInstance();
  }

  public void setScreenWidth(int width) {
    setZoomLevel(width);
  }

  public void setScreenHeight(int height) {
    setBrightness(height);
  }

  public void setOrientation(int orientation) {
    setPageIndex(orientation);
  }

  public int getOrientation() {
    return getPageIndex();
  }

  public void setOpenTime(String dateTime) {
    this.openTime = dateTime;
  }

  public void setFixedLayout(boolean fixedLayout) {
    setNightMode(fixedLayout);
  }

  public void setCurrentPageIndex(int index) {
    // currentPageIndex is a separate field from currentIndex, so getCurrentPageIndex and
    // getPageIndex can return different values.
    currentPageIndex = index;
  }

  public int getCurrentPageIndex() {
    return currentPageIndex;
  }

  public String getLinkPath() {
    return linkPath;
  }

  public void setLinkPath(String linkPath) {
    this.linkPath = linkPath;
  }

  public String getBasePath() {
    return basePath;
  }

  public void setBasePath(String basePath) {
    this.basePath = basePath;
  }

  public String getRootDirectory() {
    return rootDirectory;
  }

  public void setRootDir(String rootDirectory) {
    this.rootDirectory = rootDirectory;
  }

  /** Selection carried over from the previous page, if any. */
  public String getContinuedSelection() {
    return continuedSelection;
  }

  /** Reading groups of the user; the items are the groups' GroupInfo. */
  public ArrayList<Object> getGroups() {
    return groups;
  }

  /**
   * Though declared last, these initializers run before the constructor body, so the search text
   * and path strings start as "" and groups as an empty list.
   */
  private int currentPageIndex;
  private String searchText = "";
  private String searchPageIndex = "";
  private String openTime;
  private String continuedSelection;
  private ArrayList<Object> groups = new ArrayList<>();
  private String linkPath = "";
  private String basePath = "";
  private String rootDirectory = "";
}
