package com.dalvelix.service.annotation;

import com.dalvelix.service.ProviderMethodType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Provider of request input parameters into various stages.
 * 
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ProviderMethod {
	
	/**
	 * Type of provider method.
	 * @return Type of provider method
	 */
	ProviderMethodType value();

}
