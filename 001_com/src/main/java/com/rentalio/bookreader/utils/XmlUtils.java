/*
 * Parses an XML file from a path into a DOM and reads the text of a named element. Both methods
 * return a harmless value instead of throwing, so callers test for null or "".
 */
package com.rentalio.bookreader.utils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the book's XML files (eBook.xml) into DOM documents.
 */
public class XmlUtils {

    /**
     * Returns null when the file is missing or cannot be parsed.
     */
    public static Document loadDocument(String path, EntityResolver entityResolver) {
        File file = new File(path);
        // A missing path returns null before any parser is built.
        if (!file.exists()) {
            return null;
        }
        try {
            // The factory keeps its defaults, so the parser is not namespace-aware and tag names
            // match as written.
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            if (entityResolver != null) {
                builder.setEntityResolver(entityResolver);
            }
            return builder.parse(file);
        } catch (Exception e) {
            // Any parse or setup error is printed and turned into null, just like a missing file.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The text of the first element named tagName under element, or "" when there is none.
     */
    public static String getNodeValue(Element element, String tagName) {
        if (element == null) {
            return "";
        }
        // This searches all descendants in document order, not only direct children, so a deeper
        // element of the same name can be the one picked.
        NodeList nodes = element.getElementsByTagName(tagName);
        if (nodes.getLength() == 0) {
            return "";
        }
        // Text content joins the text of every node under the element, including nested tags.
        return nodes.item(0).getTextContent();
    }
}
