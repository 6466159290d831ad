/*
 * Opens an unpacked book directory in stages: the constructor finds the package document through
 * META-INF/container.xml and fixes basePath, getBook then builds and caches the BookVO, and the
 * table of contents, media list and glossary are all derived from that BookVO. basePath is the
 * shared state that turns manifest hrefs into file paths, so every manifest lookup depends on the
 * constructor having succeeded. getTableOfContent also writes the NCX path to preferences, which
 * ReaderOpenTask reads later, so it must run before that task does. The static helpers read
 * chapter files of V2 books, keyed by a rotation of the ISBN.
 */
package com.rentalio.epubreader.BackgroundWorker;

import android.content.Context;

import com.rentalio.epubreader.Utility.BookOpenException;
import com.rentalio.epubreader.Utility.FileCrypto;
import com.rentalio.epubreader.Utility.ReaderSession;
import com.rentalio.epubreader.datamodel.BookVO;
import com.rentalio.epubreader.datamodel.GlossaryEntry;
import com.rentalio.epubreader.datamodel.Resource;
import com.rentalio.epubreader.datamodel.TableOfContent;
import com.rentalio.epubreader.fixedepubreader.enums.BOOK_TYPE;
import com.rentalio.epubreader.fixedlayout.loader.OpfParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads an unpacked EPUB: container.xml names the OPF, whose manifest and spine (read by
 * OpfParser) make the BookVO; the NCX named in the manifest gives the table of contents.
 */
public class EpubEngine {

    private final Context context;
    private final BOOK_TYPE bookType;
    private final String bookDir;
    /**
     * Absolute folder of the OPF, ending in "/"; set once by the constructor and put in front of
     * every manifest href.
     */
    private String basePath;
    /**
     * Cached result of getBook; null until the first successful parse.
     */
    private BookVO book;

    public EpubEngine(Context context, BOOK_TYPE bookType, String bookDir) throws BookOpenException {
        this.context = context;
        this.bookType = bookType;
        this.bookDir = bookDir;
        try {
            Document container = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new File(bookDir, "META-INF/container.xml"));
            // Only the first rootfile is used. If there is none, item(0) is null and getAttribute
            // throws inside the try, so the caller gets a BookOpenException.
            String opfPath = ((Element) container.getElementsByTagName("rootfile").item(0)).getAttribute("full-path");
            // The base path is the OPF folder with a trailing "/", so manifest hrefs append to it.
            String opfFolder = opfPath.contains("/") ? opfPath.substring(0, opfPath.lastIndexOf("/") + 1) : "";
            // Example: bookDir "/data/b" with full-path "OEBPS/content.opf" gives
            // "/data/b/OEBPS/"; a bare "content.opf" gives "/data/b/".
            basePath = bookDir + "/" + opfFolder;
        } catch (Exception e) {
            throw new BookOpenException("No readable META-INF/container.xml in " + bookDir, e);
        }
    }

    public String getBasePath() {
        return basePath;
    }

    /**
     * The book's manifest and spine, parsed once.
     */
    public BookVO getBook() throws BookOpenException {
        // A failed parse leaves book null and throws, so a later call tries again instead of
        // returning a half-built book.
        if (book == null) {
            try {
                OpfParser opfParser = new OpfParser(bookDir, new BookVO());
                // parseOpf is given the container.xml stream and runs before parseBook, which
                // returns the BookVO.
                opfParser.parseOpf(new FileInputStream(new File(bookDir, "META-INF/container.xml")));
                book = opfParser.parseBook();
            } catch (Exception e) {
                throw new BookOpenException("The OPF of " + bookDir + " cannot be read", e);
            }
            // These are set only after a successful parse, and their values come from this engine
            // rather than from the OPF.
            book.setBookFilePath(bookDir);
            book.setBookType(bookType);
        }
        return book;
    }

    /**
     * One chapter per NCX navPoint, in document order: label, url (the src without its fragment),
     * level (the fragment) and idref (the id of the manifest item of the url). The NCX path is
     * kept in the "EpubPlayer" preferences under the book id, where the TOC loader reads it.
     */
    public TableOfContent getTableOfContent(BookVO book) {
        TableOfContent toc = new TableOfContent();
        BookVO.Manifest ncx = null;
        // Scans the whole manifest, so with several NCX items the last one wins; with none, an
        // empty TableOfContent is returned and no preference is written.
        for (BookVO.Manifest item : book.getManifestList()) {
            if ("application/x-dtbncx+xml".equals(item.mediaType)) {
                ncx = item;
            }
        }
        if (ncx == null) {
            return toc;
        }
        String ncxPath = basePath + ncx.href;
        // The key is the id of the session's book, taken from ReaderSession and not from the book
        // argument; apply() updates the in-memory preferences at once and writes to disk in the
        // background.
        context.getSharedPreferences("EpubPlayer", Context.MODE_PRIVATE).edit()
                .putString(ReaderSession.getInstance().getBook().getBookID() + "", ncxPath).apply();
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(ncxPath));
            // getElementsByTagName returns navPoints at every depth in document order, so nested
            // entries come out flat, each child right after its parent.
            NodeList navPoints = doc.getElementsByTagName("navPoint");
            for (int i = 0; i < navPoints.getLength(); i++) {
                Element navPoint = (Element) navPoints.item(i);
                // This is a descendant search, but for a parent navPoint the first match is its
                // own label and content, because the NCX puts them before its nested navPoints.
                Element label = (Element) navPoint.getElementsByTagName("navLabel").item(0);
                Element content = (Element) navPoint.getElementsByTagName("content").item(0);
                // An entry with no content element is skipped, but i still advances, so the href
                // numbers of later chapters keep the gap.
                if (content == null) {
                    continue;
                }
                // Example: "ch2.xhtml#sec3" gives url "ch2.xhtml" and level "sec3"; a src without
                // "#" gives an empty level.
                String[] srcAndAnchor = content.getAttribute("src").split("#");
                TableOfContent.ChapterEntry chapter = new TableOfContent.ChapterEntry();
                chapter.setLabel(label != null ? label.getTextContent().trim() : "");
                chapter.setUrl(srcAndAnchor[0]);
                chapter.setLevel(srcAndAnchor.length > 1 ? srcAndAnchor[1] : "");
                // The 1-based index among all navPoints, stored as a string.
                chapter.setHref(String.valueOf(i + 1));
                chapter.setIdRef("");
                // Matching is exact string equality with the manifest href, so a src written in
                // another relative form finds nothing and idRef stays empty; with several matches,
                // the last one wins.
                for (BookVO.Manifest item : book.getManifestList()) {
                    if (item.href.equals(srcAndAnchor[0])) {
                        chapter.setIdRef(item.id);
                    }
                }
                toc.addChapter(chapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toc;
    }

    /**
     * The manifest's image, audio and video files.
     */
    public ArrayList<Resource> getResources(BookVO book) {
        ArrayList<Resource> resources = new ArrayList<>();
        for (BookVO.Manifest item : book.getManifestList()) {
            // Prefix match on the MIME type, for example "image/png" or "audio/mpeg"; items
            // without a media type are skipped, and the order follows the manifest.
            if (item.mediaType != null && (item.mediaType.startsWith("image/") || item.mediaType.startsWith("audio/") || item.mediaType.startsWith("video/"))) {
                Resource resource = new Resource();
                resource.setHref(item.href);
                resource.setMediaType(item.mediaType);
                resources.add(resource);
            }
        }
        return resources;
    }

    /**
     * An EPUB carries no glossary of its own, so the list is empty.
     */
    public ArrayList<GlossaryEntry> getGlossary(BookVO book) {
        return new ArrayList<>();
    }

    /**
     * Numbers the finished table of contents' chapters in reading order.
     */
    public void updateTableOfContent(TableOfContent toc) {
        if (toc != null) {
            // The order is the 0-based list index, so the first chapter gets 0; a null toc is
            // ignored.
            for (int i = 0; i < toc.getChapterList().size(); i++) {
                toc.getChapterList().get(i).setOrder(i);
            }
        }
    }

    /**
     * The V2 key: the ISBN with its last four characters moved to the front, "1234abcd" for
     * "abcd1234".
     */
    private static String rotatedKey(String isbn) {
        // Needs at least four characters: a shorter ISBN makes substring throw, which both callers
        // below catch.
        return isbn.substring(isbn.length() - 4) + isbn.substring(0, isbn.length() - 4);
    }

    /**
     * Reads a V2 file and decrypts it with the rotated ISBN. Returns "" on any failure.
     */
    public static String decryptChapter(String filePath, Context context, String isbn) {
        try {
            // Decryption always runs here, whatever the session's isEncrypt flag says; text
            // without the block marker comes back unchanged from FileCrypto.
            String text = ReflowablePageLoader.readStream(new FileInputStream(filePath));
            return FileCrypto.decryptInlineBlock(text, rotatedKey(isbn));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The page HTML of a V2 chapter, as ReflowablePageLoader builds it: "BASE_PATH" and the
     * chapter's folder follow the HTML.
     */
    public static String loadChapterHtml(String filePath, Context context, String isbn) throws BookOpenException {
        String text = "";
        try {
            text = ReflowablePageLoader.readStream(new FileInputStream(filePath));
            // Unlike decryptChapter, this decrypts only when the current session's book is flagged
            // as encrypted.
            if (ReaderSession.getInstance().getBook().isEncrypt()) {
                text = FileCrypto.decryptInlineBlock(text, rotatedKey(isbn));
            }
            // The folder argument is the file's parent with a trailing "/", for example
            // "/b/OEBPS/" for "/b/OEBPS/ch1.xhtml".
            return ReflowablePageLoader.buildPageHtml(context, text, new File(filePath).getParent() + "/");
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, the text held so far comes back: the still-encrypted text if decryption
            // threw, the decrypted text if page building threw, or "" if the file could not be
            // read.
            return text;
        }
    }
}
