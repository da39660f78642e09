package com.dalvelix.service.io;

import java.util.Arrays;
import java.util.List;

/**
 * Options written in {@link com.dalvelix.service.io.annotation.Serializable#options()} for one value.
 * 
 *
 */
public class Options {

	/**
	 * Option asking the serializer to keep the value as it is, in XML inside a CDATA section
	 */
	public static final String FORMAT = "format";
	
	/**
	 * Names of options that are set
	 */
	private List<String> options;
	
	public Options(String... options) {
		this.options = Arrays.asList(options);
	}
	
	/**
	 * Tells whether an option is set.
	 * @param option Name of option
	 * @return True if the option is set
	 */
	public boolean isSet(String option) {
		return options.contains(option);
	}

}
