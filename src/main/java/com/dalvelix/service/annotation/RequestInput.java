package com.dalvelix.service.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Parameter of service method annotated with this annotation is filled by current request data.
 * 
 *
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface RequestInput {
	
	/**
	 * Name of root XML element. Parameter annotated with this annotation type is filled by serialized data. 
	 * Serialized data are in same format as the example marked by annotation {@link ServerResource} 
	 * @return Name of XML root element.
	 */
	String value() default "";

}
