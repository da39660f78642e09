package com.dalvelix.service.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation type for class containing service methods.
 * 
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ServiceClass {
	
	/**
	 * Specifies additional service url
	 * @return Additional service url to add to endpoint
	 */
	String url() default "";

}
