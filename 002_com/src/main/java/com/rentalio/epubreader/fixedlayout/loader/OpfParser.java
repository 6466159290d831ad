/*
 * Reads EPUB package XML with a namespace-aware pull parser and writes what it finds into the
 * given BookVO, the ReaderSession and the SDKManager. The first parseOpf call is made on a
 * document holding a rootfile element. That call sets opfPath, the session base path and the root
 * directory. parseBook then opens the file at opfPath and runs the same parseOpf over it to
 * collect manifest items, spine entries, the css path, the fixed-layout flag and the creator. The
 * fields tagName, text and fixedLayoutFound live on the instance, so they carry over from one
 * parseOpf call to the next.
 */
package com.rentalio.epubreader.fixedlayout.loader;

import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.Utility.ReaderSession;
import com.rentalio.epubreader.datamodel.BookVO;
import com.rentalio.epubreader.fixedepubreader.enums.EpubType;
import com.rentalio.exoplayer3.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class OpfParser {


    /**
     * Holds the name of the most recent start tag. The END_TAG branch checks this field and not
     * the name of the tag being closed.
     */
    private String tagName;
    /**
     * Holds the last text event seen, which can be whitespace between tags. It is what gets stored
     * as the creator.
     */
    private String text;
    BookVO book;
    private String basePath;
    private String rootDir;
    private String opfPath;
    /**
     * Stays true once set, for the rest of this instance's life and across later parseOpf calls.
     */
    private boolean fixedLayoutFound;


    /**
     * path is the directory that a rootfile path is joined to when opfPath is built.
     */
    public OpfParser(String path, BookVO bookVO) {
        this.basePath = path;
        this.book = bookVO;
    }

    /**
     * On an XML or I/O error the stack trace is printed and parsing stops, leaving whatever was
     * already written to the book. The stream is not closed here.
     */
    public void parseOpf(InputStream inputStream) {

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();

            xpp.setInput(inputStream, null);

            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {


                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tag = xpp.getName();
                        tagName = xpp.getName();
                        if (tag.equalsIgnoreCase("rootfile")) {
                            // Takes the first attribute whatever its name, so the rootfile's path
                            // has to be its first attribute.
                            String path = xpp.getAttributeValue(0);
                            // Example: basePath "/data/book" and path "OEBPS/content.opf" give
                            // opfPath "/data/book/OEBPS/content.opf", rootDir "OEBPS" and session
                            // base path "/data/book/OEBPS/".
                            opfPath = basePath + "/" + path;

                            // A rootfile at the archive root has no directory and gives an
                            // empty rootDir.
                            int slash = path.indexOf("/");
                            rootDir = slash >= 0 ? path.substring(0, slash) : "";
                            // path is reused here to hold the directory of opfPath, keeping the
                            // trailing slash.
                            path = opfPath.substring(0, opfPath.lastIndexOf("/") + 1);
                            ReaderSession.getInstance().setBasePath(path);
                            ReaderSession.getInstance().setRootDir(rootDir);

                        } else if (tag.equalsIgnoreCase("item")) {

                            String id = "";
                            String href = "";
                            String mediaType = "";
                            String mediaOverlay = "";

                            // With namespace awareness on, attributes are matched by local name.
                            // Any attribute that is absent stays as the empty string.
                            for (int i = 0; i < xpp.getAttributeCount(); i++) {
                                switch (xpp.getAttributeName(i)) {

                                    case "id":
                                        id = xpp.getAttributeValue(i);
                                        break;
                                    case "href":
                                        href = xpp.getAttributeValue(i);
                                        break;
                                    case "media-type":
                                        mediaType = xpp.getAttributeValue(i);
                                        break;
                                    case "media-overlay":
                                        mediaOverlay = xpp.getAttributeValue(i);
                                        break;
                                }
                            }

                            // Manifest is an inner class of BookVO, so a new BookVO is made only
                            // to act as its enclosing instance.
                            book.addManifest(new BookVO().new Manifest(id, href, mediaType, mediaOverlay));

                            // The css path is set only from an item whose id is "css", compared
                            // without regard to case.
                            if ("css".equalsIgnoreCase(id)) {
                                book.setCssPath(href);
                            }
                        } else if (tag.equalsIgnoreCase("itemref")) {

                            // The empty namespace selects attributes that have no prefix. idref is
                            // null when the attribute is absent.
                            String idref = xpp.getAttributeValue("", "idref");
                            String linear = xpp.getAttributeValue("", "linear");

                            // Only linear="no", in any case, keeps an itemref out of the spine. A
                            // missing linear attribute or any other value adds it.
                            if(linear == null || !(linear.equalsIgnoreCase("no"))) {
                                book.addSpine(idref);
                            }
                        }
                        break;

                    case XmlPullParser.TEXT:
                        text = xpp.getText();
                        // Text events set the layout type to reflowable until a "pre-paginated"
                        // text is seen; after that the book stays fixed layout.
                        if (text.equals("pre-paginated")) {
                            fixedLayoutFound = true;
                            book.setmIsFixedLayout(true);
                            book.setEpubType(EpubType.FIXEDLAYOUT);
                        } else if (!fixedLayoutFound) {
                            book.setmIsFixedLayout(false);
                            book.setEpubType(EpubType.REFLOWABLE);
                        }
                        break;
                    case XmlPullParser.END_TAG:

                        if (tagName.equalsIgnoreCase("creator")) {

                            Log.e("TAG", "text: " + text);
                            // Each creator element found overwrites the value stored before it, so
                            // the last one wins.
                            SDKManager.getInstance().setBookCreator(text);
                        }

                        break;
                }
                eventType = xpp.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * opfPath must already be set by an earlier parseOpf call that met a rootfile. If the file
     * can't be opened, the book is returned unchanged.
     */
    public BookVO parseBook() {
        try {
            parseOpf(new FileInputStream(new File(opfPath)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return book;
    }

}
