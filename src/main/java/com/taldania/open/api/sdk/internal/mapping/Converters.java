/*
 * Turns parsed reply data into typed objects by reflection. convert walks the class chain, and for
 * each annotated field getValue picks a Reader call by the field's type (a list, a nested object,
 * or one of the wrappers String, Integer, Long and Boolean). It then narrows the raw value to that
 * type.
 */
package com.taldania.open.api.sdk.internal.mapping;

import com.taldania.open.api.sdk.exception.ApiException;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Builds an instance of clazz and fills every @ApiField field of it and its superclasses from
 * the Reader; keys the JSON lacks leave the field untouched.
 */
public class Converters {

	public static <T> T convert(Class<T> clazz, Reader reader) throws ApiException {
		try {
			// A class without a no-argument constructor fails here with NoSuchMethodException,
			// which the catch below rethrows as ApiException.
			T rsp = clazz.getDeclaredConstructor().newInstance();
			// Stops before Object, so inherited fields, such as code and msg of a response base
			// class, are filled as well.
			for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					ApiField apiField = field.getAnnotation(ApiField.class);
					if (apiField == null) {
						continue;
					}
					// An empty annotation value falls back to the Java field name, so @ApiField on
					// a field called name reads the key name.
					String name = apiField.value().length() == 0 ? field.getName() : apiField.value();
					Object value = getValue(reader, apiField.owner(), name, field);
					// A null result leaves the field's initial value, so a default such as
					// unchanged survives a missing key.
					if (value != null) {
						field.setAccessible(true);
						field.set(rsp, value);
					}
				}
			}
			return rsp;
		} catch (ReflectiveOperationException e) {
			throw new ApiException(e);
		}
	}

	private static Object getValue(Reader reader, String owner, String name, Field field) throws ApiException {
		Class<?> type = field.getType();
		// The element type comes from the declared generic argument; a raw List, or an argument
		// that is not a plain class, leaves Object.class.
		if (List.class.isAssignableFrom(type)) {
			Class<?> elementType = Object.class;
			Type genericType = field.getGenericType();
			if (genericType instanceof ParameterizedType) {
				Type argument = ((ParameterizedType) genericType).getActualTypeArguments()[0];
				if (argument instanceof Class<?>) {
					elementType = (Class<?>) argument;
				}
			}
			return reader.getListObjects(owner, name, elementType);
		}
		// Only the four wrapper classes are matched, so every other type, primitive int or long
		// included, is read as a nested object.
		if (type != String.class && type != Integer.class && type != Long.class && type != Boolean.class) {
			return reader.getObject(owner, name, type);
		}
		Object value;
		if (owner.length() == 0) {
			value = reader.getPrimitiveObject(name);
		} else {
			// The owner object is read as a Map, then the scalar is taken from it.
			Object ownerMap = reader.getObject(null, owner, Map.class);
			value = ownerMap == null ? null : ((Map<?, ?>) ownerMap).get(name);
		}
		// Booleans pass through as read. A String field takes the toString of any JSON value,
		// numbers too. Numbers are narrowed via Number, so 12345678901 stays whole in a Long
		// field.
		if (value == null || type == Boolean.class) {
			return value;
		} else if (type == String.class) {
			return value.toString();
		} else if (type == Integer.class) {
			return ((Number) value).intValue();
		}
		return ((Number) value).longValue();
	}

}
