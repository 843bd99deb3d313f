/*
 * Runtime annotation on fields holding two key names, value and owner, both empty by default;
 * RedUrlResponse uses owner "data" with value "url".
 */
package com.taldania.open.api.sdk.internal.mapping;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;


@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiField {
	String owner() default "";
	String value() default "";
}
