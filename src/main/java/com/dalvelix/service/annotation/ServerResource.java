package com.dalvelix.service.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Parameter of service method annotated with this annotation is filled by serialized data. This annotation supports
 * {@link Date} format as as {@link Integer}, {@link Long} and {@link Double} type (Others are automatically parsed to {@link String}).
 * 
 * <p>
 * Example of input XML for input settings of service method:
 * <pre>{@code
 * <?xml version="1.0" encoding="UTF-8"?>
 * <root>
 * 		<userName>Jon</userName>
 * 		<password>Doe</password>
 * 		<token>
 * 			<id>0</id>
 * 			<value>acsd465sb</value>
 * 		</token>
 * 		<item>
 * 			<id>0</id>
 * 			<name>First item</name>
 * 		</item>
 * 		<item>
 * 			<id>1</id>
 * 			<name>Second item</name>
 * 		</item>
 * 		<item>
 * 			<id>2</id>
 * 			<name>Third item</name>
 * 		</item>
 * </root>
 * }</pre>
 * With the input above parameters with type string and data value
 * <ul>
 * 	<li>userName</li>
 * 	<li>password</li>
 * </ul>
 * with value <i>Jon</i> and <i>Doe</i> are declared in method service. Parameter with type ComplexType
 * <ul>
 * 	<li>token</li>
 * </ul>	
 * with data-sql value <i>n0 (int)</i> and <i>acsd465sb (String)</i> are also declared in method service. Parameter with type CollectionType
 * <ul>
 * 	<li>item</li>
 * </ul>
 * with data-sql value <i>n0 (int)</i> and <i>First item (String)</i>, <i>n1 (int)</i>, <i>Second item (String)</i>, 
 * <i>n2 (Integer)</i> a <i>Third item (String)</i> can be declared as XmlCollection or Array.
 * 
 * @see com.dalvelix.service.io.XmlDeserializer
 * 
 *
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface ServerResource {
	
	/**
	 * Optional name of root XML element. Parameter annotated with this annotation type is filled by serialized data. 
	 * Serialized data are in same format as the example in {@link ServerResource}. 
	 * @return Name of XML root element.
	 */
	String value() default "";

}
