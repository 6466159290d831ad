/*
 * Builds a TableOfContentVO tree from an EPUB table-of-contents file. A name ending in ".ncx" is
 * read as DOM XML; any other name is read as HTML with jsoup. NCX navPoints turn into nested
 * entries with dotted positions. NCX pageTargets are added to the SDKManager thumbnail list
 * instead of the returned list. HTML entries come from the li items of a nav marked as "toc", and
 * each title is also recorded in the SDKManager chapter-title map. Any exception during parsing,
 * and an HTML file with no such nav, leads to null.
 */
package com.rentalio.epubreader.fixedlayout.loader;

import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.toc.TableOfContentVO;
import com.rentalio.customui.toc.ThumbListVO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.select.Elements;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TocParser {


    /**
     * The ".ncx" check is case-sensitive, so a file ending in ".NCX" is parsed as HTML in UTF-8.
     */
    public static ArrayList<TableOfContentVO> parseTocFile(long bookvoid, String fileName) {
        ArrayList<TableOfContentVO> mytoc = null;
        if (fileName.endsWith(".ncx")) {

            try {
                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                // External general and parameter entities and external DTD loading are turned off,
                // so parsing reads only the named file. If a parser lacks one of these features,
                // its default is kept.
                disableFeature(dbFactory, "http://xml.org/sax/features/external-general-entities");
                disableFeature(dbFactory, "http://xml.org/sax/features/external-parameter-entities");
                disableFeature(dbFactory, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                Document doc = dBuilder.parse(new File(fileName));

                mytoc = parseNcxToc(doc);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        } else {

            try {
                org.jsoup.nodes.Document doc = Jsoup.parse(new File(fileName), "UTF-8");
                mytoc = parseHtmlToc(doc);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return mytoc;
    }

    // Turns off a parser feature where the parser supports it.
    private static void disableFeature(DocumentBuilderFactory factory, String feature) {
        try {
            factory.setFeature(feature, false);
        } catch (ParserConfigurationException ignored) {
            // Feature not supported by this parser.
        }
    }


    /**
     * The factory is not namespace aware, so node names keep their prefix. Each lookup therefore
     * tries the plain name first and then the "ncx:" form. If there is no navMap, the result is an
     * empty list, not null.
     */
    public static ArrayList<TableOfContentVO> parseNcxToc(Document doc) {
        ArrayList<TableOfContentVO> toc = new ArrayList<TableOfContentVO>();

        NodeList list = doc.getElementsByTagName("navMap");
        if (list.getLength() == 0) {
            list = doc.getElementsByTagName("ncx:navMap");
        }

        if (list != null && list.getLength() > 0) {
            Element navMap = (Element) list.item(0);
            List<Element> navPoints = findChildren(navMap, "navPoint");
            if (navPoints.size() == 0) {
                navPoints = findChildren(navMap, "ncx:navPoint");
            }
            if (navPoints != null) {
                for (int i = 0; i < navPoints.size(); i++) {
                    TableOfContentVO newToc = new TableOfContentVO();
                    // Top-level positions are 1-based strings: "1", "2" and so on.
                    fillNavPoint(navPoints.get(i), newToc, (i + 1) + "");
                    toc.add(newToc);
                }
            }

            // The page list is looked up only by its prefixed name. The ThumbListVO objects built
            // here are not part of the returned list.
            NodeList pageTargetList = doc.getElementsByTagName("ncx:pageList");
            if (pageTargetList != null && pageTargetList.getLength() > 0) {
                Element pageTargetElement = (Element) pageTargetList.item(0);
                List<Element> pageTarget = findChildren(pageTargetElement, "ncx:pageTarget");
                if (pageTarget != null) {
                    for (int i = 0; i < pageTarget.size(); i++) {
                        ThumbListVO thumbVO = new ThumbListVO();
                        fillPageTarget(pageTarget.get(i), thumbVO, (i + 1) + "");
                    }
                }
            }

        }
        return toc;
    }

    /**
     * Picks the first nav that has an attribute whose key contains ":type" and whose value is
     * exactly "toc", as in epub:type="toc". It returns null when there is no such nav or when it
     * has no list items.
     */
    private static ArrayList<TableOfContentVO> parseHtmlToc(org.jsoup.nodes.Document doc) {
        Elements navElements = doc.select("nav");
        boolean found = false;
        org.jsoup.nodes.Element toc = null;

        for (int i = 0; i < navElements.size() && !found; i++) {
            org.jsoup.nodes.Element nav = navElements.get(i);

            List<Attribute> attributes = nav.attributes().asList();
            for (int j = 0; j < attributes.size(); j++) {
                if (attributes.get(j).getKey().contains(":type") &&
                        attributes.get(j).getValue().equals("toc")) {
                    found = true;
                    toc = nav;
                    break;
                }
            }
        }

        if (toc != null) {
            return buildHtmlToc(toc);
        }

        return null;
    }

    /**
     * Collects only direct element children whose node name, prefix included, equals tag exactly.
     * The list it returns is never null.
     */
    private static List<Element> findChildren(Element node, String tag) {
        List<Element> elements = new ArrayList<Element>();
        Node child = node.getFirstChild();
        while (child != null) {
            if (child.getNodeType() == Node.ELEMENT_NODE
                    && tag.equals(child.getNodeName())) {
                elements.add((Element) child);
            }
            child = child.getNextSibling();
        }
        return elements;
    }

    /**
     * Fills tocVO from one navPoint and then recurses into its child navPoints. The title is the
     * full text content of the first navLabel, including any whitespace inside it.
     */
    private static void fillNavPoint(Element navPoint, TableOfContentVO tocVO,
                                     String position) {

        List<Element> navLabel = findChildren(navPoint, "navLabel");
        // Try with namespace
        if (navLabel.size() == 0) {
            navLabel = findChildren(navPoint, "ncx:navLabel");
        }
        if (navLabel != null && navLabel.size() > 0) {
            tocVO.setTitle(navLabel.get(0).getTextContent());
        }

        tocVO.setTOCDataPosition(position);

        List<Element> navContent = findChildren(navPoint, "content");
        // Try with namespace
        if (navContent.size() == 0) {
            navContent = findChildren(navPoint, "ncx:content");
        }

        if (navContent != null && navContent.size() > 0) {
            Element content = navContent.get(0);
            // Example: src "ch1.xhtml#sec2" gives base URL "ch1.xhtml" and anchor "sec2". A
            // missing src attribute reads as "", which gives an empty base URL and no anchor.
            String[] url = content.getAttribute("src").split("#");
            tocVO.setmBaseUrl(url[0]);
            if (url.length > 1) {
                tocVO.setmAnchor(url[1]);
            }
        }

        List<Element> children = findChildren(navPoint, "navPoint");

        if (children.size() == 0) {
            children = findChildren(navPoint, "ncx:navPoint");
        }

        if (children != null) {
            for (int k = 0; k < children.size(); k++) {
                TableOfContentVO childVO = new TableOfContentVO();
                // The position is the parent's getTOCPosition() plus "." and the 1-based index.
                // For example, the third child of a parent that reports "2" gets "2.3", and that
                // same string is passed on to the recursive call.
                childVO.setTOCDataPosition(tocVO.getTOCPosition() + "." + (k + 1));
                tocVO.getChildren().add(childVO);
                fillNavPoint(children.get(k), childVO, childVO.getTOCPosition());
            }
        }
    }

    /**
     * thumbnail parsing...
     *
     * @param pageTarget_list
     * @param thumbListVO
     * @param id
     */
    private static void fillPageTarget(Element pageTarget_list, ThumbListVO thumbListVO, String id) {

        // Only the "ncx:"-prefixed element names are tried here. The entry reaches the SDKManager
        // thumbnail list only if its navLabel text element has a first child; otherwise a src set
        // here is dropped along with it.
        List<Element> content_list = findChildren(pageTarget_list, "ncx:content");
        if ((content_list != null) && (content_list.size() > 0)) {
            Element content = content_list.get(0);
            if (content.hasAttribute("src")) {
                thumbListVO.setSrc(content.getAttribute("src"));
            }
        }

        List<Element> label_list = findChildren(pageTarget_list, "ncx:navLabel");
        if (label_list != null && label_list.size() > 0) {
            List<Element> text_list = findChildren(label_list.get(0), "ncx:text");
            if (text_list != null && text_list.size() > 0) {
                Element text = text_list.get(0);
                if (text.getFirstChild() != null) {
                    thumbListVO.setText(text.getFirstChild().getTextContent());
                    // A missing value attribute reads as "".
                    thumbListVO.setValue(pageTarget_list.getAttribute("value"));
                    SDKManager.getInstance().getThumnailPage().add(thumbListVO);
                }
            }
        }
    }

    /**
     * Recursive. Each li becomes an entry, and its nested list becomes that entry's children. The
     * method returns null when no li sits under a direct ol child, so leaf entries keep whatever
     * children list they were created with. An li with no a or span child is skipped, together
     * with everything nested under it.
     */
    private static ArrayList<TableOfContentVO> buildHtmlToc(org.jsoup.nodes.Node root) {
        ArrayList<org.jsoup.nodes.Node> children = findListItems(root);

        if (children.size() == 0) {
            return null;
        }

        ArrayList<TableOfContentVO> tocVOs = new ArrayList<TableOfContentVO>();
        for (org.jsoup.nodes.Node item : children) {
            org.jsoup.nodes.Node link = findLinkNode(item);

            if (link != null) {
                TableOfContentVO tocVO = new TableOfContentVO();
                String href = link.attributes().get("href");
                String title = ((org.jsoup.nodes.Element) link).text();
                // Example: href "ch2.xhtml#p5" gives base "ch2.xhtml" and anchor "p5". An href
                // missing from a span reads as "" and gives an empty base.
                String[] url = href.split("#");
                String baseUrl = url[0];

                ArrayList<TableOfContentVO> childVO = buildHtmlToc(item);
                if (childVO != null) {
                    tocVO.setChildren(childVO);
                }
                tocVO.setTitle(title);
                tocVO.setmBaseUrl(baseUrl);
                // The recursive call above runs first, so the titles of an entry's children are
                // recorded before the entry's own title.
                SDKManager.getInstance().setTocChapterTitleMap(baseUrl, title);
                if (url.length > 1) {
                    tocVO.setmAnchor(url[1]);
                }
                tocVOs.add(tocVO);
            }
        }

        return tocVOs;
    }

    /**
     * Names are lowercased with the default locale and trimmed before they are compared.
     */
    private static ArrayList<org.jsoup.nodes.Node> findListItems(org.jsoup.nodes.Node node) {
        ArrayList<org.jsoup.nodes.Node> children = new ArrayList<>();
        List<org.jsoup.nodes.Node> nodes = node.childNodes();
        for (org.jsoup.nodes.Node child : nodes) {

            // Only "li" items directly inside an "ol" are taken.
            if (child.nodeName().toLowerCase(Locale.getDefault()).trim().equals("ol")) {
                List<org.jsoup.nodes.Node> childList = child.childNodes();
                for (org.jsoup.nodes.Node item : childList) {
                    if (item.nodeName().toLowerCase(Locale.getDefault()).trim().equals("li")) {
                        children.add(item);
                    }
                }
            }
        }

        return children;
    }

    /**
     * When several a or span children exist, the last one wins; for example, an li with an a
     * followed by a span yields the span.
     */
    private static org.jsoup.nodes.Node findLinkNode(org.jsoup.nodes.Node node) {
        List<org.jsoup.nodes.Node> nodes = node.childNodes();
        org.jsoup.nodes.Node link = null;
        for (org.jsoup.nodes.Node child : nodes) {
            if ("a".equals(child.nodeName().toLowerCase(Locale.getDefault()).trim()) ||
                    "span".equals(child.nodeName().toLowerCase(Locale.getDefault()).trim())) {
                link = child;
            }
        }
        return link;
    }

}
