/*
 * Returns the first text found inside an h1 to h7 or p element of a file, using a SAX handler that
 * tracks the open tag name. findHeading turns off external entities and registers this object as
 * the handler. characters stores the matching text and throws a private exception, which
 * findHeading catches to end the parse early and return what was stored.
 */
package com.rentalio.epubreader.Parsers;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * used to return heading text for the given html path using a sax parser
 * 
 */
public class HeadingParser extends DefaultHandler {
	private String currentTag;
	private String heading;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {
		super.startElement(uri, localName, qName, atts);

		// The factory is not set to namespace aware, so localName may be empty and qName is used
		// instead.
		currentTag = localName.length() > 0 ? localName : qName;
		if ("content".equalsIgnoreCase(localName)) {
			String chapterPath = atts.getValue("src");
			chapterPath.lastIndexOf("#");
		}
	}

	@Override
	public void characters(char ch[], int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		StringBuffer value = new StringBuffer();
		for (int i = start; i < (start + length); i++) {
			value.append(ch[i]);
		}
		String compareValue = value.toString();
		String[] headerNames = new String[] { "h1", "h2", "h3", "h4", "h5",
				"h6", "h7", "p" };
		// stop parsing at the first text inside a heading or paragraph
		for (int i = 0; i < headerNames.length; i++) {
			// Only the first character chunk after a matching start tag is taken. Whitespace
			// before a child element, or the first piece of a text the parser splits, can
			// therefore become the heading.
			if (headerNames[i].equalsIgnoreCase(currentTag)) {
				heading = compareValue;
				throw new StopParsingException();
			}
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// Clearing on close keeps later text from counting. In <p><b>x</b> tail</p>, the b tag
		// replaces p, "x" is not in the list, and closing b clears the tag, so " tail" is not
		// taken either.
		if (currentTag.equalsIgnoreCase(localName.length() > 0 ? localName : qName)) {
			currentTag = "";
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	public String findHeading(String chapterPath) throws ParserConfigurationException,
			SAXException, IOException {
		File file = new File(chapterPath);
		// A missing file returns null without parsing.
		if (!file.exists()) {
			return null;
		}
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser parser = spf.newSAXParser();
		XMLReader reader = parser.getXMLReader();
		// do not resolve external entities
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setContentHandler(this);
		InputSource isSource = new InputSource(new FileReader(file));
		try {
			reader.parse(isSource);
		} catch (StopParsingException stopParsing) {
			// heading found
		}
		// If the parse ends without a match, whatever heading already holds is returned; on a
		// fresh instance that is null.
		return heading;

	}

	@SuppressWarnings("serial")
	private class StopParsingException extends SAXException {

	}

}
