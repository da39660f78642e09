/*
 * Lists two serialization forms: a single key-value pair, or an array.
 */
package com.dalvelix.service.io;

public enum SerializationType {
	
	KEY_VALUE,
	
	ARRAY;

}
