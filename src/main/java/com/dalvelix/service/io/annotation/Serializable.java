package com.dalvelix.service.io.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the type as serializable.
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface Serializable {

    /**
     * The name of this serializable type.
     *
     * @return Name of this serializable type.
     */
    String name() default "";

    boolean primary() default false;

    /**
     * Array of available options.
     */
    String[] options() default {};
}
