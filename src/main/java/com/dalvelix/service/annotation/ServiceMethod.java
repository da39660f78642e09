package com.dalvelix.service.annotation;

import com.dalvelix.service.HttpMethodType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation type for class method to be used as service method
 * 
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ServiceMethod {
	
	/**
	 * Sets method name at service for request. 
	 * If not set method uses name of itself.
	 * @return Method name at service for request
	 */
	String name() default "";
	
	/**
	 * Defines HTTP methods which are allowed for this method. if not set than POST is used only.
	 * @return HTTP method which is allowed for this method
	 */
	HttpMethodType[] httpMethod() default {HttpMethodType.POST};
	
	/**
	 * Defines standard libraries used by this method.
	 * @return standard libraries used by this method
	 */
	String[] require() default {};
	
	/**
	 * Defines that the processing method should be in transaction scope
	 * @return is or not method in transaction scope
	 */
	boolean transactional() default true;

	/**
	 * Name of XML root element to be used in serialized response.
	 * @return Name of XML root element
	 */
	String resultRootName() default "";
}
