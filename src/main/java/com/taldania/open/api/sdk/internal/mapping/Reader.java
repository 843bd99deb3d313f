/*
 * Lookup over parsed response data: key presence, raw values, and nested objects or lists built as
 * a given class, optionally beneath an owner key.
 */
package com.taldania.open.api.sdk.internal.mapping;

import com.taldania.open.api.sdk.exception.ApiException;

import java.util.List;

public interface Reader {

	boolean hasReturnField(Object name);

	Object getPrimitiveObject(Object name);
	
	Object getObject(Object nameOwner, Object name, Class<?> clazz) throws ApiException;

	List<?> getListObjects(Object nameOwner, Object name, Class<?> clazz) throws ApiException;
	
}
