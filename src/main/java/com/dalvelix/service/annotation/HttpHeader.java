package com.dalvelix.service.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Value of the HTTP request header with name defined by this annotation will be injected to annotated method parameter.
 * 
 *
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface HttpHeader {
	
	/**
	 * Name of HTTP request header
	 * @return Name of HTTP request header
	 */
	String value();

}
