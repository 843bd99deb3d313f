/*
 * Adapts JsonConverter to the OpenApiParser contract for a fixed response class, creating a fresh
 * converter on each parse call.
 */
package com.taldania.open.api.sdk.internal.parser.json;

import com.taldania.open.api.sdk.OpenApiParser;
import com.taldania.open.api.sdk.OpenApiResponse;
import com.taldania.open.api.sdk.exception.ApiException;

/**
 * 把 JSON 响应解析为 clazz 的实例
 */
public class ObjectJsonParser<T extends OpenApiResponse> implements OpenApiParser<T> {

	/**
	 * Target type, also reported by getResponseClass.
	 */
	private Class<T> clazz;

	public ObjectJsonParser(Class<T> clazz) {
		this.clazz = clazz;
	}

	public T parse(String body) throws ApiException {
		return new JsonConverter().toResponse(body, clazz);
	}

	public Class<T> getResponseClass() {
		return clazz;
	}

}
