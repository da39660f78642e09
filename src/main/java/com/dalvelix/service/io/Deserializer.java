package com.dalvelix.service.io;

import com.dalvelix.service.HttpException;

import java.io.InputStream;

/**
 * Create instances and deserialize data to instances created using parser {@link RequestParser}. 
 * 
 *
 */
public interface Deserializer {

	/**
	 * Sets parser to be used in deserializing parsing. 
	 * @param parser Parser to be used in deserializing parsing
	 */
	void setRequestParser(RequestParser parser); 
	
	/**
	 * Parses data from input stream to be interpreted into {@link RequestParser} methods.
	 * @param input Text data input stream to be parsed
	 */
	void parse(InputStream input) throws HttpException;
	
}
