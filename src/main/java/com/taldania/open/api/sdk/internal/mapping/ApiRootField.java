/*
 * Runtime annotation on types holding one name in value, which, unlike in ApiField, has no
 * default.
 */
package com.taldania.open.api.sdk.internal.mapping;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiRootField {
	String value();
}
