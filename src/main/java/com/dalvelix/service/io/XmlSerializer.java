package com.dalvelix.service.io;

import java.util.Date;

/**
 * Implementation of {@link Serializer} writing XML document. Arrays have no mark of their own, their items are
 * elements inside the element holding them.
 * 
 *
 */
public class XmlSerializer implements Serializer {

	/**
	 * Document written so far
	 */
	private StringBuilder result = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
	
	@Override
	public void writeKeyValue(String key, String value) {
		write(key, escape(value));
	}

	@Override
	public void writeKeyValue(String key, int value) {
		write(key, String.valueOf(value));
	}

	@Override
	public void writeKeyValue(String key, long value) {
		write(key, String.valueOf(value));
	}

	@Override
	public void writeKeyValue(String key, double value) {
		write(key, String.valueOf(value));
	}

	@Override
	public void writeKeyValue(String key, Date value) {
		write(key, DATE_FORMAT.format(value.toInstant()));
	}

	@Override
	public void writeKeyValue(String key, boolean value) {
		write(key, String.valueOf(value));
	}

	@Override
	public void writeKeyValue(String key, String value, Options options) {
		// Formatted value is kept as it is inside CDATA section, a "]]>" inside is split between two sections
		if(options != null && options.isSet(Options.FORMAT)) {
			write(key, "<![CDATA[" + value.replace("]]>", "]]]]><![CDATA[>") + "]]>");
		} else {
			writeKeyValue(key, value);
		}
	}

	@Override
	public void writeElementStart(String name, Options options) {
		result.append('<').append(name).append('>');
	}

	@Override
	public void writeElementEnd(String name, Options options) {
		result.append("</").append(name).append('>');
	}

	@Override
	public void writeArrayStart() {
	}

	@Override
	public void writeArrayEnd() {
	}

	@Override
	public String getResult() {
		return result.toString();
	}
	
	/**
	 * Writes element holding already escaped value.
	 * @param key Name of element
	 * @param value Escaped value
	 */
	private void write(String key, String value) {
		writeElementStart(key, null);
		result.append(value);
		writeElementEnd(key, null);
	}
	
	/**
	 * Replaces characters with special meaning in XML by entities.
	 * @param value Text to escape
	 * @return Escaped text
	 */
	private static String escape(String value) {
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

}
