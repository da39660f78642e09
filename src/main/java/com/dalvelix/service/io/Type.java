package com.dalvelix.service.io;

/**
 * Type of currently processed identificator.
 * 
 *
 */
enum Type {
	/**
	 * NONE means no token; the others form start/end pairs.
	 */
	NONE, KEY_VALUE, EL_START, EL_END, ARR_START, ARR_END
}
