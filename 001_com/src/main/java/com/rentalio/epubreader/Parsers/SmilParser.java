/*
 * Reads a SMIL file into GlossaryLink objects, one per par element, keyed by par id. startElement
 * opens a link for each par and fills it from the text and audio elements that follow, and
 * endElement stores it. parse drives the SAX run and returns the map, while parIds keeps the ids
 * in document order.
 */
package com.rentalio.epubreader.Parsers;

import com.rentalio.commons.logging.AppLogger;
import com.rentalio.epubreader.datamodel.GlossaryLink;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class SmilParser extends DefaultHandler {
	/**
	 * Public, and recreated by each parse call; it holds the ids in document order, which the
	 * returned HashMap does not keep.
	 */
	public List<String> parIds;
	private GlossaryLink currentPar;
	private HashMap<String, GlossaryLink> parsedPars = new HashMap<String, GlossaryLink>();

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		AppLogger.getInstance().warn("KitabooSDK", "[CALLBACK] void startDocument()");
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if(localName.equalsIgnoreCase("par")){
			currentPar = new GlossaryLink();
			String parId = attributes.getValue("id");
			currentPar.setText(parId);
			// A repeated id appears twice here but once in the map, where the later par replaces
			// the earlier one.
			parIds.add(parId);
		}
		
		// text and audio attributes go into the most recently opened par. clipBegin and clipEnd
		// are stored as raw attribute strings in type and label.
		if("text".equalsIgnoreCase(localName)){
			String textFile = attributes.getValue("src");
			currentPar.setHref(textFile);
		}else if("audio".equalsIgnoreCase(localName)){
			String audioSrc = attributes.getValue("src");
			String clipStart = attributes.getValue("clipBegin");
			String clipEnd = attributes.getValue("clipEnd");
			currentPar.setSource(audioSrc);
			currentPar.setType(clipStart);
			currentPar.setLabel(clipEnd);
		}
	}

	/**
	 * Element text is ignored; all data comes from attributes.
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if(localName.equalsIgnoreCase("par")){
			parsedPars.put(currentPar.getText(), currentPar);
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		AppLogger.getInstance().warn("KitabooSDK", "[CALLBACK] endDocument()");
	}

	public HashMap<String, GlossaryLink> parse(String smilPath)
			throws ParserConfigurationException, SAXException, IOException {
		parIds = new ArrayList<String>();
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// Namespace awareness makes localName hold the bare element name, which the handler
		// methods compare against.
		spf.setNamespaceAware(true);
		SAXParser parser = spf.newSAXParser();
		XMLReader reader = parser.getXMLReader();
		// do not resolve external entities
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setContentHandler(this);
		InputSource isSource = new InputSource(new FileReader(new File(smilPath)));
		// A missing file or malformed XML reaches the caller as an exception.
		reader.parse(isSource);
		return parsedPars;
	}
}
