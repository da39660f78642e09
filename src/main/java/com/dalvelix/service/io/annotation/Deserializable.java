package com.dalvelix.service.io.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the type as deserializable.
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface Deserializable {

    /**
     * The name of this deserializable type.
     *
     * @return Name of this deserializable type.
     */
    String name() default "";

    /**
     * Array of available options.
     */
    String[] options() default {};
}
