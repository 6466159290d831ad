/*
 * Runs off the UI thread: doInBackground calls loadTableOfContents, and onPostExecute hands the
 * result, which may be null, to the callback. loadTableOfContents uses the TOC path stored by
 * EpubEngine.getTableOfContent, so it finds nothing until that has run for the same book id. Each
 * entry with a link is also registered in two shared SDKManager maps, title to entry and base url
 * to title, which get filled as a side effect of parsing. NCX entries receive dotted positions
 * such as "2.1"; entries from a nav document get none.
 */
package com.rentalio.epubreader;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.toc.TableOfContentVO;
import com.rentalio.epubreader.BackgroundWorker.EpubEngine;
import com.rentalio.epubreader.BackgroundWorker.ReflowablePageLoader;
import com.rentalio.epubreader.BackgroundWorker.WookPageLoader;
import com.rentalio.epubreader.ICallBacks.TableOfContentCallback;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.select.Elements;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Loads the book's table of contents for the TOC panel: the NCX (navMap/navPoint) or the EPUB 3
 * nav document (nav with type "toc") named in the "EpubPlayer" preferences under the book id,
 * decrypted first for an encrypted book. The entries go to the callback on the UI thread.
 */
public class ReaderOpenTask extends AsyncTask<Void, Void, ArrayList<TableOfContentVO>> {

    private final Context context;
    private final TableOfContentCallback callback;
    /**
     * Turned into the preferences key as its decimal text, the same form EpubEngine writes.
     */
    private final long bookId;
    private final String bookDir;

    public ReaderOpenTask(Context context, TableOfContentCallback callback, long bookId, String bookDir) {
        this.context = context;
        this.callback = callback;
        this.bookId = bookId;
        this.bookDir = bookDir;
    }

    @Override
    protected ArrayList<TableOfContentVO> doInBackground(Void... voids) {
        return loadTableOfContents();
    }

    @Override
    protected void onPostExecute(ArrayList<TableOfContentVO> tocList) {
        super.onPostExecute(tocList);
        // Runs on the UI thread; tocList is null when no path is stored or loading failed, and can
        // be empty for an NCX without a navMap.
        callback.onTableOfContentLoaded(tocList);
    }

    public ArrayList<TableOfContentVO> loadTableOfContents() {
        // Stays null if an exception happens before a parser returns, so callers see null rather
        // than a partial list.
        ArrayList<TableOfContentVO> tocList = null;
        try {
            String tocFileName;
            SharedPreferences sharedPreferences = context
                    .getSharedPreferences("EpubPlayer", Activity.MODE_PRIVATE);
            String key = bookId + "";
            // No stored path means the TOC was never located for this book, so null is returned
            // without touching any file.
            if (sharedPreferences.contains(key)) {
                tocFileName = sharedPreferences.getString(key, "");
            } else {
                return null;
            }
            String tocFileData = "";
            // The decryption helper is chosen by the SDK's encryption type, compared
            // case-insensitively: V2 uses EpubEngine's ISBN-based decryption, V3 and any other
            // value use their own loaders. For an unencrypted book, tocFileData stays empty.
            if (SDKManager.getInstance().isEncrypt()) {
                String encryptionType = SDKManager.getInstance().getEpubEncryptionType();
                if ("V2".equalsIgnoreCase(encryptionType)) {
                    tocFileData = EpubEngine.decryptChapter(tocFileName, context, SDKManager.getInstance().getCurrentBookISBN());
                } else if ("V3".equalsIgnoreCase(encryptionType)) {
                    tocFileData = WookPageLoader.readDecryptedFile(tocFileName, context, SDKManager.getInstance().getCurrentBookISBN());
                } else {
                    tocFileData = ReflowablePageLoader.readDecryptedFile(tocFileName, context);
                }
            }
            // The file extension alone picks the parser: ".ncx" goes to the DOM parser, and
            // anything else is read as an XHTML nav document with Jsoup.
            if (tocFileName.endsWith(".ncx")) {
                DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document doc;
                // Decrypted text is parsed only when it is non-empty; an empty result, which is
                // decryptChapter's failure value, falls back to reading the file as stored.
                if (SDKManager.getInstance().isEncrypt() && tocFileData != null && !tocFileData.isEmpty()) {
                    doc = docBuilder.parse(new InputSource(new StringReader(tocFileData)));
                } else {
                    doc = docBuilder.parse(new File(tocFileName));
                }
                tocList = parseNavToc(doc);
            } else {
                org.jsoup.nodes.Document doc;
                if (SDKManager.getInstance().isEncrypt() && tocFileData != null && !tocFileData.isEmpty()) {
                    doc = Jsoup.parse(tocFileData, "UTF-8");
                } else {
                    doc = Jsoup.parse(new File(tocFileName), "UTF-8");
                }
                tocList = parseHtmlNavToc(doc);
            }
        } catch (Exception e) {
            // Any failure, including a parse error, ends up here, and the method then returns
            // null.
            e.printStackTrace();
        }
        return tocList;
    }

    /**
     * Matches direct children only, by exact node name. The default DocumentBuilderFactory is not
     * namespace aware, so the name includes any prefix, which is why callers try again with "ncx:"
     * names.
     */
    public static List<Element> getChildElements(final Element parent, final String name) {
        final List<Element> elements = new ArrayList<Element>();
        Node node = parent.getFirstChild();
        while (node != null) {
            if (node.getNodeType() == Node.ELEMENT_NODE && name.equals(node.getNodeName())) {
                elements.add((Element) node);
            }
            node = node.getNextSibling();
        }
        return elements;
    }

    private void parseNavPoint(Element root, TableOfContentVO parent, String tocPosition) {
        // Unprefixed names are tried first; the "ncx:" form is used only when none match.
        List<Element> navLabels = getChildElements(root, "navLabel");
        if (navLabels.size() == 0)
            navLabels = getChildElements(root, "ncx:navLabel");
        if (navLabels.size() > 0) {
            // The title is the raw text content, not trimmed, so whitespace from the NCX stays;
            // without a navLabel the title keeps the new entry's default.
            parent.setTitle(navLabels.get(0).getTextContent());
        }
        parent.setTOCDataPosition(tocPosition);
        List<Element> children = getChildElements(root, "content");
        if (children.size() == 0)
            children = getChildElements(root, "ncx:content");
        if (children.size() > 0) {
            // Example: src "text/ch1.xhtml#p4" gives base url "text/ch1.xhtml" and anchor "p4".
            String[] baseandanchor = children.get(0).getAttribute("src").split("#");
            String baseurl = baseandanchor[0];
            parent.setmBaseUrl(baseurl);
            // Later entries overwrite earlier ones in both maps: two entries with the same title
            // keep the last one, and several entries in one file map that file to the last title.
            SDKManager.getInstance().getMaptocdata().put(parent.getTitle(), parent);
            SDKManager.getInstance().getBaseUrlChapter().put(baseurl, parent.getTitle());
            if (baseandanchor.length > 1) {
                parent.setmAnchor(baseandanchor[1]);
            }
        }
        List<Element> navPoints = getChildElements(root, "navPoint");
        if (navPoints.size() == 0)
            navPoints = getChildElements(root, "ncx:navPoint");
        // ctr is incremented before the position is built, so children are numbered from 1: the
        // second child of "3" becomes "3.2", and its first child "3.2.1".
        int ctr = 0;
        while (ctr < navPoints.size()) {
            int tempCtr = ctr++;
            TableOfContentVO tocData = new TableOfContentVO();
            tocData.setTOCDataPosition(parent.getTOCPosition() + "." + ctr);
            // The child is attached before it is filled, so the tree is built in place, and the
            // recursion depth follows the NCX nesting.
            parent.getChildren().add(tocData);
            parseNavPoint(navPoints.get(tempCtr), tocData, tocData.getTOCPosition());
        }
    }

    public ArrayList<TableOfContentVO> parseNavToc(Document doc) {
        ArrayList<TableOfContentVO> tocData = new ArrayList<TableOfContentVO>();
        // Only the first navMap is read; without one, the result is an empty list, not null.
        NodeList tocList = doc.getElementsByTagName("navMap");
        if (tocList.getLength() == 0)
            tocList = doc.getElementsByTagName("ncx:navMap");
        if (tocList.getLength() > 0) {
            Element navMap = (Element) tocList.item(0);
            List<Element> navPoints = getChildElements(navMap, "navPoint");
            if (navPoints.size() == 0)
                navPoints = getChildElements(navMap, "ncx:navPoint");
            // ctr runs from 1 to n and indexes ctr - 1, so top-level positions are "1", "2" and so
            // on, matching the dotted numbers of the children.
            for (int ctr = 1; ctr - 1 < navPoints.size(); ctr++) {
                TableOfContentVO nav = new TableOfContentVO();
                parseNavPoint(navPoints.get(ctr - 1), nav, ctr + "");
                tocData.add(nav);
            }
        }
        return tocData;
    }

    public ArrayList<TableOfContentVO> parseHtmlNavToc(org.jsoup.nodes.Document doc) {
        Elements navElements = doc.select("nav");
        org.jsoup.nodes.Element tocElement = null;
        // Stops at the first nav with an attribute whose name contains ":type" (such as epub:type)
        // and whose value is exactly "toc"; other navs, such as landmarks, are passed over.
        for (int i = 0; i < navElements.size() && tocElement == null; i++) {
            for (Attribute attribute : navElements.get(i).attributes().asList()) {
                if (attribute.getKey().contains(":type") && attribute.getValue().equals("toc")) {
                    tocElement = navElements.get(i);
                    break;
                }
            }
        }
        // Null when no such nav exists; onPostExecute passes that on as a null list.
        return tocElement != null ? parseNavListToc(tocElement) : null;
    }

    public ArrayList<TableOfContentVO> parseNavListToc(final org.jsoup.nodes.Node lst) {
        ArrayList<TableOfContentVO> toc = new ArrayList<TableOfContentVO>();
        // Only li elements inside an ol that is a direct child are found, so for the nav element
        // the ol must sit directly under it.
        ArrayList<org.jsoup.nodes.Node> items = listItems(lst);
        if (items.size() == 0) {
            // Null rather than an empty list means "no nested list"; the caller below uses it to
            // leave an entry's children unset.
            return null;
        }
        for (org.jsoup.nodes.Node li : items) {
            TableOfContentVO tocSuper = new TableOfContentVO();
            org.jsoup.nodes.Node anchor = findAnchorChild(li);
            // An li without an a or span child is dropped, together with any nested list it holds.
            if (anchor != null) {
                // A span has no href, so jsoup returns "" and the base url is empty.
                String[] baseurlandanchor = anchor.attributes().get("href").split("#");
                String baseurl = baseurlandanchor[0];
                // Recursing into the li finds its nested ol, so the children are complete before
                // the parent is added.
                ArrayList<TableOfContentVO> children = parseNavListToc(li);
                if (children != null) {
                    tocSuper.setChildren(children);
                }
                tocSuper.setTitle(((org.jsoup.nodes.Element) anchor).text());
                tocSuper.setmBaseUrl(baseurl);
                // These are the same shared maps the NCX path fills, so both formats feed the same
                // lookups.
                SDKManager.getInstance().getMaptocdata().put(tocSuper.getTitle(), tocSuper);
                SDKManager.getInstance().getBaseUrlChapter().put(baseurl, tocSuper.getTitle());
                if (baseurlandanchor.length > 1) {
                    tocSuper.setmAnchor(baseurlandanchor[1]);
                }
                toc.add(tocSuper);
            }
        }
        return toc;
    }

    private ArrayList<org.jsoup.nodes.Node> listItems(final org.jsoup.nodes.Node pNode) {
        ArrayList<org.jsoup.nodes.Node> lst = new ArrayList<org.jsoup.nodes.Node>();
        for (final org.jsoup.nodes.Node li : pNode.childNodes()) {
            // Node names are lower-cased and trimmed before comparing; text and comment nodes have
            // names such as "#text" and never match.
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

    private org.jsoup.nodes.Node findAnchorChild(final org.jsoup.nodes.Node li) {
        org.jsoup.nodes.Node a = null;
        for (final org.jsoup.nodes.Node l : li.childNodes()) {
            String name = l.nodeName().toLowerCase(Locale.getDefault()).trim();
            // The last a or span among the direct children wins; for example, an li holding a span
            // and then an a uses the a.
            if ("a".equals(name) || "span".equals(name)) {
                a = l;
            }
        }
        return a;
    }
}
