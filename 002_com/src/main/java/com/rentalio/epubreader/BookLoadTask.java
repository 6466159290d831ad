/*
 * Loads a reflowable EPUB from an unpacked book directory on a background thread and hands it to
 * the reader session. doInBackground calls prepareBook, which reads META-INF/container.xml and the
 * OPF to find the rendition layout. It then either registers the manifest of a book the database
 * already knows, or imports the whole book (search index, manifest, spine, table of contents,
 * resources, glossary) into the database. A message to MessageHandler then builds the BookVO from
 * the database, parses the navigation file into TableOfContentVO trees and calls openBook, which
 * signals the BookLoadListener. The SDKManager and ReaderSession singletons hold the shared state
 * that every step reads or fills.
 */
package com.rentalio.epubreader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.rentalio.bookreader.utils.ToastHelper;
import com.rentalio.commons.Constants.EBookType;
import com.rentalio.commons.KitabooSDKModel;
import com.rentalio.commons.logging.AnalyticsLogger;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.customui.toc.TableOfContentVO;
import com.rentalio.epubreader.BackgroundWorker.BookWorker;
import com.rentalio.epubreader.BackgroundWorker.EncryptedChapterLoader;
import com.rentalio.epubreader.BackgroundWorker.EpubChapterLoader;
import com.rentalio.epubreader.Utility.ContentDecryptor;
import com.rentalio.epubreader.Utility.EpubConstants;
import com.rentalio.epubreader.Utility.EpubException;
import com.rentalio.epubreader.Utility.ReaderSession;
import com.rentalio.epubreader.database.DatabaseManager;
import com.rentalio.epubreader.datamodel.BookVO;
import com.rentalio.epubreader.datamodel.TableOfContent;
import com.rentalio.epubreader.fixedepubreader.enums.BOOK_TYPE;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.select.Elements;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BookLoadTask extends AsyncTask<Void, Void, Void> implements EpubConstants {
    /**
     * Identifier written into the session book and the database rows; it stays 0 only if the
     * constructor never ran.
     */
    private long bookId = 0;

    private String bookDir;
    private BookVO tempBook;
    private DatabaseManager databaseManager;
    private DocumentBuilderFactory docBuilderFactory;
    private DocumentBuilder docBuilder;
    private Document xmlDocument;
    private XPath xPath;
    private NodeList xmlNodes;
    private BookLoadListener listener;
    /**
     * Filled by loadTableOfContents and attached to the BookVO in MessageHandler; it stays null
     * when no navigation file is recorded or parsing fails.
     */
    ArrayList<TableOfContentVO> tocList;
    private boolean encrypted = false;
    /**
     * Set by prepareBook from the OPF metadata and read by openBook to choose fixed or reflowable
     * layout.
     */
    private String renditionLayout;
    private BookVO bookInfo;

    private Context context;
    private String currentContent;

    /**
     * bookID is unboxed into the primitive field, so it must not be null. The DatabaseManager
     * instance is fetched here once for the lifetime of the task.
     */
    public BookLoadTask(Context context ,BookLoadListener listener, Long bookID, String bookDir, boolean isEncrypted) {
        this.listener = listener;
        this.context = context;
        databaseManager = DatabaseManager.getInstance(context);
        this.bookId = bookID;
        this.bookDir = bookDir;
        this.encrypted = isEncrypted;
    }

    private void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Used for a book that is already in the database. It rebuilds only the in-memory manifest
     * state in SDKManager that the reader needs, without touching stored data.
     */
    private synchronized void registerManifest(String rootDir) throws EpubException {
        try {

            BookWorker bookWorker = new BookWorker(context,
                    BOOK_TYPE.EPUB, rootDir);
            // The base path is stored first because the file checks below build each manifest file
            // path from it.
            SDKManager.getInstance().setBaseUrlReflowableEpub(bookWorker.getBasePath());
            BookVO book = bookWorker.parseBook();

            // A book with no manifest list leaves SDKManager unchanged and still counts as
            // success.
            if (book.getManifestList() != null) {
                SDKManager.getInstance().getManifestIDsList().addAll(book.getManifestList());
                for (BookVO.Manifest manifestVO : book.getManifestList()) {
                    if (manifestVO != null) {
                        if (manifestVO.mediaOverlay != null) {
                            SDKManager.getInstance().setMediaOverlay(true);
                            // The overlay map is keyed by overlay id. Copying the entry under the
                            // item's href lets later lookups by chapter file find its overlay; an
                            // overlay id with no entry is skipped.
                            if (SDKManager.getInstance().getMediaOverlayMap().get(manifestVO.mediaOverlay) != null) {
                                SDKManager.getInstance().getMediaOverlayMap().put(manifestVO.href, SDKManager.getInstance().getMediaOverlayMap().get(manifestVO.mediaOverlay));
                            }
                        }
                    }

                    // Only manifest items whose file exists on disk get a file-name-to-href entry.
                    // For example, an href of "Text/ch1.xhtml" whose file exists maps "ch1.xhtml"
                    // to "Text/ch1.xhtml".
                    File outputFile = new File(SDKManager.getInstance().getBaseUrlReflowableEpub() + manifestVO.href);

                    if (outputFile.exists()) {
                        SDKManager.getInstance().getManifestIDsMap().put(outputFile.getName(), manifestVO.href);
                    }
                }
            }
        } catch (EpubException e) {
            e.printStackTrace();
            throw e;
        }
    }


    /**
     * First-time import of a book: performs the same manifest registration as registerManifest,
     * then builds the derived data and writes it to the database under a new container id. Any
     * EpubException is printed and rethrown so prepareBook can report failure.
     */
    private synchronized void importBookData(String rootDir) throws EpubException {
        try {
            BookWorker bookWorker = new BookWorker(context,
                    BOOK_TYPE.EPUB, rootDir);
            // The search index is loaded before parsing. It stores rows under the session book id,
            // which prepareBook has already set on ReaderSession.
            loadSearchIndex(bookWorker.getBasePath() + "/search.json");
            SDKManager.getInstance().setBaseUrlReflowableEpub(bookWorker.getBasePath());
            BookVO book = bookWorker.parseBook();

            if (book.getManifestList() != null) {
                SDKManager.getInstance().getManifestIDsList().addAll(book.getManifestList());

                for (BookVO.Manifest manifestVO : book.getManifestList()) {
                    if (manifestVO != null) {
                        if (manifestVO.mediaOverlay != null) {
                            SDKManager.getInstance().setMediaOverlay(true);
                            if (SDKManager.getInstance().getMediaOverlayMap().get(manifestVO.mediaOverlay) != null) {
                                SDKManager.getInstance().getMediaOverlayMap().put(manifestVO.href, SDKManager.getInstance().getMediaOverlayMap().get(manifestVO.mediaOverlay));
                            }
                        }
                    }

                    File epubOutputFile = new File(SDKManager.getInstance().getBaseUrlReflowableEpub() + manifestVO.href);

                    if (epubOutputFile.exists()) {
                        SDKManager.getInstance().getManifestIDsMap().put(epubOutputFile.getName(), manifestVO.href);
                    }
                }
            }

            // The table of contents, resources and glossary are read from the parsed book before
            // any database insert.
            TableOfContent toc = bookWorker.getTableOfContent(book);
            ArrayList resourceList = bookWorker.getResourceList(book);
            ArrayList glossaryList = bookWorker.getGlossaryList(book);

            // Overlay hrefs and body headers must be set on the chapter entries before
            // insertChapterOverlay and insertTableOfContents store them.
            linkMediaOverlays(toc, book);
            loadChapterHeaders(toc, bookWorker);
            bookWorker.processTableOfContent(toc);


            book.setBookID(bookId);
            // insertBookInfo returns the container id that keys every later insert, so it must run
            // first.
            long bookContainerId = databaseManager.insertBookInfo(book);
            databaseManager.insertSpine(book, bookContainerId);
            databaseManager.insertChapterOverlay(toc, bookContainerId);
            databaseManager.insertResources(resourceList, bookContainerId);
            databaseManager.insertGLossary(glossaryList, bookContainerId);
            databaseManager.insertTableOfContents(toc, bookContainerId);

        } catch (EpubException e) {
            e.printStackTrace();
            throw e;
        }
    }

    // Stores each chapter's markup up to and including the opening body tag.
    private void loadChapterHeaders(TableOfContent chapterOverlay, BookWorker bookWorker) {
        // Each chapter file is read line by line only until the first line containing "<body", so
        // large chapter bodies are never fully read. A chapter that cannot be opened keeps its
        // bodyTag unchanged and the loop goes on.
        ArrayList<TableOfContent.ChapterEntry> chapterList = null;
        if (chapterOverlay != null) {
            chapterList = chapterOverlay.getChapterList();
        }
        if (chapterList != null) {
            for (int index = 0; index < chapterList.size(); index++) {
                TableOfContent.ChapterEntry chapter = chapterList.get(index);
                String chapterPath = bookWorker.getBasePath() + chapter.getHref();
                String bodyTag;
                FileInputStream cssFileInputStream;
                try {
                    File f1 = new File(chapterPath);
                    cssFileInputStream = new FileInputStream(f1);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(cssFileInputStream));
                    StringBuffer out = new StringBuffer();
                    String line;
                    // Every line read gets a "\n" appended, so the stored header keeps line breaks
                    // regardless of the file's own line endings.
                    while ((line = reader.readLine()) != null){
                        out.append(line + "\n");
                        if(line.contains("<body")){

                            break;
                        }
                    }

                    // The cut ends at the first ">" after "<body", which also handles a body tag
                    // split across lines. If no "<body" exists, bodyTagIndex is -1, so the search
                    // for ">" starts at the beginning and the header ends at the first ">" of the
                    // file.
                    int bodyTagIndex = out.indexOf("<body");
                    int bodyStartingTagEndIndex = out.indexOf(">", bodyTagIndex) + 1;
                    bodyTag = out.substring(0, bodyStartingTagEndIndex);
                    // Closing the stream
                    reader.close();
                    cssFileInputStream.close();
                    chapter.bodyTag = bodyTag;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }


    // linking the media overlays to the chapterEntries.
    private void linkMediaOverlays(TableOfContent toc, BookVO book) {

        // A missing table of contents or chapter list leaves everything unchanged.
        ArrayList<TableOfContent.ChapterEntry> chapterList = null;
        if (toc != null) {
            chapterList = toc.getChapterList();
        }

        if (chapterList != null) {

            for (int i = 0; i < chapterList.size(); i++) {

                TableOfContent.ChapterEntry chapterEntry = chapterList.get(i);

                String chapId = chapterEntry.getId();

                // The chapter id is compared exactly with manifest ids. Only the first matching
                // item that has a non-empty overlay is used, because of the break after the inner
                // search.
                for (int k = 0; k < book.getManifestList().size(); k++) {

                    if (chapId.compareTo(book.getManifestItem(k).id) == 0) {
                        if (book.getManifestItem(k).mediaOverlay != null && !"".equalsIgnoreCase(book.getManifestItem(k).mediaOverlay)) {
                            String mediaId = book.getManifestItem(k).mediaOverlay;

                            // the overlay item is searched across the whole manifest
                            for (int l = 0; l < book.getManifestList().size(); l++) {
                                // The overlay id is matched case-insensitively. For example, a
                                // chapter "ch1" whose manifest item has overlay "ch1_smil" gets
                                // the href of the manifest item with id "CH1_SMIL" or "ch1_smil".
                                if (book.getManifestItem(l).id.equalsIgnoreCase(mediaId)) {
                                    chapterEntry.setMediaOverlayHref(book.getManifestItem(l).href);
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
    }


    /**
     * Returns only the direct element children whose node name matches exactly, in document order.
     * A prefixed name such as "ncx:navPoint" does not match "navPoint", which is why callers retry
     * with the prefixed form.
     */
    public static List<Element> getChildElements(final Element parent,
                                                 final String name) {
        final List<Element> elements = new ArrayList<Element>();
        Node node = parent.getFirstChild();

        while (node != null) {
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                // Filter by element name
                if (name.equals(node.getNodeName())) {
                    elements.add((Element) node);
                }
            }

            node = node.getNextSibling();
        }

        return elements;
    }

    /**
     * Fills parent from one NCX navPoint: its title comes from the first navLabel, and its base
     * URL and optional anchor from the src of the first content element. It then recurses into
     * child navPoints, giving each a dotted position. The title and base URL are also registered
     * in the SDKManager lookup maps.
     */
    private void parseNavPoint(Element root, TableOfContentVO parent,
                               String tocPosition) {

        // Plain names are tried first and the "ncx:" prefixed names only when none are found. This
        // applies to labels, content and child navPoints.
        List<Element> navLabels = getChildElements(root, "navLabel");
        if (navLabels.size() == 0)
            navLabels = getChildElements(root, "ncx:navLabel");

        if (navLabels != null && navLabels.size() > 0) {
            Element eleNavLabel = navLabels.get(0);
            parent.setTitle(eleNavLabel.getTextContent());

        }
        parent.setTOCDataPosition(tocPosition);
        List<Element> children = getChildElements(root, "content");
        if (children.size() == 0)
            children = getChildElements(root, "ncx:content");

        if (children != null && children.size() > 0) {
            Element eleNavContent = children.get(0);
            String baseurlandanchor = eleNavContent.getAttribute("src");
            // A src such as "ch2.xhtml#sec3" yields base URL "ch2.xhtml" and anchor "sec3".
            // Without a "#", only the base URL is set.
            String[] baseandanchor = baseurlandanchor.split("#");
            String baseurl = baseandanchor[0];
            parent.setmBaseUrl(baseurl);
            // Both maps are keyed by strings, so two entries with the same title, or two navPoints
            // with the same base URL, leave only the last one parsed.
            SDKManager.getInstance().getMaptocdata().put(parent.getTitle(), parent);
            SDKManager.getInstance().getBaseUrlChapter().put(baseurl, parent.getTitle());
            if (baseandanchor.length > 1) {
                parent.setmAnchor(baseandanchor[1]);
            }
        }

        // The getChildElements result is never null, so the null check below always passes and an
        // empty list simply skips the loop.
        List<Element> navPoints = getChildElements(root, "navPoint");
        if (navPoints.size() == 0)
            navPoints = getChildElements(root, "ncx:navPoint");

        if (navPoints != null) {
            int ctr = 0;
            while (ctr < navPoints.size()) {
                // ctr is incremented before building the position, so positions are 1-based. Under
                // a parent at "2", the first child becomes "2.1" and the second "2.2".
                int tempCtr = ctr++;
                TableOfContentVO tocData = new TableOfContentVO();
                tocData.setTOCDataPosition(parent.getTOCPosition() + "."
                        + ctr);
                parent.getChildren().add(tocData);
                Element _root = navPoints.get(tempCtr);
                parseNavPoint(_root, tocData,
                        tocData.getTOCPosition());
            }
        }
    }

    /**
     * Created when the task is constructed, so it is bound to the looper of the constructing
     * thread, and handleMessage runs there.
     */
    private MessageHandler messageHandler = new MessageHandler();

    /**
     * Message codes: 0 is sent before an import starts and does nothing, 1 means the book data is
     * ready and the book should be opened, and 2 means loading failed.
     */
    @SuppressLint("HandlerLeak")
    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are sent from prepareBook in order, so code 1 always arrives after
            // registration or import has finished.
            switch (msg.what) {
                case 0:
                    break;
                // The table of contents is parsed first so tocList is set before it is attached to
                // the book. The book record itself is looked up by bookDir in the database that
                // importBookData or an earlier run filled.
                case 1:
                    loadTableOfContents();
                    // The encrypted flag from the constructor overrides the stored value, because
                    // openBook decides on decryption from it.
                    bookInfo = databaseManager.getBookInfo(bookDir);
                    bookInfo.setEncrypt(encrypted);
                    DatabaseManager databaseManager = DatabaseManager.getInstance(context);
                    ArrayList<SearchItemVO> allList = databaseManager.getAllSearchList(bookInfo.getBookID());
                    bookInfo.setSearchlist(allList);
                    bookInfo.seteBooktype(EBookType.REFLOWEPUB);
                    bookInfo.setTocdata(tocList);
                    ReaderSession.getInstance().setBookVO(bookInfo);
                    openBook(bookInfo);
                    break;
                // Failure only shows a toast; the listener is never called in this case.
                case 2:
                    showToast(context.getResources().getString(R.string.book_open_error_msg));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Collects the li children of each direct ol child of pNode, in order. Deeper lists are left
     * for the recursive calls in parseNavListToc.
     */
    private ArrayList<org.jsoup.nodes.Node> listItems(final org.jsoup.nodes.Node pNode) {
        ArrayList<org.jsoup.nodes.Node> lst = new ArrayList<org.jsoup.nodes.Node>();
        for (final org.jsoup.nodes.Node li : pNode.childNodes()) {

            if (li.nodeName().toLowerCase(Locale.getDefault()).trim().equals("ol")) {
                for (final org.jsoup.nodes.Node l : li.childNodes()) {

                    if (l.nodeName().toLowerCase(Locale.getDefault()).trim().equals("li")) {

                        lst.add(l);
                    }

                }
            }
        }
        return lst;
    }

    /**
     * Scans all children and keeps the last a or span element, so when both occur the later one
     * wins. Returns null when there is neither.
     */
    private org.jsoup.nodes.Node findAnchorChild(final org.jsoup.nodes.Node li) {
        org.jsoup.nodes.Node a = null;
        for (final org.jsoup.nodes.Node l : li.childNodes()) {
            if ("a".equals(l.nodeName().toLowerCase(Locale.getDefault()).trim())) {
                a = l;
            } else if ("span".equals(l.nodeName().toLowerCase(Locale.getDefault()).trim())) {
                a = l;
            }
        }
        return a;
    }

    /**
     * Nothing happens, and the listener is not called, when the file at the book path does not
     * exist.
     */
    private void openBook(BookVO bookinfo) {
        File epub = new File(bookinfo.getBookFilePath());

        if (epub.exists()) {
            // Only the exact value "pre-paginated" selects fixed layout. A null or any other value
            // selects reflowable.
            if (renditionLayout != null && renditionLayout.equals("pre-paginated")) {
                ReaderSession.getInstance().setFixedLayout(true);
            } else {
                ReaderSession.getInstance().setFixedLayout(false);
            }


            // Encrypted books are processed file by file with the current ISBN as key before the
            // tampered flag is checked.
            if (bookinfo.isBookEncrypt()) {
                processBookFiles(new File(bookDir), SDKManager.getInstance().getCurrentBookISBN());
                // If the tampered flag is set, the alert's OK button clears the flag and finishes
                // the hosting Activity. This assumes context is an Activity.
                if (!SDKManager.getInstance().isTampered()) {
                    listener.onReady();
                } else {
                    ToastHelper.showAlert(new View(context), 1, context, "Book launch failed", "Something has gone wrong, please download the book again.", new ToastHelper.AlertListener() {
                        @Override
                        public void onOKClick(View v) {
                            SDKManager.getInstance().setTampered(false);
                            if (context != null) {
                                ((Activity) context).finish();
                            }
                        }
                    });
                }
            } else {
                listener.onReady();
            }
        }
    }

    /**
     * Reads the whole stream with the platform default charset and rejoins lines with "\n", so the
     * result always ends in a newline when non-empty. The reader, and with it the stream, is
     * closed on success.
     */
    public String readStreamToString(InputStream in) throws Exception {
        BufferedReader reader = null;
        reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    /**
     * The file must hold a JSON array of objects with the keys toctitle, pagename and textData.
     * Each object becomes one search row for the session book. A missing file or key stops the
     * loop, and rows already inserted remain.
     */
    public void loadSearchIndex(String index) {
        JSONArray dataObject;
        try {
            FileInputStream inputStream = new FileInputStream(new File(index));
            dataObject = new JSONArray(readStreamToString(new FileInputStream(new File(index))));
            List<SearchItemVO> searchList = new ArrayList<SearchItemVO>();
            for (int index1 = 0; index1 < dataObject.length(); index1++) {
                JSONObject jasondata = (JSONObject) dataObject.get(index1);
                SearchItemVO searchVo = new SearchItemVO();
                searchVo.setTocTitle(jasondata.get("toctitle").toString());
                searchVo.setChapterName(jasondata.get("pagename").toString());
                searchVo.set_pageTextData(jasondata.get("textData").toString());
                // Rows are written straight to the database one at a time, not collected into
                // searchList.
                DatabaseManager.getInstance(context).insertEncryptedSearch(ReaderSession.getInstance().getBookVO().getBookID(), searchVo);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs on the background thread and drives the whole load. It first seeds ReaderSession with a
     * book holding only the id and a user from KitabooSDKModel, then reads the layout from the
     * OPF, then registers or imports the book and reports the outcome through messageHandler.
     */
    protected void prepareBook() {

        // The session book must exist before importBookData, because loadSearchIndex reads its id.
        tempBook = new BookVO();
        tempBook.setBookID(bookId);
        ReaderSession.getInstance().setBookVO(tempBook);
        UserVO user = new UserVO();
        user.setUserID(KitabooSDKModel.getInstance().getUserID());
        ReaderSession.getInstance().setUserVO(user);
        File epub;
        // container.xml lists the package file location relative to the book root directory.
        String path = bookDir + "/" + "META-INF/" + "container.xml";
        try {
            epub = new File(path);

            docBuilderFactory = DocumentBuilderFactory.newInstance();
            docBuilder = docBuilderFactory.newDocumentBuilder();

            xmlDocument = docBuilder.parse(epub);
            xmlDocument.getDocumentElement().normalize();
            xPath = XPathFactory.newInstance().newXPath();
            xmlNodes = (NodeList) xPath.compile("/container/rootfiles").evaluate(xmlDocument, XPathConstants.NODESET);
            for (int i = 0; i < xmlNodes.getLength(); i++) {
                Element element = (Element) xmlNodes.item(i);
                NodeList rootFiles = element.getElementsByTagName("rootfile");
                // the first attribute of the first rootfile holds the OPF path
                String rootFilePath = rootFiles.item(0).getAttributes().item(0).getTextContent();
                // The rootfile path is relative to the book directory, for example
                // "OEBPS/content.opf".
                String opfXmlPath = bookDir + "/" + rootFilePath;

                File opfFile = new File(opfXmlPath);
                xmlDocument = docBuilder.parse(opfFile);
                xmlDocument.getDocumentElement().normalize();
                // The OPF is parsed with the same builder and XPath, and its document replaces the
                // container document in xmlDocument.
                xmlNodes = (NodeList) xPath.compile("/package").evaluate(xmlDocument, XPathConstants.NODESET);
                for (int j = 0; j < xmlNodes.getLength(); j++) {
                    Element rootElement = (Element) xmlNodes.item(i);
                    int packageRootItemLen = rootElement.getElementsByTagName("metadata").item(j).getChildNodes().getLength();
                    for (int k = 0; k < packageRootItemLen; k++) {

                        Node metadataRoot = rootElement.getElementsByTagName("metadata").item(j).getChildNodes().item(k);
                        if (metadataRoot.getNodeType() == Node.ELEMENT_NODE) {
                            Element eElement = (Element) metadataRoot;
                            int metadataLen = eElement.getAttributes().getLength();
                            for (int l = 0; l < metadataLen; l++) {
                                // Any metadata element that has an attribute whose value is
                                // "rendition:layout", such as property="rendition:layout", is
                                // treated as the layout declaration.
                                if (eElement.getAttributes().item(l).getNodeValue().equals("rendition:layout")) {
                                    int metadataChildLen = eElement.getChildNodes().getLength();
                                    for (int m = 0; m < metadataChildLen; m++) {

                                        //get layout mode by reading rendition:layout(child node metadata) for pre-paginated type
                                        renditionLayout = eElement.getChildNodes().item(m).getNodeValue();
                                    }
                                }

                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Errors while reading the container or OPF are only logged. Loading continues with
            // renditionLayout left as it was, which makes the book reflowable in openBook.
            AnalyticsLogger.getInstance().logException("KitabooSDK", context.getResources().getString(R.string.wrong_book_data_msg), e);
        }
        // Both branches call run() directly, so the work executes synchronously on this background
        // thread, and only the messages cross to the handler's thread.
        if (databaseManager.isBookInited(bookDir)) {
            // Any exception from registration, not only EpubException, becomes message 2.
            new Runnable() {
                @Override
                public void run() {
                    Message message = new Message();
                    try {
                        registerManifest(bookDir);
                        Message message1 = new Message();
                        message1.what = 1;
                        messageHandler.sendMessage(message1);
                    } catch (Exception e) {
                        message.what = 2;
                        messageHandler.sendMessage(message);
                        e.printStackTrace();
                    }
                }
            }.run();

        } else {
            new Runnable() {
                @Override
                public void run() {
                    Message message = new Message();
                    try {
                        // Code 0 is sent before the import begins.
                        Message message1 = new Message();
                        message1.what = 0;
                        messageHandler.sendMessage(message1);

                        importBookData(bookDir);
                        message1 = new Message();
                        message1.what = 1;
                        messageHandler.sendMessage(message1);
                    } catch (EpubException e) {
                        message.what = 2;
                        messageHandler.sendMessage(message);
                        e.printStackTrace();
                    }

                }
            }.run();

        }

    }

    /**
     * The navigation file path is stored in the "EpubPlayer" preferences under the book id as a
     * string. Without that entry the method returns at once and tocList stays unchanged. Parsing
     * errors are printed and also leave tocList unchanged.
     */
    public void loadTableOfContents() {
        try {
            String tocFileName;
            SharedPreferences sharedPreferences = context
                    .getSharedPreferences("EpubPlayer", Activity.MODE_PRIVATE);
            String key = bookId + "";
            if (sharedPreferences.contains(key)) {
                tocFileName = sharedPreferences.getString(key, "");
            } else {
                return;
            }
            String tocFileData = "";
            // The encryption type picks the decoder: "V1" and any other or empty type use
            // EpubChapterLoader, "V2" uses BookWorker, and "V3" uses EncryptedChapterLoader.
            // Unencrypted books keep tocFileData empty.
            if (SDKManager.getInstance().isEncrypt()) {
                if (SDKManager.getInstance().getEpubEncryptionType() != null && !SDKManager.getInstance().getEpubEncryptionType().isEmpty() && SDKManager.getInstance().getEpubEncryptionType().equalsIgnoreCase("V1")) {
                    tocFileData = EpubChapterLoader.readDecryptedChapter(tocFileName, context);
                } else if (SDKManager.getInstance().getEpubEncryptionType() != null && !SDKManager.getInstance().getEpubEncryptionType().isEmpty() && SDKManager.getInstance().getEpubEncryptionType().equalsIgnoreCase("V2")) {
                    tocFileData = BookWorker.decryptChapter(tocFileName, context, SDKManager.getInstance().getCurrentBookISBN());
                } else if (SDKManager.getInstance().getEpubEncryptionType() != null && !SDKManager.getInstance().getEpubEncryptionType().isEmpty() && SDKManager.getInstance().getEpubEncryptionType().equalsIgnoreCase("V3")) {
                    tocFileData = EncryptedChapterLoader.decryptChapter(tocFileName, context, SDKManager.getInstance().getCurrentBookISBN());
                } else {
                    tocFileData = EpubChapterLoader.readDecryptedChapter(tocFileName, context);
                }
            }
            // An .ncx file is parsed as XML with parseNavToc. Any other file is treated as an HTML
            // nav document and parsed with Jsoup.
            if (tocFileName.endsWith(".ncx")) {
                DocumentBuilderFactory builderFactory = DocumentBuilderFactory
                        .newInstance();
                DocumentBuilder docBuilder = builderFactory.newDocumentBuilder();
                Document doc;
                if (SDKManager.getInstance().isEncrypt() && tocFileData != null && !tocFileData.isEmpty()) {
                    // For NCX, the decoder result is opened as a file path. The plain file is used
                    // when the book is unencrypted or decoding produced nothing.
                    doc = docBuilder.parse(new File(tocFileData));
                } else {
                    doc = docBuilder.parse(new File(tocFileName));
                }
                tocList = parseNavToc(doc);
            } else {
                org.jsoup.nodes.Document doc;
                // For HTML, the decoder result is parsed directly as markup text rather than
                // opened as a file.
                if (SDKManager.getInstance().isEncrypt() && tocFileData != null && !tocFileData.isEmpty()) {
                    doc = Jsoup.parse(tocFileData, "UTF-8");
                } else {
                    doc = Jsoup.parse(new File(tocFileName), "UTF-8");
                }
                tocList = parseHtmlNavToc(doc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the top-level entries from the first navMap, trying "ncx:navMap" when the plain name
     * is absent. Each direct navPoint gets a 1-based position and its subtree from parseNavPoint.
     * Returns an empty list when there is no navMap.
     */
    public ArrayList<TableOfContentVO> parseNavToc(Document doc) {
        ArrayList<TableOfContentVO> tocData = new ArrayList<TableOfContentVO>();

        int ctr = 1;

        NodeList tocList = doc.getElementsByTagName("navMap");
        if (tocList.getLength() == 0)
            tocList = doc.getElementsByTagName("ncx:navMap");
        if (tocList != null && tocList.getLength() > 0) {
            Element navMap = (Element) tocList.item(0);

            List<Element> navPoints = getChildElements(navMap,
                    "navPoint");

            if (navPoints.size() == 0)
                navPoints = getChildElements(navMap, "ncx:navPoint");

            if (navPoints != null) {
                // ctr starts at 1, so the entry at index ctr - 1 gets position "1", "2" and so on.
                while (ctr - 1 < navPoints.size()) {
                    TableOfContentVO nav = new TableOfContentVO();
                    parseNavPoint((Element) navPoints.get(ctr - 1), nav, ctr
                            + "");
                    tocData.add(nav);
                    ctr++;
                }
            }
        }
        return tocData;
    }

    /**
     * Picks the first nav element with an attribute whose name contains ":type" and whose value is
     * exactly "toc", such as epub:type="toc". Returns null when no such nav exists or when it
     * holds no list items.
     */
    public ArrayList<TableOfContentVO> parseHtmlNavToc(org.jsoup.nodes.Document doc) {
        Elements liElements = doc.select("nav");
        org.jsoup.nodes.Element tocElement = null;
        boolean foundTOC = false;
        for (int i = 0; i < liElements.size(); i++) {
            if (!foundTOC) {
                org.jsoup.nodes.Element bodyliElement = liElements.get(i);
                List<Attribute> list1 = bodyliElement.attributes().asList();
                for (int j = 0; j < list1.size(); j++) {
                    // Once a match is found, the inner break ends the attribute scan and the
                    // foundTOC check stops the outer loop on the next pass.
                    if (list1.get(j).getKey().contains(":type") && list1.get(j).getValue().equals("toc")) {
                        foundTOC = true;
                        tocElement = bodyliElement;
                        break;
                    }
                }
            } else {
                break;
            }
        }

        ArrayList<TableOfContentVO> tocData = null;

        if (tocElement != null) {
            tocData = parseNavListToc(tocElement);
        }
        return tocData;
    }

    /**
     * Recursive: each li with an a or span child becomes one entry, and its nested ol becomes its
     * children. Items without either child are skipped. Returns null, rather than an empty list,
     * when the node has no list items, and that is how leaves end up with no children set.
     */
    public ArrayList<TableOfContentVO> parseNavListToc(
            final org.jsoup.nodes.Node lst) {

        ArrayList<TableOfContentVO> toc = new ArrayList<TableOfContentVO>();

        ArrayList<org.jsoup.nodes.Node> items = listItems(lst);
        // Recursion ends here for an li that has no nested ol.
        if (items.size() == 0) {
            return null;
        }
        for (org.jsoup.nodes.Node li : items) {
            TableOfContentVO toc_super = new TableOfContentVO();
            org.jsoup.nodes.Node anchor = this.findAnchorChild(li);
            if (anchor != null) {
                String href = anchor.attributes().get("href");
                String title = ((org.jsoup.nodes.Element) anchor).text();

                String[] baseurlandanchor = href.split("#");
                String baseurl = baseurlandanchor[0];

                // The recursion works on the li itself, so listItems finds the ol nested directly
                // under it.
                ArrayList<TableOfContentVO> children = parseNavListToc(li);

                if (children != null) {
                    toc_super.setChildren(children);
                }


                toc_super.setTitle(title);
                toc_super.setmBaseUrl(baseurl);
                // As in parseNavPoint, duplicate titles or base URLs overwrite earlier map
                // entries.
                SDKManager.getInstance().getMaptocdata().put(toc_super.getTitle(), toc_super);
                SDKManager.getInstance().getBaseUrlChapter().put(baseurl, toc_super.getTitle());

                if (baseurlandanchor.length > 1) {
                    toc_super.setmAnchor(baseurlandanchor[1]);
                }

                toc.add(toc_super);
            }
        }
        return toc;
    }

    /**
     * Walks the book directory and passes the text of each eligible file, with the rotated key, to
     * ContentDecryptor. It recurses only into directories whose path contains "OEBPS" and not
     * "CSS". Errors on a single file are printed and the walk goes on.
     */
    public void processBookFiles(File dirfile, String keys) {
        for (File file : dirfile.listFiles()) {

            // Any other directory falls into the file branch, where opening it as a stream fails
            // and is caught.
            if (file.isDirectory() && file.getPath().contains("OEBPS") && !file.getPath().contains("CSS")) {
                processBookFiles(file, keys);
            } else {
                // the key is rotated so that its last four characters come first
                try {
                    // For a key "ABCDEFGH", firstString is "ABCD", lastString is "EFGH" and the
                    // result is "EFGHABCD". A key shorter than four characters throws, and that
                    // file is skipped.
                    String firstString = keys.substring(0, keys.length() - 4);
                    String lastString = keys.substring(keys.length() - 4);
                    String finkanKey = lastString + firstString;
                    FileInputStream fin = null;
                    File jsoninput = new File(file.getPath());
                    fin = new FileInputStream(jsoninput);
                    // Only files under an OEBPS path are decrypted. Packaging, style, navigation,
                    // JSON, JPEG, xpgt and the last-visited-page image files are excluded by
                    // substring match on the whole path.
                    if (!file.getPath().contains("lastvisited_page.png") && file.getPath().contains("OEBPS") && !file.getPath().contains(".opf") && !file.getPath().contains(".css")
                            && !file.getPath().contains(".ncx") && !file.getPath().contains(".json") && !file.getPath().contains(".jpg") && !file.getPath().contains(".xpgt")
                            ) {
                        currentContent = "";
                        currentContent = readStreamToString(fin);
                        ContentDecryptor.decryptContent(currentContent, finkanKey, file.getPath());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();

                }
            }
        }
    }

    /**
     * All loading runs here. The listener is reached later from the handler, so the task result is
     * always null.
     */
    @Override
    protected Void doInBackground(Void... url) {
        prepareBook();
        return null;
    }

    /**
     * Nothing is done after the background work; completion is signalled only through
     * BookLoadListener.
     */
    @Override
    protected void onPostExecute(final Void result) {
        super.onPostExecute(result);
    }

    /**
     * onReady is called from openBook on the handler's thread once the book file exists and, for
     * encrypted books, the content was not found tampered.
     */
    public interface BookLoadListener {
        void onReady();
    }
}
