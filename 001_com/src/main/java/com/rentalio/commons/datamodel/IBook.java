/*
 * Declares what the rest of the program can ask of a book: identity and catalogue metadata, reader
 * type and state, collections of pages, thumbnails, contents entries, search items, links and
 * audio-sync words, and standards and resource tables. Most values come in getter and setter
 * pairs, but several, such as the ISBN, description and author name, can only be read through this
 * interface. getBookID, getBookTitle, getBookISBN, getCurrentState, setCurrentState and
 * IsPhysicalPackageAvailable have the same signatures as in IDownloadable, and getPreviewUri and
 * getBookID match IPreviewDownloadable, so one class can implement all three with a single method
 * for each.
 */
package com.rentalio.commons.datamodel;

import com.rentalio.commons.Constants.EBookType;
import com.rentalio.customui.Standard.TableOfCCVo;
import com.rentalio.customui.Standard.TableOfELPSVo;
import com.rentalio.customui.Standard.TableOfExternalResourcesVo;
import com.rentalio.customui.Standard.TableOfTEKSVo;
import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.customui.interfaces.IClass;
import com.rentalio.customui.thumbnails.ThumbnailVO;
import com.rentalio.customui.toc.TableOfContentVO;
import com.rentalio.epubreader.fixedepubreader.enums.BOOK_TYPE;
import com.rentalio.epubreader.fixedepubreader.enums.BookState;

import java.util.ArrayList;
import java.util.Date;

public interface IBook {

    long getBookID();

    /**
     * Asset type, mode, source and encryption type are free strings; this interface fixes no
     * allowed values for them.
     */
    void setBookAssetType(String assetType);

    String getBookAssetType();

    boolean IsPrepackedBook();

    String getBookTitle();

    ArrayList<TableOfContentVO> getTocdata();

    ArrayList<SearchItemVO> getSearchlist();

    String getBookCollectionTitle();

    EBookType getReaderType();

    /**
     * The wildcard lets an implementation return a list of any IPage subtype, such as PDFPage;
     * callers can read elements as IPage but cannot add pages through this reference.
     */
    ArrayList<? extends IPage> getAllPageColl();

    ArrayList<ThumbnailVO> getmThumbnailColl();

    ArrayList<ThumbnailVO> getmThumbnailCollformobile();

    /**
     * This has the same signature as in IDownloadable, so a class implementing both interfaces
     * serves both with one pair of state methods.
     */
    void setCurrentState(BookState currState);

    BookState getCurrentState();

    ArrayList<AudioSyncWordInfo> getaudioSyncWordInfos();

    ArrayList<UserChapterVO> getBookTorUserVoList();

    boolean isBookEncrypt();

    void setBookEncrypt(boolean bookencryption);

    String getBookChapterAccess();

    void setBookChapterAccess(String chapterAccess);

    void setBookFilePath(String filePath);

    String getBookFilePath();

    void setBookFileSize(String bookSize);

    String getBookFileSize();

    /**
     * The collection ID is an int here, while RefreshCollectionVo carries a collection ID as a
     * String, so moving between the two needs a conversion.
     */
    void setBookCollectionID(int bookCollectionID);

    int getBookCollectionID();

    void setBookPages(int bookNoOfPages);

    int getBookPages();

    void setBookTitle(String title);

    void setBookCollectionThumbnail(String thumbnail);

    String getBookCollectionThumbnail();

    long getCategoryID();

    void setCategoryID(long categoryID);

    String getBookISBN();

    void setPreviewUri(String previewuri);

    String getPreviewUri();

    String getCategoryName();

    void setCategoryName(String categoryName);

    ArrayList<IClass> getClassList();

    String getClassJsonList();

    void setClassJsonList(String classJSONList);

    String getReadItemId();

    void setReadItemId(String readItemId);

    void setBookSource(String bookSource);

    String getBookSource();

    String getBookMode();

    void setBookMode(String bookMode);

    String getThumbURI();


    String getDescription();

    String getAuthorName();

    BOOK_TYPE getBookType();

    ArrayList<LinkVO> getLinkColl();

    boolean IsPhysicalPackageAvailable();

    ArrayList<ThumbnailVO> getallthumbanail();

    ArrayList<ThumbnailVO> getallBooksPagesCollection();

    void setDictionaryId(String dictionaryId);

    String getDictionaryId();

    boolean isBookDownloaded();

    boolean IsClassAssociated();

    String getPreviousBookVersion();

    String getUpdatedBookVersion();

    String getMetaDataPages();

    void setMetaDataPages(String msgdatapages);

    String getPublisherName();

    void setPublisherName(String publisherName);

    boolean isBookDownloading();

    String getInterestLevel();

    void setInterestLevel(String interestLevel);

    boolean isShowFolio();

    void setShowFolio(boolean showFolio);

    String getLexileMeasure();

    void setLexileMeasure(String lexileMeasure);

    String getARLevel();

    void setARLevel(String aRLevel);

    String getLanguage();

    void setLanguage(String language);

    String getDirection();

    void setDirection(String directionText);

    void setSeriesTitle(String seriesTitleCode);

    String getSeriesTitle();

    String getCopyRightYear();

    void setCopyRightYear(String copyrightyear);

    int getMaxHighlight();

    void setMaxHighlight(int maxHighlight);

    int getMaxWords();

    void setMaxWords(int maxWords);


    /**
     * Two getters here return lists of TableOfTEKSVo; nothing in this interface ties them to the
     * same list.
     */
    ArrayList<TableOfTEKSVo> getTekscoll();

    ArrayList<TableOfTEKSVo> getTableOfTEKSVo();

    ArrayList<TableOfELPSVo> getTableOfELPSVo();

    ArrayList<TableOfCCVo> getTableOfCCVo();

    ArrayList<TableOfExternalResourcesVo> getExternalResourcesVocoll();

    ArrayList<UserChapterVO> getInternalResourcesCOLLVo();

    String getEpubEncryptionType();

    void setEpubEncryptionType(String encryptionCodeName);

    /**
     * Returns a Date, unlike the string timestamps that IPage and HighlightVO keep.
     */
    Date getBookTimestampInDate();

    String getChapterName();

    void setChapterName(String chapterName);


}
