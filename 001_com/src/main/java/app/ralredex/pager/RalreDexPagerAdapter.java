/*
 * Loads a fixed-layout book from its folder and serves its PDF pages to a ViewPager, one or two
 * pages per item. The constructor reads pages, thumbnails, chapter resources, the table of
 * contents, print ranges and search data from the book database and XML files. It fills a
 * KitabooRalreDex registered with GlobalDataManager, opens the PDF renderer and image loader, and
 * groups the pages. rebuildPages and setViewMode turn the page list into pageGroups, which
 * getCount, instantiateItem and getPagesAt read, and rebuild the thumbnail strip with chapter
 * headers. Each item view is a ZoomablePage registered as a page-state listener and tracked in
 * pageViews until destroyItem tears it down; releaseResources resets the shared data and drops
 * every list.
 */
package app.ralredex.pager;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import app.reader.TocBuilder;
import app.database.BookDatabaseHelper;

import com.rentalio.bookreader.custom_package.ControlledViewPager;
import com.rentalio.bookreader.listener.PageEventListener;
import com.rentalio.bookreader.renderer.PdfPageView;
import com.rentalio.bookreader.renderer.PdfiumRenderer;
import com.rentalio.bookreader.utils.ByteTransforms;
import com.rentalio.bookreader.utils.ImageCache;
import com.rentalio.bookreader.utils.RenderSettings;
import com.rentalio.bookreader.utils.XmlUtils;
import com.rentalio.bookreader.views.ZoomablePage;
import com.rentalio.commons.Constants.EBookType;
import com.rentalio.commons.datamodel.IPage;
import com.rentalio.commons.datamodel.KitabooRalreDex;
import com.rentalio.commons.datamodel.PDFPage;
import com.rentalio.commons.datamodel.UserChapterVO;
import com.rentalio.commons.listener.PlayerStateChangedListener;
import com.rentalio.commons.logging.AppLogger;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.customui.thumbnails.ThumbnailVO;
import com.rentalio.customui.toc.TableOfContentVO;
import com.rentalio.customui.toc.TabsResource.ExternalResourcesHelper;
import com.rentalio.customui.toc.standard.ELPSHelper;
import com.rentalio.customui.toc.standard.TEKSHelper;
import com.rentalio.epubreader.R;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RalreDexPagerAdapter extends PagerAdapter {
    /**
     * Each element holds one page, or two on a non-mobile two-page layout; a blank placeholder
     * with page ID 0 pads the first spread and, for an even page count, the last.
     */
    private ArrayList<PDFPage[]> pageGroups; // pages shown per pager item
    /**
     * One single-element array per page, in page order; buildThumbnailColl turns it into the
     * thumbnail strip.
     */
    private ArrayList<ThumbnailVO[]> thumbnailGroups;
    private ArrayList<PDFPage> pages;
    /**
     * Indexed like pages: the grouping loops read entry i for page i, so it must hold at least as
     * many entries as pages.
     */
    private ArrayList<ThumbnailVO> thumbnailVos;
    /**
     * Searched by findFolioIdByChapter to give each table-of-contents entry its folio ID.
     */
    private ArrayList<ThumbnailVO> thumbnailList;
    /**
     * Views created by instantiateItem; destroyItem removes them and releaseResources clears their
     * children.
     */
    private ArrayList<ZoomablePage> pageViews;
    /**
     * Most recently instantiated item view; overwritten on every instantiateItem call.
     */
    private ZoomablePage currentPageView;
    private Context context;
    /**
     * Grouping mode last applied; mode 1 forces one page per item, and setViewMode skips all work
     * when asked for this value again.
     */
    private int viewMode;
    /**
     * Position whose view receives true for the initial-page flag in setPages; 0 until
     * setInitialPage is called.
     */
    private int initialPage;
    private int loaderColor;
    private String pdfPath;
    private String bookDbPath;
    private boolean encrypted;
    private ArrayList<TableOfContentVO> tocList;
    /**
     * Shallow copy of tocList made after folio IDs are filled in, so its entries are shared with
     * tocList.
     */
    private ArrayList<TableOfContentVO> tocCopy;
    private ArrayList<UserChapterVO> userChapters = new ArrayList<>();
    /**
     * Bitmap loader bound to pdfCore and the screen size; its cache is cleared every time an item
     * is destroyed.
     */
    private RenderSettings pageLoader;
    /**
     * Renderer for ebook.pdf; null when opening it failed.
     */
    private PdfiumRenderer pdfCore;

    private KitabooRalreDex ralreDex;
    private PageEventListener pageListener = null;

    private String printData;
    /**
     * Page IDs parsed from printdata with ranges expanded; null when the book has no print data.
     */
    private ArrayList<Integer> printablePageNumbers;


    /**
     * Builds all book data in one pass; any exception outside the inner try blocks is logged with
     * the book-open error string and ends setup at that step, which can leave the adapter with no
     * page groups and getCount at 0.
     */
    public RalreDexPagerAdapter(Context context, String bookFolderPath, String isbnNo, long bookId, PageEventListener pdfPageEventListener, boolean showAllResources) {
        // A null listener leaves pageListener null, and every ZoomablePage is then built with
        // null.
        if (pdfPageEventListener != null) {
            pageListener = pdfPageEventListener;
        }
        try {
            ralreDex = new KitabooRalreDex();
            this.context = context;
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // This SQLite file under assets/xml-bin is the source for pages, thumbnails, chapters,
            // the table of contents and search items below.
            bookDbPath = bookFolderPath + "/assets/xml-bin/xml.sqlite";

            ralreDex.setBookID(bookId);
            ralreDex.setIsbnNO(isbnNo);
            ralreDex.setBookDbPath(bookDbPath);
            ralreDex.setBooktype(EBookType.FIXEDKITABOO);
            // Registered before it is filled, so the global holder and this adapter share the same
            // object while each setter below adds data.
            GlobalDataManager.getInstance().setLocalBookData(ralreDex);

            pageGroups = new ArrayList<PDFPage[]>();
            thumbnailGroups = new ArrayList<ThumbnailVO[]>();
            thumbnailList = new ArrayList<ThumbnailVO>();
            thumbnailVos = new ArrayList<ThumbnailVO>();
            pageViews = new ArrayList<ZoomablePage>();

            BookDatabaseHelper bookDatabaseHelper =  BookDatabaseHelper.getInstance(context, bookDbPath);
            pages = bookDatabaseHelper.getPdfPages();


            String webPath = bookFolderPath + "/assets/web.xml";
            // Teacher-exclusive support, read from web.xml, is passed to both chapter queries
            // together with the current role name.
            boolean enableTor = Utils.getTeacherExclusiveSupported(webPath);
            // With showAllResources every chapter is kept; otherwise only chapters with at least
            // one resource reach userChapters and the SDK.
            if (showAllResources) {
                ralreDex.setTorUserVoList(bookDatabaseHelper.getUserChaptersWithResources(false, enableTor, SDKManager.getInstance().getRoleName()));
                for (UserChapterVO userChapterVO : ralreDex.getTorUserVoList()) {
                    userChapters.add(userChapterVO);
                }
            } else {
                ralreDex.setTorUserVoList(bookDatabaseHelper.getUserChapters(false, enableTor, SDKManager.getInstance().getRoleName()));
                for (UserChapterVO userChapterVO : ralreDex.getTorUserVoList()) {
                    if (userChapterVO.getResourcelist().size() > 0) {
                        userChapters.add(userChapterVO);
                    }
                }
            }
            SDKManager.getInstance().setInternalResources(userChapters);
            ralreDex.setInternalResourcesCOLL(userChapters);
            // Loaded into two fields: thumbnailVos feeds the grouping loops and thumbnailList the
            // folio lookup for the table of contents.
            thumbnailVos = bookDatabaseHelper.getThumbnails();
            thumbnailList = bookDatabaseHelper.getThumbnails();

            ralreDex.setAllBookPagesColl(bookDatabaseHelper.getThumbnails());
            ralreDex.setAudioSyncWordInfos(bookDatabaseHelper.getAudioSyncWords());
            ralreDex.setmThumbnailCollformobile(thumbnailList);

            // Must run after pages is loaded, because it marks PDFPage objects in that list as
            // printable.
            loadPrintablePages(bookFolderPath);

            GlobalDataManager.getInstance().getLocalBookData().setAllPageColl(pages);
            // The renderer key is the ISBN followed by the title from eBook.xml, turned into bytes
            // with the platform default charset and encoded by ByteTransforms.
            String bookTitle = ByteTransforms.encode((isbnNo + readBookTitle(bookFolderPath)).getBytes());

            pdfPath = bookFolderPath + File.separator + "assets/pdf/chapter0/ebook.pdf";

            File tempFile = null;
            // A renderer failure is only printed; pdfCore stays null and is still handed to
            // RenderSettings below.
            try {
                tempFile = new File(pdfPath);
                pdfCore = openPdfCore(pdfPath, bookTitle, tempFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Encryption is read from the web.xml under the compat book folder for this ID and
            // ISBN, which need not be bookFolderPath.
            String actualBookPath = Utils.getBookFolderPathCompat(bookId + "", isbnNo);
            encrypted = isEncrypted(actualBookPath + "/assets/web.xml");
            ralreDex.setBookPdfPath(pdfPath);
            ralreDex.setEncryted(encrypted);
            // The context must be an AppCompatActivity for the metrics and the fragment manager
            // below; otherwise the cast throws and the outer catch ends setup here.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((AppCompatActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;

            // The image cache uses the name images with its memory fraction set to 0.25, and
            // fade-in is turned off for loaded pages.
            ImageCache.CacheParams cacheOptions = new ImageCache.CacheParams(context, "images");
            cacheOptions.setMemCacheSizePercent(.25f);
            pageLoader = new RenderSettings(context, width, height, pdfCore);
            pageLoader.addImageCache(((AppCompatActivity) context).getSupportFragmentManager(), cacheOptions);
            pageLoader.setFadeInEnabled(false);
            // viewMode is still 0 here, so this applies the default grouping with a requested
            // interval of 2, and a later setViewMode(0) returns without regrouping.
            rebuildPages(2, viewMode);
            if (tocList != null) {
                tocList.clear();
            }
            tocList = bookDatabaseHelper.getTableOfContents();
            ralreDex.setSearchlist(bookDatabaseHelper.getSearchItems());
            // TEKS, ELPS and external resources sit in their own try, so a failure there still
            // lets the table-of-contents and folio steps run.
            try {
                TEKSHelper teksHelper = new TEKSHelper();
                ralreDex.setTEKSCOLL(teksHelper.getTEKSColl(bookDatabaseHelper.getTeksResources()));

                ELPSHelper elpsHelper = new ELPSHelper();
                ralreDex.setELPSCOLL(elpsHelper.getELPSColl(bookDatabaseHelper.getElpsResources()));

                ExternalResourcesHelper externalResources = new ExternalResourcesHelper();
                ralreDex.setExternalResourcesCOLL(externalResources.getExternalResourcesColl(bookDatabaseHelper.getTorResources()));
                // getTorResources is queried a second time to build the collection handed to the
                // SDK.
                SDKManager.getInstance().setExternalResourcesCollection(externalResources.getExternalResourcesColl(bookDatabaseHelper.getTorResources()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Closed after the last database query; everything below works on lists already
            // loaded.
            bookDatabaseHelper.close();

            // set the folio id of each TOC entry
            tocCopy = tocList;
            // tocCopy is the same list as tocList at this point, so setting folio IDs through it
            // updates tocList's entries; a title with no matching thumbnail chapter gets an empty
            // folio ID.
            for (int i = 0; i < tocList.size(); i++) {
                String tocrowData = tocList.get(i).getTitle();
                tocCopy.get(i).setFolioID(findFolioIdByChapter(tocrowData));
            }


            tocList = tocCopy;
            // A new list with the same entries, so later changes to tocList's size or order do not
            // reach tocCopy.
            tocCopy = new ArrayList<TableOfContentVO>(tocList);
            TocBuilder TocBuilderObj = new TocBuilder();
            // TocBuilder turns the flat table-of-contents list into the tree stored on the book
            // data.
            ralreDex.setTocdata(TocBuilderObj.getTocTree(tocList));


        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.getInstance().error("KitabooSDK", context.getResources().getString(R.string.fixedlayout_book_open_error), e);
        }
    }

    /**
     * Returns the folio ID of the first thumbnail whose chapter name equals the title ignoring
     * case, or an empty string; a null chapter name never matches because equalsIgnoreCase returns
     * false for null. Example: title Unit 2 against chapters unit 1, unit 2, unit 2 returns the
     * second thumbnail's folio ID.
     */
    private String findFolioIdByChapter(String ChapterName) {
        String folioId = "";
        if (thumbnailList != null) {
            for (int i = 0; i < thumbnailList.size(); i++) {
                ThumbnailVO thumbnailVO = thumbnailList.get(i);
                String thumbnailChapter = thumbnailVO.getChapterName();
                if (ChapterName.equalsIgnoreCase(thumbnailChapter)) {
                    if (thumbnailChapter != null) {
                        if (!thumbnailChapter.isEmpty()) {
                            if (ChapterName.equalsIgnoreCase(thumbnailChapter)) {
                                folioId = thumbnailVO.getFolioID();
                                break;
                            }
                        }
                    }

                }
            }
        }
        return folioId;
    }


    /**
     * Returns null if the renderer cannot be built; a failure while registering it with
     * GlobalDataManager is printed and the renderer is still returned.
     */
    private PdfiumRenderer openPdfCore(String filePath, String key, File file) {
        PdfiumRenderer pdfPdfiumCore = null;
        try {
            pdfPdfiumCore = new PdfiumRenderer(context, filePath, key, file);
            try {
                GlobalDataManager.getInstance().setPDFCore(pdfPdfiumCore);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pdfPdfiumCore;
    }

    /**
     * Returns the title node of the first eBook element in eBook.xml, or an empty string when the
     * file does not load.
     */
    private String readBookTitle(String bookFolderPath) {
        String bookTitle = new String();
        String ebookPath = bookFolderPath + "/assets/xml-bin/eBook.xml";
        Document doc;
        if ((doc = XmlUtils.loadDocument(ebookPath, null)) != null) {
            Element bookelement = (Element) doc.getElementsByTagName("eBook").item(0);
            bookTitle = XmlUtils.getNodeValue(bookelement, "title");
        }
        return bookTitle;
    }

    /**
     * Treats the book as encrypted when web.xml loads and has at least one encryptionMode element;
     * the element's value is never read.
     */
    private boolean isEncrypted(String webXmlPath) {
        boolean isEncryptted = false;
        Document doc;
        if ((doc = Utils.createDocumentFromFilePath(webXmlPath, null)) != null && doc.getElementsByTagName("encryptionMode").getLength() > 0) {
            isEncryptted = true;
        }
        return isEncryptted;
    }

    /**
     * Flattens thumbnail groups into the strip stored on the book data: an opening chapter header,
     * then each group's page entries, with a header wherever the chapter ID changes between
     * groups. The callers here pass one-element groups, so chapter IDs 1, 1, 2 give header 1,
     * page, page, header 2, page. A null or empty list stores an empty strip.
     */
    private void buildThumbnailColl(ArrayList<ThumbnailVO[]> pageGroups) {
        ArrayList<ThumbnailVO[]> copyPageGroups = new ArrayList<ThumbnailVO[]>();
        ArrayList<ThumbnailVO> thumbnailVOS = new ArrayList<ThumbnailVO>();
        if (pageGroups != null && pageGroups.size() > 0) {
            copyPageGroups.clear();
            copyPageGroups.addAll(pageGroups);
            // A leading two-element group loses its first element, so only its second thumbnail
            // starts the strip.
            if (copyPageGroups.get(0).length == 2) {
                ThumbnailVO[] trimmArray = Arrays.copyOfRange(copyPageGroups.get(0), 1, copyPageGroups.get(0).length);
                copyPageGroups.remove(0);
                copyPageGroups.add(0, trimmArray);
            }
            // The opening header takes the chapter of the first group's last thumbnail.
            ThumbnailVO ThumbnailVOObj = new ThumbnailVO();
            ThumbnailVOObj.setChapterName(copyPageGroups.get(0)[copyPageGroups.get(0).length - 1].getChapterName());
            ThumbnailVOObj.setChapterNumber(copyPageGroups.get(0)[copyPageGroups.get(0).length - 1].getChapterID());
            ThumbnailVOObj.setIsChapter(true);
            thumbnailVOS.add(ThumbnailVOObj);

            for (int i = 0; i < copyPageGroups.size(); i++) {
                ThumbnailVO[] innterPageArray = copyPageGroups.get(i);
                //adding the pages only.
                addPageGroup(thumbnailVOS, innterPageArray);
                //adding a chapter entry when the next group starts a new chapter.
                addChapterBoundary(copyPageGroups, thumbnailVOS, i, innterPageArray);
            }
        }
        ralreDex.setmThumbnailColl(thumbnailVOS);
    }

    /**
     * Adds a header for the next group's chapter when its first thumbnail's chapter ID differs
     * from this group's last; the final group never gets one.
     */
    private void addChapterBoundary(ArrayList<ThumbnailVO[]> copyPageGroups, ArrayList<ThumbnailVO> thumbnailVOS, int i, ThumbnailVO[] innterPageArray) {

        if (i < copyPageGroups.size() - 1) {
            if (innterPageArray[innterPageArray.length - 1].getChapterID() != copyPageGroups.get(i + 1)[0].getChapterID()) {
                ThumbnailVO ThumbnailVOObj = new ThumbnailVO();
                ThumbnailVOObj.setChapterName(copyPageGroups.get(i + 1)[0].getChapterName());
                ThumbnailVOObj.setChapterNumber(copyPageGroups.get(i + 1)[0].getChapterID());
                ThumbnailVOObj.setIsChapter(true);
                thumbnailVOS.add(ThumbnailVOObj);
            }
        }
    }

    /**
     * A group within one chapter becomes one entry holding the whole group; a two-thumbnail group
     * crossing chapters becomes a page entry for the first, a header for the last one's chapter
     * and a page entry for the last; a single thumbnail becomes one page entry.
     */
    private void addPageGroup(ArrayList<ThumbnailVO> thumbnailVOS, ThumbnailVO[] innterPageArray) {
        // if the group has more than 1 pages.
        if (innterPageArray.length > 1) {
            //          if the group has pages only form its own chapter.
            if (innterPageArray[0].getChapterID() == innterPageArray[innterPageArray.length - 1].getChapterID()) {
                ThumbnailVO ThumbnailVOObjs = new ThumbnailVO();
                ThumbnailVOObjs.setPageColl(innterPageArray);
                ThumbnailVOObjs.setChapterName(innterPageArray[innterPageArray.length - 1].getChapterName());
                ThumbnailVOObjs.setChapterNumber(innterPageArray[innterPageArray.length - 1].getChapterID());
                ThumbnailVOObjs.setIsChapter(false);
                thumbnailVOS.add(ThumbnailVOObjs);

            } else {
                // different chapter in the same page.
                ThumbnailVO ThumbnailVOObjs = new ThumbnailVO();
                ThumbnailVOObjs.setPageColl(new ThumbnailVO[]{innterPageArray[0]});
                ThumbnailVOObjs.setChapterName(innterPageArray[0].getChapterName());
                ThumbnailVOObjs.setChapterNumber(innterPageArray[0].getChapterID());
                ThumbnailVOObjs.setIsChapter(false);
                thumbnailVOS.add(ThumbnailVOObjs);

                //chapter
                ThumbnailVO ThumbnailVOChapterObjs = new ThumbnailVO();
                ThumbnailVOChapterObjs.setChapterName(innterPageArray[innterPageArray.length - 1].getChapterName());
                ThumbnailVOChapterObjs.setChapterNumber(innterPageArray[innterPageArray.length - 1].getChapterID());
                ThumbnailVOChapterObjs.setIsChapter(true);
                thumbnailVOS.add(ThumbnailVOChapterObjs);

                //page
                ThumbnailVO ThumbnailVOObjPage = new ThumbnailVO();
                ThumbnailVOObjPage.setPageColl(new ThumbnailVO[]{innterPageArray[innterPageArray.length - 1]});
                ThumbnailVOObjPage.setChapterName(innterPageArray[innterPageArray.length - 1].getChapterName());
                ThumbnailVOObjPage.setChapterNumber(innterPageArray[innterPageArray.length - 1].getChapterID());
                ThumbnailVOObjPage.setIsChapter(false);
                thumbnailVOS.add(ThumbnailVOObjPage);

            }
        } else {
            ThumbnailVO ThumbnailVOObjs = new ThumbnailVO();
            ThumbnailVOObjs.setPageColl(innterPageArray);
            ThumbnailVOObjs.setChapterName(innterPageArray[innterPageArray.length - 1].getChapterName());
            ThumbnailVOObjs.setChapterNumber(innterPageArray[innterPageArray.length - 1].getChapterID());
            ThumbnailVOObjs.setIsChapter(false);
            thumbnailVOS.add(ThumbnailVOObjs);
        }
    }

    /**
     * Runs pending finalizers and requests garbage collection twice; the JVM treats these as
     * hints, so memory is not guaranteed to be freed.
     */
    public static void forceGc() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Used only by views created afterwards in instantiateItem; views already shown keep their
     * color.
     */
    public void setLoaderColor(int color) {
        loaderColor = color;
    }



    @Override
    public int getCount() {
        // Returns 0 after releaseResources sets pageGroups to null.
        return pageGroups != null ? pageGroups.size() : 0;
    }

    /**
     * Builds a fresh ZoomablePage for the group at this position; the container must be a
     * ControlledViewPager for the registerPage cast to succeed.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.d("ReadAdapterInitiateitem", position + "");
        currentPageView = new ZoomablePage(container.getContext(), pageListener);
        // The layout request is posted so it runs after the view has been added to the container
        // below.
        currentPageView.post(new Runnable() {
            @Override
            public void run() {
                currentPageView.requestLayout();
            }
        });
        // Passed as a SoftReference, so that reference alone does not keep the view from being
        // collected.
        GlobalDataManager.getInstance().addPageStateChangedListener(new SoftReference<>(currentPageView));
        currentPageView.setLoaderColor(loaderColor);

        // Only the view at initialPage gets true for the initial-page flag.
        if (initialPage == position) {
            currentPageView.setPages(container.getContext(), position, pageGroups.get(position), pageLoader, ralreDex, true);
        } else {
            currentPageView.setPages(container.getContext(), position, pageGroups.get(position), pageLoader, ralreDex, false);
        }
        currentPageView.setTag(position);
        container.addView(currentPageView);
        ((ControlledViewPager) container).registerPage(currentPageView, position);

        // Tracked so releaseResources can clear the children of every page view created.
        pageViews.add(currentPageView);
        return currentPageView;
    }

    /**
     * instantiateItem returns the view itself as the key object, so an identity comparison is
     * enough.
     */
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    /**
     * POSITION_NONE makes the ViewPager destroy and recreate every item after
     * notifyDataSetChanged, which regrouping needs because a position can hold different pages
     * afterwards.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * The object must be the ZoomablePage from instantiateItem; it is also cast to
     * PlayerStateChangedListener to unregister it.
     */
    @Override
    @SuppressWarnings("rawtypes")
    public void destroyItem(ViewGroup container, int position, Object object) {
        GlobalDataManager.getInstance().removePageStateChangedListener((PlayerStateChangedListener) object);
        ((ZoomablePage) object).releaseActivePage();
        ViewGroup layout = (ViewGroup) object;
        // Only the page's first child is searched, and only children whose class is exactly
        // PdfPageView are cleaned, since the getClass comparison does not match subclasses.
        ViewGroup pageView = (ViewGroup) layout.getChildAt(0);
        try {
            for (int count = 0; count < pageView.getChildCount(); count++) {
                if (pageView.getChildAt(count).getClass() == PdfPageView.class) {
                    PdfPageView pdfView = (PdfPageView) pageView.getChildAt(count);
                    pdfView.clearSearchHighlights();

                    if (pageViews.contains(position)) {
                        int pIndex = pageViews.indexOf(position);
                        pageViews.remove(pIndex);
                    }

                    // Search highlights are cleared first, then bitmaps are recycled before the
                    // view is released.
                    pdfView.recycle();
                    pdfView.release();
                }
            }
            pageViews.remove(object);
        } catch (Exception e) {
            // Errors in this cleanup are printed and a collection requested; cache clearing and
            // view removal below still run.
            e.printStackTrace();
            System.gc();
        }
        // Clears the whole shared image cache, not only the entries for this page.
        pageLoader.clearCache();
        clearViews(layout);
    }

    /**
     * Detaches every descendant of layout, deepest first. A child that is not a ViewGroup throws
     * ClassCastException in the recursive call, which is ignored, so leaf views are only
     * collected. Children are collected before removal because removing inside the counting loop
     * would shift indexes and skip views.
     */
    public void clearViews(ViewGroup layout) {
        ArrayList<View> views = new ArrayList<View>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            try {
                clearViews((ViewGroup) layout.getChildAt(i));
            } catch (Exception ignored) {
            }
            views.add(layout.getChildAt(i));
        }
        for (int i = 0; i < views.size(); i++)
            if (views.get(i) != null)
                layout.removeView(views.get(i));
    }

    /**
     * Regroups pages for a new mode and notifies the pager; calling it with the current mode does
     * nothing. Its grouping matches rebuildPages with a requested interval of 2.
     */
    public void setViewMode(int mode) {
        if (this.viewMode == mode) return;
        // Blank placeholder with page ID 0 used to pad the first and closing spreads.
        PDFPage singlePage = new PDFPage();
        ThumbnailVO singleThumbnailVO = new ThumbnailVO();
        singlePage.setPageID(0);

        this.viewMode = mode;
        if (pageGroups != null) {
            pageGroups.clear();
        }
        if (thumbnailGroups != null) {
            thumbnailGroups.clear();
        }
        int pageSize = 0;
        if (pages != null) {
            pageSize = pages.size();
        }
        int interval = 2;
        // Interval 1 means one page per item: set by mode 1, a mobile device or the SDK's
        // landscape_one_page book mode.
        if (mode == 1 || Utils.IsDeviceTypeMobile(context) || SDKManager.getInstance().getBookMode().equalsIgnoreCase("landscape_one_page")) {
            interval = 1;
        }
        // The global book type overrides: one-page landscape and portrait books use 1, and
        // two-page landscape books reset it to 2 unless the device is mobile or the book mode is
        // landscape_one_page.
        if (GlobalDataManager.getInstance().getBookType() == EBookType.LANDSCAPE_ONE_PAGE || GlobalDataManager.getInstance().getBookType() == EBookType.PORTRAIT) {
            interval = 1;
        } else if (GlobalDataManager.getInstance().getBookType() == EBookType.LANDSCAPE_TWO_PAGE) {
            if (Utils.IsDeviceTypeMobile(context) || SDKManager.getInstance().getBookMode().equalsIgnoreCase("landscape_one_page")) {
                interval = 1;
            } else {
                interval = 2;
            }
        }

        // Thumbnail groups always hold one thumbnail per page, whatever the interval.
        for (int i = 0; i < pageSize; i++) {
            ThumbnailVO[] pageInfos = new ThumbnailVO[1];
            pageInfos[0] = thumbnailVos.get(i);
            thumbnailGroups.add(pageInfos);
        }
        // With interval 1 item k holds page k; with interval 2 on a non-mobile device the first
        // item puts the blank left of page 0 and later items pair pages i-1 and i, so 6 pages give
        // [blank,p0], [p1,p2], [p3,p4].
        for (int i = 0; i < pageSize; i += interval) {
            PDFPage[] pages;
            if (mode == 1 || interval == 1) {
                pages = new PDFPage[1];
                pages[0] = this.pages.get(i);
            } else {
                if (Utils.IsDeviceTypeMobile(context)) {
                    pages = new PDFPage[1];
                    pages[0] = this.pages.get(i);
                } else {
                    pages = new PDFPage[2];
                    if (i == 0) {
                        pages[1] = this.pages.get(i);
                        pages[0] = singlePage;
                    } else {
                        pages[0] = this.pages.get(i - 1);
                        pages[1] = this.pages.get(i);
                    }
                }

            }
            pageGroups.add(pages);
        }
        // With an even page count, the last page is left over and gets a closing spread. With 4
        // pages, [blank,p0] and [p1,p2] are followed by [p3,blank]. The thumbnail groups already
        // hold one entry per page.
        if (pageSize % interval == 0 && interval != 1) {
            PDFPage[] pages = new PDFPage[2];
            ThumbnailVO[] pageInfos = new ThumbnailVO[2];
            // With no pages nothing is added here, even though 0 passes the even-count test.
            if (pageSize > 0) {
                PDFPage lastSinglePage = this.pages.get(pageSize - 1);
                ThumbnailVO lastSingleThumbnail = thumbnailVos.get(pageSize - 1);

                pages[0] = lastSinglePage;
                pages[1] = singlePage;
                pageGroups.add(pages);

                pageInfos[0] = lastSingleThumbnail;
                pageInfos[1] = singleThumbnailVO;
            }
        }
        // The strip is rebuilt from the per-page groups, then notifyDataSetChanged, with
        // POSITION_NONE, recreates every visible item.
        buildThumbnailColl(thumbnailGroups);
        notifyDataSetChanged();
    }

    /**
     * Same grouping as setViewMode but always runs and takes its starting interval from the
     * caller; the overrides can lower it to 1, and the pairing reads pages i-1 and i, so it covers
     * every page only for intervals 1 and 2.
     */
    public void rebuildPages(int interval, int mode) {
        PDFPage singlePage = new PDFPage();
        ThumbnailVO singleThumbnailVO = new ThumbnailVO();
        singlePage.setPageID(0);

        viewMode = mode;
        if (pageGroups != null) {
            pageGroups.clear();
        }
        if (thumbnailGroups != null) {
            thumbnailGroups.clear();
        }
        int pageSize = 0;
        if (pages != null) {
            pageSize = pages.size();
        }
        if (mode == 1 || Utils.IsDeviceTypeMobile(context) || SDKManager.getInstance().getBookMode().equalsIgnoreCase("landscape_one_page")) {
            interval = 1;
        }
        // Unlike setViewMode, a two-page landscape book keeps the caller's interval instead of
        // being reset to 2 on non-mobile devices.
        if (GlobalDataManager.getInstance().getBookType() == EBookType.LANDSCAPE_ONE_PAGE || GlobalDataManager.getInstance().getBookType() == EBookType.PORTRAIT) {
            interval = 1;
        } else if (GlobalDataManager.getInstance().getBookType() == EBookType.LANDSCAPE_TWO_PAGE) {
            if (Utils.IsDeviceTypeMobile(context) || SDKManager.getInstance().getBookMode().equalsIgnoreCase("landscape_one_page")) {
                interval = 1;
            }
        }

        for (int i = 0; i < pageSize; i++) {
            ThumbnailVO[] pageInfos = new ThumbnailVO[1];
            pageInfos[0] = thumbnailVos.get(i);
            thumbnailGroups.add(pageInfos);
        }
        for (int i = 0; i < pageSize; i += interval) {
            PDFPage[] pages;
            if (mode == 1 || interval == 1) {
                pages = new PDFPage[1];
                pages[0] = this.pages.get(i);
            } else {
                if (Utils.IsDeviceTypeMobile(context)) {
                    pages = new PDFPage[1];
                    pages[0] = this.pages.get(i);
                } else {
                    pages = new PDFPage[2];
                    if (i == 0) {
                        pages[1] = this.pages.get(i);
                        pages[0] = singlePage;
                    } else {
                        pages[0] = this.pages.get(i - 1);
                        pages[1] = this.pages.get(i);
                    }
                }

            }
            pageGroups.add(pages);
        }
        // An even page count with interval 2 adds the closing [last page, blank] spread; 5 pages
        // end on [p3,p4] with no extra item.
        if (pageSize % interval == 0 && interval != 1) {
            PDFPage[] pages = new PDFPage[2];
            ThumbnailVO[] pageInfos = new ThumbnailVO[2];
            if (pageSize > 0) {
                PDFPage lastSinglePage = this.pages.get(pageSize - 1);
                ThumbnailVO lastSingleThumbnail = thumbnailVos.get(pageSize - 1);

                pages[0] = lastSinglePage;
                pages[1] = singlePage;
                pageGroups.add(pages);

                pageInfos[0] = lastSingleThumbnail;
                pageInfos[1] = singleThumbnailVO;
            }
        }
        buildThumbnailColl(thumbnailGroups);
        notifyDataSetChanged();
    }

    /**
     * Read only by instantiateItem, so views already created keep the flag they were given.
     */
    public void setInitialPage(int initialPage) {
        this.initialPage = initialPage;
    }

    /**
     * Returns the live list, not a copy; it is null after releaseResources.
     */
    public ArrayList<ZoomablePage> getPageViews() {
        return pageViews;
    }

    /**
     * Linear, case-insensitive search of pages by folio ID; returns 0 when nothing matches, the
     * same ID the blank placeholder uses.
     */
    public int getPageIdByFolio(String folioID) {
        int pageID = 0;
        for (PDFPage page : pages) {
            if (page.getFolioID().equalsIgnoreCase(folioID)) {
                pageID = page.getPageID();
                break;
            }
        }
        return pageID;
    }

    /**
     * Returns the stored group array itself, typed as IPage[]; since it is really a PDFPage[],
     * storing another IPage type into it throws ArrayStoreException. An empty array comes back
     * when there are no groups or the group is empty, and an out-of-range position with groups
     * present throws from ArrayList.get.
     */
    public IPage[] getPagesAt(int position) {
        IPage[] pdfPages = new IPage[0];
        if (pageGroups != null && pageGroups.size() > 0 && (pageGroups.get(position).length == 1 || pageGroups.get(position).length > 1)) {
            pdfPages = pageGroups.get(position);
        }
        return pdfPages;
    }

    /**
     * Method to load printable pages from the book xml
     *
     * @param bookFolderPath
     */
    public void loadPrintablePages(String bookFolderPath) {
        // printdata is a comma-separated list of page IDs and inclusive ranges: 3,10-12 gives 3,
        // 10, 11 and 12, while a reversed range such as 12-10 adds nothing.
        try {
            String eBookXMLPath = bookFolderPath + File.separator + "assets" + File.separator + "xml-bin" + File.separator + "eBook.xml";
            Document eBookDoc = XmlUtils.loadDocument(eBookXMLPath, null);
            if (eBookDoc != null) {
                NodeList eBookElement = eBookDoc.getElementsByTagName("eBook");
                Element e = (Element) eBookElement.item(0);
                printData = XmlUtils.getNodeValue(e, "printdata");
            }
            // If eBook.xml fails to load, printData keeps any value from an earlier call.
            if (printData != null && !printData.isEmpty()) {
                printablePageNumbers = new ArrayList<>();
                List<String> printablePages = new ArrayList<String>(Arrays.asList(printData.split(","))); // get the printable pages
                for (int i = 0; i < printablePages.size(); i++) {
                    // if printable pages are in range format (10-12)
                    if (printablePages.get(i).contains("-")) {
                        String[] pageRange = printablePages.get(i).split("-");
                        int firstPage = Integer.parseInt(pageRange[0].trim());
                        int lastPage = Integer.parseInt(pageRange[1].trim());
                        for (int j = firstPage; j <= lastPage; j++) {
                            printablePageNumbers.add(j);
                        }
                    } else {
                        // add the printable page id
                        printablePageNumbers.add(Integer.parseInt(printablePages.get(i).trim()));
                    }
                }
                // Pages are marked only after the whole list parses, so a non-numeric entry throws
                // NumberFormatException, caught below, and no page is marked; page IDs, not
                // positions in pages, are compared.
                for (PDFPage page : pages) {
                    for (int i = 0; i < printablePageNumbers.size(); i++) {
                        if (page.getPageID() == printablePageNumbers.get(i)) {
                            page.setPrintable(true);
                            Log.d("PagePrintable : ", "sucess" + page.getPageID());
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This method is used to release resources
     */
    public void releaseResources() {
        // Resets the shared global data first, then clears and nulls every list; pageGroups stays
        // null, so getCount stays 0 even if rebuildPages runs again.
        if (GlobalDataManager.getInstance() != null) {
            GlobalDataManager.getInstance().reset(GlobalDataManager.getInstance());
        }

        if (thumbnailGroups != null) {
            thumbnailGroups.clear();
            thumbnailGroups = null;
        }
        if (thumbnailVos != null) {
            thumbnailVos.clear();
            thumbnailVos = null;
        }
        if (thumbnailList != null) {
            thumbnailList.clear();
            thumbnailList = null;
        }
        if (pageGroups != null) {
            pageGroups.clear();
            pageGroups = null;
        }
        if (pages != null) {
            pages.clear();
            pages = null;
        }
        if (tocList != null) {
            tocList.clear();
            tocList = null;
        }
        if (tocCopy != null) {
            tocCopy.clear();
            tocCopy = null;
        }
        // Each tracked view has its children detached before the list is dropped; the views
        // themselves stay in their pager.
        if (pageViews != null) {
            for (ZoomablePage zoomablePage : pageViews) {
                clearViews(zoomablePage);
            }
            pageViews = null;
        }
        // Requests collection once the lists above are released.
        forceGc();
    }
}
