package com.dalvelix.service.io;

/**
 * Parse received request data and fill them into parameters to be well used in processing.
 * 
 *
 */
public interface RequestParser {

	/**
	 * Opens element.
	 * @param name Name of element
	 * @throws Exception Parse exception
	 */
	void startElement(String name) throws Exception;
	
	/**
	 * Processes text content
	 * @param content Text content of element processed in beetween {@link RequestParser#startElement(String)} and {@link RequestParser#endElement(String)}
	 * @throws Exception Parse exception
	 */
	void content(String content) throws Exception;
	
	/**
	 * Closes element
	 * @param name Name of element
	 * @throws Exception Parse exception
	 */
	void endElement(String name) throws Exception;
	
}
