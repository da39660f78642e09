package com.dalvelix.service.io;

import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Date;

/**
 * Serializes inputted data into format defined by specific implementation.
 * 
 *
 */
public interface Serializer {
	
	/**
	 * Form of dates written by serializers: ISO-8601 in UTC, with milliseconds
	 */
	DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
	
	/**
	 * Writes {key:value}
	 * @param key Key equals to XML root element name
	 * @param value Value inside must be serialized to pattern [{} [,{}] {}]
	 */
	void writeKeyValue(String key, String value);
	/**
	 * Writes {key:value}
	 * @param key Key equals to XML root element name
	 * @param value Integer value
	 */
	void writeKeyValue(String key, int value);
	/**
	 * Writes {key:value}
	 * @param key Key equals to XML root element name
	 * @param value Long value
	 */
	void writeKeyValue(String key, long value);
	/**
	 * Writes {key:value}
	 * @param key Key equals to XML root element name
	 * @param value Double value
	 */
	void writeKeyValue(String key, double value);
	/**
	 * Writes {key:value}
	 * @param key Key equals to XML root element name
	 * @param value Date value
	 */
	void writeKeyValue(String key, Date value);
	/**
	 * Writes {key:value}
	 * @param key Key equals to XML root element name
	 * @param value Boolean value
	 */
	void writeKeyValue(String key, boolean value);
	/**
	 * Writes {key:value}. If format option is set, adds surrounding around values.
	 * @param key Key equals to XML root element name
	 * @param value Value inside must be serialized to pattern [{} [,{}] {}]
	 * @param options Options (formatting)
	 */
	void writeKeyValue(String key, String value, Options options);
	
	/**
	 * Writes start of element [
	 * @param name Name of element
	 * @param options Options (formatting) to be displayed with value
	 */
	void writeElementStart(String name, Options options);
	
	/**
	 * Writes end of ...] element					
	 * @param name Name of element
	 * @param options Options (formatting) to be displayed with value
	 */
	void writeElementEnd(String name, Options options);					//complex type

	/**
	 * Writes start of array {
	 */
	void writeArrayStart();
	
	/**
	 * Writes end of ...} element					
	 */
	void writeArrayEnd();
	
	/**
	 * Returns result as string
	 * @return Result
	 */
	String getResult();
}
