package com.dalvelix.service.io;

import com.dalvelix.service.HttpException;

import java.io.InputStream;

import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Implementation of {@link Deserializer} reading XML by SAX parser and handing its events to {@link RequestParser}.
 * 
 *
 */
public class XmlDeserializer implements Deserializer {

	/**
	 * Parser receiving elements and their content
	 */
	private RequestParser parser;
	
	@Override
	public void setRequestParser(RequestParser parser) {
		this.parser = parser;
	}

	@Override
	public void parse(InputStream input) throws HttpException {
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(input, new DefaultHandler() {
				
				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
					try {
						parser.startElement(qName);
					} catch (Exception ex) {
						throw new SAXException(ex);
					}
				}
				
				@Override
				public void characters(char[] ch, int start, int length) throws SAXException {
					try {
						parser.content(new String(ch, start, length));
					} catch (Exception ex) {
						throw new SAXException(ex);
					}
				}
				
				@Override
				public void endElement(String uri, String localName, String qName) throws SAXException {
					try {
						parser.endElement(qName);
					} catch (Exception ex) {
						throw new SAXException(ex);
					}
				}
			});
		} catch (Exception ex) {
			// Malformed XML as well as values that can't be filled are errors of the request
			throw new HttpException(HttpServletResponse.SC_BAD_REQUEST, ex.getMessage());
		}
	}

}
